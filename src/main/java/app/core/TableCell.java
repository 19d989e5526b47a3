/*
 * A table cell addressed by a row key and a column key, holding one value.
 */
package app.core;

public interface TableCell {
    Object getRowKey();

    Object getColumnKey();

    Object getValue();

}
