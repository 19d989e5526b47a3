/*
 * Models a guideline as a constraint widget with a single active anchor: top for a horizontal line
 * (orientation 0) and left for a vertical one (orientation 1). addToSolver places that anchor in
 * the parent container's linear system. It is either pinned to a preset final value, offset from
 * the parent's start or end edge, or set as a fraction of the end edge. updateFromSolver then
 * reads the solved position back into mX or mY and gives the widget zero thickness and the
 * parent's full length. setAnchorMargin and addToSolver share the pendingUpdate flag, which also
 * reports the widget as resolved on both axes.
 */
package app.core;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public final class ConstraintGuideline extends ConstraintWidget {
    public float guidePercent;
    /**
     * guideBegin, guideEnd and guidePercent all use -1 to mean unset. addToSolver checks them in
     * that order and uses the first one that is set.
     */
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
        anchor = this.mTop;
        orientation = 0;

        // Clear and repopulate anchors list and array
        mAnchors.clear();
        mAnchors.add(anchor);
        int length = mListAnchors.length;
        for (int i = 0; i < length; i++) {
            mListAnchors[i] = anchor;
        }
    }

    @Override
    public final boolean isResolvedHorizontally() {
        return pendingUpdate;
    }

    @Override
    public final boolean isResolvedVertically() {
        return pendingUpdate;
    }

    @Override
    public final void updateFromSolver(LinearSystem system, boolean optimize) {
        if (mParent == null) {
            return;
        }
        int position = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            mX = position;
            mY = 0;
            setHeight(mParent.getHeight());
            setWidth(0);
            return;
        }
        mX = 0;
        mY = position;
        setWidth(mParent.getWidth());
        setHeight(0);
    }

    public final boolean isGuideline() {
        return true;
    }

    @Override
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        // Only anchors on the guideline's own axis resolve: a vertical guideline answers LEFT and
        // RIGHT, a horizontal one answers TOP and BOTTOM, and both get the same single anchor.
        // Every other request gets null.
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
        anchor.setFinalValue(i);
        // Setting the flag makes both isResolved methods return true. It also makes the next
        // addToSolver use the final value instead of the begin, end or percent rules.
        pendingUpdate = true;
    }

    public final void setOrientation(int i) {
        if (orientation == i) {
            return;
        }
        orientation = i;
        mAnchors.clear();
        ConstraintAnchor a = orientation == 1 ? mLeft : mTop;
        anchor = a;
        mAnchors.add(a);
        int len = mListAnchors.length;
        for (int index = 0; index < len; index++) {
            mListAnchors[index] = anchor;
        }
    }

    @Override
    public final void addToSolver(LinearSystem linearSystem, boolean optimize) {
        // The parent must be a ConstraintWidgetContainer for this cast to succeed; with no parent,
        // nothing is added.
        ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) mParent;
        if (constraintWidgetContainer == null) {
            return;
        }
        // The defaults suit a vertical guideline: the parent's left and right edges, and the
        // parent's horizontal dimension behaviour at index 0.
        ConstraintAnchor left = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget constraintWidgetBase = mParent;
        boolean parentWrapContent = constraintWidgetBase != null && constraintWidgetBase.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        // A horizontal guideline measures against the parent's top and bottom instead, and checks
        // the parent's vertical behaviour at index 1.
        if (orientation == 0) {
            left = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.TOP);
            right = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget parentWidget = mParent;
            parentWrapContent = parentWidget != null && parentWidget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        }
        // A preset final value takes precedence and the anchor is fixed to it. When the parent
        // wraps its content, the parent's far edge is kept at or beyond the guide, and for
        // end-based guides the guide is also kept at or beyond the near edge. The flag is then
        // cleared, so later passes fall back to the begin, end or percent rules.
        if (pendingUpdate && anchor.hasFinalValue()) {
            SolverVariable guideVariable = linearSystem.createObjectVariable(anchor);
            linearSystem.addEquality(guideVariable, anchor.getFinalValue());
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
            // The guide equals the parent's start edge plus guideBegin; for example, a left edge
            // at 0 with guideBegin 48 gives 48.
            linearSystem.addEquality(beginGuideVariable, linearSystem.createObjectVariable(left), guideBegin, 8);
            if (parentWrapContent) {
                linearSystem.addGreaterThan(linearSystem.createObjectVariable(right), beginGuideVariable, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable endGuideVariable = linearSystem.createObjectVariable(anchor);
            SolverVariable rightVariable = linearSystem.createObjectVariable(right);
            // The negative offset counts back from the end edge; for example, a right edge at 1000
            // with guideEnd 40 gives 960.
            linearSystem.addEquality(endGuideVariable, rightVariable, -guideEnd, 8);
            if (parentWrapContent) {
                linearSystem.addGreaterThan(endGuideVariable, linearSystem.createObjectVariable(left), 0, 5);
                linearSystem.addGreaterThan(rightVariable, endGuideVariable, 0, 5);
            }
        } else if (guidePercent != -1.0f) {
            SolverVariable percentGuideVariable = linearSystem.createObjectVariable(anchor);
            SolverVariable percentRightVariable = linearSystem.createObjectVariable(right);
            float percent = guidePercent;
            // The row reads -guide + percent * end = 0, so the guide equals percent times the end
            // edge's value. For example, 0.25 with the end edge at 800 gives 200. The start edge
            // does not enter this row.
            ArrayRow percentRow = linearSystem.createRow();
            percentRow.variables.put(percentGuideVariable, -1.0f);
            percentRow.variables.put(percentRightVariable, percent);
            linearSystem.addConstraint(percentRow);
        }
    }
}
