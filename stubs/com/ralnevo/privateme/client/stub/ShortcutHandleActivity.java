// Stand-in for the private space engine's shortcut activity, which starts an app of the space
// from a launcher shortcut. The engine cannot run here, so it starts nothing and closes.
package com.ralnevo.privateme.client.stub;

import android.app.Activity;
import android.os.Bundle;

public class ShortcutHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
