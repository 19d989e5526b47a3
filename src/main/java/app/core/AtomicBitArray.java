/*
 * A grow-only bit set shared across threads: bits live in 64-bit words of an AtomicLongArray, and
 * a LongAdder keeps the number of set bits. add and setBits only ever OR bits in, using
 * compare-and-set retry loops, and they bump the counter only after their own swap succeeds, so
 * each bit that turns on is counted once. The word array never changes size after construction.
 * equals and hashCode look only at snapshots of the words, not at the counter.
 */
package app.core;

import com.google.common.math.LongMath;

import java.util.concurrent.atomic.LongAdder;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Ints;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicBitArray {
   public final AtomicLongArray bits;
   public final LongAdder bitCount;

   public AtomicBitArray(long bitSize) {
      Preconditions.checkArgument(bitSize > 0L, "data length is zero!");
      RoundingMode mode = RoundingMode.CEILING;
      // Rounds up to whole words, so 100 bits gives 2 words; a word count past int range makes
      // checkedCast throw.
      int wordCount = Ints.checkedCast(LongMath.divide(bitSize, 64L, mode));
      this.bits = new AtomicLongArray(wordCount);
      this.bitCount = new LongAdder();
   }

   public static long[] copyToLongArray(AtomicLongArray array) {
      int length = array.length();
      long[] result = new long[length];

      for (int i = 0; i < length; ++i) {
         result[i] = array.get(i);
      }

      return result;
   }

   public final long getBitSize() {
      return (long)this.bits.length() * 64L;
   }

   public final boolean contains(long bitIndex) {
      // Java keeps only the low 6 bits of an int shift count, so bit 70 tests bit 6 of word 1.
      return (1L << (int)bitIndex & this.bits.get((int)(bitIndex >>> 6))) != 0L;
   }

   public final void setBits(int wordIndex, long mask) {
      long current;
      long updated;
      AtomicLongArray array;
      do {
         current = this.bits.get(wordIndex);
         updated = current | mask;
         if (current == updated) {
            return;
         }
         array = this.bits;
      } while (!array.compareAndSet(wordIndex, current, updated));
      // Counts only the bits this swap turned on: current 0b0101 with mask 0b0011 gives 0b0111,
      // which adds 1.
      int added = Long.bitCount(updated) - Long.bitCount(current);
      this.bitCount.add(added);
   }

   public final boolean add(long bitIndex) {
      // Returns true only for the call whose swap set the bit; the loop checks again because
      // another thread can set the bit after this test.
      if (this.contains(bitIndex)) {
         return false;
      }
      int wordIndex = (int)(bitIndex >>> 6);
      long mask = 1L << (int)bitIndex;
      long current;
      long updated;
      do {
         current = this.bits.get(wordIndex);
         updated = current | mask;
         if (current == updated) {
            return false;
         }
      } while (!this.bits.compareAndSet(wordIndex, current, updated));
      this.bitCount.increment();
      return true;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof AtomicBitArray) {
         AtomicBitArray that = (AtomicBitArray)other;
         return Arrays.equals(copyToLongArray(this.bits), copyToLongArray(that.bits));
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(copyToLongArray(this.bits));
   }

   public AtomicBitArray(long[] data) {
      Preconditions.checkArgument(data.length > 0, "data length is zero!");
      this.bits = new AtomicLongArray(data);
      this.bitCount = new LongAdder();
      long count = 0L;

      // Seeds the counter from the given words: words {3, 1} give 2 + 1 = 3 set bits.
      for (long word : data) {
         count += (long)Long.bitCount(word);
      }

      this.bitCount.add(count);
   }
}
