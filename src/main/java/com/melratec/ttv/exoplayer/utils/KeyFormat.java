/*
 * Names three key encodings: Base64, hexadecimal and raw. The constants are exposed through a
 * cached entries list.
 */
package com.melratec.ttv.exoplayer.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum KeyFormat {
  BASE64,
  HEX,
  RAW;

  private static final EnumEntries<KeyFormat> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<KeyFormat> getEntries() {
    return $ENTRIES;
  }
}
