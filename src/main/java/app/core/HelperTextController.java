/*
 * Manages the caption row under a TextInputLayout. The row holds an error view (state 1) and a
 * helper view (state 2), and state 0 means neither is shown. Caption views are added to a
 * horizontal LinearLayout. Types 0 and 1 go into a weighted FrameLayout and other types go
 * straight into the row. A visibility counter hides the row once it is empty. A state change
 * either runs an AnimatorSet, which fades the old caption out and then fades and slides the new
 * one in, or switches visibility at once. Either way it then calls the layout's t, w and z
 * methods.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.melratec.ttv.R;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public final class HelperTextController {
    public final Context context;
    public final TimeInterpolator decelerateInterpolator;
    public final TimeInterpolator emphasizedDecelerateInterpolator;
    /**
     * Holds the set started by the latest animated transition so that cancelAnimator can stop it.
     */
    public AnimatorSet currentAnimator;
    public final float captionTranslationY;
    public final TimeInterpolator linearInterpolator;
    /**
     * pendingState is the requested caption state, and currentState below is the one on screen.
     * shouldAnimate compares the two.
     */
    public int pendingState;
    public final int showDuration;
    public LinearLayout captionLayout;
    public FrameLayout captionFrame;
    public CharSequence helperText;
    public boolean errorEnabled;
    public AppCompatTextView errorView;
    public CharSequence errorText;
    public int errorTextAppearance;
    public ColorStateList helperTextColors;
    public boolean helperTextEnabled;
    public ColorStateList helperTextColor;
    public AppCompatTextView helperView;
    public Typeface helperTypeface;
    public int currentState;
    public int helperTextAppearance;
    public final int fadeInDuration;
    public final TextInputLayout inputLayout;
    /**
     * Counts views added through addHelperView minus those removed, and the row is hidden when it
     * returns to zero.
     */
    public int captionCount;
    public int errorAppearance;
    public final int fadeOutDuration;
    public CharSequence pendingText;

    public HelperTextController(TextInputLayout inputLayout) {

        Context context = inputLayout.getContext();
        this.context = context;
        this.inputLayout = inputLayout;
        this.captionTranslationY = context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
        // The theme durations fall back to 217 ms for the slide, 167 ms for fade-in and 167 ms for
        // fade-out.
        this.showDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort4, 217);
        this.fadeInDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium4, 167);
        this.fadeOutDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort4, 167);
        // Both decelerate interpolators read the same theme attribute, but the fallback is
        // DECELERATE here and LINEAR for the emphasized one.
        this.decelerateInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingEmphasizedDecelerateInterpolator, Interpolators.DECELERATE);
        LinearInterpolator linear = Interpolators.LINEAR;
        this.emphasizedDecelerateInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingEmphasizedDecelerateInterpolator, linear);
        this.linearInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingLinearInterpolator, linear);
    }

    public final void addHelperView(AppCompatTextView view, int type) {
        LinearLayout layout;
        // The row and frame are created lazily on the first add. The row is horizontal and full
        // width, and the frame has width 0 with weight 1 so it takes the row's spare space.
        if(this.captionLayout == null && this.captionFrame == null) {
            this.captionLayout = new LinearLayout(this.context);
            layout = this.captionLayout;
            layout.setOrientation(0);
            TextInputLayout layout2 = this.inputLayout;
            layout2.addView(this.captionLayout, -1, -2);
            this.captionFrame = new FrameLayout(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1f);
            this.captionLayout.addView(this.captionFrame, params);
            // Padding can only be copied once an EditText exists; without one it is left unset.
            if(this.inputLayout.getEditText() != null) {
                this.updateCaptionPadding();
            }
        }
        // Types 0 and 1 share the frame; any other type is appended to the row.
        if(type != 0 && type != 1) {
            layout = this.captionLayout;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            layout.addView(view, params);
        }
        else {
            // 0 is View.VISIBLE.
            this.captionFrame.setVisibility(0);
            this.captionFrame.addView(view);
        }

        this.captionLayout.setVisibility(0);
        // The row is made visible on every add, even if it was hidden by an earlier removal.
        this.captionCount += 1;
    }

    public final void updateCaptionPadding() {

        LinearLayout captionLayout = this.captionLayout;
        if (captionLayout == null) {
            return;
        }

        final TextInputLayout inputLayout = this.inputLayout;
        if (inputLayout.getEditText() == null) {
            return;
        }

        View editText = inputLayout.getEditText();
        Context context = this.context;
        // At large font scale, the start, end and top padding come from the 1.3-scale dimensions.
        // Otherwise the horizontal padding mirrors the EditText's, so the captions line up with
        // the typed text.
        boolean ac = Decryptor.isLargeFontScale(context);

        View view = this.captionLayout;

        int paddingStart = editText.getPaddingStart();
        if (ac) {
            paddingStart = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal);
        }

        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
        if (ac) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top);
        }

        int paddingEnd = editText.getPaddingEnd();
        if (ac) {
            paddingEnd = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal);
        }

        // Bottom padding is always 0.
        view.setPaddingRelative(paddingStart, dimensionPixelSize, paddingEnd, 0);
    }

    public final void cancelAnimator() {
        AnimatorSet animatorSet = this.currentAnimator;
        if(animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public final void addFadeAnimators(ArrayList list, boolean enabled, AppCompatTextView view, int captionState, int previousState, int targetState) {
        boolean shown;
        // Only the caption being shown (equal to targetState) or hidden (equal to previousState)
        // gets animators. A null view or a disabled caption adds nothing.
        if(view != null && enabled && (captionState == targetState || captionState == previousState)) {
            if(targetState == captionState) {
                shown = true;
            }
            else {
                shown = false;
            }

            float alpha;
            if(shown) {
                alpha = 1.f;
            }
            else {
                alpha = 0.f;
            }

            // Showing fades alpha to 1 with fadeInDuration and the emphasized decelerate
            // interpolator. Hiding fades it to 0 with fadeOutDuration and the linear one.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alpha);
            long duration;
            if(shown) {
                duration = this.fadeInDuration;
            }
            else {
                duration = this.fadeOutDuration;
            }

            animator.setDuration(duration);
            TimeInterpolator interpolator;
            if(shown) {
                interpolator = this.emphasizedDecelerateInterpolator;
            }
            else {
                interpolator = this.linearInterpolator;
            }

            animator.setInterpolator(interpolator);
            // When another caption was visible before, the fade-in waits for the fade-out. With
            // the defaults, the fade-out runs 0–167 ms and the fade-in runs 167–334 ms.
            if(captionState == targetState && previousState != 0) {
                animator.setStartDelay(this.fadeOutDuration);
            }

            list.add(animator);
            if(captionState == targetState && previousState != 0) {
                // The shown caption also slides from -captionTranslationY to 0. With the defaults
                // this runs 167–384 ms.
                animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{-this.captionTranslationY, 0.f});
                animator.setDuration(this.showDuration);
                animator.setInterpolator(this.decelerateInterpolator);
                animator.setStartDelay(this.fadeOutDuration);
                list.add(animator);
            }
        }
    }


    // State 1 selects the error view, state 2 the helper view.
    public final TextView getTextView(int state) {
        if(state != 1) {
            if(state != 2) {
                // State 0 and any unknown state give null.
                return null;
            }

            return this.helperView;
        }

        return this.errorView;
    }

    public final void refreshState() {
        // The pending text is dropped and any running transition is cancelled before the state is
        // recomputed.
        this.pendingText = null;
        this.cancelAnimator();
        // When the error is on screen, the target falls back to the helper if it is enabled with
        // non-empty text, and otherwise to no caption. In any other state, pendingState is left as
        // it was.
        if(this.currentState == 1) {
            if(this.helperTextEnabled && !TextUtils.isEmpty(this.helperText)) {
                this.pendingState = 2;
            }
            else {
                this.pendingState = 0;
            }
        }

        this.setCaptionState(this.currentState, this.pendingState, this.shouldAnimate(this.errorView, ""));
    }

    public final void removeHelperView(AppCompatTextView view, int type) {
        if(this.captionLayout != null) {
            // Types 0 and 1 are removed from the frame, unless the frame is null, and everything
            // else is removed from the row. The counter is decremented either way.
            if(type != 0 && type != 1 || this.captionFrame == null) {
                this.captionLayout.removeView(view);
            }
            else {
                this.captionFrame.removeView(view);
            }

            this.captionCount -= 1;
            if(this.captionCount == 0) {
                // 8 is View.GONE, so the empty row takes no space.
                this.captionLayout.setVisibility(8);
            }
        }
    }

    public final boolean shouldAnimate(AppCompatTextView view, CharSequence text) {
        final TextInputLayout layout = this.inputLayout;
        // Nothing animates unless the layout is laid out and enabled. It then animates if the
        // state changes, the view is null, or the view's text differs from the given text.
        return layout.isLaidOut() && layout.isEnabled() && (this.pendingState != this.currentState || (view == null) || !TextUtils.equals(view.getText(), text));
    }

    public final void setCaptionState(final int currentState, final int finalState, boolean animate) {
        // Equal states return at once, which also skips the layout refresh calls at the end.
        if(currentState == finalState) {
            return;
        }
        if(animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            this.currentAnimator = animatorSet;
            ArrayList<Animator> animators = new ArrayList<>();
            // Helper animators are added before error animators, and each contributes only if it
            // is the caption being hidden or shown.
            this.addFadeAnimators(animators, this.helperTextEnabled, this.helperView, 2, currentState, finalState);
            this.addFadeAnimators(animators, this.errorEnabled, this.errorView, 1, currentState, finalState);
            // totalDuration is the latest end among the animators, taken as start delay plus
            // duration. With the defaults that is 167 + 217 = 384 ms.
            long totalDuration = 0L;
            int index = 0;
            for (int count = animators.size(); index < count; ++index) {
                Animator animator = animators.get(index);
                totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
            }
            // This 0-to-0 ValueAnimator animates nothing, and its duration is set to
            // totalDuration.
            Animator animator = ValueAnimator.ofInt(new int[]{0, 0});
            animator.setDuration(totalDuration);
            animators.add(0, animator);
            animatorSet.playTogether(animators);
            TextView captionToHide = getTextView(currentState);
            TextView captionToShow = getTextView(finalState);
            // This branch does not update currentState itself. CaptionAnimatorListener receives
            // finalState and both the view to hide and the view to show.
            animatorSet.addListener(new CaptionAnimatorListener(this, finalState, captionToHide, currentState, captionToShow));
            animatorSet.start();
        }
        else if(currentState != finalState) {
            if(finalState != 0) {
                final TextView textView = getTextView(finalState);
                if (textView != null) {
                    // Without animation the new caption becomes visible at full alpha right away.
                    textView.setVisibility(0);
                    textView.setAlpha(1.f);
                }
            }
            if(currentState != 0) {
                final TextView textView2 = getTextView(currentState);
                if (textView2 != null) {
                    // 4 is View.INVISIBLE, so the hidden caption keeps its space. A hidden error
                    // also has its text cleared.
                    textView2.setVisibility(4);
                    if (currentState == 1) {
                        textView2.setText(null);
                    }
                }
            }
            this.currentState = finalState;
        }
        // These layout refresh calls run in both branches, with the animate flag passed on to w.
        final TextInputLayout inputLayout = this.inputLayout;
        inputLayout.t();
        inputLayout.w(animate, false);
        inputLayout.z();
    }

}
