package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the calls between users, on the users of a {@link Store}: following (107012) and
 * the follow, fan, visitor and gift lists (107017, 107048, 107050/107051, 107049), recommended
 * users (107045), the user blacklist (101069 and 107038, which lists a voice room's blacklist
 * too), invite codes (101022 bind, 101052 who bound), remarks (101043), couples (101064,
 * 101065), the photo wall (101031, 101032), reports and likes of players (101027), messages
 * (101014 system messages and notices, 101040 what the user gained), suggestions (101071,
 * 101072), the game ranks (101045), grades (102004), a room's members (101044), the "real
 * speak" questions (101061), shares (101034), banners (100004), the version check (100003),
 * account cancelling (100010), the game server's address (100101), third-party binding (104011),
 * the werewolf course (100002), activities (101016), expressions (102010, each picture a file of
 * the store), level rewards (101037). A list
 * with nothing (more) to give answers {@link ApiServer#NO_DATA}, as the screens expect.
 */
final class Social {

    /** Diamonds the owner of an invite code gets for each user who binds it. */
    static final int INVITE_COIN = 10;
    /** 101022: the code is bound already; it is the user's own. */
    static final int INVITE_BOUND = 104007;
    static final int INVITE_OWN = 104008;
    /** 101027: the same report or like again. */
    static final int OPERATE_REPEAT = 104011;
    /** 100003: no newer build than the one asking. */
    static final int NEWEST = -100;
    /** 101045: game ranks ranked by charm and by wealth; the user's own ranks 2 (charm), 3 (wealth), 7 (fans). */
    static final int RANK_CHARM = 106;
    static final int RANK_WEALTH = 104;

    private final Store store;

    Social(Store store) {
        this.store = store;
    }

    static boolean serves(int op) {
        switch (op) {
            case 100002: case 100003: case 100004: case 100010: case 100101: case 101014: case 101016:
            case 101022: case 101027: case 101031: case 101034: case 101037: case 101032: case 101040: case 101043: case 101044: case 101045:
            case 101052: case 101061: case 101064: case 101065: case 101069: case 101071: case 101072:
            case 102004: case 102010: case 104011: case 107012: case 107017: case 107038: case 107045:
            case 107048: case 107049: case 107050: case 107051:
                return true;
            default:
                return false;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String time(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    JSONObject call(int op, Map<String, String> p, Store.User me) throws JSONException {
        Store.User from = store.users.get(ApiServer.num(p, "from_user_id"));
        Store.User to = store.users.get(ApiServer.num(p, "to_user_id"));
        if (from == null) {
            from = me;
        }
        switch (op) {
            case 107012:
                return attention(p, me, to);
            case 107017:
                return list(p, users(new ArrayList<>(from.attention), me, p));
            case 107048: {
                List<Integer> fans = new ArrayList<>();
                for (Store.User u : store.users.values()) {
                    if (u.attention.contains(from.id)) {
                        fans.add(u.id);
                    }
                }
                return list(p, users(fans, me, p));
            }
            case 107050:
                if (to == null) {
                    return ApiServer.answer(p, 1, null);
                }
                if (to != me) {
                    to.visitors.remove(me.id);
                    to.visitors.add(me.id);
                }
                return ApiServer.answer(p, 0, null);
            case 107051: {
                JSONArray out = new JSONArray();
                List<Integer> ids = new ArrayList<>(me.visitors);
                Collections.reverse(ids);
                for (int id : page(ids, p)) {
                    Store.User u = store.users.get(id);
                    out.put(new JSONObject().put("visitor_id", u.id).put("nick_name", u.nickname)
                            .put("avatar", store.fileUrl(u.avatar)).put("gender", u.gender));
                }
                return list(p, out);
            }
            case 107049:
                return giftDetail(p, from);
            case 107045: {
                // Everyone but the caller and whom the caller blacklisted, most fans first.
                List<Store.User> all = new ArrayList<>();
                for (Store.User u : store.users.values()) {
                    if (u != me && !u.banned && !me.blacklist.contains(u.id)) {
                        all.add(u);
                    }
                }
                all.sort((a, b) -> store.followers(b) - store.followers(a));
                List<Integer> ids = new ArrayList<>();
                for (Store.User u : all) {
                    ids.add(u.id);
                }
                return list(p, users(ids, me, null));
            }
            case 101069:
                return blacklist(p, me, to, ApiServer.num(p, "type"));
            case 107038:
                return blacklisted(p, me);
            case 101022:
                return inviteBind(p, me, ApiServer.str(p, "invite_code").trim());
            case 101052:
                return invited(p, me);
            case 101043:
                if (!me.friends.contains(ApiServer.num(p, "friend_user_id"))) {
                    return ApiServer.answer(p, 1, null);
                }
                me.remarks.put(ApiServer.num(p, "friend_user_id"), ApiServer.str(p, "update_value"));
                return ApiServer.answer(p, 0, null);
            case 101064:
                return couple(p, me, to, ApiServer.num(p, "type"));
            case 101065: {
                Store.User cp = store.users.get(me.cp);
                return cp == null ? ApiServer.answer(p, ApiServer.NO_DATA, null)
                        : ApiServer.answer(p, 0, userJson(cp, me).put("insert_dt", me.cpSince));
            }
            case 101031:
                return photoOperate(p, me, ApiServer.num(p, "type"), ApiServer.num(p, "photo_id"));
            case 101032: {
                JSONArray out = new JSONArray();
                for (int id : page(new ArrayList<>(from.photos.keySet()), p)) {
                    String file = from.photos.get(id);
                    out.put(new JSONObject().put("photo_id", id).put("file_name", file)
                            .put("file_url", store.fileUrl(file)).put("file_url_s", store.fileUrl(file)));
                }
                return list(p, out);
            }
            case 101027: {
                if (to == null || to == me) {
                    return ApiServer.answer(p, 1, null);
                }
                return ApiServer.answer(p, me.operated.add(ApiServer.num(p, "operate_type") + ":" + to.id) ? 0
                        : OPERATE_REPEAT, null);
            }
            case 101014:
                return messages(p, me, ApiServer.num(p, "filter_type"));
            case 101040: {
                // What the user gained: the gifts received (msg_type 113) and the rest kept, newest first.
                JSONArray out = new JSONArray();
                List<JSONObject> gains = new ArrayList<>(me.gains);
                for (int[] g : me.giftLog) {
                    gains.add(new JSONObject().put("user_id", me.id).put("msg_type", 113).put("content", new JSONObject()
                            .put("puser_id", g[0]).put("gift_id", g[1]).put("item_num", g[2])
                            .put("coin_type", store.gifts.get(g[1])[3]).put("insert_dt", time(g[3]))));
                }
                gains.sort((a, b) -> b.optJSONObject("content").optString("insert_dt")
                        .compareTo(a.optJSONObject("content").optString("insert_dt")));
                for (JSONObject g : page(gains, p)) {
                    out.put(g);
                }
                return list(p, out);
            }
            case 101071: {
                String text = ApiServer.str(p, "msg_text").trim();
                if (text.isEmpty()) {
                    return ApiServer.answer(p, 1, null);
                }
                me.suggestions.add(new String[]{text, now()});
                return ApiServer.answer(p, 0, null);
            }
            case 101072: {
                JSONArray out = new JSONArray();
                List<String[]> sent = new ArrayList<>(me.suggestions);
                Collections.reverse(sent);
                for (String[] s : page(sent, p)) {
                    // msg_type 1: a suggestion the user sent (no answers are kept here).
                    out.put(new JSONObject().put("msg_type", 1).put("msg_text", s[0]).put("insert_dt", s[1]));
                }
                return list(p, out);
            }
            case 101045:
                return rank(p, me);
            case 102004: {
                JSONArray out = new JSONArray();
                List<Object[]> games = new ArrayList<>(from.games);
                Collections.reverse(games);
                for (Object[] g : page(games, p)) {
                    // res_state 1 won, 0 lost (or not ended); death_state 1 went out, 0 lived.
                    out.put(new JSONObject().put("game_id", g[0]).put("role_id", g[1]).put("res_state", g[6])
                            .put("death_state", g[7]).put("insert_dt", g[2]).put("role_list", g[3])
                            .put("game_mode", g[4]).put("game_level", Store.gameLevel(from)).put("max_num", g[5]));
                }
                return list(p, out);
            }
            case 101044: {
                Store.Room r = store.rooms.get(ApiServer.num(p, "room_id"));
                JSONArray out = new JSONArray();
                if (r != null) {
                    for (int id : page(new ArrayList<>(r.members), p)) {
                        Store.User u = store.users.get(id);
                        out.put(new JSONObject().put("user_id", u.id).put("room_id", r.id).put("insert_dt", "")
                                .put("nick_name", u.nickname).put("gender", u.gender).put("blog_desc", u.sign)
                                .put("avatar", store.fileUrl(u.avatar)).put("avatar_token", u.avatar)
                                .put("city", u.city).put("game_level", Store.gameLevel(u)).put("decorate", new JSONObject())
                                .put("fuser_ex", new JSONObject().put("friend_remark", remark(me, u.id))));
                    }
                }
                return list(p, out);
            }
            case 101061:
                return ApiServer.answer(p, 0, new JSONObject()
                        .put("talk_text", store.truths.get(store.random.nextInt(store.truths.size()))));
            case 100004: {
                JSONArray out = new JSONArray();
                for (int i = 0; i < store.banners.size(); i++) {
                    Object[] b = store.banners.get(i);
                    if ((Integer) b[0] == ApiServer.num(p, "banner_type")) {
                        out.put(new JSONObject().put("banner_id", i + 1).put("banner_desc", b[1])
                                .put("file_url", "").put("jump_type", b[2]).put("jump_url", b[3]));
                    }
                }
                return ApiServer.answer(p, 0, out);
            }
            case 100003:
                return ApiServer.answer(p, store.latestVersion == 0 ? NEWEST : 101, new JSONObject()
                        .put("max_ver", store.latestVersion).put("down_url", "").put("app_md5", "")
                        .put("update_desc", ""));
            case 100010:
                // The account is closed: its sign-ins no longer find it and its check key is void.
                me.phone = "";
                me.thirdAccount = "";
                me.checkKey = store.token();
                me.banned = true;
                return ApiServer.answer(p, 0, null);
            case 104011:
                return bindThird(p, me);
            case 101034:
                // A share is counted; no task of the task list (Shop) asks for shares.
                me.shares++;
                return ApiServer.answer(p, 0, new JSONObject().put("is_finish", 0).put("msg_data", new JSONObject()
                        .put("task_id", 0).put("task_title", ApiServer.str(p, "task_key")).put("content_desc", "")));
            case 100101: {
                // The game server the user is sent to: this machine's stand-in.
                long ip = 0;
                for (String part : store.gameHost.split("\\.")) {
                    ip = ip << 8 | Integer.parseInt(part);
                }
                return ApiServer.answer(p, 0, new JSONObject().put("area_id", 0).put("ser_type", 0)
                        .put("ip_address", ip).put("port", store.gamePort));
            }
            case 100002: {
                JSONArray rules = new JSONArray();
                for (int i = 0; i < store.courseRules.size(); i++) {
                    Object[] r = store.courseRules.get(i);
                    rules.put(new JSONObject().put("rules_id", i + 1).put("rules_name", r[0])
                            .put("rules_desc", new JSONArray(r[1])));
                }
                JSONArray roles = new JSONArray();
                for (Object[] r : store.courseRoles) {
                    roles.put(new JSONObject().put("role_id", r[0]).put("role_name", r[1])
                            .put("role_skill", new JSONArray(r[2])).put("role_task", new JSONArray(r[3])));
                }
                // No reward points are kept here.
                return ApiServer.answer(p, 0, new JSONObject().put("rules_list", rules).put("role_list", roles)
                        .put("reward_points", new JSONArray()));
            }
            case 102010: {
                JSONArray out = new JSONArray();
                for (int id : page(numbers(store.expressions.size()), p)) {
                    // The picture is one image, still and shown alike.
                    String url = store.fileUrl("expression" + id + ".png");
                    out.put(new JSONObject().put("expression_id", id).put("expression_desc", store.expressions.get(id - 1))
                            .put("expression_static_url", url).put("expression_url", url));
                }
                return list(p, out);
            }
            case 101016: {
                JSONArray out = new JSONArray();
                for (String a : page(store.activities, p)) {
                    out.put(new JSONObject().put("content", a));
                }
                return list(p, out);
            }
            default: {
                // 101037: a level's reward (Store.levelReward diamonds), once, for a level reached
                // above 1: -102 not reached, 104003 taken already.
                int level = ApiServer.num(p, "game_level");
                if (level < 2 || level > Store.gameLevel(me)) {
                    return ApiServer.answer(p, ApiServer.NO_DATA, null);
                }
                if (!me.levelRewards.add(level)) {
                    return ApiServer.answer(p, 104003, null);
                }
                me.coin += Store.levelReward(level);
                return ApiServer.answer(p, 0, null);
            }
        }
    }

    // ---------------------------------------------------------------- follows, fans, gifts

    /** 107012: type 1 follows to, 0 stops following. */
    private JSONObject attention(Map<String, String> p, Store.User me, Store.User to) throws JSONException {
        if (to == null || to == me) {
            return ApiServer.answer(p, 1, null);
        }
        if (ApiServer.num(p, "type") == 1) {
            me.attention.add(to.id);
        } else {
            me.attention.remove(to.id);
        }
        return ApiServer.answer(p, 0, null);
    }

    /** Users as the follow, fan and recommended lists read them: a page of them, or all when p is null. */
    private JSONArray users(List<Integer> ids, Store.User me, Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (int id : p == null ? ids : page(ids, p)) {
            out.put(userJson(store.users.get(id), me));
        }
        return out;
    }

    private JSONObject userJson(Store.User u, Store.User me) throws JSONException {
        Store.Room room = store.voiceRoomOf(u.id);
        return new JSONObject().put("user_id", u.id).put("nick_name", u.nickname).put("gender", u.gender)
                .put("sign", u.sign).put("avatar", store.fileUrl(u.avatar))
                .put("room_id", room == null || !room.online ? 0 : room.id)
                .put("room_type", room == null ? 0 : room.type).put("vip_level", 0).put("s_vip", 0)
                .put("invalid_dt", "").put("is_attention", me.attention.contains(u.id) ? 1 : 0)
                .put("rank_type", 0).put("rank_num", 0).put("rank_value", 0)
                .put("decorate", new JSONObject()).put("decorate_info", new JSONObject());
    }

    /** 107049: the gifts a user received, newest first. */
    private JSONObject giftDetail(Map<String, String> p, Store.User who) throws JSONException {
        List<int[]> log = new ArrayList<>(who.giftLog);
        Collections.reverse(log);
        JSONArray out = new JSONArray();
        for (int[] g : page(log, p)) {
            Store.User sender = store.users.get(g[0]);
            Object[] gift = store.gifts.get(g[1]);
            out.put(new JSONObject().put("user_id", sender.id).put("nickname", sender.nickname)
                    .put("avatar", store.fileUrl(sender.avatar)).put("gift_name", gift[0]).put("gift_num", g[2])
                    .put("charm_val", (Integer) gift[2] * g[2])
                    .put("date", time(g[3])));
        }
        return list(p, out);
    }

    // ---------------------------------------------------------------- blacklist

    /** 101069: type 0 puts to on the user's blacklist (and stops following it), 1 takes it off. */
    private JSONObject blacklist(Map<String, String> p, Store.User me, Store.User to, int type) throws JSONException {
        if (to == null || to == me || type != 0 && type != 1) {
            return ApiServer.answer(p, 1, null);
        }
        if (type == 0) {
            me.blacklist.add(to.id);
            me.attention.remove(to.id);
        } else if (!me.blacklist.remove(to.id)) {
            return ApiServer.answer(p, 1, null);
        }
        return ApiServer.answer(p, 0, null);
    }

    /** 107038: type 1 the user's blacklist, 0 the blacklist of the voice room room_id. */
    private JSONObject blacklisted(Map<String, String> p, Store.User me) throws JSONException {
        List<Integer> ids;
        if (ApiServer.num(p, "type") == 1) {
            ids = new ArrayList<>(me.blacklist);
        } else {
            Store.Room r = store.rooms.get(ApiServer.num(p, "room_id"));
            ids = r == null ? new ArrayList<Integer>() : new ArrayList<>(r.black);
        }
        JSONArray out = new JSONArray();
        for (int id : page(ids, p)) {
            Store.User u = store.users.get(id);
            out.put(new JSONObject().put("to_user_id", u.id).put("nick_name", u.nickname)
                    .put("avatar", store.fileUrl(u.avatar)).put("charm_level", Store.level(u.charm))
                    .put("charm_level_ex", 0).put("wealth_level", Store.level(u.wealth)).put("wealth_level_ex", 0));
        }
        return list(p, out);
    }

    // ---------------------------------------------------------------- invites

    /**
     * 101022: binds the invite code (its owner's id, as 101021 gives it) once: -102 for a code of
     * nobody, {@link #INVITE_OWN} for one's own, {@link #INVITE_BOUND} when one is bound already.
     * The owner gets {@link #INVITE_COIN} diamonds and a system message.
     */
    private JSONObject inviteBind(Map<String, String> p, Store.User me, String code) throws JSONException {
        Store.User owner = code.matches("\\d{1,9}") ? store.users.get(Integer.parseInt(code)) : null;
        if (owner == null) {
            return ApiServer.answer(p, ApiServer.NO_DATA, null);
        }
        if (owner == me) {
            return ApiServer.answer(p, INVITE_OWN, null);
        }
        if (me.invitedBy != 0) {
            return ApiServer.answer(p, INVITE_BOUND, null);
        }
        me.invitedBy = owner.id;
        owner.coin += INVITE_COIN;
        owner.inviteRewards.put(me.id, INVITE_COIN);
        owner.messages.add(new String[]{me.nickname + " bound your invite code: " + INVITE_COIN + " diamonds", now()});
        owner.gains.add(new JSONObject().put("user_id", owner.id).put("msg_type", 104).put("content", new JSONObject()
                .put("coin_value", INVITE_COIN).put("coin_type", Shop.COIN).put("remark", "invite: " + me.nickname)
                .put("insert_dt", now())));
        return ApiServer.answer(p, 0, null);
    }

    /** 101052: who bound the user's invite code and the diamonds each brought. */
    private JSONObject invited(Map<String, String> p, Store.User me) throws JSONException {
        JSONArray out = new JSONArray();
        List<Integer> ids = new ArrayList<>(me.inviteRewards.keySet());
        for (int id : page(ids, p)) {
            Store.User u = store.users.get(id);
            out.put(new JSONObject().put("user_id", u.id).put("nick_name", u.nickname).put("gender", u.gender)
                    .put("avatar", store.fileUrl(u.avatar)).put("game_level", Store.gameLevel(u)).put("coin_val", me.inviteRewards.get(id))
                    .put("decorate", new JSONObject())
                    .put("fuser_ex", new JSONObject().put("friend_remark", remark(me, id))));
        }
        if (out.length() == 0) {
            return ApiServer.answer(p, ApiServer.NO_DATA, null);
        }
        return ApiServer.answer(p, 0, new JSONObject().put("invite_total", ids.size()).put("cur_count", ids.size())
                .put("list", out));
    }

    private static String remark(Store.User me, int id) {
        return me.remarks.getOrDefault(id, "");
    }

    // ---------------------------------------------------------------- couples, photos

    /**
     * 101064: type 1 asks to to be the user's couple: -2 when the user has one, -3 when to has,
     * -4 when to asked the user already, {@link ApiServer#FRIEND_REPEAT} when asked before; 3
     * agrees to to's asking; 2 refuses it, or else ends the couple with to.
     */
    private JSONObject couple(Map<String, String> p, Store.User me, Store.User to, int type) throws JSONException {
        if (to == null || to == me) {
            return ApiServer.answer(p, 1, null);
        }
        switch (type) {
            case 1:
                return ApiServer.answer(p, me.cp != 0 ? -2 : to.cp != 0 ? -3 : me.cpRequests.contains(to.id) ? -4
                        : to.cpRequests.add(me.id) ? 0 : ApiServer.FRIEND_REPEAT, null);
            case 3:
                if (!me.cpRequests.contains(to.id) || me.cp != 0 || to.cp != 0) {
                    return ApiServer.answer(p, !me.cpRequests.contains(to.id) ? 1 : me.cp != 0 ? -2 : -3, null);
                }
                me.cpRequests.remove(to.id);
                me.cp = to.id;
                to.cp = me.id;
                me.cpSince = now();
                to.cpSince = me.cpSince;
                return ApiServer.answer(p, 0, null);
            case 2:
                if (me.cpRequests.remove(to.id)) {
                    return ApiServer.answer(p, 0, null);
                }
                if (me.cp != to.id) {
                    return ApiServer.answer(p, ApiServer.FRIEND_REPEAT, null);
                }
                me.cp = 0;
                to.cp = 0;
                return ApiServer.answer(p, 0, null);
            default:
                return ApiServer.answer(p, 1, null);
        }
    }

    /** 101031: type 1 adds the uploaded file_name, 2 puts it in place of photo_id, 3 deletes photo_id. */
    private JSONObject photoOperate(Map<String, String> p, Store.User me, int type, int id) throws JSONException {
        String file = ApiServer.str(p, "file_name");
        if (type == 1 && !file.isEmpty()) {
            me.photos.put(store.nextPhotoId++, file);
        } else if (type == 2 && me.photos.containsKey(id) && !file.isEmpty()) {
            me.photos.put(id, file);
        } else if (type != 3 || me.photos.remove(id) == null) {
            return ApiServer.answer(p, 1, null);
        }
        return ApiServer.answer(p, 0, null);
    }

    // ---------------------------------------------------------------- messages

    /** 101014: filter_type 101 the user's system messages, 102 and 2 the notices to everyone; newest first. */
    private JSONObject messages(Map<String, String> p, Store.User me, int type) throws JSONException {
        List<String[]> all = new ArrayList<>(type == 101 ? me.messages : type == 102 || type == 2 ? store.notices
                : new ArrayList<String[]>());
        Collections.reverse(all);
        JSONArray out = new JSONArray();
        for (String[] m : page(all, p)) {
            out.put(new JSONObject().put("content", m[0]).put("insert_dt", m[1]).put("send_type", 1)
                    .put("pic_name", "").put("is_jump", 0).put("jump_url", ""));
        }
        return list(p, out);
    }

    // ---------------------------------------------------------------- ranks

    /**
     * 101045: with rank_num (UserSelfRankRequester) the user's own place in rank_type 2 (charm),
     * 3 (wealth) or 7 (fans), as "udata" beside "data"; otherwise a page of the game rank
     * rank_type, {@link #RANK_CHARM}, {@link #RANK_WEALTH}, 105 (games won), 103 (game experience)
     * or 107 (kicks made in werewolf rooms), with the user's own place as udata; 101 and 102 rank pairs
     * ({@link #pairRank}). What no rank is kept for here (levels, ...) ranks nobody.
     */
    private JSONObject rank(Map<String, String> p, Store.User me) throws JSONException {
        int type = ApiServer.num(p, "rank_type");
        boolean self = p.containsKey("rank_num");
        if (!self && (type == 101 || type == 102)) {
            return pairRank(p, me, type == 102);
        }
        List<Store.User> ranked = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (rankValue(type, self, u) > 0) {
                ranked.add(u);
            }
        }
        ranked.sort((a, b) -> rankValue(type, self, b) - rankValue(type, self, a));
        int place = ranked.indexOf(me) + 1;
        JSONObject own = rankJson(me, me, place, rankValue(type, self, me));
        if (self) {
            return ApiServer.answer(p, 0, null).put("udata", own.put("charm_val", me.charm).put("vip_level", 0)
                    .put("game_val", 0).put("next_level_val", 0));
        }
        List<Integer> ids = new ArrayList<>();
        for (Store.User u : ranked) {
            ids.add(u.id);
        }
        JSONArray out = new JSONArray();
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        for (int id : page(ids, p)) {
            Store.User u = store.users.get(id);
            out.put(rankJson(u, me, begin + out.length() + 1, rankValue(type, false, u)));
        }
        return out.length() == 0 ? ApiServer.answer(p, ApiServer.NO_DATA, null)
                : ApiServer.answer(p, 0, new JSONObject().put("data", out).put("udata", own));
    }

    private int rankValue(int type, boolean self, Store.User u) {
        if (self ? type == 2 : type == RANK_CHARM) {
            return u.charm;
        }
        if (self ? type == 3 : type == RANK_WEALTH) {
            return u.wealth;
        }
        if (!self && (type == 105 || type == 103 || type == 107)) {
            return type == 105 ? u.won : type == 103 ? u.experience : u.kicks;
        }
        return self && type == 7 ? store.followers(u) : 0;
    }

    /**
     * 101045 rank_type 101 (intimacy) and 102 (ambiguity): each giver and receiver (from -> to, each
     * direction its own entry) by the value (price) of the gifts given, for 102 only those given in
     * couple rooms.
     */
    private JSONObject pairRank(Map<String, String> p, Store.User me, boolean lover) throws JSONException {
        Map<String, Integer> values = new LinkedHashMap<>();
        for (Store.User u : store.users.values()) {
            for (int[] g : u.giftLog) {
                if (!lover || g[4] == 1) {
                    values.merge(g[0] + ">" + u.id, (Integer) store.gifts.get(g[1])[1] * g[2], Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> pairs = new ArrayList<>(values.entrySet());
        pairs.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray out = new JSONArray();
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        for (Map.Entry<String, Integer> e : page(pairs, p)) {
            String[] ids = e.getKey().split(">");
            out.put(new JSONObject().put("rank_num", String.valueOf(begin + out.length() + 1)).put("value", e.getValue())
                    .put("from_user", pairUserJson(store.users.get(Integer.parseInt(ids[0])), me))
                    .put("to_user", pairUserJson(store.users.get(Integer.parseInt(ids[1])), me)));
        }
        return out.length() == 0 ? ApiServer.answer(p, ApiServer.NO_DATA, null)
                : ApiServer.answer(p, 0, new JSONObject().put("data", out));
    }

    private JSONObject pairUserJson(Store.User u, Store.User me) throws JSONException {
        return new JSONObject().put("user_id", u.id).put("nick_name", u.nickname).put("avatar", store.fileUrl(u.avatar))
                .put("decorate", new JSONObject()).put("fuser_ex", new JSONObject().put("friend_remark", remark(me, u.id)));
    }

    /** One place of a rank; an unranked user's place is "" (the screens show "no rank"). */
    private JSONObject rankJson(Store.User u, Store.User me, int place, int value) throws JSONException {
        return new JSONObject().put("user_id", u.id).put("rank_num", place == 0 ? "" : String.valueOf(place))
                .put("value", value).put("win_num", 0).put("nick_name", u.nickname).put("gender", u.gender)
                .put("blog_desc", u.sign).put("is_avatar", u.avatar.isEmpty() ? 0 : 1)
                .put("avatar", store.fileUrl(u.avatar)).put("avatar_token", u.avatar).put("game_level", Store.gameLevel(u))
                .put("decorate", new JSONObject()).put("fuser_ex", new JSONObject().put("friend_remark", remark(me, u.id)));
    }

    // ---------------------------------------------------------------- third-party binding

    /**
     * 104011: bind_type 1 binds the account of user_origin (1 QQ, 2 WeChat) to the user, unless
     * another user signs in with it ({@link ApiServer#ACCOUNT_EXIST}); 2 unbinds it.
     */
    private JSONObject bindThird(Map<String, String> p, Store.User me) throws JSONException {
        String account = ApiServer.num(p, "user_origin") + ":" + ApiServer.str(p, "account_num");
        if (ApiServer.num(p, "bind_type") == 2) {
            if (!account.equals(me.thirdAccount)) {
                return ApiServer.answer(p, 1, null);
            }
            me.thirdAccount = "";
            return ApiServer.answer(p, 0, null);
        }
        Store.User other = store.userByThird(account);
        if (ApiServer.str(p, "account_num").isEmpty() || other != null && other != me) {
            return ApiServer.answer(p, ApiServer.str(p, "account_num").isEmpty() ? 1 : ApiServer.ACCOUNT_EXIST, null);
        }
        me.thirdAccount = account;
        return ApiServer.answer(p, 0, null);
    }

    // ---------------------------------------------------------------- lists

    private JSONObject list(Map<String, String> p, JSONArray page) throws JSONException {
        return ApiServer.answer(p, page.length() == 0 ? ApiServer.NO_DATA : 0, page);
    }

    /** 1 to n. */
    private static List<Integer> numbers(int n) {
        List<Integer> out = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            out.add(i);
        }
        return out;
    }

    private static <T> List<T> page(List<T> items, Map<String, String> p) {
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        int num = ApiServer.num(p, "limit_num");
        int end = num <= 0 ? items.size() : Math.min(items.size(), begin + num);
        return begin >= end ? new ArrayList<T>() : new ArrayList<>(items.subList(begin, end));
    }
}
