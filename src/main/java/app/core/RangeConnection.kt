/*
 * Opens a URL connection that resumes from `req.downloadedBytes` through a `Range` header, with
 * the request's timeouts and tag as `User-Agent`. The other methods read the stored connection, so
 * they return defaults until `connect` has run.
 */
package app.core

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class RangeConnection : Cloneable {
    var connection: URLConnection? = null

    fun connect(req: DownloadRequest) {
        val url = URL(req.url)
        val rangeHeader = "bytes=${req.downloadedBytes}-"
        connection = url.openConnection()
        connection?.apply {
            readTimeout = req.readTimeout
            connectTimeout = req.connectTimeout
            addRequestProperty("Range", rangeHeader)
            addRequestProperty("User-Agent", req.tag)
            connect()
        }
    }

    fun contentLength(): Long {
        // Returns -1 when there is no connection or no header; a non-numeric value throws.
        return connection?.getHeaderField("Content-Length")?.toLong() ?: -1
    }

    fun openStream(): InputStream? {
        return connection?.getInputStream()
    }

    fun responseCode(): Int {
        return if (connection is HttpURLConnection) {
            (connection as HttpURLConnection).responseCode
        } else {
            // Non-HTTP connections report 0.
            0
        }
    }

    fun getHeader(name: String): String {
        return connection?.getHeaderField(name) ?: ""
    }


    public override fun clone(): RangeConnection {
        // The clone is a fresh, unconnected instance; the current connection is not carried over.
        return RangeConnection()
    }
}
