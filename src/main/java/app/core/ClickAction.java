package app.core;

import android.view.View;
import android.widget.Toast;

/**
 * The buttons of the expiry dialog, by kind: 0 the current-login footer and 2 the login tab
 * (account login with the letter keyboard), 1 the code tab (recharge code with the keypad),
 * 3 the code field, 4 the login field, 5 the password field, 6 submits the code (validate_code),
 * 7 submits login and password (user/associate), 8 refreshes (tries the login again once the
 * cooldown is over). A submit that succeeds closes the dialog and hands the dialog's callback
 * (true, message); one that fails shows the server's message and counts an attempt, and after
 * the fifth failed attempt nothing more is sent from this dialog.
 */
public final class ClickAction implements View.OnClickListener {
    public static final int MAX_ATTEMPTS = 5;
    public final ExpirationDialog dialog;
    public final int kind;

    public ClickAction(ExpirationDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ExpirationDialog d = this.dialog;
        switch (kind) {
            case 1:
                showTab(d, true);
                d.activeInput = d.codeInput;
                break;
            case 0:
            case 2:
                showTab(d, false);
                d.activeInput = d.loginInputText;
                break;
            case 3:
                d.activeInput = d.codeInput;
                break;
            case 4:
                if (d.loginInputText != null) d.loginInputText.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(d.context, com.melratec.ttv.R.color.pallet_raisin_black));
                if (d.passwordInputText != null) d.passwordInputText.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(d.context, com.melratec.ttv.R.color.pallet_charcoal));
                d.activeInput = d.loginInputText;
                break;
            case 5:
                d.applyTints();
                break;
            case 6: {
                String code = d.codeInput == null ? "" : d.codeInput.getText().toString().trim();
                if (code.isEmpty() || d.remainingAttempts >= MAX_ATTEMPTS) return;
                d.setCodeSubmitting(true);
                new TrialRequestTask(code, new SubmitResult(d, true)).execute();
                break;
            }
            case 7: {
                String email = d.loginInputText == null ? "" : d.loginInputText.getText().toString().trim();
                String password = d.passwordInputText == null ? "" : d.passwordInputText.getText().toString();
                if (email.isEmpty() || password.isEmpty() || d.remainingAttempts >= MAX_ATTEMPTS) return;
                d.setLoginSubmitting(true);
                new TrialRequestTask(email, password, new SubmitResult(d, false)).execute();
                break;
            }
            default:
                // Refresh: only once the cooldown since the last refresh is over.
                if (MathUtils2.refreshCooldownMillis() > 0) return;
                ExpirationDialog.lastTimestamp = System.currentTimeMillis();
                if (ExpirationDialog.sharedDialog != null) ExpirationDialog.sharedDialog.dismiss();
                if (d.expirationState != null) d.expirationState.invoke();
                break;
        }
    }

    private static void showTab(ExpirationDialog d, boolean code) {
        if (d.codeTabButton != null) d.codeTabButton.setSelected(code);
        if (d.loginTabButton != null) d.loginTabButton.setSelected(!code);
        if (d.codeTab != null) d.codeTab.setVisibility(code ? View.VISIBLE : View.GONE);
        if (d.loginTab != null) d.loginTab.setVisibility(code ? View.GONE : View.VISIBLE);
        if (d.numpadSection != null) d.numpadSection.setVisibility(code ? View.VISIBLE : View.GONE);
        if (d.keyboardSection != null) d.keyboardSection.setVisibility(code ? View.GONE : View.VISIBLE);
    }

    /** The reply of a code (code = true) or account-login submit. */
    static final class SubmitResult implements ResultCallback2 {
        final ExpirationDialog dialog;
        final boolean code;

        SubmitResult(ExpirationDialog dialog, boolean code) {
            this.dialog = dialog;
            this.code = code;
        }

        @Override
        public void onResult(Boolean ok, Object message) {
            if (code) dialog.setCodeSubmitting(false); else dialog.setLoginSubmitting(false);
            if (ok) {
                if (ExpirationDialog.sharedDialog != null) ExpirationDialog.sharedDialog.dismiss();
                dialog.callback.onResult(true, message);
                return;
            }
            dialog.remainingAttempts++;
            Toast.makeText(dialog.context, message != null ? message.toString() : "Sem comunicação. Tente novamente", Toast.LENGTH_LONG).show();
            dialog.showRemainingAttempts();
        }
    }
}
