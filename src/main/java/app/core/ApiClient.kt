package app.core

import android.util.Log
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * The app's HTTP transport: JSON POST and GET, the result successful exactly on HTTP 200, the body
 * read line by line and joined without line breaks. An instance is only a holder: AppConfig.apiClient
 * keeps the provider configuration in [value] (see Factory.loadRemoteConfig).
 *
 * Its own diagnostics go to logcat, not through Logger: Logger's lines are posted remotely through
 * this transport (LogTask), so each posted line would log, and post, one more.
 */
open class ApiClient {
    @JvmField
    var value: Any? = null

    companion object {
        private const val TAG = "ApiClient"
        var networkOptimizerEnabled = true

        @JvmStatic
        fun postJson(url: String, body: JSONObject): ApiResult {
            configureSslTrust()

            // Tries the optimizer path first and falls back to HttpURLConnection if that path is
            // unavailable or throws.
            if (networkOptimizerEnabled && HttpRequests.isNetworkOptimizerAvailable()) {
                try {
                    return HttpRequests.postWithFallback(url, body)
                } catch (e: Exception) {
                    Log.i(TAG, "Request.Post: NetworkOptimizer failed, using fallback: ${e.message}")
                    // One failure turns the optimizer off for every later GET and POST through
                    // this object. Nothing here sets the flag back to true.
                    networkOptimizerEnabled = false
                }
            }

            Log.i(TAG, "Request.Post: Using original HttpURLConnection")
            var wr: DataOutputStream? = null
            var connection: HttpURLConnection? = null
            var br: BufferedReader? = null

            return try {
                val url2 = URL(url)
                connection = url2.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-type", "application/json")
                connection.doOutput = true
                connection.connectTimeout = 10000
                connection.readTimeout = 30000

                // Opening the output stream already connects, so the explicit connect() below does
                // not change the request.
                wr = DataOutputStream(connection.outputStream)
                // UTF-8: writeBytes kept only the low byte of each char, which garbled non-ASCII text.
                wr.write(body.toString().toByteArray())
                wr.flush()

                connection.connect()

                // A non-200 response is read from the error stream. If that stream is null, the
                // reader fails and the catch returns an empty failure result.
                val isStream =
                    if (connection.responseCode == 200) connection.inputStream else connection.errorStream

                br = BufferedReader(InputStreamReader(isStream))

                val sb = StringBuilder()
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                }

                ApiResult(connection.responseCode == 200, sb.toString(), connection.responseCode)
            } catch (e: Exception) {
                Log.i(TAG, "[EXCEPTION] ${e.message}")
                ApiResult(false, "")
            } finally {
                // Each resource is closed in its own try, so a failure closing one still lets the
                // others close.
                try {
                    wr?.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Error closing DataOutputStream: ${e.message}")
                }
                try {
                    br?.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Error closing BufferedReader: ${e.message}")
                }
                try {
                    connection?.disconnect()
                } catch (e: Exception) {
                    Log.e(TAG, "Error disconnecting HttpURLConnection: ", e)
                }
            }
        }

        @JvmStatic
        fun configureSslTrust() {
            try {
                // If the primary setup throws, the fallback is tried. If both fail, this only
                // logs, and the request still goes ahead.
                SslTrustManager.configureTrust()
            } catch (e: Exception) {
                Log.e(TAG, "Request: Failed to configure SSL trust: ", e)
                try {
                    SslTrustManager.configureFallbackTrust()
                } catch (e2: Exception) {
                    Log.e(TAG, "Request: Fallback SSL configuration also failed: ", e2)
                }
            }
        }

        @JvmStatic
        fun fetchJson(url: String): ApiResult {
            configureSslTrust()

            // Same optimizer-first order as postJson, sharing the same flag.
            if (networkOptimizerEnabled && HttpRequests.isNetworkOptimizerAvailable()) {
                try {
                    Log.i(TAG, "Request.Get: Using NetworkOptimizer")
                    return HttpRequests.getWithFallback(url)
                } catch (e: Exception) {
                    Log.i(TAG, "Request.Get: NetworkOptimizer failed, using fallback: ${e.message}")
                    networkOptimizerEnabled = false
                }
            }

            Log.i(TAG, "Request.Get: Using original HttpURLConnection")

            var connection: HttpURLConnection? = null
            var reader: BufferedReader? = null

            try {
                val urlObject = URL(url)
                connection = urlObject.openConnection() as HttpURLConnection
                connection.setRequestProperty("Content-type", "application/json")
                connection.requestMethod = "GET"
                connection.connectTimeout = 10000
                connection.readTimeout = 30000

                // A non-200 status returns a fixed message and the body is not read. An exception
                // returns its message, which may be null, as the response.
                return if (connection.responseCode == 200) {
                    val streamReader =
                        InputStreamReader(connection.inputStream)
                    reader = BufferedReader(streamReader)

                    val sb = StringBuffer()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        sb.append(line)
                    }
                    ApiResult(isSuccess = true, response = sb.toString())
                } else {
                    ApiResult(isSuccess = false, response = "Não foi possível conectar.")
                }
            } catch (e: Exception) {
                Log.i(TAG, "${e.message}")
                return ApiResult(isSuccess = false, response = e.message)
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Error closing BufferedReader: ${e.message}")
                }
                try {
                    connection?.disconnect()
                } catch (e: Exception) {
                    Log.e(TAG, "Error disconnecting HttpURLConnection: ", e)
                }
            }
        }
    }
}
