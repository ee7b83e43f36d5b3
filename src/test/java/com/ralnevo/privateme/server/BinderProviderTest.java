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
        // No argument or extras are passed, so the method name "@" alone selects the call. The
        // reply bundle carries the fetcher binder under the key "_PM_|_binder_", which
        // BundleHelper reads out.
        Bundle bundle = context.getContentResolver().call(Uri.parse("content://com.ralnevo.privacy.binder"),
                "@", null, null);
        IBinder data = IServiceFetcher.Stub.asInterface(BundleHelper.getBinder(bundle, "_PM_|_binder_"))
                .getService("data");
        // assertSame needs the very same object, so an equal object or a copy would fail.
        assertSame(DataManagerService.get(), data);

        // the typed store writes into the service's files: the ad file apart from the default one
        DataManager.getInstance().putInt("admob", 7, DataManager.DATA_FILES.FILE_AD);
        DataManager.getInstance().putBoolean("key_lock_enabled", true);
        DataManagerService service = DataManagerService.get();
        // Values come back as strings and are looked up by the Java class name of their type. The
        // FILE_AD write is expected in the file "pref_ad", while the write with no file is read
        // back through the default getValue.
        assertEquals("7", service.getValueInFile("pref_ad", "admob", Integer.class.getName()));
        assertEquals("true", service.getValue("key_lock_enabled", Boolean.class.getName()));
        assertEquals(7, DataManager.getInstance().getInt("admob", DataManager.DATA_FILES.FILE_AD));
        // Reading the same key without a file is expected to give 0, because "admob" was only ever
        // written to the ad file.
        assertEquals(0, DataManager.getInstance().getInt("admob"));
    }
}
