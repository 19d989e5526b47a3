package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Parse results kept for a while under a key built from the raw reply, so an identical reply is
 * not parsed again. Lifetimes are in seconds; an expired entry is dropped when it is next read.
 */
public final class Cache {
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * The text's hash and length; null for null text.
     */
    public static String buildKey(String str) {
        if (str == null) {
            return null;
        }
        return str.hashCode() + "_" + str.length();
    }

    /**
     * The value stored under key if it has not expired and is of the given type, else null. A
     * null key finds nothing.
     */
    public static Object get(Class type, String key) {
        if (key == null) {
            return null;
        }
        Entry entry = (Entry) entries.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= entry.expiresAt) {
            entries.remove(key, entry);
            return null;
        }
        return type.isInstance(entry.value) ? entry.value : null;
    }

    public static void put(String key, Object value, long lifetimeSeconds) {
        if (key == null || value == null) {
            return;
        }
        entries.put(key, new Entry(value, System.currentTimeMillis() + lifetimeSeconds * 1000L));
    }
}
