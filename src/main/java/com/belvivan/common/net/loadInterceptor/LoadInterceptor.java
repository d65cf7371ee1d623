/*
 * Reports download progress for OkHttp calls. intercept lets the call proceed, then swaps the
 * response body for a ProgressBody that passes through the content type and length but wraps the
 * source. Each read through that source adds its byte count to a running total. It then calls the
 * listener with the total, the declared length and whether the end was reached.
 */
package com.belvivan.common.net.loadInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each response body so that reading it reports the progress to the listener.
 */
public class LoadInterceptor implements Interceptor {

    private final ProgressListener listener;

    public LoadInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // With no body there is nothing to count, so the response passes through unchanged.
        if (response.body() == null) return response;
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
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
        public BufferedSource source() {
            // The counting source is made once and cached, so repeated source() calls share one
            // running total instead of starting a new one at zero.
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // read returns -1 at the end of the stream, and counting that as 0 keeps the
                    // total from dropping by one. For example, reads of 600, 400 and then -1 leave
                    // the total at 1000.
                    total += read != -1 ? read : 0;
                    // contentLength can be -1 when the length is unknown. The third argument is
                    // true only on the read that reaches the end.
                    if (listener != null) listener.update(total, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
