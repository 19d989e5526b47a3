/*
 * Tests whether a double holds an integer value: it must be finite and have no significand bits
 * below the units place.
 */
package app.core;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Doubles;

public abstract class MathUtils {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0d);
    }

    public static boolean isExactDouble(double d) {
        if (Doubles.isFinite(d)) {
            if (d != 0.0d) {
                Preconditions.checkArgument(Doubles.isFinite(d), "not a normal value");
                int exponent = Math.getExponent(d);
                long doubleToRawLongBits = Double.doubleToRawLongBits(d) & 4503599627370495L;
                // An exponent of -1023 marks a subnormal, which has no implicit leading bit;
                // otherwise the implicit 2^52 bit is added to form the 53-bit significand.
                if (exponent == -1023) {
                    doubleToRawLongBits <<= 1;
                } else {
                    doubleToRawLongBits |= 4503599627370496L;
                }
                // A fraction remains when the lowest set bit sits below 2^0. For example, 2.5 has
                // exponent 1 and 50 trailing zeros, and 52 - 50 = 2 > 1 gives false; 3.0 has 51
                // trailing zeros, and 1 is not above 1, so it gives true.
                if (52 - Long.numberOfTrailingZeros(doubleToRawLongBits) > Math.getExponent(d)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
