/*
 * Builds the data for an EPG grid over the window from startTime to endTime. call() first picks
 * the channels. The "Canais 24H" group reads repository.channels24h. Any other group takes one
 * favorite-flagged variation from each entry of repository.channelVariations and then filters the
 * items by group. For each channel it then clips programs to the window, turns them into grid
 * items through repository.buildProgramItem, sorts them and inserts filler items for gaps longer
 * than five minutes. Live programs are also appended as ScheduleEntry objects to the caller's
 * results list, and the return value is a Triple of sorted channels, a map from channel key to
 * grid items, and a Triple of timings.
 */
package app.core;

import android.text.SpannedString;

import com.melratec.ttv.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Triple;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

/**
 * All inputs are fixed at construction; results is the only field that call() mutates.
 */
public final class ChannelEpgLoader implements Callable {
    /**
     * Caller-owned list that call() only appends to and never clears, so entries accumulate if the
     * same list is passed to several loaders.
     */
    public final ArrayList results;
    public final String group;
    /**
     * Supplies the channel lists, favorites, variations and localized strings, and builds each
     * grid item through buildProgramItem.
     */
    public final EpgFragment repository;
    public final ZonedDateTime endTime;
    public final ZonedDateTime startTime;

    public ChannelEpgLoader(String group, EpgFragment repository, ZonedDateTime startTime, ZonedDateTime endTime, ArrayList results) {
        this.group = group;
        this.repository = repository;
        this.startTime = startTime;
        this.endTime = endTime;
        this.results = results;
    }

