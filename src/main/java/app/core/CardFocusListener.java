/*
 * Reacts to focus changes in one of two modes. With an event card set by the four-argument
 * constructor, it swaps the card's stroke width. Otherwise it raises the competition card's
 * elevation to 6 on focus and lowers it to 2 on blur, unless keepElevated is set.
 */
package app.core;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

public final class CardFocusListener implements View.OnFocusChangeListener {
   public final CompetitionViewHolder card;
   public final boolean keepElevated;

   public CardFocusListener(CompetitionViewHolder card, boolean keepElevated) {
      this.card = card;
      this.keepElevated = keepElevated;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      // The stroke mode is checked first, so it wins whenever eventCard is set.
      if (this.eventCard != null) {
         this.eventCard.setStrokeWidth(hasFocus ? this.focusedStroke : this.normalStroke);
         return;
      }
      CompetitionViewHolder holder = this.card;
      if (hasFocus) {
         holder.cardView.setCardElevation(6.0F);
         return;
      }

      if (!this.keepElevated) {
         holder.cardView.setCardElevation(2.0F);
      }
   }

   // The sports event card (SportsEventViewHolder): a thicker stroke while it has focus.
   public MaterialCardView eventCard;
   public int focusedStroke;
   public SportsEventViewHolder eventHolder;
   public int normalStroke;

   public CardFocusListener(MaterialCardView eventCard, int focusedStroke, SportsEventViewHolder eventHolder, int normalStroke) {
      // Leaves card null, so focus changes in this mode rely on eventCard.
      this(null, false);
      this.eventCard = eventCard;
      this.focusedStroke = focusedStroke;
      this.eventHolder = eventHolder;
      this.normalStroke = normalStroke;
   }
}
