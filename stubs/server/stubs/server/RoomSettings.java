package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A voice room's settings for the HTTP stand-in, kept in its {@link Store.Room} (callers lock on
 * the store): name (107005), tag (107029), cover (107031), pretty number (107002 / 107032),
 * backgrounds (107015 and 107026 / 107027 / 107030), admins (107025), blacklist (107053); and
 * what the room screens read about a room: the gifts given in it (107054) and the givers' rank
 * (107008), the prices (107033), smashing an egg (107035), calling the owner's fans (107036).
 * The owner and the room's admins change a room; price shortfalls answer -3 (104001 for an egg).
 */
final class RoomSettings {

    /** Prices in diamonds by config item (107033): 10003 an own background, 10004 an egg. */
    static final Map<Integer, Integer> PRICES = new LinkedHashMap<>();
    /** The backgrounds on offer: id, price in diamonds (0: free). */
    static final int[][] BACKGROUNDS = {{1, 0}, {2, 0}, {3, 30}};
    private static final String[] BACKGROUND_NAMES = {"Starry night", "Seaside", "Castle"};
    /** The pretty numbers on offer: number, price in diamonds. */
    private static final int[][] PRETTY = {{6666, 60}, {8888, 80}, {1314, 50}, {5200, 50}};
    /** How many admins a room may have (107025's manager_max; 6012 sets no more). */
    static final int MANAGER_MAX = 5;
    /** An own background's id is this plus its place among the room's own. */
    private static final int OWN_BACKGROUND = 1000;

    static {
        PRICES.put(10003, 20);
        PRICES.put(10004, 10);
    }

    private RoomSettings() {
    }

    static boolean serves(int op) {
        switch (op) {
            case 107002: case 107005: case 107008: case 107015: case 107025: case 107026: case 107027:
            case 107029: case 107030: case 107031: case 107032: case 107033: case 107035: case 107036:
            case 107053: case 107054:
                return true;
            default:
                return false;
        }
    }

    static JSONObject call(Store store, int op, Map<String, String> p, Store.User me) throws JSONException {
        switch (op) {
            case 107002:
                return prettyList(store, p);
            case 107033: {
                Integer price = PRICES.get(ApiServer.num(p, "item_id"));
                return price == null ? ApiServer.answer(p, ApiServer.NO_DATA, null) : ApiServer.answer(p, 0,
                        new JSONObject().put("item_id", ApiServer.num(p, "item_id")).put("item_value", "" + price)
                                .put("item_ex", ""));
            }
            case 107035:
                return smashEgg(store, p, me);
            default:
                break;
        }
        Store.Room r = store.rooms.get(ApiServer.num(p, "room_id"));
        if (r == null) {
            return ApiServer.answer(p, ApiServer.NO_DATA, null);
        }
        switch (op) {
            case 107008:
                return contributions(store, p, r, me);
            case 107015:
                return backgrounds(store, p, r);
            case 107025: {
                JSONArray out = new JSONArray();
                for (int id : Store.page(new ArrayList<>(r.admins), ApiServer.num(p, "limit_begin"), ApiServer.num(p, "limit_num"))) {
                    Store.User u = store.users.get(id);
                    out.put(new JSONObject().put("manager_id", id).put("nick_name", u.nickname)
                            .put("avatar", store.fileUrl(u.avatar)).put("charm_level", Store.level(u.charm))
                            .put("charm_level_ex", 0).put("wealth_level", Store.level(u.wealth)).put("wealth_level_ex", 0));
                }
                return ApiServer.answer(p, out.length() == 0 ? ApiServer.NO_DATA : 0, out).put("manager_max", MANAGER_MAX);
            }
            case 107054:
                return giftRecords(store, p, r);
            default:
                break;
        }
        if (store.managerType(r, me.id) == 0) {
            return ApiServer.answer(p, -1, null);
        }
        switch (op) {
            case 107005: {
                String name = ApiServer.str(p, "room_name").trim();
                if (name.isEmpty()) {
                    return ApiServer.answer(p, -1, null);
                }
                r.name = name;
                return ApiServer.answer(p, 0, null);
            }
            case 107029:
                // The tag's config id (room_type) is the room's label.
                r.label = String.valueOf(ApiServer.num(p, "room_type"));
                return ApiServer.answer(p, 0, null);
            case 107031:
                r.cover = ApiServer.str(p, "avatar_token");
                return ApiServer.answer(p, 0, null);
            case 107032:
                return setPretty(store, p, r, me);
            case 107026:
                return ApiServer.answer(p, me.coin < PRICES.get(10003) ? -3 : 0, null);
            case 107027: {
                // Takes up the picture the user last uploaded as a room background (103015).
                String file = store.roomBgUploads.remove(me.id);
                if (file == null) {
                    return ApiServer.answer(p, -1, null);
                }
                if (me.coin < PRICES.get(10003)) {
                    return ApiServer.answer(p, -3, null);
                }
                me.coin -= PRICES.get(10003);
                r.ownBgs.add(file);
                r.bgId = OWN_BACKGROUND + r.ownBgs.size() - 1;
                return ApiServer.answer(p, 0, null);
            }
            case 107030:
                return setBackground(p, r, me, ApiServer.num(p, "bg_id"));
            case 107036:
                // Nothing reaches the fans here: no push is delivered.
                return ApiServer.answer(p, 0, null);
            case 107053: {
                Store.User to = store.users.get(ApiServer.num(p, "to_user_id"));
                if (to == null || to.id == r.ownerId) {
                    return ApiServer.answer(p, -1, null);
                }
                if (ApiServer.num(p, "type") == 1) {
                    r.black.add(to.id);
                } else {
                    r.black.remove(to.id);
                }
                return ApiServer.answer(p, 0, null);
            }
            default:
                return ApiServer.answer(p, ApiServer.UNKNOWN_OP, null);
        }
    }

