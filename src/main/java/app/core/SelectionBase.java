/*
 * Gives fragments an insertion-ordered set of selected items without duplicates.
 */
package app.core;

import java.util.LinkedHashSet;

public abstract class SelectionBase extends BaseFragment {
    public final LinkedHashSet selectedItems = new LinkedHashSet();
}
