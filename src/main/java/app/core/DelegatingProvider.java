package app.core;

/**
 * Exposes a delegate object and its Getter, alongside the PropertyWriter and LogTag contracts.
 */
public interface DelegatingProvider extends PropertyWriter, LogTag {

    Object getDelegate();

    Getter getGetter();
}
