package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game / voice-chat server (WCP) that the native "wcp" library connects to
 * (stubs/native/wcp.c). Framing: one JSON message per line, UTF-8, both ways. Requests are
 * {"id":N,"uid":U,...} with the payload in "d" or at the top level; answers carry "result".
 *
 * Served here: 99 on connect, 103 login -> 104, 101 heartbeat -> 102, 105 logout -> 106;
 * private messages 107 {"d":{"rev_uid","sc"}} -> 108 {"d":{"seq_id" of sc}} to the sender and
 * 301 {"d":{"send_uid","sc"}} to the receiver, or kept until its next login (sent as 301s after
 * the 104) or its 111 -> 112 {"d":{"list":[301's d...]}}; 109 {"d":{"fid"}} -> 110 locate a
 * friend (result 0 online, "d" its room); 113 {"uid"} bans that user (113 to it, see login);
 * 114 -> 115 online check; 1013 -> 1014 use props; the world chat room
 * (310..324, 410 -> 411) and the union chat rooms (325..339). Voice rooms and werewolf rooms are in {@link Rooms}. Other ids, and anything
 * before a login, get no answer.
 */
final class GameServer {

    /** The world chat room's id. */
    static final int WORLD_ROOM = 1;
    private static final int HISTORY = 50;

    final Store store;
    final Rooms rooms;
    private ServerSocket server;
    private final List<Conn> conns = new ArrayList<>();
    /** Signed-in users and their connections. */
    private final Map<Integer, Conn> online = new LinkedHashMap<>();
    /** Private messages kept for users who were not connected. */
    private final Map<Integer, List<JSONObject>> offline = new LinkedHashMap<>();
    /** Chat rooms ("w1" world, "u<rid>" union): members and recent messages. */
    private final Map<String, Set<Integer>> chatMembers = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> chatHistory = new LinkedHashMap<>();
    private int chatSeq;

    GameServer(Store store) {
        this.store = store;
        this.rooms = new Rooms(this);
    }

    int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "stand-in game server");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        List<Conn> all;
        synchronized (store) {
            all = new ArrayList<>(conns);
        }
        for (Conn c : all) {
            c.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                synchronized (store) {
                    conns.add(c);
                }
                Thread t = new Thread(c, "stand-in game connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection. */
    final class Conn implements Runnable {
        final Socket socket;
        int uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                send(msg(99).put("result", 0));
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    try {
                        JSONObject m = new JSONObject(line);
                        synchronized (store) {
                            handle(this, m);
                        }
                    } catch (JSONException e) {
                        System.err.println("stand-in game server: bad message " + line + ": " + e);
                    }
                }
            } catch (IOException | JSONException ignored) {
            } finally {
                synchronized (store) {
                    gone(this);
                    conns.remove(this);
                }
                close();
            }
        }

        synchronized void send(JSONObject m) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((m.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject msg(int id) throws JSONException {
        return new JSONObject().put("id", id);
    }

    /** A field of a request, from "d" when it has one, else from the top level. */
    static int num(JSONObject m, String key) {
        JSONObject d = m.optJSONObject("d");
        return d != null && d.has(key) ? d.optInt(key) : m.optInt(key);
    }

    static String str(JSONObject m, String key) {
        JSONObject d = m.optJSONObject("d");
        return d != null && d.has(key) ? d.optString(key) : m.optString(key);
    }

    /** A copy of the request's top-level fields under a new id. */
    static JSONObject echo(JSONObject m, int id) throws JSONException {
        JSONObject out = msg(id);
        Iterator<String> keys = m.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            if (!k.equals("id")) {
                out.put(k, m.get(k));
            }
        }
        return out;
    }

    void sendTo(int uid, JSONObject m) {
        Conn c = online.get(uid);
        if (c != null) {
            c.send(m);
        }
    }

    boolean isOnline(int uid) {
        return online.containsKey(uid);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(Conn c, JSONObject m) throws JSONException {
        int id = m.optInt("id");
        if (id == 103) {
            login(c, m);
            return;
        }
        if (c.uid == 0) {
            // Nothing but a login is served before one.
            System.err.println("stand-in game server: message " + id + " before login");
            return;
        }
        int uid = c.uid;
        switch (id) {
            case 101:
                c.send(msg(102).put("result", 0));
                break;
            case 105:
                c.send(msg(106).put("result", 0));
                gone(c);
                break;
            case 107:
                privateMessage(uid, m);
                break;
            case 109: {
                // Where a friend is: the werewolf room (as the hall lists it) or the voice room.
                int to = friendOf(m);
                Store.Room g = store.roomWith(to, true);
                Store.Room r = store.roomWith(to, false);
                JSONObject at = g != null ? store.hallRoomJson(g) : r != null ? store.roomListJson(r)
                        : new JSONObject().put("room_id", 0);
                c.send(msg(110).put("result", isOnline(to) ? 0 : 1).put("d", at.put("user_id", to)));
                break;
            }
            case 111: {
                List<JSONObject> kept = offline.remove(uid);
                c.send(msg(112).put("result", 0).put("d", new JSONObject()
                        .put("list", new JSONArray(kept == null ? new ArrayList<JSONObject>() : kept))));
                break;
            }
            case 113: {
                // The room manager's ban (限制用户登录) of the user named by the request's "uid": it is
                // told (113, its ban notice), signed out, and refused its later logins (104 result 3).
                Store.User u = store.users.get(m.optInt("uid"));
                if (u != null) {
                    u.banned = true;
                    Conn to = online.get(u.id);
                    if (to != null) {
                        to.send(msg(113).put("result", 0).put("uid", u.id));
                        gone(to);
                    }
                }
                break;
            }
            case 114: {
                int to = friendOf(m);
                c.send(msg(115).put("result", 0).put("d", new JSONObject()
                        .put("touid", to).put("online", isOnline(to) ? 1 : 0)));
                break;
            }
            case 1013: {
                // Uses props from the backpack (the horn 10023 before a world message): -102 without them.
                // The double exp card (10008) doubles the games' experience for a day each.
                Store.User u = store.users.get(uid);
                int prop = num(m, "prop_id");
                int held = u.props.getOrDefault(prop, 0);
                int use = Math.max(1, num(m, "prop_count"));
                if (held >= use) {
                    u.props.put(prop, held - use);
                    if (prop == 10008) {
                        u.doubleExpUntil = Math.max(u.doubleExpUntil, System.currentTimeMillis()) + use * 86400000L;
                    }
                }
                c.send(msg(1014).put("result", held >= use ? 0 : -102).put("d", new JSONObject().put("prop_id", prop)));
                break;
            }
            case 310:
                joinChat(c, "w" + WORLD_ROOM, WORLD_ROOM, 311);
                break;
            case 325:
                joinChat(c, "u" + m.optInt("rid"), m.optInt("rid"), 326);
                break;
            case 312:
            case 327:
                chatMessage(uid, m, id + 1);
                break;
            case 314:
            case 329:
                leaveChat(uid, chatKey(m, id), id == 314 ? 315 : 0);
                break;
            case 317:
            case 331:
                chatDice(c, m, id);
                break;
            case 320:
            case 335:
                chatPacket(c, m, id);
                break;
            case 323:
            case 338: {
                Store.Packet p = store.packets.get(m.optString("redid"));
                int got = p == null ? 0 : store.takePacket(p, uid);
                c.send(msg(id + 1).put("result", got > 0 ? 0 : 1).put("rid", m.optInt("rid"))
                        .put("touid", m.optInt("touid")).put("redid", m.optString("redid"))
                        .put("coin_val", got));
                break;
            }
            case 410: {
                List<JSONObject> history = chatHistory.get("w" + WORLD_ROOM);
                if (history != null) {
                    for (JSONObject h : history) {
                        c.send(echo(h, 411));
                    }
                }
                break;
            }
            default:
                if (!rooms.handle(c, uid, id, m) && !Shop.of(store).handle(c, uid, id, m)) {
                    // An id nothing here serves gets no answer (the client's handlers of the
                    // answer ids read fields that only a served answer has).
                    System.err.println("stand-in game server: message " + id + " is not served");
                }
                break;
        }
    }

    // ---------------------------------------------------------------- sign-in

    private void login(Conn c, JSONObject m) throws JSONException {
        int uid = m.optInt("uid");
        Store.User u = store.users.get(uid);
        String ak = str(m, "ak");
        if (u == null || !u.checkKey.equals(ak)) {
            c.send(msg(104).put("result", 1));
            return;
        }
        if (u.banned) {
            c.send(msg(104).put("result", 3));
            return;
        }
        Conn old = online.get(uid);
        if (old != null && old != c) {
            // The same account signed in elsewhere: the older connection is kicked off.
            old.send(msg(104).put("result", 1));
            old.uid = 0;
        }
        if (c.uid != 0 && c.uid != uid) {
            gone(c);
        }
        c.uid = uid;
        online.put(uid, c);
        Store.Room game = store.roomWith(uid, true);
        c.send(msg(104).put("result", 0).put("uid", uid)
                .put("room_id", game != null && game.gameState != 0 ? game.id : 0)
                .put("fm", 0));
        // Messages kept while the user was away follow the login.
        List<JSONObject> kept = offline.remove(uid);
        if (kept != null) {
            for (JSONObject d : kept) {
                c.send(msg(301).put("result", 0).put("uid", d.optInt("send_uid")).put("d", d));
            }
        }
    }

    /** The connection's user has signed out or gone: leaves the rooms, tells the friends. */
    private void gone(Conn c) {
        int uid = c.uid;
        if (uid == 0 || online.get(uid) != c) {
            c.uid = 0;
            return;
        }
        c.uid = 0;
        online.remove(uid);
        try {
            for (String key : new ArrayList<>(chatMembers.keySet())) {
                leaveChat(uid, key, 0);
            }
            rooms.gone(uid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- private messages

    private static int friendOf(JSONObject m) {
        int to = num(m, "fid");
        return to == 0 ? num(m, "touid") : to;
    }

    private void privateMessage(int uid, JSONObject m) throws JSONException {
        JSONObject d = m.optJSONObject("d");
        int to = d == null ? 0 : d.optInt("rev_uid");
        if (d == null || !store.users.containsKey(to)) {
            sendTo(uid, msg(108).put("result", 1).put("uid", uid).put("d", d == null ? new JSONObject() : d));
            return;
        }
        String sc = d.optString("sc");
        JSONObject out = new JSONObject().put("send_uid", uid).put("rev_uid", to).put("sc", sc);
        if (isOnline(to)) {
            sendTo(to, msg(301).put("result", 0).put("uid", uid).put("d", out));
        } else {
            List<JSONObject> kept = offline.get(to);
            if (kept == null) {
                kept = new ArrayList<>();
                offline.put(to, kept);
            }
            kept.add(out);
        }
        // The answer names the message by the seq_id inside it.
        JSONObject seq = sc.startsWith("{") ? new JSONObject(sc) : new JSONObject();
        sendTo(uid, msg(108).put("result", 0).put("uid", uid).put("d", new JSONObject()
                .put("seq_id", seq.optString("seq_id")).put("rev_uid", to).put("online", isOnline(to) ? 1 : 0)));
    }

    // ---------------------------------------------------------------- chat rooms

    private static String chatKey(JSONObject m, int id) {
        return id < 325 ? "w" + WORLD_ROOM : "u" + m.optInt("rid");
    }

    private void joinChat(Conn c, String key, int rid, int reply) throws JSONException {
        Set<Integer> members = chatMembers.get(key);
        if (members == null) {
            members = new LinkedHashSet<>();
            chatMembers.put(key, members);
        }
        members.add(c.uid);
        c.send(msg(reply).put("result", 0).put("rid", rid));
        chatSize(key, rid);
    }

    private void leaveChat(int uid, String key, int reply) throws JSONException {
        Set<Integer> members = chatMembers.get(key);
        if (members == null || !members.remove(uid)) {
            return;
        }
        int rid = Integer.parseInt(key.substring(1));
        if (reply != 0) {
            sendTo(uid, msg(reply).put("result", 0).put("rid", rid));
        }
        chatSize(key, rid);
    }

    private void chatSize(String key, int rid) throws JSONException {
        Set<Integer> members = chatMembers.get(key);
        JSONObject size = msg(key.startsWith("w") ? 316 : 330).put("rid", rid)
                .put("size", members.size());
        for (int u : members) {
            sendTo(u, size);
        }
    }

    private void toChat(String key, JSONObject m) {
        Set<Integer> members = chatMembers.get(key);
        if (members != null) {
            for (int u : members) {
                sendTo(u, m);
            }
        }
    }

    private void chatMessage(int uid, JSONObject m, int reply) throws JSONException {
        String key = chatKey(m, reply);
        Set<Integer> members = chatMembers.get(key);
        if (members == null || !members.contains(uid)) {
            sendTo(uid, msg(reply).put("result", 1));
            return;
        }
        JSONObject out = echo(m, reply).put("result", 0).put("senduid", uid).put("pos", ++chatSeq)
                .put("rid", key.startsWith("w") ? WORLD_ROOM : m.optInt("rid"));
        out.remove("uid");
        if (!out.has("sn")) {
            out.put("sn", "");
        }
        List<JSONObject> history = chatHistory.get(key);
        if (history == null) {
            history = new ArrayList<>();
            chatHistory.put(key, history);
        }
        history.add(out);
        if (history.size() > HISTORY) {
            history.remove(0);
        }
        toChat(key, out);
    }

    private void chatDice(Conn c, JSONObject m, int id) throws JSONException {
        String key = chatKey(m, id);
        int rid = key.startsWith("w") ? WORLD_ROOM : m.optInt("rid");
        int d1 = 1 + store.random.nextInt(6);
        int d2 = 1 + store.random.nextInt(6);
        c.send(msg(id + 1).put("rid", rid).put("result", 0));
        toChat(key, msg(id + 2).put("touid", c.uid).put("rid", rid).put("dice1", d1).put("dice2", d2));
    }

    private void chatPacket(Conn c, JSONObject m, int id) throws JSONException {
        String key = chatKey(m, id);
        int rid = key.startsWith("w") ? WORLD_ROOM : m.optInt("rid");
        Store.Packet p = rooms.packet(c.uid, m);
        c.send(msg(id + 1).put("result", p == null ? 104001 : 0));
        if (p != null) {
            toChat(key, msg(id + 2).put("touid", c.uid).put("rid", rid).put("text", p.text)
                    .put("redid", p.id).put("count", p.count).put("coin_val", p.coins));
        }
    }
}
