/*
 * Media period for an RTSP session. prepare opens the session socket and sends the first request.
 * Each TrackLoader in tracks then fills a sample queue, and maybeFinishPreparation publishes the
 * track groups and calls onPrepared once every queue knows its format. selectTracks maps the
 * chosen groups to LoadInfo entries in selectedTracks and releases the other loaders;
 * maybeApplySelection passes the selection to the session client once each entry has a transport.
 * A seek is either stored for later, served from buffered samples, or sent to the client, with
 * seekPositionUs marking it as pending. retryWithTcpFallback reconnects the client and rebuilds
 * the unfinished loaders with an ObjectPool of type 20.
 */
package app.core;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.SocketFactory;
import com.google.android.exoplayer2.util.Util;

public final class RtspMediaPeriod implements MediaPeriodApi {

    public final BufferAllocator allocator;
    public final ObjectPool dataChannelFactory;
    public final TVEventListener listener;
    public final Handler handler;
    public final TVEventListener sourceListener;
    public final RtspSessionClient rtspClient;
    /**
     * One loader per stream, in the same order as trackGroups; selectTracks relies on that order
     * to map a group index to its loader.
     */
    public final ArrayList tracks;
    /**
     * When set, maybeFinishPreparation does nothing.
     */
    public boolean cancelled;
    /**
     * Set once the track groups are built; getTrackGroups asserts it and later preparation calls
     * become no-ops.
     */
    public boolean tracksReady;
    public RtspMediaSource.RtspPlaybackException playbackException;
    public IOException loadError;
    public ImmutableList trackGroups;
    /**
     * LoadInfo of each selected track; these entries are handed to the client for track setup.
     */
    public final ArrayList selectedTracks;
    public PeriodCallback callback;
    /**
     * Target of a seek sent to the server. The value -9223372036854775807L means no value, as
     * isSeekPending shows, and discardBuffer skips its work while a seek is pending.
     */
    public long seekPositionUs;
    /**
     * Once set, getBufferedPositionUs reports this position instead of reading the queues.
     */
    public long lastSeekUs;
    public long initialSeekUs;
    /**
     * readDiscontinuity reports 0 one time and then clears this flag.
     */
    public boolean discontinuityPending;
    public boolean selectionMade;
    /**
     * Set by retryWithTcpFallback; it turns a seek after all tracks ended into startPlayback and
     * lets seekToUs skip the early store branch.
     */
    public boolean restartRequested;
    public int pendingCount;
    /**
     * Logical AND of every loader's loadingFinished, recomputed by updateTracksEnded.
     */
    public boolean allTracksEnded;
    public RtspMediaPeriod(BufferAllocator bufferAllocator, ObjectPool objectPool, Uri uri, TVEventListener eventListener,
            String str, SocketFactory socketFactory) {
        this.allocator = bufferAllocator;
        this.dataChannelFactory = objectPool;
        this.listener = eventListener;
        this.handler = Util.createHandlerForCurrentLooper();
        // A single listener serves as both of the client's listeners and as the load callback of
        // each loader.
        this.sourceListener = new TVEventListener(this, 15);
        this.rtspClient = new RtspSessionClient(this.sourceListener, this.sourceListener, str, uri, socketFactory);
        this.tracks = new ArrayList();
        this.selectedTracks = new ArrayList();
        this.seekPositionUs = -9223372036854775807L;
        this.lastSeekUs = -9223372036854775807L;
        this.initialSeekUs = -9223372036854775807L;
    }
    /**
     * Returns early until every track's queue has an upstream format. The first call that finds
     * all formats builds one TrackGroupEntry per track, with the track index as a string for its
     * id, and notifies the callback. With no tracks, the groups list is built empty at once.
     */
    public static void maybeFinishPreparation(RtspMediaPeriod rtspMediaPeriod) {
        ArrayList arrayList = rtspMediaPeriod.tracks;
        if (rtspMediaPeriod.cancelled || rtspMediaPeriod.tracksReady) {
            return;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (((TrackLoader) arrayList.get(i)).sampleQueue.getUpstreamFormat() == null) {
                return;
            }
        }
        rtspMediaPeriod.tracksReady = true;
        ImmutableList trackList = ImmutableList.copyOf(arrayList);
        // The array starts with room for 4 groups and grows through expandedCapacity; a fifth
        // group triggers the first copy.
        BadgeRenderer.checkNonnegative(4, "initialCapacity");
        Object[] objArr = new Object[4];
        int count = 0;
        for (int index = 0; index < trackList.size(); index++) {
            SampleBuffer sampleQueue = ((TrackLoader) trackList.get(index)).sampleQueue;
            Object obj = TrackGroupEntry.CREATOR;
            String num = Integer.toString(index);
            TrackFormat format = sampleQueue.getUpstreamFormat();
            format.getClass();
            TrackFormat[] formats = {format};
            TrackGroupEntry group = new TrackGroupEntry(num, formats);
            int newCount = count + 1;
            if (objArr.length < newCount) {
                objArr = Arrays.copyOf(objArr, StreamText.expandedCapacity(objArr.length, newCount));
            }
            objArr[count] = group;
            count = newCount;
        }
        rtspMediaPeriod.trackGroups = ImmutableList.asImmutableList(objArr, count);
        PeriodCallback periodCallback = rtspMediaPeriod.callback;
        // The callback must already be set, which prepare does before any loading.
        periodCallback.getClass();
        periodCallback.onPrepared(rtspMediaPeriod);
    }

