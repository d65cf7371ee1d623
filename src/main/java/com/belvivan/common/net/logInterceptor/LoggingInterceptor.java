/*
 * Writes one log entry for the request before the call proceeds and, at HEADERS or above, one
 * entry for the response after it. The call is timed between the two. All settings are fixed when
 * the Builder builds the interceptor, and both entries pass through mask before printing.
 */
package com.belvivan.common.net.logInterceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call through android.util.Log at the chosen priority, under the request and response
 * tags: BASIC the request's method and URL, HEADERS also the headers and the response status,
 * BODY also the bodies. Nothing is logged unless loggable is set.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * A cap of 65536 bytes. Request bodies above it are logged only by their size, and at most
     * this many response bytes are peeked.
     */
    private static final long MAX_BODY = 64 * 1024;

    private final boolean loggable;
    private final Level level;
    private final int priority;
    private final String requestTag;
    private final String responseTag;

    private LoggingInterceptor(Builder builder) {
        loggable = builder.loggable;
        level = builder.level;
        priority = builder.priority;
        requestTag = builder.requestTag;
        responseTag = builder.responseTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // When logging is off, the request goes straight down the chain and no text is built.
        if (!loggable || level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder req = new StringBuilder(request.method()).append(' ').append(request.url());
        // The level checks rely on the enum order, with HEADERS declared after BASIC and before
        // BODY.
        if (level.compareTo(Level.HEADERS) >= 0 && request.headers().size() > 0) {
            req.append('\n').append(request.headers());
        }
        if (level == Level.BODY && request.body() != null) {
            req.append('\n').append(bodyOf(request.body()));
        }
        // The request is logged before proceeding, so it shows even if the call then throws.
        Log.println(priority, requestTag, mask(req));

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // At BASIC only the request line is logged, and the response is returned unread.
        if (level.compareTo(Level.HEADERS) < 0) {
            return response;
        }
        // Nanoseconds become milliseconds by integer division. For example, 2,500,000 ns gives 2
        // ms.
        long ms = (System.nanoTime() - start) / 1000000;
        StringBuilder res = new StringBuilder().append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(ms).append("ms)");
        if (response.headers().size() > 0) {
            res.append('\n').append(response.headers());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies up to MAX_BODY bytes without consuming the body, so the caller can
            // still read the whole response afterwards.
            res.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        Log.println(priority, responseTag, mask(res));
        return response;
    }

    /**
     * Token values are written as *** in the log, as TokenInterceptor does.
     */
    private static String mask(CharSequence text) {
        // Replaces each token value up to the next & or whitespace. For example, ?token=abc&x=1
        // becomes ?token=***&x=1.
        return text.toString().replaceAll("token=[^&\\s]*", "token=***");
    }

    private static String bodyOf(RequestBody body) throws IOException {
        MediaType type = body.contentType();
        long length = body.contentLength();
        // Multipart bodies and bodies longer than MAX_BODY are shown only by their length. A
        // length of -1 (unknown) is not above the cap, so such a body is copied and shown.
        if ((type != null && "multipart".equals(type.type())) || length > MAX_BODY) {
            return "(" + length + "-byte body)";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // The copied bytes are decoded as UTF-8, whatever charset the content type names.
        return buffer.readString(StandardCharsets.UTF_8);
    }

    public static class Builder {

        private boolean loggable;
        /**
         * Unless changed, the level is BASIC, the priority Log.INFO and the tags Request and
         * Response. loggable stays false until set, so a build with no settings logs nothing.
         */
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * The android.util.Log priority, e.g. 4 (Log.INFO).
         */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
