/*
 * Selects media segments and parts from the playlists of several variant uris, where uris and
 * formats are indexed in parallel. The constructor sets up two data channels and an initial track
 * selection. createMediaChunks asks findSegmentPosition where each selected track resumes and
 * wraps the remaining segments and parts in an iterator. resolveChunkStatus checks a part chunk
 * against the latest playlist snapshot, and createKeyChunk builds a key-loading chunk on the
 * second channel unless the key cache already holds bytes for the uri.
 */
package app.core;

import app.core.ke0;

import android.net.Uri;
import android.util.Pair;

import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.google.android.exoplayer2.util.Util;

public final class PlaylistChunkSource {
    public final PlaylistMonitor baseSource;
    public final Uri[] uris;
    public final MediaFormat[] formats;
    public final TVEventListener playlistTracker;
    public final List playlistTracks;
    public final DataChannel primaryCache;
    public final DataChannel secondaryCache;
    public boolean seenLive;
    public final FormatGroup idMapper;
    public ke0 trackSelection;
    public long liveEdgeOffset;
    public BehindLiveWindowException fatalError;
    public final com.google.android.exoplayer2.source.hls.a_2 keyCache;
    public final PlaybackSessionId trackSelector;
    public boolean ended;
    public boolean endOfStream;
    public byte[] encryptionKey;
    public Uri lastUri;


    public final SourceOwner owner;

    public PlaylistChunkSource(
            SourceOwner owner,
            PlaylistMonitor baseSource,
            Uri[] uris,
            MediaFormat[] formats,
            DataChannelFactory dataSourceFactory,
            TransferObserver segmentDur,
            TVEventListener playlistTracker,
            List playlistTracks,
            PlaybackSessionId trackSelector) {
        this.owner = owner;
        this.baseSource = baseSource;
        this.uris = uris;
        this.formats = formats;
        this.playlistTracker = playlistTracker;
        this.playlistTracks = playlistTracks;
        this.trackSelector = trackSelector;
        this.keyCache = new com.google.android.exoplayer2.source.hls.a_2();
        this.encryptionKey = Util.EMPTY_BYTE_ARRAY;
        this.liveEdgeOffset = -9223372036854775807L;
        DataChannel primary = dataSourceFactory.upstream.create();
        this.primaryCache = primary;
        if (segmentDur != null) {
            primary.addListener(segmentDur);
        }
        this.secondaryCache = dataSourceFactory.upstream.create();
        this.idMapper = new FormatGroup("", formats);
        ArrayList arrayList = new ArrayList();
        int count = this.uris.length;

        // Formats flagged 0x4000 are left out of the initial selection.
        for (int i = 0; i < count; ++i) {
            if ((this.formats[i].roleFlags & 16384) == 0) {
                arrayList.add(i);
            }
        }

        int[] trackIndices = Ints.toArray(arrayList);
        InitialTrackSelection selection = new InitialTrackSelection(this.idMapper, trackIndices);
        // The list must hold at least one index for this read to succeed. For example, flags
        // [0x4000, 0, 0] give indices [1, 2] and the selection starts on the format at index 1.
        int initialIndex = trackIndices[0];
        MediaFormat initialFormat = this.idMapper.formats[initialIndex];
        selection.selectedIndex = selection.indexOf(initialFormat);
        this.trackSelection = selection;
    }

