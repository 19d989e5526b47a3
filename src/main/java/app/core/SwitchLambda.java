package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchLambda implements Callback1 {
    public final int variant;

    public SwitchLambda(int i) {
        this.variant = i;
    }

    // one class serves several lambdas; variant selects which one runs
    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Variants 0 to 2 never return. A null fails the parameter check, and anything
                // else throws ClassCastException.
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 1:
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 2:
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 3:
                // Variant 3 returns "?" for any non-null String.
                Intrinsics.checkNotNullParameter((String) obj, "it");
                return "?";
            default:
                // Variant 4, the sports news click (SportsFragment's ListingAdapter): the item is
                // only checked. The variant that returned a named item's name had no creator and is
                // left out.
                Intrinsics.checkNotNullParameter((NewsItem) obj, "news");
                return Unit.INSTANCE;
        }
    }
}
