package com.ralnevo.privateme.sdk;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralnevo.privateme.business.HideAwayChecker;

/**
 * Base of every screen of the app. Hands the result of a permission request to the screen when
 * it listens for refused permissions.
 */
public class SDKBaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The super call comes first so that fragments and the default handling see the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only screens that implement the callback are told. Other screens get just the default
        // handling.
        if (this instanceof HideAwayChecker.PermissionCallback) {
            HideAwayChecker.onRequestPermissionsResult(requestCode, permissions, grantResults,
                    (HideAwayChecker.PermissionCallback) this);
        }
    }
}
