package app.download;

/**
 * Told the bytes written so far and the total, as an ApiRequest body is sent.
 */
public interface DownloadProgressListener {
    void onProgress(long written, long total);
}
