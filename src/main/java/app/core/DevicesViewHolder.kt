package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A linked device row (ItemAdapter mode 3). */
class DevicesViewHolder(val adapter: ItemAdapter, itemView: View) : RecyclerView.ViewHolder(itemView)
