/*
 * Immutable value that pairs a view with a string and an int and compares them field by field.
 * equals and hashCode both use all three fields, so equal instances hash alike.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class BindingResult {
    public final View view;
    public final String foundIn;
    public final int searchAttempts;

    public BindingResult(View view, String str, int i) {
        this.view = view;
        this.foundIn = str;
        this.searchAttempts = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BindingResult)) {
            return false;
        }
        BindingResult bindingResult = (BindingResult) obj;
        // Intrinsics.areEqual treats two nulls as equal, so a null view or a null string is
        // allowed.
        if (!Intrinsics.areEqual(this.view, bindingResult.view)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.foundIn, bindingResult.foundIn)) {
            return false;
        }
        return this.searchAttempts == bindingResult.searchAttempts;
    }

    @Override
    public final int hashCode() {
        View view = this.view;
        // A null view contributes 0. Otherwise the view's hash times 31 goes with foundIn into
        // Strings.combineHash, and searchAttempts is added to that result.
        return Strings.combineHash(this.foundIn, (view == null ? 0 : view.hashCode()) * 31, 31) + this.searchAttempts;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BindingResult(view=");
        sb.append(this.view);
        sb.append(", foundIn=");
        sb.append(this.foundIn);
        sb.append(", searchAttempts=");
        return Strings.appendIntAndBuild(sb, this.searchAttempts, ")");
    }
}
