package com.ralnevo.privateme.business.display;

import android.content.Context;
import android.widget.Toast;

import com.ralnevo.privateme.R;

/**
 * Posted shortly after a store app has been opened inside PrivateMe: tells the user that apps
 * installed from it stay private.
 */
final class MarketToastTask implements Runnable {

    private final Context context;

    MarketToastTask(Context context) {
        // Holds the application context so a delayed post never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        // A Toast needs a looper thread, so the task must be posted to the main handler.
        Toast.makeText(context, R.string.market_install_tip, Toast.LENGTH_LONG).show();
    }
}
