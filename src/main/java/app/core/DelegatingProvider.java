package app.core;

import kotlin.jvm.functions.Function0;

/**
 * Exposes a delegate object and its Getter, alongside the PropertyWriter and Function0 contracts.
 */
public interface DelegatingProvider extends PropertyWriter, Function0 {

    Object getDelegate();

    Getter getGetter();
}
