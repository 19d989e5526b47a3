/*
 * BufferBase carrying a tag, a flag and a priority, always passing 3 as the parent's second
 * argument. The two-argument constructor leaves the value unflagged at priority 0; the
 * three-argument one sets the flag.
 */
package app.core;

public final class TaggedValue
extends BufferBase {

    public final boolean isFlagged;

    public final String tag;

    public final int priority;

    public TaggedValue(int populatorType, String tagValue) {
        super(populatorType, 3);

        tag = tagValue;
        isFlagged = false;
        priority = 0;
    }

    public TaggedValue(final String tagValue, final int populatorType, final int priorityValue) {
        super(populatorType, 3);
        isFlagged = true;
        this.priority = priorityValue;
        tag = tagValue;
    }
}
