/*
 * Abstract ValueProvider implementation that declares no members of its own.
 */
package app.core;

public abstract class AbstractProvider implements ValueProvider {}
