package app.core;

import com.melratec.ttv.fragments.MediaFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MediaFragmentCallback implements Function0 {
    public final int kind;
    public final MediaFragment fragment;

    public MediaFragmentCallback(MediaFragment mediaFragment, int i) {
        this.kind = i;
        this.fragment = mediaFragment;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns the fragment's activity host. Any other kind hides the drawer and returns
        // Unit.INSTANCE.
        switch (this.kind) {
            case 0:
                return this.fragment.getMainActivity();
            default:
                this.fragment.hideDrawer();
                return Unit.INSTANCE;
        }
    }
}
