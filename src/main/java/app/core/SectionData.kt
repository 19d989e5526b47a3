package app.core

import com.melratec.ttv.models.Album

/** One catalogue row: its id, the title shown above it and its albums. */
data class SectionData(val id: String, val title: String, val albums: List<Album>)
