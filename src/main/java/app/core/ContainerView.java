package app.core;

import java.util.ArrayList;

/**
 * Only the first childCount slots of children are meaningful. The initial capacity of 4 is not a
 * limit on childCount.
 */
public abstract class ContainerView extends ConstraintWidgetBase {
    public ConstraintWidgetBase[] children = new ConstraintWidgetBase[4];
    public int childCount = 0;

    /**
     * Every child is registered in solver.widgets, without duplicates, before any dependents are
     * collected, so the second pass runs against the complete list.
     */
    public final void layoutChildren(int orientation, WidgetSolver solver, ArrayList warnings) {
        ConstraintWidgetBase[] widgetArray;
        int index = 0;
        while (index < this.childCount) {
            widgetArray = this.children;
            ConstraintWidgetBase child = widgetArray[index];
            ArrayList<ConstraintWidgetBase> widgets = solver.widgets;
            if (!widgets.contains(child)) {
                widgets.add(child);
            }
            ++index;
        }
        index = 0;
        while (index < this.childCount) {
            widgetArray = this.children;
            FlowUtils.collectDependents(widgetArray[index], orientation, warnings, solver);
            ++index;
        }
    }

    public void reset() {
    }
}
