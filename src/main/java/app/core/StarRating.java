/*
 * An immutable star rating with a positive maximum and a value that is either in [0, maxStars] or
 * -1 for not yet rated. Both constructors check their arguments and throw IllegalArgumentException
 * on bad input. equals and hashCode both use the two fields.
 */
package app.core;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;
import com.google.android.exoplayer2.util.Util;

public final class StarRating extends Bundleable2 {
    public static final BundleableCreator CREATOR;
    public static final String FIELD_MAX_STARS;
    public static final String FIELD_STAR_RATING;
    public final int maxStars;
    public final float starRating;

    static {
        int i = Util.SDK_INT;
        // Radix 36 turns 1 and 2 into the keys "1" and "2".
        FIELD_MAX_STARS = Integer.toString(1, 36);
        FIELD_STAR_RATING = Integer.toString(2, 36);
        CREATOR = new BundleableCreator(1);
    }

    public StarRating(int i) {
        Assertions.checkArgument(i > 0, "maxStars must be a positive integer");
        this.maxStars = i;
        // -1 marks the rating as unset, a value the two-argument constructor never accepts.
        this.starRating = -1.0f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StarRating)) {
            return false;
        }
        StarRating starRating = (StarRating) obj;
        // An unrated StarRating(5) holds -1 and so differs from StarRating(5, 0f).
        return this.maxStars == starRating.maxStars && this.starRating == starRating.starRating;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.maxStars), Float.valueOf(this.starRating)});
    }

    public StarRating(int i, float f) {
        boolean z = false;
        Assertions.checkArgument(i > 0, "maxStars must be a positive integer");
        // Both ends are inclusive: with maxStars 5, the values 0.0 and 5.0 pass, but 5.5 and -0.5
        // fail.
        if (f >= 0.0f && f <= ((float) i)) {
            z = true;
        }
        Assertions.checkArgument(z, "starRating is out of range [0, maxStars]");
        this.maxStars = i;
        this.starRating = f;
    }
}
