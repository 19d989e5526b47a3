/*
 * Models one axis of a layout: total size, paddings, an anchor built from an offset plus a
 * percentage, and optional min/max bounds. setBounds stores the bounds and derives the startMin
 * and startMax limits from them. resolveOffset reads those limits to snap a position to an edge,
 * so it should follow setBounds whenever the bounds change. The reversed flag measures from the
 * far end and swaps which gravity bit (1 or 2) stands for the start side.
 */
package app.core;

public final class LayoutBounds {

	public boolean reversed;

	public int startMin;
	
	public int startMax;
	
	public int startPadding;
	
	public int endPadding;
	
	public int totalSize;

	public int shrinkFlags = 2;

	public int gravityFlags = 3;

	public int offset = 0;

	/**
	 * A value of -1 turns off the percentage part of the anchor.
	 */
	public float percent = 50.0f;

	/**
	 * Integer.MIN_VALUE here, and Integer.MAX_VALUE in maxBound, mean that side has no bound.
	 */
	public int minBound = Integer.MIN_VALUE;

	public int maxBound = Integer.MAX_VALUE;

	/**
	 * Not reversed: a negative offset counts back from totalSize, then the percentage is added;
	 * with totalSize 200, offset -20 and percent 50 the anchor is 180 + 100 = 280. Reversed: a
	 * non-negative offset of 20 gives 200 - 20 = 180, and 100 is subtracted, giving 80.
	 */
	public int computeAnchor() {
		int a, o, totalSize, percentSize;
		float percent;

		if (!this.reversed) {
			o = this.offset;
			a = o < 0 ? o + this.totalSize : o;

			percent = this.percent;
			// The cast truncates toward zero; for example, 50% of 201 gives 100.
			percentSize = percent != -1 ? (int) ((this.totalSize * percent) / 100) : 0;

			return a + percentSize;
		} else {
			// Measured from the far end when reversed
			o = this.offset;
			a = o >= 0 ? this.totalSize - o : -o;

			percent = this.percent;
			percentSize = percent != -1 ? (int) ((this.totalSize * percent) / 100) : 0;

			return a - percentSize;
		}
	}

	// Clamps to the min/max edge when the position is close enough to it, else returns it relative to the anchor
	public int resolveOffset(final int childIndex) {
		final int minOffset;
		final int maxOffset;
		final int size;
		final int anchorPos;
		final boolean isNoStartic = this.minBound == Integer.MIN_VALUE;
		final boolean isNoEdge = this.maxBound == Integer.MAX_VALUE;
		int desiredOffset = childIndex;

		size = this.totalSize;
		anchorPos = computeAnchor();

		// Snaps to the start edge when the gap between the position and minBound is no larger than
		// the room before the anchor, and the start-side gravity bit is set. The result is capped
		// at startMax only when maxBound is also set.
		if (!isNoStartic && desiredOffset - this.minBound <= anchorPos - this.startPadding && (!this.reversed ? (this.gravityFlags & 1) != 0 : (this.gravityFlags & 2) != 0)) {
			maxOffset = this.minBound - this.startPadding;

			if (!isNoEdge && maxOffset > this.startMax)
				return this.startMax;

			return maxOffset;
		}

		// This is the same test for the end edge, using the space after the anchor. The result is
		// raised to startMin when minBound is set.
		if (!isNoEdge && maxBound - desiredOffset <= size - anchorPos - this.endPadding && (!this.reversed ? (this.gravityFlags & 2) != 0 : (this.gravityFlags & 1) != 0)) {
			minOffset = maxBound - (size - this.endPadding);

			if (!isNoStartic && minOffset < this.startMin)
				return this.startMin;

			return minOffset;
		}

		// With no snap, the position becomes relative to the anchor; for example, position 150
		// with anchor 100 gives 50.
		return desiredOffset - anchorPos;
	}

	/**
	 * A side left unbounded keeps its previous startMin or startMax. availableSize uses the stored
	 * paddings, while the parameter paddings feed only the anchor-relative fallbacks and the
	 * shrink terms.
	 */
	public void setBounds(final int min, final int max, final int startPadding, final int endPadding) {
		int availableSize;
		boolean isNoStartic;
		boolean isNoEdge;
		final int anchorPos;

		this.minBound = min;
		this.maxBound = max;

		availableSize = this.totalSize - this.startPadding - this.endPadding;
		anchorPos = computeAnchor();

		isNoStartic = this.minBound == Integer.MIN_VALUE;
		isNoEdge = this.maxBound == Integer.MAX_VALUE;

		if (!isNoStartic) {
			if (!this.reversed ? (this.gravityFlags & 1) != 0 : (this.gravityFlags & 2) != 0)
				this.startMin = this.minBound - this.startPadding;
			else
				this.startMin = startPadding - anchorPos;
		}

		if (!isNoEdge) {
			if (!this.reversed ? (this.gravityFlags & 2) != 0 : (this.gravityFlags & 1) != 0)
				this.startMax = this.maxBound - this.startPadding - availableSize;
			else
				this.startMax = endPadding - anchorPos;
		}

		// When both sides are bounded, the first matching gravity case keeps startMin no greater
		// than startMax. If its shrink bit is set, it first widens the range toward the
		// padding-based limit.
		if (!isNoEdge && !isNoStartic) {
			if (!this.reversed && (this.gravityFlags & 1) != 0) {
				if ((this.shrinkFlags & 1) != 0)
					this.startMin = Math.min(this.startMin, endPadding - anchorPos);

				this.startMax = Math.max(this.startMin, this.startMax);
			} else if (!this.reversed && (this.gravityFlags & 2) != 0) {
				if ((this.shrinkFlags & 2) != 0)
					this.startMax = Math.max(this.startMax, startPadding - anchorPos);

				this.startMin = Math.min(this.startMin, this.startMax);
			} else if (this.reversed && (this.gravityFlags & 1) != 0) {
				if ((this.shrinkFlags & 1) != 0)
					this.startMax = Math.max(this.startMax, startPadding - anchorPos);

				this.startMin = Math.min(this.startMin, this.startMax);
			} else if (this.reversed && (this.gravityFlags & 2) != 0) {
				if ((this.shrinkFlags & 2) != 0)
					this.startMin = Math.min(this.startMin, endPadding - anchorPos);

				this.startMax = Math.max(this.startMin, this.startMax);
			}
		}
	}

	@Override
	public String toString() {
		return " min:" + this.minBound + " " + this.startMin + " max:" + this.maxBound + " " + this.startMax;
	}
}
