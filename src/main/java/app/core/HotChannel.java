/*
 * Value holder for a channel with an id, an optional name and a hype flag, whose equality, hash
 * and string form are built from all three fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class HotChannel {
   public final String idChannel;
   public final String name;
   public final boolean hype;

   public HotChannel(String idChannel, String name, boolean hype) {
      // Only idChannel is checked for null, and hashCode relies on this when it calls
      // idChannel.hashCode without a check.
      Intrinsics.checkNotNullParameter(idChannel, "idChannel");
      this.idChannel = idChannel;
      this.name = name;
      this.hype = hype;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HotChannel)) {
         return false;
      } else {
         HotChannel channel = (HotChannel)other;
         if (!Intrinsics.areEqual(this.idChannel, channel.idChannel)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, channel.name)) {
            return false;
         } else {
            return this.hype == channel.hype;
         }
      }
   }

   @Override
   public final int hashCode() {
      int idHash = this.idChannel.hashCode() * 31;
      int hypeHash;
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so equal flags add
      // equal amounts.
      if (this.hype) {
         hypeHash = 1231;
      } else {
         hypeHash = 1237;
      }

      return MessageFormatter.hashStep(this.name, idHash, 31) + hypeHash;
   }

   @Override
   public final String toString() {
      return MessageFormatter.builderOf("HotChannel(idChannel=", this.idChannel, ", name=", this.name, ", hype=").append(this.hype).append(")").toString();
   }
}
