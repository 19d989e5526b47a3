/*
 * Builds and shows full-screen, translucent dialogs for confirmations, messages, text or number
 * input, blocked notices, option pickers and an install-permission helper. The companion holds two
 * shared Dialog objects. The Context constructor replaces dialog and the FragmentActivity
 * constructor replaces permissionDialog, so every instance writes into whichever Dialog was
 * created last. All show methods except showPermissionHelper call buildDialog first. It inflates a
 * fresh layout into the shared dialog, fills the icon and text, wires default button listeners and
 * shows it. The caller then adjusts views and replaces those listeners with its own integer result
 * codes, sent to a ResultCallback2, on the dialog that is already visible.
 */
package app.core

import android.view.Window
import android.view.View
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity

import com.melratec.ttv.R
import com.melratec.ttv.views.CustomKeyboard
import com.melratec.ttv.views.CustomNumberKeyboard

/**
 * The instance is itself a Dialog on the given context, but it never shows its own content.
 * Content goes into the companion dialogs, and the instance is passed as this to several
 * listeners.
 */
class DialogManager : Dialog {
    companion object {
        /**
         * Shared by every instance. It stays null until a DialogManager is built from a
         * non-activity Context, and each such construction replaces it with a new Dialog.
         */
        var dialog: Dialog? = null
        /**
         * Shared by every instance and set only by the FragmentActivity constructor. It is used
         * only by showPermissionHelper.
         */
        var permissionDialog: Dialog? = null
        @JvmStatic
        fun dismissDialog() {
            if (dialog != null)
                dialog!!.dismiss()
        }
    }

    /**
     * Kotlin picks this overload for any FragmentActivity argument. Building from an activity
     * therefore leaves dialog as it was, possibly null, in which case the dialog-based show
     * methods change no visible window.
     */
    constructor(u: FragmentActivity) : super(u) {
        permissionDialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    /**
     * The previous shared Dialog is not dismissed here. If it is still visible, it keeps showing
     * but loses its shared reference.
     */
    constructor(context: Context) : super(context) {
        dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    fun showTintedConfirm(icon: Int, message: String, confirmMessage: String, cancelMessage: String, callback: ResultCallback2) {
        // showConfirm shows the dialog before returning, so the red tint is applied to the
        // container of a dialog already on screen.
        showConfirm(icon, message, confirmMessage, cancelMessage, callback)
        if (dialog != null) {
            val layout: ConstraintLayout? = dialog!!.findViewById(R.id.dialog_custom_container)
            if (layout != null)
                layout.backgroundTintList = context.resources.getColorStateList(R.color.pallet_dark_red)
        }
    }

    fun showConfirm(icon: Int, message: String, confirmMessage: String, cancelMessage: String, callback: ResultCallback2) {
        // With disableOthers true, buildDialog wires codes 4 and 5. setOnClickListener below
        // replaces them, so confirm reports 0 and cancel reports 1.
        buildDialog(icon, message, true, callback)
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm)!!.text = confirmMessage
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.text = cancelMessage
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm)!!.setOnClickListener(DialogButtonListener(callback, 0))
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.setOnClickListener(DialogButtonListener(callback, 1))
        // Moves the initial focus to cancel, overriding buildDialog, which focused confirm.
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.requestFocus()
    }

