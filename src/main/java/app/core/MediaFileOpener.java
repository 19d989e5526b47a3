package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;

public abstract class MediaFileOpener {

    /**
     * Opens a read-only {@link AssetFileDescriptor} for the given URI through the
     * {@link ContentResolver}.
     *
     * @param contentResolver The ContentResolver used to open the file.
     * @param uri The Uri of the file to open.
     * @return The opened AssetFileDescriptor.
     * @throws FileNotFoundException if the file cannot be opened.
     */
    public static AssetFileDescriptor openFileDescriptor(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        // Mode r asks for read-only access. The null CancellationSignal means this open cannot be
        // cancelled by the caller.
        return contentResolver.openAssetFileDescriptor(uri, "r" , null );
    }

}
