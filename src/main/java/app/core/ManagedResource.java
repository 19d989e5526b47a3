package app.core;

/**
 * A player or helper that PlaybackRegistry watches and cleans up (CallbackRunner's cleanup pass):
 * an active resource gets more time, one that cannot be cleaned yet is retried, an idle one is
 * cleaned up. A resource that is always active (e.g. a singleton such as PlayerStatsManager,
 * registered under its singleton key) is never cleaned by the pass.
 */
public interface ManagedResource {
    void cleanup();

    default boolean canCleanup() {
        return true;
    }

    default boolean isActive() {
        return isAlwaysActive();
    }

    /** The resource's kind, for the cleanup log. */
    default String describe() {
        return getName();
    }

    default String getName() {
        return getClass().getSimpleName();
    }

    /** The key a singleton resource is registered under; null for the others. */
    default String getSingletonKey() {
        return null;
    }

    default boolean isLazy() {
        return false;
    }

    default boolean isAlwaysActive() {
        return false;
    }

    /** The media id a player resource is registered under (TrailerPlayer); null for the others. */
    default String getMediaId() {
        return null;
    }
}
