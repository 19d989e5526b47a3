package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.melratec.ttv.models.SportsCompetition;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The sports screen's competition chips (item_sports_competition): logo, name and the number of
 * events in the current date window. One chip at most is selected; a click goes through
 * ClickActionListener2, which selects it and hands it to listener.
 */
public final class CompetitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List competitions;
    public final Function1 listener;
    /** Position of the selected chip, -1 for none. */
    public int selectedPosition = -1;
    public String selectedId;

    public CompetitionAdapter(List competitions, Function1 listener) {
        this.competitions = competitions;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return competitions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sports_competition, parent, false);
        return new CompetitionViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CompetitionViewHolder holder = (CompetitionViewHolder) viewHolder;
        SportsCompetition competition = (SportsCompetition) competitions.get(position);
        holder.nameView.setText(competition.getName());
        String logo = competition.getLogo();
        if (logo != null && logo.length() > 0) {
            holder.logoView.setVisibility(View.VISIBLE);
            ImageUtils.loadInto(holder.itemView.getContext(), logo, holder.logoView, null);
        } else {
            holder.logoView.setVisibility(View.GONE);
        }
        Integer count = competition.getEventsCount();
        if (count != null && count > 0) {
            holder.countBadgeView.setText(String.valueOf(count));
            holder.countBadgeView.setVisibility(View.VISIBLE);
        } else {
            holder.countBadgeView.setVisibility(View.GONE);
        }
        holder.cardView.setCardBackgroundColor(holder.itemView.getContext().getColor(
                position == selectedPosition ? R.color.pallet_charcoal : R.color.gray_dark));
        holder.cardView.setOnClickListener(new ClickActionListener2(holder, 4, this, competition));
    }

    /**
     * A new list (or new counts) keeps the chip that was selected, found again by id.
     */
    public final void onCompetitionsChanged() {
        selectedPosition = -1;
        if (selectedId == null) {
            return;
        }
        for (int i = 0; i < competitions.size(); i++) {
            if (selectedId.equals(((SportsCompetition) competitions.get(i)).getId())) {
                selectedPosition = i;
                return;
            }
        }
    }

    /**
     * Selects the chip at position, or clears the selection when it is already the selected one.
     */
    public final void select(int position) {
        selectedPosition = position == selectedPosition ? -1 : position;
        selectedId = selectedPosition < 0 ? null : ((SportsCompetition) competitions.get(selectedPosition)).getId();
        notifyDataSetChanged();
    }

    public final void onCompetitionClick(SportsCompetition competition) {
        if (listener != null) {
            listener.invoke(competition);
        }
    }
}
