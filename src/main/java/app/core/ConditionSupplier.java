package app.core;

/**
 * Supplies a boolean value.
 */
public interface ConditionSupplier {
    /**
     * Gets the boolean value.
     *
     * @return the value.
     */
    boolean getAsBoolean();
}
