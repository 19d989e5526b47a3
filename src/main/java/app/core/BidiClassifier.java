/*
 * Steps backward through a character sequence one code point at a time and returns each code
 * point's Unicode directionality. Chars below 1792 are looked up in a table filled once at class
 * load. The caller must set position above zero before each call.
 */
package app.core;

public final class BidiClassifier {
   public static final byte[] DIRECTIONALITY_TABLE = new byte[1792];
   public int position;
   public char lastChar;
   public final CharSequence text;
   public final int length;

   static {
      for (int i = 0; i < 1792; ++i) {
         DIRECTIONALITY_TABLE[i] = Character.getDirectionality(i);
      }
   }

   public BidiClassifier(CharSequence text) {
      this.text = text;
      this.length = text.length();
   }

   public final byte previousDirectionality() {
      char c = this.text.charAt(this.position - 1);
      this.lastChar = c;
      byte result;
      // A low surrogate is read together with the high surrogate before it, so position moves back
      // two chars for a pair.
      if (Character.isLowSurrogate(c)) {
         int codePoint = Character.codePointBefore(this.text, this.position);
         this.position -= Character.charCount(codePoint);
         result = Character.getDirectionality(codePoint);
      } else {
         --this.position;
         c = this.lastChar;
         if (c < 1792) {
            result = DIRECTIONALITY_TABLE[c];
         } else {
            result = Character.getDirectionality(c);
         }
      }

      return result;
   }
}
