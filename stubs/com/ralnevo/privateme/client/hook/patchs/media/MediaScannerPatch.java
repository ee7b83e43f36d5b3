// Stand-in for the private space engine's MediaScannerPatch, a patch of a system service in an app's process.
// The engine cannot run here, so it hooks nothing.
package com.ralnevo.privateme.client.hook.patchs.media;

import com.ralnevo.privateme.client.patch.HookPatch;

public final class MediaScannerPatch extends HookPatch {
}
