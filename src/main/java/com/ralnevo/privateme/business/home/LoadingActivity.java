package com.ralnevo.privateme.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.web.BrowserLauncher;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Screen shown while an app of the space that is not running yet is started: it shows the app's
 * icon, name and the loading tips, starts the app off the UI thread (LaunchTask) and finishes
 * itself once the launch has been handed on.
 */
public class LoadingActivity extends BaseActivity {

    static final String TAG = LoadingActivity.class.getSimpleName();

    static final String KEY_MODEL = "KEY_MODEL";
    static final String KEY_USER_ID = "KEY_USER_ID";
    static final String KEY_TIPS1 = "KEY_TIPS1";
    static final String KEY_TIPS2 = "KEY_TIPS2";
    static final String KEY_MODE = "KEY_MODE";
    static final String KEY_MARKET = "KEY_MARKET";

    int userId;

    /**
     * Opens the loading screen for the app. mode is one of LoadingWindow.MODE_*; an app store
     * started this way gets the market tip once the screen finishes.
     */
    public static void launch(Context context, AppModel model, int userId, String tips1, String tips2, int mode) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_TIPS1, tips1);
        intent.putExtra(KEY_TIPS2, tips2);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_MARKET, "com.android.vending".equals(model.packageName));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the app's launch intent for the user; runs off the UI thread. A null intent asks the
     * space for the app's own launch intent. The outcome is broadcast through LaunchHelper.
     */
    public static void launchIntent(String packageName, Intent intent, int userId) {
        Logger.debug(TAG, "launchIntent, pkg: %s, userId: %d", packageName, userId);
        // Both are set before any early return, so this package is recorded even when the launch
        // fails.
        DataManager.getInstance().setLaunchAppPkg(packageName);
        LaunchHelper.getInstance().setPackageName(packageName);
        if (intent == null) {
            intent = AppInterface.getInstance().getLaunchIntent(packageName, userId);
        }
        if (intent == null) {
            LaunchHelper.getInstance().sendLaunchFail();
            return;
        }
        Intent finalIntent = BrowserLauncher.redirectFacebookIntent(packageName, intent);
        int result = ActivityLauncher.getInstance().startActivity(finalIntent, userId);
        // Only 0 counts as a success; any other value from startActivity is reported as a failure.
        if (result == 0) {
            LaunchHelper.getInstance().sendLaunchSuccess();
        } else {
            LaunchHelper.getInstance().sendLaunchFail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        Intent intent = getIntent();
        AppModel model = intent.getParcelableExtra(KEY_MODEL);
        // A missing user id falls back to user 0.
        userId = intent.getIntExtra(KEY_USER_ID, 0);
        // A missing model, or an app that has no setting in the space, closes the screen at once.
        AppSetting setting = model == null ? null : AppInterface.getInstance().getAppSetting(model.packageName);
        if (setting == null) {
            Logger.error(TAG, "onCreate, no app to launch.");
            finish();
            return;
        }

        ImageView icon = (ImageView) findViewById(R.id.loading_app_icon);
        TextView name = (TextView) findViewById(R.id.loading_app_name);
        TextView tips1 = (TextView) findViewById(R.id.loading_tips1_tv);
        TextView tips2 = (TextView) findViewById(R.id.loading_tips2_tv);
        icon.setImageDrawable(model.getIcon());
        name.setText(model.getLabel());
        String tipsA = intent.getStringExtra(KEY_TIPS1);
        String tipsB = intent.getStringExtra(KEY_TIPS2);
        // In create mode the app has just been made private, which the first line says instead.
        if (intent.getIntExtra(KEY_MODE, LoadingWindow.MODE_DEFAULT) == LoadingWindow.MODE_CREATE) {
            tipsA = getString(R.string.create_app_suc);
            tipsB = null;
        }
        tips1.setText(tipsA);
        tips2.setText(tipsB);
        // A null or empty second tip hides its line.
        tips2.setVisibility(TextUtils.isEmpty(tipsB) ? View.GONE : View.VISIBLE);

        // The launch intent is built from the setting's package name, not the model's.
        Intent launch = AppInterface.getInstance().getLaunchIntent(setting.packageName, userId);
        TaskRunner.runInBackground(new LaunchTask(this, setting, launch));
    }

    @Override
    protected boolean shouldCheckLock() {
        // The app's own start is not held up by the lock screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The launch is under way; back does not cancel it.
    }
}
