/*
 * Builds a set with weakly held keys at class load and keeps no reference to it.
 */
package app.core;

import java.util.Collections;
import java.util.WeakHashMap;

public final class WeakSetFactory {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }
}
