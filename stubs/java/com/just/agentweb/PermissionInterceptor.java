/*
 * STAND-IN (stubs/): a small working replacement for AgentWeb 4.x (com.just.agentweb), which no
 * registry serves: a plain android.webkit.WebView wrapper. Written from the app's calls; only the
 * members the app uses.
 */
package com.just.agentweb;

/** Asked before a download; true stops it. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
