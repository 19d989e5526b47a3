/*
 * Drop-down adapter for a MaterialAutoCompleteTextView that paints the entry whose text equals the
 * field's current text. updateColors turns the owner's selected color and selected ripple color
 * into two cached ColorStateLists, and getView builds each highlighted row's background from them.
 * The cache is filled in the constructor and refreshed only by another updateColors call, so that
 * call must be repeated after those owner colors change.
 */
package app.core;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class HighlightAdapter extends ArrayAdapter {
    public final MaterialAutoCompleteTextView owner;
    public ColorStateList tintColors;
    public ColorStateList rippleColors;

    public HighlightAdapter(MaterialAutoCompleteTextView owner, Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.owner = owner;
        this.updateColors();
    }

    // Builds the pressed ripple colors and the selected/hovered tint of the highlighted item.
    public final void updateColors() {
        MaterialAutoCompleteTextView owner = this.owner;
        ColorStateList itemRippleColor = owner.getSimpleItemSelectedRippleColor();
        ColorStateList tint = null;
        ColorStateList ripple;
        if (itemRippleColor != null) {
            int[] pressedState = new int[]{android.R.attr.state_pressed};
            // The pressed state takes the ripple's pressed color, or transparent 0 if it has none,
            // and every other state is 0, so the ripple shows only while pressed.
            int[] colors = new int[]{itemRippleColor.getColorForState(pressedState, 0), 0};
            ripple = new ColorStateList(new int[][]{pressedState, new int[0]}, colors);
        } else {
            ripple = null;
        }

        this.rippleColors = ripple;
        // The tint is built only when a non-zero selected color and a ripple color both exist;
        // otherwise tintColors becomes null.
        if (owner.getSimpleItemSelectedColor() != 0 && owner.getSimpleItemSelectedRippleColor() != null) {
            // A negative attribute means that state must be absent, so both rows apply only while
            // not pressed. A state list uses the first row that fits, so selected wins over
            // hovered, and the empty set covers every other case.
            int[] hoveredState = new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed};
            int[] selectedState = new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed};
            int selectedColor = owner.getSimpleItemSelectedRippleColor().getColorForState(selectedState, 0);
            int hoveredColor = owner.getSimpleItemSelectedRippleColor().getColorForState(hoveredState, 0);
            int[] colors = new int[3];
            // Each state color is the ripple's color for that state layered over the selected
            // color by ColorUtils.compositeColors.
            colors[0] = ColorUtils.compositeColors(selectedColor, owner.getSimpleItemSelectedColor());
            colors[1] = ColorUtils.compositeColors(hoveredColor, owner.getSimpleItemSelectedColor());
            colors[2] = owner.getSimpleItemSelectedColor();
            tint = new ColorStateList(new int[][]{selectedState, hoveredState, new int[0]}, colors);
        }

        this.tintColors = tint;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            Drawable backgroundDrawable = null;
            TextView textView = (TextView)view;
            MaterialAutoCompleteTextView owner = this.owner;
            int selectedColor = owner.getSimpleItemSelectedColor();
            boolean highlighted;
            // Only an exact text match is highlighted, and only when the selected color is
            // non-zero.
            if (owner.getText().toString().contentEquals(textView.getText())) {
                highlighted = selectedColor != 0;
            } else {
                highlighted = false;
            }

            if (highlighted) {
                backgroundDrawable = new ColorDrawable(selectedColor);
                // With ripple colors present, the plain color is tinted per state and wrapped in a
                // RippleDrawable with no mask; otherwise the flat selected color is used.
                if (this.rippleColors != null) {
                    backgroundDrawable.setTintList(this.tintColors);
                    backgroundDrawable = new RippleDrawable(this.rippleColors, backgroundDrawable, null);
                }
            }

            // A null background clears one left on a recycled row that was highlighted before.
            textView.setBackground(backgroundDrawable);
        }

        return view;
    }
}
