/*
 * ArrayList-backed registry whose list plays different roles depending on which methods are used.
 * The header methods treat it as alternating name/value strings. The lookup methods treat it as
 * EncoderEntry or TranscoderEntry objects, scanned in insertion order with the first match
 * winning. The lookups are synchronized and the header methods are not. The constructor argument
 * only sets initial capacity: 20 for 1, the default otherwise.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class TypeRegistry {
    public final ArrayList entries;

    public TypeRegistry(int i) {
        switch (i) {
            case 1:
                this.entries = new ArrayList(20);
                return;
            case 2:
                this.entries = new ArrayList();
                return;
            case 3:
                this.entries = new ArrayList();
                return;
            case 4:
                this.entries = new ArrayList();
                return;
            default:
                this.entries = new ArrayList();
                return;
        }
    }

    public void addHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        // Appending is delegated to Decryptor.appendHeader, which receives this registry.
        Decryptor.appendHeader(this, name, value);
    }

    public HeaderSet toHeaders() {
        Object companion = HeaderSet.Companion;
        ArrayList list = this.entries;
        // The list is copied into a String array; a non-String entry would throw
        // ArrayStoreException.
        return new HeaderSet((String[]) list.toArray(new String[0]));
    }

    public synchronized DataEncoder findEncoder(Class type) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = (EncoderEntry) this.entries.get(i);
            // An entry matches when type is its registered class or a subtype; because the first
            // match wins, more specific entries have to be added before broader ones.
            if (entry.type.isAssignableFrom(type)) {
                return entry.encoder;
            }
        }
        // No match returns null, whereas findTranscoder throws.
        return null;
    }

    public synchronized TypeTranscoder findTranscoder(Class fromClass, Class toClass) {
        // If fromClass is already assignable to toClass, the identity transcoder is returned
        // without scanning.
        if (toClass.isAssignableFrom(fromClass)) {
            return PlayerFactory.IDENTITY;
        }
        for (Object next : this.entries) {
            TranscoderEntry entry = (TranscoderEntry) next;
            if (entry.from.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.to)) {
                return entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
    }

    public synchronized ArrayList findTranscodeTypes(Class fromClass, Class toClass) {
        ArrayList arrayList = new ArrayList();
        if (toClass.isAssignableFrom(fromClass)) {
            arrayList.add(toClass);
            return arrayList;
        }
        for (Object next : this.entries) {
            TranscoderEntry entry = (TranscoderEntry) next;
            // contains keeps each target class only once, in first-seen order.
            if (entry.from.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.to) && !arrayList.contains(entry.to)) {
                arrayList.add(entry.to);
            }
        }
        return arrayList;
    }

    public void removeHeader(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Entries are stored as name/value pairs.
        int i = 0;
        // i stays even, so only names are compared. Example: removing "a" from [A,1,a,2,B,3]
        // removes A,1, steps i back to 0, then removes a,2, leaving [B,3]; stepping back makes the
        // pair shifted into index i get checked too.
        while (i < this.entries.size()) {
            if (name.equalsIgnoreCase((String) this.entries.get(i))) {
                this.entries.remove(i);
                this.entries.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }
}
