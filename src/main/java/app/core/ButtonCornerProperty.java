/*
 * A float property that reads and writes one slot of a CornerDrawable's values array, chosen by
 * index. On a change it pushes a value derived from the drawable's size onto the MaterialButton
 * that owns the drawable's output buffer.
 */
package app.core;

import com.google.android.material.button.MaterialButton;

public final class ButtonCornerProperty extends Checks {
   public final int index;

   public ButtonCornerProperty(int index) {
      this.index = index;
   }

   @Override
   public final float getValue(BaseDrawable drawable) {
      float[] values = ((CornerDrawable)drawable).values;
      // A drawable with no values array reads as 0.
      return values != null ? values[this.index] : 0.0F;
   }

   @Override
   public final void setValue(BaseDrawable drawable, float value) {
      CornerDrawable cornerDrawable = (CornerDrawable)drawable;
      float[] values = cornerDrawable.values;
      if (values != null) {
         int index = this.index;
         if (values[index] != value) {
            values[index] = value;
            OutputBuffer outputBuffer = cornerDrawable.outputBuffer;
            if (outputBuffer != null) {
               float size = cornerDrawable.getSize();
               MaterialButton button = (MaterialButton)outputBuffer.owner;
               // The product is truncated, so a size of 100 gives 11; the button is updated and
               // redrawn only when this differs from its stored value.
               int scaled = (int)(size * 0.11F);
               if (button.ag != scaled) {
                  button.ag = scaled;
                  button.j();
                  button.invalidate();
               }
            }

            cornerDrawable.invalidateSelf();
         }
      }

   }
}
