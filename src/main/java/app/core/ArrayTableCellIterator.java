/*
 * Presents one cell of a Guava ArrayTable as a table cell. The cell is addressed by a flat
 * row-major index, and its keys and value are read from the table each time they are asked for.
 */
package app.core;

import com.google.common.collect.ArrayTable;

public final class ArrayTableCellIterator extends BaseTableCell {
	public final ArrayTable table;
	public final int row;
	public final int column;

	public ArrayTableCellIterator(final ArrayTable arrayTable, final int index) {
		super(0);
		table = arrayTable;
		// Row-major split: with 3 column keys, index 7 gives row 7/3 = 2 and column 7%3 = 1. A
		// table with no column keys throws ArithmeticException here.
		row = (index / table.columnKeyList().size());
		column = (index % table.columnKeyList().size());
	}

	@Override
	public Object getColumnKey() {
		return table.columnKeyList().get(column);
	}

	@Override
	public Object getRowKey() {
		return table.rowKeyList().get(row);
	}

	@Override
	public Object getValue() {
		return table.at(row, column);
	}
}
