/*
 * A zero-argument Kotlin function whose result depends on the id fixed at construction. Each
 * invoke call re-runs the branch for that id and caches nothing. Ids 1, 3 and 4 build a new object
 * on every call, and ids 5 and 6 only log before returning Unit.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;

import com.melratec.ttv.BaseApp;
import com.melratec.ttv.MainActivity;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper$PlayerType;
import com.melratec.ttv.leanback.LeanbackFragmentV2;

import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.CharDirectionality;
import kotlin.jvm.functions.Function0;

/**
 * Returns a value chosen by id: 7–11 player configurations, 4 a main-looper Handler, 3 the rows' adapter, 2
 * TRUE, 0 the running MainActivity.
 */
public final class ServiceProvider implements Function0 {
    public final int id;

    public ServiceProvider(final int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            // Unknown ids return Unit.INSTANCE, as do ids 5 and 6, which also log a message.
            default: {
                return Unit.INSTANCE;
            }
            case 11: {
                // Ids 7 to 11 each delegate to one player type's configuration factory: 7 VOD, 8
                // live channel, 9 trailer, 10 timeshift and 11 splash.
                return PlayerCreationHelper$PlayerType.SPLASH.getConfigFactory().invoke();
            }
            case 10: {
                return PlayerCreationHelper$PlayerType.TIMESHIFT.getConfigFactory().invoke();
            }
            case 9: {
                return PlayerCreationHelper$PlayerType.TRAILER.getConfigFactory().invoke();
            }
            case 8: {
                return PlayerCreationHelper$PlayerType.LIVE_CHANNEL.getConfigFactory().invoke();
            }
            case 7: {
                return PlayerCreationHelper$PlayerType.VOD.getConfigFactory().invoke();
            }
            case 6: {
                Logger.logInfo("LiveChannelPlayer: Fallback blackout aplicado para errno -210");
                return Unit.INSTANCE;
            }
            case 5: {
                Logger.logInfo("LiveChannelPlayer: Blackout aplicado para erro de playback");
                return Unit.INSTANCE;
            }
            case 4: {
                final LinkedHashMap streamCache = LeanbackFragmentV2.streamCache;
                // Every call creates a new Handler bound to the main looper, so callers do not
                // share one instance.
                return new Handler(Looper.getMainLooper());
            }
            case 3: {
                final LinkedHashMap streamCache = LeanbackFragmentV2.streamCache;
                // The rows' adapter: one row per line, extra-small zoom and dimming on focus.
                return new ArrayObjectAdapter(new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, true));
            }
            case 2: {
                final Function0 sharedCallback = EpgFragment.sharedCallback;
                return Boolean.TRUE;
            }
            case 1: {
                // The directionalities by their Java value.
                final LinkedHashMap directionalities = new LinkedHashMap();
                for (CharDirectionality directionality : CharDirectionality.values()) {
                    // Keys are the directionality values boxed by put, in the declaration order of
                    // values(); if a value repeated, the later constant would replace the earlier
                    // one.
                    directionalities.put(directionality.getValue(), directionality);
                }
                return directionalities;
            }
            case 0: {
                final int zeroValue = BaseApp.ZERO_VALUE;
                final MainActivity instance = MainActivity.instance;
                // When MainActivity.instance is null, throwUninitializedPropertyAccessException
                // throws, so the throw null after it only satisfies the compiler.
                if (instance != null) {
                    return instance;
                }
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
        }
    }
}
