package app.download;

import java.io.IOException;

import okhttp3.Response;

/**
 * What FileDownloadCallback hands a download's outcome to.
 */
public interface NetworkCallback {
    void onFailure(IOException exception);

    void onResponse(Response response);
}
