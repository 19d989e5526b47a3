package app.core;

import com.google.android.exoplayer2.extractor.Extractor;

import java.lang.reflect.Constructor;

/**
 * Loads the extractor of an optional ExoPlayer extension by reflection, looking it up once: kind 25
 * the FLAC extension's (only when its native library is available), any other kind the MIDI
 * extension's. create returns null when the app was built without the extension.
 */
public final class ExtensionLoader {
    public final int kind;
    private boolean loaded;
    private Constructor<? extends Extractor> constructor;

    public ExtensionLoader(int kind) {
        this.kind = kind;
    }

    public Extractor create(Object... args) {
        Constructor<? extends Extractor> extractorConstructor = loadConstructor();
        if (extractorConstructor == null) {
            return null;
        }
        try {
            return extractorConstructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    private synchronized Constructor<? extends Extractor> loadConstructor() {
        if (!loaded) {
            try {
                if (kind != 25) {
                    constructor = Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
                            .asSubclass(Extractor.class).getConstructor();
                } else if (Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null))) {
                    constructor = Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                            .asSubclass(Extractor.class).getConstructor(int.class);
                }
            } catch (ClassNotFoundException e) {
                // The extension is not in the app.
            } catch (Exception e) {
                throw new RuntimeException("Error instantiating extension", e);
            }
            loaded = true;
        }
        return constructor;
    }
}
