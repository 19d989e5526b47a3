package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.egeniq.androidtvprogramguide.ProgramGuideFragment;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melratec.ttv.MainActivity;
import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.R;
import com.melratec.ttv.exoplayer.features.LiveChannelIntegrator;
import com.melratec.ttv.models.Streaming;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.format.DateTimeFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * The live-TV screen (tab "menu_tv"): loads the channel list (extract, then extract/group "24 HORAS"),
 * then the guide (epg.json), shows the groups and their channels, and plays the chosen channel through
 * the LiveChannelIntegrator. Channels of adult groups ask for the parental PIN once per screen.
 * In FULL guide mode it shows the guide grid instead (channels by programmes under a time row, built
 * off the main thread by ChannelEpgLoader and applied by EpgLoadCallback) with the highlights.
 */
public final class EpgFragment extends ProgramGuideFragment implements Pausable, NavigationListener {
    public static final String GROUP_24H = "24 HORAS";

    /** Set while a live-TV screen exists: refreshes its groups when the hot channels change. */
    public static Function0 sharedCallback;

    public final Object epgLock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler infobarHandler = new Handler(Looper.getMainLooper());
    /** Delay before a selection loads its guide, so fast scrolling loads only the last one. */
    public int infobarDelay = 500;
    public long switchDelayMs = 15000L;
    public Runnable pendingEpgLoad;
    public Runnable pendingLoadRunnable;
    public Runnable deferredRunnable;

    public boolean autoSelectPending;
    public boolean fullscreen;
    public boolean pinUnlocked;
    public boolean autoRestoring;
    public boolean isAutoRestore;
    public boolean epgBusy;
    public boolean extraBackVisible;
    public Object restoreInfo;
    public Object restoreTarget;
    public Object pendingRestore;
    public Callback1 stateListener;
    public PlaybackController playerStateManager;
    public Function0 onOpenSuccess;
    public Function0 onOpenError;

    public String channelId = "";
    public String currentChannelId = "";
    /** Channel to open as soon as the list is grouped (set before the list arrives). */
    public String pendingChannelId;
    public TvgChannel channel;
    public TvgChannel currentChannel = new TvgChannel();
    public TvgChannel bufferedChannel;
    /** The channel played before the current one (long-press back toggles between them). */
    public TvgChannel previousChannel = new TvgChannel();
    public TvgChannel pendingChannel;
    public ArrayList<TvgChannel> channels24h;
    public ArrayList<TvgChannel> filteredChannels;
    public LinkedHashMap<String, List<TvgChannel>> channelVariations;
    /** FULL mode: the channel list as the server sent it (null until ChannelEpgLoader asks for it). */
    public List<TvgChannel> allChannels;
    /** FULL mode: the guide's channels, one per key, and the live programmes shown as highlights. */
    public List distinctChannels;
    public ArrayList highlightedChannels;
    public final Ref.ObjectRef<List<FilterItem>> filterGroups = new Ref.ObjectRef<>();
    /** FULL mode: the group the guide shows (the filter picker's value; null: all). */
    public String guideGroup;
    /** Corner radius of the mini player (PlayerLayoutTask). */
    public float cornerRadiusDp = 8f;
    public final LinkedHashMap epgCache = new LinkedHashMap();
    public long epgCacheTtl = 600000L;
    public String selectedGroup;

    public LiveChannelIntegrator integrator;
    public PlayerView playerView;
    public SurfaceView surfaceView;
    public RelativeLayout playerContainer;
    public View overlayView;
    public final int[] resizeModes = {AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_FILL};
    public int resizeModeIndex;

    public ItemAdapter2 groupAdapter;
    /** The channel list; its selection follows the channel being played. */
    public ItemAdapter2 listener;
    public ItemAdapter2 programAdapter;
    private View listPanel;
    public TextView extraInfoBar;
    private RecyclerView guideList;
    private RecyclerView timeRow;
    private RecyclerView highlights;
    private final GuideAdapter guideAdapter = new GuideAdapter();
    private long guideStart;
    private View.OnLayoutChangeListener headerListener;
    private View timeshiftButton;

