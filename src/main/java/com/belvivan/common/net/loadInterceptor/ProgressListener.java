/*
 * Callback reporting bytes read, total content length and completion.
 */
package com.belvivan.common.net.loadInterceptor;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
