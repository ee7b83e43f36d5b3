// Stand-in for the private space engine's WindowPatch, a patch of a system service in an app's process.
// The engine cannot run here, so it hooks nothing.
package com.ralnevo.privateme.client.hook.patchs.window;

import com.ralnevo.privateme.client.patch.HookPatch;

public final class WindowPatch extends HookPatch {
}
