/*
 * Each constant holds a string prefix and a method reference to one of the private static builders
 * below. Calling getConfigFactory().invoke() runs that builder and returns a new
 * PlayerConfiguration each time, so callers can change the result without touching other players.
 * VOD uses the builder with zeros and no media type.
 */
package com.melratec.ttv.exoplayer.utils;

import kotlin.jvm.functions.Function0;
import app.core.PlayerConfiguration;

import com.melratec.ttv.exoplayer.core.MediaType;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Player kinds, each with a prefix and a factory for its default configuration.
 */
public enum PlayerCreationHelper$PlayerType {
  VOD("vod", PlayerCreationHelper$PlayerType::createDefaultConfig),
  LIVE_CHANNEL("live", PlayerCreationHelper$PlayerType::createLiveChannelConfig),
  TRAILER("trailer", PlayerCreationHelper$PlayerType::createTrailerConfig),
  TIMESHIFT("timeshift", PlayerCreationHelper$PlayerType::createTimeshiftConfig),
  SPLASH("splash", PlayerCreationHelper$PlayerType::createSplashConfig);

  private static final EnumEntries<PlayerCreationHelper$PlayerType> $ENTRIES = EnumEntriesKt.enumEntries(values());
  private final String prefix;
  /**
   * This is a raw Function0, so invoke() returns Object and callers must cast the result to
   * PlayerConfiguration.
   */
  private final Function0 configFactory;

  PlayerCreationHelper$PlayerType(String prefix, Function0 configFactory) {
    this.prefix = prefix;
    this.configFactory = configFactory;
  }

  private static PlayerConfiguration createDefaultConfig() {
    return new PlayerConfiguration(0, 0, 0, 0, null, 4194303);
  }

  private static PlayerConfiguration createLiveChannelConfig() {
    MediaType type = MediaType.LIVE_CHANNEL;
    // The same arguments are used by createTimeshiftConfig, so live and timeshift players get
    // identical configurations.
    return new PlayerConfiguration(1000, 8000, 500, 1000, type, 3799472);
  }

  private static PlayerConfiguration createTrailerConfig() {
    MediaType type = MediaType.TRAILER;
    return new PlayerConfiguration(500, 5000, 250, 500, type, 4062944);
  }

  /**
   * This builder reuses MediaType.LIVE_CHANNEL because the core MediaType has no separate constant
   * used here for timeshift.
   */
  private static PlayerConfiguration createTimeshiftConfig() {
    MediaType type = MediaType.LIVE_CHANNEL;
    return new PlayerConfiguration(1000, 8000, 500, 1000, type, 3799472);
  }

  /**
   * Its first four values match the trailer builder except the second one, which is 3000 instead
   * of 5000.
   */
  private static PlayerConfiguration createSplashConfig() {
    MediaType type = MediaType.SPLASH;
    return new PlayerConfiguration(500, 3000, 250, 500, type, 4062848);
  }

  public static EnumEntries<PlayerCreationHelper$PlayerType> getEntries() {
    return $ENTRIES;
  }

  public final Function0 getConfigFactory() {
    return configFactory;
  }

  public final String getPrefix() {
    return prefix;
  }
}