    public final Cursor2[] createMediaChunks(MediaSegmentChunk previous, long loadPositionUs) {
        int indexInMapper = previous == null ? -1 : this.idMapper.indexOf(previous.format);
        int length = this.trackSelection.length();
        Cursor2[] result = new Cursor2[length];

        for (int i = 0; i < length; ++i) {
            int selectedIndex = this.trackSelection.f(i);
            Uri uri = this.uris[selectedIndex];

            if (!this.baseSource.hasValidSnapshot(uri)) {
                result[i] = Cursor2.EMPTY;
            } else {
                MediaPlaylistSnapshot playlist = this.baseSource.getSnapshot(uri, false);
                playlist.getClass();
                
                // The playlist start is expressed against the base source's start offset, and both
                // findSegmentPosition and the iterator work with this value.
                long startOffsetUs = playlist.startTimeUs - this.baseSource.startTimeOffsetUs;
                boolean changedOrMissingContext = selectedIndex != indexInMapper;
                Pair pos = this.findSegmentPosition(previous, changedOrMissingContext, playlist, startOffsetUs, loadPositionUs);
                long targetSegSeq = (Long) pos.first;
                int targetPartIdx = (Integer) pos.second;

                long playlistStartSegSeq = playlist.firstSequence;
                List partList = playlist.trailingParts;
                List allSegmentsList = playlist.segments;
                // The sequence becomes a list index: firstSequence 100 and target 103 give
                // segIndex 3. The check accepts segIndex equal to the size, meaning only trailing
                // parts remain; outside 0..size the result is an empty list.
                int segIndex = (int)((long)targetSegSeq - playlistStartSegSeq);
                boolean rebuildPlaylist = segIndex >= 0 && allSegmentsList.size() >= segIndex;
                List segmentList;
                if (!rebuildPlaylist) {
                    segmentList = ImmutableList.of();
                } else {
                    ArrayList arrayList = new ArrayList();
                    if (segIndex < allSegmentsList.size()) {
                        // With a part index, part 0 adds the whole segment and a higher index adds
                        // that segment's parts from it onward; an index past the segment's parts
                        // adds nothing. Either way that segment is then skipped, so the
                        // whole-segment copy below starts after it.
                        if (targetPartIdx != -1) {
                            PlaylistSegment segment = (PlaylistSegment)allSegmentsList.get(segIndex);
                            if (targetPartIdx == 0) {
                                arrayList.add(segment);
                            } else if (targetPartIdx < segment.parts.size()) {
                                List parts = segment.parts;
                                arrayList.addAll(parts.subList(targetPartIdx, parts.size()));
                            }
                            ++segIndex;
                        }
                        arrayList.addAll(allSegmentsList.subList(segIndex, allSegmentsList.size()));
                        targetPartIdx = 0;
                    }

                    // Trailing parts are added only when the playlist has a part target duration.
                    // A part index still -1 here means segIndex equalled the list size with no
                    // part chosen, so all trailing parts are taken.
                    if (playlist.partTargetDuration != -9223372036854775807L) {
                        if (targetPartIdx == -1) {
                            targetPartIdx = 0;
                        }
                        if (targetPartIdx < partList.size()) {
                            arrayList.addAll(partList.subList(targetPartIdx, partList.size()));
                        }
                    }

                    segmentList = Collections.unmodifiableList(arrayList);
                }

                result[i] = new PlaylistChunkIterator(startOffsetUs, segmentList);
            }
        }

        return result;
    }

    /**
     * Returns 1 for a whole-segment chunk, for a sequence before the playlist start, or when the
     * part url resolved against the playlist base uri equals the chunk's request uri; 2 when the
     * part index is past the available parts or the uri differs; 0 when the part is marked
     * preload.
     */
    public final int resolveChunkStatus(MediaSegmentChunk chunk) {
        int partIndex = chunk.partIndex;
        if (partIndex == -1) {
            return 1;
        } else {
            int mappedIndex = this.idMapper.indexOf(chunk.format);
            Uri selectedUri = this.uris[mappedIndex];
            MediaPlaylistSnapshot currentPlaylist = this.baseSource.getSnapshot(selectedUri, false);
            currentPlaylist.getClass();

            List segments = currentPlaylist.segments;
            int segmentIndex = (int)((long)chunk.sequence - currentPlaylist.firstSequence);
            if (segmentIndex < 0) {
                return 1;
            } else {
                List parts;
                // A sequence past the last full segment is looked up in the trailing parts:
                // firstSequence 100 with 4 segments sends sequence 104 there.
                if (segmentIndex < segments.size()) {
                    parts = ((PlaylistSegment)segments.get(segmentIndex)).parts;
                } else {
                    parts = currentPlaylist.trailingParts;
                }

                if (partIndex >= parts.size()) {
                    return 2;
                } else {
                    PlaylistPart part = (PlaylistPart)parts.get(partIndex);
                    if (part.preload) {
                        return 0;
                    }
                    return Util.areEqual(Uri.parse(UriResolver.resolve(currentPlaylist.baseUri, part.url)), chunk.request.uri) ? 1 : 2;
                }
            }
        }
    }

