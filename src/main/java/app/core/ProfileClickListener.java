package app.core;

import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The profile's account buttons: 0 cancel subscription (asks for confirmation first), 1 insert
 * code (the code/login dialog, dismissable here; success restarts the app), 2 update the app.
 * Kind 3 is the return from the unknown-sources settings screen (requestPhoneLauncher): once
 * installs are allowed, the update is opened.
 */
public final class ProfileClickListener implements View.OnClickListener, ActivityResultCallback<ActivityResult> {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileClickListener(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                new SubscriptionHandler(fragment, 3).onResult(true, null);
                return;
            case 1:
                fragment.dialog = new ExpirationDialog(fragment.requireContext(), new SubscriptionHandler(fragment, 2));
                fragment.dialog.showExpirationDialog(true);
                return;
            default:
                // Installing the downloaded APK needs the unknown-sources permission (API 26+).
                if (Build.VERSION.SDK_INT >= 26 && !fragment.requireContext().getPackageManager().canRequestPackageInstalls()) {
                    new SubscriptionHandler(fragment, 1).onResult(true, null);
                    return;
                }
                new DownloadDialog(fragment.requireActivity()).show();
        }
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (fragment.isAdded() && (Build.VERSION.SDK_INT < 26 || fragment.requireContext().getPackageManager().canRequestPackageInstalls())) {
            new DownloadDialog(fragment.requireActivity()).show();
        }
    }
}
