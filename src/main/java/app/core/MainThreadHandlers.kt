package app.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandlers {

    @Volatile private var refreshChoreographer: Choreographer? = null

    // Main-thread dispatcher on an async handler; null when it cannot be created.
    private val mainScope: HandlerDispatcher? = runCatching {
        createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    /**
     * Creates an asynchronous Handler for the looper, falling back to a plain Handler
     * when the hidden async constructor is unavailable.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        // API 28 and later use the static createAsync factory; reflection failures there propagate
        // to the caller.
        if (Build.VERSION.SDK_INT >= 28) {
            val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
            return handler as Handler
        }
        val declaredConstructor: Constructor<Handler>
        try {
            declaredConstructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        // Null callback, async true: messages from this handler are not held back by synchronous
        // barriers. Without the constructor, a plain synchronous Handler is returned.
        return declaredConstructor.newInstance(looper, null, true)
    }
}
