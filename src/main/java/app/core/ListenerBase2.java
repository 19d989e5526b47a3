package app.core;

/**
 * Empty abstract base implementing EventCallback for subclasses.
 */
public abstract class ListenerBase2 implements EventCallback {}
