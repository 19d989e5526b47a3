/*
 * Mutable record for one file download: source url, target directory and file name, byte counters,
 * status, listener and the coroutine Job that runs it. A new request starts at Status.UNKNOWN with
 * no listener and no job.
 */
package app.core;

import com.kdownloader.Status;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class DownloadRequest {

	public String url;
	public final String dirPath;
	public final String fileName;
	public long totalBytes;
	public long downloadedBytes;
	public Status status;

	public final int id;
	public DownloadListener listener;

	public Job job;
	/**
	 * Both timeouts are fixed at 20000 for every instance and cannot be changed after
	 * construction.
	 */
	public final int connectTimeout = 20000;
	public final int readTimeout = 20000;
	public final String tag = "KDownloader";

	public DownloadRequest(int id, String url, String dirPath, String fileName) {
		this.url = url;
		this.listener = null;
		this.status = Status.UNKNOWN;
		this.dirPath = dirPath;
		this.id = id;
		this.fileName = fileName;
	}

	public Job getJob() {
		Job job = this.job;
		// Behaves like a Kotlin lateinit read: asking for the job before one is assigned throws
		// UninitializedPropertyAccessException.
		if (job == null) {
			Intrinsics.throwUninitializedPropertyAccessException("job");
			throw null;
		}

		return job;
	}

	public Status getStatus() {
		return status;
	}

	public long getDownloadedBytes() {
		return this.downloadedBytes;
	}

	public void reset() {
		// Returns the progress fields to their starting state; url, id, listener and job are kept
		// unchanged.
		this.totalBytes = 0L;
		this.downloadedBytes = 0L;
		this.status = Status.UNKNOWN;
	}
}
