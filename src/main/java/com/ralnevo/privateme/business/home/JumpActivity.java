/*
 * Routes a single deep link and then closes. Only URIs with scheme jumpto, host privacyhider and
 * path /calctheme open a screen: CalcChangeThemeActivity with the from_pkg query value when the
 * calculator lock is on, or the hide-away settings otherwise. Every other intent, including one
 * without data, simply finishes.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnevo.privateme.business.hideaway.HideAwaySettingActivity;
import com.ralnevo.privateme.business.hideaway.theme.CalcChangeThemeActivity;
import com.ralnevo.privateme.business.profile.SecurityProxy;

public class JumpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
        } else {
            String scheme = uri.getScheme();
            String authority = uri.getHost();
            String path = uri.getPath();
            if ("jumpto".equals(scheme)
                    && "privacyhider".equals(authority)
                    && !TextUtils.isEmpty(path)) {
                if (path.equals("/calctheme")) {
                    if (SecurityProxy.isCalculatorLockOn()) {
                        // A missing from_pkg parameter yields null, which is passed on as the
                        // extra unchanged.
                        String name = uri.getQueryParameter("from_pkg");
                        Intent goCalc = new Intent(this, CalcChangeThemeActivity.class);
                        goCalc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        goCalc.putExtra("from_pkg", name);
                        startActivity(goCalc);
                    } else {
                        HideAwaySettingActivity.start(this);
                    }
                }
                finish();
            } else {
                finish();
            }
        }


    }

    @Override
    protected final boolean shouldCheckLock() {
        return false;
    }
}
