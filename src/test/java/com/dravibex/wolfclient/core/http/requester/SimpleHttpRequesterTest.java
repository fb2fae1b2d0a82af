/*
 * Runs the sign-in requesters against real HTTP servers and checks the result each reports to its
 * listener. The first test uses StandInServers; the second starts a one-answer HttpServer per case
 * through answerTo, or points at a closed port. Both redirect the app by setting
 * StandInServers.PROPERTY and calling AppConfig.setUrl, so tearDown restores the value saved in
 * server and applies it again, keeping later tests on the original address. Got collects the
 * single callback while idling the main looper and fails if a second one follows.
 */
package com.dravibex.wolfclient.core.http.requester;

import android.os.Looper;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.http.requester.login.GetVerifyCodeRequester;
import com.dravibex.wolfclient.core.http.requester.login.PhoneVerifyLoginRequester;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import stubs.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result codes of SimpleHttpRequester, through the app's sign-in requesters: 0 with the
 * parsed data, the server's own non-zero "result" passed through (callers compare it with codes
 * such as 102002), -1 for no answer or an answer that does not parse, -2 for an HTTP error status.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleHttpRequesterTest {

    /**
     * Saved at construction, before a test changes the property; null means it was unset.
     */
    private final String server = System.getProperty(StandInServers.PROPERTY);
    private HttpServer tiny;

    @After
    public void tearDown() {
        if (tiny != null) {
            tiny.stop(0);
        }
        // A null value is restored by clearing, since System.setProperty rejects a null value.
        if (server == null) {
            System.clearProperty(StandInServers.PROPERTY);
        } else {
            System.setProperty(StandInServers.PROPERTY, server);
        }
        // Called again so the app takes up the restored address.
        AppConfig.setUrl();
    }

    @Test
    public void parsedDataOnSuccessAndServerCodePassedThrough() throws Exception {
        StandInServers servers = StandInServers.start();
        // Applied after start so the requests go to the running servers.
        AppConfig.setUrl();
        String phone = "13800000042";

        Got<Void> code = new Got<>();
        GetVerifyCodeRequester codeRequester = new GetVerifyCodeRequester(code);
        codeRequester.accountNum = phone;
        codeRequester.doPost();
        assertEquals(0, code.await().getResult());

        Got<UserInfo> wrong = new Got<>();
        PhoneVerifyLoginRequester login = new PhoneVerifyLoginRequester(wrong);
        login.phone = phone;
        login.smsCode = "000000"; // codes are 100000..999999
        login.doPost();
        // A rejected code reaches the listener with the server's own code and no data.
        assertEquals(102002, wrong.await().getResult());
        assertNull(wrong.data);

        Got<UserInfo> right = new Got<>();
        login = new PhoneVerifyLoginRequester(right);
        login.phone = phone;
        login.smsCode = servers.getLastSmsCode();
        login.doPost();
        assertEquals(0, right.await().getResult());
        assertNotNull(right.data);
        // A real sign-in yields a non-zero user id.
        assertNotEquals(0, right.data.getUserId());
    }

    @Test
    public void failuresGiveMinusOneAndHttpErrorStatusMinusTwo() throws Exception {
        // Status 500 gives -2 even though the body parses with result 0, so the status decides
        // before the body.
        assertEquals(-2, answerTo(500, "{\"result\":0,\"msg\":\"broken\"}").getResult());
        assertEquals(-1, answerTo(200, "<html>not json</html>").getResult());
        // result 0, but no "data" object for onDumpData to read
        assertEquals(-1, answerTo(200, "{\"result\":0}").getResult());

        // Binds a free loopback port and closes it at once, so connecting there is refused; a
        // request with no answer must give -1.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        System.setProperty(StandInServers.PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        AppConfig.setUrl();
        Got<UserInfo> got = new Got<>();
        login(got);
        assertEquals(-1, got.await().getResult());
        assertNull(got.data);
    }

    /** Sends a sign-in to a server that answers status and body, and returns the result. */
    private BaseResult answerTo(final int status, String body) throws Exception {
        // Only one tiny server at a time: the previous one is stopped before the field is
        // replaced, and tearDown stops the last.
        if (tiny != null) {
            tiny.stop(0);
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, read back through getAddress.
        tiny = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        tiny.createContext("/", ex -> {
            // Answers every request alike: closes the request body, sends the fixed status with
            // the body's length as Content-Length, then the body.
            ex.getRequestBody().close();
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        tiny.start();
        System.setProperty(StandInServers.PROPERTY, "http://127.0.0.1:" + tiny.getAddress().getPort() + "/");
        AppConfig.setUrl();
        Got<UserInfo> got = new Got<>();
        login(got);
        BaseResult result = got.await();
        // Every failure case must deliver null data.
        assertNull(got.data);
        return result;
    }

    private static void login(Got<UserInfo> got) {
        PhoneVerifyLoginRequester login = new PhoneVerifyLoginRequester(got);
        login.phone = "13800000043";
        login.smsCode = "123456";
        login.doPost();
    }

    /** Keeps the one result a request reports, letting the main looper run until it comes. */
    private static class Got<D> implements OnResultListener<D> {
        private BaseResult result;
        private D data;
        private int calls;

        @Override
        public void onResult(BaseResult baseResult, D d) {
            calls++;
            result = baseResult;
            data = d;
        }

        /**
         * Polls for up to 20 s, idling the main looper every 10 ms so the callback posted there
         * can run. After the first result it waits 50 ms more and idles once, so a second callback
         * would be counted before calls is required to be exactly 1.
         */
        BaseResult await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no result", result);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, calls);
            return result;
        }
    }
}
