// Stand-in for the private space engine's hook patch: the base of the patches that replace a
// system service in an app's process. The engine cannot run here, so a patch hooks nothing.
package com.ralnevo.privateme.client.patch;

public abstract class HookPatch {

    /**
     * Puts the patch in place; a stand-in patch has nothing to put.
     */
    public void inject() throws Throwable {
    }

    /**
     * Whether the patch was undone and has to be put in place again.
     */
    public boolean needsReinject() {
        return false;
    }
}
