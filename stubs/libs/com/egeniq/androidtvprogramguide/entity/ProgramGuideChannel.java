/*
 * Stand-in for com.egeniq.androidtvprogramguide.entity.ProgramGuideChannel of the program guide
 * library (android-tv-program-guide, not served): a guide channel, only its id, which the app's
 * copy of the guide's manager (ChannelWindowCache) reads.
 */
package com.egeniq.androidtvprogramguide.entity;

public interface ProgramGuideChannel {
    String getId();
}
