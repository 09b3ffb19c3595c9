package com.sudui.jiaoyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.cache.AccountManager;
import com.gj.basemodule.common.Consts;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.Collections;

import backend.BackendServer;
import okhttp3.Cookie;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class DomainFailoverTest {

    private static BackendServer backend;
    private static int port;

    @BeforeClass
    public static void firstDomainDown() throws Exception {
        // Binding port 0 and closing the socket gives a port with nothing listening, so calls to
        // the first domain fail.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        backend = new BackendServer(0);
        port = backend.start();
        System.setProperty("app.server.domain", "127.0.0.1:" + closedPort);
        System.setProperty("app.server.backupDomain", "localhost:" + port);
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    /** Three failed pings of the first domain switch the app to the backup, cookies and all. */
    @Test
    public void switchesToBackupAfterThreeFailures() throws Exception {
        String first = AccountManager.getInstance().domain;
        ApiManager.getInstance().setCookies(Collections.singletonList(
                new Cookie.Builder().name("session").value("s1").domain("127.0.0.1").build()), "127.0.0.1");

        // Up to 30 000 ms in 50 ms steps, about 600 rounds, idling the main looper so posted work
        // runs; on timeout the domain assertion below fails.
        long end = System.currentTimeMillis() + 30_000;
        while (AccountManager.getInstance().domain.equals(first) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("localhost:" + port, AccountManager.getInstance().domain);
        assertEquals("http://localhost:" + port, Consts.BASE_URL_SERVER);

        try (Response response = ApiManager.getInstance().getClient()
                .newCall(new Request.Builder().url(Consts.BASE_URL_SERVER + "/app/ping").build()).execute()) {
            assertTrue(response.isSuccessful());
        }
        assertEquals("session=s1", backend.pingCookies.get(0));
    }
}
