package app.core;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/**
 * Adds nothing to FloatPropertyCompat; it serves only as a distinct supertype.
 */
public abstract class AbstractDataSource extends FloatPropertyCompat {
    protected AbstractDataSource(String name) {
        super(name);
    }
}
