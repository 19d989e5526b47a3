/*
 * Names five kinds of media source: HLS, DASH, Smooth Streaming, progressive and encrypted. The
 * constants are exposed through a cached entries list in declaration order.
 */
package com.melratec.ttv.exoplayer.interfaces;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SourceProvider$MediaType {
  HLS,
  DASH,
  SMOOTH_STREAMING,
  PROGRESSIVE,
  ENCRYPTED;

  private static final EnumEntries<SourceProvider$MediaType> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<SourceProvider$MediaType> getEntries() {
    return $ENTRIES;
  }
}
