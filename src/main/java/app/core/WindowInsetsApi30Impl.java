/*
 * Reads insets straight from the platform WindowInsets, mapping the compat type mask to the
 * platform type first; attaching to a view does nothing.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsApi30Impl extends WindowInsetsCompatBase {
    /**
     * Shared holder built from the platform's consumed insets.
     */
    public static final InsetsHolder CONSUMED = InsetsHolder.create(null, WindowInsets.CONSUMED);

    public WindowInsetsApi30Impl(InsetsHolder insetsHolder, WindowInsets windowInsets) {
        super(insetsHolder, windowInsets);
    }

    @Override
    public final void onViewAttached(View view) {
    }

    @Override
    public InsetsValue getInsets(int i) {
        return InsetsValue.of(this.platformInsets.getInsets(InsetsType.toPlatformType(i)));
    }
}
