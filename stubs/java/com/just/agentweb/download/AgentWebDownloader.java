/*
 * STAND-IN (stubs/): a small working replacement for AgentWeb 4.x (com.just.agentweb), which no
 * registry serves: a plain android.webkit.WebView wrapper. Written from the app's calls; only the
 * members the app uses.
 */
package com.just.agentweb.download;

public interface AgentWebDownloader {

    /**
     * The options of one download. DownloadManager does the work here: it resumes broken
     * downloads and picks its own icon and timeouts, so only autoOpen and forceDownload take effect.
     */
    class Extra {
        boolean autoOpen;
        boolean forceDownload;

        public Extra setOpenBreakPointDownload(boolean openBreakPointDownload) {
            return this;
        }

        public Extra setIcon(int icon) {
            return this;
        }

        public Extra setConnectTimeOut(int connectTimeOut) {
            return this;
        }

        public Extra setBlockMaxTime(int blockMaxTime) {
            return this;
        }

        public Extra setDownloadTimeOut(long downloadTimeOut) {
            return this;
        }

        public Extra setParallelDownload(boolean parallelDownload) {
            return this;
        }

        public Extra setEnableIndicator(boolean enableIndicator) {
            return this;
        }

        /** Opens the file when it is done. */
        public Extra setAutoOpen(boolean autoOpen) {
            this.autoOpen = autoOpen;
            return this;
        }

        /** Downloads over metered and roaming networks too. */
        public Extra setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }
    }
}
