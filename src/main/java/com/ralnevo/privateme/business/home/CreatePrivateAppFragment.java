package com.ralnevo.privateme.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

/**
 * Covers the host screen with the create animation (CreatePrivateAppView) while the app is put
 * into the private space; the view's buttons remove it again.
 */
public class CreatePrivateAppFragment extends BaseFragment {

    private BaseActivity activity;
    /**
     * Both are -1 until init and are handed to the view when it is built. init must run before
     * attach, which uses activity.
     */
    private int createType = -1;
    private int useId = -1;
    private AppModel appModel;
    private CreatePrivateAppView createView;
    private CreatePrivateAppView.OnCreateAppClickListener clickListener;

    /**
     * createType 1 keeps the host open after the finish buttons; useId is one of the
     * CreatePrivateAppView *_ID values naming the screen that asked.
     */
    public final void init(BaseActivity activity, int createType, int useId) {
        this.activity = activity;
        this.createType = createType;
        this.useId = useId;
        setHostActivity(activity);
    }

    /**
     * Shows the create animation for the app inside the host's container view and starts the
     * install.
     */
    public final void attach(int containerId, AppModel appModel) {
        // Kept until onViewCreated. The view is built only when the transaction runs, and the
        // install starts there, not here.
        this.appModel = appModel;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, this);
        CursorUtils.commit(transaction);
    }

    /**
     * Works before or after the view exists: the listener is kept for onCreateView and is also
     * passed on at once if the view is already there.
     */
    public final void setOnCreateAppClick(CreatePrivateAppView.OnCreateAppClickListener listener) {
        this.clickListener = listener;
        if (createView != null) {
            createView.setOnCreateAppClick(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createView = (CreatePrivateAppView) inflater.inflate(R.layout.fg_create_private_app, container, false);
        createView.setCreatFragment(this);
        createView.setCreateType(createType);
        createView.setUseId(useId);
        if (clickListener != null) {
            createView.setOnCreateAppClick(clickListener);
        }
        return createView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createView.setCreateAppModel(appModel, null);
        // Runs only after setCreateAppModel, so the install sees the app model.
        createView.createAppHandler();
    }

    /**
     * Takes the create screen off the host.
     */
    public final void removeCreateLoading() {
        // Does nothing if the fragment was never added or was already removed, or if the host is
        // finishing.
        if (isAdded() && activity != null && !activity.isFinishing()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            CursorUtils.commit(transaction);
        }
    }
}
