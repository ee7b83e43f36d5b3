// Stand-in for the private space engine's ActivityStackPatch, the one patch of an app's activity
// stack. The engine cannot run here, so it hooks nothing.
package com.ralnevo.privateme.client.hook.patchs.am;

import com.ralnevo.privateme.client.patch.HookPatch;

public final class ActivityStackPatch extends HookPatch {

    private static final ActivityStackPatch instance = new ActivityStackPatch();

    public static ActivityStackPatch getInstance() {
        return instance;
    }

    private ActivityStackPatch() {
    }
}
