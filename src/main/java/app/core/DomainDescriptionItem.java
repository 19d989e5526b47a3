package app.core;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.exoplayer2.util.Util;

public final class DomainDescriptionItem extends Id3Frame {

    public static final Parcelable.Creator<DomainDescriptionItem> CREATOR = new IndexedCreator(27);

    public final String domain;
    public final String description;
    public final String value;

    public DomainDescriptionItem(String domain, String description, String value) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so instances of any other class are never equal.
        if (obj == null || DomainDescriptionItem.class != obj.getClass()) {
            return false;
        }
        DomainDescriptionItem other = (DomainDescriptionItem) obj;
        return Util.areEqual(description, other.description) && Util.areEqual(domain, other.domain) && Util.areEqual(value, other.value);
    }

    @Override
    public int hashCode() {
        // 527 is 17 * 31. With all three fields null the result is 527 * 31 * 31 = 506447.
        int result = 527 + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // value is left out of this text even though equals and hashCode use it.
        return id + ": domain=" + domain + ", description=" + description;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Three strings are written here: domain, description and value.
        out.writeString(domain);
        out.writeString(description);
        out.writeString(value);
    }

    /**
     * Reads three strings in the order domain, description, value.
     */
    public DomainDescriptionItem(Parcel in) {
        super("----");
        String domainValue = in.readString();
        int sdkInt = Util.SDK_INT;
        domain = domainValue;
        description = in.readString();
        value = in.readString();
    }
}
