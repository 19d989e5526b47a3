package app.core;

import android.os.Handler;
import android.os.Looper;

import com.melratec.ttv.BaseApp;
import com.melratec.ttv.MainActivity;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper$PlayerType;
import com.melratec.ttv.leanback.LeanbackFragmentV2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.CharDirectionality;
import kotlin.jvm.functions.Function0;

/**
 * Returns a value chosen by id: 7–11 player types, 4 a main-looper Handler, 3 a factory holder, 2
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
            // Unknown ids return tq2.a, as do ids 5 and 6, which also log a message.
            default: {
                return tq2.a;
            }
            case 11: {
                return PlayerCreationHelper$PlayerType.alternativeType();
            }
            case 10: {
                return PlayerCreationHelper$PlayerType.fallbackType();
            }
            case 9: {
                return PlayerCreationHelper$PlayerType.secondaryType();
            }
            case 8: {
                return PlayerCreationHelper$PlayerType.primaryType();
            }
            case 7: {
                return PlayerCreationHelper$PlayerType.defaultType();
            }
            case 6: {
                Logger.logInfo("LiveChannelPlayer: Fallback blackout aplicado para errno -210");
                return tq2.a;
            }
            case 5: {
                Logger.logInfo("LiveChannelPlayer: Blackout aplicado para erro de playback");
                return tq2.a;
            }
            case 4: {
                final LinkedHashMap streamCache = LeanbackFragmentV2.streamCache;
                // Every call creates a new Handler, and case 3 likewise builds a new factory, so
                // callers never share one.
                return new Handler(Looper.getMainLooper());
            }
            case 3: {
                final LinkedHashMap streamCache = LeanbackFragmentV2.streamCache;
                final StreamFactory factory = new StreamFactory();
                final FactoryOptions options = factory.options = new FactoryOptions();
                factory.enabled = true;
                factory.mode = 1;
                options.enabled = true;
                factory.version = 1;
                factory.allowReuse = true;
                factory.limit = -1;
                factory.cacheEnabled = true;
                factory.retryEnabled = true;
                factory.extras = new HashMap<>();
                factory.level = 4;
                return new FactoryHolder(factory);
            }
            case 2: {
                final Function0 sharedCallback = EpgFragment.sharedCallback;
                return Boolean.TRUE;
            }
            case 1: {
                return CharDirectionality.a();
            }
            case 0: {
                final int zeroValue = BaseApp.ZERO_VALUE;
                final MainActivity instance = MainActivity.instance;
                // Throws when MainActivity.instance is unset, so id 0 must only be requested once
                // the activity exists.
                if (instance != null) {
                    return instance;
                }
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
        }
    }
}
