/*
 * Coroutine context element whose key is exposed through getKey.
 */
package app.core;

public interface Keyed extends kotlin.coroutines.CoroutineContext.Element {
    kotlin.coroutines.CoroutineContext.Key getKey();
}
