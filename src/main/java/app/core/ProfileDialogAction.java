package app.core;

import android.view.View;

/**
 * The answer to "are you sure?" after the profile's edit-password button (ActionClickListener
 * kind 10). The account's password is changed by logging in with the new credentials, so a yes
 * opens the code/login dialog, dismissable here; a successful login restarts the app
 * (SubscriptionHandler kind 2).
 */
public final class ProfileDialogAction implements ResultCallback2 {
    public final ProfileFragment fragment;
    public final View view;

    public ProfileDialogAction(ProfileFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onResult(Boolean confirmed, Object value) {
        if (confirmed == null || !confirmed || !fragment.isAdded()) {
            return;
        }
        fragment.dialog = new ExpirationDialog(fragment.requireContext(), new SubscriptionHandler(fragment, 2));
        fragment.dialog.showExpirationDialog(true);
    }
}
