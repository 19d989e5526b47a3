package com.melratec.ttv.leanback

import app.core.AppConfig
import app.core.AppUtils
import app.core.LogTask
import app.core.RowsCacheKey
import app.core.SectionData
import com.melratec.ttv.models.Album
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Groups the albums into sections, caches the result and hands it to the main thread.
 */
internal suspend fun LeanbackFragmentV2.buildSections(albums: List<Album>) {

    // One album per type (FAVORITES) or per tag, in first-seen order
    val orderedAlbums = buildList {
        // HashSet.add returns false for a repeated key, so only the first album per key is kept.
        val seen = HashSet<Any?>()
        if (albumType == Album.Type.FAVORITES) {
            albums.forEach { candidate -> if (seen.add(candidate.type)) add(candidate) }
        } else {
            albums.forEach { candidate -> if (seen.add(candidate.tag)) add(candidate) }
        }
    }

    val sectionItems = orderedAlbums.mapIndexed { index, album ->
        val matching = ArrayList<Album>()
        // Each section rescans the full list, so the cost grows with sections times albums.
        albums.forEach { candidate ->
            val match = if (albumType == Album.Type.FAVORITES) candidate.type == album.type else candidate.tag == album.tag
            if (match) matching.add(candidate)
        }
        val groupedAlbums = matching.toMutableList()
        // Ranking is the 1-based section position, written onto the caller's album objects.
        groupedAlbums.forEach { candidate -> candidate.ranking = index + 1 }

        // 'showMore' fica visível quando:
        //   a) há categoryOrder e ele é "1000", OU
        //   b) não há categoryOrder e o nome da categoria NÃO contém "recente", "assistido" nem "Novos ep"
        val hasShowMore = if (album.categoryOrder == null || album.categoryOrder == "null") {
            !album.tag.contains("recente") &&
            !album.tag.contains("assistido") &&
            !album.tag.contains("Novos ep")
        } else {
            album.categoryOrder == "1000"
        }
        // The tile is added only at 29 or more albums, so a section of 29 ends up with 30 items.
        if (groupedAlbums.size >= 29 && hasShowMore) {
            groupedAlbums.add(Album().apply {
                this.tag = "SHOW_MORE"
                this.styled = Album.ShowStyled.SHOW_MORE
                this.type = album.type
                this.title = album.tag
                this.wallpaper = "https://a.imagem.app/AsRfCJ.png"
                this.ranking = index + 1
            })
        }

        val title = if (albumType == Album.Type.FAVORITES) {
            "\t\t\t\t" + Album.typeToReadable(albumType) + " - " + Album.typeToReadable(album.type)
        } else {
            "\t\t\t\t" + AppUtils.localizeLabel(requireContext(), album.tag)
        }
        SectionData("", title, groupedAlbums)
    }

    val streamKey: String = RowsCacheKey.of(albumType, stream)

    // FAVORITES and empty results are never cached, and any earlier entry for the same key is
    // dropped.
    if (sectionItems.isNotEmpty() && albumType != Album.Type.FAVORITES) {
        cachedRows = Triple(albumType, stream, sectionItems)
        LeanbackFragmentV2.streamCache[streamKey] = Triple(albumType, stream, sectionItems)
        LeanbackFragmentV2.cacheTimestamps[streamKey] = System.currentTimeMillis()
    } else {
        if (sectionItems.isEmpty()) {
            val msg = "LeanbackFragmentV2: resultado vazio para ${albumType.name}, não será cacheado"
            val log = "[ERROR] $msg"
            if (AppConfig.isConnected) {
                LogTask(log, 0).execute()
            }
        }
        cachedRows = null
        // Não cachear resultados vazios ou FAVORITES
        LeanbackFragmentV2.streamCache.remove(streamKey)
        LeanbackFragmentV2.cacheTimestamps.remove(streamKey)
    }

    // Switch to Main dispatcher to call applySectionCounts
    withContext(Dispatchers.Main) {
        applySectionCounts(sectionItems)
    }
}
