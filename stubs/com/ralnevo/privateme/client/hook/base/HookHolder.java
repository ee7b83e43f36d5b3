// Stand-in for the private space engine's hook holder: a patch that holds a hooked interface.
// The engine cannot run here.
package com.ralnevo.privateme.client.hook.base;

import com.ralnevo.privateme.client.patch.HookInterface;

public interface HookHolder {

    HookInterface getHook();
}
