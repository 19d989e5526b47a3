package app.core

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melratec.ttv.R
import com.melratec.ttv.exoplayer.utils.`ChartConfigHelper$ChartType` as ChartType
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.Locale

/**
 * Gerenciador simplificado das estatísticas do player usando MPAndroidChart
 * Implementa ManagedResource para integração com sistemas centralizados
 */
class PlayerStatsManager private constructor() : ManagedResource {

    companion object {
        @Volatile
        private var instance: PlayerStatsManager? = null

        /** The one manager; registered in PlaybackRegistry under its singleton key when created. */
        fun getInstance(): PlayerStatsManager =
            instance ?: synchronized(this) {
                instance ?: PlayerStatsManager().also {
                    instance = it
                    PlaybackRegistry.register(it, 60000L)
                }
            }

    }

    // Performance manager integration
    @JvmField
    val scope = PlayerPool.getInstance()

    @JvmField
    var statsContainer: LinearLayout? = null

    // Charts simplificados
    @JvmField
    var downloadChart: LineChart? = null
    @JvmField
    var uploadChart: LineChart? = null
    @JvmField
    var bufferChart: LineChart? = null

    // TextViews para informações dinâmicas
    @JvmField
    var cpuUsageText: TextView? = null
    @JvmField
    var memoryText: TextView? = null
    @JvmField
    var networkText: TextView? = null
    @JvmField
    var bitrateText: TextView? = null
    @JvmField
    var resolutionText: TextView? = null
    @JvmField
    var codecText: TextView? = null
    @JvmField
    var bufferText: TextView? = null
    @JvmField
    var droppedFramesText: TextView? = null
    @JvmField
    var videoSizeText: TextView? = null
    @JvmField
    var audioText: TextView? = null
    @JvmField
    var timeText: TextView? = null



    @JvmField
    var isShowing = false
    @JvmField
    var isInitialized = false // Flag para controlar se já foi inicializado

    /**
     * Inicializa usando ViewBindingHelper como no PlayerManager
     */
    fun initializeWithViewBinding(rootView: android.view.View) {
        Logger.logInfo("PlayerStatsManager: initializeWithViewBinding() chamado - isInitialized=$isInitialized, statsContainer=${statsContainer != null}")
        
        // Verifica se já foi inicializado e não foi resetado
        if (isInitialized && statsContainer != null) {
            Logger.logWarning("PlayerStatsManager: ⚠️ Já foi inicializado com sucesso, ignorando nova tentativa")
            return
        } else if (isInitialized && statsContainer == null) {
            Logger.logWarning("PlayerStatsManager: ⚠️ Inicialização anterior falhou (statsContainer null), tentando novamente...")
            isInitialized = false // Reset flag para permitir nova tentativa
        }

        // Any exception lands in the catch below before isInitialized is set, so the next call
        // retries the whole lookup.
        try {
            // Primeiro localiza o container principal
            val result = ClassMappings.findView(rootView, R.id.stats_nerd, LinearLayout::class.java, emptyList())
            statsContainer = result?.view as? LinearLayout
            
            // Fallback: tenta encontrar diretamente se ViewBindingHelper falhou
            if (statsContainer == null) {
                Logger.logWarning("PlayerStatsManager: ViewBindingHelper não encontrou stats_nerd, tentando busca simples")
                statsContainer = rootView.findViewById(R.id.stats_nerd)
                
                // Se ainda não encontrou e o contexto do rootView é uma Activity, tenta buscar na Activity
                if (statsContainer == null && rootView.context is Activity) {
                    val activity = rootView.context as Activity
                    statsContainer = activity.findViewById(R.id.stats_nerd)
                    Logger.logInfo("PlayerStatsManager: statsContainer encontrado na Activity")
                }
            }
            
            // Chart and TextView fields are assigned only when a container was found. On a failed
            // attempt they keep whatever they held before.
            statsContainer?.let { container ->
                // Depois localiza todas as referências das charts e TextViews
                val mappings = ClassMappings.bindStatsViews(rootView, container)

                downloadChart = mappings.first
                uploadChart = mappings.second
                bufferChart = mappings.third
                cpuUsageText = mappings.fourth
                memoryText = mappings.fifth
                networkText = mappings.sixth
                bitrateText = mappings.seventh
                resolutionText = mappings.eighth
                codecText = mappings.ninth
                bufferText = mappings.tenth
                droppedFramesText = mappings.component11()
                videoSizeText = mappings.component12()
                audioText = mappings.component13()
                timeText = mappings.component14()

                isInitialized = true // Marca como sucesso
                Logger.logInfo("PlayerStatsManager: Inicialização concluída - Charts: ${listOf(downloadChart, uploadChart, bufferChart).size}, TextViews: ${listOf(cpuUsageText, memoryText, networkText, bitrateText, resolutionText, codecText, bufferText).size}")
            } ?: run {
                Logger.logError("PlayerStatsManager: ❌ Falha na inicialização - statsContainer não encontrado")
            }

        } catch (e: Exception) {
            Logger.logError("PlayerStatsManager: Erro no ViewBindingHelper: ${e.message}")
            // Importante: não marca como inicializado em caso de erro
            Logger.logError("PlayerStatsManager: ❌ Falha na inicialização - ViewBindingHelper não funcionou")
        }
    }

