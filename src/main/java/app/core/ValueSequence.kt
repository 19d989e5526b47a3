/*
 * Wraps one of three sources as a Sequence chosen by mode: an Iterable (0), a suspending sequence
 * block (1), or a ready Iterator (any other).
 */
package app.core

class ValueSequence(val source: Any, val mode: Int) : Sequence<Any?> {

    /**
     * A bare block always gets mode 1, so iterator() builds a coroutine-driven iterator from it.
     */
    constructor(block: suspend SequenceScope<Any?>.() -> Unit) : this(block, 1)

    override fun iterator(): Iterator<Any?> {
        return when (mode) {
            0 -> (source as Iterable<*>).iterator()
            1 -> {
                // iterador alimentado pela corrotina do bloco
                @Suppress("UNCHECKED_CAST")
                val iterator = kotlin.sequences.iterator(source as suspend SequenceScope<Any?>.() -> Unit)
                iterator
            }
            else -> source as Iterator<*>
        }
    }
}
