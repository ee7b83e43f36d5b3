/*
 * Checks the calculator disguise. Set-up through the drawer and settings switches the launcher
 * entry to a calculator alias. Only the stored password followed by "=" takes the calculator into
 * the app, and a forgotten password is reset with a code mailed to the stored address. Theme apps
 * switch both the alias and the colours. The helpers press keys by mapping each character to a
 * button id, read the display, read the single launcher activity, and run the whole set-up flow.
 * The reset test runs a local HTTP server that decrypts AES/CBC request bodies into JSON.
 */
package com.ralnevo.privateme.business.hideaway;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static com.ralnevo.privateme.business.profile.LockTest.started;
import static com.ralnevo.privateme.business.profile.PreventUninstallTest.clickDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.business.hideaway.theme.CalcChangeThemeActivity;
import com.ralnevo.privateme.business.hideaway.theme.ThemeActivityHolder;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.home.JumpActivity;
import com.ralnevo.privateme.business.optimize.OptimizingActivity;
import com.ralnevo.privateme.business.profile.PreventUninstallTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CalculatorDisguiseTest {

    /**
     * KEYS and KEY_IDS are parallel: a character's index in KEYS picks the button id, so '.'
     * presses R.id.origin. A character missing from KEYS gives index -1 and an
     * ArrayIndexOutOfBoundsException.
     */
    private static final String KEYS = "0123456789+-*/=C.";
    private static final int[] KEY_IDS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.add, R.id.buttonminus,
            R.id.buttonTimes, R.id.buttonDivide, R.id.buttonEquals, R.id.buttonClear, R.id.origin};

    /** Presses the calculator keys, e.g. "C12+3=". */
    static void type(Activity calculator, String keys) {
        for (char key : keys.toCharArray()) {
            // For example 'C' is at index 15 in KEYS and presses R.id.buttonClear.
            calculator.findViewById(KEY_IDS[KEYS.indexOf(key)]).performClick();
        }
    }

    static String display(Activity calculator) {
        return ((TextView) calculator.findViewById(R.id.textView)).getText().toString();
    }

    /** The activity the launcher shows for the app. */
    static String launcherEntry() {
        // The query is limited to the app's own package. Asserting exactly one result checks that
        // only one launcher alias is enabled at a time.
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        assertEquals(1, entries.size());
        return entries.get(0).activityInfo.name;
    }

    /** From the drawer's "protect" dialog: turns the disguise on with the password and mail address. */
    static void setUpCalculator(String password, String mail) {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        clickDrawerRow(home, R.string.home_drawer_prot_pm);
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_pm_rt).performClick();
        PreventUninstallTest.slide(home);
        HideAwaySettingActivity settings = Robolectric.buildActivity(HideAwaySettingActivity.class,
                started(home, HideAwaySettingActivity.class)).setup().get();
        // Turning the switch on asks for confirmation. The positive button confirms, and idling
        // runs the work it posts.
        settings.findViewById(R.id.hideaway_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CalculatorSettingActivity setting = Robolectric.buildActivity(CalculatorSettingActivity.class,
                started(settings, CalculatorSettingActivity.class)).setup().get();
        // Each password is typed and confirmed with "=": "2580" becomes "2580=2580=".
        type(setting, password + "=" + password + "=");
        ((EditText) setting.findViewById(R.id.mail_et)).setText(mail);
        setting.findViewById(R.id.finish_bt).performClick();
        // A finishing activity shows the set-up was accepted.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void theSetUpPutsTheCalculatorInTheLauncherAndOnlyThePasswordOpensTheApp() {
        assertEquals("com.ralnevo.privateme.business.hideaway.Main-default", launcherEntry());
        setUpCalculator("2580", "me@mail.example");
        assertEquals("com.ralnevo.privateme.business.hideaway.Main-caculator", launcherEntry());

        Activity calculator = Robolectric.buildActivity(PrivateMeCalculatorActivity.class).setup().get();
        type(calculator, "5+3=");
        // Sums are shown as doubles ("8.0"). A bare number with "=" is echoed ("9999"), and a
        // wrong password such as 1234 keeps the calculator open.
        assertEquals("8.0", display(calculator));
        type(calculator, "C9999=");
        assertEquals("9999", display(calculator));
        type(calculator, "C1234=");
        assertFalse(calculator.isFinishing());

        // The stored password closes the calculator, and started checks that it opened
        // OptimizingActivity.
        type(calculator, "C2580=");
        assertTrue(calculator.isFinishing());
        started(calculator, OptimizingActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeMailedToTheStoredAddress() throws Exception {
        setUpCalculator("2580", "me@mail.example");
        // the reset mail server (its name resolves to this machine in test runs, src/test/resources/hosts)
        final List<JSONObject> mails = new CopyOnWriteArrayList<>();
        // The server takes requests the app sends to the reset host, so the test can read the mail
        // the app asks for.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/common/rp/v1", exchange -> {
            try {
                // The body is decrypted with a fixed key and IV, which must equal the ones the app
                // encrypts with for the JSON to parse.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"),
                        new IvParameterSpec("YOUR_AES_IV_16B_".getBytes()));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the whole body in 4096-byte chunks until read stops returning bytes.
                for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The handler runs on the server's thread while the test polls the list, which is
                // why it is a CopyOnWriteArrayList.
                mails.add(new JSONObject(new String(cipher.doFinal(body.toByteArray()), StandardCharsets.UTF_8)));
                exchange.sendResponseHeaders(200, -1);
            } catch (Exception e) {
                // A body that fails to decrypt or parse gets a 400 and adds nothing, so the wait
                // below would not end.
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        server.start();
        Activity calculator = Robolectric.buildActivity(PrivateMeCalculatorActivity.class).setup().get();
        try {
            // The assertions below show this key sequence requests a reset mail while leaving the
            // calculator open.
            type(calculator, "=1234=");
            idleUntil(() -> !mails.isEmpty());
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            server.stop(0);
        }
        assertEquals("me@mail.example", mails.get(0).getString("sendto"));
        assertFalse(calculator.isFinishing());

        // Typing the mailed code after a clear opens CalculatorSettingActivity, where a new
        // password is set.
        type(calculator, "C" + mails.get(0).getString("code"));
        CalculatorSettingActivity reset = Robolectric.buildActivity(CalculatorSettingActivity.class,
                started(calculator, CalculatorSettingActivity.class)).setup().get();
        type(reset, "1470=1470=");
        assertTrue(reset.isFinishing());

        // A fresh calculator no longer opens with the old password, only with the new one.
        Activity again = Robolectric.buildActivity(PrivateMeCalculatorActivity.class).setup().get();
        type(again, "2580=");
        assertFalse(again.isFinishing());
        type(again, "C1470=");
        assertTrue(again.isFinishing());
    }

    @Test
    public void aThemeChoiceSwitchesTheLauncherEntryAndTheCalculatorsColours() {
        PackageInfo blueTheme = new PackageInfo();
        blueTheme.packageName = "com.ralnevo.calctheme.blue";
        // Installing the theme's package makes it appear in the theme grid, first of the shown
        // themes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blueTheme);
        setUpCalculator("2580", "me@mail.example");

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        clickDrawerRow(home, R.string.calc_change_theme);
        CalcChangeThemeActivity themes = Robolectric.buildActivity(CalcChangeThemeActivity.class,
                started(home, CalcChangeThemeActivity.class)).setup().get();
        GridView grid = themes.findViewById(R.id.calc_theme_gv);
        assertEquals(themes.getString(R.string.calc_theme_blue),
                ((TextView) grid.getChildAt(0).findViewById(R.id.calc_theme_name)).getText().toString());
        // Choosing the first cell applies the blue theme, which the launcher shows as the blue
        // calculator alias.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("com.ralnevo.privateme.business.hideaway.Main-caculator-blue", launcherEntry());

        Activity calculator = Robolectric.buildActivity(ThemeActivityHolder.BlueThemeActivity.class).setup().get();
        TextView seven = calculator.findViewById(R.id.button7);
        TextView plus = calculator.findViewById(R.id.add);
        // In the blue activity, number keys and operator keys have separate background colours,
        // and key text and display text each take their blue colour.
        assertEquals(calculator.getResources().getColor(R.color.calc_text_color_blue), seven.getCurrentTextColor());
        assertEquals(((ColorDrawable) calculator.getResources().getDrawable(R.drawable.calc_item_num_bg_blue)).getColor(),
                ((ColorDrawable) seven.getBackground()).getColor());
        assertEquals(((ColorDrawable) calculator.getResources().getDrawable(R.drawable.calc_item_opera_bg_blue)).getColor(),
                ((ColorDrawable) plus.getBackground()).getColor());
        assertEquals(calculator.getResources().getColor(R.color.calc_input_text_color_blue),
                ((TextView) calculator.findViewById(R.id.textView)).getCurrentTextColor());
    }

    @Test
    public void aChosenThemeWhoseAppIsGoneLeavesThePlainCalculatorInTheLauncher() {
        // A stored theme package that is not installed is passed over, so set-up enables the plain
        // calculator alias.
        DataManager.getInstance().putString("theme_pkg", "com.ralnevo.calctheme.blue");
        setUpCalculator("2580", "me@mail.example");
        assertEquals("com.ralnevo.privateme.business.hideaway.Main-caculator", launcherEntry());
    }

    @Test
    public void aThemeAppsLinkOpensTheThemeScreenWithItsPackage() {
        setUpCalculator("2580", "me@mail.example");
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("jumpto://privacyhider/calctheme?from_pkg=com.ralnevo.calctheme.green"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(JumpActivity.class.getName(), target.activityInfo.name);

        Activity jump = Robolectric.buildActivity(JumpActivity.class, link).setup().get();
        Intent themes = started(jump, CalcChangeThemeActivity.class);
        assertEquals("com.ralnevo.calctheme.green", themes.getStringExtra("from_pkg"));
    }
}
