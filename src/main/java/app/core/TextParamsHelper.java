/*
 * Builds the given PrecomputedText parameters and discards the result.
 */
package app.core;

import android.text.PrecomputedText;

public abstract class TextParamsHelper {
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
