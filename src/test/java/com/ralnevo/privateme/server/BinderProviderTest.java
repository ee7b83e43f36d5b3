package com.ralnevo.privateme.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.compat.BundleHelper;
import com.ralnevo.privateme.service.interfaces.IServiceFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderProviderTest {

    @Test
    public void theSettingsStoreIsServedThroughBinderProviderFromTheAppsStart() throws Exception {
        Context context = PrivateApp.getContext();
        Bundle bundle = context.getContentResolver().call(Uri.parse("content://com.ralnevo.privacy.binder"),
                "@", null, null);
        IBinder data = IServiceFetcher.Stub.asInterface(BundleHelper.getBinder(bundle, "_PM_|_binder_"))
                .getService("data");
        assertSame(DataManagerService.get(), data);

        DataManager.getInstance().putInt("admob", 7, DataManager.DATA_FILES.FILE_AD);
        DataManager.getInstance().putBoolean("key_lock_enabled", true);
        assertEquals(7, context.getSharedPreferences("pref_ad", Context.MODE_PRIVATE).getInt("admob", 0));
        assertEquals(true, context.getSharedPreferences(DataManagerService.PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("key_lock_enabled", false));
        assertEquals(7, DataManager.getInstance().getInt("admob", DataManager.DATA_FILES.FILE_AD));
        assertEquals(0, DataManager.getInstance().getInt("admob"));
    }
}
