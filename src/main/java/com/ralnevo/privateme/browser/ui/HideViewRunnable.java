package com.ralnevo.privateme.browser.ui;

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
        // 8 is View.GONE, so the view is hidden and takes no layout space.
        view.setVisibility(8);
    }
}
