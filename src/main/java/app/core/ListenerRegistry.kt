package app.core

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Base abstrata com estado habilitado/desabilitado, uma lista de listeners e um callback opcional.
 */
abstract class ListenerRegistry<T>(initialEnabled: Boolean) {
    /**
     * Copy-on-write lets listeners be iterated while others are added or removed, without
     * ConcurrentModificationException.
     */
    val listeners: CopyOnWriteArrayList<T> = CopyOnWriteArrayList<T>()
    var callback: FunctionReferenceImpl? = null
    var enabled: Boolean = initialEnabled
        set(value) {
            field = value
        }

    abstract fun dispatch()
}
