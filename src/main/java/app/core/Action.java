package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A deferred step of a screen, picked by kind. Kind 3 (live TV): the channel switched in the
 * picture-in-picture service has loaded, so the screen's buffering preview goes away.
 */
public final class Action implements Function0<Object> {
    public final Object owner;
    public final int kind;

    public Action(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 3) {
            ((EpgFragment) owner).setPlaybackPreview("", false);
        }
        return Unit.INSTANCE;
    }
}
