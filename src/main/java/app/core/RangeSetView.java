/*
 * Interface with a single method that returns the implementer's ranges as an untyped Map.
 */
package app.core;

import java.util.Map;

public interface RangeSetView {
    Map asMapOfRanges();
}
