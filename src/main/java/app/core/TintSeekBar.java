/*
 * SeekBar that draws tick marks through SeekBarTickHelper. The constructor checks the theme and
 * loads tick attributes with the seekBarStyle default. State changes are copied to the tick
 * drawable, jumps skip its state animation, and onDraw paints the ticks.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.melratec.ttv.R;

public final class TintSeekBar extends SeekBar {

    public final SeekBarTickHelper helper;

    public TintSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.seekBarStyle);
        BaseTintApplier.checkAppCompatTheme(this, getContext());
        SeekBarTickHelper tickHelper = new SeekBarTickHelper(this);
        this.helper = tickHelper;
        tickHelper.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarTickHelper tickHelper = this.helper;
        View view = tickHelper.view;
        Drawable drawable = tickHelper.tickMark;
        // Invalidates only when a stateful tick drawable reports that its state actually changed,
        // so an unchanged state causes no redraw.
        if (drawable != null && drawable.isStateful() && drawable.setState(view.getDrawableState())) {
            view.invalidateDrawable(drawable);
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        SeekBarTickHelper tickHelper = this.helper;
        Drawable drawable = tickHelper.tickMark;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ticks are drawn after super.onDraw so they appear on top of the bar.
        this.helper.drawTickMarks(canvas);
    }
}
