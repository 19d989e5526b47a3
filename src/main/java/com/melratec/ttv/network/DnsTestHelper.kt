/*
 * Runs a one-off DNS resolution check on a background IO coroutine. It makes sure NetworkOptimizer
 * is initialised, resolves a fixed list of four hosts one after another and logs each result. It
 * then hands the collected results to analyzeTestResults, which classifies the overall success
 * rate and the mean resolution time on the main dispatcher. Any exception thrown along the way
 * ends the whole run and is reported only when AppConfig.debug is set.
 */
package com.melratec.ttv.network

import android.content.Context
import app.core.AppConfig
import app.core.DnsTestResult
import app.core.LogTask
import app.core.Logger
import app.core.MessageFormatter
import app.core.NetworkOptimizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DnsTestHelper {

    /**
     * Script de teste automático de DNS que roda na inicialização do app
     */
    fun runStartupDnsTest(context: Context) {
        // The launch is fire-and-forget: the caller returns at once, and because the scope is not
        // kept, nothing here can cancel the test later.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Logger.logInfo("🔍 INICIANDO TESTE DE DNS AUTOMÁTICO")

                // Inicializar NetworkOptimizer se ainda não foi
                if (!NetworkOptimizer.isInitialized) {
                    // The isInitialized guard keeps a repeated startup call from initialising
                    // NetworkOptimizer a second time; the context is used only here.
                    NetworkOptimizer.init(context)
                }

                // Lista de domínios para testar
                val testDomains = listOf(
                    AppConfig.apiHost, // Domínio específico do app
                    AppConfig.googleHost, // DNS público conhecido
                    AppConfig.cloudflareHost, // DNS público
                    AppConfig.googleDnsAddress // IP direto como teste
                )

                val results = mutableListOf<DnsTestResult>()

                // Hosts are resolved sequentially, so the total run time is roughly the sum of the
                // single resolutions, and results keep the order of testDomains.
                testDomains.forEach { domain ->
                    Logger.logInfo("🧪 Testando resolução DNS para: $domain")
                    val result = NetworkOptimizer.testDnsResolution(domain)
                    results.add(result)
                    Logger.logInfo("📊 Resultado para $domain: ${result.describe()}")
                }

                // Análise dos resultados
                analyzeTestResults(results)

            } catch (e: Exception) {
                // An exception from any host aborts the loop, so analyzeTestResults is skipped and
                // no partial report is logged; outside debug builds the failure leaves no trace.
                val message = MessageFormatter.buildMessage("❌ Erro no teste automático de DNS: ", e.message, "text", "[ERROR] ")
                if (AppConfig.debug) {
                    LogTask(message, 0).execute()
                }
            }
        }
    }

    /**
     * Analisa os resultados dos testes e gera um relatório final
     */
    private suspend fun analyzeTestResults(results: List<DnsTestResult>) {
        withContext(Dispatchers.Main) {
            val totalTests = results.size
            val successfulTests = results.count { it.success }

            Logger.logInfo("📊 ═══ ANÁLISE GERAL DOS TESTES DE DNS ═══")
            Logger.logInfo("Testes realizados: $totalTests")
            Logger.logInfo("Testes bem-sucedidos: $successfulTests")
            // Integer arithmetic truncates the percentage: 3 successes out of 4 gives 300 / 4 =
            // 75; the divisor is the fixed list size of four here.
            MessageFormatter.logValue(successfulTests * 100 / totalTests, "Taxa de sucesso: ", "%")

            if (successfulTests == totalTests) {
                Logger.logInfo("✅ STATUS: DNS CUSTOMIZADO FUNCIONANDO PERFEITAMENTE")
                Logger.logInfo("Todos os domínios foram resolvidos com sucesso usando DNS customizado")
            } else if (successfulTests > totalTests / 2) {
                Logger.logInfo("\u26a0\ufe0f STATUS: DNS CUSTOMIZADO FUNCIONANDO PARCIALMENTE")
                Logger.logInfo("Maioria dos domínios resolvidos, mas alguns podem ter problemas")
            } else if (successfulTests > 0) {
                Logger.logInfo("🔶 STATUS: DNS CUSTOMIZADO COM PROBLEMAS")
                Logger.logInfo("Apenas alguns domínios sendo resolvidos corretamente")
            } else {
                Logger.logInfo("❌ STATUS: DNS CUSTOMIZADO NÃO ESTÁ FUNCIONANDO")
                Logger.logInfo("Nenhum domínio foi resolvido usando DNS customizado")
                Logger.logInfo("App utilizará DNS do sistema como fallback")
            }

            // Only successful resolutions count toward the mean; if none succeeded the list is
            // empty, average() returns NaN, and the isFinite check skips the timing report.
            val averageTime = results.filter { it.success }.map { it.durationMs }.average()
            if (averageTime.isFinite()) {
                MessageFormatter.logValue(averageTime.toInt(), "\u23f1\ufe0f Tempo médio de resolução: ", "ms")

                // Análise de performance
                when {
                    // Bands are checked from the fastest upward, so a mean of 2500 ms stops at the
                    // second case and logs BOA.
                    averageTime < 1000 -> Logger.logInfo("⚡ Performance: EXCELENTE")
                    averageTime < 3000 -> Logger.logInfo("🚀 Performance: BOA")
                    averageTime < 5000 -> Logger.logInfo("🔶 Performance: ACEITÁVEL")
                    else -> Logger.logInfo("🐌 Performance: LENTA")
                }
            }

            Logger.logInfo("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        }
    }
}
