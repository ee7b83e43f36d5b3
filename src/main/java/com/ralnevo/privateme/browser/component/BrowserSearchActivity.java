/*
 * Opens a search screen that only hosts a SearchFragment, optionally seeded with a URL through the
 * "search_url" extra. startSearch is the entry point for building and launching it.
 */
package com.ralnevo.privateme.browser.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

public class BrowserSearchActivity extends BaseActivity {
    public static void startSearch(Context context, String url) {
        Intent intent = new Intent(context, BrowserSearchActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An empty URL is not put in the intent, so the fragment then receives null.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("search_url", url);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_search);

        Intent intent = getIntent();
        String url = intent.getStringExtra("search_url");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.search_root, SearchFragment.getSearchFragment(url));
        CursorUtils.commit(ft);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the exit transition animation when this screen is left.
        overridePendingTransition(0, 0);
    }
}
