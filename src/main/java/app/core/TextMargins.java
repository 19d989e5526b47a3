/*
 * Strips a leading margin ending in a pipe character from each line of a string, as Kotlin's
 * trimMargin does with its default prefix.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.Collections;

public abstract class TextMargins extends AppUtils {

    /**
     * Splits the input into lines and drops the first and last lines when they are blank. It
     * removes leading whitespace plus the pipe from lines that have them, keeps other lines
     * unchanged, and joins the result with \n. For example, "\n  |a\n  |b\n" gives the lines "", "
     * |a", "  |b", "", and the result is "a\nb".
     */
    public static String trimMargin(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (StringsKt.isBlank("|")) {
            throw new IllegalArgumentException("marginPrefix must be non-blank string.");
        }
        java.util.Iterator lineIterator = StringsKt.lineSequence(str).iterator();
        List list = EmptyList.INSTANCE;
        if (!lineIterator.hasNext()) {
            list = EmptyList.INSTANCE;
        } else {
            Object next = lineIterator.next();
            if (!lineIterator.hasNext()) {
                list = Collections.singletonList(next);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(next);
                do {
                    arrayList.add(lineIterator.next());
                } while (lineIterator.hasNext());
                list = arrayList;
            }
        }
        int length = str.length();
        int size = list.size();
        int i = 0;
        int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(list);
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : list) {
            String str2 = null;
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str3 = (String) obj;
            // A blank line is dropped only when it is first or last; a single blank line is both,
            // so blank input returns an empty string. Whitespace-only middle lines make i2 equal
            // -1 and are kept as they are.
            if ((i != 0 && i != lastIndex) || !StringsKt.isBlank(str3)) {
                int i2 = 0;
                while (true) {
                    if (i2 >= str3.length()) {
                        i2 = -1;
                        break;
                    }
                    if (!kotlin.text.CharsKt.isWhitespace(str3.charAt(i2))) {
                        break;
                    }
                    i2++;
                }
                if (i2 != -1 && StringsKt.startsWith(str3, "|", i2, false)) {
                    str2 = str3.substring(1 + i2);
                    Intrinsics.checkNotNullExpressionValue(str2, "substring(...)");
                } else {
                    str2 = null;
                }
                if (str2 == null) {
                    str2 = str3;
                }
            }
            if (str2 != null) {
                arrayList2.add(str2);
            }
            i++;
        }
        // The input length is an upper bound on the output, since lines only lose characters and
        // one separator replaces each line break; a limit of -1 means the join never truncates.
        StringBuilder sb = new StringBuilder(length);
        kotlin.collections.CollectionsKt.joinTo(arrayList2, sb, "\n", "", "", -1, "...", null);
        return sb.toString();
    }
}
