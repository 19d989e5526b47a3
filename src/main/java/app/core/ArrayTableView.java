/*
 * Presents an ArrayTable as an indexed list whose get(index) returns either a cell or a value at
 * that position, as chosen by mode.
 */
package app.core;

import com.google.common.collect.ArrayTable;

public final class ArrayTableView extends IndexedListIterator {

    public final int mode;
    public final ArrayTable table;

    public ArrayTableView(ArrayTable table, int size, int mode) {
        super(size, 0);
        this.mode = mode;
        this.table = table;
    }

    @Override
    public final Object get(int index) {
        // Mode 0 yields cell objects; every other mode value yields the stored values.
        switch (this.mode) {
            case 0:
                return this.table.getCell(index);
            default:
                return this.table.getValue(index);
        }
    }
}
