package app.core;

/**
 * Adds nothing to ValuePair except a final concrete type.
 */
public final class ObjectPair extends ValuePair {
    public ObjectPair(Object obj, Object obj2) {
        super(obj, obj2);
    }
}
