/*
 * Checks whether the app may install packages and, if it may not, sends the user to a system
 * settings screen. The mode chosen at construction picks the check: mode 0 asks the
 * PackageManager, and any other mode reads the install_non_market_apps secure setting. When the
 * check passes, the LoginResultCallback receives true with an empty string. Otherwise a settings
 * intent is launched through the host fragment's result launcher and a long toast asks for the
 * permission. In that case this method does not call the callback.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class InstallPermissionCallback implements ResultCallback2 {
    public final int mode;
    public final TrialFragment host;
    public final LoginResultCallback callback;

    public InstallPermissionCallback(TrialFragment host, LoginResultCallback callback, int mode) {
        this.mode = mode;
        this.host = host;
        this.callback = callback;
    }

            @Override
            public void onResult(Boolean isGranted, Object values) {
                switch (mode) {
                    case 0:
                        // canRequestPackageInstalls is an API 26 method, so this branch relies on
                        // running at that level or above.
                        if (host.requireContext().getPackageManager().canRequestPackageInstalls()) {
                            callback.onResult(true, "");
                        } else {
                            Uri packageUri = null;
                            // Both branches build the same package:<name> URI, which points the
                            // settings screen at this app's own entry.
                            if (Build.VERSION.SDK_INT >= 33) {
                                packageUri = Uri.parse("package:" + host.requireContext().getPackageName());
                            } else {
                                String format = String.format("package:%s", Arrays.copyOf(new Object[]{host.requireContext().getPackageName()}, 1));
                                packageUri = Uri.parse(format);
                            }
                            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setFlags(268468224).setData(packageUri);
                            Intrinsics.checkNotNullExpressionValue(intent, "setData(...)");
                            host.getResultLauncher().launch(intent);
                            Toast.makeText(host.requireContext(), "Conceda a permissão.", Toast.LENGTH_LONG).show();
                        }
                        return;

                    default:
                        // A missing setting reads as 0, so only an explicit 1 is taken as granted.
                        int accessManagmentExternalApps = Settings.Secure.getInt(host.requireContext().getContentResolver(), "install_non_market_apps", 0);
                        if (accessManagmentExternalApps == 1) {
                            callback.onResult(true, "");
                            return;
                        } else {
                            Intent intent = null;
                            // Every SDK branch opens the same security settings action.
                            if (Build.VERSION.SDK_INT <= 24) {
                                intent = new Intent("android.settings.SECURITY_SETTINGS");
                            } else if (Build.VERSION.SDK_INT >= 26) {
                                intent = new Intent("android.settings.SECURITY_SETTINGS");
                            } else {
                                intent = new Intent("android.settings.SECURITY_SETTINGS");
                            }
                            intent.addFlags(268468224);
                            host.getResultLauncher().launch(intent);
                            Toast.makeText(host.requireContext(), "Conceda a permissão.", Toast.LENGTH_LONG).show();
                        }
                        return;
                }
            }
        }
