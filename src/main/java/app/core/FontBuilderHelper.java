/*
 * Static one-line wrappers that build Android font-family and fallback-typeface builders and a
 * video performance point, or forward calls to a CustomFallbackBuilder; the empty methods do
 * nothing.
 */
package app.core;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.media.MediaCodecInfo;

public abstract class FontBuilderHelper {
   public static void stub() {
   }

   /**
    * Arguments go straight to the platform constructor: width, height, then frames per second.
    */
   public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
      return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
   }

   public static void placeholder() {
   }

   public static FontFamily.Builder createFamilyBuilder(Font font) {
      return new FontFamily.Builder(font);
   }

   public static Typeface.CustomFallbackBuilder createCustomFallbackBuilder(FontFamily family) {
      return new Typeface.CustomFallbackBuilder(family);
   }

   public static void noop() {
   }

   public static void setSystemFallback(Typeface.CustomFallbackBuilder builder, String familyName) {
      builder.setSystemFallback(familyName);
   }

   /**
    * Each call adds one more family to the builder's fallback chain.
    */
   public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily family) {
      builder.addCustomFallback(family);
   }
}
