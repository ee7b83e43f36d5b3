/*
 * Checks that cover settings chosen for a space app are stored and restored. A hidden device app
 * is installed, and its notifications are switched to the cover through the row's popup and a
 * confirm dialog. That marks the package as pretend in PackageVisibility and opens
 * CoverSettingActivity, where an icon and the message option are picked and confirmed. A fresh
 * CoverSettingActivity must then show the saved message, the ticked message check and the chosen
 * icon marked in its grid.
 */
package com.ralnevo.privateme.business.settings.notification;

import static com.ralnevo.privateme.business.home.SpaceHomeTest.deviceApp;
import static com.ralnevo.privateme.business.home.SpaceHomeTest.nextStarted;
import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.PackageVisibility;
import com.ralnevo.privateme.server.pm.TAppManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CoverTest {

    /** The icon's cell in the open icon grid, or null while the grid does not show it. */
    private static View coverIcon(CoverSettingActivity screen, String iconName) {
        RecyclerView grid = screen.findViewById(R.id.cover_sel_icon_list);
        // A missing grid counts the same as a missing cell, so callers can poll before the chooser
        // is open. Cells are matched on their CoverItem tag's iconName.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            if (tag instanceof CoverSettingActivity.CoverItem && iconName.equals(((CoverSettingActivity.CoverItem) tag).iconName)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static int shown(CoverSettingActivity screen, int imageId) {
        // Reads the resource id that Robolectric's drawable shadow records, so a check mark is
        // compared by resource rather than by pixels.
        return shadowOf(((ImageView) screen.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aCoverIconAndMessageChosenForAnAppAreStoredAndShownSelectedOnReopening() throws Exception {
        File apk = deviceApp("com.example.notes");
        AppInterface.getInstance().installApp(apk.getPath(), TAppManagerService.FLAG_HIDE);
        NotificationSettingActivity notifications = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        final RecyclerView apps = notifications.findViewById(R.id.notification_mgr_rv);
        idleUntil(() -> apps.getChildCount() > 0);

        // The app's notifications go behind the cover; the first time, the cover's settings open.
        apps.getChildAt(0).findViewById(R.id.noti_display_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.noti_pop_cover).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The package must count as pretend as soon as the dialog is confirmed, before the cover
        // screen is set up.
        assertTrue(PackageVisibility.getInstance().isPretendApp("com.example.notes", 0));
        final CoverSettingActivity cover = Robolectric.buildActivity(CoverSettingActivity.class,
                nextStarted(CoverSettingActivity.class.getName())).setup().get();

        cover.findViewById(R.id.cover_setting_icon_layout).performClick();
        // The chooser's icons load after the icon layout is clicked, so the square icon's cell is
        // awaited before it is clicked.
        idleUntil(() -> coverIcon(cover, "cover_square.png") != null);
        coverIcon(cover, "cover_square.png").performClick();
        cover.findViewById(R.id.cover_setting_msg_check_layout).performClick();
        // Confirming stores both choices and must finish the screen.
        cover.findViewById(R.id.cover_setting_confirm).performClick();
        assertTrue(cover.isFinishing());

        // Built without an intent, so the restored state cannot come from the first screen's
        // extras.
        final CoverSettingActivity again = Robolectric.buildActivity(CoverSettingActivity.class).setup().get();
        assertEquals(again.getString(R.string.cover_message_sys_done),
                ((EditText) again.findViewById(R.id.cover_setting_msg_self)).getText().toString());
        assertEquals(R.mipmap.ic_cover_sel_select, shown(again, R.id.cover_setting_check_sel));
        again.findViewById(R.id.cover_setting_icon_layout).performClick();
        idleUntil(() -> coverIcon(again, "cover_square.png") != null);
        // Only the chosen square icon shows its selected mark; the unpicked circle must have it
        // GONE.
        assertEquals(View.VISIBLE, coverIcon(again, "cover_square.png").findViewById(R.id.cover_sel_status).getVisibility());
        assertEquals(View.GONE, coverIcon(again, "cover_circle.png").findViewById(R.id.cover_sel_status).getVisibility());
    }
}
