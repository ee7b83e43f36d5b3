// Stand-in for the private space engine's NetworkPolicyPatch, a patch of a system service in an app's process.
// The engine cannot run here, so it hooks nothing.
package com.ralnevo.privateme.client.hook.patchs;

import com.ralnevo.privateme.client.patch.HookPatch;

public final class NetworkPolicyPatch extends HookPatch {
}
