package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.kdownloader.KDownloader;
import com.melratec.ttv.R;

import java.io.File;

/**
 * The app update dialog (dialog_update): asks the server for the current version and its notes
 * (BackgroundApiTask type 9, app/update); TaggedCallback kind 1 fills the dialog, starts the APK
 * download into dirPath through kDownloader and shows the dialog; the open button installs the file
 * (ActionClickListener kind 6).
 */
public final class DownloadDialog {
    /** The dialog on screen; a new DownloadDialog replaces it. */
    public static Dialog dialog;

    public final Activity activity;
    /** Where the APK is saved: the app's own Downloads folder (no storage permission needed). */
    public final String dirPath;
    /** The download manager (kdownloader) the request is handed to. */
    public Object kDownloader;
    public View dialogView;

    public DownloadDialog(Activity activity) {
        this.activity = activity;
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        this.dirPath = (dir != null ? dir : activity.getFilesDir()).getAbsolutePath();
        this.kDownloader = KDownloader.create(activity);
    }

    public final Context getContext() {
        return activity;
    }

    public final void show() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null, false);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        BackgroundApiTask task = new BackgroundApiTask(9);
        task.target = new TaggedCallback(this, 1, dialogView);
        task.execute(new String[0]);
    }
}