    public static void updateTracksEnded(RtspMediaPeriod rtspMediaPeriod) {
        ArrayList arrayList = rtspMediaPeriod.tracks;
        // Starts as true and is ANDed with each loader; with no tracks it stays true.
        rtspMediaPeriod.allTracksEnded = true;
        for (int i = 0; i < arrayList.size(); i++) {
            rtspMediaPeriod.allTracksEnded &= ((TrackLoader) arrayList.get(i)).loadingFinished;
        }
    }

    public final boolean isSeekPending() {
        return this.seekPositionUs != -9223372036854775807L;
    }

    public static void retryWithTcpFallback(RtspMediaPeriod rtspMediaPeriod) {
        ArrayList arrayList = rtspMediaPeriod.selectedTracks;
        ArrayList arrayList2 = rtspMediaPeriod.tracks;
        rtspMediaPeriod.restartRequested = true;
        RtspSessionClient client = rtspMediaPeriod.rtspClient;
        // Closes the client, opens a new MessageChannel on a fresh socket, and clears the session
        // id and auth state so the session starts over. An IOException is reported to
        // playbackListener, and the method still carries on.
        try {
            client.close();
            MessageChannel channel = new MessageChannel(new MessageListener(client));
            client.messageChannel = channel;
            channel.open(client.openSocket(client.uri));
            client.sessionId = null;
            client.receivedAuthRequest = false;
            client.authInfo = null;
        } catch (IOException e) {
            client.playbackListener.onPlaybackError(new RtspMediaSource.RtspPlaybackException(e));
        }
        ObjectPool fallbackFactory;
        // If the current factory is already type 20, there is no fallback: playbackException is
        // set and the loaders are left as they are.
        switch (rtspMediaPeriod.dataChannelFactory.type) {
            case 20:
                fallbackFactory = null;
                break;
            default:
                fallbackFactory = new ObjectPool(20);
                break;
        }
        if (fallbackFactory == null) {
            rtspMediaPeriod.playbackException = new RtspMediaSource.RtspPlaybackException(
                    "No fallback data channel factory for TCP retry");
            return;
        }
        ArrayList arrayList3 = new ArrayList(arrayList2.size());
        ArrayList arrayList4 = new ArrayList(arrayList.size());
        // Each unfinished loader is replaced by a new one on the same index using the fallback
        // factory, and it starts loading at once; finished loaders are kept. For example, tracks
        // [A done, B, C] with selection [B] become [A, B', C'] with selection [B'].
        for (int i = 0; i < arrayList2.size(); i++) {
            TrackLoader trackLoader = (TrackLoader) arrayList2.get(i);
            boolean finished = trackLoader.loadingFinished;
            LoadInfo loadInfo = trackLoader.loadInfo;
            if (!finished) {
                TrackLoader tracks = new TrackLoader(rtspMediaPeriod, loadInfo.track, i, fallbackFactory);
                arrayList3.add(tracks);
                LoadInfo sdp = tracks.loadInfo;
                DataLoadable loadable = sdp.loadable;
                TVEventListener sourceListener = rtspMediaPeriod.sourceListener;
                tracks.dataLoader.startLoading(loadable, sourceListener, 0);
                if (arrayList.contains(loadInfo)) {
                    arrayList4.add(sdp);
                }
            } else {
                arrayList3.add(trackLoader);
            }
        }
        // The old list is copied before the swap so that its loaders can be released after tracks
        // and selectedTracks hold the new entries.
        ImmutableList trackList = ImmutableList.copyOf(arrayList2);
        arrayList2.clear();
        arrayList2.addAll(arrayList3);
        arrayList.clear();
        arrayList.addAll(arrayList4);
        int index = 0;
        while (index < trackList.size()) {
            ((TrackLoader) trackList.get(index)).release();
            index++;
        }
    }

