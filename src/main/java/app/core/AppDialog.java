package app.core;

import android.content.Context;
import android.view.View;

/**
 * The catch-up (timeshift) list of a channel: the dialog's context and content view, whose
 * recycler_timeshift_tv TaggedCallback fills with the channel's programmes, and what a picked
 * programme needs to play (ActionCallback kind 3). No part of the app shows it yet.
 */
public final class AppDialog {
    public final Context context;
    public final View dialogview;
    public final TvgChannel channel;
    public final EpgFragment epgFragment;
    public final String installationId;

    public AppDialog(Context context, View dialogview, TvgChannel channel, EpgFragment epgFragment, String installationId) {
        this.context = context;
        this.dialogview = dialogview;
        this.channel = channel;
        this.epgFragment = epgFragment;
        this.installationId = installationId;
    }
}
