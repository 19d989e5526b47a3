/*
 * Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart (not served): the
 * members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * Position and clipping are stored but, unlike the library, never drawn.
 */
public class XAxis extends AxisBase {
    private boolean mAvoidFirstLastClipping = false;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
