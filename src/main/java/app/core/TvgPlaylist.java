package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list of extract / extract/group; empty when the reply could not be read.
 */
public final class TvgPlaylist {
    public List channels = new ArrayList();
}
