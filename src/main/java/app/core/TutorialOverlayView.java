/*
 * Full-screen tutorial overlay that dims everything beneath it, cuts a rounded hole at
 * highlightRect and shows a card with a step counter, title, description and a Next button.
 * Callers fill steps with AnchorView entries, and updateStep shows the entry at stepIndex. Next
 * advances the step, or invokes dismissRequest after the last one. updateStep resets the card and
 * highlight, then registers a CardLayoutListener with the entry and this view.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class TutorialOverlayView extends FrameLayout {
    public final Paint backgroundPaint;
    public final Paint clearPaint;
    public final RectF highlightRect = new RectF();
    public final float marginPx;
    public final float cornerRadius;
    public final float spacingPx;
    public final View cardView;
    public final TextView stepIndicator;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView nextButton;
    public Function0 dismissRequest;

    public final ArrayList steps = new ArrayList();
    public int stepIndex = 0;

    public final Function0 getOnDismissRequest() {
        return this.dismissRequest;
    }

    public final void setOnDismissRequest(Function0 logTag) {
        this.dismissRequest = logTag;
    }

    public TutorialOverlayView(MainActivity activity) {
        super(activity, null);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the colour is black with alpha CC, about 80 percent
        // opaque.
        Paint paint1 = new Paint(1);
        paint1.setColor(Color.parseColor("#CC000000"));
        backgroundPaint = paint1;

        Paint paint2 = new Paint(1);
        // CLEAR makes shapes drawn with this paint erase pixels, which is how the highlight hole
        // is cut from the dim layer.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint = paint2;
        // Sizes are given in dp and converted to pixels; at density 2.0 the margin is 12 px, the
        // corner radius 20 px and the spacing 16 px.
        marginPx = 6.0f * getResources().getDisplayMetrics().density;
        cornerRadius = 10.0f * getResources().getDisplayMetrics().density;
        spacingPx = 8.0f * getResources().getDisplayMetrics().density;
        // Layer type 1 is a software layer, an offscreen buffer, so the CLEAR paint removes only
        // the dim this view drew.
        setLayerType(1, null);
        setWillNotDraw(false);
        // Being clickable, the overlay consumes touches so views underneath do not receive them.
        setClickable(true);
        View viewInflate =
                LayoutInflater.from(activity)
                        .inflate(R.layout.view_tutorial_card,
                                this, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
        this.cardView = viewInflate;
        View viewFindViewById =
                cardView.findViewById(R.id.tutorial_step_indicator);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.stepIndicator = (TextView) viewFindViewById;
        View viewFindViewById2 = cardView.findViewById(R.id.tutorial_title);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById2;
        View viewFindViewById3 = cardView.findViewById(R.id.tutorial_description);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.descriptionView = (TextView) viewFindViewById3;
        View viewFindViewById4 = cardView.findViewById(R.id.tutorial_next);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById4;
        this.nextButton = textView;
        // The card starts INVISIBLE, keeping its place in layout but not drawn.
        cardView.setVisibility(View.INVISIBLE);
        addView(cardView);
        // Next shows the following step; on the last step (labelled done) it asks to be dismissed.
        textView.setOnClickListener(v -> {
            // With three steps, indexes 0 and 1 advance and a click at index 2 dismisses. An empty
            // list goes straight to dismissal, since 0 < -1 is false.
            if (stepIndex < steps.size() - 1) {
                stepIndex++;
                updateStep();
            } else if (dismissRequest != null) {
                dismissRequest.invoke();
            }
        });
    }



    public final void updateStep() {
        AnchorView entry = (AnchorView)
                CollectionsKt.getOrNull(steps, stepIndex);

        // getOrNull gives null for an index outside steps, so an out-of-range index leaves the
        // overlay unchanged.
        if (entry == null) {
            return;
        }

        TextView textView2 = this.stepIndicator;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stepIndicator");
            throw null;
        }
        // Shows a 1-based position; for example, stepIndex 1 of five steps shows 2 / 5.
        textView2.setText((stepIndex + 1) + " / " + steps.size());
        TextView textView3 = this.titleView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        textView3.setText(entry.title);
        TextView textView4 = this.descriptionView;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("descriptionView");
            throw null;
        }
        textView4.setText(entry.description);
        TextView textView5 = this.nextButton;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nextButton");
            throw null;
        }
        textView5.setText(stepIndex >= steps.size() - 1
                ? getContext().getString(R.string.tutorial_button_done)
                : getContext().getString(R.string.tutorial_button_next));
        View view2 = this.cardView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("card");
            throw null;
        }
        // The card is hidden and the highlight cleared while the new step is laid out, and
        // invalidate redraws just the dim layer.
        view2.setVisibility(View.INVISIBLE);
        highlightRect.setEmpty();
        invalidate();
        // The listener gets the entry and this view; requestLayout then forces a layout pass, and
        // with it the global layout callback.
        getViewTreeObserver().addOnGlobalLayoutListener(new CardLayoutListener(entry, this));
         requestLayout();
    }

    // dims the whole view and cuts the highlighted area out of the dim layer
    @Override
    public final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The dim comes first and the hole is cleared from it. super draws the children last, so
        // the card is neither dimmed nor cut.
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), backgroundPaint);

        if (!highlightRect.isEmpty()) {
            RectF rect = highlightRect;
            float f = cornerRadius;
            canvas.drawRoundRect(rect, f, f, clearPaint);
        }
        super.dispatchDraw(canvas);
    }

    public static final int DEFAULT_STATE = 0;


}
