/*
 * Holds playback position bounds and speed settings. All positions and times start at the unset
 * marker, and the speeds start at 0.97, 1.03 and 1.0. updatePosition clamps targetPosition between
 * whichever bounds are set. Only when the result differs from currentPosition does it commit that
 * result and reset the adjustment and update times to unset.
 */
package app.core;

public final class PlaybackTimer {
    public long targetPosition;
    public long minTargetPosition;
    public long maxTargetPosition;
    public long maxPosition;
    public float minSpeed;
    public float maxSpeed;
    public float currentSpeed;
    public long lastUpdate;
    public long currentPosition;
    public long lastCommitted;
    public long lastAdjustment;
    public long lastAdjustmentTime;

    public final long initialPosition;
    public final long timeoutMs;

    public PlaybackTimer(long initialPosition, long timeoutMs) {
        this.initialPosition = initialPosition;
        this.timeoutMs = timeoutMs;

        // -9223372036854775807, which is Long.MIN_VALUE + 1, marks a position or time as unset,
        // and every check in updatePosition compares against it.
        this.targetPosition = -9223372036854775807L;
        this.minTargetPosition = -9223372036854775807L;
        this.maxTargetPosition = -9223372036854775807L;
        this.maxPosition = -9223372036854775807L;
        this.minSpeed = 0.97f;
        this.maxSpeed = 1.03f;
        this.currentSpeed = 1.0f;
        this.lastUpdate = -9223372036854775807L;
        this.currentPosition = -9223372036854775807L;
        this.lastCommitted = -9223372036854775807L;
        this.lastAdjustment = -9223372036854775807L;
        this.lastAdjustmentTime = -9223372036854775807L;
    }

    public final void updatePosition() {
        long newPosition;

        // Start with targetPosition, or the unset value if it is unset
        if (this.targetPosition == -9223372036854775807L) {
            newPosition = -9223372036854775807L;
        } else {
            newPosition = this.targetPosition;
            // minTargetPosition replaces targetPosition if set
            if (this.minTargetPosition != -9223372036854775807L) {
                newPosition = this.minTargetPosition;
            }
            // Raise to maxTargetPosition if set and higher
            if (this.maxTargetPosition != -9223372036854775807L &&
                    newPosition < this.maxTargetPosition) {
                newPosition = this.maxTargetPosition;
            }
            // Lower to maxPosition if set and lower
            if (this.maxPosition != -9223372036854775807L &&
                    newPosition > this.maxPosition) {
                newPosition = this.maxPosition;
            }
        }

        // Update if position changed
        if (this.currentPosition != newPosition) {
            this.currentPosition = newPosition;
            this.lastCommitted = newPosition;
            this.lastAdjustment = -9223372036854775807L;
            this.lastAdjustmentTime = -9223372036854775807L;
            this.lastUpdate = -9223372036854775807L;
        }
    }
}
