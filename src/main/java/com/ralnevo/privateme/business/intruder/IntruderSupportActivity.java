package com.ralnevo.privateme.business.intruder;

import android.app.Activity;
import android.os.Bundle;

import com.ralnevo.privateme.business.TaskRunner;

/**
 * A see-through stop on the way to the caught-intruder screen: it opens IntrCatchedActivity and
 * closes itself.
 */
public final class IntruderSupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The start is posted so it runs after onCreate has returned.
        TaskRunner.getMainHandler().post(new SupportStartCatchedRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the next screen covers it, this step is closed so it never stays in the back stack.
        finish();
    }
}