    /**
     * Returns Triple(sortedItems, allProgramsMap, Triple(requestChannelsMs, buildTimeMs,
     * sortTimeMs)), all typed as Object, so callers must cast each part.
     */
    @Override
    public final Object call() {
        String group = this.group;
        EpgFragment repository = this.repository;
        ZonedDateTime startTime = this.startTime;
        ZonedDateTime endTime = this.endTime;
        ArrayList results = this.results;
        Function0 logTag = EpgFragment.sharedCallback;

        long perfStart = System.nanoTime();

        List<ChannelItem> itemsWithEpg = new ArrayList<>();
        // Insertion order follows itemsWithEpg before sorting, not the sorted order returned
        // alongside it.
        Map<String, List<ProgramGuideSchedule>> allProgramsMap = new LinkedHashMap<>();

        // The 24-hour group skips favorites, variations and group filtering: every channel becomes
        // an item with an empty id, isFavorite false and isPremium false.
        if (Intrinsics.areEqual(group, "Canais 24H")) {
            // Loads lazily: requestChannels2 runs only when the cached list is null, and the null
            // check below still covers the case where it stays null.
            if (repository.channels24h == null) {
                repository.requestChannels2("24 HORAS");
            }
            Iterable channels24h = repository.channels24h;
            if (channels24h != null) {
                for (TvgChannel item : (Iterable<TvgChannel>) channels24h) {
                    // Key is name plus cover URL, e.g. "A" and "b" give "A - b"; two channels
                    // sharing both end up under one key in allProgramsMap, and the later list
                    // replaces the earlier.
                    String uniqueKey = item.getName() + " - " + item.getCoverUrl();
                    String channelUrl = item.url;
                    Intrinsics.checkNotNullExpressionValue(channelUrl, "getItemUrl(...)");
                    String itemGroup = item.getThumbnail();
                    Intrinsics.checkNotNullExpressionValue(itemGroup, "getItemGroup(...)");
                    String itemCoverUrl = item.getCoverUrl();
                    SpannedString sequence = new SpannedString(itemCoverUrl);
                    String itemDescription = item.description;
                    if (itemDescription == null) itemDescription = "";
                    List itemEpg = item.getItems();
                    Intrinsics.checkNotNullExpressionValue(itemEpg, "getEpg(...)");
                    String itemCategory = item.category;
                    if (itemCategory == null) itemCategory = "";
                    itemsWithEpg.add(new ChannelItem(uniqueKey, "", channelUrl, itemGroup, false, sequence, itemDescription, itemEpg, false, itemCategory));
                }
            }
        } else {
            // Each stage is timed separately and converted to whole milliseconds by integer
            // division, so a 0.9 ms stage logs as 0.
            long branchStart = System.nanoTime();
            long timeStart = System.nanoTime();
            if (repository.allChannels == null) {
                repository.requestChannels2("channels");
            }
            long channelsMs = (System.nanoTime() - timeStart) / 1_000_000;

            timeStart = System.nanoTime();
            List favorites = repository.loadFavorites();
            long favoritesMs = (System.nanoTime() - timeStart) / 1_000_000;

            timeStart = System.nanoTime();
            LinkedHashMap channelVariations = repository.channelVariations;
            // A null variation map gives an empty iterable, so no items are built and the group
            // filter runs on an empty list.
            Iterable iterable = channelVariations != null ? channelVariations.entrySet() : EmptyList.INSTANCE;
            long mapCopyMs = (System.nanoTime() - timeStart) / 1_000_000;

            timeStart = System.nanoTime();
            // Turns the favorite ids into a set, so each lookup below is a hash check rather than
            // a scan of the list.
            Set favoritesSet = CollectionsKt.toSet(favorites);
            long setConversionMs = (System.nanoTime() - timeStart) / 1_000_000;

            timeStart = System.nanoTime();
            int groupCount = 0;
            int validCount = 0;
            // Each entry is one logical channel keyed by variationId; groupCount counts the
            // entries and validCount counts those that produce an item.
            for (Object o : iterable) {
                groupCount++;
                Map.Entry entry = (Map.Entry) o;
                String variationId = (String) entry.getKey();
                List variationList = (List) entry.getValue();

                // Only the first variation with favorite set stands for the entry; an entry with
                // no such variation is dropped entirely, not just left unmarked.
                Iterator it = variationList.iterator();
                TvgChannel favVideo = null;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((TvgChannel) next).favorite) {
                        favVideo = (TvgChannel) next;
                        break;
                    }
                }

                if (favVideo != null) {
                    validCount++;
                    // Uses the cover URL when author is null or empty.
                    String displayName = favVideo.getAuthor();
                    if (displayName == null || displayName.length() == 0) {
                        displayName = favVideo.getCoverUrl();
                    }
                    String videoId = favVideo.id;
                    // A missing id becomes "000", so ChannelItem never receives a null id.
                    if (videoId == null) videoId = "000";
                    String videoUrl = favVideo.url;
                    Intrinsics.checkNotNullExpressionValue(videoUrl, "getItemUrl(...)");
                    String videoGroup = favVideo.getThumbnail();
                    Intrinsics.checkNotNullExpressionValue(videoGroup, "getItemGroup(...)");
                    // isFavorite comes from the saved favorites keyed by variationId, which is
                    // separate from the TvgChannel.favorite flag used above to choose favVideo.
                    boolean isFavorite = favoritesSet.contains(variationId);
                    SpannedString sequence = new SpannedString(displayName);
                    String videoDescription = favVideo.description;
                    if (videoDescription == null) videoDescription = "";
                    List videoEpg = favVideo.getItems();
                    Intrinsics.checkNotNullExpressionValue(videoEpg, "getEpg(...)");
                    boolean isPremium = favVideo.premium;
                    String videoCategory = favVideo.category;
                    String category = videoCategory != null ? videoCategory : "";
                    itemsWithEpg.add(new ChannelItem(variationId, videoId, videoUrl, videoGroup, isFavorite, sequence, videoDescription, videoEpg, isPremium, category));
                }
            }
            long processLoopMs = (System.nanoTime() - timeStart) / 1_000_000;

            int totalItemsBeforeFilter = itemsWithEpg.size();
            timeStart = System.nanoTime();
            if (group == null || group.length() == 0 || group.equals("Todos")) {
                // No filtering
            } else if (group.equals("Favoritos")) {
                ArrayList temp = new ArrayList<>();
                for (Object channelItem : itemsWithEpg) {
                    ChannelItem item = (ChannelItem) channelItem;
                    if (item.isFavorite) {
                        temp.add(item);
                    }
                }
                itemsWithEpg = CollectionsKt.toList(temp);
            } else {
                ArrayList temp = new ArrayList<>();
                for (Object channelItem : itemsWithEpg) {
                    ChannelItem item = (ChannelItem) channelItem;
                    if (item.group.equals(group)) {
                        temp.add(item);
                    }
                }
                itemsWithEpg = CollectionsKt.toList(temp);
            }
            long filterGroupMs = (System.nanoTime() - timeStart) / 1_000_000;

