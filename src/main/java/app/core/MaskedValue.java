/*
 * Interface for an integer value paired with an integer mask.
 */
package app.core;

public interface MaskedValue {

    int getValue();

    int getMask();
}
