package app.core;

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
            case 4:
                Intrinsics.checkNotNullParameter((NewsItem) obj, "news");
                return Unit.INSTANCE;
            default:
                // The default variant also rejects an item whose name is null.
                NamedItem item = (NamedItem) obj;
                Intrinsics.checkNotNullParameter(item, "it");
                String name = item.name;
                Intrinsics.checkNotNullExpressionValue(name, "name");
                return name;
        }
    }
}
