package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A past programme row (ItemAdapter's default mode). */
class TimeshiftViewHolder(val adapter: ItemAdapter, itemView: View) : RecyclerView.ViewHolder(itemView)
