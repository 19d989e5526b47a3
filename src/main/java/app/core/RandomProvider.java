/*
 * Backs Kotlin's platform random with one java.util.Random per thread. The ThreadLocal creates it
 * on a thread's first getImpl call and returns that same instance afterwards.
 */
package app.core;

import java.util.Random;
import kotlin.jvm.internal.Intrinsics;

public final class RandomProvider extends kotlin.random.AbstractPlatformRandom {
    public final ThreadLocal randomHolder;

    public RandomProvider() {
        super();
        this.randomHolder = ThreadLocal.withInitial(Random::new);
    }

    @Override
    public final Random getImpl() {
        Object obj = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
