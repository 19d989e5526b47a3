/*
 * Stand-in for com.egeniq.androidtvprogramguide.ProgramGuideManager of the program guide library
 * (android-tv-program-guide, not served): only its Listener, told by the app's copy of the manager
 * (ChannelWindowCache) when the shown time range moves.
 */
package com.egeniq.androidtvprogramguide;

public final class ProgramGuideManager {
    private ProgramGuideManager() {
    }

    public interface Listener {
        void onTimeRangeUpdated();
    }
}
