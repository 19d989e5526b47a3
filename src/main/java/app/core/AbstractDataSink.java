package app.core;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/**
 * Adds nothing to FloatPropertyCompat; it serves only as a distinct supertype.
 */
public abstract class AbstractDataSink extends FloatPropertyCompat {
    protected AbstractDataSink(String name) {
        super(name);
    }
}
