package com.ralnevo.privateme.browser.ui;

import android.view.View;

final class HideViewRunnable
    implements Runnable
{

    final SelectEngineView view;

    HideViewRunnable(SelectEngineView selectengineview)
    {
        view = selectengineview;
    }

    @Override
    public final void run()
    {
        view.setVisibility(View.GONE);
    }
}
