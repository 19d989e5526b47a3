package app.core;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/**
 * Declares no members. It only joins the FloatPropertyCompat superclass with Component.
 */
public abstract class AbstractComponent extends FloatPropertyCompat implements Component {
    protected AbstractComponent(String name) {
        super(name);
    }
}
