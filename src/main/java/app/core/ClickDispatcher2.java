/*
 * Click listener that reports one fixed digit to a DigitInputHandler on every click, with the
 * digit chosen by the index given at construction.
 */
package app.core;

import android.view.View;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Fixed at construction; it alone decides which digit each click reports.
     */
    public final int index;
    public final DigitInputHandler dispatcher;

    public ClickDispatcher2(DigitInputHandler dispatcher, int index) {
        this.index = index;
        this.dispatcher = dispatcher;
    }

    @Override
   public final void onClick(View view) {
      // Indices 0 to 8 send that same digit; any other value goes to the default and sends 9. For
      // example, index 4 sends onDigit(4), while index 12 or -1 sends onDigit(9).
      switch(index) {
         case 0:
            dispatcher.onDigit(0);
            break;
         case 1:
            dispatcher.onDigit(1);
            break;
         case 2:
            dispatcher.onDigit(2);
            break;
         case 3:
            dispatcher.onDigit(3);
            break;
         case 4:
            dispatcher.onDigit(4);
            break;
         case 5:
            dispatcher.onDigit(5);
            break;
         case 6:
            dispatcher.onDigit(6);
            break;
         case 7:
            dispatcher.onDigit(7);
            break;
         case 8:
            dispatcher.onDigit(8);
            break;
         default:
             dispatcher.onDigit(9);
      }
   }
}
