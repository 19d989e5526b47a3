/*
 * Shows a TV sports guide. Events loaded by a background task are grouped into competitions, then
 * narrowed to a date window (today, tomorrow or the next seven days) and an optional competition,
 * and sorted into the event list. loadData starts the request and sets isLoading. onEventsLoaded
 * or onLoadFailed clear it and call setDateFilter, which recounts competitions, refreshes their
 * adapter and runs applyFilters. allEvents, competitions and filteredEvents are the shared state
 * these methods read and replace. View and adapter fields are nulled in onDestroyView, and the
 * methods here check them for null before use.
 */
package com.melratec.ttv.fragments;

import app.core.BaseFragment;
import app.core.BackgroundApiTask;
import app.core.CompetitionAdapter;
import app.core.CompositeComparator;
import app.core.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import app.core.FilterClickListener;
import app.core.ItemSelectListener;
import kotlin.collections.CollectionsKt;
import app.core.ListingAdapter;
import app.core.Logger;
import app.core.NavigationListener;
import app.core.RefreshRunnable;
import app.core.LogTask;
import app.core.SortKeySelector;
import app.core.SportsEventAdapter;
import app.core.ShowRunnable;
import app.core.Strings;
import app.core.SwitchLambda;
import app.core.TVEventListener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.R;
import com.melratec.ttv.models.SportsCompetition;
import com.melratec.ttv.models.SportsEvent;
import com.melratec.ttv.models.Streaming;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;

public final class SportsFragment extends BaseFragment implements NavigationListener {
    /**
     * Every event from the last successful load; it starts as an empty list and is replaced in
     * onEventsLoaded.
     */
    public List allEvents;
    public RecyclerView competitionsRecycler;
    public CompetitionAdapter competitionAdapter;
    public RecyclerView eventsRecycler;
    public SportsEventAdapter eventAdapter;
    public RecyclerView newsRecycler;
    public ListingAdapter newsAdapter;
    public View newsSection;
    public View epgSection;
    public Button todayButton;
    public Button tomorrowButton;
    public Button weekButton;
    public AppCompatTextView noContentText;
    public ProgressBar loadingProgress;
    public AppCompatTextView eventsCountText;
    /**
     * Current date window. applyFilters and updateCompetitionCounts switch on it, and
     * updateFilterButtons colours the three buttons from it.
     */
    public DateFilter dateFilter = DateFilter.TODAY;
    /**
     * Null means no competition filter. Otherwise it is compared with SportsCompetition ids, which
     * onEventsLoaded sets to the competition name.
     */
    public String selectedCompetitionId;
    /**
     * The date-filtered, competition-filtered and sorted list last given to eventAdapter.
     */
    public List filteredEvents;
    /**
     * Declared as Object but holds a List of SportsCompetition; applyFilters, setDateFilter and
     * updateCompetitionCounts cast it.
     */
    public Object competitions;
    /**
     * Guards loadData against overlapping requests; loadData sets it, and it is cleared only by
     * onEventsLoaded and onLoadFailed.
     */
    public boolean isLoading = false;
    /**
     * Bound to the main looper, so refreshRunnable always runs on the UI thread; onDestroyView,
     * onPause and onBack remove it so it stops with the fragment.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted to handler in onResume and removed in onPause, onBack and onDestroyView.
     */
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(this, 20);

    /**
     * All three lists start empty, so filters and counts can run before the first load returns.
     */
    public SportsFragment() {
        EmptyList emptyList = EmptyList.INSTANCE;
        this.allEvents = emptyList;
        this.filteredEvents = emptyList;
        this.competitions = emptyList;
    }

