/*
 * Splits the input around matches lazily, giving one range per next(). computeNext fills nextRange
 * and sets state. hasNext and next call it only while state is -1, and next resets state to -1, so
 * each range is computed once. A nextSearchIndex of -1 marks that the final range reaching the end
 * of the input has been produced, and the following computeNext reports exhaustion.
 */
package app.core

/** Iterates the ranges of [sequence]'s input that lie between the matches it finds. */
class RegexMatchIterator(private val sequence: SplitRangeSequence) : Iterator<IntRange> {
    // -1: not computed yet, 0: exhausted, 1: next range ready
    private var state: Int = -1

    private var nextRange: IntRange? = null

    private var nextSearchIndex: Int =
        0.coerceIn(0, sequence.input.length)

    private var searchStart: Int = nextSearchIndex

    private var matchCount: Int = 0

    private fun computeNext() {
        if (nextSearchIndex < 0) {
            state = 0
            nextRange = null
            return
        }

        val limit = sequence.limit
        // With a positive limit, the limit-th range runs to the end of the input unsplit. Example:
        // limit 2 on "a,b,c", with nextMatch reporting index 1 and length 1, gives 0..0 and then
        // 2..4.
        if ((limit > 0 && ++matchCount >= limit) || nextSearchIndex > sequence.input.length) {
            nextRange = IntRange(searchStart, sequence.input.lastIndex)
            nextSearchIndex = -1
        } else {
            val match = sequence.nextMatch(sequence.input, nextSearchIndex)
            if (match == null) {
                nextRange = IntRange(searchStart, sequence.input.lastIndex)
                nextSearchIndex = -1
            } else {
                val (index, length) = match
                // The range stops just before the match, so a match at searchStart gives an empty
                // range such as 0 until 0.
                nextRange = searchStart until index
                searchStart = index + length
                // Step past empty matches so the search always advances
                nextSearchIndex = searchStart + (if (length == 0) 1 else 0)
            }
        }

        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) computeNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) computeNext()
        // Calling next after exhaustion throws NoSuchElementException, as Iterator requires.
        if (state == 0) throw NoSuchElementException()
        val result = nextRange as IntRange

        nextRange = null
        state = -1

        return result
    }
}
