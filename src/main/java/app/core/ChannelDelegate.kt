/*
 * Wraps a coroutine task around the held channel, forwarding each channel operation declared here
 * to the matching member of channel. cancel routes through cancelInternal, which passes the cause
 * to channel.l before cancelling the coroutine itself.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.a_2

/**
 * Coroutine that delegates its channel operations to [channel].
 */
abstract class ChannelDelegate(
    parentContext: Executor,
     val channel: a_2
) : BaseTask( parentContext, true), MessageChannel {

    /**
     * A repeated cancel is ignored. A null cause is replaced by a JobCancellationException that
     * carries this task as its job, so cancelInternal always gets a non-null cause.
     */
    final override fun cancel(cause: CancellationException?) {
        if (isCancelled) return
        cancelInternal(cause ?: JobCancellationException(cancellationMessage(), null, this))
    }

    final override fun close(cause: Throwable?): Boolean =
        channel.l(cause, false)

    final override fun sendClause(): SelectionClause = channel.g()

    final override fun send(callback: Resumable, element: Any?): Any? =
        channel.h(callback, element)

    final override fun receiveClause(): SelectionClause = channel.i()

    final override fun iterator(): BufferIterator =
        BufferIterator(channel)

    final override fun receive(continuation: ContinuationImpl): Any? =
        a_2.af(channel, continuation)

    final override fun tryReceive(): Any? =
        channel.n()

    final override fun trySend(element: Any?): Any? =
        channel.o(element)

    final override fun invokeOnClose(handler: Transformer) {
        channel.p(handler)
    }

    /**
     * close passes false to channel.l and this passes true; the channel call runs before
     * cancelCoroutine.
     */
    final override fun cancelInternal(cause: CancellationException) {
        channel.l(cause, true)
        cancelCoroutine(cause)
    }

}
