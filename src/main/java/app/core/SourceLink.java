package app.core;

import java.util.UUID;

public final class SourceLink {
   public String label;
   public UUID schemeId;
   public UUID sessionId;
   public String host;
   public String region;
   public String token;

   /**
    * Never returns null: an unset label reads as "N/A".
    */
   public final String getLabel() {
      String value = this.label;
      if (value == null) {
         value = "N/A";
      }

      return value;
   }
}
