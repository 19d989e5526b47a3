package app.core;

/**
 * What MediaController.getStatus reports; no caller reads anything from it.
 */
public final class PlaybackStatus {
}
