// Stand-in for the private space engine's WifiScannerPatch: the "wifiscanner" service binder it
// puts into the service cache of an app's process where the system has none. The engine cannot
// run here, so the binder answers nothing.
package com.ralnevo.privateme.client.hook.patchs;

import android.os.Binder;

public final class WifiScannerPatch extends Binder {
}
