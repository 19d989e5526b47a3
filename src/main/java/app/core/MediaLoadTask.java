/*
 * Loadable that fetches one URI through a StatsDataSource and keeps what the parser produces from
 * the stream in result. The constructor builds the DataSpec and takes a fresh load id. load resets
 * the byte counter, opens a stream, and parses it against the URI the source reports after
 * opening. The stream is closed whether parsing succeeds or throws.
 */
package app.core;

import com.google.android.exoplayer2.upstream.StatsDataSource;

import com.google.android.exoplayer2.upstream.ParsingLoadable.Parser;

import com.google.android.exoplayer2.upstream.Loader.Loadable;

import com.google.android.exoplayer2.upstream.DataSpec;

import com.google.android.exoplayer2.upstream.DataSourceInputStream;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.source.LoadEventInfo;

import android.net.Uri;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import com.google.android.exoplayer2.util.Util;

/**
 * A {@link Loadable} that loads a {@link DataSpec}.
 */
public final class MediaLoadTask implements Loadable {

  public final DataSpec dataSpec;
  public final StatsDataSource dataSource;

  public final Parser parser;
  public final long taskId;
  public final int dataType;

  public volatile Object result;

  public MediaLoadTask(
      DataSource dataSource, Uri uri, int dataType, Parser parser) {
    Map<String, String> emptyMap = Collections.emptyMap();
    Preconditions.checkNotNull(uri, "The uri must be set.");
    // Every request uses empty headers and a fixed flags value of 1.
    dataSpec = new DataSpec.Builder().setUri(uri).setHttpRequestHeaders(emptyMap).setFlags(1).build();
    // Wrapping the source lets callers read the bytes loaded and the resolved URI after load
    // finishes.
    this.dataSource = new StatsDataSource(dataSource);
    this.dataType = dataType;
    this.parser = parser;
    taskId = LoadEventInfo.getNewId();
  }

  // Loadable implementation.

  @Override
  public void cancelLoad() {
    // Do nothing. Loads are not cancelable.
  }

  @Override
  public void load() throws IOException {
    // Resetting makes the byte count cover only this run if load is called again.
    dataSource.resetBytesRead();
    DataSourceInputStream reader = new DataSourceInputStream(dataSource, dataSpec);
    try {
      reader.open();
      // The URI reported after open can differ from the requested one, for example after a
      // redirect, and it must be non-null before parsing.
      Uri uri = dataSource.getUri();
      Objects.requireNonNull(uri);
      // result is volatile, so a thread other than the loader sees the parsed value once load
      // returns.
      result = parser.parse(uri, reader);
    }
    finally {
      Util.closeQuietly(reader);
    }
  }
}
