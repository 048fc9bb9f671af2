package app.download;

/**
 * Told the bytes written so far and the total, as a ProgressRequestBody is sent.
 */
public interface ProgressListener {
    void onProgress(long written, long total);
}