    public final Pair findSegmentPosition(MediaSegmentChunk previous, boolean switchingTrack, MediaPlaylistSnapshot playlist, long startOffsetUs, long loadPositionUs) {
        boolean stayInBounds = true;
        int partIndex = -1;
        if (previous != null) {
            long previousSequence = previous.sequence;
            int previousPart = previous.partIndex;
            // On the same track the position follows the previous chunk. A completed whole segment
            // moves to the next sequence with part -1, a completed part moves to the next part
            // (sequence 7 part 2 gives 7 and 3), and an incomplete chunk is loaded again at its
            // own position.
            if (!switchingTrack) {
                if (previous.loadCompleted) {
                    return new Pair<>(previousPart == -1 ? previous.nextSequence() : previousSequence, previousPart != -1 ? previousPart + 1 : partIndex);
                }
                return new Pair<>(previousSequence, previousPart);
            }
        }

        long durationUs = playlist.durationUs;
        List trailingParts = playlist.trailingParts;
        long firstSequence = playlist.firstSequence;
        List segments = playlist.segments;
        long endUs = durationUs + startOffsetUs;
        // Until seenLive is set, a track switch restarts from the previous chunk's start time
        // rather than the requested load position.
        if (previous != null && !this.seenLive) {
            loadPositionUs = previous.startTimeUs;
        }

        // In a playlist without an end tag, a position at or past its end maps to the sequence
        // just after the last segment, with no part: firstSequence 100 with 5 segments gives 105.
        if (!playlist.hasEndTag && loadPositionUs >= endUs) {
            return new Pair<>(firstSequence + segments.size(), -1);
        }

        long targetUs = loadPositionUs - startOffsetUs;
        Long target = targetUs;
        boolean independentSegments = this.baseSource.independentSegments;
        int index = 0;
        // The search finds the last segment starting at or before the target. Bounds are kept
        // except when segments are independent and a previous chunk exists; then a target before
        // the first segment can give -1, the part search is skipped and the sequence is
        // firstSequence - 1.
        int segmentIndex = Util.binarySearchFloor(segments, target, true, independentSegments && previous != null ? false : stayInBounds);
        long sequence = segmentIndex + firstSequence;
        if (segmentIndex >= 0) {
            PlaylistSegment segment = (PlaylistSegment)segments.get(segmentIndex);
            List parts;
            // A target beyond the found segment's end is looked up in the trailing parts instead
            // of that segment's parts.
            if (targetUs < segment.startOffsetUs + segment.durationUs) {
                parts = segment.parts;
            } else {
                parts = trailingParts;
            }

            for (; index < parts.size(); index++) {
                PlaylistPart part = (PlaylistPart)parts.get(index);
                // The first part still running at the target is used only if it is independent;
                // otherwise the part index stays -1 and the whole segment is loaded. A trailing
                // part belongs to the sequence after the found segment, hence the added 1.
                if (targetUs < part.startOffsetUs + part.durationUs) {
                    if (part.independent) {
                        sequence += parts == trailingParts ? 1L : 0L;
                        partIndex = index;
                    }
                    break;
                }
            }
        }

        return new Pair<>(sequence, partIndex);
    }

    public final EncryptionKeyChunk createKeyChunk(Uri uri, int formatIndex, boolean flag) {
        if (uri == null) {
            return null;
        } else {
            com.google.android.exoplayer2.source.hls.a_2 cache = this.keyCache;
            // On a cache hit the entry is removed and put back with the same bytes, and no key
            // chunk is returned.
            byte[] existing = (byte[])cache.a.remove(uri);
            if (existing != null) {
                byte[] prev = (byte[])cache.a.put(uri, existing);
                return null;
            } else {
                ImmutableMap headers = ImmutableMap.of();
                Map params = Collections.emptyMap();
                LoadRequest request = new LoadRequest(uri, 1, (byte[])null, headers, 0L, -1L, (String)null, 1);
                MediaFormat format = this.formats[formatIndex];
                int formatType = this.trackSelection.l();
                Object extras = this.trackSelection.p();
                byte[] tempKey = this.encryptionKey;
                DataChannel decryptedSource = this.secondaryCache;
                // The key chunk reads through the second channel with both times set to the
                // sentinel -9223372036854775807, and carries the current encryption key, or an
                // empty array when that field is null.
                EncryptionKeyChunk keyChunk = new EncryptionKeyChunk(decryptedSource, request, 3, format, formatType, extras, -9223372036854775807L, -9223372036854775807L);
                keyChunk.keyBuffer = tempKey == null ? Util.EMPTY_BYTE_ARRAY : tempKey;
                return keyChunk;
            }
        }
    }

}
