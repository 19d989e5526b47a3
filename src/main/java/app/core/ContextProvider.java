/*
 * Exposes a Kotlin coroutine context to callers through one getter.
 */
package app.core;

public interface ContextProvider {
	kotlin.coroutines.CoroutineContext getContext();
}
