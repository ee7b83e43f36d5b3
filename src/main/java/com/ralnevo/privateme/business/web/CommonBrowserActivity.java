/*
 * start packs the title and address into the intent. onCreate reads them back, shows the title in
 * the toolbar's navigation part in place of the centred title, and loads the page. setContentView
 * runs first, since the base class sets up the web view there and the getters look up views of
 * that layout.
 */
package com.ralnevo.privateme.business.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.view.CommonToolbar;

/**
 * Shows the page at the "key_url" extra under the title in "key_title" (help, the maker's site).
 */
public class CommonBrowserActivity extends BaseBrowserActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonBrowserActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_protocol);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(getIntent().getStringExtra("key_title"));
        String url = getIntent().getStringExtra("key_url");
        // Without an address the screen opens with the toolbar and a blank web view.
        if (url != null) {
            getWebView().loadUrl(url);
        }
    }

    @Override
    protected final WebView getWebView() {
        return (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected final ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.mc_progress);
    }

    @Override
    protected final View getErrorView() {
        return findViewById(R.id.mc_error_ll);
    }
}
