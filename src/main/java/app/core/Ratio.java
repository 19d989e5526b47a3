/*
 * An immutable numerator/denominator pair printed as "n/d". A zero denominator becomes 0/1, and
 * values are never reduced, so 2/4 prints "2/4".
 */
package app.core;

public final class Ratio {
   public final long numerator;
   public final long denominator;

   public Ratio(long numerator, long denominator) {
      if (denominator == 0L) {
         this.numerator = 0L;
         this.denominator = 1L;
      } else {
         this.numerator = numerator;
         this.denominator = denominator;
      }

   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.numerator);
      builder.append("/");
      builder.append(this.denominator);
      return builder.toString();
   }
}
