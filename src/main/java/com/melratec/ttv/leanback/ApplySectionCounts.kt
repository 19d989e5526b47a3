package com.melratec.ttv.leanback

import app.core.g02
import app.core.qs1
import app.core.w40
import androidx.leanback.widget.BaseGridView
import app.core.AppConfig
import app.core.SectionData
import com.melratec.ttv.models.Album
import com.bumptech.glide.a_2
import com.bumptech.glide.load.DecodeFormat

internal suspend fun LeanbackFragmentV2.applySectionCounts(sections: List<SectionData>) {
    populateRowAdapter(sections)

    // Pré-carregar as primeiras imagens das três primeiras seções
    context?.let { ctx ->
        sections.take(3).forEach { section ->
            // Coletar URLs de imagem nas primeiras 8 posicoes da secao, sem o item SHOW_MORE
            val imageSources = section.items
                .filter { it.styled != Album.ShowStyled.SHOW_MORE }
                .take(8)
                .mapNotNull { album ->
                    album.image
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { imageUrl ->
                            val options = g02()
                                .e(DecodeFormat.PREFER_RGB_565)
                                .d(w40.b)
                            imageUrl to options
                        }
                }
            // At most 3 sections × 8 images are requested. SHOW_MORE is filtered out before
            // take(8), so it never uses a slot, and albums with no image lower the count.
            imageSources.forEach { (imageUrl, options) ->
                try {
                    // A failing request is swallowed so the remaining prefetches still run.
                    val request = a_2.d(ctx)
                        .n(imageUrl)
                        .a(options)
                    request.x(qs1(request.aa), request)
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    if (!AppConfig.hasSession) {
        verticalGrid.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
    }
    // The total includes the SHOW_MORE tiles added while building sections.
    val totalAlbums = sections.sumOf { it.items.size }
    countListener?.onResult(true, totalAlbums)
}
