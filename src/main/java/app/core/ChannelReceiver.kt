/*
 * Declares the receiving side of a channel with untyped elements: suspending and non-blocking
 * receives, select clauses, iteration, and cancellation with an optional cause.
 */
package app.core

import java.util.concurrent.CancellationException

/**
 * Lado receptor de um canal: iteração, recebimento e cancelamento.
 */
public interface ChannelReceiver {
    public fun iterator(): kotlinx.coroutines.channels.ChannelIterator<Any?>

    public fun onReceive(): kotlinx.coroutines.selects.SelectClause1<Any?>?

    public fun onReceiveOrNull(): kotlinx.coroutines.selects.SelectClause1<Any?>?

    public fun poll(): Any?

    public fun cancel(cause: CancellationException?)

    public suspend fun receive(): Any?
}
