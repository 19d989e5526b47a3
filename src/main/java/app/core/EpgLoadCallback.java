/*
 * Finishes an EPG load on the fragment. invoke receives a Triple of channel items, a grouped map
 * and a Triple of background timings, and pushes them into the EpgFragment in a fixed order: data,
 * distinct channel list, highlight, state, scroll. On a non-empty result it also replaces the
 * fragment's pending periodic refresh. When asked, it compares channel groups against the groups
 * captured before the load to announce new entries. It ends by logging a timing breakdown and
 * clearing the fragment's epgBusy flag under its epgLock.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.melratec.ttv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;
import kotlin.jvm.functions.Function0;

public final class EpgLoadCallback implements Function1
{
    public final EpgFragment controller;
    public final LocalDate date;
    /**
     * Channel list installed as the fragment's highlightedChannels during invoke.
     */
    public final ArrayList channels;
    public final boolean checkUpdates;
    /**
     * Groups as they stood before this load, keyed like controller.channelVariations; null skips
     * the new-channel comparison.
     */
    public final Map previousGroups;
    /**
     * A System.nanoTime() reading taken before the load; the report measures the whole load from
     * it, background work included.
     */
    public final long startTime;

    /**
     * One handler on the main looper shared by all instances; each fragment's refresh is told
     * apart by using the fragment itself as the message token.
     */
    private static final Handler REFRESH_HANDLER = new Handler(Looper.getMainLooper());

    public EpgLoadCallback(EpgFragment controller, LocalDate date, ArrayList channels, boolean checkUpdates, LinkedHashMap previousGroups, long startTime)
    {
        this.controller = controller;
        this.date = date;
        this.channels = channels;
        this.checkUpdates = checkUpdates;
        this.previousGroups = previousGroups;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke(Object obj)
    {
        long highlightTime;
        long setStateTime;
        long autoScrollTime;

        EpgFragment controller = this.controller;
        LocalDate date = this.date;
        ArrayList channels = this.channels;
        boolean checkUpdates = this.checkUpdates;
        Map previousGroups = this.previousGroups;
        long startTime = this.startTime;
        // The argument must be a Triple; any other type fails the cast with ClassCastException
        // before the fragment is touched.
        Triple result = (Triple) obj;
        Function0 logTag = EpgFragment.sharedCallback;
        List data = (List) result.getFirst();
        Map groupedTvgChannelHomologated = (Map) result.getSecond();
        Triple backgroundMetrics = (Triple) result.getThird();
        // Background timings are treated as milliseconds: they are summed and formatted as ms
        // alongside the values measured here.
        long buildChannelsMs = ((Number) backgroundMetrics.getFirst()).longValue();
        long scheduleLoopMs = ((Number) backgroundMetrics.getSecond()).longValue();
        long sortMs = ((Number) backgroundMetrics.getThird()).longValue();

        long totalUpdateContentTime = System.nanoTime();

        long startCd = System.nanoTime();
        controller.setData(data, groupedTvgChannelHomologated, date);
        long cdTimeNanos = System.nanoTime() - startCd;
        // Nanoseconds become whole milliseconds by truncation, so 2,999,999 ns is reported as 2
        // ms.
        long cdTime2 = cdTimeNanos / 1_000_000L;

        long startDedupe = System.nanoTime();
        try
        {
            // The distinct channel list is only built once; errors here are ignored.
            if (controller.distinctChannels == null || controller.distinctChannels.isEmpty())
            {
                // HashSet.add returns false for a key seen before, so only the first item per key
                // survives, in input order: keys A, B, A give A, B. updateGroups runs only when
                // the list is rebuilt here, and the time of this whole block is what the report
                // shows as updateGroups().
                HashSet seenIds = new HashSet();
                try
                {
                    ArrayList filtered = new ArrayList();
                    Iterator it = data.iterator();
                    while(it.hasNext())
                    {
                        ChannelItem channel = (ChannelItem)it.next();
                        if(seenIds.add(channel.key))
                            filtered.add(channel);
                    }
                    controller.distinctChannels = filtered;
                    controller.updateGroups(controller.getGroups());
                }
                catch (Exception ignored)
                {
                }
            }
        }
        catch (Exception ignored)
        {
        }
        long dedupeTimeNanos = System.nanoTime() - startDedupe;
        long dedupeTime = dedupeTimeNanos / 1_000_000L;

        long startHighlight = System.nanoTime();
        // The channel list from this load replaces the fragment's highlight set before
        // setHighlight() runs.
        controller.highlightedChannels = channels;
        controller.setHighlight();
        long highlightTimeNanos = System.nanoTime() - startHighlight;
        highlightTime = highlightTimeNanos / 1_000_000L;

        long startSetState = System.nanoTime();
        // A load counts as successful only when both the item list and the grouped map are
        // non-empty. If either is empty, the no-channels message is shown instead, with no scroll
        // and no refresh scheduled.
        if (!data.isEmpty() && !groupedTvgChannelHomologated.isEmpty())
        {
            controller.setState(LoadedState.INSTANCE);
            long setStateTimeNanos = System.nanoTime() - startSetState;
            setStateTime = setStateTimeNanos / 1_000_000L;

            long startScroll = System.nanoTime();
            String idChannel;
            // currentChannelId must not be null. A non-empty id scrolls to that channel, while an
            // empty one leaves the position to autoScroll(null).
            if (controller.currentChannelId.length() > 0)
            {
                idChannel = controller.currentChannelId;
                controller.scrollToChannel(idChannel);
            }
            else
            {
                controller.autoScroll(null);
            }

            long scrollTimeNanos = System.nanoTime() - startScroll;
            autoScrollTime = scrollTimeNanos / 1_000_000L;

            Logger.logInfo("scheduleNextRefresh");
            // Every successful load replaces this fragment's pending refresh with one 5 hours
            // (18,000,000 ms) later on the main looper.
            long BACKGROUND_UPDATE_INTERVAL_MS = TimeUnit.HOURS.toMillis(5L);
            REFRESH_HANDLER.removeCallbacksAndMessages(controller);
            // The fragment is the token of the posted task, so the removal above clears only this
            // fragment's earlier refresh. postAtTime uses the uptime clock, which does not advance
            // during deep sleep, so the five hours count awake time.
            REFRESH_HANDLER.postAtTime((Runnable)(new EpgTask(controller, 1)), controller, SystemClock.uptimeMillis() + BACKGROUND_UPDATE_INTERVAL_MS);
            // The comparison runs only when the caller asked for it, supplied the previous groups,
            // and the fragment has channelVariations.
            if (checkUpdates && previousGroups != null)
            {
                LinkedHashMap channelVariations = controller.channelVariations;
                if (channelVariations != null)
                {
                    try
                    {
                        ArrayList newChannels = new ArrayList();
                        // Builds the list of new names. A key missing from previousGroups is added
                        // as the key itself. For a known key, each variation's item name is added
                        // unless the previous list for that key already holds an item with the
                        // same name, and an empty previous list adds every variation. Example:
                        // previous {News:[A,B]} and current {News:[A,C], Sports:[D]} give [C,
                        // Sports] and a toast for 2.
                        Iterator entryIterator = channelVariations.entrySet().iterator();

                        while(entryIterator.hasNext())
                        {
                            Map.Entry entry = (Map.Entry)entryIterator.next();
                            if (previousGroups.containsKey(entry.getKey()))
                            {
                                List variations = (List)entry.getValue();
                                Iterator variationIterator = variations.iterator();

                                while(variationIterator.hasNext())
                                {
                                    TvgChannel channelVariation = (TvgChannel)variationIterator.next();
                                    // Map keys are unique, so this copy holds at most the single
                                    // previous entry whose key equals the current one.
                                    LinkedHashMap previousGroupsOrig = new LinkedHashMap();
                                    Iterator previousIterator = previousGroups.entrySet().iterator();

                                    while(previousIterator.hasNext())
                                    {
                                        Map.Entry entry2 = (Map.Entry)previousIterator.next();
                                        if (Intrinsics.areEqual(entry2.getKey(), entry.getKey()))
                                            previousGroupsOrig.put(entry2.getKey(), entry2.getValue());
                                    }

                                    boolean addChannel = true;
                                    Iterator valuesIterator = previousGroupsOrig.values().iterator();

                                    while(valuesIterator.hasNext())
                                    {
                                        List prevChannels = (List)valuesIterator.next();
                                        if ((prevChannels != null ? 1 : 0) != 0 && prevChannels.isEmpty())
                                        {
                                            addChannel = true;
                                        }
                                        else
                                        {
                                            Iterator prevIterator = prevChannels.iterator();

                                            while(prevIterator.hasNext())
                                            {
                                                TvgChannel prev = (TvgChannel)prevIterator.next();
                                                if (Intrinsics.areEqual(prev.getItemName(), channelVariation.getItemName()))
                                                {
                                                    addChannel = false;
                                                    break;
                                                }

                                                addChannel = true;
                                            }
                                        }

                                        if (addChannel) {
                                            String itemName = channelVariation.getItemName();
                                            newChannels.add(itemName);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                newChannels.add(entry.getKey());
                            }
                        }

                        Iterator newIterator = newChannels.iterator();

                        String category;
                        while(newIterator.hasNext())
                        {
                            category = (String)newIterator.next();
                            // Each new name or key is logged on its own line.
                            Logger.logInfo("================================= ADICIONADO: " + category);
                        }

                        // The toast appears only when something new was found, and shows how many.
                        if (!newChannels.isEmpty())
                            controller.showNewChannelsToast(newChannels.size());


                    }
                    catch (Exception e)
                    {
                        // Any failure during the comparison is rethrown as IllegalStateException
                        // with a checkContainsUpdate: message, so it leaves invoke.
                        String message = "checkContainsUpdate: " + e.getMessage();
                        throw new IllegalStateException(message.toString());
                    }

                }
            }
        }
        else
        {
            controller.setState(new MessageState(controller.resolveString(R.string.epg_no_channels)));
            long setStateTimeNanos = System.nanoTime() - startSetState;
            setStateTime = setStateTimeNanos / 1_000_000L;
            // No scroll happens on this path, so its time is reported as 0.
            autoScrollTime = 0L;
        }

        long totalUpdateContentTimeNanos = System.nanoTime() - totalUpdateContentTime;
        long totalTime = totalUpdateContentTimeNanos / 1_000_000L;
        // startTime was read before the background work, so this span covers the whole load and is
        // the base for the background percentages.
        long totalMeasuredTimeNanos = System.nanoTime() - startTime;
        long totalMeasuredTime = totalMeasuredTimeNanos / 1_000_000L;

        Locale locale = Locale.US;
        Long totalMeasured2 = totalMeasuredTime;
        Integer channelCount = data.size();
        int totalSchedules = 0;
        // The schedule count sums the sizes of every list in the grouped map; each value must be a
        // non-null List.
        Iterator scheduleIterator = groupedTvgChannelHomologated.values().iterator();

        while(scheduleIterator.hasNext())
        {
            List list = (List)scheduleIterator.next();
            totalSchedules += list.size();
        }

        Integer totalSchedules2 = totalSchedules;
        long backgroundTime = buildChannelsMs + scheduleLoopMs + sortMs;
        Long backgroundTime2 = backgroundTime;
        // Percentages are truncated integers and fall back to 0 when the base is 0 ms. Background
        // parts are shares of the whole load, and the steps timed here are shares of this method's
        // time. For example, 300 ms of background out of 400 ms total gives 75, and 1 ms out of 3
        // ms gives 33.
        Integer backgroundPercent = totalMeasuredTime > 0L ? (int) (backgroundTime * 100L / totalMeasuredTime) : 0;
        Long buildChannels2 = buildChannelsMs;
        Integer buildChannelsPercent = totalMeasuredTime > 0L ? (int) (buildChannelsMs * 100L / totalMeasuredTime) : 0;
        Long scheduleLoop2 = scheduleLoopMs;
        Integer scheduleLoopPercent = totalMeasuredTime > 0L ? (int) (scheduleLoopMs * 100L / totalMeasuredTime) : 0;
        Long sort2 = sortMs;
        Integer sortPercent = totalMeasuredTime > 0L ? (int) (sortMs * 100L / totalMeasuredTime) : 0;
        Long total2 = totalTime;
        Integer mainPercent = totalMeasuredTime > 0L ? (int) (totalTime * 100L / totalMeasuredTime) : 0;
        Long cd2 = cdTime2;
        Integer cdPercent = totalTime > 0L ? (int) (cdTime2 * 100L / totalTime) : 0;

        long dedupeTime2 = dedupeTime;
        Integer dedupePercent = totalTime > 0L ? (int) (dedupeTime * 100L / totalTime) : 0;
        Long highlightTime2 = highlightTime;
        Integer highlightPercent = totalTime > 0L ? (int) (highlightTime * 100L / totalTime) : 0;
        Long setStateTime2 = setStateTime;
        Integer setStatePercent = totalTime > 0L ? (int) (setStateTime * 100L / totalTime) : 0;
        Long autoScrollTime2 = autoScrollTime;
        int autoScrollPercent = totalTime > 0L ? (int) (autoScrollTime * 100L / totalTime) : 0;


        // Locale.US keeps the digits ASCII whatever the device locale is. The 23 arguments must
        // stay in the order of the 23 placeholders.
        String str = String.format(locale, "[EPG_PERFORMANCE] EPG carregado:\n" +
                "  Total: %dms | Canais: %d | Schedules: %d\n" +
                "  \u250c\u2500 Background Thread: %dms (%d%%)\n" +
                "  \u2502  \u251c\u2500 Build Channels:  %dms (%d%%)\n" +
                "  \u2502  \u251c\u2500 Schedule Loop:   %dms (%d%%)\n" +
                "  \u2502  \u2514\u2500 Sort:            %dms (%d%%)\n" +
                "  \u2514\u2500 Main Thread:        %dms (%d%%)\n" +
                "     \u251c\u2500 setData():       %dms (%d%%)\n" +
                "     \u251c\u2500 updateGroups():  %dms (%d%%)\n" +
                "     \u251c\u2500 setHighlight():  %dms (%d%%)\n" +
                "     \u251c\u2500 setState():      %dms (%d%%)\n" +
                "     \u2514\u2500 autoScroll():    %dms (%d%%)",  new Object[]{
                totalMeasured2, channelCount, totalSchedules2, backgroundTime2,
                backgroundPercent, buildChannels2, buildChannelsPercent,
                scheduleLoop2, scheduleLoopPercent, sort2,
                sortPercent, total2, mainPercent, cd2, cdPercent,
                dedupeTime2, dedupePercent, highlightTime2, highlightPercent,
                setStateTime2, setStatePercent,
                autoScrollTime2, autoScrollPercent
        });
        Logger.logInfo(str);
        // epgBusy is cleared last and under the fragment's lock, so the fragment stays busy until
        // every step above has run. invoke returns Unit as its Function1 result.
        synchronized(controller.epgLock) {
            controller.epgBusy = false;
            return Unit.INSTANCE;
        }
    }
}
