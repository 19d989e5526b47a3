/*
 * cancel takes onBackPressedCallback out of the dispatcher, detaches this handle, then invokes and
 * clears its callback, so a second cancel invokes nothing.
 */
package app.core

class BackPressedCancellable(
    val dispatcher: androidx.activity.b,
    val onBackPressedCallback: ListenerRegistry,
) : CancelHandle {
    override fun cancel() {
        dispatcher.b.remove(onBackPressedCallback)
        if (dispatcher.c == onBackPressedCallback) {
            dispatcher.c = null
        }
        onBackPressedCallback.listeners.remove(this)
        onBackPressedCallback.callback?.invoke()
        onBackPressedCallback.callback = null
    }
}
