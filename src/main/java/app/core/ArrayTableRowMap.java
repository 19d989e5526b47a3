/*
 * Read-only map of an ArrayTable's rows, keyed through its rowKeyToIndex, where each lookup builds
 * a new ArrayTableRowView for the row index. Writes throw UnsupportedOperationException, but a
 * value that is not a Map throws ClassCastException first.
 */
package app.core;

import com.google.common.collect.ArrayTable;

import java.util.Map;

public final class ArrayTableRowMap extends ImmutableMapView {
    public final ArrayTable table;

    public ArrayTableRowMap(ArrayTable arrayTable) {
        super(arrayTable.rowKeyToIndex);
        this.table = arrayTable;
    }

    @Override
    public final String keyName() {
        return "Row";
    }

    @Override
    public final Object valueAt(int i) {
        return new ArrayTableRowView(this.table, i, 1);
    }

    @Override
    public final Object setValueAt(int i, Object obj) {
        Map map = (Map) obj;
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object put(Object obj, Object value) {
        Map map = (Map) value;
        throw new UnsupportedOperationException();
    }
}
