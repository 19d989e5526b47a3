/*
 * Holds an OkHttp request's url, method, headers, body and tags, taken from a Request.Builder. It
 * can turn them back into a builder or a readable string. Every field is typed Any? and cast back
 * at each use. The constructor is the only place that sets them; newBuilder and toString only read
 * them.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import java.util.LinkedHashMap
import okhttp3.Headers as HeaderList
import okhttp3.Headers.Builder as HeaderListBuilder
import okhttp3.HttpUrl as WebUrl
import okhttp3.Request.Builder as RequestSpec
import okhttp3.RequestBody as RequestPayload

/**
 * An HTTP request: url, method, headers, body and tags.
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class HttpRequest {

    @JvmField
    var pool: Any? = null

    @JvmField
    var activePlayers: Any? = null

    @JvmField
    var playerConfigurations: Any? = null

    @JvmField
    var eventListeners: Any? = null

    @JvmField
    var metricsListeners: Any? = null

    constructor(builder: RequestSpec) {
        // A builder without a url throws here, before any field is set.
        val url = builder.url as WebUrl? ?: throw IllegalStateException("url == null")
        pool = url
        activePlayers = builder.method as String?
        val headers = (builder.headers as HeaderListBuilder).build()
        playerConfigurations = headers
        val body = builder.body as RequestPayload?
        eventListeners = body
        // toMap takes a snapshot of the tags at construction time.
        metricsListeners = (builder.tags as Map<Any?, Any?>).toMap()
        // With Connection: upgrade (any case), the body must be null or have length 0. A body with
        // length 5, or with unknown length -1, throws.
        if ("upgrade".equals(headers.get("Connection"), ignoreCase = true) && body != null && body.contentLength() != 0L) {
            throw IllegalArgumentException("expected a null or empty request body with 'Connection: upgrade'")
        }
    }

    fun newBuilder(): RequestSpec {
        val builder = RequestSpec()
        builder.url = pool as WebUrl?
        builder.method = activePlayers as String
        builder.body = eventListeners as RequestPayload?
        val tags = metricsListeners as Map<Any?, Any?>
        // An empty tag map becomes a new mutable map; otherwise a LinkedHashMap copy keeps the tag
        // order, and changes to the builder's tags leave this request unchanged.
        builder.tags = if (tags.isEmpty()) mutableMapOf() else LinkedHashMap(tags as Map<Class<*>, Any>)
        builder.headers = (playerConfigurations as HeaderList).newBuilder()
        return builder
    }

    override fun toString(): String {
        val tags = metricsListeners as Map<*, *>
        val builder = StringBuilder(32)
        builder.append("Request{method=")
        builder.append(activePlayers as String?)
        builder.append(", url=")
        builder.append(pool as WebUrl?)
        val headers = playerConfigurations as HeaderList
        // The headers and tags sections are left out entirely when empty, so a bare request prints
        // only its method and url.
        if (headers.size != 0) {
            builder.append(", headers=[")
            headers.forEachIndexed { index, (name, value) ->
                if (index > 0) {
                    builder.append(", ")
                }
                builder.append(name)
                builder.append(':')
                // Valores de cabeçalhos sensíveis não são exibidos
                builder.append(if (okhttp3.internal.isSensitiveHeader(name)) "\u2588\u2588" else value)
            }
            builder.append(']')
        }
        if (tags.isNotEmpty()) {
            builder.append(", tags=")
            builder.append(tags)
        }
        return builder.append('}').toString()
    }
}
