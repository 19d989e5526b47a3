package app.core;

/**
 * This is a single-method interface exposing an Executor2 context.
 */
public interface ContextProvider {
	Executor2 getContext();
}
