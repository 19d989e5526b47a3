/*
 * Holds one download's shared file-name and cancel references, its two listeners and a done flag.
 */
package app.core

import kotlin.jvm.internal.Ref

class DownloadState(
    val fileNameRef: Ref.ObjectRef<*>,
    val cancelledRef: Ref.BooleanRef,
    val downloadListener: DownloadListener,
    val progressListener: ProgressListener,
) {
    var done = false
}
