/*
 * Kotlin Function1 bound to a MainActivity whose kind picks the behaviour. Kind 0 passes a
 * non-null tag to highlightMenu and returns Unit. Any other kind returns AppUtils.localizeLabel's
 * result for a non-null genre.
 */
package app.core;

import com.melratec.ttv.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityCallback implements Function1 {
    public final MainActivity activity;
    public final int kind;

    public MainActivityCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                String tag = (String) value;
                MainActivity mainActivity = this.activity;
                MainActivity current = MainActivity.instance;
                // The null check runs only after the cast and the two activity reads, so a null
                // tag throws here.
                Intrinsics.checkNotNullParameter(tag, "tag");
                mainActivity.highlightMenu(tag);
                return Unit.INSTANCE;
            }

            default: {
                String genre = (String) value;
                Intrinsics.checkNotNullParameter(genre, "genre");
                // The result is whatever localizeLabel returns, not Unit.
                return AppUtils.localizeLabel(this.activity, genre);
            }
        }
    }
}
