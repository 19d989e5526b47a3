/*
 * Declares one no-argument, no-result method, onComplete, for callers to invoke.
 */
package app.core;

public interface Callback {
	void onComplete();
}
