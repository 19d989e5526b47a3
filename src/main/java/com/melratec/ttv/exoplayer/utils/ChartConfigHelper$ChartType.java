/*
 * Gives each chart metric a display color, a label and a default value string. Download is cyan,
 * upload is yellow and buffer is red.
 */
package com.melratec.ttv.exoplayer.utils;

import android.graphics.Color;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Chart type configuration for different metrics
 */
public enum ChartConfigHelper$ChartType {
  DOWNLOAD(Color.CYAN, "Download", ""),
  UPLOAD(Color.YELLOW, "Upload", ""),
  BUFFER(Color.RED, "Buffer", "");

  private static final EnumEntries<ChartConfigHelper$ChartType> $ENTRIES = EnumEntriesKt.enumEntries(values());
  /**
   * A packed ARGB int taken from the android.graphics.Color constants, not a color resource id.
   */
  private final int color;
  private final String label;
  /**
   * The same string is returned for every constant, so nothing here tells the three metrics apart
   * by this value.
   */
  private final String defaultValue;

  ChartConfigHelper$ChartType(int color, String label, String defaultValue) {
    this.color = color;
    this.label = label;
    this.defaultValue = defaultValue;
  }

  public static EnumEntries<ChartConfigHelper$ChartType> getEntries() {
    return $ENTRIES;
  }

  public final int getColor() {
    return color;
  }

  public final String getDefaultValue() {
    return defaultValue;
  }

  public final String getLabel() {
    return label;
  }
}
