/*
 * Parses text such as npt=10.5-20 into a start and end in milliseconds, here 10500 and 20000, and
 * rejects text that does not match or whose end comes before its start.
 */
package app.core;

import com.google.android.exoplayer2.ParserException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.google.android.exoplayer2.util.Util;

public final class NptTimeRange {
   /**
    * -9223372036854775807 is Long.MIN_VALUE + 1, used in this class to mark a missing end.
    */
   public static final NptTimeRange ZERO = new NptTimeRange(0L, -9223372036854775807L);
   /**
    * Since parse uses matches, the whole string must fit: npt: or npt=, a start of digits and dots
    * or now, a dash with an optional single space on each side, and an optional end.
    */
   public static final Pattern NPT_PATTERN = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");
   public final long endMs;
   public final long startMs;

   public NptTimeRange(long startMs, long endMs) {
      this.startMs = startMs;
      this.endMs = endMs;
   }

   public static NptTimeRange parse(String value) throws ParserException {
      Matcher matcher = NPT_PATTERN.matcher(value);
      boolean matches = matcher.matches();
      if (!matches) {
         throw ParserException.createForMalformedManifest(value, (Throwable)null);
      }

      String startText = matcher.group(1);
      if (startText == null) {
         throw ParserException.createForMalformedManifest(value, (Throwable)null);
      }

      int sdkInt = Util.SDK_INT;
      long startMs;
      if (startText.equals("now")) {
         startMs = 0L;
      } else {
         startMs = (long)(Float.parseFloat(startText) * 1000.0F);
      }

      String endText = matcher.group(2);
      long endMs;
      if (endText != null) {
         float endSeconds;
         try {
            endSeconds = Float.parseFloat(endText);
         } catch (NumberFormatException e) {
            throw ParserException.createForMalformedManifest(endText, e);
         }

         endMs = (long)(endSeconds * 1000.0F);
         // An end equal to the start is accepted; npt=now-5 gives 0 to 5000.
         if (endMs < startMs) {
            throw ParserException.createForMalformedManifest(value, (Throwable)null);
         }
      } else {
         endMs = -9223372036854775807L;
      }

      return new NptTimeRange(startMs, endMs);
   }
}
