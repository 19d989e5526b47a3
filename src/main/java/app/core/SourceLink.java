package app.core;

import java.util.UUID;

/**
 * A content source from user/source_link or user/source_pip: label is "provider", schemeId
 * "id_source", sessionId "id_source_link", host "url", token "user" and region "password".
 */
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

   public final String getToken() {
      return this.token;
   }

   /**
    * The label, as the kind of source being played.
    */
   public final String value() {
      return this.getLabel();
   }

   public final String getProvider() {
      return this.label;
   }

   public final String getUser() {
      return this.token;
   }

   public final String getPassword() {
      return this.region;
   }
}