    @Override
    public final TrackGroupInfo getTrackGroups() {
        // Valid only after preparation has finished; calling it earlier fails the assertion.
        Assertions.checkState(this.tracksReady);
        Object obj = TrackGroupInfo.EMPTY;
        ImmutableCollection tracks = this.trackGroups;
        tracks.getClass();
        TrackGroupEntry[] trackGroupArr = (TrackGroupEntry[]) tracks.toArray(new TrackGroupEntry[0]);
        return new TrackGroupInfo(trackGroupArr);
    }

    @Override
    public final void prepare(PeriodCallback periodCallback, long positionUs) {
        RtspSessionClient client = this.rtspClient;
        // The callback is stored before any I/O because maybeFinishPreparation needs it once the
        // tracks report formats.
        this.callback = periodCallback;
        try {
            client.getClass();
            try {
                client.messageChannel.open(client.openSocket(client.uri));
            } catch (IOException e) {
                // The channel is closed before the error is rethrown to the outer catch, which
                // records loadError and closes the whole client; maybeThrowPrepareError raises it
                // later.
                Util.closeQuietly(client.messageChannel);
                throw e;
            }
            ApiResult sender = client.messageSender;
            Uri sdpUri = client.uri;
            String str = client.sessionId;
            sender.getClass();
            sender.sendRequest(sender.buildRequest(4, str, ImmutableMap.of(), sdpUri));
        } catch (IOException error) {
            this.loadError = error;
            Util.closeQuietly(client);
        }
    }

    @Override
    public final void maybeThrowPrepareError() {
        IOException iOException = this.loadError;
        if (iOException != null) {
            // sneakyThrow lets the checked IOException leave a method that declares none.
            throw sneakyThrow(iOException);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        if (isSeekPending()) {
            return;
        }
        // Only unfinished tracks are trimmed; finished tracks keep their queues.
        int i = 0;
        while (true) {
            ArrayList arrayList = this.tracks;
            if (i >= arrayList.size()) {
                return;
            }
            TrackLoader trackLoader = (TrackLoader) arrayList.get(i);
            if (!trackLoader.loadingFinished) {
                trackLoader.sampleQueue.discardTo(positionUs, toKeyframe, true);
            }
            i++;
        }
    }

    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParams seekParams) {
        return positionUs;
    }

