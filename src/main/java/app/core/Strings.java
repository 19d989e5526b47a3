package app.core;

import android.util.Log;

import java.util.List;
import java.util.Objects;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/**
 * Small shared string, hash and log steps that several classes repeat: message building with a
 * level tag, data-class hash steps and toString tails, and one-line device-log entries.
 */
public final class Strings {
    private static final String TAG = "Strings";

    private Strings() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * prefix + value behind a level tag, e.g. ("Erro: ", "x", "text", "[ERROR] ") gives
     * "[ERROR] Erro: x". paramName names the joined text in the null check.
     */
    public static String withTag(String prefix, String value, String paramName, String tag) {
        String text = prefix + value;
        Objects.requireNonNull(text, paramName);
        return tag + text;
    }

    public static String prefixed(String prefix, String value, String paramName, String tag) {
        return withTag(prefix, value, paramName, tag);
    }

    public static String prefixedConcat(String prefix, String value, String paramName, String tag) {
        return withTag(prefix, value, paramName, tag);
    }

    public static String concatPrefixed(String prefix, String value, String paramName, String tag) {
        return withTag(prefix, value, paramName, tag);
    }

    public static String formatLog(String prefix, String value, String paramName, String tag) {
        return withTag(prefix, value, paramName, tag);
    }

    public static String formatError(String prefix, String value, String paramName, String tag) {
        return withTag(prefix, value, paramName, tag);
    }

    /**
     * prefix followed by the number, e.g. (42, "vod_unknown_") gives "vod_unknown_42".
     */
    public static String withPrefix(long value, String prefix) {
        return prefix + value;
    }

    /**
     * One data-class hash step: (hash + hashCode of value, 0 for null) * multiplier.
     */
    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + Objects.hashCode(value)) * multiplier;
    }

    public static int hashCombine(Object value, int hash, int multiplier) {
        return combineHash(value, hash, multiplier);
    }

    /**
     * Ends a toString: appends the number and the closing text and returns the whole string.
     */
    public static String appendIntAndBuild(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String wrapWith(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The element n places from the end: 1 is the last one.
     */
    public static Object fromEnd(int n, List list) {
        return list.get(list.size() - n);
    }

    /**
     * For lists that are always empty because nothing ever adds to them: a listener found at
     * index is reported as the failure the caller throws.
     */
    public static RuntimeException listError(int index, List list) {
        return new IllegalStateException("Unexpected listener " + list.get(index));
    }

    /**
     * Whether there is a registry to hand the lifecycle event to.
     */
    public static boolean canDispatch(Object registry) {
        return registry != null;
    }

    /**
     * Whether block is compiled suspend code (a continuation implementation) that can be invoked
     * directly with a completion.
     */
    public static boolean isSuspendFunction(Object block) {
        return block instanceof BaseContinuationImpl;
    }

    public static void logError(String prefix, String value) {
        Log.e(TAG, prefix + value);
    }

    public static void logConcat(String prefix, String value) {
        Log.i(TAG, prefix + value);
    }

    public static void logWithPrefix(String prefix, String value) {
        logConcat(prefix, value);
    }

    public static void logWithValue(String prefix, Object value) {
        Log.i(TAG, prefix + value);
    }

    /**
     * Logs prefix, number and suffix as one line, e.g. (50, "Taxa de sucesso: ", "%").
     */
    public static void logWithValue(int value, String prefix, String suffix) {
        Log.i(TAG, prefix + value + suffix);
    }

    public static void logCount(int count, String prefix, String suffix) {
        logWithValue(count, prefix, suffix);
    }
}