    /**
     * Atualiza dados de download
     */
    fun updateDownload(downloadMB: Int, downloadSpeed: Float) {
        // Samples that arrive while the panel is hidden are discarded, not queued, so the chart
        // shows no history for that period.
        if (!isShowing) return

        // Converte a velocidade para MB
        val speedMB = downloadSpeed / 1024 / 1024
        
        // Formatação: "%.2f (%d MB)"
        val formattedText = String.format(
            Locale.getDefault(),
            "D: %.2f (%d MB)",
            speedMB,
            downloadMB
        )

        updateChart(downloadChart, speedMB, Color.CYAN, formattedText)
    }

    /**
     * Atualiza dados de buffer
     */
    fun updateBuffer(value: Float) {
        if (!isShowing) return

        // Formatação: "Buffer: %.0f%%"
        val formattedText = String.format(
            Locale.getDefault(),
            "Buffer: %.0f%%",
            value
        )

        // The label rounds while the TextView truncates, so 87.6 shows "Buffer: 88%" on the chart
        // and "87" in bufferText.
        updateChart(bufferChart, value, Color.RED, formattedText)

        // Atualiza também o TextView de buffer
        bufferText?.text = "${value.toInt()}"
    }

    /**
     * Atualização genérica de charts
     */
    fun updateChart(chart: LineChart?, value: Float, color: Int, label: String) {
        chart?.let { lineChart ->
            if (!isShowing) return // Validação dupla

            lineChart.legend.setEnabled(true)

            try {
                val data: LineData? = lineChart.data
                if (data != null) {
                    // Obtém o dataset existente ou cria um novo
                    var set: LineDataSet? = data.getDataSetByIndex(0) as? LineDataSet

                    // Only the dataset at index 0 is ever read or written. A chart whose data has
                    // no datasets gets an empty one here.
                    if (set == null) {
                        set = LineDataSet(null, "Dynamic Data").apply {
                            axisDependency = AxisDependency.LEFT
                            if (colors == null) {
                                colors = java.util.ArrayList()
                            }
                            colors.clear()
                            colors.add(color)
                            setDrawFilled(true)
                            setDrawCircles(false)
                            lineWidth = 0f
                            fillAlpha = 65
                            fillColor = color
                            setDrawValues(false)
                        }
                        data.addDataSet(set)
                    }

                    // After a reset, this sample is dropped and the next call appends to the
                    // rebuilt data.
                    if (data.dataSetCount == 0) {
                        Logger.logWarning("PlayerStatsManager: Chart sem datasets válidos, reinicializando...")
                        resetChart(lineChart, color, label)
                        return
                    }

                    set.label = label

                    // Nova entrada no final do dataset
                    val entry = Entry(set.entryCount.toFloat(), value)

                    data.addEntry(entry, 0)

                    data.notifyDataChanged()

                    // Verifica se o dataset ainda é válido após modificações
                    if (data.dataSetCount > 0 && (data.getDataSetByIndex(0) as LineDataSet).entryCount > 0) {
                        // ✅ CRÍTICO: SEMPRE mantém a legenda habilitada se o chart é válido
                        lineChart.legend.setEnabled(true)

                        lineChart.notifyDataSetChanged()

                        // The visible window is the last 180 samples. moveViewToX then scrolls so
                        // that the newest point stays in view.
                        lineChart.setVisibleXRangeMaximum(180f)

                        // data.entryCount counts entries across all datasets. It matches the
                        // single dataset only while index 0 is the only one.
                        lineChart.moveViewToX(data.entryCount.toFloat())
                    } else {
                        // ✅ CRÍTICO: Ainda assim mantém a legenda se o chart ainda existe
                        Logger.logWarning("PlayerStatsManager: Estado inconsistente detectado, mas mantendo legenda habilitada")
                        lineChart.legend.setEnabled(true) // Força manutenção da legenda
                    }
                } else {
                    Logger.logWarning("PlayerStatsManager: Chart.data é null, reinicializando...")
                    // Null chart data triggers a full rebuild through resetChart, and the current
                    // value is not plotted.
                    resetChart(lineChart, color, label)
                    return
                }

            } catch (e: Exception) {
                Logger.logError("PlayerStatsManager: Erro na atualização do chart: ${e.message}")
                // ✅ CRÍTICO: NUNCA reseta em caso de erro, apenas desabilita a legenda
                try {
                    lineChart.legend.setEnabled(false) // Apenas desabilita a legenda
                } catch (ex: Exception) {
                    Logger.logError("PlayerStatsManager: Erro ao desabilitar legenda: ${ex.message}")
                }
            }
        }
    }

