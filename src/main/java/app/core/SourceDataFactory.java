package app.core;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/**
 * Where the VOD player reads media from: local and asset URIs directly, http(s) through
 * DefaultHttpDataSource, following redirects between http and https.
 */
public final class SourceDataFactory implements DataSource.Factory {
    public final DataSource.Factory factory;

    public SourceDataFactory(Context context) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        this.factory = new DefaultDataSource.Factory(context, http);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
