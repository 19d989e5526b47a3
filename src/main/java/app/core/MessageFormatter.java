/*
 * Static forwarding helpers with no state. The four tag builders all pass their arguments
 * unchanged to Strings.withTag. Hashing, logging, the suspend check and list errors also go to
 * Strings. The concat, format and builder helpers join their parts in place.
 */
package app.core;

import java.util.List;

/**
 * The same shared steps as Strings, under the names some classes use for them.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /**
     * Gives the same result as buildTaggedMessage, prefixed and build. A change to the output has
     * to be made in Strings.withTag.
     */
    public static String buildMessage(String prefix, String value, String paramName, String tag) {
        return Strings.withTag(prefix, value, paramName, tag);
    }

    public static String buildTaggedMessage(String prefix, String value, String paramName, String tag) {
        return Strings.withTag(prefix, value, paramName, tag);
    }

    public static String prefixed(String prefix, String value, String paramName, String tag) {
        return Strings.withTag(prefix, value, paramName, tag);
    }

    public static String build(String prefix, String value, String paramName, String tag) {
        return Strings.withTag(prefix, value, paramName, tag);
    }

    /**
     * Java string concatenation turns a null operand into "null", so concat(null, "x") gives
     * "nullx".
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * e.g. ("UNKNOWN(", 7, ")") gives "UNKNOWN(7)".
     */
    public static String format(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Forwards to builderOf, so both five-part routes give the same content.
     */
    public static StringBuilder newBuilder(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    /**
     * A builder already holding the five parts, for a toString to continue.
     */
    public static StringBuilder builderOf(String a, Object b, String c, Object d, String e) {
        // append(Object) writes a null part as "null", so ("a", null, "b", 3, "c") gives
        // "anullb3c".
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    public static int hashStep(Object value, int hash, int multiplier) {
        return Strings.combineHash(value, hash, multiplier);
    }

    public static void log(String prefix, String value) {
        Strings.logConcat(prefix, value);
    }

    public static void logValue(int value, String prefix, String suffix) {
        Strings.logWithValue(value, prefix, suffix);
    }

    public static boolean isSuspendFunction(Object block) {
        return Strings.isSuspendFunction(block);
    }

    /**
     * Returns the exception without throwing it, so callers must throw it themselves.
     */
    public static RuntimeException outOfBounds(int index, List list) {
        return Strings.listError(index, list);
    }
}
