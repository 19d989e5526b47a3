package app.core;

import kotlin.reflect.KProperty0;

import kotlin.reflect.KProperty;

import kotlin.jvm.functions.Function0;

/**
 * Exposes a delegate object and its Getter, alongside the PropertyWriter and Function0 contracts.
 */
public interface DelegatingProvider extends KProperty, Function0 {

    Object getDelegate();

    KProperty0.Getter getGetter();
}
