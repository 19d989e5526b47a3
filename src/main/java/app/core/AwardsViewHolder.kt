package app.core

import androidx.recyclerview.widget.RecyclerView

/** An award row (ItemAdapter mode 0), holding the row's view binding. */
class AwardsViewHolder(val adapter: ItemAdapter, val binding: FragmentNavigator) : RecyclerView.ViewHolder(binding.holder as android.view.View)
