/*
 * Gives each SportsFragment.DateFilter ordinal a fixed case number for switch statements: TODAY 1,
 * TOMORROW 2, WEEK 3, and 0 for any other constant.
 */
package com.melratec.ttv.fragments;

// Mapa de ordinais de SportsFragment.DateFilter usado por switch
public abstract class DateFilterMap {
    public static final int[] $SwitchMap$com$brt$ttv$fragments$SportsFragment$DateFilter;

    static {
        int[] ordinals = new int[SportsFragment.DateFilter.values().length];
        // A constant absent at run time throws NoSuchFieldError, and catching it leaves that slot
        // at 0 instead of failing class setup.
        try {
            ordinals[SportsFragment.DateFilter.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SportsFragment.DateFilter.TOMORROW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SportsFragment.DateFilter.WEEK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brt$ttv$fragments$SportsFragment$DateFilter = ordinals;
    }
}
