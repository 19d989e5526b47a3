/*
 * View whose getWindowSystemUiVisibility always returns 0, so callers never see system UI flags
 * set.
 */
package app.core;

import android.content.Context;
import android.view.View;

public final class StatusBarSpacerView extends View {
    @Override
    public final int getWindowSystemUiVisibility() {
        return 0;
    }

    public StatusBarSpacerView(Context context) {
        super(context);
    }
}
