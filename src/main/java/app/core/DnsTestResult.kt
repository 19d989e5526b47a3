package app.core

/**
 * Outcome of one [NetworkOptimizer.testDnsResolution] lookup: whether the name resolved, how long
 * it took, and the addresses found or the error.
 */
class DnsTestResult(val success: Boolean, val durationMs: Long, private val detail: String) {

    /** One log line, e.g. "✅ resolvido em 12 ms: 127.0.0.1". */
    fun describe(): String =
        if (success) "✅ resolvido em $durationMs ms: $detail" else "❌ falhou em $durationMs ms: $detail"
}
