/*
 * Fills the row adapter with the given sections, warms Glide's cache with up to eight images from
 * each of the first three sections, then adjusts grid focus scrolling and reports the total album
 * count. Preloading runs only while the fragment still has a context, and a failure on one image
 * is caught so the remaining requests are still issued.
 */
package com.melratec.ttv.leanback

import androidx.leanback.widget.BaseGridView
import app.core.AppConfig
import app.core.SectionData
import com.melratec.ttv.models.Album
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

internal suspend fun LeanbackFragmentV2.applySectionCounts(sections: List<SectionData>) {
    populateRowAdapter(sections)

    // Pré-carregar as primeiras imagens das três primeiras seções
    context?.let { ctx ->
        sections.take(3).forEach { section ->
            // Coletar URLs de imagem nas primeiras 8 posicoes da secao, sem o item SHOW_MORE
            val imageSources = section.albums
                .filter { it.styled != Album.ShowStyled.SHOW_MORE }
                .take(8)
                .mapNotNull { album ->
                    album.image
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { imageUrl ->
                            val options = RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                            // Each request decodes as RGB_565, which halves per-pixel memory
                            // compared with ARGB_8888, and keeps both source and decoded data in
                            // the disk cache.
                            imageUrl to options
                        }
                }
            imageSources.forEach { (imageUrl, options) ->
                try {
                    val request = Glide.with(ctx)
                        .load(imageUrl)
                        .apply(options)
                    // preload() loads into Glide's caches without a view target, so later row
                    // binds for the same URL can hit the cache.
                    request.preload()
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    if (!AppConfig.hasSession) {
        verticalGridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
    }
    // This total includes any SHOW_MORE entries, even though the preload above skipped them; for
    // example, sections of 30 and 12 entries report 42.
    val totalAlbums = sections.sumOf { it.albums.size }
    countListener?.onResult(true, totalAlbums)
}
