/*
 * Pairs an id with a label and a value text; equality and hash use only the id, and the string
 * form reads "label: value".
 */
package app.core;

public abstract class LabeledValue {
    public final int id;
    public final String label;
    public final String value;

    public LabeledValue(int id, String label, String value) {
        this.id = id;
        this.label = label;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Instances of any subclass with the same id are equal, whatever their label or value.
        return (obj instanceof LabeledValue) && this.id == ((LabeledValue) obj).id;
    }

    @Override
    public final int hashCode() {
        return this.id;
    }

    @Override
    public final String toString() {
        return this.label + ": " + this.value;
    }
}
