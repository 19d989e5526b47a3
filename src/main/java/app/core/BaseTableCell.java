/*
 * Gives table cells value semantics: equals compares row key, column key and value with
 * Objects.equal, hashCode combines the same three, and toString prints them as (row,column)=value.
 */
package app.core;

import com.google.common.base.Objects;
import com.google.common.collect.Table;

/**
 * A cell of a table: equal to any cell with equal row key, column key and value.
 */
public abstract class BaseTableCell implements Table.Cell {
    /**
     * The kind argument is accepted but not stored.
     */
    public BaseTableCell(int kind) {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any Table.Cell qualifies, not only subclasses, so cells from other table implementations
        // can compare equal.
        if (!(obj instanceof Table.Cell)) {
            return false;
        }
        Table.Cell other = (Table.Cell) obj;
        return Objects.equal(getRowKey(), other.getRowKey())
                && Objects.equal(getColumnKey(), other.getColumnKey())
                && Objects.equal(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getRowKey(), getColumnKey(), getValue());
    }

    @Override
    public String toString() {
        return "(" + getRowKey() + "," + getColumnKey() + ")=" + getValue();
    }
}