    /**
     * Atualização de upload
     */
    fun updateUpload(uploadMB: Int, uploadSpeed: Float) {
        if (!isShowing) return

        // Converte a velocidade para MB
        val uploadSpeedMB = uploadSpeed / 1024F / 1024F

        // Formatação: "U: %.2f (%d MB)"
        val formattedText = String.format(
            Locale.getDefault(),
            "U: %.2f (%d MB)",
            uploadSpeedMB,
            uploadMB
        )

        updateChart(uploadChart, uploadSpeedMB, Color.YELLOW, formattedText)
    }



    /**
     * Reseta chart para garantir inicialização
     */
    private fun resetChart(chart: LineChart?, color: Int, label: String) {
        chart?.let { lineChart ->
            try {
                // Limpa dados existentes
                lineChart.clear()
                lineChart.data = null
                lineChart.legend.setEnabled(false)
                
                // Reaplica configuração baseada no tipo de chart
                val chartType = when (color) {
                    Color.CYAN -> ChartType.DOWNLOAD
                    Color.YELLOW -> ChartType.UPLOAD
                    Color.DKGRAY, Color.RED -> ChartType.BUFFER
                    else -> ChartType.DOWNLOAD
                }
                
                ChartConfigurator.setupLineChart(lineChart, chartType)
                
                // Valida o dataset inicial
                val data = lineChart.data
                if (data != null && data.dataSetCount > 0) {
                    val set = data.getDataSetByIndex(0) as LineDataSet
                    // The label and white legend text are applied only if setupLineChart seeded at
                    // least one entry. The legend stays off until updateChart enables it.
                    if (set.entryCount > 0) {
                        set.label = label
                        // Legenda desabilitada após reset, com texto branco
                        lineChart.legend.setEnabled(false)
                        lineChart.legend.textColor = Color.WHITE
                        data.notifyDataChanged()
                        lineChart.notifyDataSetChanged()
                        
                        Logger.logInfo("PlayerStatsManager: Chart reinicializado com segurança e dados validados")
                    } else {
                        Logger.logWarning("PlayerStatsManager: Chart inicializado mas sem entries válidas")
                    }
                }
            } catch (e: Exception) {
                Logger.logError("PlayerStatsManager: Falha crítica na inicialização segura: ${e.message}")
                // Fallback: esconde o chart para evitar crashes
                lineChart.visibility = android.view.View.GONE
                lineChart.legend.setEnabled(false)
            }
        }
    }
    
    // Implementação de ManagedResource
    override fun cleanup() {
        // Esconde o container se estiver visível
        if (isShowing) {
            // The container is hidden only when it was showing. Otherwise its visibility is left
            // as is.
            statsContainer?.visibility = View.GONE
            isShowing = false
        }
        
        // Remove do PlaybackRegistry usando padrão centralizado
        PlaybackRegistry.release(
            null,
            "stats_manager",
            null,
            emptyList<Any>(),
            "PlayerStatsManager"
        )
        
        // Remove singleton key do PlaybackRegistry
        PlaybackRegistry.removeSingleton(getSingletonKey())
        
        // Limpa referências
        downloadChart = null
        uploadChart = null
        bufferChart = null
        cpuUsageText = null
        memoryText = null
        networkText = null
        bitrateText = null
        resolutionText = null
        codecText = null
        bufferText = null
        droppedFramesText = null
        videoSizeText = null
        audioText = null
        timeText = null
        statsContainer = null

        // Reseta flags para permitir reinicialização
        isInitialized = false
        // With the flag cleared and statsContainer null, the next initializeWithViewBinding call
        // performs a full bind.
        Logger.logInfo("PlayerStatsManager: Flag isInitialized resetada para permitir reinicialização")

        Logger.logInfo("PlayerStatsManager: Cleanup com ResourceCleanupHelper concluído")
    }
    
    // As referências às TextViews são obtidas pelo mapeamento do ViewBindingHelper
    
    override fun getName(): String = "PlayerStatsManager"
    /**
     * cleanup passes this key to PlaybackRegistry.removeSingleton, so it must match the key under
     * which this instance is registered.
     */
    override fun getSingletonKey(): String = "player_stats_manager_singleton"
    override fun isLazy(): Boolean = false
    override fun isAlwaysActive(): Boolean = true

}
