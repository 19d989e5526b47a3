/*
 * Decodes one Codabar barcode from a single row of pixels. decodeRow turns the row into run
 * lengths of alternating bars and spaces in counters, then looks for a start/stop character with
 * enough white space in front of it. It reads characters eight runs apart into resultBuilder and
 * checks every run's width against ranges taken from the symbol itself. It returns the text with
 * the two end points on the row. patternToIndex classifies seven runs as narrow or wide and looks
 * the result up in CHAR_ENCODINGS; it reads counters and counterLength, so it only works after
 * decodeRow has filled them for the current row.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;

import java.util.Arrays;
import java.util.Map;

public final class CodabarReader extends OneDReader {

   /**
    * Each index matches CHAR_ENCODINGS one for one; the last four entries are the start/stop
    * characters.
    */
   public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

   /**
    * Seven-bit patterns, one per ALPHABET entry; as patternToIndex builds them, a set bit marks a
    * wide run and a character's first run is bit 6.
    */
   public static final int[] CHAR_ENCODINGS = new int[]{0x03, 0x06, 0x09, 0x60, 0x12, 0x42, 0x21,
           0x24, 0x30, 0x48, 0x0c, 0x18, 0x45, 0x51, 0x54, 0x15, 0x1A, 0x29, 0x0B, 0x0E};

   public static final char[] START_STOP_CHARS = new char[]{'A', 'B', 'C', 'D'};

   /**
    * While reading, holds ALPHABET indexes stored as chars, later the decoded characters; it is
    * cleared for each start candidate.
    */
   public final StringBuilder resultBuilder = new StringBuilder(20);
   /**
    * Run lengths for the current row; the array doubles when full, so the next write index always
    * exists.
    */
   public int[] counters = new int[80];
   public int counterLength = 0;

   /**
    * Linear search; a null array yields false.
    */
   public static boolean contains(char[] array, char key) {
      if (array != null) {
         for (char c : array) {
            if (c == key) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public final Result decodeRow(int rowNumber, BitArray row, Map hints) throws NotFoundException {
      // Both fields live on the instance, so the state left from the previous row is cleared
      // first.
      Arrays.fill(counters, 0);
      counterLength = 0;
      // Start from first black line on row
      int start = row.getNextSet(0);
      int end = row.getSize();
      // getNextSet returns the row size when no pixel is set, so an all-white row has nothing to
      // decode.
      if (start >= end) {
         throw NotFoundException.getNotFoundInstance();
      }
      // Record the widths of the alternating bars and spaces
      boolean isNextWhite = true;
      int runningCounters = 0;
      // Because start is a black pixel, the first pass takes the else branch and stores a
      // zero-width space in counters[0]. Bars then sit at odd indexes and spaces at even ones,
      // which is why the scan below starts at 1 and steps by 2.
      for (int i = start; i < end; i++) {
         // While the pixel differs from isNextWhite the current run grows; a match ends the run,
         // stores it, and starts the next run at width 1.
         if (row.get(i) != isNextWhite) {
            runningCounters++;
         } else {
            counters[counterLength] = runningCounters;
            counterLength++;
            if (counterLength >= counters.length) {
               int[] copy = new int[counterLength * 2];
               System.arraycopy(counters, 0, copy, 0, counterLength);
               counters = copy;
            }
            isNextWhite = !isNextWhite;
            runningCounters = 1;
         }
      }
      // The loop ends without recording the final run, so it is stored here.
      counters[counterLength] = runningCounters;
      counterLength++;
      if (counterLength >= counters.length) {
         int[] copy = new int[counterLength * 2];
         System.arraycopy(counters, 0, copy, 0, counterLength);
         counters = copy;
      }

      // Tries each bar as the first run of a start character and returns the first candidate that
      // passes every check.
      for (int i = 1; i < counterLength; i += 2) {
         int charOffset = patternToIndex(i);
         if (charOffset != -1 && contains(START_STOP_CHARS, ALPHABET[charOffset])) {
            // Look for whitespace before start pattern, >= 50% of width of start pattern
            // We make an exception if the whitespace is the first element of the array (start
            // of row)
            int patternSize = 0;
            // patternToIndex did not return -1, so i + 7 < counterLength and all seven reads are
            // in range. For example, runs summing to 9 need a preceding space of at least 9 / 2 =
            // 4.
            for (int j = i; j < i + 7; j++) {
               patternSize += counters[j];
            }
            // i == 1 means the candidate begins at the row's first black pixel, where counters[0]
            // is the zero placeholder.
            if (i == 1 || counters[i - 1] >= patternSize / 2) {
               resultBuilder.setLength(0);
               // Read characters until a stop character or the end of the row
               int j = i;
               for (;;) {
                  charOffset = patternToIndex(j);
                  if (charOffset == -1) {
                     throw NotFoundException.getNotFoundInstance();
                  }
                  // Stores the index rather than the character, so CHAR_ENCODINGS can be looked up
                  // again in the width checks.
                  resultBuilder.append((char) charOffset);
                  // Seven runs per character plus the space between characters.
                  j += 8;
                  // Stops after a second start/stop character, or when the next character would
                  // begin past the recorded runs.
                  if (resultBuilder.length() > 1 &&
                          contains(START_STOP_CHARS, ALPHABET[charOffset]) || j >= counterLength) {
                     break;
                  }
               }

               // Look for whitespace after end pattern, >= 50% of width of last pattern
               int whiteSpaceAfterEnd = counters[j - 1];
               int patternSize2 = 0;
               for (int k = -8; k < -1; k++) {
                  patternSize2 += counters[j + k];
               }
               // A symbol that reaches the end of the row needs no trailing white space.
               if (j < counterLength && whiteSpaceAfterEnd < patternSize2 / 2) {
                  throw NotFoundException.getNotFoundInstance();
               }

               // Slots: 0 narrow bar, 1 narrow space, 2 wide bar, 3 wide space. An even q is a
               // bar, and each pattern bit, read from the lowest as q falls from 6, picks narrow
               // or wide.
               int[] sums = new int[4];
               int[] counts = new int[4];
               int end2 = resultBuilder.length() - 1;
               int pos = i;
               for (int k = 0; k <= end2; k++) {
                  charOffset = CHAR_ENCODINGS[resultBuilder.charAt(k)];
                  for (int q = 6; q >= 0; q--) {
                     int kOrQ = (q & 1) + ((charOffset & 1) * 2);
                     sums[kOrQ] += counters[pos + q];
                     counts[kOrQ]++;
                     charOffset >>= 1;
                  }
                  pos += 8;
               }

               // averages holds each slot's lower bound and patternSizeAverages its upper bound.
               // Narrow runs may range from 0 up to the midpoint of the mean narrow and mean wide
               // widths; wide runs range from that midpoint up to (2 × sum + 1.5) / count. For
               // example, narrow bars summing to 20 over 10 and wide bars summing to 45 over 9
               // give a midpoint of 3.5 and a wide limit of about 10.17.
               float[] averages = new float[4];
               float[] patternSizeAverages = new float[4];
               for (int k = 0; k < 2; k++) {
                  averages[k] = 0.0F;
                  averages[2 + k] = ((float) sums[k] / counts[k] + (float) sums[2 + k] / counts[2 + k]) / 2.0F;
                  patternSizeAverages[k] = averages[2 + k];
                  patternSizeAverages[2 + k] = ((float) sums[2 + k] * 2.0F + 1.5F) / counts[2 + k];
               }
               // Check every element against its allowed width range
               int pos2 = i;
               for (int k = 0; k <= end2; k++) {
                  charOffset = CHAR_ENCODINGS[resultBuilder.charAt(k)];
                  for (int q = 6; q >= 0; q--) {
                     int kOrQ = (q & 1) + ((charOffset & 1) * 2);
                     float width = counters[pos2 + q];
                     // Reject the row if an element lies outside its range
                     if (width < averages[kOrQ] || width > patternSizeAverages[kOrQ]) {
                        throw NotFoundException.getNotFoundInstance();
                     }
                     charOffset >>= 1;
                  }
                  pos2 += 8;
               }

               // Replaces each stored index with its character, in place.
               for (int k = 0; k < resultBuilder.length(); k++) {
                  resultBuilder.setCharAt(k, ALPHABET[resultBuilder.charAt(k)]);
               }

               // Ensure a valid start and end character
               char startchar = resultBuilder.charAt(0);
               if (!contains(START_STOP_CHARS, startchar)) {
                  throw NotFoundException.getNotFoundInstance();
               }
               char endchar = resultBuilder.charAt(resultBuilder.length() - 1);
               if (!contains(START_STOP_CHARS, endchar)) {
                  throw NotFoundException.getNotFoundInstance();
               }
               // At least two data characters are needed between start and stop; a three-character
               // result such as A1B is rejected.
               if (resultBuilder.length() <= 3) {
                  throw NotFoundException.getNotFoundInstance();
               }
               // With no hints, or without RETURN_CODABAR_START_END, the start and stop characters
               // are removed.
               if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
                  resultBuilder.deleteCharAt(resultBuilder.length() - 1);
                  resultBuilder.deleteCharAt(0);
               }
               // Positions are in pixels from the row's start; counters begin at its first black pixel.
               int runningCount = start;
               for (int k = 0; k < i; k++) {
                  runningCount += counters[k];
               }
               float left = runningCount;
               // Advances i up to j - 2, so right falls at the end of the last character's final
               // bar and leaves out the space at counters[j - 1].
               for (; i < j - 1; i++) {
                  runningCount += counters[i];
               }
               float right = runningCount;
               String resultString = resultBuilder.toString();
               float y = rowNumber;
               Result result = new Result(resultString, null,
                       new ResultPoint[]{ new ResultPoint(left, y), new ResultPoint(right, y), },
                       BarcodeFormat.CODABAR);
               result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]F0");
               return result;
            }
         }
      }

      // No start candidate passed all the checks.
      throw NotFoundException.getNotFoundInstance();
   }

   /**
    * Reads the seven counters starting at position as narrow/wide elements.
    * @return the index of the matching character encoding, or -1 if none matches
    */
   public final int patternToIndex(int position) {
      // Seven runs are needed from position; if fewer remain, no character can start there.
      int index = position + 7;
      if (index >= counterLength) {
         return -1;
      }
      final int[] counters = this.counters;
      int min1 = Integer.MAX_VALUE;
      int max;
      int i;
      int counter;
      // Bars (even offsets) and spaces (odd offsets) each get a threshold halfway between their
      // narrowest and widest run. For example, bars of 2, 6, 2 and 2 give (2 + 6) / 2 = 4, so only
      // the 6 counts as wide.
      for (max = 0, i = position; i < index; i += 2) {
         counter = counters[i];
         if (counter < min1) {
            min1 = counter;
         }
         if (counter > max) {
            max = counter;
         }
      }
      int threshold1 = (min1 + max) / 2;
      int min2 = Integer.MAX_VALUE;
      for (max = 0, i = position + 1; i < index; i += 2) {
         counter = counters[i];
         if (counter < min2) {
            min2 = counter;
         }
         if (counter > max) {
            max = counter;
         }
      }
      int threshold2 = (min2 + max) / 2;

      // bitmask shifts before each test, so run 0 sets bit 6 and run 6 sets bit 0. If every run is
      // the same width, none exceeds its threshold, and pattern 0 matches no entry.
      int bitmask = 1 << 7;
      int pattern = 0;
      for (i = 0; i < 7; i++) {
         int threshold = (i & 1) == 0 ? threshold1 : threshold2;
         bitmask >>= 1;
         if (counters[position + i] > threshold) {
            pattern |= bitmask;
         }
      }

      // Linear search; returns -1 when no entry matches the narrow/wide pattern.
      for (i = 0; i < CHAR_ENCODINGS.length; i++) {
         if (CHAR_ENCODINGS[i] == pattern) {
            return i;
         }
      }
      return -1;
   }

}
