package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gj.basemodule.api.StatReporter;
import com.gj.basemodule.model.UserAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        int port = backend.start();
        System.setProperty("app.server.domain", "127.0.0.1:" + port);
        // Both domains point at the same backend port, under two host names.
        System.setProperty("app.server.backupDomain", "localhost:" + port);
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    /** A stat report reaches the stat URL signed with the app's key, and the stand-in accepts it. */
    @Test
    public void signedReportReachesTheServer() throws Exception {
        StatReporter.reportStat(new UserAction());

        // This loop only sleeps and never idles the main looper, so the report has to be sent off
        // the main thread. It gives up after ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (backend.reports.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, backend.reports.size());
        assertTrue(backend.reports.get(0).get("data").contains("\"type\":\"stat\""));
    }
}
