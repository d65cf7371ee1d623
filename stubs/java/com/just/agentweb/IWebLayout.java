/*
 * STAND-IN (stubs/): a small working replacement for AgentWeb 4.x (com.just.agentweb), which no
 * registry serves: a plain android.webkit.WebView wrapper. Written from the app's calls; only the
 * members the app uses.
 */
package com.just.agentweb;

/** A custom layout for the WebView; AgentWeb here always uses its own FrameLayout. */
public interface IWebLayout {
}
