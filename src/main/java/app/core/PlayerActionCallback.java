/*
 * Runs one of two player actions for an EpgFragment and a channel id once a result arrives; kind
 * chooses the action, and both result arguments are ignored. Kind 0 first settles the player-stats
 * overlay. With a "TVBUS" source label and NERD_STATISTICS on, it fetches and binds the fragment's
 * PlayerStatsManager, shows its container, configures its three line charts, resets every readout
 * to placeholders and logs pool metrics; otherwise it hides the overlay. It then asks the
 * fragment's LiveChannelIntegrator to pre-create a player. Any other kind switches the fragment to
 * fullscreen and creates a timeshift player through the integrator. Shared state sits in the
 * fragment, the stats manager and AppConfig statics.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melratec.ttv.exoplayer.features.LiveChannelIntegrator;
import com.melratec.ttv.exoplayer.utils.ChartConfigHelper$ChartType;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the fragment and channel id given at construction; each invocation reads the shared state
 * again, so repeated results act on current values.
 */
public final class PlayerActionCallback implements ResultCallback2 {
   /**
    * 0 selects the stats-and-pre-create path; every other value selects the timeshift path.
    */
   public final int kind;
   public final EpgFragment fragment;
   public final String channelId;

   public PlayerActionCallback(EpgFragment fragment, String channelId, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.channelId = channelId;
   }