    /**
     * Compares Calendar fields 1 (YEAR) and 6 (DAY_OF_YEAR) in the default time zone and ignores
     * the time. 23:30 on one day and 00:10 the next are different days; 00:10 and 23:59 on the
     * same date are equal.
     */
    public static boolean isSameDay(Date date, Date date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar.get(1) == calendar2.get(1) && calendar.get(6) == calendar2.get(6);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sports, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The refresh stops before the views go. The fields are then nulled, so later calls skip
        // them through their null checks.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.competitionsRecycler = null;
        this.eventsRecycler = null;
        this.newsRecycler = null;
        this.competitionAdapter = null;
        this.eventAdapter = null;
        this.newsAdapter = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logInfo("SportsFragment: onResume - Reloading sports data...");
        // loadData ignores the call while an earlier load is still running, so calling it here and
        // from onViewCreated never starts two requests at once.
        loadData();
        // post runs the runnable on a later main-loop pass, after loadData has already been
        // called.
        this.handler.post(this.refreshRunnable);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.newsSection = view.findViewById(R.id.news_section);
        this.epgSection = view.findViewById(R.id.epg_section);
        this.competitionsRecycler = (RecyclerView) view.findViewById(R.id.recycler_competitions);
        this.eventsRecycler = (RecyclerView) view.findViewById(R.id.recycler_events);
        this.newsRecycler = (RecyclerView) view.findViewById(R.id.recycler_news);
        this.todayButton = (Button) view.findViewById(R.id.btn_filter_today);
        this.tomorrowButton = (Button) view.findViewById(R.id.btn_filter_tomorrow);
        this.weekButton = (Button) view.findViewById(R.id.btn_filter_week);
        this.noContentText = (AppCompatTextView) view.findViewById(R.id.sports_no_content);
        this.loadingProgress = (ProgressBar) view.findViewById(R.id.sports_loading);
        this.eventsCountText = (AppCompatTextView) view.findViewById(R.id.sports_events_count);
        // The news section is hidden on every view creation, though its recycler is still set up
        // below.
        View view2 = this.newsSection;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        // 80 dp in pixels: with density 2.0 the EPG section gets 160 px left and right and keeps
        // its top and bottom padding.
        int padding = (int) (80 * getResources().getDisplayMetrics().density);
        View view3 = this.epgSection;
        if (view3 != null) {
            int paddingTop = view3.getPaddingTop();
            View view4 = this.epgSection;
            view3.setPadding(padding, paddingTop, padding, view4 != null ? view4.getPaddingBottom() : 0);
        }
        Logger.logInfo("Sports news section visibility: HIDDEN");
        RecyclerView recyclerView = this.competitionsRecycler;
        if (recyclerView != null) {
            recyclerView.getContext();
            // Orientation 0 makes the competition strip scroll horizontally.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
            this.competitionAdapter = new CompetitionAdapter(EmptyList.INSTANCE, new ItemSelectListener(this, 0));
            recyclerView.setAdapter(this.competitionAdapter);
            recyclerView.setFocusable(true);
            // 262144 is FOCUS_AFTER_DESCENDANTS: the list takes focus itself only when no item
            // does.
            recyclerView.setDescendantFocusability(262144);
        }
        RecyclerView recyclerView2 = this.eventsRecycler;
        if (recyclerView2 != null) {
            recyclerView2.getContext();
            // The event list scrolls vertically (orientation 1); its listener uses id 1, while the
            // competition list uses id 0.
            recyclerView2.setLayoutManager(new LinearLayoutManager(recyclerView2.getContext(), 1, false));
            this.eventAdapter = new SportsEventAdapter(EmptyList.INSTANCE, new ItemSelectListener(this, 1));
            recyclerView2.setAdapter(this.eventAdapter);
            recyclerView2.setFocusable(true);
            recyclerView2.setDescendantFocusability(262144);
        }
        RecyclerView recyclerView3 = this.newsRecycler;
        if (recyclerView3 != null) {
            recyclerView3.getContext();
            recyclerView3.setLayoutManager(new LinearLayoutManager(recyclerView3.getContext(), 1, false));
            // The news adapter gets SwitchLambda 4 and no data; nothing here fills it.
            this.newsAdapter = new ListingAdapter(EmptyList.INSTANCE, new SwitchLambda(4));
            recyclerView3.setAdapter(this.newsAdapter);
            recyclerView3.setFocusable(true);
            recyclerView3.setDescendantFocusability(262144);
        }
        View view5 = this.todayButton;
        if (view5 != null) {
            // Each date button gets a FilterClickListener with its own id, 0 to 2, in the order
            // today, tomorrow, week.
            view5.setOnClickListener(new FilterClickListener(this, 0));
        }
        View view6 = this.tomorrowButton;
        if (view6 != null) {
            view6.setOnClickListener(new FilterClickListener(this, 1));
        }
        View view7 = this.weekButton;
        if (view7 != null) {
            view7.setOnClickListener(new FilterClickListener(this, 2));
        }
        // Colours the buttons for the current filter, TODAY by default, before the first load.
        updateFilterButtons();
        loadData();
    }

