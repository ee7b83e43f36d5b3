/*
 * A menu panel fragment whose share and refresh entries are supplied and switched on or off by the
 * hosting code. History and downloads open their own activities, while share and refresh run the
 * MenuAction given through setShareAndRefreshCommand. The enabled flags can be set before or after
 * the view exists: they are stored in fields, and updateItems applies them once the views are
 * there. Every click, whichever item it hits, then posts a MenuDismissTask to the main handler.
 */
package com.ralnevo.privateme.browser.component;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;

/**
 * 更多菜单: a panel over the browser page with history, downloads, share and refresh. A tap outside the
 * panel closes it; choosing an item runs the item and then closes the menu.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Closes the menu (the activity pops it from the back stack).
     */
    public interface BackListener {
        void onBackRequested();
    }

    /**
     * A command of the menu that the activity supplies.
     */
    public abstract static class MenuAction {
        public abstract void onItemSelected();
    }

    BackListener backListener;
    private MenuAction shareAction;
    private MenuAction refreshAction;
    /**
     * Both entries are enabled until a setter says otherwise.
     */
    private boolean shareEnable = true;
    private boolean refreshEnable = true;
    private View shareView;
    private View refreshView;

    public void setOnMenuCloseListener(BackListener listener) {
        this.backListener = listener;
    }

    public void setShareAndRefreshCommand(MenuAction share, MenuAction refresh) {
        this.shareAction = share;
        this.refreshAction = refresh;
    }

    public void setShareEnable(boolean enable) {
        this.shareEnable = enable;
        updateItems();
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
        updateItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.br_fragment_menu, container, false);
        view.findViewById(R.id.bm_bg_view).setOnClickListener(new MenuClickListener(this));
        view.findViewById(R.id.bm_history_tv).setOnClickListener(this);
        view.findViewById(R.id.bm_download_tv).setOnClickListener(this);
        shareView = view.findViewById(R.id.bm_share_tv);
        refreshView = view.findViewById(R.id.bm_refresh_tv);
        shareView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        updateItems();
        return view;
    }

    private void updateItems() {
        // The views are null until onCreateView runs. A setter called earlier only stores the
        // flag, and onCreateView applies it.
        if (shareView != null) {
            shareView.setEnabled(shareEnable);
            // A disabled entry is dimmed to 30 percent opacity and, being disabled, receives no
            // clicks.
            shareView.setAlpha(shareEnable ? 1.0f : 0.3f);
        }
        if (refreshView != null) {
            refreshView.setEnabled(refreshEnable);
            refreshView.setAlpha(refreshEnable ? 1.0f : 0.3f);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bm_history_tv) {
            HistoryListActivity.start(view.getContext());
        } else if (id == R.id.bm_download_tv) {
            DownloadActivity.start(view.getContext());
        } else if (id == R.id.bm_share_tv) {
            // Without an action the tap does nothing but still closes the menu.
            if (shareAction != null) {
                shareAction.onItemSelected();
            }
        } else if (id == R.id.bm_refresh_tv) {
            if (refreshAction != null) {
                refreshAction.onItemSelected();
            }
        }
        // The menu closes once the item has run.
        TaskRunner.getMainHandler().post(new MenuDismissTask(this));
    }
}
