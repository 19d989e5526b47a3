/*
 * Concrete PayloadWriter whose two constructors pass straight to the parent, with or without an
 * InsetsHolder.
 */
package app.core;

public class BaseWrapper
extends PayloadWriter {

    public BaseWrapper(InsetsHolder innerWriter) {
        super(innerWriter);
    }

    public BaseWrapper() {
        super();
    }
}
