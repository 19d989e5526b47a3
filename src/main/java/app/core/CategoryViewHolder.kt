package app.core

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A category of the drawer (ItemAdapter mode 1): the row is the text view itself. */
class CategoryViewHolder(val adapter: ItemAdapter, val textView: TextView) : RecyclerView.ViewHolder(textView) {
    // A click on the category hands its tag to the drawer's MediaTagCallback (ActionClickListener kind 2);
    // focus recolours its count (FocusHandler kind 1).
    init {
        textView.setOnClickListener(ActionClickListener(this, 2, adapter))
        textView.onFocusChangeListener = FocusHandler(this, 1, adapter)
    }
}
