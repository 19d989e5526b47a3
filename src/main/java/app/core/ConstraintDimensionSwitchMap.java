/*
 * Maps each ConstraintWidget.DimensionBehaviour constant, by its ordinal, to a fixed case number
 * from 1 to 4, which a switch over the enum can use as its case index. The table is filled once,
 * when the class initializes.
 */
package app.core;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

// Ordinal lookup table for switches over DimensionBehaviour
public abstract class ConstraintDimensionSwitchMap {
    public static final int[] $SwitchMap$androidx$constraintlayout$core$widgets$ConstraintWidget$DimensionBehaviour = new int[ConstraintWidget.DimensionBehaviour.values().length];

    static {
        // Each entry sits in its own try, so a constant missing from the runtime enum raises
        // NoSuchFieldError for that entry only. Any ordinal that is not set stays 0.
        try {
            $SwitchMap$androidx$constraintlayout$core$widgets$ConstraintWidget$DimensionBehaviour[ConstraintWidget.DimensionBehaviour.FIXED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$constraintlayout$core$widgets$ConstraintWidget$DimensionBehaviour[ConstraintWidget.DimensionBehaviour.WRAP_CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$constraintlayout$core$widgets$ConstraintWidget$DimensionBehaviour[ConstraintWidget.DimensionBehaviour.MATCH_PARENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$androidx$constraintlayout$core$widgets$ConstraintWidget$DimensionBehaviour[ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
