package app.core;

/**
 * Seek and position take long values; repeat mode and speed take int codes.
 */
public interface MediaController {
    PlaybackStatus getStatus();

    void release();

    void seekTo(long j);

    void setPosition(long j);

    void setRepeatMode(int i);

    void setSpeed(int i);
}
