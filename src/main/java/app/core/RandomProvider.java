package app.core;

import java.util.Random;
import kotlin.jvm.internal.Intrinsics;

public final class RandomProvider extends PlatformRandomBase {
    public final ThreadLocalHolder randomHolder;

    public RandomProvider() {
        super(0);
        this.randomHolder = new ThreadLocalHolder(1);
    }

    @Override
    public final Random getImpl() {
        Object obj = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
