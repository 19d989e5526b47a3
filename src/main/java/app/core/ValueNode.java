/*
 * HashNode whose getValue returns the volatile cachedValue field, which is null until assigned.
 */
package app.core;

public final class ValueNode extends HashNode {
    public volatile Object cachedValue = null;

    public ValueNode(Object key, int hash, ValueNode next) {
        super(key, hash, next);
    }

    @Override
    public final Object getValue() {
        return this.cachedValue;
    }
}