    public final void applyFilters() {
        String str;
        Object obj;
        List<SportsEvent> filteredEvents;
        // Window bounds: time is now, time2 is now plus one day, and time3 is now plus seven days.
        // Field 5 is the day of month, raised by 1 and then 6.
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        calendar.add(5, 1);
        Date time2 = calendar.getTime();
        calendar.add(5, 6);
        Date time3 = calendar.getTime();
        switch (this.dateFilter) {
            // TODAY and TOMORROW match by calendar day, so an event earlier today that has already
            // started still counts. Events with no start time are dropped by every filter.
            case TODAY:
                List<SportsEvent> allEvents = this.allEvents;
                ArrayList arrayList = new ArrayList();
                for (SportsEvent sportsEvent : allEvents) {
                    Date startTime = sportsEvent.getStartTime();
                    if (startTime != null) {
                        if (isSameDay(startTime, time)) {
                            arrayList.add(sportsEvent);
                        }
                    }
                }
                filteredEvents = arrayList;
                break;
            case TOMORROW:
                List<SportsEvent> allEvents2 = this.allEvents;
                ArrayList arrayList2 = new ArrayList();
                for (SportsEvent sportsEvent2 : allEvents2) {
                    Date startTime2 = sportsEvent2.getStartTime();
                    if (startTime2 != null) {
                        if (isSameDay(startTime2, time2)) {
                            arrayList2.add(sportsEvent2);
                        }
                    }
                }
                filteredEvents = arrayList2;
                break;
            // WEEK compares exact instants with strict after/before. At Monday 10:00, an event on
            // Monday at 09:00 is left out, though TODAY shows it; next Monday 09:59 is in, and
            // 10:01 is out.
            case WEEK:
                List<SportsEvent> allEvents3 = this.allEvents;
                ArrayList arrayList3 = new ArrayList();
                for (SportsEvent sportsEvent3 : allEvents3) {
                    Date startTime3 = sportsEvent3.getStartTime();
                    if (startTime3 != null && startTime3.after(time) && startTime3.before(time3)) {
                        arrayList3.add(sportsEvent3);
                    }
                }
                filteredEvents = arrayList3;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The selected id is looked up in competitions, and its name is compared
        // case-insensitively with each event's competition. An id with no match gives an empty
        // name, so only events whose competition is an empty string remain.
        if (this.selectedCompetitionId != null) {
            Iterator it = ((Iterable) this.competitions).iterator();
            while (true) {
                if (it.hasNext()) {
                    obj = it.next();
                    if (Intrinsics.areEqual(((SportsCompetition) obj).getId(), this.selectedCompetitionId)) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            SportsCompetition sportsCompetition = (SportsCompetition) obj;
            if (sportsCompetition == null || (str = sportsCompetition.getName()) == null) {
                str = "";
            }
            ArrayList arrayList4 = new ArrayList();
            for (Object obj2 : filteredEvents) {
                String competition = ((SportsEvent) obj2).getCompetition();
                if (competition != null && competition.equalsIgnoreCase(str)) {
                    arrayList4.add(obj2);
                }
            }
            Logger.logInfo("Filtering by competition: " + str + ", found " + arrayList4.size() + " events");
            filteredEvents = arrayList4;
        }
        // Sorted into a new list with CompositeComparator over SortKeySelector 0. The adapter
        // receives that list and is told the whole data set changed.
        this.filteredEvents = CollectionsKt.sortedWith(filteredEvents, new CompositeComparator(new SortKeySelector(0), 3));
        SportsEventAdapter sportsEventAdapter = this.eventAdapter;
        if (sportsEventAdapter != null) {
            sportsEventAdapter.events = this.filteredEvents;
            sportsEventAdapter.notifyDataSetChanged();
        }
        int size = this.filteredEvents.size();
        AppCompatTextView appCompatTextView = this.eventsCountText;
        if (appCompatTextView != null) {
            // The count badge is hidden at zero rather than showing 0.
            if (size > 0) {
                appCompatTextView.setText(String.valueOf(size));
                appCompatTextView.setVisibility(View.VISIBLE);
            } else {
                appCompatTextView.setVisibility(View.GONE);
            }
        }
        // Empty result: the message depends only on the date filter, not on the competition.
        if (this.filteredEvents.isEmpty()) {
            String str2 = null;
            switch (this.dateFilter) {
                case TODAY:
                    str2 = getString(R.string.sports_no_events_today);
                    break;
                case TOMORROW:
                    str2 = getString(R.string.sports_no_events_tomorrow);
                    break;
                case WEEK:
                    str2 = getString(R.string.sports_no_events_week);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            TextView textView = this.noContentText;
            if (textView != null) {
                textView.setText(str2);
            }
            View view = this.noContentText;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            View view2 = this.eventsRecycler;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
            View view3 = this.noContentText;
            if (view3 != null) {
                view3.setFocusable(true);
            }
            View view4 = this.noContentText;
            if (view4 != null) {
                view4.setFocusableInTouchMode(false);
            }
            View view5 = this.todayButton;
            if (view5 != null) {
                // ShowRunnable 7 is posted on the today button with a 100 ms delay.
                view5.postDelayed(new ShowRunnable(this, 7), 100L);
            }
            String str3 = "[WARNING] " + "No events found for current filters";
            // The warning goes out only while AppConfig.isConnected. Both paths return, so the
            // non-empty steps below never run.
            if (AppConfig.isConnected) {
                new LogTask(str3, 0).execute(new String[0]);
                return;
            }
            return;
        }
        // Non-empty result: undo the empty-state changes, focusability included, and show the
        // list.
        View view6 = this.noContentText;
        if (view6 != null) {
            view6.setVisibility(View.GONE);
        }
        View view7 = this.noContentText;
        if (view7 != null) {
            view7.setFocusable(false);
        }
        View view8 = this.eventsRecycler;
        if (view8 != null) {
            view8.setVisibility(View.VISIBLE);
        }
        Strings.logCount(this.filteredEvents.size(), "Showing ", " events");
    }

    public final void setDateFilter(DateFilter dateFilter) {
        // The filter is stored first because updateFilterButtons, updateCompetitionCounts and
        // applyFilters all read it. Counts are updated before the adapter is notified, so the
        // strip shows the new numbers.
        this.dateFilter = dateFilter;
        updateFilterButtons();
        updateCompetitionCounts();
        CompetitionAdapter competitionAdapter = this.competitionAdapter;
        if (competitionAdapter != null) {
            Object competitions = this.competitions;
            // The same competitions list is handed over, so counts set on its items are what the
            // adapter displays.
            competitionAdapter.competitions = (List) competitions;
            competitionAdapter.onCompetitionsChanged();
            competitionAdapter.notifyDataSetChanged();
        }
        applyFilters();
    }

    public final void loadData() {
        // A second call while a request is running only logs.
        if (this.isLoading) {
            Logger.logInfo("SportsFragment: Already loading data, skipping...");
        } else {
            this.isLoading = true;
            // The spinner shows and the list hides before the task starts;
            // setLoadingVisible(false) on either result path reverses this.
            setLoadingVisible(true);
            new BackgroundApiTask(new TVEventListener(this, 22)).execute();
        }
    }

    /**
     * The sports/v1 events (BackgroundApiTask type 0 through DispatchRunnable 24): keeps them, makes
     * one competition per distinct competition name (id = name, in reply order) and redraws the
     * current date filter.
     */
    public final void onEventsLoaded(List events) {
        this.isLoading = false;
        // The spinner is hidden first; setDateFilter below then decides whether the list or the
        // empty message is shown.
        setLoadingVisible(false);
        this.allEvents = events;
        LinkedHashMap<String, SportsCompetition> byName = new LinkedHashMap<>();
        for (Object item : events) {
            SportsEvent event = (SportsEvent) item;
            String name = event.getCompetition();
            // Competitions are de-duplicated case-insensitively by Locale.ROOT keys, and the first
            // spelling wins: "Serie A" followed by "SERIE A" gives one competition named "Serie
            // A". Events with a null or empty name add none.
            if (name != null && !name.isEmpty() && !byName.containsKey(name.toLowerCase(Locale.ROOT))) {
                // The name is both id and name, which is why applyFilters can find
                // selectedCompetitionId by id and then match events by name. Each one gets
                // category OTHER.
                byName.put(name.toLowerCase(Locale.ROOT), new SportsCompetition(name, name, event.getCompetitionLogo(), SportsCompetition.SportCategory.OTHER));
            }
        }
        // A new list in first-seen order replaces the old competitions, and the counts set on the
        // old objects go with them.
        this.competitions = new ArrayList(byName.values());
        setDateFilter(this.dateFilter);
    }

    /**
     * The request failed or brought no events (DispatchRunnable 25): the events already shown stay,
     * and the current filter is redrawn (its empty message when there are none).
     */
    public final void onLoadFailed(String reason) {
        // Cleared here too, so a later onResume or onReset can start a new request.
        this.isLoading = false;
        setLoadingVisible(false);
        Logger.logWarning("SportsFragment: " + reason);
        setDateFilter(this.dateFilter);
    }

    public final void setLoadingVisible(boolean z) {
        View view = this.loadingProgress;
        if (view != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the spinner and the event list are shown
            // one at a time. applyFilters may hide the list again when nothing matches.
            view.setVisibility(z ? 0 : 8);
        }
        View view2 = this.eventsRecycler;
        if (view2 != null) {
            view2.setVisibility(z ? 8 : 0);
        }
    }

    public final void updateCompetitionCounts() {
        List<SportsEvent> filteredEvents;
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        calendar.add(5, 1);
        Date time2 = calendar.getTime();
        calendar.add(5, 6);
        Date time3 = calendar.getTime();
        // Same date window as applyFilters, but without the competition filter, so each
        // competition counts its events in the window even while another competition is selected.
        switch (this.dateFilter) {
            case TODAY:
                List<SportsEvent> allEvents = this.allEvents;
                ArrayList arrayList = new ArrayList();
                for (SportsEvent sportsEvent : allEvents) {
                    Date startTime = sportsEvent.getStartTime();
                    if (startTime != null) {
                        if (isSameDay(startTime, time)) {
                            arrayList.add(sportsEvent);
                        }
                    }
                }
                filteredEvents = arrayList;
                break;
            case TOMORROW:
                List<SportsEvent> allEvents2 = this.allEvents;
                ArrayList arrayList2 = new ArrayList();
                for (SportsEvent sportsEvent2 : allEvents2) {
                    Date startTime2 = sportsEvent2.getStartTime();
                    if (startTime2 != null) {
                        if (isSameDay(startTime2, time2)) {
                            arrayList2.add(sportsEvent2);
                        }
                    }
                }
                filteredEvents = arrayList2;
                break;
            case WEEK:
                List<SportsEvent> allEvents3 = this.allEvents;
                ArrayList arrayList3 = new ArrayList();
                for (SportsEvent sportsEvent3 : allEvents3) {
                    Date startTime3 = sportsEvent3.getStartTime();
                    if (startTime3 != null && startTime3.after(time) && startTime3.before(time3)) {
                        arrayList3.add(sportsEvent3);
                    }
                }
                filteredEvents = arrayList3;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Counts are written onto the shared SportsCompetition objects; a competition with no
        // matching events gets 0.
        for (SportsCompetition sportsCompetition : (Iterable<SportsCompetition>) this.competitions) {
            List list = filteredEvents;
            int i = 0;
            if (!list.isEmpty()) {
                Iterator it = list.iterator();
                int i2 = 0;
                while (it.hasNext()) {
                    String competition = ((SportsEvent) it.next()).getCompetition();
                    if (competition != null && competition.equalsIgnoreCase(sportsCompetition.getName())) {
                        i2++;
                        // The negative check only trips if the int count wraps past
                        // Integer.MAX_VALUE.
                        if (i2 < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                i = i2;
            }
            sportsCompetition.setEventsCount(i);
        }
        Logger.logInfo("Competition counts updated for filter: " + this.dateFilter);
    }

    public final void updateFilterButtons() {
        Context w = getContext();
        // Without a context both colours fall back to 0, so every button gets the same colour.
        int color = w != null ? w.getColor(R.color.pallet_charcoal) : 0;
        Context w2 = getContext();
        int color2 = w2 != null ? w2.getColor(R.color.gray_dark) : 0;
        View view = this.todayButton;
        if (view != null) {
            // The active filter's button gets pallet_charcoal, and the others get gray_dark.
            view.setBackgroundColor(this.dateFilter == DateFilter.TODAY ? color : color2);
        }
        View view2 = this.tomorrowButton;
        if (view2 != null) {
            view2.setBackgroundColor(this.dateFilter == DateFilter.TOMORROW ? color : color2);
        }
        View view3 = this.weekButton;
        if (view3 != null) {
            // color2 is overwritten for the week button only after the other two buttons have been
            // coloured.
            if (this.dateFilter == DateFilter.WEEK) {
                color2 = color;
            }
            view3.setBackgroundColor(color2);
        }
    }

    @Override
    public final void onKeyDown(Integer num, KeyEvent event) {
    }

    @Override
    public final void onKeyUp(Integer num, KeyEvent event) {
    }

    @Override
    public final void onStateChanged(NavigationManager.State newState) {
    }

    @Override
    public final void onBack() {
        // Leaving through back stops the refresh, as onPause does.
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    @Override
    public final void onReset() {
        // Focus returns to the today button, and a reload starts unless one is already running.
        View view = this.todayButton;
        if (view != null) {
            view.requestFocus();
        }
        if (!this.isLoading) {
            loadData();
        }
    }

    @Override
    public final Streaming getStreaming() {
        // Returns a new Streaming tagged "sports" on each call.
        return new Streaming("sports");
    }

    /**
     * The three date windows used by applyFilters and updateCompetitionCounts; TODAY is the field
     * default.
     */
    public enum DateFilter {
        TODAY,
        TOMORROW,
        WEEK
    }
}
