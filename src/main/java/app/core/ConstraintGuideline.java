package app.core;

import androidx.constraintlayout.core.widgets.ConstraintAnchor$Type;
import androidx.constraintlayout.core.widgets.ConstraintWidget$DimensionBehaviour;

/**
 * A guideline with a single anchor: left when orientation is 1, top when it is 0. A begin, end or
 * percent value of -1 means unset. addToSolver uses the first one set, in the order begin, end,
 * percent.
 */
public final class ConstraintGuideline extends ConstraintWidgetBase {
    public float guidePercent;
    public int guideBegin;
    public int guideEnd;
    public ConstraintAnchor anchor;
    public int orientation;
    public boolean pendingUpdate;

    public ConstraintGuideline() {
        // Initialize fields with defaults
        guidePercent = -1.0f;
        guideBegin = -1;
        guideEnd = -1;
        anchor = this.top;
        orientation = 0;

        // Clear and repopulate anchors list and array
        anchors.clear();
        // The anchors list and every slot of anchorArray point at the one anchor, so any side
        // lookup reaches it.
        anchors.add(anchor);
        int length = anchorArray.length;
        for (int i = 0; i < length; i++) {
            anchorArray[i] = anchor;
        }
    }

    @Override
    public final boolean isHorizontalSolvingPossible() {
        // Reports solvable only after setAnchorMargin has fixed a value that has not yet been
        // consumed.
        return pendingUpdate;
    }

    @Override
    public final boolean isVerticalSolvingPossible() {
        return pendingUpdate;
    }

    @Override
    public final void applyConstraints(LinearSystem system, boolean optimize) {
        if (parent == null) {
            return;
        }
        // The position is the anchor's margin. Orientation 1 places the widget at x, otherwise at
        // y.
        int position = LinearSystem.getMargin(anchor);
        if (orientation == 1) {
            x = position;
            y = 0;
            setWidth(parent.getWidth());
            setHeight(0);
            return;
        }
        x = 0;
        y = position;
        setHeight(parent.getHeight());
        setWidth(0);
    }

    @Override
    public final boolean isGuideline() {
        return true;
    }

    @Override
    public final ConstraintAnchor getAnchor(ConstraintAnchor$Type type) {
        switch (type) {
            case LEFT:
            case RIGHT:
                if (orientation == 1) return anchor;
                break;
            case TOP:
            case BOTTOM:
                if (orientation == 0) return anchor;
                break;
            default:
                return null;
        }
        return null;
    }

    public final void setAnchorMargin(int i) {
        anchor.setMargin(i);
        // Makes the next addToSolver pin the anchor directly to this margin, once.
        pendingUpdate = true;
    }

    public final void setOrientation(int i) {
        // Unchanged orientation returns early so the anchors are not rebuilt.
        if (orientation == i) {
            return;
        }
        orientation = i;
        // Must stay consistent with the constructor: every anchor slot points at the single active
        // anchor.
        anchors.clear();
        ConstraintAnchor a = orientation == 1 ? left : top;
        anchor = a;
        anchors.add(a);
        int len = anchorArray.length;
        for (int index = 0; index < len; index++) {
            anchorArray[index] = anchor;
        }
    }

    @Override
    public final void addToSolver(LinearSystem linearSystem, boolean optimize) {
        ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) parent;
        if (constraintWidgetContainer == null) {
            return;
        }
        ConstraintAnchor left = constraintWidgetContainer.getAnchor(ConstraintAnchor$Type.LEFT);
        ConstraintAnchor right = constraintWidgetContainer.getAnchor(ConstraintAnchor$Type.RIGHT);
        ConstraintWidgetBase constraintWidgetBase = parent;
        // Wrap-content is read on the horizontal axis for orientation 1 and on the vertical axis
        // for orientation 0.
        boolean parentWrapContent = constraintWidgetBase != null && constraintWidgetBase.dimensionBehaviour[0] == ConstraintWidget$DimensionBehaviour.WRAP_CONTENT;
        if (orientation == 0) {
            left = constraintWidgetContainer.getAnchor(ConstraintAnchor$Type.TOP);
            right = constraintWidgetContainer.getAnchor(ConstraintAnchor$Type.BOTTOM);
            ConstraintWidgetBase parentWidget = parent;
            parentWrapContent = parentWidget != null && parentWidget.dimensionBehaviour[1] == ConstraintWidget$DimensionBehaviour.WRAP_CONTENT;
        }
        // Shortcut path: the anchor equals its fixed margin. Clearing pendingUpdate makes later
        // passes use the begin, end or percent relations.
        if (pendingUpdate && anchor.hasFinalValue) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(anchor);
            linearSystem.addEquality(guideVariable, anchor.getMargin());
            // With a wrap-content parent, the parent edge is kept at or beyond the guide so the
            // parent grows to contain it.
            if (guideBegin != -1) {
                if (parentWrapContent) {
                    linearSystem.addGreaterThan(linearSystem.createObjectVariable(right), guideVariable, 0, 5);
                }
            } else if (guideEnd != -1) {
                if (parentWrapContent) {
                    SolverVariable endVariable = linearSystem.createObjectVariable(right);
                    linearSystem.addGreaterThan(guideVariable, linearSystem.createObjectVariable(left), 0, 5);
                    linearSystem.addGreaterThan(endVariable, guideVariable, 0, 5);
                }
            }
            pendingUpdate = false;
            return;
        }
        if (guideBegin != -1) {
            SolverVariable beginGuideVariable = linearSystem.createObjectVariable(anchor);
            // guide = left + guideBegin, at strength 8.
            linearSystem.addEquality(beginGuideVariable, linearSystem.createObjectVariable(left), guideBegin, 8);
            if (parentWrapContent) {
                linearSystem.addGreaterThan(linearSystem.createObjectVariable(right), beginGuideVariable, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable endGuideVariable = linearSystem.createObjectVariable(anchor);
            SolverVariable rightVariable = linearSystem.createObjectVariable(right);
            // guide = right - guideEnd. For example, right at 400 with guideEnd 16 gives 384.
            linearSystem.addEquality(endGuideVariable, rightVariable, -guideEnd, 8);
            if (parentWrapContent) {
                linearSystem.addGreaterThan(endGuideVariable, linearSystem.createObjectVariable(left), 0, 5);
                linearSystem.addGreaterThan(rightVariable, endGuideVariable, 0, 5);
            }
        } else if (guidePercent != -1.0f) {
            SolverVariable percentGuideVariable = linearSystem.createObjectVariable(anchor);
            SolverVariable percentRightVariable = linearSystem.createObjectVariable(right);
            float percent = guidePercent;
            PooledItem percentRow = linearSystem.createRow();
            // The row holds -1·guide + percent·right. With percent 0.25 and right at 400, it
            // balances at guide 100.
            percentRow.row.addVariable(percentGuideVariable, -1.0f);
            percentRow.row.addVariable(percentRightVariable, percent);
            linearSystem.addConstraint(percentRow);
        }
    }
}
