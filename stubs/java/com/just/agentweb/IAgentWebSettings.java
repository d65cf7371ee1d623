/*
 * STAND-IN (stubs/): a small working replacement for AgentWeb 4.x (com.just.agentweb), which no
 * registry serves: a plain android.webkit.WebView wrapper. Written from the app's calls; only the
 * members the app uses.
 */
package com.just.agentweb;

import android.webkit.WebView;

/** Sets up a WebView's settings when AgentWeb creates it. */
public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
