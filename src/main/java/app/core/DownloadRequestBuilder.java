package app.core;

import java.io.File;

/**
 * Builds a download request for url into dirPath/fileName. The id is derived from the three, so the
 * same download always gets the same id.
 */
public final class DownloadRequestBuilder {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        int id = (url + File.separator + dirPath + File.separator + fileName).hashCode();
        return new DownloadRequest(id, url, dirPath, fileName);
    }
}
