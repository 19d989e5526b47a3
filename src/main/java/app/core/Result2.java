package app.core;

import app.core.dj;
import kotlin.jvm.internal.Intrinsics;
import app.core.zi;

public final class Result2 {
    public static final dj COMPANION = new dj();
    public final Object value;

    public Result2(Object obj) {
        this.value = obj;
    }

    /**
     * Returns the throwable held by a zi failure; any other object, including null, gives null.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        zi failure;
        if (obj instanceof zi) {
            failure = (zi) obj;
        } else {
            failure = null;
        }
        if (failure != null) {
            return failure.a_3;
        }
        return null;
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof Result2) && Intrinsics.areEqual(this.value, ((Result2) obj).value)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public final String toString() {
        Object obj = this.value;
        if (obj instanceof zi) {
            return ((zi) obj).toString();
        }
        // Non-failure values, including null, print as Value(...).
        return "Value(" + obj + ")";
    }
}