    public MainActivity getHostActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        boolean guide = AppConfig.epgMode.isFull();
        View view = inflater.inflate(guide ? R.layout.fragment_epg_guide
                : AppConfig.epgMode.isExtra() ? R.layout.fragment_epg_extra : R.layout.fragment_epg, container, false);
        listPanel = view.findViewById(R.id.epg_list_panel);
        playerContainer = view.findViewById(R.id.player_container);
        playerView = view.findViewById(R.id.player_view);
        surfaceView = view.findViewById(R.id.tvbus_surface);
        extraInfoBar = view.findViewById(R.id.epg_infobar);
        if (guide) {
            guideList = view.findViewById(R.id.programguide_grid);
            guideList.setLayoutManager(new LinearLayoutManager(requireContext()));
            guideList.setAdapter(guideAdapter);
            timeRow = view.findViewById(R.id.programguide_time_row);
            timeRow.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
            timeRow.setAdapter(new ProgramGuideTimeAdapter(getResources(), ZoneOffset.of(AppConfig.timezoneOffset)));
            highlights = view.findViewById(R.id.epg_highlights);
            highlights.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        } else {
            groupAdapter = new ItemAdapter2();
            groupAdapter.optionListener = new GroupListener();
            listener = new ItemAdapter2();
            programAdapter = new ItemAdapter2();
            bindList(view.findViewById(R.id.epg_groups), groupAdapter);
            bindList(view.findViewById(R.id.epg_channels), listener);
            bindList(view.findViewById(R.id.epg_programs), programAdapter);
        }
        view.findViewById(R.id.refresh_epg).setOnClickListener(new ActionClickListener(this, 11, view));
        timeshiftButton = view.findViewById(R.id.button_timeshift);
        timeshiftButton.setOnClickListener(v -> openTimeshift());
        return view;
    }

    private void bindList(RecyclerView list, ItemAdapter2 adapter) {
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedCallback = () -> {
            mainHandler.post(new EpgTask(this, 9));
            return Unit.INSTANCE;
        };
        // The player's loading text (PlayerStateManager), which LiveChannelPlayer shares.
        playerStateManager = PlayerStateManagerFactory.getOrCreate(requireContext(), playerContainer, "epg_fragment_main");
        ensureIntegrator();
        // The lists lie below the header menu while the header is shown.
        View header = requireActivity().findViewById(R.id.header_toolbar);
        if (header != null) {
            headerListener = (v, l, t, r, b, ol, ot, or, ob) ->
                    listPanel.setPadding(0, v.getVisibility() == View.VISIBLE ? v.getHeight() : 0, 0, 0);
            header.addOnLayoutChangeListener(headerListener);
            headerListener.onLayoutChange(header, 0, 0, 0, 0, 0, 0, 0, 0);
            // So does the stats overlay at the top of the player, wherever the player is.
            View stats = view.findViewById(R.id.stats_nerd);
            if (stats != null) {
                stats.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                    int[] headerAt = new int[2], playerAt = new int[2];
                    header.getLocationInWindow(headerAt);
                    ((View) v.getParent()).getLocationInWindow(playerAt);
                    v.setTranslationY(header.getVisibility() == View.VISIBLE
                            ? Math.max(0, headerAt[1] + header.getHeight() - playerAt[1]) : 0);
                });
            }
        }
        if (guideList != null) {
            epgBusy = false;
            loadGuide(LocalDate.now(ZoneOffset.of(AppConfig.timezoneOffset)), guideGroup != null ? guideGroup : getString(R.string.epg_guide_all), true, false);
        } else {
            grabChannelsLite();
        }
    }

    @Override
    public void onDestroyView() {
        View header = requireActivity().findViewById(R.id.header_toolbar);
        if (header != null) {
            header.removeOnLayoutChangeListener(headerListener);
        }
        sharedCallback = null;
        mainHandler.removeCallbacksAndMessages(null);
        infobarHandler.removeCallbacksAndMessages(null);
        onStateChanged();
        super.onDestroyView();
    }

    /**
     * Lite mode load: the channel list (extract) into a holder, then the "24 HORAS" channels
     * (extract/group), whose loader groups everything and asks for the guide.
     */
    public void grabChannelsLite() {
        long start = System.nanoTime();
        Ref.ObjectRef<Object> holder = new Ref.ObjectRef<>();
        holder.element = new ArrayList<TvgChannel>();
        // Mode 2 extracts channels (the (String, callback) constructor is the guide's mode 4).
        NetworkTask channels = new NetworkTask(2);
        channels.input = "";
        channels.callback = new ChainCallback(new EpgLiteCallback(holder, 0, start), holder, start);
        channels.execute();
    }

    /** Hands the channel list to EpgLiteCallback, then starts the "24 HORAS" request. */
    private final class ChainCallback implements ResultCallback2 {
        private final ResultCallback2 first;
        private final Ref.ObjectRef<Object> holder;
        private final long start;

        ChainCallback(ResultCallback2 first, Ref.ObjectRef<Object> holder, long start) {
            this.first = first;
            this.holder = holder;
            this.start = start;
        }

        @Override
        public void onResult(Boolean success, Object value) {
            first.onResult(success, value);
            NetworkTask group = new NetworkTask(2);
            group.input = GROUP_24H;
            group.callback = new ChannelGroupLoader(holder, EpgFragment.this, System.nanoTime(), start);
            group.execute();
        }
    }

    public void requestRefresh2(boolean force) {
        // The navigator asks right after its (asynchronous) commit: before the view exists,
        // onViewCreated makes that load, so it is not made twice.
        if (!force && getView() == null) {
            return;
        }
        if (guideList != null) {
            // FULL mode: the channels and their guide are asked for again (ChannelEpgLoader).
            allChannels = null;
            loadGuide(selectedDate(), guideGroup != null ? guideGroup : getString(R.string.epg_guide_all), false, false);
        } else {
            grabChannelsLite();
        }
    }

    /** Reloads the guide (epg.json) onto the loaded channels (EpgLiteCallback lists the shown channel's programmes again). */
    public void refreshEpg(boolean force) {
        if (guideList != null) {
            requestRefresh2(true);
            return;
        }
        BackgroundApiTask task = new BackgroundApiTask(8);
        task.target = new EpgLiteCallback(this, 1, System.nanoTime());
        task.execute();
    }

    /**
     * The catch-up list of the playing channel: the channel's guide (NetworkTask mode 4) fills the
     * dialog through TaggedCallback's list branch; a picked programme plays from its start
     * (ActionCallback 3, which closes DialogManager's dialog).
     */
    public void openTimeshift() {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_timeshift, null, false);
        new DialogManager(requireContext());
        Dialog shown = DialogManager.Companion.getDialog();
        shown.setContentView(view);
        shown.show();
        LoadingDialog loading = new LoadingDialog(requireContext());
        loading.showMessage("", false);
        AppDialog dialog = new AppDialog(requireContext(), view, currentChannel, this, currentChannel.getName());
        new NetworkTask(currentChannelId, new TaggedCallback(dialog, 10, loading)).execute();
    }

    public void cleanupEpgCache() {
        synchronized (epgCache) {
            epgCache.clear();
        }
    }

    /** Groups of the visible channels, plus "24 HORAS" when it has channels. */
    public void buildGroupList() {
        List<String> groups = new ArrayList<>();
        for (TvgChannel ch : visibleChannels()) {
            if (!groups.contains(ch.getItemGroup())) {
                groups.add(ch.getItemGroup());
            }
        }
        if (channels24h != null && !channels24h.isEmpty() && !groups.contains(GROUP_24H)) {
            groups.add(GROUP_24H);
        }
        if (groupAdapter != null) {
            List<IssueOption> rows = new ArrayList<>();
            for (String group : groups) {
                IssueOption row = new IssueOption(group, null);
                row.title = group;
                rows.add(row);
            }
            groupAdapter.setData(rows);
        }
        if (!groups.isEmpty()) {
            showGroup(selectedGroup != null && groups.contains(selectedGroup) ? selectedGroup : groups.get(0));
        }
    }

    public void refreshHotGroup() {
        buildGroupList();
    }

    /** AppConfig.channelList: the grouped channels, adult groups left out unless enabled. */
    private List<TvgChannel> visibleChannels() {
        List<TvgChannel> result = new ArrayList<>();
        for (Object o : AppConfig.channelList) {
            result.add((TvgChannel) o);
        }
        return result;
    }

    /** Lists the channels of one group. */
    public void showGroup(String group) {
        selectedGroup = group;
        // Rows as EpgItemListener reads them: key = channel id, value = stream, title = name; in
        // "24 HORAS" the title is the channel id (the row shows the name).
        List<IssueOption> rows = new ArrayList<>();
        List<TvgChannel> source = GROUP_24H.equals(group) && channels24h != null ? channels24h : visibleChannels();
        for (TvgChannel ch : source) {
            if (GROUP_24H.equals(group) || group.equals(ch.getItemGroup())) {
                IssueOption row = new IssueOption(ch.getId(), ch.getItemUrl());
                row.title = GROUP_24H.equals(group) ? ch.getId() : ch.getItemName();
                row.description = ch.getItemName();
                rows.add(row);
            }
        }
        if (groupAdapter != null) {
            groupAdapter.setSelected(group);
        }
        if (listener != null) {
            listener.optionListener = new EpgItemListener(group, this);
            listener.setData(rows);
            listener.setSelected(currentChannelId);
        }
    }

    private TvgChannel findChannel(String id) {
        for (TvgChannel ch : visibleChannels()) {
            if (ch.getId() != null && ch.getId().equals(id)) {
                return ch;
            }
        }
        if (channels24h != null) {
            for (TvgChannel ch : channels24h) {
                if (ch.getId() != null && ch.getId().equals(id)) {
                    return ch;
                }
            }
        }
        return null;
    }

    static boolean isAdult(TvgChannel ch) {
        String group = ch.getItemGroup().toUpperCase(Locale.ROOT);
        return group.contains("XXX") || group.contains("ADULTO") || group.contains("+18") || group.contains("ADULT");
    }

    /** Opens a channel chosen in the list: adult channels ask for the PIN first. */
    public void openChannelLite(String id) {
        TvgChannel ch = findChannel(id);
        if (ch == null && filteredChannels == null) {
            // The list has not arrived yet: ChannelGroupLoader opens it once grouped.
            pendingChannelId = id;
            return;
        }
        if (ch != null && isAdult(ch) && !pinUnlocked) {
            askPin(id);
            return;
        }
        selectItem(id);
    }

    public void selectChannel(String id) {
        openChannelLite(id);
    }

    public void playChannel(String id) {
        openChannelLite(id);
    }

    public void openChannelById(String id, String programId, boolean startPlayback) {
        openChannelLite(id);
    }

    public void openEvent(String id, String name, boolean startPlayback) {
        openChannelLite(id);
    }

    /** Plays a channel (after the PIN, when one was needed); the list is not consulted for the PIN. */
    public void selectItem(String id) {
        TvgChannel ch = findChannel(id);
        if (ch == null) {
            Function0 error = onOpenError;
            if (error != null) {
                error.invoke();
            }
            return;
        }
        pendingChannelId = null;
        if (currentChannel != ch && currentChannelId.length() > 0) {
            previousChannel = currentChannel;
        }
        channelId = id;
        currentChannelId = id;
        currentChannel = ch;
        channel = ch;
        if (listener != null) {
            listener.setSelected(id);
        }
        mainHandler.post(new ActionRunnable2(this, id, ch.getItemName(), ch.getItemUrl(), 0));
        // Once the player has taken the channel (AppConfig.ticket), a channel the server blocks
        // is stopped with its notice (LiveChannelTask 5).
        mainHandler.post(() -> {
            if (integrator != null && integrator.channelPlayer != null) {
                new LiveChannelTask(5, integrator.channelPlayer).run();
            }
        });
        showInfobar();
        // A channel with catch-up (toTvg2's timeshift) offers its list.
        if (timeshiftButton != null) {
            timeshiftButton.setVisibility(Boolean.TRUE.equals(ch.premium) ? View.VISIBLE : View.GONE);
        }
        loadChannelEpg(id, ch.getItemGroup());
        Function0 success = onOpenSuccess;
        if (success != null) {
            success.invoke();
        }
    }

    /**
     * PIN of the parental control (currentUser.pin): the answer goes to TaggedCallback 2, which
     * plays the channel and unlocks on a right PIN.
     */
    private void askPin(String id) {
        EditText input = new EditText(requireContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.epg_adult_pin)
                .setView(input)
                .setPositiveButton(R.string.epg_pin_confirm, (d, w) -> {
                    String pin = AppConfig.currentUser != null ? AppConfig.currentUser.getPin() : null;
                    boolean right = pin != null && pin.equals(input.getText().toString());
                    new TaggedCallback(this, 2, new IssueOption(id, null)).onResult(right, null);
                    if (!right) {
                        Toast.makeText(requireContext(), R.string.epg_pin_wrong, Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    /** Plays a "24 HORAS" stream (its URL comes with the list entry). */
    public void selectStream(String url) {
        currentChannel = channel != null ? channel : currentChannel;
        currentChannelId = channelId;
        preCreatePlayer(url);
    }

    public void preCreatePlayer(String url) {
        if (ensureIntegrator()) {
            // EXTRA mode: the channel plays in the box right of the lists until it goes full screen.
            if (AppConfig.epgMode.isExtra() && !fullscreen) {
                setFullscreen(false);
            }
            // Shows or hides the stats overlay (nerd statistics), then pre-creates the player.
            new PlayerActionCallback(this, url, 0).onResult(true, null);
        }
    }

    /** Stops the channel's player (another kind of playback, e.g. catch-up, takes over). */
    public void releasePlayer() {
        if (integrator != null) {
            integrator.stopPreviousMedia();
        }
    }

    /**
     * The integrator exists and has its views and channel player; builds them again when released (the
     * catch-up releases the player, releasePlayer, before it plays the programme on a new one).
     */
    public boolean ensureIntegrator() {
        if (integrator == null && playerView != null && surfaceView != null) {
            integrator = new LiveChannelIntegrator(requireContext(), this);
            LiveChannelIntegrator.setupEpg(integrator, playerView, surfaceView);
            integrator.onStateChanged2 = new EpgCallback(this, 0);
            integrator.onError = new EpgCallback(this, 1);
            integrator.readyCallback = new Action(this, 3);
        } else if (integrator != null && integrator.channelPlayer == null && playerView != null && surfaceView != null) {
            // As the integrator's preCreatePlayer makes a new one.
            integrator.channelPlayer = new LiveChannelPlayer(requireContext(), new PlayerListener(integrator, 1));
            integrator.channelPlayer.initialize(playerView, surfaceView);
        }
        return integrator != null;
    }

    /** Focus comes down from the top menu into the group list. */
    public void focusFromMenu() {
        View groups = getView() != null ? getView().findViewById(R.id.epg_groups) : null;
        if (groups != null) {
            groups.requestFocus();
        }
    }

    public boolean isIntegratorReady() {
        return integrator != null && integrator.channelPlayer != null;
    }

    public boolean isStreaming() {
        return isAdded() && integrator != null && currentChannelId.length() > 0;
    }

    /**
     * The guide of one channel (lite mode: the programmes epg.json put on its first variation),
     * each row "HH:mm às HH:mm" and its title, as the full guide's live entries read.
     */
    public void loadChannelEpg(String id, String group) {
        List<IssueOption> rows = new ArrayList<>();
        List<TvgChannel> variations = channelVariations != null ? channelVariations.get(id) : null;
        if (variations != null && !variations.isEmpty()) {
            DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.of(AppConfig.timezoneOffset));
            for (Object item : variations.get(0).getItems()) {
                EpgProgram program = (EpgProgram) item;
                IssueOption row = new IssueOption(String.valueOf(rows.size()), null);
                row.title = program.title;
                row.description = hhmm.format(DateTimeUtils.toInstant(program.startDate)) + " às "
                        + hhmm.format(DateTimeUtils.toInstant(program.endDate)) + "  " + program.title;
                rows.add(row);
            }
        }
        if (programAdapter != null) {
            programAdapter.optionListener = new EpgItemListener(this, id);
            programAdapter.setData(rows);
        }
    }

    /**
     * The loading text over the player (PlayerStateManager's overlay): shown after the player's
     * container takes it, its text changed while shown; hidden when the channel plays or fails.
     */
    public void setPlaybackPreview(String text, boolean visible) {
        PlaybackController manager = playerStateManager;
        if (manager == null) {
            return;
        }
        if (!visible) {
            manager.cancel(null);
        } else if (manager.loadingView != null) {
            new PlayerLoadingTask(manager, text, PlayerLoadingTask.ACTION_POST_MESSAGE).run();
        } else {
            manager.loadingPending = true;
            mainHandler.post(new PlayerLoadingTask(manager, text, PlayerLoadingTask.ACTION_SHOW_LOADING));
        }
    }

    /** Shows the channel name over the player for a few seconds. */
    public void showInfobar() {
        if (extraInfoBar == null) {
            return;
        }
        extraInfoBar.setText(currentChannel.getItemName());
        extraInfoBar.setVisibility(View.VISIBLE);
        infobarHandler.removeCallbacksAndMessages(null);
        infobarHandler.postDelayed(() -> extraInfoBar.setVisibility(View.GONE), 5000L);
    }

    /** Extra mode: the infobar names the given channel. */
    public void updateExtraInfoBar(String id, String name) {
        if (extraInfoBar != null) {
            extraInfoBar.setText(name);
            extraInfoBar.setVisibility(View.VISIBLE);
        }
    }

    /** MENU on the playing channel opens its options (PlayerActionCallback2 mode 0). */
    @Override
    public void onKeyDown(Integer keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && isStreaming()) {
            boolean favorite = loadFavorites().contains(currentChannel.getId());
            new ChannelConfigDialog(requireContext(), new PlayerActionCallback2(this, 0), favorite).show();
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean value) {
        boolean entering = value && !fullscreen;
        fullscreen = value;
        // EXTRA mode: the player first fills the screen or takes its box (PlayerLayoutTask), whose
        // ScreenModeUpdate then shows the mode.
        if (AppConfig.epgMode.isExtra()) {
            playerContainer.post(new PlayerLayoutTask(playerContainer, !value, requireView(), this));
        } else {
            showScreenMode(value);
        }
        // Full screen goes through the integrator's hook (EpgCallback 0), which puts FULLSCREEN on the
        // tab's navigator, so BACK leaves it (BackPressHandler pops it and hands BASE to onStateChanged).
        // Posted, so a caller that calls the hook itself (the catch-up, PlayerActionCallback) records it once.
        if (entering) {
            mainHandler.post(() -> {
                MainActivity host = getHostActivity();
                if (fullscreen && host != null && integrator != null && integrator.onStateChanged2 != null
                        && host.getNavigation().getNavigator().currentState() != NavigationManager.State.FULLSCREEN) {
                    integrator.onStateChanged2.invoke(Boolean.TRUE);
                }
            });
        }
    }

    /**
     * Full screen hides the lists and the header (as the VOD player's setDetailsMode does) and names the
     * channel in the infobar; back from it, the lists and header come back and the playing channel takes focus.
     */
    public void showScreenMode(boolean value) {
        boolean listsBack = !value && listPanel != null && listPanel.getVisibility() != View.VISIBLE;
        if (listPanel != null) {
            listPanel.setVisibility(value ? View.GONE : View.VISIBLE);
        }
        if (getHostActivity() != null) {
            getHostActivity().setDetailsMode(value);
        }
        if (value) {
            showInfobar();
        } else if (listsBack) {
            // After the lists' layout, which binds the rows again.
            mainHandler.post(this::restoreFocusOnChannel);
        }
    }

    public void focusCurrentChannel() {
        if (listener != null) {
            listener.setSelected(currentChannelId);
        }
    }

    /** Focus on the playing channel's row (or the channel list when the row is not shown). */
    public void restoreFocusOnChannel() {
        RecyclerView channels = getView() != null ? getView().findViewById(R.id.epg_channels) : null;
        for (int i = 0; channels != null && listener != null && i < listener.items.size(); i++) {
            if (listener.items.get(i).key.equals(currentChannelId)) {
                View row = channels.getLayoutManager().findViewByPosition(i);
                (row != null ? row : channels).requestFocus();
                return;
            }
        }
    }

    public void cancelPendingLoad() {
        if (pendingLoadRunnable != null) {
            mainHandler.removeCallbacks(pendingLoadRunnable);
            pendingLoadRunnable = null;
        }
    }

    public void cleanupOverlay() {
        if (overlayView != null && playerContainer != null) {
            playerContainer.removeView(overlayView);
        }
        overlayView = null;
    }

    public void playWelcomeVideo() {
        mainHandler.post(new EpgTask(this, 0));
    }

    /** Adds or removes a favourite channel (favorite_channels), as SettingsHandler does for blocked_channels. */
    public void setFavorite2(String id, boolean favorite) {
        try {
            Logger.logInfo("[SQLITE] --> setFavoriteChannel (" + id + " : " + favorite + ")");
            SQLiteDatabase db = getHostActivity().database.getWritableDatabase();
            if (favorite) {
                ContentValues values = new ContentValues();
                values.put("channel_id", id);
                db.insertWithOnConflict("favorite_channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                db.delete("favorite_channels", "channel_id = ?", new String[]{id});
            }
            db.close();
        } catch (Exception e) {
            Strings.logError("[SQLITE] --> setFavoriteChannel --> ", e.getMessage());
        }
    }

    /** Leaving the tab: the players are released. */
    @Override
    public void onStateChanged() {
        if (integrator != null) {
            integrator.release();
            integrator = null;
        }
    }

    /** Navigation back to BASE leaves fullscreen. */
    public void onStateChanged(NavigationManager.State state) {
        setFullscreen(state == NavigationManager.State.FULLSCREEN);
    }

    /** Leaving the tab: its view goes, and onDestroyView releases the players. */
    @Override
    public void onBack() {
    }

    /** Entering the tab again: the screen keeps its lists, focus and channel. */
    @Override
    public void onReset() {
    }

    @Override
    public void onKeyUp(Integer keyCode, KeyEvent event) {
    }

    /** The live screen shows the app's own header. */
    @Override
    public Streaming getStreaming() {
        return new Streaming("TVX");
    }

    /** The group list: a click lists the group's channels. */
    private final class GroupListener implements ItemEventListener {
        @Override
        public void onItemSelected(Object item) {
        }

        @Override
        public void onItemClick(View view, Object item) {
            showGroup(((IssueOption) item).key);
        }

        @Override
        public void onItemLongClick() {
        }

        @Override
        public void onChannelChanged(TvgChannel channel) {
        }
    }

    /** The stats overlay (nerd statistics) of this screen, taken by PlayerActionCallback 0. */
    public PlayerStatsManager statsManager;

    /**
     * FULL mode: loads the guide of a day for a group (a FilterItem's value) off the main thread
     * (ChannelEpgLoader), from the next half hour boundary before now when the day is today, and
     * applies it here (EpgLoadCallback). One load runs at a time.
     */
    @Override
    public void loadGuide(LocalDate date, String filterValue, boolean scrollToNow, boolean focus) {
        synchronized (epgLock) {
            if (epgBusy) {
                return;
            }
            epgBusy = true;
        }
        currentDate = date;
        ZoneOffset zone = ZoneOffset.of(AppConfig.timezoneOffset);
        ZonedDateTime now = ZonedDateTime.now(zone);
        ZonedDateTime start = date.equals(now.toLocalDate())
                ? now.truncatedTo(ChronoUnit.HOURS).plusMinutes(now.getMinute() < 30 ? 0 : 30) : date.atStartOfDay(zone);
        guideStart = start.toInstant().toEpochMilli();
        ArrayList results = new ArrayList();
        ChannelEpgLoader loader = new ChannelEpgLoader(filterValue, this, start, date.plusDays(1).atStartOfDay(zone), results);
        LinkedHashMap previous = channelVariations != null ? new LinkedHashMap(channelVariations) : null;
        EpgLoadCallback apply = new EpgLoadCallback(this, date, results, previous != null, previous, System.nanoTime());
        new Thread(() -> {
            Object guide = null;
            try {
                guide = loader.call();
            } catch (Exception e) {
                Logger.logError("EpgFragment: FULL_MODE - " + e);
            }
            Object loaded = guide;
            mainHandler.post(() -> {
                if (loaded != null && getView() != null) {
                    apply.invoke(loaded);
                } else {
                    epgBusy = false;
                }
            });
        }).start();
    }

    /** The group picked in the filter picker is the one a refresh loads again. */
    @Override
    public void applyFilter() {
        guideGroup = filterGroups.element.get(selectedFilterIndex).getFilterValue();
    }

    /**
     * FULL mode, on ChannelEpgLoader's thread: the "24 HORAS" list, or the channel list grouped by
     * channel (adult groups only when enabled) with its guide (epg.json) on each channel's first
     * variation, as the lite load's callbacks do.
     */
    @SuppressWarnings("unchecked")
    public void requestChannels2(String group) {
        NetworkTask task = new NetworkTask(2);
        task.input = GROUP_24H.equals(group) ? GROUP_24H : "";
        List<TvgChannel> list = Boolean.TRUE.equals(task.doInBackground(new Object[0])) ? (List<TvgChannel>) task.result : new ArrayList<>();
        if (GROUP_24H.equals(group)) {
            for (TvgChannel ch : list) {
                ch.thumbnail = GROUP_24H;
            }
            channels24h = new ArrayList<>(list);
            return;
        }
        LinkedHashMap<String, List<TvgChannel>> variations = new LinkedHashMap<>();
        ArrayList<TvgChannel> visible = new ArrayList<>();
        for (TvgChannel ch : list) {
            if (AppConfig.ADULT_CHANNEL || !isAdult(ch)) {
                if (!variations.containsKey(ch.getId())) {
                    variations.put(ch.getId(), new ArrayList<>());
                    visible.add(ch);
                }
                variations.get(ch.getId()).add(ch);
            }
        }
        channelVariations = variations;
        AppConfig.channelList = visible;
        allChannels = list;
        BackgroundApiTask epg = new BackgroundApiTask(8);
        new EpgLiteCallback(this, 1, System.nanoTime()).onResult(Boolean.TRUE.equals(epg.doInBackground(new String[0])), epg.result);
    }

    /** The favourite channels' ids (favorite_channels). */
    public List loadFavorites() {
        List<String> ids = new ArrayList<>();
        try {
            SQLiteDatabase db = getHostActivity().database.getReadableDatabase();
            Cursor cursor = db.query("favorite_channels", new String[]{"channel_id"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Strings.logError("[SQLITE] --> loadFavorites --> ", e.getMessage());
        }
        return ids;
    }

    /**
     * A programme's cell of the grid, between the given times; it opens its channel while it has not
     * ended, or at any time on a channel with catch-up.
     */
    public ProgramGuideSchedule buildProgramItem(ChannelItem channel, EpgProgram program, ZonedDateTime start, ZonedDateTime end, boolean catchUp) {
        long endMillis = end.toInstant().toEpochMilli();
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        return new ProgramGuideSchedule(channel.key, String.valueOf(program.id).hashCode(), start.toInstant().toEpochMilli(), endMillis,
                new OriginalTimes(), catchUp || endMillis > Clock.nowMillis(), program.title,
                hhmm.format(start) + " - " + hhmm.format(end), program.description, program);
    }

    /** Shows the guide's channels with their programmes from the loaded window's start. */
    public void setData(List channels, Map entries, LocalDate date) {
        currentDate = date;
        guideAdapter.rows = channels;
        guideAdapter.entries = entries;
        guideAdapter.notifyDataSetChanged();
        ProgramGuideTimeAdapter times = (ProgramGuideTimeAdapter) timeRow.getAdapter();
        times.setBaseTime(guideStart);
        times.notifyDataSetChanged();
    }

    /** The filter picker's groups: all, favourites, each channel group, the 24-hour channels. */
    public List<FilterItem> getGroups() {
        List<FilterItem> groups = new ArrayList<>();
        List<String> names = new ArrayList<>();
        groups.add(new FilterItem(getString(R.string.epg_guide_all), getString(R.string.epg_guide_all)));
        groups.add(new FilterItem("Favoritos", "Favoritos"));
        for (Object o : distinctChannels) {
            String group = ((ChannelItem) o).group;
            if (!names.contains(group)) {
                names.add(group);
                groups.add(new FilterItem(group, group));
            }
        }
        groups.add(new FilterItem("Canais 24H", "Canais 24H"));
        return groups;
    }

    /** The filter title opens the group picker (ClickActionListener2 3) with these groups. */
    public void updateGroups(List<FilterItem> groups) {
        filterGroups.element = groups;
        View filter = requireView().findViewById(R.id.programguide_filter_title);
        filter.setOnClickListener(new ClickActionListener2(filterGroups, 3, this, filter));
    }

    /** The live programmes as highlight cards (when the setting shows them), above the grid. */
    public void setHighlight() {
        List<Object> items = new ArrayList<>();
        for (Object o : highlightedChannels) {
            ScheduleEntry entry = (ScheduleEntry) o;
            HighlightItem item = new HighlightItem(entry.getTitle(), entry.getImage(), entry.getChannelLogo());
            item.setChannelId(entry.getChannelKey());
            item.startTime = entry.getStart();
            item.setSubtitle(entry.getTimeRange());
            item.setMetadata(entry.getCategory());
            item.setDescription(entry.getDescription());
            items.add(item);
        }
        ItemAdapter adapter = new ItemAdapter(4, requireContext(), items);
        adapter.setExtra(new TVEventListener(this, 0));
        highlights.setAdapter(adapter);
        highlights.setVisibility(AppConfig.SHOW_TV_HIGHLIGHT && !items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The grid (LoadedState) or a message in its place (MessageState). */
    public void setState(Object state) {
        boolean loaded = state == LoadedState.INSTANCE;
        TextView message = requireView().findViewById(R.id.epg_message);
        message.setText(loaded ? "" : ((MessageState) state).getMessage());
        message.setVisibility(loaded ? View.GONE : View.VISIBLE);
        guideList.setVisibility(loaded ? View.VISIBLE : View.GONE);
    }

    /** Scrolls the grid to a channel's row. */
    public void scrollToChannel(String key) {
        for (int i = 0; i < guideAdapter.rows.size(); i++) {
            if (((ChannelItem) guideAdapter.rows.get(i)).key.equals(key)) {
                guideList.scrollToPosition(i);
                return;
            }
        }
    }

    /** Scrolls the grid to its first row. */
    public void autoScroll(Object target) {
        guideList.scrollToPosition(0);
    }

    public void showNewChannelsToast(int count) {
        Toast.makeText(requireContext(), getString(R.string.epg_new_channels, count), Toast.LENGTH_LONG).show();
    }

    public String resolveString(int id) {
        return getString(id);
    }

    /** The grid's rows: a channel's name, then its programmes, each as wide as its time. */
    private final class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List rows = new ArrayList();
        Map entries = new LinkedHashMap();

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            ChannelItem channel = (ChannelItem) rows.get(position);
            addCell(row, channel.displayName, ProgramGuideTimeAdapter.Companion.getTimeColumnMargin(), channel.key);
            List schedules = (List) entries.get(channel.key);
            for (Object o : schedules != null ? schedules : new ArrayList()) {
                ProgramGuideSchedule schedule = (ProgramGuideSchedule) o;
                addCell(row, schedule.displayTitle, schedule.span, schedule.isClickable ? schedule.channelId : null);
            }
        }

        private void addCell(LinearLayout row, CharSequence text, int width, String channelKey) {
            TextView cell = (TextView) LayoutInflater.from(row.getContext()).inflate(R.layout.epg_row, row, false);
            cell.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setText(text);
            if (channelKey != null) {
                cell.setOnClickListener(v -> selectChannel(channelKey));
            }
            row.addView(cell);
        }
    }
}
