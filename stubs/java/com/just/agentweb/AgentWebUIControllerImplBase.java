/*
 * STAND-IN (stubs/): a small working replacement for AgentWeb 4.x (com.just.agentweb), which no
 * registry serves: a plain android.webkit.WebView wrapper. Written from the app's calls; only the
 * members the app uses.
 */
package com.just.agentweb;

/** The UI controller type a page may return; AgentWeb here shows its own progress and error views. */
public class AgentWebUIControllerImplBase {
}
