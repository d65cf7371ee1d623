/*
 * STAND-IN (stubs/): a small working replacement for AgentWeb 4.x (com.just.agentweb), which no
 * registry serves: a plain android.webkit.WebView wrapper. Written from the app's calls; only the
 * members the app uses.
 */
package com.just.agentweb.download;

public interface DownloadListener {
    /** true: the app handles this download itself; false: AgentWeb downloads it. */
    boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength,
                    AgentWebDownloader.Extra extra);

    /** The end of a download: the file path, or null with the error. true: the app handled it. */
    boolean onResult(String path, String url, Throwable e);
}
