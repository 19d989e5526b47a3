/*
 * Wraps one object and compares and hashes by that object. A ChannelResult.Closed value stands for
 * a failure. exceptionOrNull pulls the cause out of such a failure, and toString prints the
 * failure's own text, or Value(...) for anything else.
 */
package app.core;

import kotlinx.coroutines.channels.ChannelResult;
import kotlin.jvm.internal.Intrinsics;

public final class Result2 {
    public static final ChannelResult.Companion COMPANION = ChannelResult.Companion;
    public final Object value;

    public Result2(Object obj) {
        this.value = obj;
    }

    /**
     * Returns the throwable held by a ChannelResult.Closed failure; any other object, including null, gives null.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        ChannelResult.Closed failure;
        if (obj instanceof ChannelResult.Closed) {
            failure = (ChannelResult.Closed) obj;
        } else {
            failure = null;
        }
        if (failure != null) {
            return failure.cause;
        }
        return null;
    }

    public final boolean equals(Object obj) {
        // Intrinsics.areEqual treats two nulls as equal, so two wrappers of null are equal.
        if ((obj instanceof Result2) && Intrinsics.areEqual(this.value, ((Result2) obj).value)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0, which keeps hashCode consistent with equals for wrappers of
        // null.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public final String toString() {
        Object obj = this.value;
        if (obj instanceof ChannelResult.Closed) {
            return ((ChannelResult.Closed) obj).toString();
        }
        return "Value(" + obj + ")";
    }
}
