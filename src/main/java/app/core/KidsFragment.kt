/*
 * Shows the kids catalogue and a details panel for one chosen album, and switches between them as
 * the navigation state changes. onStateChanged drives the flow: BASE closes the side panel, hides
 * details and calls loadKids, which starts a MediaFetchTask for the kids type. DETAILS reopens
 * showDetails with the album stored in the album field. showDetails either slides the list out and
 * fades the action buttons in, or does the reverse, and binds or clears the button listeners to
 * match. onBack disables the fragment_kids_major frame, and onStateChanged enables it again before
 * either branch runs.
 */
package app.core

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Slide
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.MainActivity
import com.melratec.ttv.NavigationManager
import com.melratec.ttv.R
import com.melratec.ttv.Utils
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.Streaming
import kotlin.jvm.internal.Ref

class KidsFragment : BaseFragment(), NavigationListener {

    /**
     * Evaluated once, on the first getMainFunctions call, and cached after that; every caller in
     * this class casts the value to MainActivity.
     */
    private val mainFunctions = lazy(ActionDispatcher(this, 9))
    var recycler: RecyclerView? = null
    val maxWidth = 240
    var actionsLayout: RelativeLayout? = null
    var album: Album? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_kids, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup is deferred by 100 ms on the main looper instead of running inside onViewCreated;
        // FragmentRunnable receives this fragment.
        Handler(Looper.getMainLooper()).postDelayed(FragmentRunnable(this, 24), 100)
    }

    override fun onStateChanged(state: NavigationManager.State) {
        // Re-enables the frame that onBack disables, whatever state arrives.
        requireView().findViewById<FrameLayout>(R.id.fragment_kids_major).setEnabled(true)
        when (state) {
            com.melratec.ttv.NavigationManager.State.BASE -> {
                (this.getMainFunctions() as MainActivity).toggleSidePanel(ArrayList(), false)
                // The closing branch of showDetails never reads its album, so null is accepted
                // here.
                this.showDetails(null, false)
                this.loadKids()
            }

            com.melratec.ttv.NavigationManager.State.DETAILS -> {
                (this.getMainFunctions() as MainActivity).toggleSidePanel(ArrayList(), false)
                // Relies on the album field having been set earlier; showDetails dereferences it
                // with !! and throws if it is still null.
                this.showDetails(this.album, true)
            }

            else -> {}
        }
    }

    fun getMainFunctions(): Any? {
        return mainFunctions.value
    }

    fun dpToPx(dp: Int): Float {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Scales by the default display's density, so on a density-2.0 screen 10 dp becomes 20f.
        return dp * displayMetrics.density
    }

    fun loadKids() {
        val mainActivity = MainActivity.instance

        // ✅ CRÍTICO: Não criar LoadingDialog se houver splash screen ativo
        val loadingDialog = if (!MainActivity.isSplashShowing && !MediaFragment.splashActive) {
            LoadingDialog(requireContext()).apply {
                showMessage(getString(R.string.common_searching), true)
            }
        } else {
            Logger.logInfo("⚠️ KidsFragment: Loading ignorado - splash screen ativo")
            null
        }

        // The dialog handed to the callback is null whenever a splash is active; execute gets an
        // empty String array, so the task receives no arguments.
        MediaFetchTask(Album.typeToInternal(Album.Type.KIDS), TaggedCallback(this, 3, loadingDialog)).execute(
            *arrayOfNulls<String>(0)
        )
    }
    
    /**
     * With finished true this opens the details view for album, which must be non-null; with false
     * it closes details and restores the list.
     */
    fun showDetails(album: Album?, finished: Boolean) {
        if (finished) {
            // One ObjectRef is shared by the season click listener and the network callback, so a
            // value one of them stores there is visible to the other.
            val obj = Ref.ObjectRef<Any?>()
            val album2 = album!!
            this.album = album2
            // Slide(80) uses Gravity.BOTTOM, and the list slides out over 400 ms.
            Utils.animateSlideVisibility(
                Slide(80),
                requireView().findViewById(R.id.kids_recycler_content),
                R.id.kids_recycler_content,
                400,
                View.GONE)
            val buttonPlay = requireView().findViewById<View>(R.id.button_play)
            val textViewLine1 = buttonPlay.findViewById<AppCompatTextView>(R.id.button_line1)
            val textViewLine2 = buttonPlay.findViewById<AppCompatTextView>(R.id.button_line2)
            // A series gets a disabled button that reads the searching text while NetworkTask runs
            // for album2.id and reports to ActionButtonsCallback; any other type gets a Watch now
            // button bound at once.
            if (album2.type == "series") {
                buttonPlay.setEnabled(false)
                buttonPlay.setOnClickListener(null)
                buttonPlay.findViewById<AppCompatImageView>(R.id.button_play_icon).setImageResource(R.drawable.ic_list_black)
                textViewLine2?.visibility = View.GONE
                textViewLine1?.text = getString(R.string.common_searching)
                buttonPlay.findViewById<View>(R.id.button_play_icon).setOnClickListener(MediaSeasonClickListener(buttonPlay, this, album2, obj))
                NetworkTask(requireContext(), album2.id, ActionButtonsCallback(buttonPlay, textViewLine2, textViewLine1, this, obj)).execute(*arrayOfNulls<String>(0))
            } else {
                textViewLine2?.visibility = View.VISIBLE
                textViewLine1?.text = getString(R.string.action_watch)
                textViewLine2?.text = getString(R.string.action_now)
                requireView().findViewById<View>(R.id.button_play).setOnClickListener(MediaActionClickListener(album2, this))
            }

            Utils.animateFadeVisibility(requireView().findViewById(R.id.fragment_media_actions), R.id.fragment_media_actions, 1000, View.VISIBLE)
            val appCompatImageView = buttonPlay.findViewById<AppCompatImageView>(R.id.button_play_icon)
            // Focus goes to the play icon so it is the first control selected in the details view.
            appCompatImageView.requestFocus()
            // The animator gets the single value 1.05f and repeats 3 times after its first run, so
            // it plays 4 runs of 1500 ms, 6 s in all; ScaleAnimatorListener receives the button
            // and this animator.
            val ofFloat = ValueAnimator.ofFloat(1.05f)
            ofFloat.addListener(ScaleAnimatorListener(buttonPlay, ofFloat, this))
            ofFloat.setStartDelay(0)
            ofFloat.repeatCount = 3
            ofFloat.setDuration(1500)
            ofFloat.interpolator = DecelerateInterpolator()
            ofFloat.start()
            // The highlight circle is only drawn when AppConfig.IS_TV_DEVICE is false.
            if (!AppConfig.IS_TV_DEVICE) {
                appCompatImageView.setBackgroundResource(R.drawable.highlight_circle_fill)
            }

            // Favourite and like stay disabled in this view, and only report gets a listener.
            requireView().findViewById<View>(R.id.button_favorite).setEnabled(false)
            requireView().findViewById<View>(R.id.button_like).setEnabled(false)
            requireView().findViewById<View>(R.id.button_report).setOnClickListener(MediaActionClickListener(this, album2))
            return
        }
        (this.getMainFunctions() as MainActivity).toggleSidePanel(ArrayList(), false)
        // Closing path: the actions fade out in 100 ms and the list slides back in over 400 ms,
        // then the listeners set by the opening path are detached.
        Utils.animateFadeVisibility(requireView().findViewById(R.id.fragment_media_actions), R.id.fragment_media_actions, 100, View.GONE)
        Utils.animateSlideVisibility(Slide(80), requireView().findViewById(R.id.kids_recycler_content), R.id.kids_recycler_content, 400, View.VISIBLE)
        requireView().findViewById<View>(R.id.button_play).findViewById<View>(R.id.button_play_icon).setOnClickListener(null)
        requireView().findViewById<View>(R.id.button_favorite).setOnClickListener(null)
        requireView().findViewById<View>(R.id.button_report).setOnClickListener(null)
    }

    override fun getStreaming(): Streaming {
        return Streaming("TVX")
    }

    override fun onKeyUp(i: Int?, event: KeyEvent?) {
    }

    override fun onKeyDown(i: Int?, event: KeyEvent?) {
    }

    override fun onBack() {
        (this.getMainFunctions() as MainActivity).toggleSidePanel(ArrayList(), false)
        // Paired with onStateChanged, which enables this frame again.
        requireView().findViewById<FrameLayout>(R.id.fragment_kids_major).isEnabled = false
    }
    
    override fun onReset() {
        // Returns focus to the root frame of the fragment.
        requireView().findViewById<FrameLayout>(R.id.fragment_kids_major).requestFocus()
    }
}
