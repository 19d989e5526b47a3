package app.core;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Encapsulates functionality and implementation that is common to all families
 * of one-dimensional barcodes.
 */
public abstract class OneDReader extends com.google.zxing.oned.OneDReader {

  // Note that we don't try rotation without the try harder flag, even if rotation was supported.
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
      throws NotFoundException, FormatException {
    // Only a NotFoundException from the first pass leads to the rotated retry.
    try {
      return doDecode(image, hints);
    } catch (NotFoundException nfe) {
      boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
      // Besides TRY_HARDER, the source must report rotation support; otherwise the original
      // NotFoundException is rethrown.
      if (tryHarder && image.isRotateSupported()) {
        BinaryBitmap rotatedSource =
            image.rotateCounterClockwise();
        // A failure on the rotated image propagates as a NotFoundException; there is no further
        // retry.
        Result result = doDecode(rotatedSource, hints);
        Map<ResultMetadataType,Object> metadata = result.getResultMetadata();
        // The rotated pass sees the image turned 270 degrees. A 180 reported by doDecode combines
        // to (270 + 180) % 360 = 90.
        int orientation = 270;
        if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
          // But if we found it reversed in doDecode(), add in that result here:
          orientation = (orientation +
              (Integer) metadata.get(ResultMetadataType.ORIENTATION)) % 360;
        }
        result.putMetadata(ResultMetadataType.ORIENTATION, orientation);
        // Update result points
        ResultPoint[] points = result.getResultPoints();
        if (points != null) {
          int height = rotatedSource.getHeight();
          for (int i = 0; i < points.length; i++) {
            // Maps points from the rotated frame back to the original: (x, y) becomes (height - y
            // - 1, x), using the rotated source's height. With height 100, (10, 20) maps to (79,
            // 10).
            points[i] = new ResultPoint(height - points[i].getY() - 1, points[i].getX());
          }
        }
        return result;
      } else {
        throw nfe;
      }
    }
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * We're going to examine rows from the middle outward, searching alternately above and below the
   * middle, and farther out each time. rowStep is the number of rows between each successive
   * attempt above and below the middle. So we'd scan row middle, then middle - rowStep, then
   * middle + rowStep, then middle - (2 * rowStep), etc.
   * rowStep is bigger as the image is taller, but is always at least 1. We've somewhat arbitrarily
   * decided that moving up and down by about 1/32 of the image is pretty good; we try more of the
   * image if "trying harder".
   *
   * @param image The image to decode
   * @param hints Any hints that were requested
   * @return The contents of the decoded barcode
   * @throws NotFoundException if no barcode is found in any scanned row
   */
  public final Result doDecode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException {
    int width = image.getWidth();
    int height = image.getHeight();
    BitArray row = new BitArray(width);

    boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
    // With height 480 the step is 480 >> 5 = 15, or 480 >> 8 = 1 when trying harder. Images under
    // 32 (or 256) rows still step by 1.
    int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
    int maxLines;
    if (tryHarder) {
      maxLines = height; // Look at the whole image, not just the center
    } else {
      maxLines = 15; // 15 rows spaced 1/32 apart is roughly the middle half of the image
    }

    int middle = height / 2;
    for (int x = 0; 
        x < maxLines; 
        x++) {

      // Alternate below and above the middle row, moving further out each time
      int offset = (x + 1) / 2;
      // x = 0, 1, 2, 3, 4 gives offsets 0, -1, 1, -2, 2.
      if ((x & 1) != 0) {
        offset = -offset;
      }
      int rowNumber = middle + offset * rowStep;
      // The first row past either edge ends the whole scan, even if rows remain on the other side.
      if (rowNumber < 0 || rowNumber >= height) {
        // Ran off the top or bottom of the image, stop
        break;
      }

      // Estimate black point for this row and load it:
      try {
        // getBlackRow may hand back a different array, so the returned one is kept for the next
        // row.
        row = image.getBlackRow(rowNumber, row);
      } catch (NotFoundException ignored) {
        // A row whose black point cannot be estimated is skipped; the scan does not stop.
        continue;
      }

      // While we have the image data in a BitArray, it's fairly cheap to reverse it in place to
      // handle decoding upside down barcodes.
      for (int attempt = 0; attempt < 2; attempt++) {
        if (attempt == 1) { // trying again?
          row.reverse(); // reverse the row and continue
          // This means we will only ever draw result points *once* in the life of this method
          // since we want to avoid drawing the wrong points after flipping the row, and,
          // don't want to clutter with noise from every single row scan -- just the scans
          // that start on the center line.
          if (hints != null && hints.containsKey(DecodeHintType.NEED_RESULT_POINT_CALLBACK)) {
            // The map is copied so the caller's map stays as given. The copy replaces hints for
            // every later row as well.
            Map<DecodeHintType,Object> newHints = new EnumMap<>(DecodeHintType.class);
            newHints.putAll(hints);
            newHints.remove(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            hints = newHints;
          }
        }
        try {
          // Look for a barcode
          Result result = decodeRow(rowNumber, row, hints);
          // We found our barcode
          if (attempt == 1) {
            // But it was upside down, so note that
            result.putMetadata(ResultMetadataType.ORIENTATION, 180);
            // And remember to flip the result points horizontally.
            ResultPoint[] points = result.getResultPoints();
            if (points != null) {
              // Mirrors x across the row: with width 640, x = 10 becomes 629. Only the first two
              // points are flipped, so a result here needs at least two.
              points[0] = new ResultPoint(width - points[0].getX() - 1, points[0].getY());
              points[1] = new ResultPoint(width - points[1].getX() - 1, points[1].getY());
            }
          }
          return result;
        } catch (ReaderException re) {
          // continue -- just couldn't decode this row
        }
      }
    }

    // Reached only when every scanned row, and its reversal, failed.
    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Records the size of successive runs of white and black pixels in a row, starting at a given
   * point. The values are recorded in the given array, and the number of runs recorded is equal
   * to the size of the array. If the row starts on a white pixel at the given start point, then
   * the first count recorded is the run of white pixels starting from that point; likewise it is
   * the count of a run of black pixels if the row begin on a black pixels at that point.
   *
   * @param row row to count from
   * @param start offset into row to start at
   * @param counters array into which to record counts
   * @throws NotFoundException if counters cannot be filled entirely from row before running out
   *  of pixels
   */
  public static void recordPattern(int start, BitArray row, int[] counters)
          throws NotFoundException {
    int numCounters = counters.length;
    // Slot 0 is only ever incremented, so it must start at zero. Later slots are set to 1 when
    // reached.
    Arrays.fill(counters, 0, numCounters, 0);
    int end = row.getSize();
    if (start >= end) {
      throw NotFoundException.getNotFoundInstance();
    }
    // get() is true for black, and isWhite names the colour of the run being counted.
    boolean isWhite = !row.get(start);
    int counterPosition = 0;
    int i = start;
    while (i < end) {
      if (row.get(i) != isWhite) {
        counters[counterPosition]++;
      } else {
        counterPosition++;
        if (counterPosition == numCounters) {
          break;
        } else {
          counters[counterPosition] = 1;
          isWhite = !isWhite;
        }
      }
      i++;
    }
    // If we read fully the last section of pixels and filled up our counters -- or filled
    // the last counter but ran off the side of the image, OK. Otherwise, a problem.
    if (!(counterPosition == numCounters || (counterPosition == numCounters - 1 && i == end))) {
      // Pixels W W B B B W W with three counters give {2, 3, 2} and pass, because the last run
      // ends at the row's end. With four counters the last slot is never reached, so this throws.
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * Walks left until counters.length + 1 colour changes are seen. It then records, left to right,
   * the counters.length runs before the run holding start. Throws if index 0 is reached first.
   */
  public static void recordPatternInReverse(int start, BitArray row, int[] counters)
      throws NotFoundException {
    // This could be more efficient I guess
    int numTransitionsLeft = counters.length;
    boolean last = row.get(start);
    while (start > 0 && numTransitionsLeft >= 0) {
      if (row.get(--start) != last) {
        numTransitionsLeft--;
        last = !last;
      }
    }
    if (numTransitionsLeft >= 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    // start rests on the last pixel before those runs, so counting begins one to the right.
    recordPattern(start + 1, row, counters);
  }

  /**
   * Determines how closely a set of observed counts of runs of black/white values matches a given
   * target pattern. This is reported as the ratio of the total variance from the expected pattern
   * proportions across all pattern elements, to the length of the pattern.
   *
   * @param counters observed counters
   * @param pattern expected pattern
   * @param maxIndividualVariance The most any counter can differ before we give up
   * @return ratio of total variance between counters and pattern compared to total pattern size
   */
  public static float patternVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
    int numCounters = counters.length;
    int total = 0;
    int patternLength = 0;
    // pattern must be at least as long as counters.
    for (int i = 0; i < numCounters; i++) {
      total += counters[i];
      patternLength += pattern[i];
    }
    if (total < patternLength) {
      // If we don't even have one pixel per unit of bar width, assume this is too small
      // to reliably match, so fail:
      return Float.POSITIVE_INFINITY;
    }
    // Counters {3, 4, 2} against pattern {1, 2, 1}: total 9, patternLength 4, unit 2.25. The
    // scaled widths are {2.25, 4.5, 2.25}, the variances sum to 1.5, and the result is 1.5 / 9 ≈
    // 0.167.
    float unitBarWidth = (float) total / patternLength;
    // The limit arrives in pattern units and is scaled to pixels here.
    maxIndividualVariance *= unitBarWidth;

    float totalVariance = 0.0f;
    for (int x = 0; 
        x < numCounters; 
        x++) {
      int counter = counters[x];
      float scaledPattern = pattern[x] * unitBarWidth;
      float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
      if (variance > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    // Dividing by the pixel total keeps scores comparable across barcode sizes.
    return totalVariance / total;
  }

  /**
   * <p>Attempts to decode a one-dimensional barcode format given a single row of
   * an image.</p>
   *
   * @param rowNumber row number from top of the row
   * @param row the black/white pixel data of the row
   * @param hints decode hints
   * @return {@link Result} containing encoded string and start/end of barcode
   * @throws NotFoundException if no potential barcode is found
   * @throws ChecksumException if a potential barcode is found but does not pass its checksum
   * @throws FormatException if a potential barcode is found but format is invalid
   */
  public abstract Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException;

}
