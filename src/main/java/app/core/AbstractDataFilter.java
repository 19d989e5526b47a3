package app.core;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/**
 * Adds nothing to FloatPropertyCompat; it serves only as a distinct supertype.
 */
public abstract class AbstractDataFilter extends FloatPropertyCompat {
    protected AbstractDataFilter(String name) {
        super(name);
    }
}
