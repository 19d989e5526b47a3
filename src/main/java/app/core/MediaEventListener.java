package app.core;

/**
 * Receives either a loaded media result or an error for a load.
 */
public interface MediaEventListener {
	void onMediaLoaded(TimeValue time, MediaPayload media, LoadResult result);

	void onError(MediaError error);
}
