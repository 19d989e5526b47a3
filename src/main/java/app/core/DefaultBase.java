/*
 * Abstract component base that passes two nulls and zero to BaseComponent.
 */
package app.core;

public abstract class DefaultBase extends BaseComponent implements ComponentMarker {
    protected DefaultBase() {
        super(null, null, 0);
    }
}
