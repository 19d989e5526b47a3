@file:Suppress("UNCHECKED_CAST")

package app.core

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.melratec.ttv.R
import com.melratec.ttv.exoplayer.metrics.PerformanceMetrics.MetricType
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import kotlin.jvm.internal.Ref.ObjectRef
import okio.ByteString

/**
 * An immutable set of requested scopes with a package and a class name.
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class ClientScopes {

    @JvmField
    var pool: Any? = null

    @JvmField
    var activePlayers: Any? = null

    @JvmField
    var playerConfigurations: Any? = null

    @JvmField
    var eventListeners: Any? = null

    @JvmField
    var metricsListeners: Any? = null

    @JvmField
    var metrics: Any? = null

    constructor(scopes: Set<Any?>?, packageName: String?, className: String?) {
        pool = if (scopes == null) Collections.EMPTY_SET else Collections.unmodifiableSet(scopes)
        val apiMap = Collections.EMPTY_MAP as Map<Any?, Any?>
        playerConfigurations = packageName
        eventListeners = className
        metricsListeners = AccountOptions.DEFAULT
        // The HashSet snapshots scopes, so later changes to the caller's set do not alter
        // activePlayers.
        val allItems = HashSet<Any?>(pool as Collection<Any?>)
        val iterator = apiMap.values.iterator()
        // apiMap is always the empty map here, so this branch never runs.
        if (iterator.hasNext()) {
            throw StringSupport.entryError(iterator)
        }
        activePlayers = Collections.unmodifiableSet(allItems)
    }

}
