/*
 * Checks that AdInitializer keeps its exit media type and native interstitial frequency at -1
 * until a settings server that lists the app replies, and that they become 2 and 4 once it does.
 * Each init starts AdSettingsServer on port 0 from a tab-separated apps file, routes HTTP through
 * it with the proxy system properties, and polls the AdManager log until a new entry appears.
 * tearDown stops the server from the last init.
 */
package com.dalnezo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import adserver.AdSettingsServer;

@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Asks the settings server stand-in, reached through the proxy settings, and waits for its reply. */
    private void init(Path apps) throws Exception {
        server = AdSettingsServer.start(0, apps);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Counts the AdManager log entries before init, so the wait below ends as soon as one more
        // entry is logged.
        int replies = ShadowLog.getLogsForTag("AdManager").size();
        AdInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        // Waits at most 10 seconds, idling the main looper every 20 ms so that callbacks posted
        // there run. On timeout the asserts simply see whatever state AdInitializer has reached.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowLog.getLogsForTag("AdManager").size() == replies && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
    }

    @Test
    public void settingsStayUnsetUntilTheServerKnowsTheApp() throws Exception {
        Path unknown = Files.createTempFile("apps", ".tsv");
        // A temporary file that holds only the first line of stubs/apps.tsv, which the test
        // expects not to list this app.
        Files.write(unknown, Files.readAllLines(Paths.get("stubs/apps.tsv")).subList(0, 1));
        init(unknown);
        // -1 is the value these settings keep while no server has supplied them.
        assertEquals(-1, AdInitializer.getInstance().getExitMediaType());
        assertEquals(-1, AdInitializer.getInstance().getNativeIntersFrequency());

        // The second init uses the full file and replaces the earlier values with 2 and 4.
        init(Paths.get("stubs/apps.tsv"));
        assertEquals(2, AdInitializer.getInstance().getExitMediaType());
        assertEquals(4, AdInitializer.getInstance().getNativeIntersFrequency());
    }
}
