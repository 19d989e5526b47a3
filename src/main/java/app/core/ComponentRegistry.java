/*
 * Builds media extractors by numeric type. addComponents appends to the caller's list the
 * extractor or extractors for one type, and ORDER gives a sequence of types. Most types add one
 * extractor, type 8 adds two and type 15 may add none. Types missing from the switch add nothing.
 * The only instance state is a lazily created empty list that is reused for the TS payload reader
 * factory.
 */
package app.core;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.avi.AviExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.jpeg.JpegExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;

public final class ComponentRegistry {
    /**
     * Created on the first type 11 request and reused afterwards, so every TsExtractor built by
     * one registry shares the same empty list.
     */
    public ImmutableList cachedEmptyList;

    /**
     * The list is changed in place and never cleared, so calls accumulate: asking for type 0 and
     * then type 8 leaves three entries, Ac3Extractor, FragmentedMp4Extractor and Mp4Extractor.
     */
    public final void addComponents(int i, ArrayList components) {
        switch (i) {
            case 0:
                components.add(new Ac3Extractor());
                break;

            case 1:
                components.add(new Ac4Extractor());
                break;

            case 2:
                components.add(new AdtsExtractor(0));
                break;

            case 3:
                components.add(new AmrExtractor());
                break;

            case 4:
                // If the factory yields null, FlacExtractor is added, so type 4 always
                // contributes exactly one entry.
                Extractor type4Result = TYPE_4_FACTORY.create(new Object[]{0});
                if (type4Result != null) {
                    components.add(type4Result);
                } else {
                    components.add(new FlacExtractor());
                }
                break;

            case 5:
                components.add(new FlvExtractor());
                break;

            case 6:
                components.add(new MatroskaExtractor(0));
                break;

            case 7:
                components.add(new Mp3Extractor(0));
                break;

            case 8:
                // Fragmented MP4 is added first, with zero flags, a null adjuster and track, no
                // closed-caption formats and a null extra output; plain MP4 follows.
                components.add(new FragmentedMp4Extractor(
                        0,
                        null,
                        null,
                        Collections.emptyList(),
                        null));
                components.add(new Mp4Extractor(0));
                break;

            case 9:
                components.add(new OggExtractor());
                break;

            case 10:
                components.add(new PsExtractor());
                break;

            case 11:
                if (cachedEmptyList == null) {
                    cachedEmptyList = ImmutableList.of();
                }
                components.add(new TsExtractor(1,
                        new TimestampAdjuster(0L),
                        new DefaultTsPayloadReaderFactory(0, cachedEmptyList)));
                break;

            case 12:
                // Its constructor marks the start, chunk size and end as not yet known (-1).
                components.add(new WavExtractor());
                break;

            case 14:
                components.add(new JpegExtractor());
                break;

            case 15:
                Extractor type15Result = TYPE_15_FACTORY.create();
                // Unlike type 4 there is no fallback here, so a null from the factory adds
                // nothing.
                if (type15Result != null) {
                    components.add(type15Result);
                }
                break;

            case 16:
                components.add(new AviExtractor());
                break;

            // Type 13 and any value outside 0 to 16 end up here and leave the list unchanged.
            default:
                break;
        }
    }

    /**
     * Both factories are static, so they are created once and shared by every registry instance.
     */
    public static final ExtensionLoader TYPE_4_FACTORY = new ExtensionLoader(25);
    public static final ExtensionLoader TYPE_15_FACTORY = new ExtensionLoader(26);
    /**
     * Holds each type from 0 to 16 except 13 exactly once, sixteen entries in all, starting with
     * types 5, 4 and 12.
     */
    public static final int[] ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14};
}
