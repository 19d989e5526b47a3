/*
 * Mutable pair of float coordinates; both constructors leave x and y at 0.
 */
package app.core;

public final class Point2F {
	public float x;
	public float y;

	public Point2F() {}

	/**
	 * The int argument is ignored.
	 */
	public Point2F(int i) {}
}
