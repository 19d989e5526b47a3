/*
 * A Runnable that performs one LiveChannelPlayer operation, picked by its opcode. The operations
 * are: stopping the player and showing a blackout, switching or reloading the TVBus channel,
 * tearing down the views, forcing playback, checking the blocked-channel list, cleaning up the
 * previous player, and attaching the player to its registered surface. Cases 0, 2 and 6 catch
 * their exceptions and record them as tagged log lines. The other cases let errors escape run.
 * Every LogTask line is sent only when AppConfig.isConnected is true.
 */
package app.core;

import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.melratec.ttv.exoplayer.core.SurfaceManager;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LiveChannelTask implements Runnable {

/**
 * Chooses the operation in run; values above 7 and negative values both reach the default forced
 * reload.
 */
public final int opcode;
	public final LiveChannelPlayer player;

	public LiveChannelTask(final int opcode, final LiveChannelPlayer player) {
		this.opcode = opcode;
		this.player = player;
	}

			@Override
			public void run() {
				switch (opcode) {
					case 0:
						try {
							// Parar player
							if (player.tvbusPlayer != null) {
								// A failed stop is logged but does not prevent the blackout below
								// from being shown.
								try {
									player.tvbusPlayer.stop();
									player.tvbusPlayer.clearMediaItems();
									Logger.logInfo("LiveChannelPlayer: Player parado para exibir erro de incompatibilidade");
								} catch (Exception stopException) {
									String errorMsg1 = "LiveChannelPlayer: Erro ao parar player: " + stopException.getMessage();
									Intrinsics.checkNotNullParameter(errorMsg1, "text");
									String message = "[ERROR] " + errorMsg1;
									if (AppConfig.isConnected) {
										new LogTask(message, 0).execute(new String[0]);
									}
								}
							}
							// Exibir blackout
							player.applyBlackout(-1001, new ActionDispatcher(player, 11));
						} catch (Exception e) {
							String message = Strings.withTag("LiveChannelPlayer: Erro ao exibir mensagem de incompatibilidade: ", e.getMessage(), "text", "[ERROR] ");
							if (AppConfig.isConnected) {
								new LogTask(message, 0).execute(new String[0]);
							}
						}
						return;


					case 1:
						// The channel id is the text before the first '|': "abc|hd" gives "abc".
						// With no '|' the whole url is the id, because split always returns at
						// least one piece.
						String channelId = (String) StringsKt.split(player.currentChannelUrl, new String[]{"|"}, false, 0).get(0);
						player.tvbusManager.switchChannel(channelId);
						return;

					case 2:
						// Limpar SurfaceView
						try {
							if (player.tvbusSurfaceView != null) {
								player.tvbusSurfaceView.setVisibility(View.GONE);
							}
							if (player.playerView != null) {
								player.playerView.setVisibility(View.GONE);
							}

							// The fields are nulled even when a view was already null, so later
							// code finds no old view reference.
							player.playerView = null;
							player.tvbusSurfaceView = null;

							Logger.logInfo("LiveChannelPlayer: SurfaceView limpa corretamente");

						} catch (Exception e) {
							String message = Strings.withTag("LiveChannelPlayer: Erro ao limpar SurfaceView: ", e.getMessage(), "text", "[ERROR] ");
							if (AppConfig.isConnected) {
								new LogTask(message, 0).execute(new String[0]);
							}
						}
						return;

					case 3:
						// Same forced reload as the default branch, but without its log line.
						LiveChannelPlayer.forcePlayback(player, true);
						return;

					case 4:
						// Unlike case 1, an empty channel url skips the switch.
						if (player.currentChannelUrl.length() > 0) {
							String channelIdForReload = (String) StringsKt.split(player.currentChannelUrl, new String[]{"|"}, false, 0).get(0);
							player.tvbusManager.switchChannel(channelIdForReload);
						}
						return;

					case 5:
						Collection blockedChannels = AppConfig.categoryList;
						Intrinsics.checkNotNullExpressionValue(blockedChannels, "CHANNELS_BLOCKED_BY_API");
						// Playback is stopped and the blocked dialog shown only when the list is
						// non-empty and contains AppConfig.ticket.
						if (!blockedChannels.isEmpty() && AppConfig.categoryList.contains(AppConfig.ticket)) {
							Logger.logInfo("LiveChannelPlayer: Canal bloqueado detectado");
							player.stopPlayers();
							(new DialogManager(player.context)).showBlocked("Este canal está temporariamente bloqueado para usuário em teste grátis.\nRetorne mais tarde.", "Confirmar");
						}
						return;

					case 6:
						try {
							// Unlike case 0, no blackout follows, and a failure is logged at
							// warning level.
							if (player.tvbusPlayer != null) {
								player.tvbusPlayer.stop();
								player.tvbusPlayer.clearMediaItems();
								Logger.logInfo("LiveChannelPlayer: ✅ Cleanup do player anterior concluído na main thread");
							}
						} catch (Exception e) {
							String message = Strings.withTag("LiveChannelPlayer: Erro durante cleanup do player anterior: ", e.getMessage(), "text", "[WARNING] ");
							if (AppConfig.isConnected) {
								new LogTask(message, 0).execute(new String[0]);
							}
						}
						return;

					case 7:
						PlayerEventListener eventListener = player.listener;
						String url = player.currentUrl;
						// A null url ends here: the error is logged and reported to the listener
						// with code 1000, and no surface is attached.
						if (url != null) {
							Logger.logInfo("LiveChannelPlayer: URL válida encontrada: " + url);
							if (player.tvbusPlayer != null) {
								// Usar SurfaceManager para conectar player à surface
								SurfaceManager surfaceManager = player.surfaceManager;
								SurfaceConnectCallback callback = new SurfaceConnectCallback(player, player.tvbusPlayer, url);

								String surfaceId = "tvbus_surface_view";
								Logger.logInfo("[SURFACE_MANAGER] Conectando player à surface: " + surfaceId);
								TrackInfo3 surfaceView = surfaceManager.surfaces.get(surfaceId);
								// An unregistered surface id fails at once through the callback
								// with false. Otherwise the attach is posted to run later on the
								// SurfaceManager's handler.
								if (surfaceView == null) {
									Logger.logError("[SURFACE_MANAGER] Surface " + surfaceId + " não está registrada");
									callback.invoke(false, "Surface " + surfaceId + " não está registrada");
								} else {
									surfaceManager.handler.post(new SurfaceAttachTask(surfaceManager, surfaceView, player.tvbusPlayer, callback, 0));
								}
							} else {
								Logger.logError("LiveChannelPlayer: ❌ tvbusPlayer é null");
								// eventListener is used without a null check, so a listener must
								// be set before this case runs.
								eventListener.onPlaybackError("tvbus_main", new PlaybackException("TVBus: player indisponível ao iniciar playback", null, 1000));
							}
						} else {
							String message = "[ERROR] LiveChannelPlayer: ❌ playbackUrl é null";
							if (AppConfig.isConnected) {
								new LogTask(message, 0).execute(new String[0]);
							}
							eventListener.onPlaybackError("tvbus_main", new PlaybackException("TVBus: URL de playback indisponível", null, 1000));
							return;
						}
						return;

					default:
						Logger.logInfo("LiveChannelPlayer: Executando force reload após RequestSourceLink (errno -210)");
						LiveChannelPlayer.forcePlayback(player, true);
				}
			}

}