    @Override
    public final long getBufferedPositionUs() {
        // Long.MIN_VALUE signals the end of the source when all tracks have ended or no tracks
        // exist.
        if (this.allTracksEnded) {
            return Long.MIN_VALUE;
        }
        ArrayList arrayList = this.tracks;
        if (arrayList.isEmpty()) {
            return Long.MIN_VALUE;
        }
        long lastSeek = this.lastSeekUs;
        if (lastSeek != -9223372036854775807L) {
            return lastSeek;
        }
        // Takes the smallest largest-queued timestamp among unfinished tracks; for example, queues
        // at 5000000 and 3000000 give 3000000. It gives 0 when all tracks are finished or when a
        // queue holds nothing, which reads as Long.MIN_VALUE.
        long jMin = Long.MAX_VALUE;
        boolean allFinished = true;
        for (int i = 0; i < arrayList.size(); i++) {
            TrackLoader trackLoader = (TrackLoader) arrayList.get(i);
            if (!trackLoader.loadingFinished) {
                long largest = trackLoader.sampleQueue.getLargestQueuedTimestampUs();
                jMin = Math.min(jMin, largest);
                allFinished = false;
            }
        }
        return (allFinished || jMin == Long.MIN_VALUE) ? 0L : jMin;
    }

    @Override
    public final long getNextLoadPositionUs() {
        return getBufferedPositionUs();
    }

    @Override
    public final long readDiscontinuity() {
        if (!this.discontinuityPending) {
            return -9223372036854775807L;
        }
        this.discontinuityPending = false;
        return 0L;
    }

    @Override
    public final boolean continueLoading(long positionUs) {
        // Starts no loading itself; it only reports whether any track is still loading.
        return !this.allTracksEnded;
    }

    @Override
    public final boolean isLoading() {
        return !this.allTracksEnded;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
    }

    @Override
    public final long seekToUs(long positionUs) {
        // Before any data is buffered, and when no restart has been requested, the target is only
        // remembered in initialSeekUs and the session is not touched.
        if (getBufferedPositionUs() == 0 && !this.restartRequested) {
            this.initialSeekUs = positionUs;
            return positionUs;
        }
        discardBuffer(positionUs, false);
        this.lastSeekUs = positionUs;
        // While a seek is already pending, the client's state decides the outcome: state 1 keeps
        // the current request, state 2 sends the new target, and any other state throws.
        if (isSeekPending()) {
            RtspSessionClient client = this.rtspClient;
            int state = client.state;
            if (state != 1) {
                if (state != 2) {
                    throw new IllegalStateException();
                }
                this.seekPositionUs = positionUs;
                client.seekToUs(positionUs);
                return positionUs;
            }
            return positionUs;
        }
        ArrayList arrayList = this.tracks;
        int i = 0;
        while (true) {
            if (i >= arrayList.size()) {
                break;
            }
            // If every queue can seek within its buffer, the loop ends without contacting the
            // server; the first queue that cannot starts a server seek.
            if (!((TrackLoader) arrayList.get(i)).sampleQueue.seekTo(positionUs, false)) {
                this.seekPositionUs = positionUs;
                // Once all tracks have ended, each loader must be finished; it is reopened and
                // loads again. After a fallback restart, playback is started at the position in
                // milliseconds; otherwise a seek is sent.
                if (this.allTracksEnded) {
                    for (int j = 0; j < this.tracks.size(); j++) {
                        TrackLoader trackLoader = (TrackLoader) this.tracks.get(j);
                        Assertions.checkState(trackLoader.loadingFinished);
                        trackLoader.loadingFinished = false;
                        updateTracksEnded(trackLoader.period);
                        trackLoader.dataLoader.startLoading(trackLoader.loadInfo.loadable, trackLoader.period.sourceListener, 0);
                    }
                    if (this.restartRequested) {
                        this.rtspClient.startPlayback(Util.usToMs(positionUs));
                    } else {
                        this.rtspClient.seekToUs(positionUs);
                    }
                } else {
                    this.rtspClient.seekToUs(positionUs);
                }
                // The extractor flag is set under its lock because the extractor reads it while
                // loading; each queue is then cleared and restarted at the new position.
                for (int j = 0; j < this.tracks.size(); j++) {
                    TrackLoader trackLoader = (TrackLoader) this.tracks.get(j);
                    if (!trackLoader.loadingFinished) {
                        PacketExtractor extractor = trackLoader.loadInfo.loadable.extractor;
                        extractor.getClass();
                        synchronized (extractor.lock) {
                            extractor.seekPending = true;
                        }
                        trackLoader.sampleQueue.reset(false);
                        trackLoader.sampleQueue.startTimeUs = positionUs;
                    }
                }
                return positionUs;
            } else {
                i++;
            }
        }
        return positionUs;
    }