            long totalMethodMs = (System.nanoTime() - branchStart) / 1_000_000;
            // Each percentage is that stage's share of totalMethodMs, guarded against division by
            // zero; e.g. channelsMs 30 of totalMethodMs 120 logs 25%. Each share is rounded down
            // on its own, so the shares need not add up to 100.
            Logger.logInfo(String.format(Locale.US,
                "[EPG_PERFORMANCE] requestChannels:\n" +
                "  Total: %dms | Canais: %d | Listas: %d | Enabled: %d\n" +
                "  ├─ requestChannels(): %dms (%d%%) ← API + Parse + Group + EPG\n" +
                "  ├─ getAllFavorite():  %dms (%d%%)\n" +
                "  ├─ Map snapshot:      %dms (%d%%)\n" +
                "  ├─ Set conversion:    %dms (%d%%)\n" +
                "  ├─ Loop build:        %dms (%d%%)\n" +
                "  └─ Filter group:      %dms (%d%%)",
                totalMethodMs, totalItemsBeforeFilter, groupCount, validCount,
                channelsMs, totalMethodMs > 0 ? (int)(channelsMs * 100 / totalMethodMs) : 0,
                favoritesMs, totalMethodMs > 0 ? (int)(favoritesMs * 100 / totalMethodMs) : 0,
                mapCopyMs, totalMethodMs > 0 ? (int)(mapCopyMs * 100 / totalMethodMs) : 0,
                setConversionMs, totalMethodMs > 0 ? (int)(setConversionMs * 100 / totalMethodMs) : 0,
                processLoopMs, totalMethodMs > 0 ? (int)(processLoopMs * 100 / totalMethodMs) : 0,
                filterGroupMs, totalMethodMs > 0 ? (int)(filterGroupMs * 100 / totalMethodMs) : 0
            ));
        }

        // Measured from perfStart, so it covers either branch, including the group-specific
        // loading and the logging.
        long requestChannelsMs = (System.nanoTime() - perfStart) / 1_000_000;

        long buildStart = System.nanoTime();
        // ZoneOffset.of throws if AppConfig.timezoneOffset is not a valid offset id, which would
        // abort the whole load.
        ZoneOffset zoneOffset = ZoneOffset.of(AppConfig.timezoneOffset);
        // Window bounds as epoch milliseconds for the overlap test; comparisons are made on
        // instants, so the offset only affects the displayed times.
        long startMs = startTime.toInstant().toEpochMilli();
        long endMs = endTime.toInstant().toEpochMilli();

        org.threeten.bp.format.DateTimeFormatter hhmmFormatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("HH:mm");
        long currentTimeMs = Clock.nowMillis();
        // A live program is reported only if its displayed end is later than two minutes before
        // now; e.g. at 10:00 one clipped to end at 09:59 is included, but one ending at 09:57 is
        // not.
        long liveThresholdMs = 120_000L;

        for (Iterator channelIterator = itemsWithEpg.iterator(); channelIterator.hasNext(); ) {
            ChannelItem channel = (ChannelItem) channelIterator.next();
            ArrayList<ProgramGuideSchedule> uiPrograms = new ArrayList<>();
            List sourcePrograms = channel.programs;
            String channelCategory = channel.group;
            String itemTitle = channel.title;

            if (!sourcePrograms.isEmpty()) {
                EpgProgram firstProgram = (EpgProgram) sourcePrograms.get(0);
                // If the first program starts before the window, the first program that ends after
                // startTime and also starts before it is replaced, in a copy of the list, by a copy
                // that starts at startTime, so the loop below sees it start exactly at the window
                // edge. The channel's own list and programs stay as they were.
                if (ZonedDateTime.ofInstant(Instant.ofEpochMilli(firstProgram.startDate.getTime()), zoneOffset).isBefore(startTime)) {
                    long startTimeMillis = startTime.toInstant().toEpochMilli();
                    Date startDate = new Date(startTimeMillis);

                    // Takes the first program in list order whose end is after startTime; programs
                    // with a null end are passed over.
                    Iterator programIterator = sourcePrograms.iterator();
                    EpgProgram overlappingProgram = null;
                    while (programIterator.hasNext()) {
                        Object obj = programIterator.next();
                        Date endDate = ((EpgProgram) obj).endDate;
                        if (endDate != null && ZonedDateTime.ofInstant(Instant.ofEpochMilli(endDate.getTime()), zoneOffset).isAfter(startTime)) {
                            overlappingProgram = (EpgProgram) obj;
                            break;
                        }
                    }
                    if (overlappingProgram != null && overlappingProgram.startDate.before(startDate)) {
                        EpgProgram clippedProgram = new EpgProgram(overlappingProgram.id, overlappingProgram.title, overlappingProgram.description,
                                overlappingProgram.category, overlappingProgram.subtitle, startDate, overlappingProgram.endDate);
                        clippedProgram.isLive = overlappingProgram.isLive;
                        sourcePrograms = new ArrayList(sourcePrograms);
                        sourcePrograms.set(sourcePrograms.indexOf(overlappingProgram), clippedProgram);
                    }
                }

                for (Object obj : sourcePrograms) {
                    EpgProgram prog = (EpgProgram) obj;
                    Date progStartDate = prog.startDate;
                    String timeString = prog.subtitle;
                    Date progEndDate = prog.endDate;
                    // Programs missing either date are skipped, so they never reach the grid or
                    // results.
                    if (progStartDate == null || progEndDate == null) continue;

                    long progStartMs = progStartDate.getTime();
                    long progEndMs = progEndDate.getTime();

                    // Half-open overlap test: a program that ends exactly at the window start, or
                    // starts exactly at its end, is left out. E.g. for a 10:00–12:00 window, a
                    // 09:30–10:30 program passes and is shown as 10:00–10:30.
                    if (progEndMs > startMs && progStartMs < endMs) {
                        long displayStartMs = (progStartMs < startMs) ? startMs : progStartMs;
                        long displayEndMs = (progEndMs > endMs) ? endMs : progEndMs;

                        ZonedDateTime displayStartDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(displayStartMs), zoneOffset);
                        ZonedDateTime displayEndDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(displayEndMs), zoneOffset);

                        EpgProgram finalProgram = prog;
                        // A new EpgProgram is built only when clipping changed a bound; unclipped
                        // programs are passed on as they are. The clipped copy does not carry
                        // isLive, but the live check below reads prog, not finalProgram.
                        if (displayStartMs != progStartMs || displayEndMs != progEndMs) {
                            String genreString = prog.category;
                            Date displayStart = new Date(displayStartMs);
                            Date displayEnd = new Date(displayEndMs);
                            finalProgram = new EpgProgram(prog.title, prog.title, prog.description,
                                    genreString, timeString != null ? timeString : "", displayStart, displayEnd);
                        }

                        Intrinsics.checkNotNull(displayStartDateTime);
                        Intrinsics.checkNotNull(displayEndDateTime);
                        ProgramGuideSchedule uiProgram = repository.buildProgramItem(channel, finalProgram,
                                displayStartDateTime, displayEndDateTime, channel.isPremium);

                        // Judged by the clipped end, so a live program that runs past the window
                        // is measured against the window end.
                        if (prog.isLive && displayEndMs > currentTimeMs - liveThresholdMs) {
                            // Formats the clipped times at the configured offset, e.g. "20:00 às
                            // 21:30".
                            String timeRange = hhmmFormatter.format(displayStartDateTime) + " às " + hhmmFormatter.format(displayEndDateTime);
                            String channelKey = channel.key;
                            if (timeString == null) timeString = "";
                            ScheduleEntry schedule = new ScheduleEntry(channelKey, timeString, channel.url,
                                    prog.title, prog.category, prog.description, timeRange, channel.description,
                                    displayStartDateTime, displayEndDateTime);
                            results.add(schedule);
                        }
                        uiPrograms.add(uiProgram);
                    }
                }
            } else {
                // A channel with no programs gets one placeholder spanning the whole window. An
                // empty title becomes the display name in the 24H group and "Sem informação" in
                // any other group.
                if (itemTitle.length() <= 0) {
                    itemTitle = Intrinsics.areEqual(group, "Canais 24H")
                        ? String.valueOf(channel.displayName)
                        : "Sem informação";
                }
                // Placeholder ids are random in [0, 100000), so two placeholders can share an id.
                String noInfoProgramId = String.valueOf(kotlin.random.Random.Default.nextLong(100000L));
                EpgProgram noInfoProgram = new EpgProgram(noInfoProgramId, itemTitle, "Não há informação para este horário",
                        channelCategory, null, null);
                ProgramGuideSchedule placeholder = repository.buildProgramItem(channel, noInfoProgram,
                        startTime, endTime, channel.isPremium);
                uiPrograms.add(placeholder);
            }

            // Empty when a channel has programs but none of them overlap the window; such a
            // channel is stored with an empty list and gets no filler at all.
            if (!uiPrograms.isEmpty()) {
                ZoneOffset fillZoneOffset = ZoneOffset.of(AppConfig.timezoneOffset);
                // The gap walk below compares each item's start with the previous item's end, so
                // the result depends on the order BadgePriorityComparator(12) produces.
                List sortedPrograms = CollectionsKt.sortedWith(uiPrograms,
                    new BadgePriorityComparator(12));

                uiPrograms = new ArrayList<>();
                // The cursor marks the end of the last item emitted and starts at the window
                // start.
                ZonedDateTime currentFillTime = startTime;

                for (Object sortedProg : sortedPrograms) {
                    ProgramGuideSchedule sortedProgItem = (ProgramGuideSchedule) sortedProg;
                    long sortedProgStartMs = sortedProgItem.startsAtMillis;
                    ZonedDateTime sortedStartDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(sortedProgStartMs), fillZoneOffset);

                    long currentFillTimeMs = currentFillTime.toInstant().toEpochMilli();
                    long gapMs = sortedProgStartMs - currentFillTimeMs;
                    long fiveMinutesMs = 5L * 60L * 1000L;

                    // Gaps of five minutes or less stay open, and longer ones get a "Sem EPG"
                    // filler from the cursor to the next start. E.g. previous end 10:00 and next
                    // start 10:20 give gapMs 1,200,000, which is more than 300,000, so a 20-minute
                    // filler is inserted. Overlapping items give a negative gap and no filler.
                    if (gapMs > fiveMinutesMs) {
                        long gapId = kotlin.random.Random.Default.nextLong(100000L);
                        String gapProgramId = String.valueOf(gapId);
                        String gapProgramName = "Sem EPG";
                        String gapProgramDesc = repository.getString(R.string.epg_program_not_available);
                        Date gapStart = new Date(currentFillTimeMs);
                        Date endDate = new Date(sortedProgStartMs);
                        EpgProgram gapProgram = new EpgProgram(gapProgramId, gapProgramName, gapProgramDesc,
                                channelCategory, gapStart, endDate);

                        Intrinsics.checkNotNull(sortedStartDateTime);
                        ProgramGuideSchedule gapPlaceholder = repository.buildProgramItem(channel, gapProgram,
                                currentFillTime, sortedStartDateTime, channel.isPremium);
                        uiPrograms.add(gapPlaceholder);
                    }
                    uiPrograms.add(sortedProgItem);
                    // The cursor moves to this item's end, not to the latest end seen so far.
                    currentFillTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(sortedProgItem.endsAtMillis), fillZoneOffset);
                    Intrinsics.checkNotNullExpressionValue(currentFillTime, "ofInstant(...)");
                }

                long finalFillTimeMs = currentFillTime.toInstant().toEpochMilli();
                long endTimeMs = endTime.toInstant().toEpochMilli();
                long finalGapMs = endTimeMs - finalFillTimeMs;
                long fiveMinutesMs = 5L * 60L * 1000L;

                // Same five-minute rule at the tail: a longer gap up to endTime gets a "Sem
                // informação" filler with the same not-available description as the inner gaps.
                if (finalGapMs > fiveMinutesMs) {
                    long finalGapId = kotlin.random.Random.Default.nextLong(100000L);
                    String finalGapProgramId = String.valueOf(finalGapId);
                    String finalGapProgramName = "Sem informação";
                    String finalGapProgramDesc = repository.getString(R.string.epg_program_not_available);
                    Date gapStart = new Date(finalFillTimeMs);
                    Date endDate = new Date(endTimeMs);
                    EpgProgram finalGapProgram = new EpgProgram(finalGapProgramId, finalGapProgramName,
                            finalGapProgramDesc, channelCategory, gapStart, endDate);
                    ProgramGuideSchedule finalGapPlaceholder = repository.buildProgramItem(channel, finalGapProgram,
                            currentFillTime, endTime, channel.isPremium);
                    uiPrograms.add(finalGapPlaceholder);
                }
            }

            // Keyed by channel.key, so a later channel with the same key replaces the earlier
            // channel's list.
            allProgramsMap.put(channel.key, uiPrograms);
        }

        long buildTimeMs = (System.nanoTime() - buildStart) / 1_000_000;

        long sortStart = System.nanoTime();
        // Channels are ordered by a CompositeComparator wrapping BadgePriorityComparator(14); the
        // time this sort takes is the third timing figure.
        BadgePriorityComparator titleComparator = new BadgePriorityComparator(14);
        List sortedItems = CollectionsKt.sortedWith(itemsWithEpg,
            new CompositeComparator(titleComparator, 0));
        long sortTimeMs = (System.nanoTime() - sortStart) / 1_000_000;

        // All three figures are whole milliseconds: channel loading and filtering, schedule
        // building, and channel sorting.
        Triple performanceData = new Triple(requestChannelsMs, buildTimeMs, sortTimeMs);
        return new Triple(sortedItems, allProgramsMap, performanceData);
    }
}
