/*
 * Callback taking an int and an object through onValueChanged.
 */
package app.core;

public interface ValueListener {
    void onValueChanged(int i, Object obj);
}
