package app.core;

/**
 * A row picked in a dialog's list (ItemAdapter.extra). Kind 2: a programme of the catch-up list,
 * played from its start through ActionCallback kind 3 with the dialog's channel and EPG screen.
 */
public final class DialogItemListener implements ResultCallback2 {
    public final AppDialog dialog;
    public final int kind;

    public DialogItemListener(AppDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onResult(Boolean result, Object value) {
        new ActionCallback(dialog.channel, null, dialog.epgFragment, dialog.installationId).onResult(result, value);
    }
}
