/*
 * RecyclerView view holder that keeps the ItemAdapter2 passed to it alongside its item view.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ItemAdapter2 adapter;


    public ItemViewHolder(ItemAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

}
