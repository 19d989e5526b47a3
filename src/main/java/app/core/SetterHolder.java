/*
 * Declares a mutable property type that also exposes its typed setter.
 */
package app.core;

import kotlin.reflect.KMutableProperty0;

import kotlin.reflect.KMutableProperty;

public interface SetterHolder extends DelegatingProvider, KMutableProperty {
    KMutableProperty0.Setter getSetter();
}
