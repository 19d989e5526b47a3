/*
 * Shows one media section inside MainActivity. On resume it can show a full-screen splash for a
 * streaming source, either an image or an MP4 video. It then puts a row browser into its
 * container: LeanbackFragmentV2 on TV devices and MainFragment elsewhere. NavigationManager state
 * changes switch between that browser, a SortableMediaFragment list for a tag, and a details panel
 * for one album; the panel's buttons get click listeners while shown and lose them when hidden.
 * Delayed work is posted to one main-looper Handler and removed in onDestroyView, and the
 * companion flags are volatile statics other code can read and write.
 */
package com.melratec.ttv.fragments

import app.core.AppConfig
import app.core.BaseFragment
import app.core.ClickActionListener
import app.core.ClickActionListener2
import app.core.FragmentFactory
import app.FragmentTransactionBuilder
import app.core.ImageLoader
import app.core.IssueSelectedListener
import app.core.LogTask
import app.core.Logger
import app.core.MainFragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import app.core.NavigationListener
import app.core.NetworkTask
import app.core.ScheduledAction
import app.core.SortableMediaFragment
import app.core.TaggedCallback
import app.TaggedRunnable
import app.core.ViewAnimationListener
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.transition.Slide
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import com.melratec.ttv.MainActivity
import com.melratec.ttv.NavigationManager
import com.melratec.ttv.R
import com.melratec.ttv.Utils
import com.melratec.ttv.leanback.LeanbackFragmentV2
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.Streaming
import com.google.android.exoplayer2.ui.PlayerView

/**
 * type picks the album set for the child fragments. A non-null streaming supplies the header, the
 * splash URL, the background colour and the name passed to the TV rows.
 */
