/*
 * A constraint widget that keeps child widgets in an array, of which only the first childCount
 * slots are read, and feeds them into a WidgetGroup. layoutChildren first adds every child to the
 * group, then searches each child's dependents in the given orientation.
 */
package app.core;

import java.util.ArrayList;

public abstract class ContainerView extends androidx.constraintlayout.core.widgets.ConstraintWidget {
    public androidx.constraintlayout.core.widgets.ConstraintWidget[] children = new androidx.constraintlayout.core.widgets.ConstraintWidget[4];
    public int childCount = 0;

    public final void layoutChildren(int orientation, androidx.constraintlayout.core.widgets.analyzer.WidgetGroup solver, ArrayList warnings) {
        androidx.constraintlayout.core.widgets.ConstraintWidget[] widgetArray;
        int index = 0;
        while (index < this.childCount) {
            widgetArray = this.children;
            androidx.constraintlayout.core.widgets.ConstraintWidget child = widgetArray[index];
            // WidgetGroup.add leaves out a widget the group already holds (its list is package-private).
            solver.add(child);
            ++index;
        }
        // The second pass starts only after all children are in the group.
        index = 0;
        while (index < this.childCount) {
            widgetArray = this.children;
            androidx.constraintlayout.core.widgets.analyzer.Grouping.findDependents(widgetArray[index], orientation, warnings, solver);
            ++index;
        }
    }

    public void reset() {
    }
}
