/*
 * Builds the settings screen at runtime by appending views to the settings_content container in a
 * fixed order. First come a layout heading, an EPG mode picker with three cards and a TV highlight
 * row, then the general, region, blocking and TV tab groups, each a heading followed by one row
 * per SettingItem. Current values are read from static AppConfig fields and decide each row's text
 * and border colour, while clicks go to the SettingsHandler, MediaSeasonClickListener and
 * ActionClickListener instances created here. Choosing an EPG mode writes it to AppConfig,
 * TimeConfig and the host activity's database, then restyles the cards and the row held in
 * highlightRow.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.R;
import com.melratec.ttv.Utils;
import com.melratec.ttv.models.EpgMode;
import com.melratec.ttv.models.Streaming;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;

public final class SettingsFragment extends BaseFragment implements NavigationListener {
    /**
     * This reference is kept after onViewCreated so a later EPG mode change can show or hide the
     * row. It stays null until that row is built, and its user checks for null.
     */
    public View highlightRow;

    /**
     * The full card is selected only when the mode is neither lite nor extra, while the lite and
     * extra cards each follow their own flag. requireContext throws if the fragment is not
     * attached.
     */
    public static final void bindEpgModeBackgrounds(SettingsFragment fragment, View cardFull, View cardLite, View cardExtra, EpgMode epgMode) {
        cardFull.setBackground(fragment.requireContext()
                .getDrawable(!epgMode.isLite() && !epgMode.isExtra() ? R.drawable.border_epg_mode_selected
                : R.drawable.border_epg_mode_default));
        cardLite.setBackground(fragment.requireContext()
                .getDrawable(epgMode.isLite() ? R.drawable.border_epg_mode_selected : R.drawable.border_epg_mode_default));
        cardExtra.setBackground(fragment.requireContext()
                .getDrawable(epgMode.isExtra() ? R.drawable.border_epg_mode_selected : R.drawable.border_epg_mode_default));
    }

    /**
     * Applies a chosen mode everywhere it is held, in this order: AppConfig first, then
     * TimeConfig, storage, the card borders and the highlight row. The closing toast tells the
     * user to restart for the change to apply.
     */
    public static final void onEpgModeSelected(SettingsFragment fragment, View cardFull, View cardLite, View cardExtra, EpgMode mode) {
        AppConfig.epgMode = mode;
        try {
            // The two enums are matched by constant name. If TimeConfig's enum has no constant
            // with that name, valueOf throws IllegalArgumentException, which is caught, and
            // TimeConfig.epgMode keeps its previous value.
            TimeConfig.epgMode = com.egeniq.androidtvprogramguide.models.EpgMode.valueOf(mode.name());
        } catch (Exception exception) {
            exception.getMessage();
        }
        ((MainActivity) fragment.getHostActivity()).database.save("LITE_MODE", mode.toStorageString());
        bindEpgModeBackgrounds(fragment, cardFull, cardLite, cardExtra, mode);
        View highlight = fragment.highlightRow;
        if (highlight != null) {
            // This must match the rule used when the row is first created in onViewCreated.
            highlight.setVisibility(!mode.isLite() && !mode.isExtra() ? View.VISIBLE : View.GONE);
        }
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.toast_restart_to_apply), Toast.LENGTH_LONG).show();
    }

    /**
     * Resolved lazily on the first getHostActivity() call.
     */
    public final Lazy activityHolder = LazyKt.lazy(new ActionDispatcher(this, 2));

    /**
     * Counts the saves started by this instance. A new fragment starts again at 0, and
     * saveSettings refuses once the count reaches 5.
     */
    public int configSaveCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied to the context before super.onCreate runs. When the fragment is not
        // yet attached, getContext returns null and the theme step is skipped.
        Context context = getContext();
        if (context != null) {
            context.setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false, so the inflated view is returned for the caller to attach instead
        // of being added to viewGroup here.
        return layoutInflater.inflate(R.layout.fragment_config, viewGroup, false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // An empty result array, which Android reports for an interrupted request, ends the method
        // without a toast.
        if (grantResults.length == 0) {
            return;
        }

        // Only the first requested permission is inspected. The toast reflects the storage
        // permission as Utils reads it at this moment, not the values in grantResults.
        if (Intrinsics.areEqual(permissions[0], "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (Utils.hasStoragePermission(getContext())) {
                Toast.makeText(getContext(), getString(R.string.toast_success_enabled), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_cancelled), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Add layout group label
        View rootView = ((BaseFragment) this).rootView;
        ViewGroup settingsContent;
        if (rootView != null) {
            settingsContent = rootView.findViewById(R.id.settings_content);
        } else {
            settingsContent = null;
        }

        if (settingsContent != null) {
            AppCompatTextView generalGroupLabel = new AppCompatTextView(requireContext(), null);
            generalGroupLabel.setText(getString(R.string.settings_group_layout));
            generalGroupLabel.setTextColor(getResources().getColor(R.color.pallet_light_gray));
            LinearLayout.LayoutParams lpl2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lpl2.setMargins(20, 20, 20, 20);
            generalGroupLabel.setLayoutParams(lpl2);
            settingsContent.addView(generalGroupLabel);
        }

        // Add EPG layout picker
        View rootView2 = ((BaseFragment) this).rootView;
        ViewGroup settingsContent2;
        if (rootView2 != null) {
            settingsContent2 = rootView2.findViewById(R.id.settings_content);
        } else {
            settingsContent2 = null;
        }

        if (settingsContent2 != null) {
            LayoutInflater layoutInflater = getLayoutInflater();

            // The row is inflated against the container to get its layout params. It is not
            // attached until its cards are wired up and coloured.
            View epgRow = layoutInflater.inflate(R.layout.settings_row_epg_mode, settingsContent2, false);

            AppCompatTextView epgModeTitle = epgRow.findViewById(R.id.epg_mode_title);
            epgModeTitle.setText(getString(R.string.settings_epg_layout_title));
            AppCompatTextView epgModeDescription = epgRow.findViewById(R.id.epg_mode_description);
            epgModeDescription.setText(getString(R.string.settings_epg_layout_desc));

            View cardFull = epgRow.findViewById(R.id.card_epg_full);
            View cardLite = epgRow.findViewById(R.id.card_epg_lite);
            View cardExtra = epgRow.findViewById(R.id.card_epg_extra);

            // Each listener holds all three cards, so a click on any card can restyle the whole
            // set. The listeners differ only in their final argument.
            cardFull.setOnClickListener(new MediaSeasonClickListener(this, cardFull, cardLite, cardExtra, 0));
            cardLite.setOnClickListener(new MediaSeasonClickListener(this, cardFull, cardLite, cardExtra, 1));
            cardExtra.setOnClickListener(new MediaSeasonClickListener(this, cardFull, cardLite, cardExtra, 2));

            EpgMode currentMode = AppConfig.epgMode;
            // AppConfig.epgMode must be non-null here; otherwise the check throws before any card
            // is styled.
            Intrinsics.checkNotNullExpressionValue(currentMode, "EPG_MODE");
            bindEpgModeBackgrounds(this, cardFull, cardLite, cardExtra, currentMode);

            settingsContent2.addView(epgRow);
        }

        // Add "TV Highlight" toggle — hidden when lite or extra EPG mode is active
        View rootView3 = ((BaseFragment) this).rootView;
        ViewGroup settingsContent4;
        if (rootView3 != null) {
            settingsContent4 = rootView3.findViewById(R.id.settings_content);
        } else {
            settingsContent4 = null;
        }

        if (settingsContent4 != null) {
            String tvHighlightTitle = getString(R.string.settings_tv_highlight_title);
            Intrinsics.checkNotNullExpressionValue(tvHighlightTitle, "getString(...)");
            String tvHighlightDesc = getString(R.string.settings_tv_highlight_desc);
            Intrinsics.checkNotNullExpressionValue(tvHighlightDesc, "getString(...)");
            Boolean tvHighlight = AppConfig.SHOW_TV_HIGHLIGHT;
            Intrinsics.checkNotNullExpressionValue(tvHighlight, "SHOW_TV_HIGHLIGHT");
            // Each Boolean flag is null-checked and then unboxed, and the same pattern repeats for
            // every toggle below.
            boolean enabled = tvHighlight;

            SettingsHandler handler = new SettingsHandler(this, 6);
            // The row is built through createSettingRow like the grouped rows, but it is added
            // outside any group, so it sits directly under the EPG picker.
            View item = this.createSettingRow(new SettingItem("SHOW_TV_HIGHLIGHT", tvHighlightTitle, tvHighlightDesc, true, enabled, handler));
            settingsContent4.addView(item);
            this.highlightRow = item;

            // Set initial visibility based on current EPG mode
            EpgMode initialMode = AppConfig.epgMode;
            Intrinsics.checkNotNullExpressionValue(initialMode, "EPG_MODE");
            View tvHighlightRow = this.highlightRow;
            if (tvHighlightRow != null) {
                // 0 is View.VISIBLE. This is the same neither-lite-nor-extra rule that
                // onEpgModeSelected applies on later changes.
                tvHighlightRow.setVisibility(!initialMode.isLite() && !initialMode.isExtra() ? 0 : View.GONE);
            }
        }

        // Add the remaining setting groups
        ArrayList<SettingItem> generalItems = new ArrayList<>();

        String adultTitle = getString(R.string.settings_adult_content_title);
        Intrinsics.checkNotNullExpressionValue(adultTitle, "getString(...)");
        String adultDesc = getString(R.string.settings_adult_content_desc);
        Intrinsics.checkNotNullExpressionValue(adultDesc, "getString(...)");
        // currentUser must be set and its flag non-null, or the check throws before the rest of
        // the screen is built.
        Boolean adultContent = AppConfig.currentUser.adultContent;
        Intrinsics.checkNotNullExpressionValue(adultContent, "getAdult_content(...)");
        boolean adultEnabled = adultContent;
        SettingsHandler adultHandler = new SettingsHandler(this, 0);
        SettingItem adultContentItem = new SettingItem("ADULT_CONTENT", adultTitle, adultDesc, true, adultEnabled, adultHandler);
        generalItems.add(adultContentItem);

        String adultChannelTitle = getString(R.string.settings_adult_channel_title);
        Intrinsics.checkNotNullExpressionValue(adultChannelTitle, "getString(...)");
        String adultChannelDesc = getString(R.string.settings_adult_channel_desc);
        Intrinsics.checkNotNullExpressionValue(adultChannelDesc, "getString(...)");
        Boolean adultChannel = AppConfig.ADULT_CHANNEL;
        Intrinsics.checkNotNullExpressionValue(adultChannel, "ADULT_CHANNEL");
        boolean adultChannelEnabled = adultChannel;
        SettingsHandler adultChannelHandler = new SettingsHandler(this, 8);
        SettingItem adultChannelItem = new SettingItem("ADULT_CHANNEL", adultChannelTitle, adultChannelDesc, true, adultChannelEnabled, adultChannelHandler);
        generalItems.add(adultChannelItem);

        String hideSplashTitle = getString(R.string.settings_hide_splash_title);
        Intrinsics.checkNotNullExpressionValue(hideSplashTitle, "getString(...)");
        String hideSplashDesc = getString(R.string.settings_hide_splash_desc);
        Intrinsics.checkNotNullExpressionValue(hideSplashDesc, "getString(...)");

        // The item's state is the inverse of the HIDE_STARTUP_SPLASH flag
        boolean hideSplashEnabled = !AppConfig.HIDE_STARTUP_SPLASH;

        SettingsHandler hideSplashHandler = new SettingsHandler(this, 9);
        SettingItem hideSplashItem = new SettingItem("HIDE_STARTUP_SPLASH", hideSplashTitle, hideSplashDesc, true, hideSplashEnabled, hideSplashHandler);
        generalItems.add(hideSplashItem);

        String editPinTitle = getString(R.string.settings_edit_pin_title);
        Intrinsics.checkNotNullExpressionValue(editPinTitle, "getString(...)");
        String editPinDesc = getString(R.string.settings_edit_pin_desc);
        Intrinsics.checkNotNullExpressionValue(editPinDesc, "getString(...)");
        SettingsHandler editPinHandler = new SettingsHandler(this, 10);
        SettingItem editPinItem = new SettingItem("EDIT_PIN", editPinTitle, editPinDesc, false, false, editPinHandler);
        generalItems.add(editPinItem);

        String smoothLoadingTitle = getString(R.string.settings_smooth_loading_title);
        Intrinsics.checkNotNullExpressionValue(smoothLoadingTitle, "getString(...)");
        String smoothLoadingDesc = getString(R.string.settings_smooth_loading_desc);
        Intrinsics.checkNotNullExpressionValue(smoothLoadingDesc, "getString(...)");
        Boolean channelLoadingBackground = AppConfig.CHANNEL_LOADING_BACKGROUNG;
        Intrinsics.checkNotNullExpressionValue(channelLoadingBackground, "CHANNEL_LOADING_BACKGROUNG");
        boolean smoothLoadingEnabled = channelLoadingBackground;
        SettingsHandler smoothLoadingHandler = new SettingsHandler(this, 11);
        SettingItem smoothLoadingItem = new SettingItem("CHANNEL_LOADING_BACKGROUNG", smoothLoadingTitle, smoothLoadingDesc, true, smoothLoadingEnabled, smoothLoadingHandler);
        generalItems.add(smoothLoadingItem);

        String trailerAutoplayTitle = getString(R.string.settings_trailer_autoplay_title);
        Intrinsics.checkNotNullExpressionValue(trailerAutoplayTitle, "getString(...)");
        String trailerAutoplayDesc = getString(R.string.settings_trailer_autoplay_desc);
        Intrinsics.checkNotNullExpressionValue(trailerAutoplayDesc, "getString(...)");
        Boolean trailerAutoplay = AppConfig.TRAILER_AUTOPLAY;
        Intrinsics.checkNotNullExpressionValue(trailerAutoplay, "TRAILER_AUTOPLAY");
        boolean trailerAutoplayEnabled = trailerAutoplay;
        SettingsHandler trailerAutoplayHandler = new SettingsHandler(this, 12);
        SettingItem trailerAutoplayItem = new SettingItem("TRAILER_AUTOPLAY", trailerAutoplayTitle, trailerAutoplayDesc, true, trailerAutoplayEnabled, trailerAutoplayHandler);
        generalItems.add(trailerAutoplayItem);

        String trailerVolumeTitle = getString(R.string.settings_trailer_volume_title);
        Intrinsics.checkNotNullExpressionValue(trailerVolumeTitle, "getString(...)");

        Number volume = AppConfig.TRAILER_VOLUME;
        Intrinsics.checkNotNullExpressionValue(volume, "TRAILER_VOLUME");

        // The description embeds a label for the current volume; for example, 0.5 gives the medium
        // label from volumeLabel.
        String trailerVolumeDesc = getString(R.string.settings_trailer_volume_desc, volumeLabel(volume.floatValue()));
        Intrinsics.checkNotNullExpressionValue(trailerVolumeDesc, "getString(...)");
        SettingsHandler trailerVolumeHandler = new SettingsHandler(this, 13);
        SettingItem trailerVolumeItem = new SettingItem("TRAILER_VOLUME", trailerVolumeTitle, trailerVolumeDesc, false, false, trailerVolumeHandler);
        generalItems.add(trailerVolumeItem);

        String generalGroupName = getString(R.string.settings_group_general);
        Intrinsics.checkNotNullExpressionValue(generalGroupName, "getString(...)");
        // Groups are added in call order, so general comes first, then region, blocking and the TV
        // tab.
        addSettingsGroup(generalGroupName, generalItems);
        ArrayList<SettingItem> regionalItems = new ArrayList<>();

        String timezoneTitle = getString(R.string.settings_timezone_title);
        Intrinsics.checkNotNullExpressionValue(timezoneTitle, "getString(...)");

        String timezone = AppConfig.timezoneOffset;
        // The stored offset string is inserted into the description as it is.
        String timezoneDesc = getString(R.string.settings_timezone_desc, timezone);
        Intrinsics.checkNotNullExpressionValue(timezoneDesc, "getString(...)");
        SettingsHandler timezoneHandler = new SettingsHandler(this, 14);
        SettingItem timezoneItem = new SettingItem("DISPLAY_TIMEZONE", timezoneTitle, timezoneDesc, false, false, timezoneHandler);
        regionalItems.add(timezoneItem);

        String languageTitle = getString(R.string.settings_language_title);
        Intrinsics.checkNotNullExpressionValue(languageTitle, "getString(...)");
        String languageDesc = getString(R.string.settings_language_desc);
        Intrinsics.checkNotNullExpressionValue(languageDesc, "getString(...)");
        SettingsHandler languageHandler = new SettingsHandler(this, 1);
        SettingItem languageItem = new SettingItem("APP_LANGUAGE", languageTitle, languageDesc, false, false, languageHandler);
        regionalItems.add(languageItem);

        String regionGroupName = getString(R.string.settings_group_region);
        Intrinsics.checkNotNullExpressionValue(regionGroupName, "getString(...)");

        addSettingsGroup(regionGroupName, regionalItems);
        ArrayList<SettingItem> parentalControlItems = new ArrayList<>();

        String blockChannelsTitle = getString(R.string.settings_block_channels_title);
        Intrinsics.checkNotNullExpressionValue(blockChannelsTitle, "getString(...)");
        String blockChannelsDesc = getString(R.string.settings_block_channels_desc);
        Intrinsics.checkNotNullExpressionValue(blockChannelsDesc, "getString(...)");
        SettingsHandler blockChannelsHandler = new SettingsHandler(this, 2);
        SettingItem blockChannelsItem = new SettingItem("BLOCK_CHANNELS", blockChannelsTitle, blockChannelsDesc, false, false, blockChannelsHandler);
        parentalControlItems.add(blockChannelsItem);

        String parentalGroupName = getString(R.string.settings_group_blocking);
        Intrinsics.checkNotNullExpressionValue(parentalGroupName, "getString(...)");
        addSettingsGroup(parentalGroupName, parentalControlItems);
        ArrayList<SettingItem> tvTabItems = new ArrayList<>();

        String autoRestoreTitle = getString(R.string.settings_auto_restore_channel_title);
        Intrinsics.checkNotNullExpressionValue(autoRestoreTitle, "getString(...)");
        String autoRestoreDesc = getString(R.string.settings_auto_restore_channel_desc);
        Intrinsics.checkNotNullExpressionValue(autoRestoreDesc, "getString(...)");
        Boolean autoRestoreLastChannel = AppConfig.AUTO_RESTORE_LAST_CHANNEL;
        Intrinsics.checkNotNullExpressionValue(autoRestoreLastChannel, "AUTO_RESTORE_LAST_CHANNEL");
        boolean autoRestoreEnabled = autoRestoreLastChannel;
        SettingsHandler autoRestoreHandler = new SettingsHandler(this, 5);
        SettingItem autoRestoreItem = new SettingItem("AUTO_RESTORE_LAST_CHANNEL", autoRestoreTitle, autoRestoreDesc, true, autoRestoreEnabled, autoRestoreHandler);
        tvTabItems.add(autoRestoreItem);

        String nerdStatsTitle = getString(R.string.settings_nerd_stats_title);
        Intrinsics.checkNotNullExpressionValue(nerdStatsTitle, "getString(...)");
        String nerdStatsDesc = getString(R.string.settings_nerd_stats_desc);
        Intrinsics.checkNotNullExpressionValue(nerdStatsDesc, "getString(...)");
        Boolean nerdStatistics = AppConfig.NERD_STATISTICS;
        Intrinsics.checkNotNullExpressionValue(nerdStatistics, "NERD_STATISTICS");
        boolean nerdStatsEnabled = nerdStatistics;
        SettingsHandler nerdStatsHandler = new SettingsHandler(this, 7);
        SettingItem nerdStatsItem = new SettingItem("NERD_STATISTICS", nerdStatsTitle, nerdStatsDesc, true, nerdStatsEnabled, nerdStatsHandler);
        tvTabItems.add(nerdStatsItem);

        String tvTabGroupName = getString(R.string.settings_group_tv_tab);
        Intrinsics.checkNotNullExpressionValue(tvTabGroupName, "getString(...)");
        addSettingsGroup(tvTabGroupName, tvTabItems);
    }

    /**
     * The cast requires the lazily resolved value to be a MainActivity.
     */
    public final MainActivity getHostActivity() {
        // The lazy initializer runs on the first call only; later calls return the same cached
        // object.
        return (MainActivity) activityHolder.getValue();
    }

    public final View createSettingRow(SettingItem item) {
        LayoutInflater layoutInflater = getLayoutInflater();

        // The row is inflated with no parent, so the root's layout_ attributes are not turned into
        // params. The container supplies default params when the row is added.
        View row = layoutInflater.inflate(R.layout.settings_row, null);

        ConstraintLayout cardBackground = row.findViewById(R.id.card_background);
        AppCompatImageView icon = row.findViewById(R.id.icon);
        TextView title = row.findViewById(R.id.title);
        TextView description = row.findViewById(R.id.description);
        SwitchCompat claim = row.findViewById(R.id.claim);
        ConstraintLayout mainLayout = row.findViewById(R.id.main_layout);

        icon.setImageResource(R.drawable.ic_settings);
        title.setText(item.title);
        description.setText(item.description);
        // The switch in the row layout is hidden, so the state is shown only through the card
        // border.
        claim.setVisibility(View.GONE);
        // Makes the row able to take key focus.
        mainLayout.setFocusable(true);

        // Rows without a border keep the layout's background. Bordered rows are green when enabled
        // and red otherwise, the same rule setCardBorder uses.
        if (item.showBorder) {
            if (item.enabled) {
                cardBackground.setBackground(requireContext().getDrawable(R.drawable.border_rounded_green));
            } else {
                cardBackground.setBackground(requireContext().getDrawable(R.drawable.border_rounded_red));
            }
        }

        mainLayout.setOnClickListener(new ActionClickListener(item, 3, cardBackground));
        return row;
    }

    public final void saveSettings() {
        int count = configSaveCount;
        // Counts 0 to 4 proceed and increment the counter. From the sixth call on, only the limit
        // toast is shown and no task runs.
        if (count >= 5) {
            Toast.makeText(getContext(), getString(R.string.toast_config_limit_exceeded), Toast.LENGTH_LONG).show();
            return;
        }

        configSaveCount = count + 1;
        // The success toast appears before the task starts, so it does not depend on the task's
        // outcome.
        Toast.makeText(getContext(), getString(R.string.toast_success_saved), Toast.LENGTH_SHORT).show();

        SaveSettingsTask task = new SaveSettingsTask();
        task.execute(new String[0]);
    }

    public final void addSettingsGroup(String groupName, ArrayList<SettingItem> items) {
        View rootView = ((BaseFragment) this).rootView;
        ViewGroup settingsContent;
        if (rootView != null) {
            settingsContent = rootView.findViewById(R.id.settings_content);
        } else {
            settingsContent = null;
        }

        // The heading is created even when the container is missing, but it is attached only when
        // the container exists.
        AppCompatTextView label = new AppCompatTextView(requireContext(), null);
        label.setText(groupName);
        label.setTextColor(getResources().getColor(R.color.pallet_light_gray));
        LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lpl.setMargins(20, 20, 20, 20);
        label.setLayoutParams(lpl);
        if (settingsContent != null) {
            settingsContent.addView(label);
        }

        // Rows follow list order; an empty list leaves just the heading.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            SettingItem item = (SettingItem) iterator.next();

            if (settingsContent != null) {
                settingsContent.addView(this.createSettingRow(item));
            }
        }
    }

    /**
     * Uses the same colour rule as createSettingRow, for restyling an existing card.
     */
    public final void setCardBorder(View card, boolean enabled) {
        int drawableId;
        if (enabled) {
            drawableId = R.drawable.border_rounded_green;
        } else {
            drawableId = R.drawable.border_rounded_red;
        }

        card.setBackground(requireContext().getDrawable(drawableId));
    }

    public final String volumeLabel(float value) {
        // The bands are: up to 0 is mute, above 0 up to 0.4 is low, above 0.4 up to 0.7 is medium,
        // and above 0.7 is high. For example, 0.4 is low and 0.41 is medium. NaN fails every
        // comparison and falls through to high.
        if (value <= 0.0f) {
            String label = getString(R.string.trailer_volume_mute);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            return label;
        }
        if (value <= 0.4f) {
            String label = getString(R.string.trailer_volume_low);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            return label;
        }
        if (value <= 0.7f) {
            String label = getString(R.string.trailer_volume_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            return label;
        }

        String label = getString(R.string.trailer_volume_high);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        return label;
    }
@Override
    public final Streaming getStreaming() {
        // A new Streaming object is created on every call.
        return new Streaming("TVX");
    }

    @Override
    public final void onKeyDown(Integer integer, KeyEvent keyEvent) {
        
    }

    @Override
    public final void onKeyUp(Integer integer, KeyEvent keyEvent) {
        
    }

    @Override
    public final void onBack() {
        
    }
@Override
    public final void onReset() {
        ((LinearLayout) requireView().findViewById(R.id.settings_content)).requestFocus();
    }
@Override
    public final void onStateChanged(NavigationManager.State state) {
        
    }

}
