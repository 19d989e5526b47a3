package app.core

import android.content.Context
import android.net.ConnectivityManager
import java.net.InetAddress

/**
 * The network layer's state and DNS checks. [init] keeps the application context; names are
 * resolved through the system resolver (so a hosts file or a test resolver applies), and
 * [dnsLabel] names the resolvers the active network uses, refreshed by CallbackRunner's DNS check.
 */
object NetworkOptimizer {
    var context: Context? = null
        private set
    var isInitialized = false
        private set

    @JvmField
    var dnsLabel = ""

    @JvmField
    var lastDnsCheckMillis = 0L

    @JvmField
    var dnsCheckRunning = false

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
        isInitialized = true
    }

    /** Resolves [domain] and times the lookup; an IP literal resolves without a query. */
    @JvmStatic
    fun testDnsResolution(domain: String): DnsTestResult {
        val start = System.nanoTime()
        return try {
            val addresses = InetAddress.getAllByName(domain).joinToString { it.hostAddress.orEmpty() }
            DnsTestResult(true, (System.nanoTime() - start) / 1_000_000, addresses)
        } catch (e: Exception) {
            DnsTestResult(false, (System.nanoTime() - start) / 1_000_000, "${e.message}")
        }
    }

    /** The DNS servers of the active network, e.g. "192.168.0.1, 192.168.0.2"; empty when unknown. */
    @JvmStatic
    fun detectDnsResolver(): String {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return ""
        val network = manager.activeNetwork ?: return ""
        val servers = manager.getLinkProperties(network)?.dnsServers ?: return ""
        return servers.joinToString { it.hostAddress.orEmpty() }
    }
}
