/*
 * Runs a login screen through its startup sequence. onCreateView binds the fragment_login layout
 * into a LoginFragmentBinding and creates the launchers and managers. onViewCreated then either
 * shows a first-run device-type dialog or calls loadVariables. A successful load shows the logo
 * and runs checkPermissions, which may check location settings before PermissionManager asks for
 * permissions; a failed load animates the guidelines to the centre and reveals a diagnostic
 * message. The binding, job and animators map live only from onCreateView until onDestroyView
 * cancels and clears them, and the companion helpers drive the three diagnostic status icons
 * through that same map.
 */
package app.core

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import com.melratec.ttv.MainActivity
import com.melratec.ttv.LoginResultHandler
import com.melratec.ttv.R
import com.melratec.ttv.Utils
import com.melratec.ttv.fragments.LoginResponseCallback
import com.melratec.ttv.fragments.MessageRevealListener
import com.melratec.ttv.managers.LocationSettingsCallback
import com.melratec.ttv.managers.PermissionManager
import com.melratec.ttv.managers.TrialFlowLauncher
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import kotlinx.coroutines.Job

/**
 * Receives its LoginResultHandler only through the constructor and exposes it as a plain Java
 * field; no method in this class reads host.
 */
class TrialFragment(@JvmField val host: LoginResultHandler) : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; revealMessage and the later steps of
     * onVariablesLoaded use binding!!, so they must run inside that window or they throw
     * NullPointerException.
     */
    @JvmField var binding: LoginFragmentBinding? = null
    /**
     * LoginActions(this, 4) is the lazy initializer, so the value is computed once, on first read;
     * loginViewModel casts it to MainActivity.
     */
    val viewModel by lazy(LoginActions(this, 4))

    /**
     * Assigned in onCreateView; reading it earlier throws, which is why onActivityResult,
     * onRequestPermissionsResult and checkPermissions test isInitialized first.
     */
    lateinit var permissionManager: PermissionManager
    /**
     * Registered in onCreateView and handed, with gpsResolutionLauncher, to
     * LocationSettingsCallback in checkPermissions.
     */
    lateinit var locationActivityLauncher: ActivityResultLauncher<Intent>
    lateinit var gpsResolutionLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Built in onCreateView from the fragment and its context.
     */
    lateinit var sessionManager: TrialFlowLauncher

    /**
     * Running rotation animators keyed by diagnostic type ("tv", "cloudflare", "server").
     * updateStatusIcon replaces a type's entry, while resetStatusIcons and onDestroyView cancel
     * and clear every entry, so no infinitely repeating spinner outlives its view.
     */
    val animators = LinkedHashMap<String, ObjectAnimator>()
    /**
     * Cancelled and set to null in onDestroyView; no method in this class starts it.
     */
    @JvmField var job: Job? = null
    @JvmField var timeMillis = 0L
    @JvmField var counter = 0
    /**
     * Registered while the fragment is constructed; its results go to LauncherResultHandler with
     * selector 2.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForResult(LauncherResultHandler(this, 2), ActivityResultContracts.StartActivityForResult())

    /**
     * Starts authentication in the background. A BackgroundApiTask in mode 2 gets a fixed code
     * string as result and a LoginResponseCallback as target, then runs with no arguments, so the
     * outcome arrives through that callback and not as a return value.
     */
    fun authenticate() {
        Logger.logInfo("authenticate() -> SDK ${Build.VERSION.SDK_INT}")
        StartupTracer.mark("Authenticate START (rede)")
        // Called only for its check: it throws IllegalStateException when the fragment is
        // detached, so no task is started for a detached fragment.
        requireContext()
        val responseCallback = LoginResponseCallback(this, 1)
        val task = BackgroundApiTask(2)
        task.result = "E001"
        task.target = responseCallback
        task.execute(*arrayOf<String>())
    }

    /**
     * A trial was just generated (TrialStatusHandler): the login panel comes back and the device
     * authenticates again, now with a plan, so the licence checks run on the new state.
     */
    fun onTrialGenerated() {
        // A null binding skips the 400 ms visibility animation, but authenticate still runs.
        binding?.let { Utils.animateVisibility(it.fragmentLoginContainer, R.id.fragment_login_container, 400L, View.VISIBLE) }
        authenticate()
    }

    /**
     * Throws ClassCastException if viewModel is not a MainActivity.
     */
    fun loginViewModel(): MainActivity = viewModel as MainActivity

    /**
     * Resets LoginSession before touching any dialog, so both branches work on a cleared session.
     * It then opens the expiration dialog with showExpirationDialog(false) and sets up one of two
     * layouts on it: the limit tab when screenLimitReached is true, or otherwise an optional
     * logout-reason badge.
     */
    fun showLogout(reason: String, screenLimitReached: Boolean) {
        LoginSession.reset()
        val accessNotice = ExpirationDialog(requireContext(), LoginResultCallback(this, 2))
        accessNotice.expirationState = LoginActions(this, 3)
        accessNotice.showExpirationDialog(false)
        if (screenLimitReached) {
            // AppConfig.currentUser must be set on this path, or this throws.
            val limitMessage = AppConfig.currentUser!!.messageDetails
            // An empty reason leaves the limit message text as the dialog set it.
            if (reason.length != 0) accessNotice.limitMessage?.text = reason
            // The hint shows only for a non-empty messageDetails; null or "" hides it with GONE.
            if (limitMessage != null && limitMessage.length != 0) {
                accessNotice.limitHint?.text = limitMessage
                accessNotice.limitHint?.visibility = View.VISIBLE
            } else {
                accessNotice.limitHint?.visibility = View.GONE
            }
            // Both tab buttons are deselected, and only the limit tab and limit section stay
            // visible; the code, market, keyboard and numpad parts are hidden.
            accessNotice.codeTabButton?.isSelected = false; accessNotice.loginTabButton?.isSelected = false
            accessNotice.codeTab?.visibility = View.GONE; accessNotice.marketSection?.visibility = View.GONE; accessNotice.limitTab?.visibility = View.VISIBLE; accessNotice.limitSection?.visibility = View.VISIBLE; accessNotice.keyboardSection?.visibility = View.GONE; accessNotice.numpadSection?.visibility = View.GONE
            Logger.logInfo("logout - Screen limit reached, showing limit tab")
            return
        }
        // Only a non-empty reason changes the badge: its text, the notification icon and VISIBLE
        // are set together. An empty reason leaves the badge as the dialog configured it.
        if (reason.length > 0) {
            if (reason.length == 0) {
                accessNotice.logoutBadge?.visibility = View.GONE
            } else {
                accessNotice.logoutReasonText?.text = reason
                accessNotice.logoutReasonIcon?.setImageResource(R.drawable.ic_notifications)
                accessNotice.logoutBadge?.visibility = View.VISIBLE
            }
            Logger.logInfo("logout - Displaying reason: $reason")
        }
    }

    /**
     * Animates both guidelines from their current guidePercent to 0.5 over 1000 ms, so the two
     * sides meet at the centre. For example, a left guideline at 0.2 passes 0.35 at the midpoint
     * of the duration. Only the right animator carries MessageRevealListener, so title and message
     * are handled on that animator's events, not immediately.
     */
    fun revealMessage(title: String, message: String?, showDiagnostic: Boolean) {
        val leftGuideline = binding!!.guidelineLeft
        val leftParams = leftGuideline.layoutParams as ConstraintLayout.LayoutParams
        val leftAnimator = ValueAnimator.ofFloat(leftParams.guidePercent, 0.5f)
        leftAnimator.duration = 1000L
        leftAnimator.interpolator = AccelerateDecelerateInterpolator()
        // GuidelineAnimationListener receives the guideline plus an index: 0 for the left
        // guideline, 1 for the right.
        leftAnimator.addUpdateListener(GuidelineAnimationListener(leftGuideline, 0))
        leftAnimator.start()
        val rightGuideline = binding!!.guidelineRight
        val rightParams = rightGuideline.layoutParams as ConstraintLayout.LayoutParams
        val rightAnimator = ValueAnimator.ofFloat(rightParams.guidePercent, 0.5f)
        rightAnimator.duration = 1000L
        // No interpolator is set on this animator, so it uses ValueAnimator's default.
        rightAnimator.addUpdateListener(GuidelineAnimationListener(rightGuideline, 1))
        val revealListener = MessageRevealListener(this, title, message, showDiagnostic)
        rightAnimator.addListener(revealListener)
        rightAnimator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Every result is first passed to PermissionManager with LoginActions selector 0. Request code
     * 4 with RESULT_OK also stores the authAccount extra, which becomes null when data is null or
     * lacks that extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // permissionManager is set in onCreateView, so a result delivered before that throws here.
        if (!::permissionManager.isInitialized) throw UninitializedPropertyAccessException("lateinit property permissionManager has not been initialized")
        permissionManager.onActivityResult(requestCode, resultCode, data, LoginActions(this, 0))
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            AppConfig.accountName = data?.getStringExtra("authAccount")
            if (!::permissionManager.isInitialized) throw UninitializedPropertyAccessException("lateinit property permissionManager has not been initialized")
        }
    }
    /**
     * Looks up each required child by ID and throws NullPointerException naming the first missing
     * one. It builds LoginFragmentBinding from the kept views and only then registers launchers
     * and creates managers. The returned root is the inflated view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        // Required children are checked in layout order; the first missing one is reported by its resource name
        fun missingView(parent: View, id: Int) = NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
        val accountRequestStats = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.account_request_stats) ?: throw missingView(view, R.id.account_request_stats)
        // Lookups whose result is discarded only check that the view exists: a missing one still
        // fails the inflate, but it is not kept in the binding.
        ViewBindings.findChildViewById<AppCompatButton>(view, R.id.button_exit_app) ?: throw missingView(view, R.id.button_exit_app)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.connection_diagnostic_container) ?: throw missingView(view, R.id.connection_diagnostic_container)
        val containerMessage = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.container_message) ?: throw missingView(view, R.id.container_message)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.container_title) ?: throw missingView(view, R.id.container_title)
        val debugLabelContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.debug_label_container) ?: throw missingView(view, R.id.debug_label_container)
        ViewBindings.findChildViewById<ImageView>(view, R.id.diagnostic_cloudflare_icon) ?: throw missingView(view, R.id.diagnostic_cloudflare_icon)
        ViewBindings.findChildViewById<ImageView>(view, R.id.diagnostic_cloudflare_status) ?: throw missingView(view, R.id.diagnostic_cloudflare_status)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.diagnostic_feedback) ?: throw missingView(view, R.id.diagnostic_feedback)
        val diagnosticLine1 = ViewBindings.findChildViewById<View>(view, R.id.diagnostic_line_1) ?: throw missingView(view, R.id.diagnostic_line_1)
        val diagnosticLine2 = ViewBindings.findChildViewById<View>(view, R.id.diagnostic_line_2) ?: throw missingView(view, R.id.diagnostic_line_2)
        ViewBindings.findChildViewById<ImageView>(view, R.id.diagnostic_server_icon) ?: throw missingView(view, R.id.diagnostic_server_icon)
        ViewBindings.findChildViewById<ImageView>(view, R.id.diagnostic_server_status) ?: throw missingView(view, R.id.diagnostic_server_status)
        ViewBindings.findChildViewById<ImageView>(view, R.id.diagnostic_tv_icon) ?: throw missingView(view, R.id.diagnostic_tv_icon)
        ViewBindings.findChildViewById<ImageView>(view, R.id.diagnostic_tv_status) ?: throw missingView(view, R.id.diagnostic_tv_status)
        val finalRequestStats = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.final_request_stats) ?: throw missingView(view, R.id.final_request_stats)
        val fragmentLoginContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.fragment_login_container) ?: throw missingView(view, R.id.fragment_login_container)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline4) ?: throw missingView(view, R.id.guideline4)
        val guidelineLeft = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_left) ?: throw missingView(view, R.id.guideline_left)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_logo_center) ?: throw missingView(view, R.id.guideline_logo_center)
        val guidelineRight = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_right) ?: throw missingView(view, R.id.guideline_right)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.left_curtain) ?: throw missingView(view, R.id.left_curtain)
        val locationRequestStats = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.location_request_stats) ?: throw missingView(view, R.id.location_request_stats)
        val mainLegend = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.main_legend) ?: throw missingView(view, R.id.main_legend)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.main_message) ?: throw missingView(view, R.id.main_message)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.main_message_helper) ?: throw missingView(view, R.id.main_message_helper)
        val mainTitle = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.main_title) ?: throw missingView(view, R.id.main_title)
        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        val promptRequestStats = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.prompt_request_stats) ?: throw missingView(view, R.id.prompt_request_stats)
        // The trial children below are searched inside request_trial_container, not in the whole
        // layout.
        val requestTrialContainer = ViewBindings.findChildViewById<View>(view, R.id.request_trial_container) ?: throw missingView(view, R.id.request_trial_container)
        ViewBindings.findChildViewById<AppCompatImageView>(requestTrialContainer, R.id.appCompatImageView2) ?: throw missingView(requestTrialContainer, R.id.appCompatImageView2)
        ViewBindings.findChildViewById<AppCompatImageView>(requestTrialContainer, R.id.appCompatImageView3) ?: throw missingView(requestTrialContainer, R.id.appCompatImageView3)
        val buttonStartTrial = ViewBindings.findChildViewById<Button>(requestTrialContainer, R.id.button_start_trial) ?: throw missingView(requestTrialContainer, R.id.button_start_trial)
        val buttonStartTrialContainer = ViewBindings.findChildViewById<ConstraintLayout>(requestTrialContainer, R.id.button_start_trial_container) ?: throw missingView(requestTrialContainer, R.id.button_start_trial_container)
        ViewBindings.findChildViewById<LinearLayout>(requestTrialContainer, R.id.content1) ?: throw missingView(requestTrialContainer, R.id.content1)
        val icLogo = ViewBindings.findChildViewById<AppCompatImageView>(requestTrialContainer, R.id.ic_logo) ?: throw missingView(requestTrialContainer, R.id.ic_logo)
        ViewBindings.findChildViewById<AppCompatTextView>(requestTrialContainer, R.id.item1) ?: throw missingView(requestTrialContainer, R.id.item1)
        ViewBindings.findChildViewById<LinearLayout>(requestTrialContainer, R.id.linearLayout4) ?: throw missingView(requestTrialContainer, R.id.linearLayout4)
        // The trial container must itself be a ConstraintLayout to serve as the
        // RequestTrialBinding root.
        val trialRoot = requestTrialContainer as ConstraintLayout
        val requestTrialColor = ViewBindings.findChildViewById<View>(requestTrialContainer, R.id.request_trial_color) ?: throw missingView(requestTrialContainer, R.id.request_trial_color)
        val requestTrial = RequestTrialBinding(trialRoot, buttonStartTrial, buttonStartTrialContainer, icLogo, requestTrialColor)
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.right_curtain) ?: throw missingView(view, R.id.right_curtain)
        val sourceLinkErrorIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.source_link_error_icon) ?: throw missingView(view, R.id.source_link_error_icon)
        val storageRequestStats = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.storage_request_stats) ?: throw missingView(view, R.id.storage_request_stats)
        val titleDebuggingMode = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title_debugging_mode) ?: throw missingView(view, R.id.title_debugging_mode)
        val urgentLabelContainer = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.urgent_label_container) ?: throw missingView(view, R.id.urgent_label_container)
        binding = LoginFragmentBinding(root, accountRequestStats, containerMessage, debugLabelContainer, diagnosticLine1, diagnosticLine2, finalRequestStats, fragmentLoginContainer, guidelineLeft, guidelineRight, locationRequestStats, mainLegend, mainTitle, promptRequestStats, requestTrial, sourceLinkErrorIcon, storageRequestStats, titleDebuggingMode, urgentLabelContainer)
        mainTitle.animation = AnimationUtils.loadAnimation(getContext(), R.anim.flash_leave_now)
        // These need requireContext() and the fragment, so they are created once the view exists.
        // checkPermissions reads both launchers and permissionManager, so it must not run before
        // this point.
        gpsResolutionLauncher = registerForResult(LauncherResultHandler(this, 1), ActivityResultContracts.StartIntentSenderForResult())
        permissionManager = PermissionManager(this, requireContext(), TrialStatusHandler(this, 0))
        locationActivityLauncher = registerForResult(LauncherResultHandler(this, 0), ActivityResultContracts.StartActivityForResult())
        sessionManager = TrialFlowLauncher(this, requireContext())
        return binding!!.root
    }
    /**
     * Cancels the job and every status animator, removing their listeners, before dropping
     * binding. Callbacks that arrive later then see binding == null and return, as
     * onVariablesLoaded does.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel(null); job = null
        animators.values.forEach { it.cancel(); it.removeAllListeners() }; animators.clear()
        binding = null
    }
    /**
     * An empty grantResults returns without re-checking. Any non-empty result re-runs
     * checkPermissions without reading the individual grants, so the whole check repeats.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (!::permissionManager.isInitialized) throw UninitializedPropertyAccessException("lateinit property permissionManager has not been initialized")
        if (grantResults.isEmpty()) return
        checkPermissions()
    }
    /**
     * On first run, a full-screen, non-cancelable, untitled dialog asks for the device type, and
     * loadVariables is not called here. Otherwise loading starts immediately.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StartupTracer.mark("LoginFragment.onViewCreated")
        if (AppConfig.isFirstRun) {
            val dialogPresenter = TaskManager(requireContext(), LoginResultCallback(this, 5))
            val contentView = LayoutInflater.from(dialogPresenter.context).inflate(R.layout.layout_select_type, null, false)
            // These calls go through TaskManager's shared dialog and contentView, not the
            // dialogPresenter instance. When that dialog is null, each ?. call does nothing and no
            // dialog appears.
            TaskManager.contentView = contentView
            TaskManager.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            TaskManager.dialog?.setCancelable(false)
            TaskManager.dialog?.setContentView(contentView)
            TaskManager.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
            TaskManager.dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
            TaskManager.dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimationFade
            // Both buttons must exist in layout_select_type, or !! throws. Selector 0 goes to
            // button_is_tv and selector 1 to button_is_cel.
            contentView.findViewById<AppCompatButton>(R.id.button_is_tv)!!.setOnClickListener(DeviceTypeClickListener(dialogPresenter, 0))
            contentView.findViewById<AppCompatButton>(R.id.button_is_cel)!!.setOnClickListener(DeviceTypeClickListener(dialogPresenter, 1))
            TaskManager.dialog?.show()
            return
        }
        loadVariables()
    }
    /**
     * Shares one variables load across callers through VariablesPrefetch, deciding under its lock.
     * A running load (state 1) gets this callback queued; a finished, successful one is reused. In
     * any other state, a ConnectivityChecker starts a fresh load.
     */
    fun loadVariables() {
        StartupTracer.mark("Variables START (rede)")
        val callback = LoginResultCallback(this, 0)
        var useCached = false
        synchronized(VariablesPrefetch.lock) {
            val state = VariablesPrefetch.initState
            // 1: a load is running, wait for its result
            if (state == 1) {
                VariablesPrefetch.pendingList.add(callback)
                return
            }
            // 2: a finished load, reused only if it succeeded
            if (state == 2 && VariablesPrefetch.started) useCached = true
        }
        // The cached result is delivered outside the synchronized block, so the callback never
        // runs while holding VariablesPrefetch.lock.
        if (useCached) {
            callback.onResult(true, VariablesPrefetch.instance)
            return
        }
        // A fresh load reports through LoginResultCallback selector 1, while the queued and cached
        // paths use selector 0.
        ConnectivityChecker(requireContext(), LoginResultCallback(this, 1)).execute()
    }
    /**
     * Returns quietly when the fragment is detached or its view is gone, since a load can finish
     * after onDestroyView. A result that is not a ResultMessage yields an empty code and message,
     * giving the title "[] - Problemas de conexão".
     */
    fun onVariablesLoaded(result: Any?, success: Boolean) {
        StartupTracer.mark("Variables DONE (rede)")
        if (!isAdded() || binding == null) return
        val resultButton = result as? ResultMessage
        val statusCode = resultButton?.code.orEmpty(); val message = resultButton?.message.orEmpty()
        if (success) {
            val appResult = AppConfig.playerState
            if (appResult != null) {
                // The logo is loaded only when appLogo starts with "http", compared
                // case-sensitively. Otherwise the title keeps its layout image but is still made
                // visible.
                if (appResult.appLogo.startsWith("http", false)) ImageLoader.load(requireContext(), AppConfig.playerState!!.appLogo, binding!!.mainTitle)
                binding!!.mainTitle.visibility = View.VISIBLE
                checkPermissions()
                return
            }
        }
        // Reached on failure and also on success with no playerState. Both show the diagnostic
        // message.
        revealMessage("[$statusCode] - Problemas de conexão", message, true)
    }
    /**
     * Sets LoginActions selector 1 as the manager's completion callback, then takes one of two
     * paths. Without a session, and with location reported unavailable, it asks Play services to
     * check location settings and passes the outcome, with both launchers, to
     * LocationSettingsCallback. Otherwise it calls grabPermissions directly.
     */
    fun checkPermissions() {
        if (!::permissionManager.isInitialized) throw UninitializedPropertyAccessException("lateinit property permissionManager has not been initialized")
        StartupTracer.mark("Permissions START")
        val manager = permissionManager
        val onPermissionsDone = LoginActions(this, 1)
        val locationLauncher = locationActivityLauncher
        val gpsLauncher = gpsResolutionLauncher
        manager.completionCallback = onPermissionsDone
        val context = manager.context
        Utils.updateLocationStatus(context)
        // Only an explicit false from detectLocationAvailability triggers the location prompt.
        if (!AppConfig.hasSession && Utils.detectLocationAvailability(context) == false) {
            Logger.logInfo("showLocationPrompt()")
            val request: LocationRequest = try {
                // API 31+ uses LocationRequest.Builder with priority 100, a 10000 ms interval and
                // a 5000 ms minimum interval. Older versions set the same values through the
                // create() chain.
                if (Build.VERSION.SDK_INT >= 31) {
                    LocationRequest.Builder(100, 10000L).setMinUpdateIntervalMillis(5000L).build()
                } else {
                    LocationRequest.create().setPriority(100).setInterval(10000L).setFastestInterval(5000L)
                }
            } catch (e: Exception) {
                // If building the request throws, a request with only priority 100 and default
                // intervals is used, so the settings check still runs.
                LocationRequest.create().setPriority(100)
            }
            val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
            // The settings client needs the activity of the manager's host, so that host must be
            // attached when this runs.
            val settingsTask = LocationServices.getSettingsClient(manager.host.requireActivity()).checkLocationSettings(settingsRequest)
            settingsTask.addOnCompleteListener(LocationSettingsCallback(manager, gpsLauncher, locationLauncher))
            return
        }
        manager.grabPermissions()
    }
    /**
     * Requires AppConfig.playerState to be set, or !! throws. With no update available, it starts
     * BackgroundApiTask mode 6 with LoginResultCallback selector 4. With an update available, it
     * first makes sure the app may install packages, then calls selector 3: immediately when
     * allowed, or through the permission helper dialog.
     */
    fun prepareAppUpdate() {
        if (!AppConfig.playerState!!.updateAvailable) {
            StartupTracer.mark("ConstructBody START")
            val context = getContext()
            val task = BackgroundApiTask(6)
            task.target = LoginResultCallback(this, 4)
            // The context comes from getContext(), so it may be null, and is passed through
            // result.
            task.result = context
            task.execute(*arrayOf<String>())
            return
        }
        val preUpdateApp = LoginResultCallback(this, 3)
        // Any exception during the install check is logged remotely when remoteLogging is on, and
        // the update continues as if permission were granted.
        try {
            // API 26+ asks canRequestPackageInstalls. Below that, the install_non_market_apps
            // secure setting must equal 1, and 0 is assumed when it is unset.
            if (Build.VERSION.SDK_INT >= 26) { if (!requireActivity().packageManager.canRequestPackageInstalls()) { DialogManager(requireActivity()).showPermissionHelper(InstallPermissionCallback(this, preUpdateApp, 0)); return }; preUpdateApp.onResult(true, "")
            } else { val value = Settings.Secure.getInt(requireActivity().contentResolver, "install_non_market_apps", 0); if (value == 1) { Logger.logInfo("INSTALL_NON_MARKET_APPS - habilitado"); preUpdateApp.onResult(true, "") } else { Logger.logInfo("INSTALL_NON_MARKET_APPS - desabilitado"); DialogManager(requireActivity()).showPermissionHelper(InstallPermissionCallback(this, preUpdateApp, 1)) } }
        } catch (e: Exception) { val logText = "[ERROR] preUpdateApp: " + e.message; if (AppConfig.remoteLogging) LogTask(logText, 0).execute(); preUpdateApp.onResult(true, "") }
    }

    companion object {
        /**
         * Cancels and forgets every status animator. Then, for each of the three status icons
         * found under view, it clears pending animations, resets rotation to 0 and hides the icon
         * with INVISIBLE, so it keeps its layout space. An icon missing from view is skipped.
         */
        @JvmStatic
        fun resetStatusIcons(fragment: TrialFragment, view: View) {
            fragment.animators.values.forEach { anim -> anim.cancel(); anim.removeAllListeners() }; fragment.animators.clear()
            view.findViewById<ImageView>(R.id.diagnostic_tv_status)?.apply { clearAnimation(); animate().cancel(); rotation = 0f; visibility = View.INVISIBLE }
            view.findViewById<ImageView>(R.id.diagnostic_cloudflare_status)?.apply { clearAnimation(); animate().cancel(); rotation = 0f; visibility = View.INVISIBLE }
            view.findViewById<ImageView>(R.id.diagnostic_server_status)?.apply { clearAnimation(); animate().cancel(); rotation = 0f; visibility = View.INVISIBLE }
        }

        /**
         * Shows text for the first failing check, taken in order: without cloudflare it is the
         * no-internet text, then without server the DNS text, then without tv the congestion text;
         * if all three pass it is the all-OK text. For example, cloudflare=true, server=false,
         * tv=false shows the DNS message. Nothing changes when the feedback view is absent.
         */
        @JvmStatic
        fun showConnectionFeedback(fragment: TrialFragment, view: ConstraintLayout, cloudflare: Boolean, server: Boolean, tv: Boolean) {
            val feedbackView = view.findViewById<TextView>(R.id.diagnostic_feedback) ?: return
            val feedbackText = when { !cloudflare -> "⚠️ Seu dispositivo não tem conexão com a internet"; !server -> "⚠️ Problema de DNS detectado - Reinicie seu roteador"; !tv -> "⚠️ Sua conexão aparenta congestionada - Tente novamente em instantes"; else -> "✓ Conexões OK - O problema pode ser temporário" }
            feedbackView.text = feedbackText; feedbackView.visibility = View.VISIBLE; feedbackView.startAnimation(AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.fade_in))
        }

        /**
         * Unknown type strings return without change. Any earlier spinner for the type is
         * cancelled and removed first, so each type has at most one animator. true shows a green
         * check and false a red cross. null shows a yellow refresh icon that turns 360 degrees
         * each second until it is replaced or reset, stored in animators under the type.
         */
        @JvmStatic
        fun updateStatusIcon(fragment: TrialFragment, view: ConstraintLayout, type: String, success: Boolean?) {
            val animators = fragment.animators
            val tvId = when (type) { "tv" -> R.id.diagnostic_tv_status; "cloudflare" -> R.id.diagnostic_cloudflare_status; "server" -> R.id.diagnostic_server_status; else -> return }
            val tv = view.findViewById<ImageView>(tvId) ?: return
            animators[type]?.apply { cancel(); removeAllListeners(); animators.remove(type) }
            tv.clearAnimation(); tv.animate().cancel(); tv.rotation = 0f
            when (success) {
                true -> { tv.setImageResource(R.drawable.ic_check); tv.setColorFilter(fragment.requireContext().getColor(R.color.green)); tv.visibility = View.VISIBLE }
                false -> { tv.setImageResource(R.drawable.ic_close); tv.setColorFilter(fragment.requireContext().getColor(R.color.red)); tv.visibility = View.VISIBLE }
                null -> { tv.setImageResource(R.drawable.ic_refresh); tv.setColorFilter(fragment.requireContext().getColor(R.color.pallet_arylide_yellow)); tv.visibility = View.VISIBLE; val anim = ObjectAnimator.ofFloat(tv, "rotation", 0f, 360f).apply { duration = 1000; repeatCount = ObjectAnimator.INFINITE; start() }; animators[type] = anim }
            }
        }
    }
}
