/*
 * Checks that the ad config keeps its defaults when a fetch fails and follows a served config once
 * a fetch succeeds, using a local HTTP server on loopback port 80.
 */
package com.ralnevo.privateme.ad;

import static com.ralnevo.privateme.business.home.UpgradeScreenTest.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevo.privateme.ad.AdConfig.AdType;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The ad backend's name resolves to 127.0.0.1 in test runs (src/test/resources/hosts); this test
 * serves its config there.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigFetchTest {

    @Test
    public void aFailedFetchLeavesTheDefaultsAndAServedConfigTurnsAnAdTypeOff() throws Exception {
        AdConfig config = AdConfig.getInstance();
        // the fetch the app started finds no server
        idleUntil(() -> !config.isFetchingConfig);
        // With no server answering, the defaults stay in force and keep HOME_BANNER on.
        assertTrue(config.isAdTypeEnabled(AdType.HOME_BANNER));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/common/adctl/v1", exchange -> {
            byte[] body = "{\"apm17\":\"off\",\"apm8\":\"on\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // A second fetch is started by hand now that the server is up; the first one has
            // already failed.
            config.fetchAdConfig();
            idleUntil(() -> !config.isFetchingConfig);
        } finally {
            // stop(0) frees the port at once, also when the wait throws.
            server.stop(0);
        }

        // The served config turns one key off and another on; of the three types checked, only
        // HOME_BANNER ends up disabled.
        assertFalse(config.isAdTypeEnabled(AdType.HOME_BANNER));
        assertTrue(config.isAdTypeEnabled(AdType.OPT_BANNER));
        assertTrue(config.isAdTypeEnabled(AdType.BOOST_BANNER));
    }
}
