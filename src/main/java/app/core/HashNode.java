package app.core;

/**
 * Immutable hash entry holding a key, its hash and the next entry.
 */
public abstract class HashNode implements HashEntry {

    /**
     * The fields are final, so changing a chain means building new nodes.
     */
    public final Object key;
    public final int hash;
    public final HashEntry next;

    public HashNode(Object key, int hash, HashEntry next) {
        this.key = key;
        this.hash = hash;
        this.next = next;
    }

    @Override
    public final int getHash() { return this.hash; }

    @Override
    public final Object getKey() { return this.key; }

    @Override
    public final HashEntry getNext() { return this.next; }
}