    // ---------------------------------------------------------------- pretty numbers

    private static boolean prettyTaken(Store store, int number) {
        for (Store.Room o : store.rooms.values()) {
            if (o.beautifulId == number) {
                return true;
            }
        }
        return false;
    }

    /** 107002: the pretty numbers no room has taken. */
    private static JSONObject prettyList(Store store, Map<String, String> p) throws JSONException {
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < PRETTY.length; i++) {
            if (!prettyTaken(store, PRETTY[i][0])) {
                free.add(i);
            }
        }
        JSONArray out = new JSONArray();
        for (int i : Store.page(free, ApiServer.num(p, "limit_begin"), ApiServer.num(p, "limit_num"))) {
            out.put(new JSONObject().put("room_id", PRETTY[i][0]).put("coin_value", PRETTY[i][1]));
        }
        return ApiServer.answer(p, out.length() == 0 ? ApiServer.NO_DATA : 0, out);
    }

    /** 107032: -6 a number not on offer or taken, -1 the room's own already, -3 diamonds short. */
    private static JSONObject setPretty(Store store, Map<String, String> p, Store.Room r, Store.User me) throws JSONException {
        int number = ApiServer.num(p, "beautiful_id");
        if (number == r.beautifulId) {
            return ApiServer.answer(p, -1, null);
        }
        for (int[] n : PRETTY) {
            if (n[0] == number && !prettyTaken(store, number)) {
                if (me.coin < n[1]) {
                    return ApiServer.answer(p, -3, null);
                }
                me.coin -= n[1];
                r.beautifulId = number;
                return ApiServer.answer(p, 0, null);
            }
        }
        return ApiServer.answer(p, -6, null);
    }

    // ---------------------------------------------------------------- backgrounds

    /** 107015: the backgrounds on offer, then the room's own; is_owner when free, bought or own. */
    private static JSONObject backgrounds(Store store, Map<String, String> p, Store.Room r) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            int id = BACKGROUNDS[i][0];
            all.add(backgroundJson(r, id, BACKGROUND_NAMES[i], BACKGROUNDS[i][1],
                    BACKGROUNDS[i][1] == 0 || r.boughtBgs.contains(id), backgroundUrl(store, r, id)));
        }
        for (int i = 0; i < r.ownBgs.size(); i++) {
            all.add(backgroundJson(r, OWN_BACKGROUND + i, "own " + (i + 1), 0, true, backgroundUrl(store, r, OWN_BACKGROUND + i)));
        }
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            at.add(i);
        }
        JSONArray out = new JSONArray();
        for (int i : Store.page(at, ApiServer.num(p, "limit_begin"), ApiServer.num(p, "limit_num"))) {
            out.put(all.get(i));
        }
        return ApiServer.answer(p, out.length() == 0 ? ApiServer.NO_DATA : 0, out);
    }

    /** A background's picture: one on offer, or the room's own; "" for none (0). */
    static String backgroundUrl(Store store, Store.Room r, int id) {
        return id >= OWN_BACKGROUND ? store.fileUrl(r.ownBgs.get(id - OWN_BACKGROUND))
                : id == 0 ? "" : store.baseUrl + "files/bg" + id + ".png";
    }

    private static JSONObject backgroundJson(Store.Room r, int id, String name, int price, boolean owned, String url)
            throws JSONException {
        return new JSONObject().put("bg_id", id).put("bg_name", name).put("coin_type", 1).put("coin_value", price)
                .put("is_valide", 1).put("insert_dt", "").put("is_owner", owned ? 1 : 0)
                .put("is_use", r.bgId == id ? 1 : 0).put("map_pos", url).put("bg_type", id >= OWN_BACKGROUND ? "1" : "0");
    }

    /** 107030: puts up a background, buying one on offer the room doesn't have yet. */
    private static JSONObject setBackground(Map<String, String> p, Store.Room r, Store.User me, int id) throws JSONException {
        if (id >= OWN_BACKGROUND && id < OWN_BACKGROUND + r.ownBgs.size()) {
            r.bgId = id;
            return ApiServer.answer(p, 0, null);
        }
        for (int[] bg : BACKGROUNDS) {
            if (bg[0] == id) {
                if (bg[1] > 0 && !r.boughtBgs.contains(id)) {
                    if (me.coin < bg[1]) {
                        return ApiServer.answer(p, -3, null);
                    }
                    me.coin -= bg[1];
                    r.boughtBgs.add(id);
                }
                r.bgId = id;
                return ApiServer.answer(p, 0, null);
            }
        }
        return ApiServer.answer(p, ApiServer.NO_DATA, null);
    }

    // ---------------------------------------------------------------- gifts in the room

    /** 107054: the gifts given in the room (6005), newest first. */
    private static JSONObject giftRecords(Store store, Map<String, String> p, Store.Room r) throws JSONException {
        List<Integer> at = new ArrayList<>();
        for (int i = r.giftRecords.size() - 1; i >= 0; i--) {
            at.add(i);
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JSONArray out = new JSONArray();
        for (int i : Store.page(at, ApiServer.num(p, "limit_begin"), ApiServer.num(p, "limit_num"))) {
            long[] g = r.giftRecords.get(i);
            Store.User from = store.users.get((int) g[0]);
            Store.User to = store.users.get((int) g[1]);
            Object[] gift = store.gifts.get((int) g[2]);
            out.put(new JSONObject().put("item_id", g[2]).put("item_num", g[3]).put("send_dt", time.format(new Date(g[4])))
                    .put("gift_from_user", new JSONObject().put("nick_name", from.nickname).put("avatar", store.fileUrl(from.avatar)))
                    .put("gift_to_user", new JSONObject().put("nick_name", to.nickname).put("avatar", store.fileUrl(to.avatar)))
                    .put("gift_item", new JSONObject().put("item_name", gift[0])));
        }
        return ApiServer.answer(p, out.length() == 0 ? ApiServer.NO_DATA : 0, out);
    }

    /**
     * 107008: the givers in the room today (get_type 0) or this week (1), by what their gifts
     * cost, with the caller's place and value (0 when none) and the owner's place.
     */
    private static JSONObject contributions(Store store, Map<String, String> p, Store.Room r, Store.User me)
            throws JSONException {
        Calendar since = Calendar.getInstance();
        since.set(Calendar.HOUR_OF_DAY, 0);
        since.set(Calendar.MINUTE, 0);
        since.set(Calendar.SECOND, 0);
        if (ApiServer.num(p, "get_type") == 1) {
            since.set(Calendar.DAY_OF_WEEK, since.getFirstDayOfWeek());
        }
        Map<Integer, Integer> given = new LinkedHashMap<>();
        for (long[] g : r.giftRecords) {
            if (g[4] >= since.getTimeInMillis()) {
                int cost = (Integer) store.gifts.get((int) g[2])[1] * (int) g[3];
                given.put((int) g[0], given.getOrDefault((int) g[0], 0) + cost);
            }
        }
        List<Integer> ranked = new ArrayList<>(given.keySet());
        ranked.sort((a, b) -> given.get(b) - given.get(a));
        JSONArray list = new JSONArray();
        for (int uid : Store.page(ranked, ApiServer.num(p, "limit_begin"), ApiServer.num(p, "limit_num"))) {
            list.put(new JSONObject().put("user_id", uid).put("nickname", store.users.get(uid).nickname)
                    .put("rank_value", ranked.indexOf(uid) + 1).put("contribute_value", given.get(uid))
                    .put("decorate_info", new JSONObject()));
        }
        return ApiServer.answer(p, 0, new JSONObject().put("rank_value", ranked.indexOf(me.id) + 1)
                .put("contribute_value", given.getOrDefault(me.id, 0))
                .put("owner_rank_value", ranked.indexOf(r.ownerId) + 1).put("member_info_list", list));
    }

    // ---------------------------------------------------------------- eggs

    /** 107035: an egg costs its price in diamonds and holds 1 to twice that many diamonds. */
    private static JSONObject smashEgg(Store store, Map<String, String> p, Store.User me) throws JSONException {
        int price = PRICES.get(10004);
        if (me.coin < price) {
            return ApiServer.answer(p, 104001, null);
        }
        int won = 1 + store.random.nextInt(2 * price);
        me.coin += won - price;
        return ApiServer.answer(p, 0, new JSONObject().put("award_id", 1).put("item_mode", 1).put("item_id", 1)
                .put("item_num", won).put("item_desc", won + " diamonds").put("item_name", "diamond")
                .put("show_msg", 0));
    }
}
