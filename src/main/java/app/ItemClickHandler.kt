package app

import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.MainActivity

/**
 * Click handler given to the side list (MainActivity.toggleSidePanel, kind 29) with the listed
 * items and the list view.
 */
class ItemClickHandler(val activity: MainActivity, val kind: Int, val items: ArrayList<Any?>?, val list: RecyclerView)
