/*
 * View holder for a highlight row. When created, it looks up the content view, thumbnail, logo and
 * metadata text once and keeps them, together with the adapter passed in.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import kotlin.jvm.internal.Intrinsics;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {
    public final ItemAdapter callback;
    public final View contentView;
    public final ImageView thumbnailView;
    public final ImageView logoView;
    public final TextView metadataView;

    public HighlightViewHolder(ItemAdapter itemAdapter, View view) {
        super(view);
        this.callback = itemAdapter;
        // Each lookup throws if its id is absent from the inflated layout, and each cast fails if
        // the view found has a different type.
        View content = view.findViewById(R.id.highlight_content);
        Intrinsics.checkNotNullExpressionValue(content, "findViewById(...)");
        this.contentView = content;
        View thumbnail = view.findViewById(R.id.highlight_thumbnail);
        Intrinsics.checkNotNullExpressionValue(thumbnail, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnail;
        View logo = view.findViewById(R.id.highlight_logo);
        Intrinsics.checkNotNullExpressionValue(logo, "findViewById(...)");
        this.logoView = (ImageView) logo;
        View metadata = view.findViewById(R.id.highlight_metadata);
        Intrinsics.checkNotNullExpressionValue(metadata, "findViewById(...)");
        this.metadataView = (TextView) metadata;
    }
}
