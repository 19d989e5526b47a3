/*
 * A single focus-change listener whose kind picks the action. Kind 0 reports a focused option to
 * the adapter's optionListener. Kind 1 refreshes a category's count text on any focus change.
 * Every other value fills the program guide's detail pane from a focused item. owner and target
 * are cast according to kind, so each creator must pair a kind with matching object types, or the
 * cast fails at the first focus change.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.egeniq.androidtvprogramguide.ProgramGuideFragment;
import com.melratec.ttv.R;

// Focus listener shared by several lists; kind selects the behaviour.
public final class FocusHandler implements View.OnFocusChangeListener {

    public final int kind;
    public final Object owner;
    public final Object target;

    /**
     * The argument order (owner, kind, target) differs from the field order, so take care when
     * adding call sites.
     */
    public FocusHandler(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                ItemAdapter2 adapter = (ItemAdapter2) owner;
                IssueOption option = (IssueOption) target;
                // Losing focus does nothing; only gaining focus notifies the listener.
                if (!hasFocus) {
                    return;
                }
                ItemEventListener listener = adapter.optionListener;
                if (listener != null) {
                    listener.onItemSelected(option);
                }
                return;
            case 1:
                CategoryViewHolder holder = (CategoryViewHolder) owner;
                ItemAdapter provider = (ItemAdapter) target;
                // A position of -1 means the holder is not bound to an adapter position, so the
                // count text is left alone. Unlike the other kinds, this runs on both gain and
                // loss of focus.
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    provider.setCountText(holder.getTextView(), position);
                }
                return;
            default:
                ItemAdapter adapter2 = (ItemAdapter) owner;
                HighlightItem channel = (HighlightItem) target;
                if (!hasFocus) {
                    return;
                }
                // The adapter's extra holds the TVEventListener. When it is null, the whole detail
                // update is skipped.
                TVEventListener eventListener = (TVEventListener) adapter2.getExtra();
                if (eventListener != null) {
                    ProgramGuideFragment fragment = (ProgramGuideFragment) eventListener.fragment;
                    int size = ProgramGuideFragment.columnCount;
                    // Each detail view is looked up again through fragment.getView(). A fragment
                    // without a view therefore leaves that field untouched instead of throwing.
                    View view2 = fragment.getView();
                    TextView titleView = view2 != null ? (TextView) view2.findViewById(R.id.programguide_detail_title) : null;
                    if (titleView != null) {
                        titleView.setText(channel.getTitle());
                    }
                    // An empty subtitle hides the view so no stale text stays visible.
                    if (channel.getSubtitle().length() > 0) {
                        View view3 = fragment.getView();
                        TextView subtitleView = view3 != null ? (TextView) view3.findViewById(R.id.programguide_detail_subtitle) : null;
                        if (subtitleView != null) {
                            subtitleView.setVisibility(View.VISIBLE);
                        }
                        View view4 = fragment.getView();
                        TextView prefixView = view4 != null ? (TextView) view4.findViewById(R.id.programguide_detail_subtitle) : null;
                        if (prefixView != null) {
                            prefixView.setText(channel.getSubtitle());
                        }
                    } else {
                        View view5 = fragment.getView();
                        TextView subtitleView2 = view5 != null ? (TextView) view5.findViewById(R.id.programguide_detail_subtitle) : null;
                        if (subtitleView2 != null) {
                            subtitleView2.setVisibility(View.GONE);
                        }
                    }
                    View view6 = fragment.getView();
                    TextView metaView = view6 != null ? (TextView) view6.findViewById(R.id.programguide_detail_metadata) : null;
                    if (metaView != null) {
                        metaView.setText(channel.getMetadata());
                    }
                    View view7 = fragment.getView();
                    TextView descView = view7 != null ? (TextView) view7.findViewById(R.id.programguide_detail_description) : null;
                    if (descView != null) {
                        descView.setText(channel.getDescription());
                    }
                    View view8 = fragment.getView();
                    ImageView imageView = view8 != null ? (ImageView) view8.findViewById(R.id.programguide_detail_image) : null;
                    if (imageView != null) {
                        // requireContext throws if the fragment is not attached, unlike the
                        // null-checked view lookups above.
                        ImageLoader.loadImage(fragment.requireContext(), channel.getImage(), imageView);
                    }
                }
                return;
        }
    }
}
