/*
 * Runs WcpManager against Peer, a local socket server, and checks online state, reconnects,
 * kick-off handling and a refused chat join. Each test builds a Peer with the login result and
 * heartbeat behaviour it needs. signIn then stores a user pointing at the Peer's loopback port,
 * and waitFor polls while idling the Robolectric main looper between checks so main-thread
 * callbacks can run. Advancing the looper clock with idleFor lets heartbeat and join timers fire
 * without real waiting. tearDown closes the Peer and disconnects the native connection.
 */
package com.dravibex.wolfclient.core.manager;

import android.content.Intent;
import android.os.Looper;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.KickOffActivity;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import wcp.voicechat.cn.wcpproxy.VCInterfaceBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WcpManager's handling of the game server's replies, through the native connection (libwcp) and
 * VCCallbackInterface / WcpVCListener, against a scripted server in this test. All tests that use
 * the native game connection belong in this class.
 */
@RunWith(RobolectricTestRunner.class)
public class WcpManagerTest {

    /**
     * Robolectric's application for this test; wcp is the manager that application hands out, so
     * both see the same connection state.
     */
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
    private final WcpManager wcp = app.getManager(WcpManager.class);
    /**
     * Set by each test; tearDown skips it while it is null.
     */
    private Peer peer;

    @After
    public void tearDown() throws IOException {
        if (peer != null) {
            peer.close();
        }
        // Runs after every test, including one that failed midway, so one test's connection is not
        // carried into the next.
        VCInterfaceBase.disConnect();
    }

    @Test
    public void loginAcceptedAndAnsweredHeartbeatKeepTheConnection() throws Exception {
        // Login result 0 with heartbeats answered: the connection should survive.
        peer = new Peer(0, true);
        signIn(peer.port());
        waitFor(() -> app.getOnlineState() == 1 && wcp.isConnectSuccess(), "logged in");
        // Peer records 102 only after writing it, and writes it only in reply to a 101, so this
        // proves a full heartbeat round trip.
        waitFor(() -> peer.sent.contains(102), "heartbeat answered");
        // Real time for the client to read the 102 before the looper clock jumps ahead.
        Thread.sleep(200);

        // Runs the main looper's tasks due in the next 60 s of virtual time; with each heartbeat
        // answered, none of them should open a new connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(200);
        assertEquals(1, peer.connections);
        assertEquals(1, app.getOnlineState());
        assertTrue(wcp.isConnectSuccess());
    }

    @Test
    public void unansweredHeartbeatTimesOutAndReconnects() throws Exception {
        // Heartbeats are received but never answered.
        peer = new Peer(0, false);
        signIn(peer.port());
        waitFor(() -> app.getOnlineState() == 1 && peer.received.contains(101), "heartbeat sent");
        assertEquals(1, peer.connections);

        // The same 60 s jump now lets the unanswered heartbeat time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> peer.connections == 2, "a second connection after the heartbeat timeout");
        // Two 103 messages mean one login on each of the two connections.
        waitFor(() -> app.getOnlineState() == 1 && peer.received.stream().filter(id -> id == 103).count() == 2,
                "logged in again");
    }

    @Test
    public void failedConnectLeavesTheAppOffline() throws Exception {
        peer = new Peer(0, true);
        signIn(peer.port());
        waitFor(() -> app.getOnlineState() == 1, "logged in");
        // Kept so the second sign-in targets the same port after close, when nothing listens
        // there.
        int port = peer.port();
        peer.close();

        // Saving the user again makes the client try the closed port; the refused connect must
        // drop the online state to 0.
        signIn(port);
        waitFor(() -> app.getOnlineState() == 0, "offline after the failed connect");
        assertFalse(wcp.isConnectSuccess());
    }

