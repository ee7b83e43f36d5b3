/*
 * Saves an image through the browser page's download bridge and checks the file. A local HTTP
 * server serves a few bytes at /img/photo.png, and the bridge's picDownload is called by
 * reflection with that address. The test waits for the success toast before reading the picture
 * folder back.
 */
package com.ralnevo.privateme.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.component.BrowserDetailsActivity;
import com.ralnevo.privateme.browser.explorer.TWebView;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The page's image is served by this test on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSaveTest {

    @Test
    public void aSavedImageKeepsItsWholeName() throws Exception {
        // The exact bytes the saved file must hold at the end.
        final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        // Port 0 lets the system pick a free port, which is read back into site.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/photo.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        });
        server.start();
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        // the device's storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            final BrowserDetailsActivity details = Robolectric.buildActivity(BrowserDetailsActivity.class,
                    new Intent().putExtra("key_url", site + "/gallery")).setup().get();
            TWebView page = details.findViewById(R.id.brower_core);

            // the page's save button hands the image's address to the app's bridge
            Object bridge = shadowOf(page).getJavascriptInterface("ImagezoneDownload");
            // getMethod finds the public method; setAccessible lets it be invoked even when the
            // bridge's class is not public.
            Method picDownload = bridge.getClass().getMethod("picDownload", String.class);
            picDownload.setAccessible(true);
            picDownload.invoke(bridge, site + "/img/photo.png");

            final String saved = details.getString(R.string.picture_saved_successfull);
            // Up to 100 rounds: each moves the main looper on by 100 ms and sleeps 20 ms of real
            // time, so the download running off the main thread can finish; the loop ends as soon
            // as the toast shows the success text.
            for (int i = 0; i < 100 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
                // the result comes back to the main thread 200 ms after the file is written
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(saved, ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
        // After the server stops, the folder must hold one file only.
        File[] files = new File(BrowserStorageUtils.getPictureDir()).listFiles();
        assertEquals(1, files.length);
        // The saved name is the original photo.png behind a run of digits, so the whole name,
        // extension included, is kept.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d+photo\\.png"));
        assertArrayEquals(image, Files.readAllBytes(files[0].toPath()));
    }
}
