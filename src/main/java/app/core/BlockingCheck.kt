package app.core

/**
 * A check that one thread posts to another and waits for (LatchedCheckTask): check runs the target's
 * check with the flag on the thread it was posted to and returns its answer.
 */
open class BlockingCheck {
    companion object {
        @JvmStatic
        fun check(target: CheckTarget, flag: Boolean): Boolean = target.check(flag)
    }
}

/** What a BlockingCheck asks. */
fun interface CheckTarget {
    fun check(flag: Boolean): Boolean
}
