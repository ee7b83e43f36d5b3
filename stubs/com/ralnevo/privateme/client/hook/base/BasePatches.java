// Stand-in for the private space engine's base patches (the hooks every process gets). The
// engine cannot run here, so it hooks nothing.
package com.ralnevo.privateme.client.hook.base;

import com.ralnevo.privateme.client.patch.HookPatch;

public final class BasePatches extends HookPatch {

    private static final BasePatches instance = new BasePatches();

    public static BasePatches getInstance() {
        return instance;
    }

    private BasePatches() {
    }
}
