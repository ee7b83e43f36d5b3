// Stand-in for the private space engine's hook interface: the hooked binder interface a patch
// holds. The engine cannot run here.
package com.ralnevo.privateme.client.patch;

public interface HookInterface {
}
