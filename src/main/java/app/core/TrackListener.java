package app.core;

/**
 * Listens to the track whose format a TrackPair holds.
 */
public interface TrackListener {
}
