package app.core;

import java.util.List;

/**
 * The guide of one channel: its id (a channel's tvg_id) and its EpgProgram list in reply order.
 */
public final class EpgChannel {
    public String channelId;
    public List programs;
}
