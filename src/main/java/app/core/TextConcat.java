package app.core;

import java.util.Objects;

/**
 * Joins log texts; paramName names the joined text in its null check.
 */
public final class TextConcat {
    private TextConcat() {
    }

    public static String join(String a, String b, String c, String d, String paramName) {
        String text = a + b + c + d;
        Objects.requireNonNull(text, paramName);
        return text;
    }

    /** prefix + value behind a level tag, e.g. "[ERROR] Erro: x". */
    public static String joinPrefixed(String prefix, String value, String paramName, String tag) {
        return Strings.withTag(prefix, value, paramName, tag);
    }

    /** The second text followed by the first. */
    public static String concat(Object value, String prefix) {
        return prefix + value;
    }
}
