/*
 * DecoderBuffer subclass built with super arguments 1 and 0 that adds one mutable long field,
 * lastUpdate.
 */
package app.core;

public class TimedRecord extends DecoderBuffer {

    public long lastUpdate;

    public TimedRecord() {
        super(1 , 0);
    }
}