    // Starts track setup once every selected track has a transport.
    public final void maybeApplySelection() {
        ArrayList arrayList;
        // Used as a boolean via bitwise AND; an empty selection leaves it at 1, so setup still
        // runs once selectionMade is true.
        int allReady = 1;
        int i = 0;
        while (true) {
            arrayList = this.selectedTracks;
            if (i >= arrayList.size()) {
                break;
            }
            allReady &= ((LoadInfo) arrayList.get(i)).transport != null ? 1 : 0;
            i++;
        }
        // selectionMade keeps transports that arrive before selectTracks from starting setup
        // early.
        if (allReady != 0 && this.selectionMade) {
            RtspSessionClient client = this.rtspClient;
            client.pendingSetupTracks.addAll(arrayList);
            client.setupNextTrack();
        }
    }

    @Override
    public final long selectTracks(TrackChoice[] selections, boolean[] retainFlags, SampleReader[] streams, boolean[] resetFlags, long positionUs) {
        for (int i = 0; i < selections.length; i++) {
            // Drops each existing stream whose slot lost its selection or is not retained.
            if (streams[i] != null && (selections[i] == null || !retainFlags[i])) {
                streams[i] = null;
            }
        }
        ArrayList arrayList = this.selectedTracks;
        arrayList.clear();
        ArrayList arrayList2 = this.tracks;
        int i = 0;
        while (true) {
            int length = selections.length;
            if (i >= length) {
                break;
            }
            TrackChoice selection = selections[i];
            if (selection != null) {
                TrackGroupEntry trackGroup = selection.getTrackGroup();
                ImmutableList tracks = this.trackGroups;
                tracks.getClass();
                // The group's index in trackGroups picks the loader at the same index in tracks; a
                // group that is not present gives -1, and get then throws.
                int iIndexOf = tracks.indexOf(trackGroup);
                TrackLoader trackLoader = (TrackLoader) arrayList2.get(iIndexOf);
                trackLoader.getClass();
                arrayList.add(trackLoader.loadInfo);
                ImmutableList trackGroups = this.trackGroups;
                // A new PeriodSampleStream is created only for an empty slot, and resetFlags marks
                // it as new.
                if (trackGroups.contains(trackGroup) && streams[i] == null) {
                    streams[i] = new PeriodSampleStream(this, iIndexOf);
                    resetFlags[i] = true;
                }
            }
            i++;
        }
        for (int j = 0; j < arrayList2.size(); j++) {
            TrackLoader trackLoader = (TrackLoader) arrayList2.get(j);
            // Loaders left out of the new selection are released.
            if (!arrayList.contains(trackLoader.loadInfo)) {
                trackLoader.release();
            }
        }
        this.selectionMade = true;
        // A nonzero start position is stored in all three seek fields, which makes the seek
        // pending; for example, 2000000 makes isSeekPending return true.
        if (positionUs != 0) {
            this.lastSeekUs = positionUs;
            this.seekPositionUs = positionUs;
            this.initialSeekUs = positionUs;
        }
        maybeApplySelection();
        return positionUs;
    }
}
