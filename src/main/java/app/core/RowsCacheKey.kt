package app.core

import com.melratec.ttv.models.Album

/** The key the leanback rows are cached under: one entry per album type and streaming. */
object RowsCacheKey {
    @JvmStatic
    fun of(type: Album.Type, stream: String?): String = type.name + "|" + (stream ?: "")
}
