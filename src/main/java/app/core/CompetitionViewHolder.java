/*
 * Holds the views of one competition card so a RecyclerView adapter can bind them without repeated
 * lookups; the constructor finds the card, logo, name and count badge once and keeps a link to the
 * owning adapter.
 */
package app.core;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.melratec.ttv.R;
import kotlin.jvm.internal.Intrinsics;

public final class CompetitionViewHolder extends ViewHolder {
    public final CardView cardView;
    public final AppCompatImageView logoView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView countBadgeView;
    public final CompetitionAdapter adapter;

    public CompetitionViewHolder(CompetitionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View card = itemView.findViewById(R.id.card_competition);
        // Each lookup is checked for null and then cast, so an item layout missing one of these
        // ids, or using another widget type for it, fails here at creation rather than at bind
        // time.
        Intrinsics.checkNotNullExpressionValue(card, "findViewById(...)");
        this.cardView = (CardView) card;
        View logo = itemView.findViewById(R.id.competition_logo);
        Intrinsics.checkNotNullExpressionValue(logo, "findViewById(...)");
        this.logoView = (AppCompatImageView) logo;
        View name = itemView.findViewById(R.id.competition_name);
        Intrinsics.checkNotNullExpressionValue(name, "findViewById(...)");
        this.nameView = (AppCompatTextView) name;
        View badge = itemView.findViewById(R.id.competition_count_badge);
        Intrinsics.checkNotNullExpressionValue(badge, "findViewById(...)");
        this.countBadgeView = (AppCompatTextView) badge;
    }
}
