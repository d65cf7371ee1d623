/*
 * STAND-IN (stubs/): stands in for the WeChat and QQ share SDKs, which cannot be had here. It takes
 * each share and answers as a user who backs out of the share screen (cancelled). Only a test's own
 * call to shareNext() makes the next share go through.
 */
package com.belvivan.stubs.share;

public final class ShareStandIn {
    private static volatile boolean shareNext;
    private static volatile String lastShare;

    private ShareStandIn() {
    }

    /** For tests only: the next share taken goes through. */
    public static void shareNext() {
        shareNext = true;
    }

    /** The last share taken: "platform|title|content|targetUrl|thumbUrl". */
    public static String lastShare() {
        return lastShare;
    }

    /** Shares a link on a platform; true when shared, false when the user cancelled. */
    public static synchronized boolean share(int platform, String title, String content, String targetUrl, String thumbUrl) {
        lastShare = platform + "|" + title + "|" + content + "|" + targetUrl + "|" + thumbUrl;
        boolean shared = shareNext;
        shareNext = false;
        return shared;
    }
}
