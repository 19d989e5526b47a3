/*
 * Immutable metadata entry holding a group id, a label and a list of variant tracks, compared by
 * value. writeToParcel writes groupId, label, the track count and then each track, and the Parcel
 * constructor reads them back in that same order, so the two must change together. The
 * wrapped-format and media-metadata hooks contribute nothing.
 */
package app.core;

import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.MediaMetadata;

import com.google.android.exoplayer2.Format;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HlsTrackMetadata implements Metadata.Entry {
  public final String groupId;
  public final String label;
  public final List tracks;

  public HlsTrackMetadata(String groupId, String label, List list) {
    this.groupId = groupId;
    this.label = label;
    // Copies the list before wrapping it, so later changes to the caller's list don't show
    // through; a null list throws here.
    this.tracks = Collections.unmodifiableList(new ArrayList<>(list));
  }

  @Override
  public final void populateMediaMetadata(MediaMetadata.Builder sink) {}

  @Override
  public final Format getWrappedMetadataFormat() {
    return null;
  }

  @Override
  public final byte[] getWrappedMetadataBytes() {
    return null;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && HlsTrackMetadata.class == o.getClass()) {
      HlsTrackMetadata other = (HlsTrackMetadata) o;
      return TextUtils.equals(this.groupId, other.groupId)
          && TextUtils.equals(this.label, other.label)
          && this.tracks.equals(other.tracks);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    String str = this.groupId;
    int result = str != null ? str.hashCode() : 0;
    String str2 = this.label;
    // Standard 31-multiplier combination: with null groupId and label the result is just
    // tracks.hashCode(), which matches equals treating null strings as equal.
    return this.tracks.hashCode() + (((result * 31) + (str2 != null ? str2.hashCode() : 0)) * 31);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("HlsTrackMetadataEntry");
    String str = this.groupId;
    // The bracketed group id and label are appended only when groupId is non-null; otherwise only
    // the class tag is returned.
    return sb.append(str != null ? Strings.wrapWith(new StringBuilder(" [").append(str).append(", "), this.label, "]") : "").toString();
  }

  public static final Parcelable.Creator<HlsTrackMetadata> CREATOR = new IndexedCreator(22);

  public HlsTrackMetadata(Parcel parcel) {
    this.groupId = parcel.readString();
    this.label = parcel.readString();
    // The count written by writeToParcel decides how many tracks are read back; each is read as a
    // VariantInfo using that class's loader.
    int size = parcel.readInt();
    ArrayList list = new ArrayList(size);
    for (int i = 0; i < size; i++) {
      list.add((HlsTrackMetadataEntry.VariantInfo) parcel.readParcelable(HlsTrackMetadataEntry.VariantInfo.class.getClassLoader()));
    }
    this.tracks = Collections.unmodifiableList(list);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.groupId);
    dest.writeString(this.label);
    List<HlsTrackMetadataEntry.VariantInfo> list = this.tracks;
    int size = list.size();
    dest.writeInt(size);
    for (int i = 0; i < size; i++) {
      // Each track is cast to Parcelable, so a list passed to the first constructor must hold
      // Parcelable elements or this throws ClassCastException.
      dest.writeParcelable((Parcelable) list.get(i), 0);
    }
  }
}