    fun showMessage(message: String, confirmMessage: String, cancelMessage: String, callback: ResultCallback2) {
        // Uses the same two-button layout as showConfirm with a fixed assistant icon. The icon box
        // is tighter and the message has no line limit.
        buildDialog(R.drawable.ic_assistant, message, true, callback)
        if (dialog != null) {
            // Forces the top guideline to 0, whatever AppConfig.IS_TV_DEVICE chose in
            // buildDialog.
            val bar: Guideline? = dialog!!.findViewById(R.id.guideline1)
            if (bar != null)
                bar.setGuidelinePercent(0f)
        }
        if (dialog != null) {
            val img: AppCompatImageView? = dialog!!.findViewById(R.id.dialog_ic)
            if (img != null) {
                val params = img.layoutParams as ConstraintLayout.LayoutParams
                // Margins and padding here are raw pixels, not dp, so their on-screen size varies
                // with screen density.
                params.topMargin = 10
                params.bottomMargin = 5
                img.layoutParams = params
                img.setPadding(8, 8, 8, 8)
            }
        }
        if (dialog != null) {
            val msg: TextView? = dialog!!.findViewById(R.id.dialog_message)
            if (msg != null) {
                msg.setPadding(80, 10, 80, 10)
                // The largest Int, so the message is never truncated by a line count.
                msg.maxLines = 2147483647
                // Adds 2 px of extra spacing per line and keeps the normal line-height multiplier
                // of 1.
                msg.setLineSpacing(2.0f, 1.0f)
                // The Kotlin textSize setter calls setTextSize(float), which takes scaled pixels.
                msg.textSize = 15.0f
            }
        }
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm)!!.text = confirmMessage
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.text = cancelMessage
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm) != null)
            // Codes 2 and 3 replace buildDialog's 4 and 5 and are distinct from showConfirm's 0
            // and 1.
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm)!!.setOnClickListener(DialogButtonListener(callback, 2))
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.setOnClickListener(DialogButtonListener(callback, 3))
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.requestFocus()
    }

    // Shows confirm and cancel buttons when disableOthers is true, otherwise a single OK button
    fun buildDialog(icon: Int, message: String, disableOthers: Boolean, callback: ResultCallback2) {
        // Each call inflates a new view and sets it as the shared dialog's content. A second call
        // while the dialog is showing swaps the content in place instead of opening another
        // window.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null, false)
        if (dialog != null && dialog!!.window?.hasFeature(1) != true)
            // Must stay before setContentView below, because requesting a window feature after
            // content is set throws.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog != null)
            // The back key and outside touches cannot close it here. showInput, showBlocked and
            // showOptions turn cancelling back on after this returns.
            dialog!!.setCancelable(false)
        if (dialog != null)
            dialog!!.setContentView(view)
        if (dialog != null && dialog!!.window != null)
            dialog!!.window!!.setLayout(-1, -1)
        if (dialog != null && dialog!!.window != null)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        if (dialog != null && dialog!!.window != null && dialog!!.window!!.attributes != null)
            // Set before show at the end of this method, so the animation style is in place when
            // the window first appears.
            dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        if (dialog != null && dialog!!.findViewById<AppCompatImageView>(R.id.dialog_ic) != null)
            dialog!!.findViewById<AppCompatImageView>(R.id.dialog_ic)!!.animation = AnimationUtils.loadAnimation(context, R.anim.flash_leave_now)
        if (dialog != null && dialog!!.findViewById<AppCompatImageView>(R.id.dialog_ic) != null)
            dialog!!.findViewById<AppCompatImageView>(R.id.dialog_ic)!!.setImageResource(icon)
        if (dialog != null && dialog!!.findViewById<TextView>(R.id.dialog_message) != null)
            dialog!!.findViewById<TextView>(R.id.dialog_message)!!.text = message
        if (disableOthers) {
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm) != null)
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm)!!.visibility = View.VISIBLE
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.visibility = View.VISIBLE
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm) != null)
                // Default codes 4 and 5 with this attached. showConfirm and showMessage replace
                // both listeners after this method returns.
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm)!!.setOnClickListener(DialogButtonListener(4, callback, this))
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel) != null)
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_cancel)!!.setOnClickListener(DialogButtonListener(5, callback, this))
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm) != null)
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_confirm)!!.requestFocus()
        } else {
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.visibility = View.VISIBLE
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
                // Only showBlocked keeps this code 6 listener. showInput and showOptions replace
                // it with their own.
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.setOnClickListener(DialogButtonListener(6, callback, this))
            if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
                dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.requestFocus()
        }
        // On a TV device the top guideline sits at 20% of the height. On a phone it sits at 0.
        if (!AppConfig.IS_TV_DEVICE) {
            if (dialog != null) {
                val bar: Guideline? = dialog!!.findViewById(R.id.guideline1)
                if (bar != null)
                    bar.setGuidelinePercent(0f)
            }
        } else {
            if (dialog != null) {
                val bar: Guideline? = dialog!!.findViewById(R.id.guideline1)
                if (bar != null)
                    bar.setGuidelinePercent(.2f)
            }
        }
        // Shown last so every change above is in place for the first draw. Callers that change
        // views after this call are editing a dialog already on screen.
        if (dialog != null)
            dialog!!.show()
    }

    /**
     * Works only on permissionDialog, so some instance must have been built from a
     * FragmentActivity first. Unlike buildDialog, it leaves the shared dialog alone and lets the
     * user cancel.
     */
    fun showPermissionHelper(callback: ResultCallback2) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_install_permission_helper, null, false)
        if (permissionDialog != null && permissionDialog!!.window?.hasFeature(1) != true)
            permissionDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (permissionDialog != null)
            permissionDialog!!.setCancelable(true)
        if (permissionDialog != null)
            permissionDialog!!.setContentView(view)
        if (permissionDialog != null && permissionDialog!!.window != null && permissionDialog!!.window!!.attributes != null)
            permissionDialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimationFade
        if (permissionDialog != null && permissionDialog!!.window != null)
            permissionDialog!!.window!!.setLayout(-1, -1)
        if (permissionDialog != null && permissionDialog!!.window != null)
            permissionDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        view.background = context.getDrawable(R.drawable.gradient_down_up_dark)
        // ViewRunnable runs on the main thread after 1000 ms with the inflated view and mode 1.
        // The posted runnable keeps the view reachable until then, even if the dialog is dismissed
        // earlier.
        Handler(Looper.getMainLooper()).postDelayed(ViewRunnable(view, 1), 1000)
        // The !! throws if the inflated layout has no open_permissions button. This is the only
        // listener the method sets, and it reports code 7.
        view.findViewById<AppCompatButton>(R.id.open_permissions)!!.setOnClickListener(DialogButtonListener(callback, 7))
        if (permissionDialog != null)
            permissionDialog!!.show()
    }

    /**
     * Extends buildDialog's single-OK layout with an input area and an on-screen keyboard.
     */
    fun showInput(icon: Int, message: String, confirmMessage: String, action: Int, maxLength: Int?, isMemu: Boolean, callback: ResultCallback2) {
        buildDialog(icon, message, false, callback)
        // maxLength is nullable in the signature but required. A null throws here, after
        // buildDialog has already shown the dialog.
        val length: Int = maxLength!!
        val _isNum: Boolean = isMemu
        if (dialog != null)
            dialog!!.setCancelable(true)
        if (dialog != null && dialog!!.findViewById<LinearLayout>(R.id.input_container) != null)
            dialog!!.findViewById<LinearLayout>(R.id.input_container)!!.visibility = View.VISIBLE
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.text = confirmMessage
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
        if (dialog != null) {
            // Guideline percents are fractions of the parent along the guideline's axis. For 1000
            // px, guideline3 sits at 600 px and guideline4 at 350 px.
            val bar: Guideline? = dialog!!.findViewById(R.id.guideline3)
            if (bar != null)
                bar.setGuidelinePercent(0.6f)
        }
        if (dialog != null) {
            val bar: Guideline? = dialog!!.findViewById(R.id.guideline4)
            if (bar != null)
                bar.setGuidelinePercent(0.35f)
        }
        // isMemu true shows the number keyboard with KeyboardListener mode 0. Otherwise the
        // alphabetic keyboard is shown with mode 1. Both modes get the same length limit, and the
        // other keyboard keeps its layout visibility.
        if (_isNum) {
            if (dialog != null && dialog!!.findViewById<CustomNumberKeyboard>(R.id.dialog_custom_keynumber) != null)
                dialog!!.findViewById<CustomNumberKeyboard>(R.id.dialog_custom_keynumber)!!.visibility = View.VISIBLE
            if (dialog != null && dialog!!.findViewById<CustomNumberKeyboard>(R.id.dialog_custom_keynumber) != null)
                dialog!!.findViewById<CustomNumberKeyboard>(R.id.dialog_custom_keynumber)!!.listener = KeyboardListener(length, 0)
        } else {
            if (dialog != null && dialog!!.findViewById<CustomKeyboard>(R.id.dialog_custom_alpha) != null)
                dialog!!.findViewById<CustomKeyboard>(R.id.dialog_custom_alpha)!!.visibility = View.VISIBLE
            if (dialog != null && dialog!!.findViewById<CustomKeyboard>(R.id.dialog_custom_alpha) != null)
                dialog!!.findViewById<CustomKeyboard>(R.id.dialog_custom_alpha)!!.listener = KeyboardListener(length, 1)
        }
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
            // OptionClickListener carries the caller's action code and replaces buildDialog's code
            // 6 listener on the OK button.
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.setOnClickListener(OptionClickListener(action, callback, this))
    }

    fun showBlocked(message: String, confirmMessage: String) {
        // No caller callback is taken. BlockedCallback wrapping this receives code 6 from the OK
        // button, whose listener from buildDialog is left in place.
        buildDialog(R.drawable.ic_block, message, false, BlockedCallback(this))
        if (dialog != null)
            // Overrides buildDialog's non-cancelable setting, so the back key can close the
            // blocked notice.
            dialog!!.setCancelable(true)
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.text = confirmMessage
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
    }

    fun showOptions(icon: Int, message: String, options: List<IssueOption>, callback: ResultCallback2) {
        buildDialog(icon, message, false, callback)
        if (dialog != null)
            dialog!!.setCancelable(true)
        var picker: AppCompatSpinner? = null
        if (dialog != null)
            // picker stays null when dialog is null. Later steps pass that null on or skip the
            // adapter.
            picker = dialog!!.findViewById(R.id.options)
        if (dialog != null && dialog!!.findViewById<LinearLayout>(R.id.options_container) != null)
            dialog!!.findViewById<LinearLayout>(R.id.options_container)!!.visibility = View.VISIBLE
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
        val adapter: ArrayAdapter<*>
        val items  = ArrayList<String>()
        for (item in options) {
            // A null key throws. An empty list leaves the spinner with no entries.
            items.add(item.key!!.toString())
        }
        // Keys are added in list order, so spinner position i maps to options[i]. For example,
        // selecting the third entry corresponds to options[2].
        adapter = ArrayAdapter(context, R.layout.spin_item, items)
        if (dialog != null && dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok) != null)
            // Code 4 here is the same number buildDialog gives a confirm button. This listener
            // replaces the OK button's code 6 listener.
            dialog!!.findViewById<AppCompatButton>(R.id.dialog_ok)!!.setOnClickListener(SpinnerConfirmListener(picker, callback, this, 4))
        // The toggle button is shown only on a phone.
        if (!AppConfig.IS_TV_DEVICE) {
            if (dialog != null && dialog!!.findViewById<AppCompatImageButton>(R.id.button_options) != null)
                dialog!!.findViewById<AppCompatImageButton>(R.id.button_options)!!.visibility = View.VISIBLE
            if (dialog != null && dialog!!.findViewById<AppCompatImageButton>(R.id.button_options) != null)
                // SpinnerToggleListener gets the same picker reference as the confirm listener,
                // plus mode 3.
                dialog!!.findViewById<AppCompatImageButton>(R.id.button_options)!!.setOnClickListener(SpinnerToggleListener(picker, 3))
        }
        // The drop-down row layout is set before the adapter is attached, so the first opened list
        // already uses it.
        adapter.setDropDownViewResource(R.layout.simple_spinner_drop_down)
        if (picker != null)
            // If the layout has no options spinner, the adapter is discarded and the OK listener
            // holds a null picker.
            picker.adapter = adapter
    }
}