   /**
    * Both arguments are ignored; everything is read from the fragment and AppConfig at call time.
    */
   @Override
   public final void onResult(Boolean bool, Object value) {
      switch (this.kind) {
         case 0:
            EpgFragment epgFragment = this.fragment;
            String channelId = this.channelId;
            Logger.logInfo("EpgFragment: Executando preCreatePlayer via integrator");
            // SourceLink.getLabel turns a missing label into "N/A", so label is null only when no
            // provider is set.
            SourceLink sourceLink = AppConfig.provider;
            String label;
            if (sourceLink != null) {
               label = sourceLink.getLabel();
            } else {
               label = null;
            }

            // The stats overlay runs only for a "TVBUS" label with playback enabled; in every
            // other case it is hidden and isShowing is cleared.
            if (Intrinsics.areEqual(label, "TVBUS") && AppConfig.NERD_STATISTICS) {
               // The manager is fetched only when missing, so an existing one is reused; the
               // warning is queued only with debug logging on.
               if (epgFragment.statsManager == null) {
                  String warning = "[WARNING] ".concat("EpgFragment: checkIsNerd() - playerStatsManager é null, obtendo instância...");
                  if (AppConfig.debugLogEnabled) {
                     new LogTask(warning, 0).execute(new String[0]);
                  }
                  epgFragment.statsManager = PlayerStatsManager.Companion.getInstance();
               }

               // With no fragment view the binding step is skipped, and the start attempt below
               // runs on whatever state the manager already had.
               View rootView = epgFragment.getView();
               if (rootView != null) {
                  Logger.logInfo("EpgFragment: checkIsNerd() - Garantindo inicialização do PlayerStatsManager");
                  PlayerStatsManager initManager = epgFragment.statsManager;
                  if (initManager != null) {
                     // Binds the manager to the fragment's root view; this runs on every kind-0
                     // result that has a view.
                     initManager.initializeWithViewBinding(rootView);
                  }
               }

               Logger.logInfo("EpgFragment: checkIsNerd() - Chamando startAdvancedNerdMode()");
               PlayerStatsManager statsManager = epgFragment.statsManager;
               if (statsManager != null) {
                  Logger.logInfo("PlayerStatsManager: startNerdMode() chamado - isInitialized=" + statsManager.isInitialized
                        + ", statsContainer=" + (statsManager.statsContainer != null));
                  boolean initialized = statsManager.isInitialized;
                  View container;
                  // Both conditions are needed before touching the container. On failure only an
                  // error is logged and isShowing keeps its old value, so a previous true
                  // still lets the metrics logging below run.
                  if (initialized && (container = statsManager.statsContainer) != null) {
                     container.setVisibility(View.VISIBLE);
                     Logger.logInfo("PlayerStatsManager: ✅ statsContainer.visibility = VISIBLE");
                     LineChart downloadChart = statsManager.downloadChart;
                     LineChart uploadChart = statsManager.uploadChart;
                     LineChart bufferChart = statsManager.bufferChart;
                     Pair downloadPair = new Pair<>(ChartConfigHelper$ChartType.DOWNLOAD, downloadChart);
                     Pair uploadPair = new Pair<>(ChartConfigHelper$ChartType.UPLOAD, uploadChart);
                     // All three entries are kept even when a chart is null, so the count logged
                     // after the loop reads, for example, 2/3 when one chart is missing; mapOf
                     // keeps the pair order download, upload, buffer.
                     Map charts = MapsKt.mapOf(downloadPair, uploadPair,
                           new Pair<>(ChartConfigHelper$ChartType.BUFFER, bufferChart));
                     int configured = 0;
                     for (Map.Entry entry : (Set<Map.Entry>) charts.entrySet()) {
                        ChartConfigHelper$ChartType chartType = (ChartConfigHelper$ChartType) entry.getKey();
                        LineChart chart = (LineChart) entry.getValue();
                        if (chart != null) {
                           // Only non-null charts are configured, each with the settings for its
                           // own type.
                           ChartConfigurator.setupLineChart(chart, chartType);
                           configured++;
                        }
                     }
                     // configured counts the non-null charts, while charts.size() is always 3
                     // because the three keys differ.
                     Logger.logInfo("PlayerStatsManager: Configurados " + configured + "/" + charts.size() + " charts");

                     // Legend errors are caught here so that the reset and the isShowing flag
                     // below still happen.
                     try {
                        // Each chart's legend is switched on only when both the chart and its
                        // legend exist.
                        Chart downloadBase = statsManager.downloadChart;
                        if (downloadBase != null) {
                           Legend legend = downloadBase.getLegend();
                           if (legend != null) {
                              legend.setEnabled(true);
                           }
                        }
                        Chart uploadBase = statsManager.uploadChart;
                        if (uploadBase != null) {
                           Legend legend = uploadBase.getLegend();
                           if (legend != null) {
                              legend.setEnabled(true);
                           }
                        }
                        Chart bufferBase = statsManager.bufferChart;
                        if (bufferBase != null) {
                           Legend legend = bufferBase.getLegend();
                           if (legend != null) {
                              legend.setEnabled(true);
                           }
                        }
                        // When compact mode is off, charts that have a legend are redrawn right
                        // away.
                        if (!AppConfig.compactMode) {
                           Chart downloadRefresh = statsManager.downloadChart;
                           if (downloadRefresh != null) {
                              Legend legend = downloadRefresh.getLegend();
                              if (legend != null) {
                                 downloadRefresh.invalidate();
                              }
                           }
                           Chart uploadRefresh = statsManager.uploadChart;
                           if (uploadRefresh != null) {
                              Legend legend = uploadRefresh.getLegend();
                              if (legend != null) {
                                 uploadRefresh.invalidate();
                              }
                           }
                           Chart bufferRefresh = statsManager.bufferChart;
                           if (bufferRefresh != null) {
                              Legend legend = bufferRefresh.getLegend();
                              if (legend != null) {
                                 bufferRefresh.invalidate();
                              }
                           }
                        }
                        Logger.logInfo("PlayerStatsManager: Legendas mantidas habilitadas para visualização de dados");
                     } catch (Exception e) {
                        String error = Strings.withTag("PlayerStatsManager: Erro ao configurar legendas: ", e.getMessage(),
                              "text", "[ERROR] ");
                        if (AppConfig.debugLogEnabled) {
                           new LogTask(error, 0).execute(new String[0]);
                        }
                     }

                     // isInitialized was true at the check above; the error path here runs only if
                     // it has turned false since.
                     if (!statsManager.isInitialized) {
                        String error = "[ERROR] ".concat("PlayerStatsManager: ❌ Tentativa de reset antes da inicialização");
                        if (AppConfig.debugLogEnabled) {
                           new LogTask(error, 0).execute(new String[0]);
                        }
                     } else {
                        // Each chart gets a zero value, its own color argument and an empty label.
                        statsManager.updateChart(statsManager.bufferChart, 0.0F, -65536, "");
                        statsManager.updateChart(statsManager.downloadChart, 0.0F, -16711681, "");
                        statsManager.updateChart(statsManager.uploadChart, 0.0F, -256, "");
                        // Every readout is set to a placeholder string, and any text view that is
                        // null is skipped.
                        TextView downloadText = statsManager.bitrateText;
                        if (downloadText != null) {
                           downloadText.setText("- mb");
                        }
                        TextView uploadText = statsManager.networkText;
                        if (uploadText != null) {
                           uploadText.setText("- mb");
                        }
                        TextView bufferPercentText = statsManager.bufferText;
                        if (bufferPercentText != null) {
                           bufferPercentText.setText("0%");
                        }
                        TextView totalText = statsManager.memoryText;
                        if (totalText != null) {
                           totalText.setText("000 Mb");
                        }
                        TextView ratioText = statsManager.resolutionText;
                        if (ratioText != null) {
                           ratioText.setText("0.00 / 00");
                        }
                        TextView modeText = statsManager.codecText;
                        if (modeText != null) {
                           modeText.setText("M0 / R0 / C0");
                        }
                        TextView flagText = statsManager.droppedFramesText;
                        if (flagText != null) {
                           // The text color is set only when the dropped-frames view exists.
                           flagText.setText("F0");
                           TextView flagTextAgain = statsManager.droppedFramesText;
                           if (flagTextAgain != null) {
                              flagTextAgain.setTextColor(-1);
                           }
                        }
                        TextView countText = statsManager.cpuUsageText;
                        if (countText != null) {
                           countText.setText("0");
                        }
                        TextView uptimeText = statsManager.timeText;
                        if (uptimeText != null) {
                           uptimeText.setText("00D 00:00:00");
                        }
                        TextView statusText = statsManager.audioText;
                        if (statusText != null) {
                           statusText.setText("initializing");
                        }
                        TextView secondCountText = statsManager.videoSizeText;
                        if (secondCountText != null) {
                           secondCountText.setText("0");
                        }
                        // Invalidates the container so the placeholders are drawn.
                        View resetContainer = statsManager.statsContainer;
                        if (resetContainer != null) {
                           resetContainer.invalidate();
                        }
                     }
                     // Set even when legend setup threw, because that error was caught above.
                     statsManager.isShowing = true;
                  } else {
                     Logger.logError("PlayerStatsManager: ❌ startNerdMode() falhou - statsContainer não está pronto (isInitialized="
                           + initialized + ", statsContainer=" + (statsManager.statsContainer != null) + ")");
                  }

                  // Each block below checks isShowing again. Each one catches its own
                  // exception, so one failing block does not stop the others. Failures are logged
                  // only when debug logging is on.
                  PlayerPool playerPool = statsManager.scope;
                  boolean active = statsManager.isShowing;
                  if (active) {
                     if (active) {
                        try {
                           PerformanceMetrics metrics = playerPool.getPerformanceMetrics();
                           double averageMs = metrics.averageLatencyMs;
                           // The negated test also catches NaN, so a zero, negative or NaN average
                           // is logged as 250 ms.
                           if (!(averageMs > 0.0)) {
                              averageMs = 250.0;
                           }
                           double errorRate = metrics.errorRate;
                           int activePlayers = metrics.activePlayers;
                           // Player counts are raised to at least 1, so a pool reporting 0 of 0
                           // logs "1/1 players".
                           if (activePlayers <= 0) {
                              activePlayers = 1;
                           }
                           int totalPlayers = metrics.totalPlayers;
                           if (totalPlayers <= 0) {
                              totalPlayers = 1;
                           }
                           // With %.0f and %.1f, an average of 123.6 and an error rate of 0.025
                           // print as "124ms avg | 2.5% err"; the default locale decides the
                           // decimal separator.
                           Logger.logInfo("PlayerStatsManager: Métricas de performance atualizadas: "
                                 .concat(String.format(Locale.getDefault(),
                                 "Perf: %.0fms avg | %.1f%% err | %d/%d players",
                                 Arrays.copyOf(new Object[]{Double.valueOf(averageMs), Double.valueOf(errorRate * 100),
                                 Integer.valueOf(activePlayers), Integer.valueOf(totalPlayers)}, 4))));
                        } catch (Exception e) {
                           String error = Strings.withTag("PlayerStatsManager: Erro ao atualizar métricas de performance: ",
                                 e.getMessage(), "text", "[ERROR] ");
                           if (AppConfig.debugLogEnabled) {
                              new LogTask(error, 0).execute(new String[0]);
                           }
                        }
                     }
                     if (statsManager.isShowing) {
                        try {
                           Map poolStats = playerPool.getPoolStats();
                           // A missing or non-numeric entry counts as 0, so a stats map without
                           // totalPlayersCreated logs "0 created".
                           Object createdValue = poolStats.get("totalPlayersCreated");
                           Number createdNumber;
                           if (createdValue instanceof Number) {
                              createdNumber = (Number) createdValue;
                           } else {
                              createdNumber = null;
                           }
                           // Any Number is read as a long, so an Integer or a Double also works;
                           // 4.7 becomes 4.
                           long created = createdNumber != null ? createdNumber.longValue() : 0L;
                           Object transitionsValue = poolStats.get("totalStateTransitions");
                           Number transitionsNumber;
                           if (transitionsValue instanceof Number) {
                              transitionsNumber = (Number) transitionsValue;
                           } else {
                              transitionsNumber = null;
                           }
                           long transitions = transitionsNumber != null ? transitionsNumber.longValue() : 0L;
                           Logger.logInfo("PlayerStatsManager: Métricas do pool atualizadas: "
                                 .concat(String.format(Locale.getDefault(),
                                 "Pool: %d created | %d transitions",
                                 Arrays.copyOf(new Object[]{Long.valueOf(created), Long.valueOf(transitions)}, 2))));
                        } catch (Exception e) {
                           String error = Strings.withTag("PlayerStatsManager: Erro ao atualizar métricas do pool: ",
                                 e.getMessage(), "text", "[ERROR] ");
                           if (AppConfig.debugLogEnabled) {
                              new LogTask(error, 0).execute(new String[0]);
                           }
                        }
                     }
                     if (statsManager.isShowing) {
                        try {
                           // An empty list logs "Alertas: Sistema OK"; otherwise the alerts are
                           // joined with ", " after a warning sign.
                           ArrayList alerts = playerPool.getPerformanceMetrics().alerts;
                           Logger.logInfo("PlayerStatsManager: Alertas atualizados: "
                                 + (!alerts.isEmpty() ? "⚠️ " + TextUtils.join(", ", alerts) : "Alertas: Sistema OK"));
                        } catch (Exception e) {
                           String error = Strings.withTag("PlayerStatsManager: Erro ao atualizar alertas: ",
                                 e.getMessage(), "text", "[ERROR] ");
                           if (AppConfig.debugLogEnabled) {
                              new LogTask(error, 0).execute(new String[0]);
                           }
                        }
                     }
                  }
                  // Logged whenever a manager exists on this path, even if showing the overlay
                  // failed above.
                  Logger.logInfo("PlayerStatsManager: Modo nerd avançado iniciado - métricas registradas no LogCat");
               }
            } else {
               // Nothing happens here when the fragment has no manager yet; no instance is fetched
               // on this path.
               PlayerStatsManager statsManager = epgFragment.statsManager;
               if (statsManager != null) {
                  View container = statsManager.statsContainer;
                  if (container != null) {
                     container.setVisibility(View.GONE);
                  }
                  // Cleared even when the container is null, so the metric blocks are skipped on a
                  // later start until the overlay is shown again.
                  statsManager.isShowing = false;
               }
            }

            // Runs after either overlay branch; with no integrator, no player is pre-created.
            LiveChannelIntegrator integrator = epgFragment.integrator;
            if (integrator != null) {
               // Passes the fragment's current channel along with the id.
               integrator.preCreatePlayer(channelId, epgFragment.currentChannel);
            }
            break;
         default:
            EpgFragment timeshiftFragment = this.fragment;
            String timeshiftChannelId = this.channelId;
            // Fullscreen is set on the fragment before the integrator check, so it happens even
            // without an integrator.
            timeshiftFragment.setFullscreen(true);
            Logger.logInfo("EpgFragment: Executando createPlayerTimeshift via integrator");
            LiveChannelIntegrator timeshiftIntegrator = timeshiftFragment.integrator;
            if (timeshiftIntegrator != null) {
               Logger.logInfo("LiveChannelIntegrator: Criando player timeshift específico - ".concat(timeshiftChannelId));
               Logger.logInfo("LivePlayerIntegrator: Alterando fullscreen para true");
               // The integrator's state callback receives TRUE when one is registered.
               EpgCallback fullscreenCallback = timeshiftIntegrator.onStateChanged2;
               if (fullscreenCallback != null) {
                  fullscreenCallback.invoke(Boolean.TRUE);
               }
               TvgChannel selectedChannel = timeshiftFragment.currentChannel;
               LiveChannelPlayer playerManager = timeshiftIntegrator.channelPlayer;
               // createPlayer is called with true as its third argument, and the id it returns, or
               // null when there is no channel player, goes to the log.
               Strings.logWithValue("LiveChannelIntegrator: Player timeshift criado com ID: ",
                     playerManager != null ? playerManager.createPlayer(timeshiftChannelId, selectedChannel, true) : null);
            }
      }

   }
}
