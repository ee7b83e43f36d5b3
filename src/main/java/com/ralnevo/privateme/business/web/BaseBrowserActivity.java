/*
 * Hooks the web view up inside setContentView, so the subclass must call it with a layout holding
 * the views its three getters return, and do so before loading a page. Progress updates keep the
 * bar shown until they reach 100. Errors of the main frame show the error view, while failing
 * sub-resources such as images are ignored. Back goes through the web history first.
 */
package com.ralnevo.privateme.business.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnevo.privateme.business.home.BaseActivity;

/**
 * A screen that shows one web page: the subclass names its web view, progress bar and error view;
 * this class shows the load progress and the error view when the page fails to load.
 */
public abstract class BaseBrowserActivity extends BaseActivity {

    protected abstract WebView getWebView();

    protected abstract ProgressBar getProgressBar();

    protected abstract View getErrorView();

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be in place before getWebView can find its view.
        super.setContentView(layoutResID);
        WebView webView = getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressBar progressBar = getProgressBar();
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    getErrorView().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        WebView webView = getWebView();
        // The null check covers a layout with no web view; the screen then handles back as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
