package app.core;

/**
 * A player or helper that PlaybackRegistry watches and cleans up (CallbackRunner's cleanup pass):
 * an active resource gets more time, one that cannot be cleaned yet is retried, an idle one is
 * cleaned up.
 */
public interface ManagedResource {
    void cleanup();

    default boolean canCleanup() {
        return true;
    }

    default boolean isActive() {
        return false;
    }

    /** The resource's kind, for the cleanup log. */
    default String describe() {
        return getClass().getSimpleName();
    }
}
