package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * A list of options (IssueOption rows) of the live-TV screen: groups, channels, programmes. Its
 * listener (an EpgItemListener for channels and programmes) hears a row's click (ActionClickListener
 * kind 1), focus (FocusHandler kind 0) and long click. A row shows its description, else its title.
 */
public final class ItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemEventListener optionListener;
    public ArrayList<IssueOption> items = new ArrayList<>();
    private String selectedId;
    // Asked by a row's CarouselKeyListener when up (first row), left or right is pressed: true consumes the key.
    public Function0 onUpEdge, onLeftEdge, onRightEdge;

    public void setData(List<IssueOption> options) {
        items = new ArrayList<>(options);
        notifyDataSetChanged();
    }

    public void setSelected(String id) {
        selectedId = id;
        // Bound again in place (a payload), so the focused row keeps the remote's focus.
        notifyItemRangeChanged(0, items.size(), "selected");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_row, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IssueOption option = items.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(option.description != null ? option.description : option.title);
        text.setSelected(option.key.equals(selectedId));
        text.setOnClickListener(new ActionClickListener(this, 1, option));
        text.setOnFocusChangeListener(new FocusHandler(this, 0, option));
        text.setOnLongClickListener(v -> {
            if (optionListener != null) {
                optionListener.onItemLongClick();
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