    @Test
    public void kickedOffAtLoginShowsTheKickOffScreen() throws Exception {
        // Login is answered with result 1, which the client takes as a kick-off.
        peer = new Peer(1, true);
        signIn(peer.port());
        final Intent[] started = new Intent[1];
        // A one-element array, because the lambda cannot assign a local; it keeps the first
        // started intent found.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, "an activity started");

        assertEquals(KickOffActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(0, app.getOnlineState());
        // The closed connection is no longer taken as connected, so later requests reconnect.
        assertFalse("still reported connected after the kick-off", wcp.isConnectSuccess());
        // The signed-in user is cleared to id 0, and the KEY_KICK_OFF preference is set to true.
        assertEquals(0, app.getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        assertTrue(AppPreference.getBooleanValue("KEY_KICK_OFF", false));
    }

    @Test
    public void refusedWorldChatJoinIsReportedOnceWithoutReconnect() throws Exception {
        peer = new Peer(0, true);
        signIn(peer.port());
        waitFor(() -> app.getOnlineState() == 1 && wcp.isConnectSuccess(), "logged in");
        // Copy-on-write because the join callback may add to it while waitFor reads it.
        List<Integer> fails = new CopyOnWriteArrayList<>();
        ChatRoomManager chat = app.getManager(ChatRoomManager.class);
        chat.setJoinListener(new ChatRoomEventImpl() {
            @Override
            public void onJoinFail(int code) {
                fails.add(code);
            }
        });
        chat.joinChatRoom();
        waitFor(() -> !fails.isEmpty(), "the join answered");

        // The answer stops the join timer: no later -1 and no reconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Real time for any late native reply, then the next line runs whatever that reply posted
        // to the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one failure, carrying the Peer's refusal result 1, and still only one
        // connection.
        assertEquals(Collections.singletonList(1), fails);
        assertEquals(1, peer.connections);
    }

    /** Saves the signed-in user as the sign-in does; that connects to 127.0.0.1:port. */
    private void signIn(int port) {
        // The Peer checks no credentials and reads only each message's id, so any user id and key
        // serve.
        UserInfo user = new UserInfo();
        user.setUserId(9001);
        user.setCheckKey("key9001");
        user.setIp("127.0.0.1");
        user.setPort(port);
        app.getManager(UserInfoManager.class).saveUserInfo(user);
    }

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // A ten-second real-time deadline; each round idles the main looper so posted callbacks
        // run, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A game server speaking the line-framed JSON of the native library: 99 on connect, 104 with
     * the given result to a login (103), 102 to a heartbeat (101) when told to, and 311 with result 1
     * (refused) to a world chat join (310).
     */
    private static class Peer {
        /**
         * Ids of the client's lines in order of arrival; copy-on-write because connection threads
         * add to it while the test thread reads.
         */
        final List<Integer> received = new CopyOnWriteArrayList<>();
        final List<Integer> sent = new CopyOnWriteArrayList<>();
        /**
         * Every accepted socket, kept so close can end each serve thread.
         */
        final List<Socket> sockets = new CopyOnWriteArrayList<>();
        /**
         * Written only by the acceptor thread; volatile so the test thread sees each increment.
         */
        volatile int connections;
        private final ServerSocket server;
        private final Thread acceptor;
        private final int loginResult;
        private final boolean answerHeartbeat;

        Peer(int loginResult, boolean answerHeartbeat) throws IOException {
            this.loginResult = loginResult;
            this.answerHeartbeat = answerHeartbeat;
            // Port 0 asks for any free port; backlog 5; bound to loopback only.
            server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            acceptor = new Thread(this::accept, "test game server");
            // A daemon thread, so one left blocked cannot keep the test JVM running.
            acceptor.setDaemon(true);
            acceptor.start();
        }

        int port() {
            return server.getLocalPort();
        }

        /** The listening socket is gone only once the thread blocked in accept has left it. */
        void close() throws IOException {
            // Closing the listener makes the blocked accept throw and ends the acceptor loop; join
            // waits for that, then each client socket is closed so its readLine ends.
            server.close();
            try {
                acceptor.join();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            for (Socket s : sockets) {
                s.close();
            }
        }

        private void accept() {
            try {
                while (true) {
                    // Each connection gets its own thread, so a second connection after a
                    // reconnect is answered even while the first is still open.
                    final Socket s = server.accept();
                    sockets.add(s);
                    connections++;
                    Thread t = new Thread(() -> serve(s), "test game connection");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException e) {
                // closed
            }
        }

        private void serve(Socket s) {
            try {
                OutputStream out = s.getOutputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                // Greets with 99 before reading anything.
                send(out, new JSONObject().put("id", 99).put("result", 0));
                // Reads until the client closes (null) or the socket is closed underneath it
                // (exception).
                for (String line; (line = in.readLine()) != null; ) {
                    // A line without an int id throws and quietly ends this connection.
                    int id = new JSONObject(line).getInt("id");
                    received.add(id);
                    // Other ids are recorded but get no reply; a 101 while answerHeartbeat is
                    // false is one of them.
                    if (id == 103) {
                        send(out, new JSONObject().put("id", 104).put("result", loginResult)
                                .put("room_id", 0).put("fm", 0));
                    } else if (id == 101 && answerHeartbeat) {
                        send(out, new JSONObject().put("id", 102).put("result", 0));
                    } else if (id == 310) {
                        send(out, new JSONObject().put("id", 311).put("result", 1));
                    }
                }
            } catch (Exception e) {
                // connection ended
            }
        }

        private void send(OutputStream out, JSONObject message) throws Exception {
            // A newline frames each message; the id is recorded only after the flush succeeds.
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            sent.add(message.getInt("id"));
        }
    }
}
