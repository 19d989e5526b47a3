package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL

/**
 * Checks the variables request runs before it is sent (ConnectivityChecker).
 */
object NetworkUtils {

    /** HTTP status of a HEAD request to the API base URL, or -1 when no answer came. */
    @JvmStatic
    fun getStatusCode(): Int {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(AppConfig.getApiBaseUrl()).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.responseCode
        } catch (e: Exception) {
            -1
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Moves the API to the backup domain (AppConfig.backupApiHost) when one is set and it is not
     * the current host. True when it moved.
     */
    @JvmStatic
    fun checkBackupDomain(): Boolean {
        val backup = AppConfig.backupApiHost
        if (backup.isEmpty() || backup == AppConfig.apiHost) return false
        AppConfig.apiHost = backup
        return true
    }

    /** Transport of the active network: "wifi", "mobile", "ethernet", "other", or "none". */
    @JvmStatic
    fun getNetworkType(): String {
        val manager = NetworkOptimizer.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: throw IllegalStateException("NetworkOptimizer.init has not run")
        val network = manager.activeNetwork ?: return "none"
        val capabilities = manager.getNetworkCapabilities(network) ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
