/*
 * Shows albums of one type as titled sections built from one page at a time. loadCurrentPage
 * builds a key from the internal type name and page number. It hands a fresh cached list straight
 * to showAlbums, or otherwise starts a MediaFetchTask with an AlbumLoadCallback that carries the
 * favourites flag and that key. showAlbums groups the list into sections and posts them to the
 * main thread. Loading starts in onViewCreated, or in onResume when needsReload is set, and both
 * reset page, albums and hasMore first.
 */
package app.core

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.R
import com.melratec.ttv.models.Album

/**
 * Shows the albums of `type` as sections. Pages are fetched through `MediaFetchTask`, and results
 * for non-favourite types are cached per page in `MediaCache`.
 */
class MainFragment : BaseFragment() {

    var homeAdapter: HomeAdapter? = null
    /**
     * When true, onViewCreated skips its load and onResume does the reset and reload instead,
     * clearing the flag first.
     */
    var needsReload = false
    var viewReady = false
    var page = 0
    var pageState: android.os.Parcelable? = null
    var pendingJob: LoadingDialog? = null
    @JvmField
    val lazySection = lazy(ValueFactory(this, 15))
    @JvmField
    var type: Album.Type = Album.Type.MOVIES
    val albums = ArrayList<Album>()
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    var isLoading = false
    @JvmField
    var hasMore = true
    var sectionAdapter: TaggedCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewReady = true

        val rvSection = view.findViewById<RecyclerView>(R.id.rvSection)
        if (rvSection != null) {
            rvSection.addOnScrollListener(ProgramGuideScrollListener(this, 2))
        }

        // Only one of this and onResume starts the first load, depending on needsReload.
        if (!this.needsReload) {
            page = 0
            albums.clear()
            hasMore = true
            loadCurrentPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
        // A null token removes every callback and message queued on this fragment's own handler,
        // so none run after the view is gone.
        handler.removeCallbacksAndMessages(null)
        pendingJob?.dismissIfShowing()
        pendingJob = null
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            needsReload = false
            page = 0
            albums.clear()
            hasMore = true
            loadCurrentPage()
        }
    }

    fun loadCurrentPage() {
        if (!isLoading && hasMore) {
            isLoading = true
            // Page 0 gives the internal type name followed by "_page_0", so each type and page has
            // its own cache slot.
            val styled = Album.typeToInternal(type) + "_page_" + page
            val isFavorites = type == Album.Type.FAVORITES
            var typeToInternal: List<Album>? = null
            // Favourites never read from the cache and are always fetched.
            if (!isFavorites) {
                // entradas do cache valem 30 minutos
                val n = MediaCache.cache[styled]
                // An entry exactly 1800000 ms old still counts as fresh. Stale or absent entries
                // are removed before fetching.
                if (n != null && System.currentTimeMillis() - n.timestamp <= 1800000L) {
                    @Suppress("UNCHECKED_CAST")
                    typeToInternal = n.data as List<Album>
                } else {
                    MediaCache.cache.remove(styled)
                }
            }
            if (typeToInternal != null) {
                this.showAlbums(typeToInternal)
                return
            }
            MediaFetchTask(Album.typeToInternal(this.type), AlbumLoadCallback(this, isFavorites, styled, 1)).execute() as MediaFetchTask
        }
    }

    fun showAlbums(albums: List<Album>) {
        // On an empty result, paging stops and FragmentRunnable in mode 1 is posted instead; the
        // albums already held are left unchanged.
        if (albums.isEmpty()) {
            hasMore = false
            Handler(Looper.getMainLooper()).post(FragmentRunnable(this, 1))
            return
        }
        // The new list replaces the held albums rather than being appended to them.
        this.albums.clear()
        this.albums.addAll(albums)
        hasMore = false
        // uma seção por tipo (favoritos) ou por tag
        val distinctAlbums = if (Album.Type.FAVORITES == this.type) {
            this.albums.distinctBy { it.type }
        } else {
            this.albums.distinctBy { it.tag }
        }
        val sections = ArrayList<SectionData>()
        var index = 1
        for (tag6 in distinctAlbums) {
            val list2 = this.albums.filter { tag2 ->
                (Album.Type.FAVORITES == this.type && tag2.type == tag6.type) ||
                    (Album.Type.FAVORITES != this.type && tag2.tag == tag6.tag)
            }.toMutableList()
            // A set categoryOrder (not the text "null") allows a show-more item only when it is
            // "1000". Otherwise, a tag containing any of the three listed words gets none.
            val state = if (tag6.categoryOrder != null && tag6.categoryOrder != "null") {
                tag6.categoryOrder == "1000"
            } else {
                val tag = tag6.tag
                !tag.contains("recente") && !tag.contains("assistido") && !tag.contains("Novos ep")
            }
            // A section with 29 albums and state true gets a trailing SHOW_MORE item that carries
            // the section tag as its title and the section index as its ranking. A section with 28
            // albums gets none.
            if (list2.size >= 29 && state) {
                val wallpaper = Album()
                wallpaper.setTag("SHOW_MORE")
                wallpaper.setStyled(Album.ShowStyled.SHOW_MORE)
                wallpaper.setType(tag6.type)
                wallpaper.setTitle(tag6.tag)
                wallpaper.setWallpaper("https://a.imagem.app/AsRfCJ.png")
                wallpaper.setRanking(index)
                list2.add(wallpaper)
            }
            val tag3 = if (Album.Type.FAVORITES == this.type) {
                "\t\t\t\t" + Album.typeToReadable(this.type) + " - " + Album.typeToReadable(tag6.type)
            } else {
                "\t\t\t\t" + tag6.tag
            }
            // The running index keeps ids unique even if two tags share a hash, for example
            // "tag_<hash>_1" and "tag_<hash>_2".
            val sectionId = if (Album.Type.FAVORITES == this.type) {
                "fav_" + tag6.type + "_" + index
            } else {
                "tag_" + tag6.tag.hashCode() + "_" + index
            }
            sections.add(SectionData(sectionId, tag3, list2))
            index++
        }
        // Sections are posted as one list to PayloadRunnable in mode 19 on a new main-looper
        // handler.
        Handler(Looper.getMainLooper()).post(PayloadRunnable(this, 19, sections))
    }

    companion object {
        @JvmField
        @Volatile
        var enabled = false
    }
}
