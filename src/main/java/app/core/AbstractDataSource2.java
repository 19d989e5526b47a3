/*
 * Abstract subclass of AbstractHolder2 that adds no members of its own.
 */
package app.core;

public abstract class AbstractDataSource2 extends AbstractHolder2 {}
