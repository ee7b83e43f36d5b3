/*
 * Shows a web page in a WebView under a toolbar title, with the page and title passed through
 * start as intent extras. onCreate loads the page, and the three overrides hand
 * BaseBrowserActivity the web view, progress bar and error view from this layout.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.business.web.BaseBrowserActivity;

/**
 * 隐私条例页面
 */
public class PrivateProtocolActivity extends BaseBrowserActivity {
    public static String extraPath = "EXTRA_PATH";
    public static String extraTitle = "EXTRA_TITLE";
    private CommonToolbar toolbar;
    private String path;
    private String title;

    public static void start(Context context, String path, String title) {
        Intent intent = new Intent(context, PrivateProtocolActivity.class);
        // path and title must be non-null because isEmpty is called on them; an empty string adds
        // no extra, so onCreate then reads null.
        if (!path.isEmpty()) {
            intent.putExtra(extraPath, path);
        }
        if (!title.isEmpty()) {
            intent.putExtra(extraTitle, title);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_protocol);
        toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        Intent intent = getIntent();
        path = intent.getStringExtra(extraPath);
        title = intent.getStringExtra(extraTitle);
        toolbar.setNavigationTitle(title);
        // No page is loaded when no path extra arrived, while the title is set even when it is
        // null.
        if (path != null) {
            getWebView().loadUrl(path);
        }
    }

    @Override
    protected final WebView getWebView() {
        // Looked up by id on each call rather than cached.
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
