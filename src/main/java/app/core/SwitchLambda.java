package app.core;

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
                    NullChecks.checkParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 1:
                if (obj == null) {
                    NullChecks.checkParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 2:
                if (obj == null) {
                    NullChecks.checkParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 3:
                // Variant 3 returns "?" for any non-null String.
                NullChecks.checkParameter((String) obj, "it");
                return "?";
            case 4:
                NullChecks.checkParameter((NewsItem) obj, "news");
                return Unit.INSTANCE;
            default:
                // The default variant also rejects an item whose name is null.
                NamedItem item = (NamedItem) obj;
                NullChecks.checkParameter(item, "it");
                String name = item.name;
                NullChecks.checkValue(name, "name");
                return name;
        }
    }
}
