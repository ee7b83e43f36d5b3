/*
 * Subclasses SDKBaseActivity without adding any fields or behavior.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.sdk.SDKBaseActivity;

public class BaseLockActivity extends SDKBaseActivity {

    public BaseLockActivity() {
    }

}
