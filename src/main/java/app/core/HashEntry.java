package app.core;

/**
 * An entry of a hash table chain: its key, value, the key's hash and the next entry of the bucket.
 */
public interface HashEntry {
    int getHash();

    Object getKey();

    HashEntry getNext();

    Object getValue();
}
