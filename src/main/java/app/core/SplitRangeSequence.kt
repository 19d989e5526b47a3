package app.core

/**
 * The ranges of [input] between the matches that [nextMatch] finds from an index (a match as its
 * index and length), at most [limit] ranges when it is positive; RegexMatchIterator walks them.
 */
class SplitRangeSequence(
    val input: CharSequence,
    val limit: Int,
    val nextMatch: CharSequence.(Int) -> Pair<Int, Int>?,
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = RegexMatchIterator(this)
}
