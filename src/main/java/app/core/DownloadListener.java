package app.core;

/**
 * What a download reports (DownloadRequest.listener): the update dialog's UpdateDownloadListener,
 * reached on the main thread through DownloadCallbackForwarder. onCompleted gets the file name.
 */
public interface DownloadListener {
    void onStart();
    void onProgress(int progress);
    void onPause();
    void onCompleted(String path);
    void onError(String error);
}
