package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A check_row of ItemAdapter's mode 2 (a channel with its checkbox). */
class CheckRowViewHolder(val adapter: ItemAdapter, itemView: View) : RecyclerView.ViewHolder(itemView)
