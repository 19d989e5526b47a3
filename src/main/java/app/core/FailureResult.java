/*
 * Result marker whose only behaviour is returning the fixed text "Failed" from toString.
 */
package app.core;

public class FailureResult {
    @Override
    public String toString() {
        return "Failed";
    }
}
