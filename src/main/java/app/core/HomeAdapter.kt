/*
 * Each row holder is inflated once, with its horizontal layout manager attached at that point.
 * Every bind fills in the title and gives the grid a new AlbumAdapter3 over a copy of that
 * section's albums. Rows are read by position from the sections list, and the row count follows
 * its size.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.R
import com.melratec.ttv.models.Album
import com.melratec.ttv.recyclerview.views.CustomHorizontalGridView

/**
 * The phone catalogue (MainFragment): one row per section, its title above a horizontal list of
 * the section's albums (AlbumAdapter3 cards).
 */
class HomeAdapter(val sections: List<SectionData>) : RecyclerView.Adapter<HomeAdapter.SectionHolder>() {

    class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.home_section_title)
        val grid: CustomHorizontalGridView = view.findViewById(R.id.home_section_grid)
    }

    override fun getItemCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_section_row, parent, false)
        val holder = SectionHolder(view)
        // This is set at creation rather than in bind, so a recycled row keeps a single layout
        // manager; without one the grid would lay out no cards.
        holder.grid.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        return holder
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section = sections[position]
        holder.title.text = section.title
        // Each bind builds a new adapter over an ArrayList copy, so a recycled row shows only this
        // section's albums.
        holder.grid.adapter = AlbumAdapter3(ArrayList<Album>(section.albums), false, 1.0f)
    }
}
