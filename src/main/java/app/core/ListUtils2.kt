package app.core

/** Small list helpers for Java and Kotlin callers. */
object ListUtils2 {
    /** The size of a collection, or 10 for other iterables (a presize hint only). */
    @JvmStatic
    fun collectionSize(iterable: Iterable<*>): Int = if (iterable is Collection<*>) iterable.size else 10

    @JvmStatic
    fun <T> toArrayList(iterable: Iterable<T>): ArrayList<T> = iterable.toCollection(ArrayList())
}
