/*
 * Reports whether the package named below is present. It returns true if any package-installer
 * session targets that package; otherwise it returns whether the package is installed with its
 * application info enabled.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GmsAvailability {
    public static final int SUCCESS_CODE = 0;
    public static final AtomicBoolean gmsChecked = new AtomicBoolean();
    public static final AtomicBoolean gmsPending = new AtomicBoolean();

    public static boolean isGmsInstalled(Context context) {
        List<PackageInstaller.SessionInfo> allSessions;
        try {
            // Any failure while reading sessions returns false without trying the package lookup.
            allSessions = context.getPackageManager().getPackageInstaller().getAllSessions();
        } catch (Exception unused) {
            return false;
        }
        Iterator<PackageInstaller.SessionInfo> it = allSessions.iterator();
        while (it.hasNext()) {
            if ("com.google.android.gms".equals(it.next().getAppPackageName())) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // A package that cannot be found yields false.
            return packageManager.getApplicationInfo("com.google.android.gms", 8192).enabled;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }
}
