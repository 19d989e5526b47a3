/*
 * Builds and shows a full-screen expiration screen where the user can enter a code or log in
 * again, with tabs, on-screen keyboards, a recharge QR code or contact, and an optional refresh
 * button. The constructor creates a static translucent full-screen Dialog. showExpirationDialog
 * inflates the layout, caches its views in fields, wires click and key listeners that carry this
 * instance plus an integer code, then places the layout on that static dialog and shows it.
 * applyTints and the two submitting methods only touch cached views, so they have no effect until
 * showExpirationDialog has found them.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.melratec.ttv.R;
import com.melratec.ttv.views.CustomKeyboardHorizontal;
import com.melratec.ttv.views.CustomNumberKeyboard;
import androidx.core.content.ContextCompat;

public final class ExpirationDialog extends Dialog {
    public final Context context;
    public final ResultCallback2 callback;
    public AppCompatTextView passwordInputText;
    /**
     * True until showExpirationDialog stores its argument here; it then decides cancelability,
     * whether the refresh button appears, and whether a key listener is installed.
     */
    public boolean dismissable;
    /**
     * Static, so each new ExpirationDialog replaces it, and showExpirationDialog fills and shows
     * this dialog rather than the ExpirationDialog instance itself.
     */
    public static Dialog sharedDialog;
    public static long lastTimestamp;

    public CustomNumberKeyboard numberKeyboard;
    public CustomKeyboardHorizontal alphaKeyboard;
    public AppCompatTextView loginInputText;
    /**
     * Points at the text field currently chosen for typing; applyTints resets it to the password
     * field.
     */
    public AppCompatTextView activeInput;

    // Inputs e Visuals
    public AppCompatTextView codeInput;
    public LinearLayout codeTab, loginTab,limitTab;
    public AppCompatButton codeTabButton, loginTabButton;
    public LinearLayout numpadSection;
    public LinearLayout keyboardSection;
    public LinearLayout marketSection;
    public LinearLayout loginInputSection;
    public LinearLayout passwordInputSection;
    public LinearLayout logoutBadge;
    public TextView logoutReasonText;
    public AppCompatImageView logoutReasonIcon;
    public Guideline guideline;
    public AppCompatButton codeSubmitButton;
    public ProgressBar codeProgress;
    public AppCompatButton loginSubmitButton;

    public ProgressBar loginProgress;
    public AppCompatImageView refreshButton;
    public TextView limitMessage;
    public TextView limitHint;
    public LinearLayout limitSection;

    /**
     * Kept in a field so a later showExpirationDialog call can cancel the previous countdown
     * before it starts a new one.
     */
    public CountDownTimer refreshTimer;
    public kotlin.jvm.functions.Function0<?> expirationState;

    /**
     * showRemainingAttempts subtracts this from 5 to get the count it reports.
     */
    public int remainingAttempts;

    public ExpirationDialog(
            Context context,
            ResultCallback2 callback
    ) {
        super(context);
        this.context = context;
        this.callback = callback;
        // Uses the platform's translucent, full-screen, no-title theme, so the inflated layout
        // covers the whole screen over a see-through background.
        sharedDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dismissable = true;
    }

    /**
     * Gives the password field the darker raisin-black tint and the login field the charcoal tint,
     * then makes the password field the active input. Fields that were not found in the layout are
     * skipped.
     */
    public final void applyTints() {
        if (passwordInputText != null) {
            passwordInputText.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.pallet_raisin_black));
        }
        if (loginInputText != null) {
            loginInputText.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.pallet_charcoal));
        }
        activeInput = passwordInputText;
    }

    /**
     * While submitting, this disables the button and blanks its label so the progress spinner
     * shows alone. Passing false re-enables the button, restores the validate label from resources
     * and hides the spinner with GONE.
     */
    public final void setCodeSubmitting(boolean isSubmitting) {
        if (codeSubmitButton != null) codeSubmitButton.setEnabled(!isSubmitting);
        if (codeSubmitButton != null) codeSubmitButton.setText(isSubmitting ? "" : context.getString(R.string.expiration_button_validate));
        if (codeProgress != null) codeProgress.setVisibility(isSubmitting ? View.VISIBLE : View.GONE);
    }

    /**
     * Same pattern as setCodeSubmitting, applied to the login button, whose login label is
     * restored when submitting ends.
     */
    public final void setLoginSubmitting(boolean isSubmitting) {
        if (loginSubmitButton != null) loginSubmitButton.setEnabled(!isSubmitting);
        if (loginSubmitButton != null) loginSubmitButton.setText(isSubmitting ? "" : context.getString(R.string.expiration_button_login));
        if (loginProgress != null) loginProgress.setVisibility(isSubmitting ? View.VISIBLE : View.GONE);
    }

    /**
     * shouldDismiss is stored first because the refresh-button, cancelable and key-listener steps
     * below all read dismissable.
     */
    public final void showExpirationDialog(boolean shouldDismiss) {
        dismissable = shouldDismiss;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the views stay detached until setContentView on sharedDialog
        // attaches them.
        View layoutView = inflater.inflate(R.layout.dialog_expirate2, null, false);
        ((TextView) layoutView.findViewById(R.id.code_helper1)).setText(
                String.format(context.getResources().getString(R.string.code_helper1), AppConfig.currentUser.login));
        ((TextView) layoutView.findViewById(R.id.current_login_footer)).setText(AppConfig.currentUser.login);

        AppCompatImageView imageBackground = layoutView.findViewById(R.id.background_image);
        if (imageBackground != null) {
            imageBackground.setContentDescription("Imagem de fundo do diálogo");
        }
        // A null or empty background URL falls back to the bundled bg_recarga drawable; a
        // non-empty URL is passed to the loader even if the image view was not found.
        if (AppConfig.playerState.backgroundUrl != null && !AppConfig.playerState.backgroundUrl.isEmpty()) {
            ImageLoader.load(context, AppConfig.playerState.backgroundUrl, imageBackground, null);
        } else if (imageBackground != null) {
            imageBackground.setImageDrawable(context.getDrawable(R.drawable.bg_recarga));
        }

        AppCompatImageView imageQrCode = layoutView.findViewById(R.id.login_qrcode_market);
        AppCompatTextView contactInfo = layoutView.findViewById(R.id.market_contact);
        if (imageQrCode != null) {
            imageQrCode.setContentDescription("QR Code para recarga");
        }
        if (contactInfo != null) {
            contactInfo.setContentDescription("Informação de contato para recarga");
        }

        // qrcode must be non-null here. With a QR code, both the image and the contact text are
        // shown and the contact's background is cleared with resource 0. Without one, the image is
        // hidden and the contact text gets the highlight drawable instead.
        if (!AppConfig.playerState.qrcode.isEmpty()) {
            if (imageQrCode != null) imageQrCode.setVisibility(View.VISIBLE);
            if (contactInfo != null) contactInfo.setVisibility(View.VISIBLE);
            if (contactInfo != null) contactInfo.setBackgroundResource(0);
            ImageLoader.load(context, AppConfig.playerState.qrcode, imageQrCode, null);
        } else {
            if (imageQrCode != null) imageQrCode.setVisibility(View.GONE);
            if (contactInfo != null) contactInfo.setVisibility(View.VISIBLE);
            if (contactInfo != null) contactInfo.setBackgroundResource(R.drawable.bg_contact_highlight);
        }
        // The contact text is set whichever branch ran above.
        if (contactInfo != null) {
            contactInfo.setText(AppConfig.playerState.contact);
        }
        guideline = layoutView.findViewById(R.id.guideline);
        ConstraintLayout.LayoutParams params = null;
        if (guideline != null && guideline.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        }
        // Places the guideline at the middle (50%) of its ConstraintLayout parent.
        if (params != null) params.guidePercent = 0.5f;
        if (guideline != null) guideline.setLayoutParams(params);
        loginInputText = layoutView.findViewById(R.id.input_login_text);
        passwordInputText = layoutView.findViewById(R.id.input_password_text);
        alphaKeyboard = layoutView.findViewById(R.id.keyboard_alpha);
        numberKeyboard = layoutView.findViewById(R.id.keyboard_number);
        codeInput = layoutView.findViewById(R.id.input_code);
        codeTab = layoutView.findViewById(R.id.tab_code);
        loginTab = layoutView.findViewById(R.id.tab_login);
        limitTab = layoutView.findViewById(R.id.tab_limit);
        limitMessage = layoutView.findViewById(R.id.tab_limit_message);
        limitHint = layoutView.findViewById(R.id.tab_limit_hint);
        limitSection = layoutView.findViewById(R.id.section_limit);
        codeTabButton = layoutView.findViewById(R.id.button_tab_code);
        loginTabButton = layoutView.findViewById(R.id.button_tab_login);
        numpadSection = layoutView.findViewById(R.id.section_numpad);
        keyboardSection = layoutView.findViewById(R.id.section_keyboard);
        marketSection = layoutView.findViewById(R.id.section_market);
        loginInputSection = layoutView.findViewById(R.id.input_login);
        passwordInputSection = layoutView.findViewById(R.id.input_password);
        codeSubmitButton = layoutView.findViewById(R.id.button_submit_code);
        codeProgress = layoutView.findViewById(R.id.progress_submit_code);
        loginSubmitButton = layoutView.findViewById(R.id.button_submit_login);
        loginProgress = layoutView.findViewById(R.id.progress_submit_login);
        AppCompatImageButton btnScanQr = layoutView.findViewById(R.id.button_scan_qr);

        // Define o estado inicial das abas
        if (codeTabButton != null) codeTabButton.setSelected(true);
        if (codeTab != null) codeTab.setVisibility(View.VISIBLE);

        logoutBadge       = layoutView.findViewById(R.id.logout_reason_badge);
        logoutReasonText  = layoutView.findViewById(R.id.logout_reason_text);
        logoutReasonIcon  = layoutView.findViewById(R.id.logout_reason_icon);
        if (logoutBadge != null) logoutBadge.setVisibility(View.GONE);  // escondido por padrão
        refreshButton = layoutView.findViewById(R.id.button_refresh);
// Controla o botão de refresh com base no estado dismissable:
// - dismissable = true  → botão escondido
// - dismissable = false → refresh bloqueado durante o countdown
        if (dismissable) {
            if (refreshButton != null) refreshButton.setVisibility(View.GONE); // esconde completamente
        } else {
            // Remaining cooldown in milliseconds; when it is zero or negative, the button stays
            // enabled at full opacity and no timer starts.
            final long leftMillis = MathUtils2.refreshCooldownMillis();
            if (leftMillis > 0) {
                // Dimmed to 40% opacity and disabled for the cooldown; the timer below receives
                // both the remaining time and this dialog.
                if (refreshButton != null) refreshButton.setAlpha(0.4f);
                if (refreshButton != null) refreshButton.setEnabled(false);
                // Cancela timer anterior (se existir) e cria novo
                if (refreshTimer != null) refreshTimer.cancel();
                refreshTimer = new CountdownTimer(leftMillis, this).start();
            }
            // The listener is attached even during the cooldown; the disabled state is what keeps
            // clicks from reaching it meanwhile.
            if (refreshButton != null) refreshButton.setOnClickListener(new ClickAction(this, 8));
        }
        View loginFooter = layoutView.findViewById(R.id.current_login_footer);
        // Each ClickAction gets this dialog and its own code, 0 to 7 for these views and 8 for
        // refresh, which tells the handler which control fired.
        if (loginFooter != null) loginFooter.setOnClickListener(new ClickAction(this, 0));
        if (codeTabButton != null) codeTabButton.setOnClickListener(new ClickAction(this, 1));
        if (loginTabButton != null) loginTabButton.setOnClickListener(new ClickAction(this, 2));
        if (codeInput != null) codeInput.setOnClickListener(new ClickAction(this, 3));
        if (loginInputSection != null) loginInputSection.setOnClickListener(new ClickAction(this, 4));
        if (passwordInputSection != null) passwordInputSection.setOnClickListener(new ClickAction(this, 5));
        if (codeSubmitButton != null) codeSubmitButton.setOnClickListener(new ClickAction(this, 6));
        if (loginSubmitButton != null) loginSubmitButton.setOnClickListener(new ClickAction(this, 7));

        // Consulta a presença de câmera; o resultado não é usado
        context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);

        // The numeric keyboard uses code 0 and the alphabetic keyboard code 1 on the same
        // KeyPressListener type.
        if (numberKeyboard != null) numberKeyboard.listener = new KeyPressListener(this, 0);
        if (alphaKeyboard != null) alphaKeyboard.listener = new KeyPressListener(this, 1);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content is set, so this order has to be kept.
        if (sharedDialog != null) sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With dismissable false, the back key and touches outside the dialog cannot cancel it.
        if (sharedDialog != null) sharedDialog.setCancelable(dismissable);
        if (sharedDialog != null) sharedDialog.setContentView(layoutView);
        Window window = sharedDialog != null ? sharedDialog.getWindow() : null;
        if (window != null) {
            // Stretches the window to the full screen and makes its background transparent, so
            // only the layout is visible.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params_anim = window.getAttributes();
            if (params_anim != null) {
                // Sets the fade style as the window's enter and exit animation on its attribute
                // object.
                params_anim.windowAnimations = R.style.DialogAnimationFade;
            }
        }
        // Tratamento de teclas apenas quando o diálogo não pode ser dispensado (dismissable=false)
        if (!dismissable) {
            if (sharedDialog != null) sharedDialog.setOnKeyListener(new KeyEventHandler(this, 1));
        }
        if (sharedDialog != null) sharedDialog.show();
    }

    /**
     * Shows a plural toast only when 1 or 2 attempts are left. remainingAttempts 3 gives 5 - 3 = 2
     * and a toast, and 4 gives 1. 0 gives 5 and 5 gives 0, and both stay silent.
     */
    public final void showRemainingAttempts() {
        int attemptsLeft = 5 - remainingAttempts;
        if (attemptsLeft >= 1 && attemptsLeft < 3) {
            String message = context.getResources().getQuantityString(
                    R.plurals.expiration_attempts_remaining, attemptsLeft, attemptsLeft);
            ToastMaker.make(1, context, message).show();
        }
    }
}
