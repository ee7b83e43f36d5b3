/*
 * Runnable that hides the given SelectEngineView with GONE when run, so it also stops taking
 * layout space.
 */
package com.ralnevo.privateme.browser.ui;

import android.view.View;

final class HideViewRunnable
    implements Runnable
{

    final SelectEngineView view;

    HideViewRunnable(SelectEngineView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        view.setVisibility(View.GONE);
    }
}
