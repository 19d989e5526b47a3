/*
 * Dispatches on the mode fixed at construction, and the target is cast according to that mode. In
 * modes 0 and 1 the handler starts playback on success. On failure it sends an error report only
 * while connected, and it always shows the unavailable-player message. The success flag is a
 * Boolean that gets unboxed, so it must not be null in those modes.
 */
package app.core;

import android.view.View;

import com.melratec.ttv.R;
import com.melratec.ttv.exoplayer.features.VODPlayer$MediaType;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Handles one asynchronous result according to mode. Modes 0 and 1 drive playback on a
 * WatchFragment target. Any other mode resumes a suspended coroutine (a
 * CancellableContinuation target) with the pair (success, result).
 */
public final class ResultHandler implements ResultCallback2 {

	public final int mode;

	public final Object target;

	public ResultHandler(final Object target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void onResult(final Boolean success, final Object result) {
		final WatchFragment owner;

		switch (this.mode) {
		case MODE_WATCH_FRAGMENT:
			owner = (WatchFragment) this.target;

			// Anything other than a successful LinkInfo result, including a null result, takes the
			// error path.
			if (success && result instanceof LinkInfo) {
				final LinkInfo linkInfo = (LinkInfo) result;
				final MediaRequest mediaRequest = new MediaRequest(linkInfo.name, linkInfo.key, linkInfo.url);

				final PreVodParams preVOD = owner.buildPreVodParams(true);
				// Converts the stored minutes to milliseconds; for example, 3 minutes becomes
				// 180000 ms.
				final long startPosition = TimeUnit.MINUTES.toMillis(owner.playbackPositionMinutes);

				// Maps the album's original type to the player's media type
				final VODPlayer$MediaType mediaType;
				final String originalType = owner.album.getOriginalType();

				if (originalType == null) {
					mediaType = VODPlayer$MediaType.OTHER;
				} else {
					// Matching ignores case, so "Movies" maps to MOVIE, and any other type maps to
					// OTHER.
					switch (originalType.toLowerCase()) {
					case "movies":
						mediaType = VODPlayer$MediaType.MOVIE;
						break;
					case "series":
						mediaType = VODPlayer$MediaType.TV_EPISODE;
						break;
					case "documentaries":
						mediaType = VODPlayer$MediaType.DOCUMENTARY;
						break;
					default:
						mediaType = VODPlayer$MediaType.OTHER;
						break;
					}
				}

				// A fixed fallback title is used when the album has no tag.
				owner.vodPlayer.playMedia(
						owner.album.getId().toString(),
						owner.album.getTag() != null ? owner.album.getTag() : "Sem título",
						linkInfo.url,
						preVOD,
						mediaRequest,
						mediaType,
						startPosition);

				// These shared static settings are written only after playMedia returns.
				AppConfig.ticket = owner.album.getId().toString();
				AppConfig.isSubscribed = Boolean.TRUE;
				AppConfig.cancelReason = "MEGA";

				// The button is optional; it is shown and wired to a mode 3 PlayerClickListener
				// only when it exists.
				if (owner.watchFromStartButton != null) {
					owner.watchFromStartButton.setVisibility(View.VISIBLE);
					owner.watchFromStartButton.setOnClickListener(new PlayerClickListener(owner, 3));
				}

				Logger.logInfo("Reprodução MEGA iniciada: " + owner.album.getTag());
			} else {
				final String errorReport = "[ERROR] " + "Falha ao obter informações MEGA";

				if (AppConfig.isConnected)
					new LogTask(errorReport, 0).execute(new String[0]);

				owner.onPlaybackError(owner.getString(R.string.player_error_unavailable));
			}
			break;
		case MODE_WATCH_CLOUD:
			owner = (WatchFragment) this.target;

			// The cloud result must be a non-null String, which is passed to playDirect unchanged.
			if (success && result instanceof String) {
				final String cloudUrl = (String) result;
				owner.playDirect(cloudUrl);
			} else {
				final String errorReport = "[ERROR] " + "Falha ao obter URL do Cloud";

				if (AppConfig.isConnected)
					new LogTask(errorReport, 0).execute(new String[0]);

				owner.onPlaybackError(owner.getString(R.string.player_error_unavailable));
			}
			break;
		default:
			// Any mode other than 0 or 1 lands here, and the cast fails if the target is not a
			// CancellableContinuation.
			final CancellableContinuation job = (CancellableContinuation) this.target;

			// The job is resumed only while it is still active (not resumed or cancelled); in any other state
			// it is left untouched.
			if (job.isActive())
				job.resumeWith(new Pair(success, result));
		}
	}

	private final static int MODE_WATCH_FRAGMENT = 0;

	private final static int MODE_WATCH_CLOUD = 1;
}
