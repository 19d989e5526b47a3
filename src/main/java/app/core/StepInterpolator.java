/*
 * Turns an animation fraction into output by counting how many whole step lengths the elapsed time
 * has already passed.
 */
package app.core;

import android.animation.TimeInterpolator;

public final class StepInterpolator implements TimeInterpolator {
   public int stepCount;
   public int totalDuration;
   public int[] steps;

   public StepInterpolator() {
   }

   @Override
   public float getInterpolation(float fraction) {
      // Elapsed time is rounded to the nearest unit; steps must hold at least stepCount lengths,
      // and stepCount must be positive.
      int remaining = (int)(0.5F + (float)this.totalDuration * fraction);
      int count = this.stepCount;
      int[] stepLengths = this.steps;
      int step = 0;

      // Find the step that contains the elapsed time and the time left inside it
      while(step < count) {
         int stepLength = stepLengths[step];
         if (remaining < stepLength) {
            break;
         }

         ++step;
         remaining -= stepLength;
      }

      // Example: totalDuration 100, steps {50, 50} and fraction 0.7 give 70, then step 1 with 20
      // left, so 0.5 + 0.2 = 0.7; at fraction 1.0 every step is passed and the result is 1.
      float base = (float)step / (float)this.stepCount;
      float offset;
      if (step < count) {
         offset = (float)remaining / (float)this.totalDuration;
      } else {
         offset = 0.0F;
      }

      return base + offset;
   }
}
