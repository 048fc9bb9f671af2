/*
 * Plain holders for the CCT backend's settings, request and response. They only carry values
 * between CallbackDispatcher.postRequest and its caller.
 */
package app.dispatch;

import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

/** Names the parts of datatransport's CCT backend (package-private there) that CallbackDispatcher.postRequest uses; no behaviour. */
public class CctBackend {
    /**
     * Public and mutable; whoever builds a CctBackend sets these fields directly.
     */
    public int readTimeout;
    public DataEncoder encoderConfig;

    public static class BackendRequest {
        public URL url;
        public String apiKey;
        public Object batch;
    }

    /**
     * Immutable once built: code, redirect target and the delay before the next request.
     */
    public static class BackendResponse {
        public final int code;
        public final URL redirect;
        public final long nextRequestMillis;

        public BackendResponse(int code, URL redirect, long nextRequestMillis) {
            this.code = code;
            this.redirect = redirect;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
