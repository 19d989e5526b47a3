/*
 * Holds one sports event card for a RecyclerView along with direct references to its twenty child
 * widgets. The constructor sizes and styles the card according to featured and adds a focus
 * listener when the item view is a MaterialCardView. It then looks up each widget by id once, so
 * later binding can set text and images on the fields without searching the view tree again.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.google.android.material.card.MaterialCardView;
import kotlin.jvm.internal.Intrinsics;

public final class SportsEventViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed at construction; it decides both the card's height and which background drawable the
     * card gets.
     */
    public final boolean featured;
    /**
     * Stored as given; the constructor itself never calls it.
     */
    public final SportsEventAdapter adapter;
    public final AppCompatImageView backgroundImage;
    /**
     * Kept as a plain View with no cast, so the layout may use any widget type for the overlay.
     */
    public final View backgroundOverlay;
    /**
     * The channel display area has its own logo and name widgets, with their own ids, separate
     * from channelName and channelLogo below.
     */
    public final AppCompatImageView channelDisplayLogo;
    public final AppCompatTextView channelDisplayName;
    public final AppCompatTextView eventTime;
    public final AppCompatTextView statusIndicator;
    public final AppCompatImageView homeTeamLogo;
    public final AppCompatTextView homeTeamName;
    public final AppCompatImageView awayTeamLogo;
    public final AppCompatTextView awayTeamName;
    public final AppCompatTextView separator;
    public final AppCompatTextView homeScore;
    public final AppCompatTextView awayScore;
    /**
     * Also uncast, like backgroundOverlay, so any view type works for event_special_container.
     */
    public final View specialContainer;
    public final AppCompatImageView specialBanner;
    public final AppCompatTextView specialName;
    public final AppCompatTextView competitionName;
    public final AppCompatTextView channelName;
    public final AppCompatImageView channelLogo;
    public final AppCompatTextView venue;

    public SportsEventViewHolder(SportsEventAdapter sportsEventAdapter, View view, boolean featured) {
        super(view);
        this.adapter = sportsEventAdapter;
        this.featured = featured;
        // Stays null unless the item view itself is a MaterialCardView.
        MaterialCardView materialCardView = null;
        // Featured cards get a taller height and their own background. Regular cards only get the
        // standard background and keep their layout height.
        if (featured) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // An item view with no layout params keeps its inflated size, and only the background
            // changes.
            if (layoutParams != null) {
                // The height is the item height dimension scaled by 1.8 and truncated, e.g. a 100
                // px dimension gives 180 px and a 95 px one gives 171 px.
                layoutParams.height = (int) ((view.getContext().getResources().getDimensionPixelSize(R.dimen.sports_event_item_height)) * 1.8f);
                view.setLayoutParams(layoutParams);
            }
            // The featured background is set whether or not the height could be set.
            view.setBackgroundResource(R.drawable.sports_event_featured_background);
        } else {
            view.setBackgroundResource(R.drawable.sports_event_background);
        }
        // Only a MaterialCardView gets a focus listener; any other root view gets none.
        if (view instanceof MaterialCardView) {
            materialCardView = (MaterialCardView) view;
        }
        if (materialCardView != null) {
            // Density converts 3 dp and 1 dp to truncated pixels: at density 2.0 the listener gets
            // 6 and 2, and at 1.5 it gets 4 and 1.
            float density = view.getContext().getResources().getDisplayMetrics().density;
            // The listener receives the card, both pixel sizes and this holder.
            view.setOnFocusChangeListener(new CardFocusListener(materialCardView, (int) (3 * density), this, (int) (1 * density)));
        }
        // Every id below must exist in the item layout. Each lookup goes through a null check before
        // its cast, and a different widget type in the layout fails the cast.
        View findViewById = view.findViewById(R.id.event_background_image);
        // A missing id throws NullPointerException here, before any widget field is assigned, so
        // construction stops at the first absent widget.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.backgroundImage = (AppCompatImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.event_background_overlay);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.backgroundOverlay = findViewById2;
        View findViewById3 = view.findViewById(R.id.event_channel_display_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.channelDisplayLogo = (AppCompatImageView) findViewById3;
        View findViewById4 = view.findViewById(R.id.event_channel_display_name);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.channelDisplayName = (AppCompatTextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.event_time);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.eventTime = (AppCompatTextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.event_status_indicator);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.statusIndicator = (AppCompatTextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.event_home_team_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.homeTeamLogo = (AppCompatImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.event_home_team_name);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.homeTeamName = (AppCompatTextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.event_away_team_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.awayTeamLogo = (AppCompatImageView) findViewById9;
        View findViewById10 = view.findViewById(R.id.event_away_team_name);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        this.awayTeamName = (AppCompatTextView) findViewById10;
        View findViewById11 = view.findViewById(R.id.event_separator);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
        this.separator = (AppCompatTextView) findViewById11;
        View findViewById12 = view.findViewById(R.id.event_home_score);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
        this.homeScore = (AppCompatTextView) findViewById12;
        View findViewById13 = view.findViewById(R.id.event_away_score);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
        this.awayScore = (AppCompatTextView) findViewById13;
        View findViewById14 = view.findViewById(R.id.event_special_container);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
        this.specialContainer = findViewById14;
        View findViewById15 = view.findViewById(R.id.event_special_banner);
        Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(...)");
        this.specialBanner = (AppCompatImageView) findViewById15;
        View findViewById16 = view.findViewById(R.id.event_special_name);
        Intrinsics.checkNotNullExpressionValue(findViewById16, "findViewById(...)");
        this.specialName = (AppCompatTextView) findViewById16;
        View findViewById17 = view.findViewById(R.id.event_competition_name);
        Intrinsics.checkNotNullExpressionValue(findViewById17, "findViewById(...)");
        this.competitionName = (AppCompatTextView) findViewById17;
        View findViewById18 = view.findViewById(R.id.event_channel_name);
        Intrinsics.checkNotNullExpressionValue(findViewById18, "findViewById(...)");
        this.channelName = (AppCompatTextView) findViewById18;
        View findViewById19 = view.findViewById(R.id.event_channel_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById19, "findViewById(...)");
        this.channelLogo = (AppCompatImageView) findViewById19;
        View findViewById20 = view.findViewById(R.id.event_venue);
        Intrinsics.checkNotNullExpressionValue(findViewById20, "findViewById(...)");
        // After this last lookup, every widget field is non-null for the life of the holder.
        this.venue = (AppCompatTextView) findViewById20;
    }
}
