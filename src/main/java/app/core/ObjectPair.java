/*
 * androidx Pair of two untyped objects; it only forwards to the Pair constructor.
 */
package app.core;

import androidx.core.util.Pair;

public final class ObjectPair extends Pair {
    public ObjectPair(Object obj, Object obj2) {
        super(obj, obj2);
    }
}