class MediaFragment(
    val type: Album.Type,
    private val streaming: Streaming? = null
) : BaseFragment(), NavigationListener {

    companion object {
        /**
         * Only a FAVORITES screen reads this, in onResume. If it is set there, the flag is cleared
         * and childFragment is dropped, so the setFragment call that follows builds a new child
         * instead of reusing the cached one.
         */
        @Volatile
        var pendingFavoritesReload = false

        @Volatile
        @JvmField
        var splashActive: Boolean = false

        /**
         * hideDrawer resets this to false each time it actually closes the drawer.
         */
        @Volatile
        var detailsRequested: Boolean = false
    }

    /**
     * Created in onResume's splash branch, and dismissed and nulled in onDestroyView.
     */
    var splashDialog: Dialog? = null
    /**
     * Set only by setAlbumDetails with show true. The DETAILS state shows this stored album again.
     */
    private var album: Album? = null
    var albumList: List<Album>? = null
    var detailsShown = false
    /**
     * Tag of the last SortableMediaFragment put in the container. MORE_DETAILS reads it with !!,
     * so that state throws unless a non-HOME setFragment call came first.
     */
    private var currentTag: String? = null
    /**
     * Cached browser child, reused across setFragment calls while it is of the right class and not
     * destroyed. Nulling it forces a new one.
     */
    var childFragment: Fragment? = null
    /**
     * Reused while the requested tag equals currentTag, so returning to the same list keeps its
     * instance.
     */
    private var detailFragment: SortableMediaFragment? = null
    /**
     * hideDrawer does nothing unless drawerOpen is true, so repeated calls are harmless.
     * drawerView must contain category_drawer_panel for the slide-out to run.
     */
    var drawerOpen: Boolean = false
    var drawerView: View? = null
    var focusListener: android.view.ViewTreeObserver.OnGlobalFocusChangeListener? = null
    private var pendingCount = 0
    /**
     * Cached on first read. That first read must happen while the fragment is attached to a
     * MainActivity, or the cast throws.
     */
    val mainActivity: MainActivity by lazy { (activity as MainActivity) }
    /**
     * Main looper, so every posted action below runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Four distinct ScheduledAction instances with codes 0 to 3. Because each is its own object,
     * removeCallbacks can cancel one without touching the others.
     */
    private val showLoadingRunnable = ScheduledAction(this, 0)
    private val hideLoadingRunnable = ScheduledAction(this, 1)
    private val hideSplashRunnable = ScheduledAction(this, 2)
    private val hideSplashDelayRunnable = ScheduledAction(this, 3)
    /**
     * Kept in fields only so onDestroyView can cancel the video splash's delayed action and
     * release its player.
     */
    private var splashVideoRunnable: TaggedRunnable? = null
    private var splashPlayer: ExoPlayer? = null

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_media, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The drawer's focus listener sits on the activity's decor view, which outlives this view,
        // so it is removed here.
        hideDrawer()
        // All scheduled actions, the video splash's too, are removed and its player released
        // before the dialog is dismissed and dropped, so none of them runs against a destroyed view.
        handler.removeCallbacks(hideSplashRunnable)
        handler.removeCallbacks(hideSplashDelayRunnable)
        handler.removeCallbacks(showLoadingRunnable)
        handler.removeCallbacks(hideLoadingRunnable)
        splashVideoRunnable?.let { handler.removeCallbacks(it) }
        splashVideoRunnable = null
        splashPlayer?.release()
        splashPlayer = null
        splashDialog?.dismiss()
        splashDialog = null
    }

    /**
     * Cancels the pending show and hide actions and takes the loading skeleton down. onResume then
     * calls setFragment, which posts them again.
     */
    override fun onPause() {
        super.onPause()
        hideLoadingSkeleton()
    }

    /**
     * Order on each resume: clear a stale favourites child, show the optional splash, then load
     * the HOME browser. The streaming name goes in as setFragment's third argument.
     */
    override fun onResume() {
        super.onResume()
        val start = System.currentTimeMillis()
        ImageLoader.log("MediaFragment.onResume type=$type streaming=${streaming != null}")
        // The log text notes that favourites changed on another screen and the cache is being
        // cleared.
        if (type == Album.Type.FAVORITES && pendingFavoritesReload) {
            Logger.logInfo("🔄 Favoritos mudaram em outra tela, limpando cache")
            childFragment = null
            pendingFavoritesReload = false
        }
        // tag is the streaming name, or "" when there is none. For a streaming named "Sport" the
        // call becomes setFragment(type, "HOME", "Sport"), and only the TV path uses that value,
        // as LeanbackFragmentV2.stream.
        val tag = when {
            streaming != null -> {
                val name: String = streaming.name
                // A splash appears only for a non-empty splash URL. The header is hidden and the
                // blackout view covers the screen before the dialog opens.
                if (!streaming.splash.isNullOrEmpty()) {
                    (mainActivity as MainActivity).hideHeader(true)
                    val url = streaming.splash!!
                    splashActive = true
                    this.view?.findViewById<View>(R.id.blackout)?.visibility = View.VISIBLE
                    splashDialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                    splashDialog?.window?.attributes?.windowAnimations = R.style.DialogAnimationFade
                    splashDialog?.setContentView(R.layout.dialog_splash_screen)
                    val image = splashDialog?.findViewById<ImageView>(R.id.image_sponser)!!
                    // The case-insensitive suffix test sends "intro.MP4" to the video path; every
                    // other URL is loaded as an image.
                    if (url.endsWith(".mp4", true)) {
                        image.visibility = View.GONE
                        val playerView = PlayerView(requireContext()).apply {
                            id = View.generateViewId()
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        // The player view is added on top of the dialog's content frame at full
                        // size, so it covers the hidden image.
                        val content = splashDialog?.findViewById<ViewGroup>(android.R.id.content)!!
                        content.addView(playerView)
                        val player = ExoPlayer.Builder(requireContext()).build()
                        player.setMediaItem(MediaItem.fromUri(url))
                        player.prepare()
                        player.playWhenReady = true
                        playerView.player = player
                        splashPlayer = player
                        // Posted 8 seconds out and kept in splashVideoRunnable, so onDestroyView
                        // can remove it before releasing the player.
                        val hideVideo = TaggedRunnable(player, 15, this)
                        splashVideoRunnable = hideVideo
                        handler.postDelayed(hideVideo, 8_000)
                    } else {
                        image.visibility = View.VISIBLE
                        ImageLoader.load(requireContext(), url, image)
                        // An image splash gets hideSplashRunnable after 8 seconds, the same delay
                        // as the video splash.
                        handler.postDelayed(hideSplashRunnable, 8_000)
                    }
                    // Not cancelable, so the back key cannot dismiss it; it closes only through
                    // the posted actions or onDestroyView.
                    splashDialog?.setCancelable(false)
                    splashDialog?.show()
                }
                // Posted for every streaming screen, whether or not a splash was shown, 4 seconds
                // after resume.
                handler.postDelayed(hideSplashDelayRunnable, 4_000)
                name
            }
            else -> ""
        }
        setFragment(type, "HOME", tag)
    }

    /**
     * Logs only when AppConfig.IS_TEST is set. Each state change reapplies the streaming header
     * before switching.
     */
    override fun onStateChanged(state: NavigationManager.State) {
        val message = "[WTF] active??"
        if (AppConfig.IS_TEST) {
            LogTask(message, 0).execute()
        }
        streaming?.let { (mainActivity as MainActivity).setupHeader(it) }
        when (state) {
            NavigationManager.State.MORE_DETAILS -> {
                // Hides the details actions, shows the container and unhooks the three buttons. It
                // then shows the list for currentTag, and reuses the same SortableMediaFragment
                // because the tag has not changed.
                detailsShown = false
                (mainActivity as MainActivity).toggleSidePanel(ArrayList(), false)
                requireView().findViewById<ConstraintLayout>(R.id.fragment_media_actions).visibility =
                    View.GONE
                requireView().findViewById<FragmentContainerView>(R.id.fragment_media_container).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.button_play).setOnClickListener(null)
                requireView().findViewById<View>(R.id.button_favorite).setOnClickListener(null)
                requireView().findViewById<View>(R.id.button_report).setOnClickListener(null)
                setFragment(type, currentTag!!, "")
            }
            NavigationManager.State.DETAILS -> {
                // Series details that are already up are not rebuilt, so their season lookup
                // NetworkTask is not started again.
                if (detailsShown && album?.type == "series") return
                (mainActivity as MainActivity).toggleSidePanel(ArrayList(), false)
                setAlbumDetails(album, true)
            }
            NavigationManager.State.BASE -> {
                // A favourites screen always builds a new child on BASE. With childFragment null,
                // the DESTROYED check below is false, so setFragment still runs.
                if (type == Album.Type.FAVORITES) {
                    childFragment = null
                }
                (mainActivity as MainActivity).toggleSidePanel(ArrayList(), false)
                setAlbumDetails(null, false)
                // A cached child whose lifecycle is already DESTROYED stops the reload here, after
                // the details have been hidden.
                if (childFragment?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                    return
                }
                setFragment(type, "HOME", "")
            }
            else -> {}
        }
    }

    // --- MÉTODOS DE UI ---

    fun updateFavoriteButton(isFavorite: Boolean) {
        // true shows the remove-from-favourites label; false shows the add label.
        if (isFavorite) {
            requireView().findViewById<AppCompatButton>(R.id.button_favorite)
                .setText(getString(R.string.action_remove_from_favorites))
        } else {
            requireView().findViewById<AppCompatButton>(R.id.button_favorite)
                .setText(getString(R.string.action_add_to_favorites))
        }
    }

    fun hideDrawer() {
        if (!drawerOpen) return
        drawerOpen = false
        detailsRequested = false
        // The listener must come off the decor view before the panel slides away, so focus moves
        // no longer reach it.
        focusListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(it)
            focusListener = null
        }
        // Inside run, this is drawerView. The panel slides left by its own width over 200 ms, and
        // the TaggedRunnable with code 14 runs when the slide ends. Without the panel the flags
        // are still cleared.
        drawerView?.run {
            val panel = findViewById<View>(R.id.category_drawer_panel)
            panel?.animate()
                ?.translationX(-panel.width.toFloat())
                ?.setDuration(200)
                ?.withEndAction(TaggedRunnable(this, 14, this@MediaFragment))
                ?.start()
        }
    }

    fun hideDetailsSkeleton() {
        val activity = activity ?: return
        // This skeleton belongs to the activity's layout, not this fragment's view, so it is
        // looked up there. A detached fragment or a missing view just returns.
        val skeleton = activity.findViewById<View>(R.id.media_details_skeleton) ?: return
        if (skeleton.visibility == View.GONE) return

        skeleton.clearAnimation()
        skeleton.visibility = View.GONE
    }

    /**
     * Both pending actions are removed first, so a queued show cannot bring the skeleton back
     * after this hide.
     */
    fun hideLoadingSkeleton() {
        handler.removeCallbacks(showLoadingRunnable)
        handler.removeCallbacks(hideLoadingRunnable)
        val skeleton = view?.findViewById<View>(R.id.media_skeleton_loading) ?: return
        if (skeleton.visibility == View.GONE) return
        skeleton.clearAnimation()
        skeleton.visibility = View.GONE
    }

    /** The details trailer of this screen plays in the activity; leaving the screen stops it. */
    fun pausePlayback() {
        (mainActivity as MainActivity).stopTrailer()
    }

    /**
     * tag "HOME" puts the browser child in the container; any other tag puts the
     * SortableMediaFragment for that tag there. Both paths go through one
     * FragmentTransactionBuilder.
     */
    fun setFragment(type: Album.Type, tag: String, subtitle: String) {
        val transaction = FragmentTransactionBuilder(childFragmentManager)
        val textNoContent = requireView().findViewById<AppCompatTextView>(R.id.media_no_content)
        ImageLoader.log("MediaFragment.setFragment start tag=$tag isTv=${AppConfig.IS_TV_DEVICE}")
        // HOME resets the activity's details area: trailer stopped, details hidden, wallpaper
        // cleared. The shimmering details skeleton stays up until hideDetailsSkeleton runs.
        if (tag == "HOME") {
            val activity = mainActivity as MainActivity
            activity.stopTrailer()

            activity.inflateDetails()
            activity.findViewById<View>(R.id.container_media_details).visibility = View.INVISIBLE
            activity.findViewById<View>(R.id.media_show_more).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.media_wallpaper).setImageDrawable(null)
            activity.findViewById<View>(R.id.media_details_skeleton).run {
                visibility = View.VISIBLE
                startAnimation(
                    AnimationUtils.loadAnimation(
                        activity,
                        R.anim.skeleton_shimmer
                    )
                )
            }
            // One TaggedCallback with code 5 goes to whichever child is used, as countListener or
            // sectionAdapter.
            val callback = TaggedCallback(this, 5, textNoContent)

            if (streaming != null) {
                // The gradient runs from colour 0, which is fully transparent, at the top to the
                // streaming colour, or black, at the bottom. The non-TV path paints over it with
                // solid black, so only TV shows the gradient.
                val color = intArrayOf(
                    0,
                    streaming.background_color ?: Color.BLACK
                )
                val drawable =
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color)
                requireView().findViewById<View>(R.id.fragment_media_container).background =
                    drawable
            }

            if (AppConfig.IS_TV_DEVICE) {
                // A cached child of the other class, or one already destroyed, is replaced. Its
                // settings are reapplied on every call, and loaded is reset to false.
                if (childFragment !is LeanbackFragmentV2 || childFragment?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                    childFragment = LeanbackFragmentV2()
                }
                (childFragment as LeanbackFragmentV2).run {
                    this.albumType = type
                    this.stream = subtitle
                    this.countListener = callback
                    this.loaded = false
                    this.onReady = FragmentFactory(this@MediaFragment, 3)
                }
            } else {
                requireView().findViewById<View>(R.id.fragment_media_container)
                    .setBackgroundColor(Color.BLACK)
                if (childFragment !is MainFragment || childFragment?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                    childFragment = MainFragment()
                }
                (childFragment as MainFragment).run {
                    // The local needsReload compares the old type before it is overwritten;
                    // this.needsReload is the child's own flag.
                    val needsReload = this.type != type
                    this.type = type
                    this.sectionAdapter = callback
                    // This branch runs once per MainFragment.enabled being true: it clears that
                    // flag and restarts paging from page 0 with an empty album list.
                    if (type == Album.Type.FAVORITES && MainFragment.enabled) {
                        Logger.logInfo("🔄 RecyclerViewFragment: Forçando reload de favoritos")
                        MainFragment.enabled = false
                        this.needsReload = true
                        albums.clear()
                        page = 0
                        hasMore = true
                    }
                    // A reused child whose view is up and not destroyed is also told to reload,
                    // even with an unchanged type.
                    val isReady = viewReady && !isDestroyed()
                    if (needsReload || isReady) {
                        this.needsReload = true
                    }
                }
            }
            // Pop animations are 0, so going back shows no transition.
            transaction.enterAnim = R.anim.fade_in_loong
            transaction.exitAnim = R.anim.slide_bottom
            transaction.popEnterAnim = 0
            transaction.popExitAnim = 0
            transaction.replace(
                requireView().findViewById<View>(R.id.fragment_media_container).id,
                childFragment!!
            )

            // The skeleton appears 120 ms later unless hideLoadingSkeleton runs first, and it is
            // taken down after 6 seconds at most.
            handler.removeCallbacks(showLoadingRunnable)
            handler.removeCallbacks(hideLoadingRunnable)
            handler.postDelayed(showLoadingRunnable, 120)
            handler.postDelayed(hideLoadingRunnable, 6_000)
        } else {
            // A new list is made only when none exists or the tag changed. For example, "A" then
            // "B" builds a new one, while "B" then "B" reuses it.
            if (detailFragment == null || currentTag != tag) {
                detailFragment = SortableMediaFragment("", type, tag, null)
            }
            transaction.enterAnim = R.anim.slide_up
            transaction.exitAnim = R.anim.slide_bottom
            transaction.popEnterAnim = 0
            transaction.popExitAnim = 0
            transaction.replace(
                requireView().findViewById<View>(R.id.fragment_media_container).id,
                detailFragment!!
            )
            // Updated after the comparison above, so that comparison sees the previous tag.
            currentTag = tag
        }
        transaction.commit(false)
        // Rows kept with their view up (under a title's details) are not created again by the
        // commit: they load again as onActivityCreated loads new ones, so the skeletons above go.
        (childFragment as? LeanbackFragmentV2)?.takeIf { tag == "HOME" && it.view != null }?.run {
            if (hasValidCache()) populateFromCache() else handler.post(startRunnable)
        }
        ImageLoader.log("MediaFragment.setFragment commit() feito")
    }

    /**
     * With show set to true, album must be non-null and album.favorite must be non-null, or the !!
     * operators throw.
     */
    // The title whose details were shown last: BACK from its season list shows them again.
    fun getShownAlbum(): Album? = album

    /**
     * Both paths first clear albumList and detailsShown and close the drawer. show slides the rows
     * out, fades the actions in over 1 second and wires the buttons; hide reverses this in 100 ms
     * and unwires them.
     */
    fun setAlbumDetails(album: Album?, show: Boolean) {
        val animationDuration = 400L
        val hiddenVisibility = View.GONE
        val fragmentContainerId = R.id.fragment_media_container
        this.albumList = null
        val detailsContainerId = R.id.fragment_media_actions
        this.detailsShown = false
        hideDrawer()
        if (show) {
            hideLoadingSkeleton()
            hideDetailsSkeleton()
            val button = requireView().findViewById<View>(R.id.button_play)!!
            val text1 = button.findViewById<AppCompatTextView>(R.id.button_line1)
            val text2 = button.findViewById<AppCompatTextView>(R.id.button_line2)
            this.album = album!!
            Utils.animateSlideVisibility(
                Slide(Gravity.BOTTOM),
                requireView().findViewById<ViewGroup?>(R.id.fragment_media_container),
                fragmentContainerId,
                animationDuration,
                hiddenVisibility
            )
            // Series: the play button stays disabled with a searching label until the NetworkTask
            // for album.id reports back through IssueSelectedListener, which holds the button and
            // both text lines.
            if (album.type == "series") {
                button.isEnabled = false
                button.findViewById<AppCompatImageView>(R.id.button_play_icon)
                    .setImageResource(R.drawable.ic_list_black)
                text2?.visibility = View.GONE
                text1?.text = getString(R.string.common_searching)
                requireView().findViewById<View?>(R.id.button_play)
                    .findViewById<View?>(R.id.button_play_icon)
                    .setOnClickListener(ClickActionListener(this, album, 0))
                NetworkTask(
                    requireContext(),
                    album.id,
                    IssueSelectedListener(button, text2, text1, this)
                ).execute()
            } else {
                // Anything that is not a series gets the watch-now label and a play listener bound
                // to this album.
                text1?.text = getString(R.string.action_watch)
                text2?.text = getString(R.string.action_now)
                text2?.visibility = View.VISIBLE
                button.findViewById<View?>(R.id.button_play_icon)
                    .setOnClickListener(ClickActionListener(album, this))
            }
            Utils.animateFadeVisibility(
                requireView().findViewById<ViewGroup?>(R.id.fragment_media_actions),
                detailsContainerId,
                1_000,
                View.VISIBLE
            )
            val icon = button.findViewById<AppCompatImageView>(R.id.button_play_icon)!!
            // Focus goes to the play icon so D-pad input starts there.
            icon.requestFocus()
            // A short pulse from 1 to 1.05 and back over 800 ms; ViewAnimationListener with code 3
            // receives each value for the button.
            val animator = ValueAnimator.ofFloat(1f, 1.05f, 1f)
            animator.duration = 800
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener(ViewAnimationListener(button, 3))
            animator.start()
            // The filled highlight circle is drawn only on non-TV devices.
            if (!AppConfig.IS_TV_DEVICE) {
                icon.setBackgroundResource(R.drawable.highlight_circle_fill)
            }
            updateFavoriteButton(album.favorite!!)
            val favoriteButton =
                requireView().findViewById<AppCompatButton>(R.id.button_favorite)
            favoriteButton?.setOnClickListener(ClickActionListener2(favoriteButton, 1, this, album))
            val likeButton = requireView().findViewById<View?>(R.id.button_like)
            // The like button is re-enabled with the green selector each time, whatever state an
            // earlier album left it in.
            likeButton?.setEnabled(true)
            likeButton?.setBackground(
                requireContext().getDrawable(R.drawable.selector_basic_button_green)
            )
            requireView().findViewById<View?>(R.id.button_like)
                .setOnClickListener(ClickActionListener(this, album, 2))
            val reportButton = requireView().findViewById<View?>(R.id.button_report)
            reportButton?.setOnClickListener(ClickActionListener2(this, 2, album, reportButton))
        } else {
            (mainActivity as MainActivity).toggleSidePanel(ArrayList(), false)
            // Hiding closes the side panel, fades the actions out in 100 ms and slides the rows
            // back in over 400 ms.
            Utils.animateFadeVisibility(
                requireView().findViewById<ViewGroup?>(R.id.fragment_media_actions),
                detailsContainerId,
                100,
                hiddenVisibility
            )
            Utils.animateSlideVisibility(
                Slide(Gravity.BOTTOM),
                requireView().findViewById<ViewGroup?>(R.id.fragment_media_container),
                fragmentContainerId,
                animationDuration,
                View.VISIBLE
            )
            // Removing the listeners drops the old album they held, so hidden buttons no longer
            // act on it.
            requireView().findViewById<View?>(R.id.button_play)
                .findViewById<View?>(R.id.button_play_icon).setOnClickListener(null)
            requireView().findViewById<View?>(R.id.button_favorite).setOnClickListener(null)
            requireView().findViewById<View?>(R.id.button_report).setOnClickListener(null)
        }
    }

    /**
     * Without a streaming this returns a new default Streaming("TVX") on each call.
     */
    override fun getStreaming(): Streaming {
        return streaming ?: Streaming("TVX")
    }

    /**
     * Closes the drawer and, on streaming screens, puts the default header back. A TV child also
     * restores its background.
     */
    override fun onBack() {
        hideDrawer()
        streaming?.let {
            (mainActivity as MainActivity).setupHeader(Streaming("TVX"))
        }
        (childFragment as? LeanbackFragmentV2)?.restoreBackground()
    }

    /**
     * Logs only under AppConfig.IS_TEST, then returns focus to the rows container.
     */
    override fun onReset() {
        val message = "[WTF] forceFocus??"
        if (AppConfig.IS_TEST) {
            LogTask(message, 0).execute()
        }
        requireView().findViewById<FragmentContainerView>(R.id.fragment_media_container)
            .requestFocus()
    }

    /**
     * Key events are not handled here; both overrides are empty.
     */
    override fun onKeyUp(keyCode: Int?, event: KeyEvent?) {

    }


    override fun onKeyDown(keyCode: Int?, event: KeyEvent?) {

    }

    // Carousel position MainActivity.searchCategory saves before opening a category.
    var carouselPosition = 0

    // TaggedCallback 5: no albums came back: the rows are hidden and the details skeleton taken down.
    fun showEmptyState() {
        // INVISIBLE rather than GONE, so the container keeps its space in the layout.
        view?.findViewById<View>(R.id.fragment_media_container)?.visibility = View.INVISIBLE
        hideDetailsSkeleton()
    }

    // TaggedCallback 5: albums came back: the rows are shown.
    fun showGrid() {
        view?.findViewById<View>(R.id.fragment_media_container)?.visibility = View.VISIBLE
    }
}
