/*
 * Looks up the SJIS, GB2312 and EUC_JP charsets once at class load, storing null for any the
 * runtime lacks. It also records whether the platform default charset is one of the two Japanese
 * encodings.
 */
package app.core;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class Charsets {
    public static final Charset defaultCharset = Charset.defaultCharset();
    public static final Charset sjisCharset;
    public static final Charset gb2312Charset;
    public static final boolean matchesDefault;
    static {
        Charset sjis = null;
        try {
            sjis = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException ignore) {}
        sjisCharset = sjis;

        Charset gbk = null;
        try {
            gbk = Charset.forName("GB2312");
        } catch (UnsupportedCharsetException ignore) {}
        gb2312Charset = gbk;

        // EUC_JP is only needed for the default-charset comparison, so it is not kept in a field.
        Charset eucjp = null;
        try {
            eucjp = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException ignore) {}

        boolean match;
        // GB2312 plays no part here. matchesDefault is true only when the default equals SJIS or
        // EUC_JP.
        if (sjisCharset != null && sjisCharset.equals(defaultCharset)) {
            match = true;
        } else {
            match = eucjp != null && eucjp.equals(defaultCharset);
        }

        matchesDefault = match;
    }
}
