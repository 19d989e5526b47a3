/*
 * Kotlin Function2 bound to a TrialFragment whose mode selects one of two callbacks. Mode 0 takes
 * a view id and an action string, then either sets the text of one stats or title view in the
 * fragment's binding or changes a label container's visibility through Utils.animateVisibility.
 * Any other mode takes a success flag and an optional message. On failure it shows a toast and
 * re-enables and reshows the start-trial button. On success it hides the trial request container,
 * shows a toast and calls onTrialGenerated.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melratec.ttv.R;
import com.melratec.ttv.Utils;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TrialStatusHandler implements Function2<Object, Object, kotlin.Unit> {
    public final int mode;
    public final TrialFragment fragment;

    /**
     * n is stored as mode; 0 selects the view-update callback and every other value selects the
     * trial-result callback.
     */
    public TrialStatusHandler(TrialFragment fragment, int n) {
        this.mode = n;
        this.fragment = fragment;
    }

    @Override
    public final kotlin.Unit invoke(Object first, Object second) {
        // The branches below also pass View.GONE and View.INVISIBLE.
        Integer visibleState = View.VISIBLE;
        // The same 400L is passed to every animateVisibility call below.
        Long l = 400L;
        switch (this.mode) {
            case 0:
                String viewId = (String) first;
                String action = (String) second;
                Intrinsics.checkNotNullParameter(viewId, "viewId");
                Intrinsics.checkNotNullParameter(action, "action");
                // Updates the view named by viewId with the given action or text.
                switch (viewId.hashCode()) {
                    case -2087648283:
                        if (!viewId.equals("location_request_stats")) {
                            break;
                        } else {
                            LoginFragmentBinding binding = this.fragment.binding;
                            // Each branch rechecks the binding and throws if it is null.
                            Intrinsics.checkNotNull(binding);
                            binding.locationRequestStats.setText(action);
                            break;
                        }
                    case -657638307:
                        if (!viewId.equals("account_request_stats")) {
                            break;
                        } else {
                            LoginFragmentBinding binding = this.fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            binding.accountRequestStats.setText(action);
                            break;
                        }
                    case 274647323:
                        if (!viewId.equals("title_debugging_mode")) {
                            break;
                        } else {
                            LoginFragmentBinding binding = this.fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            binding.titleDebuggingMode.setText(action);
                            break;
                        }
                    case 551591764:
                        if (!viewId.equals("prompt_request_stats")) {
                            break;
                        } else {
                            LoginFragmentBinding binding = this.fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            binding.promptRequestStats.setText(action);
                            break;
                        }
                    case 1041206026:
                        // debug_label_container handles only "visible"; any other action is
                        // ignored, so this container is never hidden here.
                        if (!viewId.equals("debug_label_container") || !action.equals("visible")) {
                            break;
                        } else {
                            LoginFragmentBinding binding = this.fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            Utils.animateVisibility(binding.debugLabelContainer, R.id.debug_label_container, l, visibleState);
                            break;
                        }
                    case 1390564395:
                        if (!viewId.equals("storage_request_stats")) {
                            break;
                        } else {
                            LoginFragmentBinding binding = this.fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            binding.storageRequestStats.setText(action);
                            break;
                        }
                    case 1517366264:
                        if (!viewId.equals("urgent_label_container")) {
                            break;
                        } else if (action.equals("visible")) {
                            LoginFragmentBinding binding = this.fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            Utils.animateVisibility(binding.urgentLabelContainer, R.id.urgent_label_container, l, visibleState);
                            break;
                        } else if (action.equals("gone")) {
                            LoginFragmentBinding binding = this.fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            Utils.animateVisibility(binding.urgentLabelContainer, R.id.urgent_label_container, l, View.GONE);
                            break;
                        } else {
                            break;
                        }
                }
                // Both modes return Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            default:
                // first must be a Boolean and second a String or null; anything else throws
                // ClassCastException.
                if (!((Boolean) first).booleanValue()) {
                    TrialFragment loginFragment = this.fragment;
                    String message = (String) second;
                    // A null message falls back to fixed text.
                    Toast.makeText(loginFragment.requireContext(), message == null ? "Não foi possível gerar um teste." : message, Toast.LENGTH_SHORT).show();
                    LoginFragmentBinding binding = loginFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // The button is enabled again and its container shown, so a new trial can be
                    // requested after a failure.
                    binding.requestTrial.buttonStartTrial.setEnabled(true);
                    LoginFragmentBinding currentBinding = loginFragment.binding;
                    Intrinsics.checkNotNull(currentBinding);
                    Utils.animateVisibility(currentBinding.requestTrial.buttonStartTrialContainer, R.id.button_start_trial_container, l, visibleState);
                } else {
                    TrialFragment loginFragment = this.fragment;
                    LoginFragmentBinding binding = loginFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // View.INVISIBLE hides the request container but keeps its layout space.
                    Utils.animateVisibility(binding.requestTrial.root, R.id.request_trial_container, l, View.INVISIBLE);
                    String message = (String) second;
                    // The success toast has its own fixed fallback text for a null message.
                    Toast.makeText(loginFragment.requireContext(), message == null ? "Teste gerado com sucesso!" : message, Toast.LENGTH_SHORT).show();
                    // onTrialGenerated runs last, after the container is hidden and the toast is
                    // shown.
                    loginFragment.onTrialGenerated();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
