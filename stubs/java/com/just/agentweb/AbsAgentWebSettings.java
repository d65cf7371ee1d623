/*
 * STAND-IN (stubs/): a small working replacement for AgentWeb 4.x (com.just.agentweb), which no
 * registry serves: a plain android.webkit.WebView wrapper. Written from the app's calls; only the
 * members the app uses.
 */
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The default settings (JavaScript and DOM storage on, pages fit to width). AgentWeb calls
 * toSetting, then bindAgentWebSupport with itself, then setDownloader with its DownloadManager
 * listener; a subclass may override setDownloader to pass its own listener to super.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    public AbsAgentWebSettings() {
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return this;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
