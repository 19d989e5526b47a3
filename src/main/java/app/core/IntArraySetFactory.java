package app.core;

import java.util.Set;
import java.util.Collections;

public abstract class IntArraySetFactory {
    /**
     * The shared empty set; no set is built here.
     */
    public static Set<int[]> emptySet() {
        return Collections.emptySet();
    }
}
