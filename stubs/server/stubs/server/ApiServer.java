package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP API hosts (user API, client API, pay API, file API) that
 * core.AppConfig points at when -Dwolfclient.server is set. Requests are POSTs with the
 * parameters as a JSON object or form-encoded (uploads: multipart with the file in "file_input",
 * the ids in the query); the op type is the "op_type" parameter, the caller "user_id" with its
 * "check_key". Each answer is {"result":code,"op_type":..,"task_id":..,"data":..} computed from
 * the {@link Store}; an op type served nowhere here answers result {@link #UNKNOWN_OP}.
 * Uploaded files come back from GET /files/NAME and GET file_api/?op_type=103010&user_id=U
 * (that user's avatar) or ?file_name=NAME.
 */
final class ApiServer implements HttpHandler {

    static final int UNKNOWN_OP = -99;
    static final int NOT_SIGNED_IN = 102003;
    static final int VERIFY_CODE_FAIL = 102002;
    static final int VERIFY_CODE_OUT_TIME = 102007;
    static final int PASSWORD_ERROR = 102005;
    static final int ACCOUNT_EXIST = 102008;
    static final int FRIEND_REPEAT = 103008;
    /** A list or item that has nothing (more) to give. */
    static final int NO_DATA = -102;
    /** The new-user gift pack (its fliter_type and coin_id) and the diamonds in it. */
    static final int NEW_USER_PACK = 201;
    static final int NEW_USER_PACK_COIN = 10;
    /** Item 10026 bought with 101015: ten gold for each diamond, as the gold exchange dialogs sell it. */
    static final int GOLD_ITEM = 10026;
    static final int GOLD_PER_DIAMOND = 10;
    /** An order that nobody paid: no payment is taken here. */
    static final int NOT_PAID = 105001;

    private final Store store;
    private final Guilds guilds;
    private HttpServer server;
    /** Orders made by 105003: id to {user, coin_id}. */
    private final Map<String, int[]> orders = new LinkedHashMap<>();
    /** A sms code a phone was sent, printed for whoever runs the stand-in. */
    String lastSms = "";

    ApiServer(Store store) {
        this.store = store;
        this.guilds = new Guilds(store);
    }

    int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in http server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.files.get(path.substring("/files/".length()));
                }
                reply(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("GET".equals(ex.getRequestMethod()) && path.contains("file_api")) {
                byte[] data;
                synchronized (store) {
                    data = download(p);
                }
                reply(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            String fileName = "";
            if (type != null && type.startsWith("multipart/form-data")) {
                Object[] f = parseMultipart(body, type, p);
                file = (byte[]) f[0];
                fileName = (String) f[1];
            } else if (type != null && type.startsWith("application/json")) {
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                for (java.util.Iterator<String> k = json.keys(); k.hasNext(); ) {
                    String key = k.next();
                    p.put(key, json.isNull(key) ? "" : String.valueOf(json.get(key)));
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            JSONObject answer;
            synchronized (store) {
                answer = file != null || path.contains("file_api") ? upload(p, file, fileName) : call(p);
            }
            if (System.getProperty("standin.trace") != null) System.out.println("API " + p + " -> " + answer); // -Dstandin.trace: each call and its answer
            reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    // ---------------------------------------------------------------- plumbing

    private static void reply(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Puts the plain parts into params; returns {file bytes, file name} of the file part. */
    private static Object[] parseMultipart(byte[] body, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Object[] file = {null, ""};
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                file[0] = bytes;
                file[1] = fileName;
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    static JSONObject answer(Map<String, String> p, int result, Object data) throws JSONException {
        JSONObject a = new JSONObject().put("result", result).put("op_type", num(p, "op_type"))
                .put("task_id", str(p, "task_id"));
        if (result == UNKNOWN_OP) {
            a.put("msg", "op_type " + num(p, "op_type") + " is not served by the stand-in");
        }
        return data == null ? a : a.put("data", data);
    }

    private static List<Integer> page(List<Integer> ids, Map<String, String> p) {
        return Store.page(ids, num(p, "limit_begin"), num(p, "limit_num"));
    }

    // ---------------------------------------------------------------- uploads (file API)

    /** GET file API: 103010 a user's avatar (by user_id), else the stored file_name. */
    private byte[] download(Map<String, String> p) {
        if (num(p, "op_type") == 103010) {
            Store.User u = store.users.get(num(p, "user_id"));
            return u == null ? null : store.files.get(u.avatar);
        }
        return store.files.get(str(p, "file_name"));
    }

    private JSONObject upload(Map<String, String> p, byte[] file, String fileName) throws JSONException {
        Store.User u = store.users.get(num(p, "user_id"));
        if (u == null || file == null) {
            return answer(p, u == null ? NOT_SIGNED_IN : 1, null);
        }
        String stored = store.storeFile(fileName, file);
        if (num(p, "op_type") == 103002) {
            // The avatar upload; AvatarUpdateRequester (101010) then records it.
            u.avatar = stored;
        } else if (num(p, "op_type") == 103015) {
            store.roomBgUploads.put(u.id, stored); // a room background; 107027 takes it up
        } else if (num(p, "op_type") == 103014) {
            guilds.flagUploaded(u.id, stored); // a union's flag; 106024 puts it up
        }
        // A chat picture's name is the message content the rows load, so 103017 gives its URL.
        return answer(p, 0, null).put("user_id", u.id)
                .put("file_name", num(p, "op_type") == 103017 ? store.fileUrl(stored) : stored)
                .put("avatar", stored).put("file_url", store.fileUrl(stored));
    }

    // ---------------------------------------------------------------- calls

    private JSONObject call(Map<String, String> p) throws JSONException {
        int op = num(p, "op_type");
        if (op >= 104000 && op < 105000 && op != 104011) {
            return userApi(op, p);
        }
        Store.User me = store.users.get(num(p, "user_id"));
        String key = p.get("check_key");
        if (me == null || key != null && !key.equals(me.checkKey)) {
            return answer(p, NOT_SIGNED_IN, null);
        }
        if (Moods.serves(op)) return store.moods.call(op, p, me);
        if (Ranks.serves(op)) return Ranks.call(store, op, p, me);
        if (Social.serves(op)) return new Social(store).call(op, p, me);
        if (Wallet.serves(op)) return new Wallet(store).call(op, p, me);
        if (RoomSettings.serves(op)) return RoomSettings.call(store, op, p, me);
        Store.User who = store.users.get(num(p, "from_user_id"));
        if (who == null) {
            who = me;
        }
        JSONObject guild = guilds.call(op, p, me);
        if (guild != null) {
            return guild;
        }
        switch (op) {
            case 101002:
                return answer(p, 0, guilds.withUserLevel(store.userDetailJson(who, me.id), who));
            case 107047:
                return answer(p, 0, guilds.withGuilds(store.userDataJson(who, me.id), who));
            case 107011:
                // A user id of nobody: user_id 0, which the screens tell as "no such user".
                return answer(p, 0, store.users.containsKey(num(p, "from_user_id"))
                        ? store.emotionDetailJson(who, me.id) : new JSONObject().put("user_id", 0));
            case 101009:
                return rename(p, me, str(p, "nick_name"));
            case 101033:
                me.gender = num(p, "gender");
                return answer(p, 0, null);
            case 101010:
                me.avatar = str(p, "avatar");
                return answer(p, 0, null);
            case 107039:
                return editProfile(p, me, num(p, "upd_type"), str(p, "upd_text"));
            case 101021:
                // What an invitation shares: the user and its invite code (its id).
                return answer(p, 0, new JSONObject().put("user_id", me.id).put("nick_name", me.nickname)
                        .put("invite_code", me.id));
            case 101073:
                return answer(p, 0, new JSONObject().put("user_tel", me.phone)
                        .put("third_info", new JSONObject().put("wx_id", "").put("qq_id", me.thirdAccount)));
            case 101046:
                return packet(p, store.packets.get(str(p, "redenv_id")), me);
            case 101042:
            case 101015:
                return prop(p, me, num(p, "item_id"), op == 101015, op == 101015 ? num(p, "item_num") : 0);
            case 105002:
                return answer(p, 0, new JSONObject().put("coin_value", me.coin).put("gold_value", me.gold)
                        .put("user_id", me.id));
            case 105003: {
                String order = "o" + store.token();
                orders.put(order, new int[]{me.id, num(p, "coin_id")});
                return answer(p, 0, null).put("base_order_info", new JSONObject().put("m_order_id", order)
                        .put("pay_channel", num(p, "pay_channel")).put("coin_id", num(p, "coin_id")));
            }
            case 105004:
                return answer(p, orders.containsKey(str(p, "m_order_id")) ? NOT_PAID : 1, null);
            case 101001:
                return friends(p, me);
            case 101003:
                return friendOperate(p, me, store.users.get(num(p, "from_user_id")));
            case 101029:
            case 107046:
                return search(p, me, op == 101029 ? str(p, "keywords") : str(p, "nick_name"));
            case 107001:
                return createRoom(p, me);
            case 107003:
            case 107044:
                return roomList(p, op == 107044 ? str(p, "room_label") : null);
            case 107004: {
                Store.Room r = store.rooms.get(num(p, "room_id"));
                return r == null ? answer(p, 1, null) : answer(p, 0, store.roomListJson(r));
            }
            case 107052:
                return roomRole(p, who);
            case 107013: {
                Store.User to = store.users.get(num(p, "to_user_id"));
                return answer(p, to == null ? 1 : 0, new JSONObject()
                        .put("is_attention", to != null && me.attention.contains(to.id) ? 1 : 0));
            }
            case 101062:
                // No couple (CP) ties are kept here, so the value between two users is 0.
                return answer(p, 0, new JSONObject().put("cp_val", 0));
            case 107024:
                return roomMembers(p);
            case 102002:
                return hall(p);
            case 110001:
                return answer(p, 0, new JSONObject().put("token", store.token())
                        .put("room_id", num(p, "room_id")).put("user_id", me.id));
            case 107006: {
                JSONArray gifts = new JSONArray();
                for (Map.Entry<Integer, Object[]> g : store.gifts.entrySet()) {
                    gifts.put(new JSONObject().put("item_id", g.getKey()).put("item_name", g.getValue()[0])
                            .put("coin_value", g.getValue()[1]).put("charm_value", g.getValue()[2])
                            .put("coin_type", g.getValue()[3]).put("item_num", 0));
                }
                return answer(p, 0, gifts);
            }
            case 107043:
                return config(p);
            case 107028: {
                JSONArray stat = new JSONArray();
                for (Map.Entry<Integer, Integer> g : who.giftsReceived.entrySet()) {
                    Object[] gift = store.gifts.get(g.getKey());
                    stat.put(new JSONObject().put("item_id", g.getKey()).put("item_name", gift[0])
                            .put("item_num", g.getValue()));
                }
                return answer(p, 0, stat);
            }
            case 101026:
                // The new-user pack is there for everyone until taken; no bought packs are kept here.
                return answer(p, 0, new JSONObject()
                        .put("pack_new_reg", new JSONObject().put("state", 1).put("is_op", me.newUserPackTaken ? 1 : 0))
                        .put("pack_buy_one", new JSONObject().put("state", 0).put("is_op", 0))
                        .put("pack_buy_three", new JSONObject().put("state", 0).put("is_op", 0)));
            case 101024:
                return answer(p, 0, num(p, "fliter_type") == NEW_USER_PACK ? new JSONArray().put(newUserPack())
                        : new JSONArray());
            case 101025:
                if (num(p, "coin_id") != NEW_USER_PACK) {
                    return answer(p, NO_DATA, null);
                }
                if (me.newUserPackTaken) {
                    return answer(p, 104003, null);
                }
                me.newUserPackTaken = true;
                me.coin += NEW_USER_PACK_COIN;
                return answer(p, 0, null);
            case 102008: {
                // The mini games, a page of limit_num from limit_begin; a game's page takes "uid=" after it.
                JSONArray games = new JSONArray();
                int from = Math.max(0, num(p, "limit_begin"));
                for (int i = from; i < store.miniGames.size() && i < from + num(p, "limit_num"); i++) {
                    games.put(new JSONObject().put("game_id", i + 1).put("game_desc", store.miniGames.get(i))
                            .put("game_url", store.baseUrl + "games/" + (i + 1) + "?").put("game_pic_url", ""));
                }
                return answer(p, 0, games);
            }
            default:
                return Shop.of(store).call(op, p, me, answer(p, UNKNOWN_OP, null));
        }
    }

    /** 101046: a red packet, its sender and who took how much of it. */
    private JSONObject packet(Map<String, String> p, Store.Packet r, Store.User me) throws JSONException {
        if (r == null) {
            return answer(p, NO_DATA, null);
        }
        JSONArray takers = new JSONArray();
        for (Map.Entry<Integer, Integer> t : r.takers.entrySet()) {
            takers.put(store.userBaseJson(store.users.get(t.getKey()), me.id).put("coin_val", t.getValue()));
        }
        return answer(p, 0, new JSONObject()
                .put("redenv", new JSONObject().put("redenv_id", r.id).put("redenv_desc", r.text)
                        .put("redenv_total", r.total).put("coin_val", r.totalCoins)
                        .put("cur_num", r.takers.size()).put("cur_coin_val", r.coins))
                .put("from_user", store.userBaseJson(store.users.get(r.fromUid), me.id))
                .put("to_user_list", takers));
    }

    /**
     * 101042: a prop for sale and how many the user holds; 101015: buys count of it with the
     * user's diamonds (coin type 1) or gold (3), or 104001 when they fall short; buying
     * {@link #GOLD_ITEM} changes diamonds into gold.
     */
    private JSONObject prop(Map<String, String> p, Store.User me, int id, boolean buying, int buy) throws JSONException {
        if (buying && id == GOLD_ITEM && buy > 0) {
            if (buy > me.coin) {
                return answer(p, 104001, null);
            }
            me.coin -= buy;
            me.gold += buy * GOLD_PER_DIAMOND;
            return answer(p, 0, null);
        }
        Object[] item = store.propsForSale.get(id);
        if (item == null || buying && buy <= 0) {
            return answer(p, NO_DATA, null);
        }
        int cost = (Integer) item[2] * buy;
        boolean gold = (Integer) item[3] == 3;
        if (cost > (gold ? me.gold : me.coin)) {
            return answer(p, 104001, null);
        }
        if (gold) {
            me.gold -= cost;
        } else {
            me.coin -= cost;
        }
        int held = me.props.getOrDefault(id, 0) + buy;
        me.props.put(id, held);
        return answer(p, 0, buying ? null : new JSONObject().put("item_id", id).put("item_name", item[0])
                .put("item_desc", item[1]).put("coin_value", item[2]).put("coin_type", item[3]).put("item_num", held));
    }

    private static JSONObject newUserPack() throws JSONException {
        return new JSONObject().put("coin_id", NEW_USER_PACK).put("cfg_type", NEW_USER_PACK)
                .put("coin_name", "new user pack").put("icon_token", "").put("coin_desc", "")
                .put("rmb_value", 0).put("order_id", 0).put("insert_dt", "")
                .put("item", new JSONArray().put(new JSONObject().put("coin_id", NEW_USER_PACK).put("item_type", 1)
                        .put("item_id", 1).put("item_num", NEW_USER_PACK_COIN).put("item_name", "diamond")
                        .put("item_pic", "")));
    }

    // ---------------------------------------------------------------- user API (sign-in)

    private JSONObject userApi(int op, Map<String, String> p) throws JSONException {
        String phone = str(p, "account_num");
        switch (op) {
            case 104002: {
                if (!phone.matches("\\d{11}")) {
                    return answer(p, 102006, null);
                }
                String code = store.newSmsCode(phone);
                lastSms = code;
                System.out.println("stand-in sms to " + phone + ": " + code);
                return answer(p, 0, null);
            }
            case 104003:
                return answer(p, checkCode(phone, str(p, "sms_code"), false), null);
            case 104009:
            case 104004: {
                int check = checkCode(phone, str(p, "sms_code"), true);
                if (check != 0) {
                    return answer(p, check, null);
                }
                Store.User u = store.userByPhone(phone);
                if (u != null && op == 104004) {
                    return answer(p, ACCOUNT_EXIST, null);
                }
                if (u == null) {
                    u = store.newUser();
                    u.phone = phone;
                    if (op == 104004) {
                        u.pwd = str(p, "user_pwd");
                        u.nickname = str(p, "nick_name").isEmpty() ? u.nickname : str(p, "nick_name");
                        u.gender = num(p, "gender");
                    }
                }
                return signedIn(p, u);
            }
            case 104005: {
                Store.User u = store.userByPhone(phone);
                if (u == null) {
                    return answer(p, NOT_SIGNED_IN, null);
                }
                return u.pwd.isEmpty() || !u.pwd.equals(str(p, "user_pwd")) ? answer(p, PASSWORD_ERROR, null)
                        : signedIn(p, u);
            }
            case 104006: {
                Store.User u = store.userByPhone(phone);
                int check = u == null ? NOT_SIGNED_IN : checkCode(phone, str(p, "sms_code"), true);
                if (check == 0) {
                    u.pwd = str(p, "user_pwd");
                }
                return answer(p, check, null);
            }
            case 104001: {
                String account = num(p, "user_origin") + ":" + phone;
                Store.User u = store.userByThird(account);
                if (u == null) {
                    u = store.newUser();
                    u.thirdAccount = account;
                    u.nickname = str(p, "nick_name").isEmpty() ? u.nickname : str(p, "nick_name");
                    u.gender = num(p, "gender");
                }
                return signedIn(p, u);
            }
            case 104010: {
                Store.User me = store.users.get(num(p, "user_id"));
                String tel = str(p, "user_tel");
                int check = me == null ? NOT_SIGNED_IN : store.userByPhone(tel) != null ? ACCOUNT_EXIST
                        : checkCode(tel, str(p, "sms_code"), true);
                if (check == 0) {
                    me.phone = tel;
                }
                return answer(p, check, null);
            }
            default:
                return answer(p, UNKNOWN_OP, null);
        }
    }

    private int checkCode(String phone, String code, boolean use) {
        String sent = store.smsCodes.get(phone);
        if (sent == null) {
            return VERIFY_CODE_OUT_TIME;
        }
        if (!sent.equals(code)) {
            return VERIFY_CODE_FAIL;
        }
        if (use) {
            store.smsCodes.remove(phone);
        }
        return 0;
    }

    /** A new check key for each sign-in; the game server checks it at login (103). */
    private JSONObject signedIn(Map<String, String> p, Store.User u) throws JSONException {
        u.checkKey = store.token();
        return answer(p, 0, store.userInfoJson(u));
    }

    // ---------------------------------------------------------------- profile

    private JSONObject rename(Map<String, String> p, Store.User me, String name) throws JSONException {
        name = name.trim();
        if (name.isEmpty()) {
            return answer(p, 1, null);
        }
        for (Store.User u : store.users.values()) {
            if (u != me && u.nickname.equals(name)) {
                return answer(p, -3, null);
            }
        }
        me.nickname = name;
        return answer(p, 0, null);
    }

    /** 107039: one profile field, by the numbers EditMeActivity sends. */
    private JSONObject editProfile(Map<String, String> p, Store.User me, int type, String text) throws JSONException {
        switch (type) {
            case 1:
                me.avatar = text;
                break;
            case 2:
                return rename(p, me, text);
            case 3:
                me.gender = parse(text);
                break;
            case 4:
                me.constellation = parse(text);
                break;
            case 5:
                me.city = text;
                break;
            case 6:
                me.sign = text;
                break;
            case 7:
                me.birthDt = text;
                break;
            case 8:
                me.sexId = parse(text);
                break;
            case 10:
                me.cover = text;
                break;
            default:
                return answer(p, 1, null);
        }
        return answer(p, 0, null);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- friends

    /** 101001: filter_type 2 lists the open friend requests to the user, any other its friends. */
    private JSONObject friends(Map<String, String> p, Store.User me) throws JSONException {
        JSONArray out = new JSONArray();
        for (int id : page(new ArrayList<>(num(p, "filter_type") == 2 ? me.friendRequests : me.friends), p)) {
            Store.User f = store.users.get(id);
            out.put(store.userBaseJson(f, me.id).put("game_level", Store.gameLevel(f)).put("insert_dt", me.friendSince.get(id))
                    .put("join_dt", "").put("sign", f.sign).put("decorate", new JSONObject()));
        }
        return answer(p, 0, out);
    }

    /**
     * 101003: type 1 asks other to be friends (a request both sides made makes them friends),
     * type 2 agrees to other's request, type 5 refuses it or ends the friendship.
     */
    private JSONObject friendOperate(Map<String, String> p, Store.User me, Store.User other) throws JSONException {
        int type = num(p, "type");
        if (other == null || other == me) {
            return answer(p, 1, null);
        }
        if (type == 1 || type == 2) {
            if (me.friends.contains(other.id)) {
                return answer(p, FRIEND_REPEAT, null);
            }
            if (!me.friendRequests.remove(other.id)) {
                if (type == 2) {
                    return answer(p, 1, null);
                }
                other.friendRequests.add(me.id);
                other.friendSince.put(me.id, Social.now());
                return answer(p, 0, null);
            }
            other.friendRequests.remove(me.id);
            me.friends.add(other.id);
            other.friends.add(me.id);
            me.friendSince.put(other.id, Social.now());
            other.friendSince.put(me.id, me.friendSince.get(other.id));
        } else if (type == 5) {
            me.friendRequests.remove(other.id);
            me.friends.remove(other.id);
            other.friends.remove(me.id);
        } else {
            return answer(p, 1, null);
        }
        return answer(p, 0, null);
    }

    private JSONObject search(Map<String, String> p, Store.User me, String words) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!words.isEmpty() && (u.nickname.contains(words) || String.valueOf(u.id).equals(words))) {
                ids.add(u.id);
            }
        }
        JSONArray out = new JSONArray();
        for (int id : page(ids, p)) {
            out.put(store.userBaseJson(store.users.get(id), me.id));
        }
        return answer(p, 0, out);
    }

    // ---------------------------------------------------------------- rooms

    /** 107001: each user has one voice room; creating again renames and retypes it. */
    private JSONObject createRoom(Map<String, String> p, Store.User me) throws JSONException {
        String name = str(p, "room_name").trim();
        if (name.isEmpty()) {
            return answer(p, -7, null);
        }
        Store.Room r = store.voiceRoomOf(me.id);
        if (r == null) {
            r = store.newRoom(me.id, false);
        }
        r.name = name;
        r.type = num(p, "room_type");
        r.label = str(p, "room_label");
        r.pwd = str(p, "room_pwd");
        // Rooms made here are rooms of the room screens, whose owner may switch their type.
        r.typeEx = 2;
        r.online = true;
        return answer(p, 0, new JSONObject().put("room_id", r.id).put("room_name", r.name)
                .put("user_id", me.id).put("room_type", r.type));
    }

    /** 107003 / 107044: the open voice rooms, busiest first; room_type 0 means any type. */
    private JSONObject roomList(Map<String, String> p, String label) throws JSONException {
        List<Store.Room> open = new ArrayList<>();
        int type = num(p, "room_type");
        for (Store.Room r : store.rooms.values()) {
            if (!r.game && r.online && (type == 0 || r.type == type)
                    && (label == null || r.label.equals(label))) {
                open.add(r);
            }
        }
        open.sort((a, b) -> b.members.size() - a.members.size());
        List<Integer> ids = new ArrayList<>();
        for (Store.Room r : open) {
            ids.add(r.id);
        }
        JSONArray out = new JSONArray();
        for (int id : page(ids, p)) {
            out.put(store.roomListJson(store.rooms.get(id)));
        }
        return answer(p, 0, out);
    }

    private JSONObject roomRole(Map<String, String> p, Store.User who) throws JSONException {
        Store.Room r = store.rooms.get(num(p, "room_id"));
        if (r == null) {
            return answer(p, 1, null);
        }
        Long back = r.kicked.get(who.id);
        long kickLeft = back == null ? 0 : Math.max(0, (back - System.currentTimeMillis()) / 1000);
        return answer(p, 0, new JSONObject()
                .put("manager_type", store.managerType(r, who.id))
                .put("room_type", r.game ? 6 : r.type)
                .put("room_type_ex", r.typeEx)
                .put("is_pwd", r.pwd.isEmpty() ? 0 : 1)
                .put("is_online", r.online ? 1 : 0)
                .put("is_black", r.black.contains(who.id) ? 1 : 0)
                .put("is_kick", kickLeft > 0 ? 1 : 0)
                .put("kick_duration", kickLeft)
                .put("kick_duration_conf", Store.KICK_SECONDS)
                .put("roominfo", store.roomListJson(r)));
    }

    private JSONObject roomMembers(Map<String, String> p) throws JSONException {
        Store.Room r = store.rooms.get(num(p, "room_id"));
        JSONArray out = new JSONArray();
        if (r != null) {
            for (int id : page(new ArrayList<>(r.members), p)) {
                Store.User u = store.users.get(id);
                out.put(store.userBaseJson(u, 0).put("is_manager", store.managerType(r, id) != 0 ? 1 : 0)
                        .put("position", r.seatOf(id))
                        .put("decorate_info", new JSONObject().put("avatar", store.fileUrl(u.avatar)).put("gender", u.gender)));
            }
        }
        return answer(p, 0, out);
    }

    /** 102002: werewolf rooms, filtered as the hall asks. */
    private JSONObject hall(Map<String, String> p) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        int area = num(p, "area_id");
        int max = num(p, "max_member");
        String words = str(p, "keywords");
        boolean anyState = !p.containsKey("game_state") || num(p, "game_state") < 0;
        for (Store.Room r : store.rooms.values()) {
            if (r.game && (area == 0 || r.areaId == area) && (max == 0 || r.maxMember == max)
                    && (words.isEmpty() || r.name.contains(words) || String.valueOf(r.id).equals(words))
                    && (anyState || r.gameState == num(p, "game_state"))) {
                ids.add(r.id);
            }
        }
        if (ids.isEmpty() && !words.isEmpty()) {
            // A searched room that does not exist (NewSystemHintDialog shows its search-fail hint).
            return answer(p, NO_DATA, null);
        }
        JSONArray out = new JSONArray();
        for (int id : page(ids, p)) {
            out.put(store.hallRoomJson(store.rooms.get(id)));
        }
        return answer(p, 0, out);
    }

    /**
     * 107043: item_type 1001 is the voice-room types, grouped as SelectRoomModeActivity shows
     * them; no other configuration list (names, tags) is kept here, so those come back empty.
     */
    private JSONObject config(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        if (num(p, "item_type") != 1001) {
            return answer(p, 0, out);
        }
        int[][] groups = {{2, 3, 5, 7, 8}, {4, 9}, {1}};
        String[] groupNames = {"Party", "Couple", "PK"};
        for (int g = 0; g < groups.length; g++) {
            JSONArray items = new JSONArray();
            for (int type : groups[g]) {
                items.put(new JSONObject().put("id", type).put("name", groupNames[g] + " " + type));
            }
            out.put(new JSONObject().put("f_id", g + 1).put("f_name", groupNames[g]).put("room_type_items", items));
        }
        return answer(p, 0, out);
    }
}
