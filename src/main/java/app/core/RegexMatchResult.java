package app.core;

import java.util.regex.Matcher;

/**
 * A regex match: the matcher whose groups RegexGroupList reads.
 */
public final class RegexMatchResult {
    public final Matcher matcher;

    public RegexMatchResult(Matcher matcher) {
        this.matcher = matcher;
    }
}
