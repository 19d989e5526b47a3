package app.core;

import java.util.Set;

public abstract class IntArraySetFactory {
    /**
     * Delegates to ImageLoader.intArraySet; no set is built here.
     */
    public static Set<int[]> emptySet() {
        return ImageLoader.intArraySet();
    }
}
