/*
 * Glide data fetcher whose behaviour is chosen by kind. Kind 0 uses opener as a data-URL decoder
 * with a String model. Any other kind uses it as a FileResourceLoader with a File model. loadData
 * keeps its result in data, which cleanup later closes through the same opener.
 */
package app.core;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.DataUrlLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Fetches a model's data on the spot: kind 0 decodes a data URL with its decoder, kind 1 opens a
 * file with its loader; the data is closed again on cleanup.
 */
public final class ModelFetcher implements DataFetcher {
    /**
     * Its type must match kind, or the casts in loadData fail with ClassCastException.
     */
    public final Object model;
    public final Object opener;
    public final int kind;
    /**
     * Stays null until a load succeeds, and cleanup skips the close while it is null.
     */
    public Object data;

    public ModelFetcher(Object model, Object opener, int kind) {
        this.model = model;
        this.opener = opener;
        this.kind = kind;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        // Only IllegalArgumentException and FileNotFoundException are reported through
        // onLoadFailed. Any other exception leaves loadData.
        try {
            if (this.kind == 0) {
                this.data = ((DataUrlLoader.DataDecoder) this.opener).decode((String) this.model);
            } else {
                this.data = ((FileResourceLoader) this.opener).decodeFile((File) this.model);
            }
        } catch (IllegalArgumentException | FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }
        // Called outside the try, so an exception thrown by the callback is not reported as a
        // failed load.
        callback.onDataReady(this.data);
    }

    @Override
    public void cleanup() {
        if (this.data == null) {
            return;
        }
        try {
            if (this.kind == 0) {
                ((DataUrlLoader.DataDecoder) this.opener).close(this.data);
            } else {
                ((FileResourceLoader) this.opener).closeResource(this.data);
            }
        } catch (IOException e) {
            // Closing is best effort; the data is dropped either way.
        }
    }

    /**
     * The load finishes inside loadData, so there is nothing left to interrupt.
     */
    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        if (this.kind == 0) {
            return ((DataUrlLoader.DataDecoder) this.opener).getDataClass();
        }
        return ((FileResourceLoader) this.opener).getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        // Both kinds report LOCAL.
        return DataSource.LOCAL;
    }
}
