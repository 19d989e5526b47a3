/*
 * Builds the loading overlay from layout_loading, binding its root layout and spinner text into a
 * Host, and tracks with isShown whether it is on screen. showMessage sets the text and shows the
 * dialog if it is not already visible. hide, dismiss and the destroy callback all lead to hide,
 * which dismisses only while isShown is true and then clears the flag. The lifecycle observer is
 * added in the constructor and again after each successful show, and removed on dismiss or
 * destroy.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBindings;

import com.melratec.ttv.R;

/**
 * Full-screen loading overlay that cannot be cancelled and shows optional text. When the context
 * is a LifecycleOwner, it follows that owner's lifecycle and hides on destroy.
 */
public final class LoadingDialog extends Dialog implements DefaultLifecycleObserver {
    /**
     * Null when the context is not a LifecycleOwner; in that case no lifecycle observation takes
     * place.
     */
    public final LifecycleOwner owner;
    /**
     * Holds the root layout twice and the spinner text; showMessage uses the second slot as the
     * background target and the third as the text view.
     */
    public final Host binding;
    /**
     * True only between a successful show() and the next hide(); this keeps hide from dismissing a
     * dialog that is not showing.
     */
    public boolean isShown;

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;

        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of the binding code.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, null, false);
        // i always holds the ID being looked up, so a missing child is named in the exception; for
        // example, a missing spinner leaves i at R.id.spinner.
        int i = R.id.guideline5;
        Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline5);
        if (guideline5 != null) {
            i = R.id.guideline6;
            Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline6);
            if (guideline6 != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                i = R.id.spinner;
                ProgressBar spinner = (ProgressBar) ViewBindings.findChildViewById(view, R.id.spinner);
                if (spinner != null) {
                    i = R.id.spinner_text;
                    AppCompatTextView spinnerText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.spinner_text);
                    if (spinnerText != null) {
                        // The root is passed as both the first and the second Host slot.
                        this.binding = new Host(root, root, spinnerText);
                        setContentView(root);
                        Window window = getWindow();
                        if (window != null) {
                            // -1 is MATCH_PARENT in both dimensions, so the overlay fills the
                            // whole window.
                            window.setLayout(-1, -1);
                        }

                        Window window2 = getWindow();
                        if (window2 != null) {
                            WindowManager.LayoutParams windowAttributes = window2.getAttributes();
                            if (windowAttributes != null) {
                                windowAttributes.windowAnimations = R.style.DialogAnimationFade;
                            }
                        }

                        LifecycleOwner host2 = this.owner;
                        if (host2 != null) {
                            Lifecycle lifecycle = host2.getLifecycle();
                            if (lifecycle != null) {
                                lifecycle.addObserver(this);
                            }
                        }

                        // Routing every dismissal through hide keeps isShown in step with the
                        // screen, however the dialog is closed.
                        setOnDismissListener(dialogInterface -> hide());
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four child lookups returned null.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Any error from super.dismiss is swallowed, and the finally block still clears isShown, so a
     * failed dismiss counts as hidden.
     */
    public final void hide() {
        if (isShown) {
            try {
                super.dismiss();
            } catch (Exception ignored) {
            } finally {
                isShown = false;
            }
        }
    }

    /**
     * The text is updated on every call, even while the dialog is already showing; an empty
     * message hides the text view, and a null message throws at length().
     */
    public void showMessage(String message, boolean asDialog) {
        Host holder = binding;
        ((AppCompatTextView) holder.third).setText(message);
        ((AppCompatTextView) holder.third).setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);

        if (!isShown) {
            try {
                Activity ownerActivity = getOwnerActivity();
                // This returns only when an owner activity is set and is finishing. With no owner
                // activity, the first test is true but the second is false, so showing goes ahead.
                if ((ownerActivity == null || ownerActivity.isFinishing()) && getOwnerActivity() != null) {
                    return;
                }
            } catch (Exception ignored) {
                return;
            }
            // Once set, the gradient background stays; later calls with asDialog false do not
            // restore the previous background.
            if (asDialog) {
                ((ConstraintLayout) holder.second).setBackgroundResource(R.drawable.gradient_down_up);
            }
            try {
                // If show() throws, the error is swallowed and isShown stays false, so the next
                // call tries again.
                show();
                isShown = true;
                LifecycleOwner host2 = this.owner;
                if (host2 != null) {
                    Lifecycle lifecycle = host2.getLifecycle();
                    if (lifecycle != null) {
                        lifecycle.addObserver(this);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(LifecycleOwner host2) {
    }

    @Override
    public void onResume(LifecycleOwner host2) {
    }

    @Override
    public void onPause(LifecycleOwner host2) {
    }

    @Override
    public void onStart(LifecycleOwner host2) {
    }

    @Override
    public void onStop(LifecycleOwner host2) {
    }

    @Override
    public void onDestroy(LifecycleOwner host2) {
        // Hides first and then stops observing, so a destroyed owner never keeps the overlay on
        // screen.
        hide();

        LifecycleOwner host2Local = this.owner;
        if (host2Local != null) {
            Lifecycle lifecycle = host2Local.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }
    }

    @Override
    public void dismiss() {
        // Overrides Dialog.dismiss so that callers go through the isShown guard. Because the
        // observer is removed here, a later showMessage adds it again.
        hide();

        LifecycleOwner host2 = this.owner;
        if (host2 != null) {
            Lifecycle lifecycle = host2.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }
    }

    // Called by the catalogue screens and TaggedCallback: closes the dialog if it is showing (same as dismiss, which hides only a shown dialog).
    public final void dismissIfShowing() {
        dismiss();
    }
}
