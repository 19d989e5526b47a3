/*
 * Immutable pair of an int index and a long offset, both fixed at construction.
 */
package app.core;

public final class OffsetMarker {

  public final int index;
  public final long offset;

  public OffsetMarker(int index, long offset) {
    this.index = index;
    this.offset = offset;
  }
}
