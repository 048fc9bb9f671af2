/*
 * Wraps a FormBody so that every chunk okhttp writes updates a running byte count. The content
 * type and length are passed straight through from the wrapped body. writeTo routes the form
 * through a counting sink and reports (written, total) to the listener after each write.
 */
package app.download;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A form body that tells its listener how many bytes have been written as it is sent.
 */
public class ProgressRequestBody extends RequestBody {
    public final FormBody body;
    public final ProgressListener listener;

    public ProgressRequestBody(FormBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Total comes from the FormBody, which already knows its encoded length.
        long total = contentLength();
        // A new wrapper on each writeTo call means a retried request starts counting from zero
        // again.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are counted only after the real sink has accepted them.
                super.write(source, byteCount);
                written += byteCount;
                // Runs on whatever thread okhttp writes the body on, not necessarily the main
                // thread.
                listener.onProgress(written, total);
            }
        });
        body.writeTo(counting);
        // Okio.buffer keeps bytes in memory; without this flush the tail would never reach sink
        // and the final progress call would be missed.
        counting.flush();
    }
}
