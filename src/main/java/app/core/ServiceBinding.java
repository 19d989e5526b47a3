/*
 * Immutable record pairing a client class and an implementation class with an InstanceFactory.
 */
package app.core;

public final class ServiceBinding {
    public final Class clientType;
    public final InstanceFactory factory;
    public final Class implType;

    public ServiceBinding(Class cls, Class cls2, InstanceFactory instanceFactory) {
        this.clientType = cls;
        this.implType = cls2;
        this.factory = instanceFactory;
    }
}
