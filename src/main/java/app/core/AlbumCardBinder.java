/*
 * A Leanback Presenter that builds and fills album cards in one of two styles, fixed at
 * construction by viewType: 0 gives a logo card and any other value a ranked top-ten card.
 * onCreateViewHolder inflates the layout for the style, and onBindViewHolder fills the view from
 * an Album by switching on the same field, so both switches must keep the same mapping. Binding
 * sets the rank, liked and hot views both ways, never only showing them, because Leanback reuses
 * views across items. Items that are not Album are ignored.
 */
package app.core;

import androidx.leanback.widget.Presenter;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumCardBinder extends Presenter {
    /**
     * Set once in the constructor and read by every callback. 0 selects the streaming layout and
     * logo binding; every other value selects the top-ten layout and ranked binding.
     */
    public final int viewType;

    public AlbumCardBinder(int i) {
        this.viewType = i;
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder holder, Object obj) {
        switch (this.viewType) {
            case 0:
                // Throws if the holder is null, before the item is checked.
                Intrinsics.checkNotNullParameter(holder, "viewHolder");
                // An item that is not an Album becomes null, and the bind then does nothing,
                // leaving the view as it was.
                if (!(obj instanceof Album)) {
                    obj = null;
                }
                Album album = (Album) obj;
                if (album != null) {
                    View view = holder.view;
                    ImageView imageView = (ImageView) view.findViewById(R.id.item_thumbnail);
                    View findViewById = view.findViewById(R.id.item_logo_container);
                    View findViewById2 = view.findViewById(R.id.item_hot_container);
                    View findViewById3 = view.findViewById(R.id.item_liked_container);
                    // The logo is scaled to fit inside the thumbnail without cropping.
                    ImageLoader.load(view.getContext(), album.getLogo(), imageView, ImageView.ScaleType.CENTER_INSIDE);
                    if (findViewById != null) {
                        findViewById.setVisibility(View.VISIBLE);
                    }
                    if (findViewById3 != null) {
                        // 0 and 8 are View.VISIBLE and View.GONE, so the liked marker shows
                        // exactly when the album is liked.
                        findViewById3.setVisibility(album.getLiked().booleanValue() ? 0 : 8);
                    }
                    if (findViewById2 != null) {
                        // Liked takes precedence: the hot marker shows only for an album that is
                        // hot and not liked, so liked=true with hot=true shows just the liked
                        // marker.
                        findViewById2.setVisibility((album.getLiked().booleanValue() || !album.getHot().booleanValue()) ? 8 : 0);
                        return;
                    }
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(holder, "viewHolder");
                if (!(obj instanceof Album)) {
                    obj = null;
                }
                Album album2 = (Album) obj;
                if (album2 != null) {
                    View view2 = holder.view;
                    ImageView imageView2 = (ImageView) view2.findViewById(R.id.item_thumbnail);
                    TextView textView = (TextView) view2.findViewById(R.id.item_title);
                    View findViewById4 = view2.findViewById(R.id.item_hot_container);
                    View findViewById5 = view2.findViewById(R.id.item_liked_container);
                    LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.badges_container);
                    Guideline guideline = (Guideline) view2.findViewById(R.id.guideline_number);
                    // Hide every rank number before showing the one for this album.
                    for (int number = 1; number < 11; number++) {
                        // Rank views are resolved by resource name, number_1 through number_10, in
                        // the app's package at bind time. Any name with no matching view is
                        // skipped by the null check.
                        View findViewById6 = view2.findViewById(view2.getResources().getIdentifier("number_" + number, "id", view2.getContext().getPackageName()));
                        if (findViewById6 != null) {
                            findViewById6.setVisibility(View.GONE);
                        }
                    }
                    ViewGroup.LayoutParams layoutParams = null;
                    if (guideline != null) {
                        layoutParams = guideline.getLayoutParams();
                    }
                    // Params of any other type become null here, so the guide percent is changed
                    // only for a guideline inside a ConstraintLayout.
                    ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) (!(layoutParams instanceof ConstraintLayout.LayoutParams) ? null : layoutParams);
                    Integer counter = album2.getCounter();
                    // Rank 10, the only two-digit rank, moves the guideline to 0.48. Every other
                    // rank, and a null counter, uses 0.4.
                    if (counter != null && counter.intValue() == 10) {
                        if (constraintLayoutParams != null) {
                            constraintLayoutParams.guidePercent = 0.48f;
                        }
                    } else if (constraintLayoutParams != null) {
                        constraintLayoutParams.guidePercent = 0.4f;
                    }
                    if (guideline != null) {
                        // Setting the params back makes the layout pick up the changed percent.
                        guideline.setLayoutParams(constraintLayoutParams);
                    }
                    Integer counter2 = album2.getCounter();
                    // A null counter gets through the guideline step above but throws here.
                    Intrinsics.checkNotNull(counter2);
                    int intValue = counter2.intValue();
                    // Only counters 1 to 10 reveal a rank view. A counter such as 0 or 11 leaves
                    // all ten hidden by the loop above.
                    if (1 <= intValue && intValue < 11) {
                        View findViewById7 = view2.findViewById(view2.getResources().getIdentifier("number_" + album2.getCounter(), "id", view2.getContext().getPackageName()));
                        if (findViewById7 != null) {
                            findViewById7.setVisibility(View.VISIBLE);
                        }
                    }
                    // Unlike the logo card, the cover image is passed no scale type.
                    ImageLoader.load(view2.getContext(), album2.getImage(), imageView2, null);
                    if (textView != null) {
                        textView.setText(album2.getTitle());
                    }
                    // The title text is filled in, but the title view is then hidden on this card.
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                    if (findViewById5 != null) {
                        findViewById5.setVisibility(album2.getLiked().booleanValue() ? 0 : 8);
                    }
                    if (findViewById4 != null) {
                        findViewById4.setVisibility((album2.getLiked().booleanValue() || !album2.getHot().booleanValue()) ? 8 : 0);
                    }
                    // Badges from the album's badge list are drawn into badges_container.
                    BadgeRenderer.renderBadges(view2.getContext(), linearLayout, album2.getBadgesList(), 1, false);
                    return;
                }
                return;
        }
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                // attachToRoot is false because the parent only supplies layout params, and the
                // list adds the returned view itself.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_streaming, viewGroup, false);
                return new Presenter.ViewHolder(inflate);
            default:
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_top10, viewGroup, false);
                return new Presenter.ViewHolder(inflate2);
        }
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder holder) {
        switch (this.viewType) {
            default:
                // Nothing is released on unbind, since each bind overwrites every view it touches.
                Intrinsics.checkNotNullParameter(holder, "viewHolder");
                return;
        }
    }
}
