/*
 * A Glide DataFetcher with two modes picked by kind, where source and target change meaning with
 * the mode. Kind 0 treats source as a Context and target as a content Uri; it queries the _data
 * column for a file path and delivers a File. Any other kind treats source as a byte array and
 * target as a Deserializer; it delivers the deserialized result and reports the Deserializer's
 * type as the data class. Both modes finish inside loadData and report local data, so cleanup and
 * cancel have nothing to release or stop.
 */
package app.core;

import com.bumptech.glide.load.data.DataFetcher;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

public final class LocalDataFetcher implements DataFetcher {
    /**
     * The only column requested is the stored file path for the Uri.
     */
    public static final String[] PROJECTION = {"_data"};
    public final int kind;
    public final Object source;
    public final Object target;

    public LocalDataFetcher(Object obj, int i, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.target = obj2;
    }

    private final void resetState() {
    }

    private final void closeSilently() {
    }

    private final void releaseQuietly() {
    }

    private final void clearCache() {
    }

    @Override
    public final void cleanup() {
        // Nothing is held open between loads.
        int kind = this.kind;
    }

    @Override
    public final DataSource getDataSource() {
        switch (this.kind) {
            case 0:
                return DataSource.LOCAL;
            default:
                return DataSource.LOCAL;
        }
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        switch (this.kind) {
            case 0:
                // query may return null, which leads to the not-found failure below.
                Cursor query = ((Context) this.source).getContentResolver().query((Uri) this.target, PROJECTION, null, null, null);
                String str = null;
                if (query != null) {
                    try {
                        if (query.moveToFirst()) {
                            str = query.getString(query.getColumnIndexOrThrow("_data"));
                        }
                    } finally {
                        // The cursor is closed even when the _data column is missing and
                        // getColumnIndexOrThrow throws.
                        query.close();
                    }
                }
                // A null cursor, an empty result and an empty path all end here in onLoadFailed,
                // so no File is delivered for them.
                if (TextUtils.isEmpty(str)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + ((Uri) this.target)));
                    return;
                }
                callback.onDataReady(new File(str));
                return;
            default:
                callback.onDataReady(((Deserializer) this.target).deserialize((byte[]) this.source));
                return;
        }
    }

    @Override
    public final void cancel() {
        // Loading is synchronous, so there is nothing to cancel.
        int kind = this.kind;
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return File.class;
            default:
                // The reported class comes from the same Deserializer that produces the data in
                // loadData.
                return ((Deserializer) this.target).getType();
        }
    }
}
