/*
 * Drives the in-app browser's download and video-detection paths under Robolectric, with a real
 * HTTP server on a loopback port sending the bytes. The app starts DownloadService by intent, and
 * Robolectric only records such intents, so runServiceUntil does the system's job. It destroys the
 * service when a stop is requested, creates it on the first start request and passes it every
 * pending start command with a rising id. It then advances the main looper one second per round.
 * The controller lives in a field across calls, so later commands in the same test reach the same
 * service, and stopService destroys it after each test.
 */
package com.ralnevo.privateme.browser;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.framesUntil;
import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.component.BrowserDetailsActivity;
import com.ralnevo.privateme.browser.component.DownloadActivity;
import com.ralnevo.privateme.browser.detector.DetectorActivity;
import com.ralnevo.privateme.browser.detector.DetectorWebView;
import com.ralnevo.privateme.browser.detector.VideoDetector;
import com.ralnevo.privateme.browser.download.DownloadService;
import com.ralnevo.privateme.browser.explorer.TWebView;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The file of the tapped link is served by this test on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DownloadService> service;
    /**
     * Rises across every runServiceUntil call in one test and is not reset when the service is
     * recreated, so each command gets a new id, as the system's are.
     */
    private int startId;

    @After
    public void stopService() {
        // Null if no download service was started or the app already stopped it.
        if (service != null) {
            service.destroy();
        }
    }

    /** A loopback server that answers the path with the bytes, of the given content type. */
    private static HttpServer serve(String path, String contentType, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress(); a backlog of 0
        // takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is answered; any other path has no handler.
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", contentType);
            // A positive length sends a fixed Content-Length equal to the body, so the client
            // knows when the whole file has arrived.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void aTappedFileLinkIsDownloadedListedCompleteAndDeleted() throws Exception {
        // larger than the task's 64 KB blocks, so it is written in several
        final byte[] file = new byte[150000];
        for (int i = 0; i < file.length; i++) {
            // Position-dependent bytes instead of zeros, so a block written at the wrong offset or
            // twice changes the content compared below.
            file[i] = (byte) (i * 31 + i / 7);
        }
        HttpServer server = serve("/files/report.pdf", "application/pdf", file);
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        // the device's free space where downloads go
        ShadowStatFs.registerStats(BrowserStorageUtils.getDownloadDir(app), 100000, 100000, 100000);
        try {
            // setup() takes the screen through create, start and resume, and it opens the server's
            // root page.
            final BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                    new Intent().putExtra("key_url", site + "/")).setup().get();
            TWebView page = details.findViewById(R.id.brower_core);

            // a tap on the link: the page answers with a file, which the web view hands to its
            // download listener
            shadowOf(page).getDownloadListener().onDownloadStart(site + "/files/report.pdf",
                    page.getSettings().getUserAgentString(), "attachment; filename=\"report.pdf\"",
                    "application/pdf", file.length);
            // The download is expected under the name from the Content-Disposition header, in the
            // download folder.
            final File saved = new File(BrowserStorageUtils.getDownloadDir(app), "report.pdf");
            final String finished = app.getString(R.string.d_download_finish, "report.pdf");
            // The finish toast, formatted with the file name, is the sign that the service wrote
            // every byte; only then is the file compared.
            runServiceUntil(() -> finished.equals(ShadowToast.getTextOfLatestToast()));
            assertArrayEquals(file, Files.readAllBytes(saved.toPath()));

            // menu → downloads
            details.findViewById(R.id.bbt_menu_iv).performClick();
            // Lets the menu finish showing, so its downloads entry can be clicked.
            shadowOf(Looper.getMainLooper()).idle();
            details.findViewById(R.id.bm_download_tv).performClick();
            // Takes the intent the click recorded; the downloads screen is then built from it by
            // hand.
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
            final DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
            final RecyclerView list = downloads.findViewById(R.id.bdl_recycler_view);
            // The list fills after setup, so the test waits for exactly one row before reading it.
            idleUntil(() -> list.getChildCount() == 1);
            View row = list.getChildAt(0);
            assertEquals("report.pdf", ((TextView) row.findViewById(R.id.bdi_name_tv)).getText().toString());
            String size = BrowserStorageUtils.formatSize(file.length, 1);
            // A finished download shows the same formatted size on both sides of the slash, here
            // for 150000 bytes.
            assertEquals(size + " / " + size, ((TextView) row.findViewById(R.id.bdi_progress_tv)).getText().toString());

            // a long press asks before deleting
            row.performLongClick();
            // The long press is expected to open a confirmation dialog, whose positive button
            // confirms the delete.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Deletion runs through the service again, so the service loop runs, with the main
            // looper idled each round, until the row is gone.
            runServiceUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildCount() == 0;
            });
            assertEquals(View.VISIBLE, downloads.findViewById(R.id.bdl_empty_tv).getVisibility());
        } finally {
            // Stops at once without waiting for open exchanges, also when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void aFoundVideoShowsItsSizeInTheDetector() throws Exception {
        // Zero bytes are enough here: only the length the server reports matters, not the content.
        final byte[] video = new byte[48000];
        HttpServer server = serve("/videos/clip.mp4", "video/mp4", video);
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                    new Intent().putExtra("key_url", site + "/watch")).setup().get();
            TWebView page = details.findViewById(R.id.brower_core);

            // the detector opens on its loading screen, then the page's script reports the video
            DetectorActivity.startLoading(details);
            ActivityController<DetectorActivity> detector = Robolectric.buildActivity(DetectorActivity.class,
                    shadowOf(details).getNextStartedActivity()).setup();
            ((VideoDetector) shadowOf(page).getJavascriptInterface("leoDetector")).onVideoDetected("Clip",
                    "[{\"info\":\"clip.mp4\",\"url\":\"" + site + "/videos/clip.mp4\"}]");
            // Runs what the bridge call posted to the main thread, which starts the detector again
            // with a new intent.
            shadowOf(Looper.getMainLooper()).idle();
            // Pausing, delivering that intent and resuming is how a running screen receives a new
            // intent.
            detector.pause().newIntent(shadowOf(details).getNextStartedActivity()).resume();

            final ListView list = detector.get().findViewById(R.id.dlg_listview);
            // The row must exist first; its size text is then waited for separately, as it may be
            // filled in later.
            framesUntil(() -> list.getChildCount() == 1);
            final TextView size = list.getChildAt(0).findViewById(R.id.video_size);
            final String length = BrowserStorageUtils.formatSize(video.length, 1);
            // Expects the formatted 48000 bytes, i.e. the length served on loopback.
            idleUntil(() -> length.equals(size.getText().toString()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPageScriptOpensTheDetectorOnAnotherAddressWithOneOfTheAppsScripts() throws Exception {
        // The script named in the bridge call is read from the script folder under the app's files
        // folder.
        File script = new File(app.getFilesDir(), "script/clip.js");
        script.getParentFile().mkdirs();
        Files.write(script.toPath(), "leoVideoDetect()".getBytes());
        BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                new Intent().putExtra("key_url", "http://videos.example/watch")).setup().get();
        TWebView page = details.findViewById(R.id.brower_core);

        VideoDetector bridge = (VideoDetector) shadowOf(page).getJavascriptInterface("leoDetector");
        // The arguments are the address to open, the script's file name and the user agent the
        // detector must use.
        bridge.onVideoLoadNewUrl("http://videos.example/embed", "clip.js", "Detector/1.0");
        shadowOf(Looper.getMainLooper()).idle();

        // The detector web view is private to the bridge, so reflection reaches it.
        Field field = VideoDetector.class.getDeclaredField("detectorWebView");
        field.setAccessible(true);
        DetectorWebView detector = (DetectorWebView) field.get(bridge);
        assertEquals("http://videos.example/embed", shadowOf(detector).getLastLoadedUrl());
        assertEquals("Detector/1.0", detector.getSettings().getUserAgentString());
        // Robolectric's web view never finishes a load itself, so the end of navigation is
        // signalled directly; the detector must then load the script's text as a javascript:
        // address.
        detector.onNavigateComplete();
        assertEquals("javascript:leoVideoDetect()", shadowOf(detector).getLastLoadedUrl());
    }

    /**
     * Runs the download service on what the app started (and stopped), its clock ticking a
     * second at a time, until the condition holds.
     */
    private void runServiceUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of one looper second each; the condition is checked before every
        // round, so one that already holds runs none.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Intent intent;
            // Stops are taken before starts, so a stop and a new start in the same round give a
            // new service instance.
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                if (service != null && isDownloadService(intent)) {
                    service.destroy();
                    service = null;
                }
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (!isDownloadService(intent)) {
                    continue;
                }
                // as the system does: onCreate, then every command already sent, then the
                // service's own posts
                if (service == null) {
                    service = Robolectric.buildService(DownloadService.class, intent);
                    service.get().onCreate();
                }
                // Flags are 0; ++startId numbers the commands 1, 2, 3 across the whole test.
                service.get().onStartCommand(intent, 0, ++startId);
            }
            // Advances the main looper's clock one second, running the posts that fall due in it,
            // such as delayed progress updates.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Real time for work on other threads, such as the loopback server and the transfer,
            // between rounds.
            Thread.sleep(20);
        }
        // After 200 rounds a condition that still fails ends the test with "timed out".
        assertTrue("timed out", condition.call());
    }

    private static boolean isDownloadService(Intent intent) {
        // Only intents that name DownloadService as their component count; those without a
        // component are ignored.
        return intent.getComponent() != null
                && DownloadService.class.getName().equals(intent.getComponent().getClassName());
    }
}
