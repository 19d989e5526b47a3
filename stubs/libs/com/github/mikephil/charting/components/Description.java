/*
 * Stand-in for com.github.mikephil.charting.components.Description of MPAndroidChart (not served).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
