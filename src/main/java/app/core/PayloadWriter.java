/*
 * BaseWriter that sets insets on the inherited builder, mapping the index to a platform inset type
 * and converting the value with toPlatform.
 */
package app.core;

public class PayloadWriter extends BaseWriter {
    public PayloadWriter() {
    }

    @Override // app.core.BaseWriter
    public void write(int index, InsetsValue insets) {
        ApiHelper3.setInsets(this.builder, InsetsType.toPlatformType(index), insets.toPlatform());
    }

    public PayloadWriter(InsetsHolder type) {
        super(type);
    }
}
