package app.core

/**
 * Lazy value of a fragment. Kind 15: MainFragment's activity (the MainActivity that opens albums).
 */
class ValueFactory(val owner: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            15 -> (owner as MainFragment).requireActivity()
            else -> owner
        }
}
