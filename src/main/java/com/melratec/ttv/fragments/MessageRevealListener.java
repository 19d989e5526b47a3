/*
 * Finishes a login message reveal once an animation ends. It fills the fragment's message
 * container with the message and an optional hint, then shows or hides the connection diagnostic
 * section. It fades the container in and gives focus to its exit button. The start, repeat and
 * cancel callbacks do nothing, and the four constructor values stay fixed for the listener's life.
 */
package com.melratec.ttv.fragments;

import app.core.ButtonClickListener;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import app.core.TrialFragment;
import app.core.LoginFragmentBinding;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwnerKt;

import com.melratec.ttv.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MessageRevealListener implements Animator.AnimatorListener {
    public final TrialFragment fragment;
    public final String message;
    public final String helper;
    public final boolean showDiagnostic;

    public MessageRevealListener(TrialFragment loginFragment, String message, String helper, boolean showDiagnostic) {
        this.fragment = loginFragment;
        this.message = message;
        this.helper = helper;
        this.showDiagnostic = showDiagnostic;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        TrialFragment loginFragment = this.fragment;
        LoginFragmentBinding binding = loginFragment.binding;
        // Throws a NullPointerException when the fragment's binding is null at the time the
        // animation ends.
        Intrinsics.checkNotNull(binding);
        View view = binding.containerMessage;
        ((TextView) view.findViewById(R.id.main_message)).setText(this.message);
        TextView helperText = (TextView) view.findViewById(R.id.main_message_helper);
        String str = this.helper;
        // A null or empty hint hides the hint line; otherwise the hint is shown with a "DICA: "
        // prefix, so "Reinicie" becomes "DICA: Reinicie".
        if (str == null || str.length() == 0) {
            helperText.setVisibility(View.GONE);
        } else {
            helperText.setText("DICA: " + str);
            helperText.setVisibility(View.VISIBLE);
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.connection_diagnostic_container);
        // The diagnostic starts only when its section is made visible; with showDiagnostic false
        // the section is hidden and nothing is started.
        if (this.showDiagnostic) {
            container.setVisibility(View.VISIBLE);
            StartConnectionDiagnosticKt.startConnectionDiagnostic(loginFragment);
        } else {
            container.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(loginFragment.requireContext(), R.anim.fade_in);
        view.startAnimation(fadeIn);
        LoginFragmentBinding binding2 = loginFragment.binding;
        Intrinsics.checkNotNull(binding2);
        View content = binding2.containerMessage;
        AppCompatButton exitButton = (AppCompatButton) content.findViewById(R.id.button_exit_app);

        exitButton.setOnClickListener(new ButtonClickListener(loginFragment, 1));

        // Selecting and focusing the exit button after the fade starts puts the next key press on
        // it.
        exitButton.setSelected(true);
        exitButton.requestFocus();
    }
}
