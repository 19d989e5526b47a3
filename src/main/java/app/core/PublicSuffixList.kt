@file:Suppress("UNCHECKED_CAST")

package app.core

import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okio.ByteString
import okio.Source as StreamSource
import okio.buffer
import okio.source
import okhttp3.Headers as HeaderList
import okhttp3.HttpUrl as WebUrl
import okhttp3.Request.Builder as RequestSpec
import okhttp3.RequestBody as RequestPayload
import app.core.ContextAwarePlatform as ContextProvider

/**
 * Reads the public suffix list asset (two length-prefixed sections).
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class PublicSuffixList {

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

    @JvmField
    var metrics: Any? = null

    constructor() {
        pool = AtomicBoolean(false)
        // The latch is counted down once by readDatabase, whether the read succeeds or
        // fails.
        activePlayers = CountDownLatch(1)
        metrics = "PublicSuffixDatabase.list"
    }

    /**
     * Abre o arquivo da lista a partir dos assets do aplicativo.
     */
    @Throws(IOException::class)
    fun openListSource(): StreamSource {
        val platform = PlatformHolder.current
        var manager: AssetManager? = null
        val provider: ContextProvider? = if (platform != null) platform as ContextProvider else null
        val context: Context? = provider?.applicationContext()
        if (context != null) {
            manager = context.assets
        }
        if (manager == null) {
            // A null FINGERPRINT means this is running on a plain JVM rather than a device, which
            // selects the unit-test message.
            if (Build.FINGERPRINT == null) {
                throw IOException("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test")
            }
            throw IOException("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.")
        }
        // metrics holds the asset name.
        val stream = manager.open(metrics as String)
        return stream.source()
    }

    fun newBuilder(): RequestSpec {
        val builder = RequestSpec()
        builder.url(pool as WebUrl)
        builder.method(activePlayers as String, eventListeners as RequestPayload?)
        val tags = metricsListeners as Map<Any?, Any?>
        // Tags are copied into the builder's own map, which leaves this request's map untouched
        // when the builder is edited.
        tags.forEach { (type, tag) -> builder.tag(type as Class<Any?>, tag) }
        builder.headers(playerConfigurations as HeaderList)
        return builder
    }

    /**
     * Lê os dois blocos da lista e libera quem aguarda a leitura, mesmo em caso de erro.
     */
    @Throws(IOException::class)
    fun readDatabase() {
        try {
            val firstSection: ByteString
            val secondSection: ByteString
            // The asset holds two sections, each preceded by a 4-byte big-endian length read by
            // readInt. For example, the bytes 00 00 00 03 followed by three data bytes give a
            // 3-byte first section.
            openListSource().buffer().use { input ->
                firstSection = input.readByteString(input.readInt().toLong())
                secondSection = input.readByteString(input.readInt().toLong())
            }
            // Both sections are published together under this object's monitor, so readers that
            // synchronize on it see either neither or both.
            synchronized(this) {
                playerConfigurations = firstSection
                eventListeners = secondSection
            }
        } finally {
            (activePlayers as CountDownLatch).countDown()
        }
    }
}
