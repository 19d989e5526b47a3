package app.core;

/**
 * Combines both parent interfaces and adds access to a Setter.
 */
public interface SetterHolder extends DelegatingProvider, PropertyWriter {
    Setter getSetter();
}
