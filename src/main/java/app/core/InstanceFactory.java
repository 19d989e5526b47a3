package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializers of LeanbackFragmentV2 picked by kind: 3 builds the adapter of the rows, 4 the
 * main-thread handler.
 */
public final class InstanceFactory implements Function0 {
    public final int kind;

    public InstanceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 3) {
            return new ArrayObjectAdapter(new ListRowPresenter());
        }
        return new Handler(Looper.getMainLooper());
    }
}
