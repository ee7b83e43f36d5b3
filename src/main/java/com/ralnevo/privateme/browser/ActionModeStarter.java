package com.ralnevo.privateme.browser;

import android.view.ActionMode;

/**
 * Hook that lets a view swap in a different callback when it starts an action mode.
 */
public interface ActionModeStarter {
    /**
     * use to do something before or after actionmode state change
     *
     * @param callback callback
     * @return action mode
     */
    ActionMode startActionMode(ActionMode.Callback callback);
}
