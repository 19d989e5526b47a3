package app.core;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

/**
 * ExoPlayer's section payload reader (a TS table reader): set up once with the timestamp adjuster,
 * the extractor output and the track id generator, then given each section's data.
 */
public interface MediaEventListener {
	void onMediaLoaded(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator);

	void onError(ParsableByteArray sectionData);
}
