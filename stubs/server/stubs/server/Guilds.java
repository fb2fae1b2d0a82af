/*
 * Answers guild requests from in-memory state: call() sends each op type to a handler, which reads
 * its parameters with num() and str(), checks membership and rank in the guild's member map,
 * changes that map, the applicant sets or the caller's coin and gold, and wraps a result code and
 * optional data with answer(), which echoes op_type and task_id. Which guild a user belongs to is
 * never stored apart; unionOf() and sociatyOf() find it by scanning every guild's members. Joining
 * either kind of guild removes the user from the applicant sets of all other guilds of that kind.
 * Daily and weekly limits compare the stored day string from today() or week key from weekOf()
 * with the current one. Contribution is a list of timed entries that is summed again on every
 * read.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The two guild systems of the HTTP API stand-in, kept beside the {@link Store} (callers lock on
 * it): the old guild ("union", op types 106001-106024, its JSON keys say society_*) and the new
 * guild ("sociaty", 106025-106061, its JSON keys say union_*). A user is in at most one of each.
 */
final class Guilds {

    /** What creating an old guild costs in diamonds, as 106012 tells the client. */
    static final int UNION_COST = 50;
    static final int UNION_MAX_MEMBERS = 100;
    /** Old guild roles: chairman, and a plain member. */
    static final int ROLE_CHAIRMAN = 10;
    static final int ROLE_MEMBER = 100;
    /** New guild titles: chairman, and a plain member. */
    static final int TITLE_CHAIRMAN = 1;
    static final int TITLE_MEMBER = 0;
    static final int NO_DATA = ApiServer.NO_DATA;
    static final int NAME_TAKEN = -105;
    /** How many members a new guild takes, as 106061 tells the client; 106036 answers -106 past it. */
    static final int SOCIATY_MAX_MEMBERS = 50;
    static final int SOCIATY_FULL = -106;
    /** What an old guild's daily sign-in (106016) gives: activity to the guild, gold to the member. */
    static final int SIGN_ACTIVE = 10;
    static final int SIGN_GOLD = 20;
    /** What renaming a post of an old guild costs in diamonds (106022). */
    static final int POST_NAME_COST = 10;
    /** Old guild roles below the chairman, and how many members may hold each (106006). */
    private static final int[][] ROLE_SEATS = {{20, 1}, {30, 2}, {40, 5}, {100, UNION_MAX_MEMBERS}};
    /** The weekly activity each of an old guild's five boxes opens at (106014), and gold in it. */
    private static final int[] BOX_ACTIVE = {100, 200, 300, 400, 500};
    private static final int BOX_GOLD = 50;
    /** The flags a new old guild may fly: id to price in diamonds. */
    static final int[][] FLAGS = {{1, 0}, {2, 0}, {3, 20}};
    /** The kinds of new guild on offer. */
    private static final String[] KINDS = {"Werewolf", "Voice chat", "Friends", "Music"};

    /** An old guild ("union"). */
    static final class Union {
        int id;
        int ownerId;
        String name;
        int flagId;
        /** The flag picture put up (106024) over the chosen flag, "" for none. */
        String flagFile = "";
        String notice = "";
        String createDt;
        int active;
        int weekActive;
        int roomId;
        /** Member to role, in joining order. */
        final Map<Integer, Integer> members = new LinkedHashMap<>();
        final Set<Integer> applicants = new LinkedHashSet<>();
        /** Member to the day of its last sign-in (106016). */
        final Map<Integer, String> signed = new LinkedHashMap<>();
        /** The game level an applicant needs (106021). */
        int applyLevel;
        /** Role id to its name (106022). */
        final Map<Integer, String> roleNames = new LinkedHashMap<>();
        /** Member to the boxes (1-5) it opened (106014). */
        final Map<Integer, Set<Integer>> boxes = new LinkedHashMap<>();
    }

    /** An application to a new guild: pending (state 0), agreed (1) or refused (2) by 106036. */
    static final class Record {
        int id;
        int userId;
        int state;
        String insertDt;
    }

    /** A notice of a new guild (106041); attachment is its pictures' addresses, comma-separated. */
    static final class Notice {
        int id;
        int userId;
        int type;
        String title;
        String content;
        String attachment;
        String insertDt;
        final Set<Integer> readers = new LinkedHashSet<>();
    }

    /** An album of a new guild (106045) and the uploads to it (106048), each with its photos. */
    static final class Album {
        int id;
        int userId;
        String name;
        String cover = "";
        String insertDt;
        final List<Upload> uploads = new ArrayList<>();
    }

    static final class Upload {
        int id;
        int userId;
        String insertDt;
        /** Photo id to {file name, width, height}. */
        final Map<Integer, Object[]> photos = new LinkedHashMap<>();
    }

    /** A new guild ("sociaty"). */
    static final class Sociaty {
        int id;
        int ownerId;
        int cateId;
        String name;
        String avatar;
        String manifesto;
        String intro = "";
        String bgImg = "";
        int autoAdd;
        int visitors;
        String insertDt;
        /** Member to title, in joining order. */
        final Map<Integer, Integer> members = new LinkedHashMap<>();
        final Set<Integer> applicants = new LinkedHashSet<>();
        final List<Record> records = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        final List<Album> albums = new ArrayList<>();
        /** The voice rooms made in the guild (106037). */
        final List<Integer> rooms = new ArrayList<>();
        /** Contribution earned by members: {user, value, time ms, 1 when by endowing} (106055, 106057). */
        final List<long[]> contributions = new ArrayList<>();
        /** What a member did once a day or week: "endow/box/task:user:task id" to the day or week. */
        final Map<String, String> done = new LinkedHashMap<>();
    }

    private final Store store;
    private final Map<Integer, Union> unions = new LinkedHashMap<>();
    private final Map<Integer, Sociaty> sociaties = new LinkedHashMap<>();
    /** The flag picture a user last uploaded (103014), until 106024 puts it up. */
    private final Map<Integer, String> flagUploads = new LinkedHashMap<>();
    private int nextUnionId = 2001;
    private int nextSociatyId = 3001;
    private int nextRecordId = 1;
    /** Ids of notices, albums, uploads and photos. */
    private int nextItemId = 1;
    /** New guild titles below the chairman: vice chairman, elite, and how many may hold each (106031). */
    private static final int TITLE_VICE = 2;
    private static final int TITLE_ELITE = 3;
    private static final int VICE_SEATS = 2;
    private static final int ELITE_SEATS = 10;
    /** The voice-room types a new guild's room may take (106039). */
    private static final int[] ROOM_TYPES = {2, 4, 1};
    private static final String[] ROOM_TYPE_NAMES = {"Party", "Couple", "PK"};
    /** Endowments (106054): task id, its list (0 free, 1 gold, 2 diamonds), coin type, price, contribution. */
    private static final int[][] ENDOWMENTS = {{1, 0, 0, 0, 10}, {11, 1, 3, 100, 20}, {12, 1, 3, 500, 100},
            {21, 2, 1, 10, 50}, {22, 2, 1, 50, 300}};
    private static final String[] ENDOW_LISTS = {"Free", "Gold", "Diamonds"};
    /** The weekly boxes (106052): task id, the guild's weekly contribution it opens at, gold in it. */
    private static final int[][] WEEK_BOXES = {{101, 200, 100}, {102, 500, 200}, {103, 1000, 500}};
    /** The other tasks (106056): task id, endowments needed (today, this week), contribution for it. */
    private static final int[][] OTHER_TASKS = {{201, 1, 0, 10}, {202, 0, 5, 50}};

    Guilds(Store store) {
        this.store = store;
    }

    /** Answers a guild op type for signed-in me, or null when op is no guild call. */
    JSONObject call(int op, Map<String, String> p, Store.User me) throws JSONException {
        switch (op) {
            case 106001:
                return createUnion(p, me);
            case 106002: {
                JSONArray out = new JSONArray();
                for (int[] f : FLAGS) {
                    out.put(new JSONObject().put("banner_id", f[0]).put("banner_pos", flagUrl(f[0]))
                            .put("banner_big_pos", flagUrl(f[0])).put("banner_coin_value", f[1]));
                }
                return answer(p, 0, out);
            }
            case 106003:
                return unionList(p, me);
            case 106009: {
                Union u = unions.get(num(p, "society_id"));
                if (u == null) {
                    return answer(p, NO_DATA, null);
                }
                JSONArray out = new JSONArray();
                for (int id : page(new ArrayList<>(u.members.keySet()), p)) {
                    out.put(memberJson(store.users.get(id), me.id).put("society_id", u.id)
                            .put("role_id", u.members.get(id)).put("active_value", 0));
                }
                return answer(p, out.length() == 0 ? NO_DATA : 0, out);
            }
            case 106010:
                return unionJoin(p, me, store.users.get(num(p, "to_user_id")));
            case 106012:
                return answer(p, 0, new JSONObject().put("user_id", me.id).put("item_id", num(p, "item_id"))
                        .put("item_value", UNION_COST).put("level_value", 0).put("vip_value", 0)
                        .put("item_value1", UNION_COST).put("level_value1", 0).put("vip_value1", 0));
            case 106015:
            case 106019: {
                Union u = unions.get(num(p, "society_id"));
                return u == null ? answer(p, NO_DATA, null) : answer(p, 0, unionJson(u, me.id));
            }
            case 106017: {
                Union u = unions.get(num(p, "society_id"));
                if (u == null) {
                    return answer(p, NO_DATA, null);
                }
                if (unionOf(me.id) != null) {
                    return answer(p, -2, null);
                }
                return answer(p, u.applicants.add(me.id) ? 0 : -1, null);
            }
            case 106018: {
                Union u = unions.get(num(p, "society_id"));
                JSONArray out = new JSONArray();
                if (u != null && u.members.containsKey(me.id)) {
                    for (int id : page(new ArrayList<>(u.applicants), p)) {
                        out.put(memberJson(store.users.get(id), me.id).put("society_id", u.id).put("ask_dt", ""));
                    }
                }
                return answer(p, out.length() == 0 ? NO_DATA : 0, out);
            }
            case 106025: {
                JSONArray out = new JSONArray();
                for (int i = 0; i < KINDS.length; i++) {
                    out.put(new JSONObject().put("cate_id", i + 1).put("img", ""));
                }
                return answer(p, 0, out);
            }
            case 106026:
                return createSociaty(p, me);
            case 106027: {
                Sociaty s = sociaties.get(num(p, "union_id"));
                return s == null ? answer(p, NO_DATA, null) : answer(p, 0, sociatyJson(s));
            }
            case 106028:
                return sociatyList(p);
            case 106032: {
                Sociaty s = sociaties.get(num(p, "union_id"));
                if (s == null) {
                    return answer(p, NO_DATA, null);
                }
                int filter = num(p, "union_title");
                List<Integer> ids = new ArrayList<>();
                for (Map.Entry<Integer, Integer> m : s.members.entrySet()) {
                    if (filter == 1 || filter == 0 && m.getKey() != me.id || filter == 100 + m.getValue()) {
                        ids.add(m.getKey());
                    }
                }
                JSONArray list = new JSONArray();
                for (int id : page(ids, p)) {
                    list.put(sociatyMemberJson(s, id));
                }
                return answer(p, 0, new JSONObject().put("list", list)
                        .put("self", s.members.containsKey(me.id) ? sociatyMemberJson(s, me.id) : new JSONObject()));
            }
            case 106033:
                return sociatyApply(p, me);
            case 106034: {
                Sociaty s = sociaties.get(num(p, "union_id"));
                if (s == null) {
                    return answer(p, NO_DATA, null);
                }
                Integer title = s.members.get(me.id);
                return answer(p, 0, new JSONObject().put("is_member", title != null ? 1 : 0)
                        .put("union_title", title == null ? 0 : title).put("union_title_str", titleName(title))
                        .put("is_apply", s.applicants.contains(me.id) ? 1 : 0)
                        .put("apply_state", s.applicants.contains(me.id) ? 1 : 0));
            }
            case 106040: {
                Sociaty s = sociaties.get(num(p, "union_id"));
                Store.User who = store.users.get(num(p, "from_user_id"));
                if (s == null || who == null || !s.members.containsKey(who.id)) {
                    return answer(p, NO_DATA, null);
                }
                return answer(p, 0, sociatyMemberJson(s, who.id).put("union_id", s.id)
                        .put("contrib_val", contribution(s, who.id, 0)).put("contrib_weekval", contribution(s, who.id, weekStart())).put("next_contrib_level", 1).put("next_contrib_val", 0)
                        .put("last_donate_dt", "").put("last_visit_dt", "").put("apply_dt", ""));
            }
            case 106042:
                return noticeList(p, me);
            case 106030: case 106031: case 106037: case 106038: case 106039: case 106041: case 106043:
            case 106045: case 106046: case 106047: case 106048: case 106049: case 106050: case 106051:
            case 106052: case 106053: case 106054: case 106055: case 106056: case 106057: case 106059:
                return sociatyCall(op, p, me);
            case 106058: {
                Sociaty s = sociaties.get(num(p, "union_id"));
                if (s != null && num(p, "type") == 1) {
                    s.visitors++;
                }
                return answer(p, s == null ? NO_DATA : 0, null);
            }
            case 106060:
                return sociatyCheck(p, me);
            case 106061:
                return answer(p, 0, new JSONObject().put("coin_type", 1).put("coin_val", 0)
                        .put("desc", "A name of up to 8 characters; creating is free.")
                        .put("member_num", SOCIATY_MAX_MEMBERS));
            case 106016:
                return unionSign(p, me);
            case 106004: case 106005: case 106006: case 106007: case 106008: case 106011: case 106013:
            case 106014: case 106021: case 106022: case 106023: case 106024:
                return unionManage(op, p, me);
            case 106029:
                return sociatyModify(p, me);
            case 106035:
                return sociatyRecords(p);
            case 106036:
                return sociatyAudit(p, me);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- the user's guilds

    /** 101002: the user's old guild and role go in user_level. */
    JSONObject withUserLevel(JSONObject detail, Store.User u) throws JSONException {
        Union un = unionOf(u.id);
        detail.getJSONObject("user_level").put("society_id", un == null ? 0 : un.id)
                .put("role_id", un == null ? 0 : un.members.get(u.id))
                .put("society_name", un == null ? "" : un.name);
        return detail;
    }

    /** 107047: the user's old guild ("societyInfo") and new guild ("union"), absent when none. */
    JSONObject withGuilds(JSONObject data, Store.User u) throws JSONException {
        Union un = unionOf(u.id);
        if (un != null) {
            data.put("societyInfo", new JSONObject().put("society_id", un.id).put("society_name", un.name)
                    .put("is_set_banner", un.flagFile.isEmpty() ? 0 : 1).put("banner_pos", flagUrl(un))
                    .put("role_id", un.members.get(u.id)));
        }
        Sociaty s = sociatyOf(u.id);
        if (s != null) {
            data.put("union", new JSONObject().put("union_id", s.id).put("union_name", s.name)
                    .put("avatar_s_url", store.fileUrl(s.avatar)).put("avatar_url", store.fileUrl(s.avatar))
                    .put("member_num", s.members.size()).put("union_level", 1));
        }
        return data;
    }

    private Union unionOf(int uid) {
        for (Union u : unions.values()) {
            if (u.members.containsKey(uid)) {
                return u;
            }
        }
        return null;
    }

    private Sociaty sociatyOf(int uid) {
        for (Sociaty s : sociaties.values()) {
            if (s.members.containsKey(uid)) {
                return s;
            }
        }
        return null;
    }

    private Sociaty sociatyNamed(String name) {
        for (Sociaty s : sociaties.values()) {
            if (s.name.equals(name.trim())) {
                return s;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- old guild ("union")

    /** 106001: -7 when already in one, -9 when the name is taken, -3 when the diamonds fall short. */
    private JSONObject createUnion(Map<String, String> p, Store.User me) throws JSONException {
        String name = str(p, "society_name").trim();
        if (name.isEmpty()) {
            return answer(p, -1, null);
        }
        if (unionOf(me.id) != null) {
            return answer(p, -7, null);
        }
        for (Union u : unions.values()) {
            if (u.name.equals(name)) {
                return answer(p, -9, null);
            }
        }
        int cost = UNION_COST + flagPrice(num(p, "banner_id"));
        if (me.coin < cost) {
            return answer(p, -3, null);
        }
        me.coin -= cost;
        Union u = new Union();
        u.id = nextUnionId++;
        u.ownerId = me.id;
        u.name = name;
        u.flagId = num(p, "banner_id");
        u.createDt = today();
        u.roleNames.put(10, "chairman");
        u.roleNames.put(20, "vice chairman");
        u.roleNames.put(30, "elder");
        u.roleNames.put(40, "elite");
        u.roleNames.put(100, "member");
        u.members.put(me.id, ROLE_CHAIRMAN);
        for (Union other : unions.values()) {
            other.applicants.remove(me.id);
        }
        unions.put(u.id, u);
        return answer(p, 0, unionJson(u, me.id));
    }

    /** 106003: get_type 0 ranks by all-time activity, 1 by this week's; then by age. */
    private JSONObject unionList(Map<String, String> p, Store.User me) throws JSONException {
        final boolean week = num(p, "get_type") == 1;
        List<Union> all = new ArrayList<>(unions.values());
        all.sort((a, b) -> week ? b.weekActive - a.weekActive : b.active - a.active);
        List<Integer> ids = new ArrayList<>();
        for (Union u : all) {
            ids.add(u.id);
        }
        JSONArray out = new JSONArray();
        for (int id : page(ids, p)) {
            out.put(unionJson(unions.get(id), me.id));
        }
        return answer(p, out.length() == 0 ? NO_DATA : 0, out);
    }

    /**
     * 106010: join_type 1 takes up an invitation, to_user_id being me (as the invite screens send
     * it); 2 admits the applicant to_user_id; 3 turns the applicant away. -7: already in a union;
     * -2: full.
     */
    private JSONObject unionJoin(Map<String, String> p, Store.User me, Store.User to) throws JSONException {
        Union u = unions.get(num(p, "society_id"));
        int type = num(p, "join_type");
        if (u == null || to == null) {
            return answer(p, NO_DATA, null);
        }
        Store.User joining = type == 1 ? me : to;
        if (type == 1 ? to.id != me.id : !u.members.containsKey(me.id) || !u.applicants.contains(to.id)) {
            return answer(p, -1, null);
        }
        if (type == 3) {
            u.applicants.remove(to.id);
            return answer(p, 0, null);
        }
        if (unionOf(joining.id) != null) {
            u.applicants.remove(joining.id);
            return answer(p, -7, null);
        }
        if (u.members.size() >= UNION_MAX_MEMBERS) {
            return answer(p, -2, null);
        }
        u.applicants.remove(joining.id);
        u.members.put(joining.id, ROLE_MEMBER);
        return answer(p, 0, null);
    }

    /**
     * The old guild's running: -102 no such guild, -1 not a member (or no such target), -2 a
     * role that may not; the chairman (10) and vice chairman (20) run it, the chairman alone
     * renames, dissolves, transfers and changes the flag (106023 its price, 106024 the picture
     * uploaded put up).
     */
    private JSONObject unionManage(int op, Map<String, String> p, Store.User me) throws JSONException {
        Union u = unions.get(num(p, "society_id"));
        if (u == null) {
            return answer(p, NO_DATA, null);
        }
        Integer role = u.members.get(me.id);
        if (role == null) {
            return answer(p, -1, null);
        }
        boolean chairman = role == ROLE_CHAIRMAN;
        boolean runs = role <= 20;
        int to = num(p, "to_user_id");
        Integer toRole = u.members.get(to);
        switch (op) {
            case 106007:
                // The chairman hands the guild over or dissolves it; he cannot leave it.
                if (chairman) {
                    return answer(p, -1, null);
                }
                u.members.remove(me.id);
                return answer(p, 0, null);
            case 106014:
                return unionBox(p, u, me, num(p, "item_active"));
            case 106004: {
                String name = str(p, "society_name").trim();
                if (!chairman) {
                    return answer(p, -2, null);
                }
                if (name.isEmpty()) {
                    return answer(p, -1, null);
                }
                for (Union o : unions.values()) {
                    if (o != u && o.name.equals(name)) {
                        return answer(p, -9, null);
                    }
                }
                if (me.coin < UNION_COST) {
                    return answer(p, -3, null);
                }
                me.coin -= UNION_COST;
                u.name = name;
                return answer(p, 0, null);
            }
            case 106005:
                if (!chairman) {
                    return answer(p, -2, null);
                }
                unions.remove(u.id);
                return answer(p, 0, null);
            case 106011:
                if (!chairman || toRole == null || to == me.id) {
                    return answer(p, -1, null);
                }
                u.members.put(me.id, ROLE_MEMBER);
                u.members.put(to, ROLE_CHAIRMAN);
                u.ownerId = to;
                return answer(p, 0, null);
            case 106023:
                if (!chairman) {
                    return answer(p, -2, null);
                }
                return me.coin < UNION_COST ? answer(p, -3, null)
                        : answer(p, 0, new JSONObject().put("coin_type", 1).put("coin_value", UNION_COST));
            case 106024: {
                // Puts up the flag picture the chairman uploaded, for what 106023 told him.
                if (!chairman) {
                    return answer(p, -2, null);
                }
                String file = flagUploads.get(me.id);
                if (file == null || me.coin < UNION_COST) {
                    return answer(p, -3, null);
                }
                flagUploads.remove(me.id);
                me.coin -= UNION_COST;
                u.flagFile = file;
                return answer(p, 0, null);
            }
            default:
                break;
        }
        if (!runs) {
            return answer(p, -2, null);
        }
        switch (op) {
            case 106006: {
                int newRole = num(p, "role_id");
                int seats = 0;
                for (int[] r : ROLE_SEATS) {
                    seats = r[0] == newRole ? r[1] : seats;
                }
                if (toRole == null || seats == 0) {
                    return answer(p, -1, null);
                }
                if (toRole <= role || newRole <= role) {
                    return answer(p, -2, null);
                }
                if (java.util.Collections.frequency(u.members.values(), newRole) >= seats) {
                    return answer(p, -3, null);
                }
                u.members.put(to, newRole);
                return answer(p, 0, null);
            }
            case 106008:
                if (toRole == null) {
                    return answer(p, -1, null);
                }
                if (toRole <= role) {
                    return answer(p, -2, null);
                }
                u.members.remove(to);
                return answer(p, 0, null);
            case 106013:
                u.notice = str(p, "society_notice");
                return answer(p, 0, null);
            case 106021:
                u.applyLevel = Math.max(0, num(p, "level"));
                return answer(p, 0, null);
            case 106022: {
                String name = str(p, "role_name").trim();
                if (name.isEmpty() || !u.roleNames.containsKey(num(p, "role_id"))) {
                    return answer(p, -1, null);
                }
                if (me.coin < POST_NAME_COST) {
                    return answer(p, -3, null);
                }
                me.coin -= POST_NAME_COST;
                u.roleNames.put(num(p, "role_id"), name);
                return answer(p, 0, null);
            }
            default:
                return answer(p, -1, null);
        }
    }

    /** 106014: a member opens box 1-5 once the guild's weekly activity reaches it: -2 opened, -3 not yet. */
    private JSONObject unionBox(Map<String, String> p, Union u, Store.User me, int box) throws JSONException {
        if (box < 1 || box > BOX_ACTIVE.length) {
            return answer(p, -1, null);
        }
        Set<Integer> opened = u.boxes.get(me.id);
        if (opened == null) {
            opened = new LinkedHashSet<>();
            u.boxes.put(me.id, opened);
        }
        if (opened.contains(box)) {
            return answer(p, -2, null);
        }
        if (u.weekActive < BOX_ACTIVE[box - 1]) {
            return answer(p, -3, null);
        }
        opened.add(box);
        me.gold += BOX_GOLD * box;
        return answer(p, 0, new JSONObject().put("award_desc", BOX_GOLD * box + " gold"));
    }

    private static String boxesOpened(Union u, int uid) {
        Set<Integer> opened = u.boxes.get(uid);
        StringBuilder out = new StringBuilder();
        for (int box : opened == null ? new LinkedHashSet<Integer>() : opened) {
            out.append(out.length() == 0 ? "" : ",").append(box);
        }
        return out.toString();
    }

    /** 106016: a member's sign-in, once a day: -2 when not a member, -1 when signed in today. */
    private JSONObject unionSign(Map<String, String> p, Store.User me) throws JSONException {
        Union u = unions.get(num(p, "society_id"));
        if (u == null) {
            return answer(p, NO_DATA, null);
        }
        if (!u.members.containsKey(me.id)) {
            return answer(p, -2, null);
        }
        if (today().equals(u.signed.get(me.id))) {
            return answer(p, -1, null);
        }
        u.signed.put(me.id, today());
        u.active += SIGN_ACTIVE;
        u.weekActive += SIGN_ACTIVE;
        me.gold += SIGN_GOLD;
        return answer(p, 0, new JSONObject().put("society_id", u.id).put("user_id", me.id)
                .put("active_value", SIGN_ACTIVE).put("gold_value", SIGN_GOLD));
    }

    private JSONObject unionJson(Union u, int viewer) throws JSONException {
        int rank = 1;
        for (Union o : unions.values()) {
            if (o.active > u.active) {
                rank++;
            }
        }
        JSONObject roleNames = new JSONObject();
        for (Map.Entry<Integer, String> r : u.roleNames.entrySet()) {
            roleNames.put(String.valueOf(r.getKey()), r.getValue());
        }
        return new JSONObject()
                .put("society_id", u.id)
                .put("room_id", u.roomId)
                .put("user_id", u.ownerId)
                .put("society_name", u.name)
                .put("banner_id", u.flagId)
                .put("is_set_banner", u.flagFile.isEmpty() ? 0 : 1)
                .put("banner_pos", flagUrl(u))
                .put("active_value", u.active)
                .put("week_active_value", u.weekActive)
                .put("level_id", 1)
                .put("member_total", u.members.size())
                .put("society_total", UNION_MAX_MEMBERS)
                .put("user_level", u.applyLevel)
                .put("society_notice", u.notice)
                .put("rank_value", rank)
                .put("week_active_list", "100,200,300,400,500") // BOX_ACTIVE
                .put("week_active_box", boxesOpened(u, viewer))
                .put("create_dt", u.createDt)
                .put("sign_flag", today().equals(u.signed.get(viewer)) ? 1 : 0)
                .put("roleInfo", roleNames);
    }

    private JSONObject memberJson(Store.User u, int viewer) throws JSONException {
        return store.userBaseJson(u, viewer).put("game_level", Store.gameLevel(u)).put("vip_level", 0).put("s_vip", 0)
                .put("insert_dt", "").put("join_dt", "").put("decorate", new JSONObject().put("dec_avatar", 0))
                .put("fuser_ex", new JSONObject().put("friend_remark", ""));
    }

    /** A flag picture uploaded (103014) by user, for 106024. */
    void flagUploaded(int userId, String file) {
        flagUploads.put(userId, file);
    }

    private String flagUrl(Union u) {
        return u.flagFile.isEmpty() ? flagUrl(u.flagId) : store.fileUrl(u.flagFile);
    }

    private String flagUrl(int flagId) {
        return flagId <= 0 ? "" : store.baseUrl + "files/flag" + flagId + ".png";
    }

    private static int flagPrice(int flagId) {
        for (int[] f : FLAGS) {
            if (f[0] == flagId) {
                return f[1];
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- new guild ("sociaty")

    /** 106026: -105 when the user already has one or the name is taken. */
    private JSONObject createSociaty(Map<String, String> p, Store.User me) throws JSONException {
        String name = str(p, "union_name").trim();
        int cate = num(p, "cate_id");
        if (name.isEmpty() || cate < 1 || cate > KINDS.length || str(p, "union_manifesto").isEmpty()) {
            return answer(p, -1, null);
        }
        if (sociatyOf(me.id) != null || sociatyNamed(name) != null) {
            return answer(p, NAME_TAKEN, null);
        }
        Sociaty s = new Sociaty();
        s.id = nextSociatyId++;
        s.ownerId = me.id;
        s.cateId = cate;
        s.name = name;
        s.avatar = str(p, "avatar");
        s.manifesto = str(p, "union_manifesto");
        s.insertDt = today();
        s.members.put(me.id, TITLE_CHAIRMAN);
        for (Sociaty other : sociaties.values()) {
            other.applicants.remove(me.id);
        }
        sociaties.put(s.id, s);
        return answer(p, 0, null);
    }

    /** 106028: the guilds whose name holds search_key (or whose id it is), biggest first. */
    private JSONObject sociatyList(Map<String, String> p) throws JSONException {
        String key = str(p, "search_key").trim();
        List<Sociaty> found = new ArrayList<>();
        for (Sociaty s : sociaties.values()) {
            if (key.isEmpty() || s.name.contains(key) || String.valueOf(s.id).equals(key)) {
                found.add(s);
            }
        }
        found.sort((a, b) -> b.members.size() - a.members.size());
        List<Integer> ids = new ArrayList<>();
        for (Sociaty s : found) {
            ids.add(s.id);
        }
        JSONArray out = new JSONArray();
        for (int id : page(ids, p)) {
            out.put(sociatyJson(sociaties.get(id)));
        }
        return answer(p, out.length() == 0 ? NO_DATA : 0, out);
    }

    /**
     * 106033: type 1 applies to join (straight in when the guild takes all comers): -105 when
     * already in a guild, -110 when already applied; type 2 leaves (the chairman cannot).
     */
    private JSONObject sociatyApply(Map<String, String> p, Store.User me) throws JSONException {
        Sociaty s = sociaties.get(num(p, "union_id"));
        if (s == null) {
            return answer(p, NO_DATA, null);
        }
        if (num(p, "type") == 2) {
            if (!s.members.containsKey(me.id) || s.ownerId == me.id) {
                return answer(p, -1, null);
            }
            s.members.remove(me.id);
        } else if (sociatyOf(me.id) != null) {
            return answer(p, NAME_TAKEN, null);
        } else if (s.autoAdd == 1) {
            s.members.put(me.id, TITLE_MEMBER);
        } else if (!s.applicants.add(me.id)) {
            return answer(p, -110, null);
        } else {
            Record r = new Record();
            r.id = nextRecordId++;
            r.userId = me.id;
            r.insertDt = today();
            s.records.add(r);
        }
        return answer(p, 0, new JSONObject().put("auto_add", s.autoAdd).put("union_id", s.id));
    }

    /**
     * 106060: union_name is free (0) or taken by another guild (-105); create_room asks whether
     * the caller may make a room in union_id (a member may).
     */
    private JSONObject sociatyCheck(Map<String, String> p, Store.User me) throws JSONException {
        switch (str(p, "data_key")) {
            case "union_name": {
                Sociaty named = sociatyNamed(str(p, "data_val"));
                return answer(p, named != null && named.id != num(p, "union_id") ? NAME_TAKEN : 0, null);
            }
            case "create_room": {
                Sociaty s = sociaties.get(num(p, "union_id"));
                return answer(p, s == null ? NO_DATA : s.members.containsKey(me.id) ? 0 : -1, null);
            }
            default:
                return answer(p, -1, null);
        }
    }

    /** 106029: the chairman or a vice chairman changes one property (type) to type_val. */
    private JSONObject sociatyModify(Map<String, String> p, Store.User me) throws JSONException {
        Sociaty s = sociaties.get(num(p, "union_id"));
        if (s == null) {
            return answer(p, NO_DATA, null);
        }
        if (!manages(s, me.id)) {
            return answer(p, -1, null);
        }
        String val = str(p, "type_val");
        switch (str(p, "type")) {
            case "avatar":
                s.avatar = val;
                break;
            case "union_name":
                if (val.trim().isEmpty()) {
                    return answer(p, -1, null);
                }
                if (sociatyNamed(val) != null && sociatyNamed(val) != s) {
                    return answer(p, NAME_TAKEN, null);
                }
                s.name = val.trim();
                break;
            case "union_manifesto":
                s.manifesto = val;
                break;
            case "bg_img":
                s.bgImg = val;
                break;
            case "union_intro":
                s.intro = val;
                break;
            case "auto_add":
                s.autoAdd = "1".equals(val.trim()) ? 1 : 0;
                break;
            default:
                return answer(p, -1, null);
        }
        return answer(p, 0, null);
    }

    /** 106035: type 1 the pending applications, 2 the ones decided; -102 when none. */
    private JSONObject sociatyRecords(Map<String, String> p) throws JSONException {
        Sociaty s = sociaties.get(num(p, "union_id"));
        if (s == null) {
            return answer(p, NO_DATA, null);
        }
        boolean pending = num(p, "type") == 1;
        List<Record> found = new ArrayList<>();
        for (int i = s.records.size() - 1; i >= 0; i--) {
            Record r = s.records.get(i);
            if (pending ? r.state == 0 && s.applicants.contains(r.userId) : r.state != 0) {
                found.add(r);
            }
        }
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            at.add(i);
        }
        JSONArray out = new JSONArray();
        for (int i : page(at, p)) {
            Record r = found.get(i);
            Store.User u = store.users.get(r.userId);
            out.put(new JSONObject().put("record_id", r.id).put("union_id", s.id).put("record_type", r.state)
                    .put("user_id", u.id).put("check_state", r.state).put("remark", "")
                    .put("insert_dt", r.insertDt).put("insertdt", r.insertDt).put("nick_name", u.nickname)
                    .put("gender", u.gender).put("avatar", store.fileUrl(u.avatar))
                    .put("avatar_s", store.fileUrl(u.avatar))
                    .put("record_desc", r.state == 1 ? "agreed" : r.state == 2 ? "refused" : "applied"));
        }
        return answer(p, out.length() == 0 ? NO_DATA : 0, out);
    }

    /**
     * 106036: the chairman or a vice chairman agrees to (type 1) or refuses (2) the applicants in
     * from_uids, or all of them (3, 4); -106 when the guild is full. An applicant who joined
     * another guild meanwhile is refused.
     */
    private JSONObject sociatyAudit(Map<String, String> p, Store.User me) throws JSONException {
        Sociaty s = sociaties.get(num(p, "union_id"));
        int type = num(p, "type");
        if (s == null) {
            return answer(p, NO_DATA, null);
        }
        if (!manages(s, me.id) || type < 1 || type > 4) {
            return answer(p, -1, null);
        }
        Set<Integer> picked = new LinkedHashSet<>();
        for (String uid : str(p, "from_uids").split(",")) {
            if (uid.trim().matches("\\d+")) {
                picked.add(Integer.parseInt(uid.trim()));
            }
        }
        boolean agree = type == 1 || type == 3;
        for (Record r : s.records) {
            if (r.state != 0 || !s.applicants.contains(r.userId) || type <= 2 && !picked.contains(r.userId)) {
                continue;
            }
            boolean admit = agree && sociatyOf(r.userId) == null;
            if (admit && s.members.size() >= SOCIATY_MAX_MEMBERS) {
                return answer(p, SOCIATY_FULL, null);
            }
            if (admit) {
                s.members.put(r.userId, TITLE_MEMBER);
                for (Sociaty other : sociaties.values()) {
                    other.applicants.remove(r.userId);
                }
            }
            r.state = admit ? 1 : 2;
            s.applicants.remove(r.userId);
        }
        return answer(p, 0, null);
    }

    /**
     * The new guild's own calls: -102 no such guild (or item), -108 a title that may not, -106 a
     * title or the guild full; the chairman and vice chairmen run it (notices, albums' editing,
     * titles below their own), members make rooms and add photos.
     */
    private JSONObject sociatyCall(int op, Map<String, String> p, Store.User me) throws JSONException {
        Sociaty s = sociaties.get(num(p, "union_id"));
        if (s == null) {
            return answer(p, NO_DATA, null);
        }
        Integer title = s.members.get(me.id);
        switch (op) {
            case 106059:
                return sociatyInvite(p, s, me);
            case 106052: case 106053: case 106054: case 106055: case 106056: case 106057:
                return title == null ? answer(p, -109, null) : sociatyTasks(op, p, s, me);
            case 106038: {
                List<Integer> open = new ArrayList<>();
                for (int id : s.rooms) {
                    if (store.rooms.containsKey(id)) {
                        open.add(id);
                    }
                }
                JSONArray out = new JSONArray();
                for (int id : page(open, p)) {
                    Store.Room r = store.rooms.get(id);
                    out.put(new JSONObject().put("room_id", r.id).put("room_name", r.name).put("room_type", r.type)
                            .put("room_type_str", roomTypeName(r.type)).put("room_pwd", r.pwd).put("user_id", r.ownerId)
                            .put("is_online", r.online ? 1 : 0).put("online_number", r.members.size())
                            .put("room_pos", store.fileUrl(r.cover))
                            .put("avatar", store.fileUrl(store.users.get(r.ownerId).avatar)));
                }
                return answer(p, out.length() == 0 ? NO_DATA : 0, out);
            }
            case 106039: {
                JSONArray out = new JSONArray();
                for (int i = 0; i < ROOM_TYPES.length; i++) {
                    out.put(new JSONObject().put("room_type", ROOM_TYPES[i]).put("type_name", ROOM_TYPE_NAMES[i]));
                }
                return answer(p, 0, out);
            }
            case 106043: {
                Notice n = notice(s, num(p, "notice_id"));
                if (n == null) {
                    return answer(p, NO_DATA, null);
                }
                n.readers.add(me.id);
                return answer(p, 0, noticeJson(s, n));
            }
            case 106046: {
                List<Integer> at = new ArrayList<>();
                for (int i = s.albums.size() - 1; i >= 0; i--) {
                    at.add(i);
                }
                JSONArray out = new JSONArray();
                for (int i : page(at, p)) {
                    out.put(albumJson(s, s.albums.get(i)));
                }
                return answer(p, out.length() == 0 ? NO_DATA : 0, out);
            }
            case 106051: {
                Album a = album(s, num(p, "album_id"));
                return a == null ? answer(p, NO_DATA, null) : answer(p, 0, albumJson(s, a));
            }
            case 106049:
                return albumUploads(p, s);
            default:
                break;
        }
        if (title == null) {
            return answer(p, -108, null);
        }
        switch (op) {
            case 106037: {
                String name = str(p, "room_name").trim();
                if (name.isEmpty()) {
                    return answer(p, -1, null);
                }
                Store.Room r = store.newRoom(me.id, false);
                r.name = name;
                r.type = num(p, "room_type");
                r.pwd = str(p, "password");
                r.typeEx = 2;
                r.online = true;
                s.rooms.add(r.id);
                return answer(p, 0, null);
            }
            case 106048: {
                Album a = album(s, num(p, "album_id"));
                if (a == null) {
                    return answer(p, NO_DATA, null);
                }
                JSONArray files = new JSONArray(str(p, "attachment").isEmpty() ? "[]" : str(p, "attachment"));
                if (files.length() == 0) {
                    return answer(p, -1, null);
                }
                Upload up = new Upload();
                up.id = nextItemId++;
                up.userId = me.id;
                up.insertDt = today();
                for (int i = 0; i < files.length(); i++) {
                    JSONObject f = files.getJSONObject(i);
                    up.photos.put(nextItemId++, new Object[]{f.optString("img_url"), f.optInt("img_w"), f.optInt("img_h")});
                }
                a.uploads.add(up);
                if (a.cover.isEmpty()) {
                    a.cover = files.getJSONObject(0).optString("img_url");
                }
                return answer(p, 0, null);
            }
            default:
                break;
        }
        if (!manages(s, me.id)) {
            return answer(p, -108, null);
        }
        switch (op) {
            case 106030:
                if (title != TITLE_CHAIRMAN) {
                    return answer(p, -108, null);
                }
                sociaties.remove(s.id);
                return answer(p, 0, null);
            case 106031:
                return sociatyTitle(p, s, me, title, num(p, "from_user_id"), num(p, "type"));
            case 106041: {
                String text = str(p, "title").trim();
                if (text.isEmpty()) {
                    return answer(p, -1, null);
                }
                Notice n = notice(s, num(p, "notice_id"));
                if (n == null) {
                    n = new Notice();
                    n.id = nextItemId++;
                    n.userId = me.id;
                    n.insertDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    s.notices.add(n);
                }
                n.type = num(p, "notice_type");
                n.title = text;
                n.content = str(p, "content");
                n.attachment = str(p, "attachment");
                return answer(p, 0, null);
            }
            case 106045: {
                String name = str(p, "album_name").trim();
                Album a = album(s, num(p, "album_id"));
                if (name.isEmpty() || num(p, "album_id") != 0 && a == null) {
                    return answer(p, -1, null);
                }
                if (a == null) {
                    a = new Album();
                    a.id = nextItemId++;
                    a.userId = me.id;
                    a.insertDt = today();
                    s.albums.add(a);
                }
                a.name = name;
                a.cover = str(p, "cover").isEmpty() ? a.cover : str(p, "cover");
                return answer(p, 0, new JSONObject().put("album_id", a.id));
            }
            case 106047: {
                Album a = album(s, num(p, "album_id"));
                return a != null && s.albums.remove(a) ? answer(p, 0, null) : answer(p, NO_DATA, null);
            }
            case 106050: {
                Album a = album(s, num(p, "album_id"));
                if (a == null) {
                    return answer(p, NO_DATA, null);
                }
                for (String id : str(p, "photo_ids").split(",")) {
                    for (Upload up : a.uploads) {
                        up.photos.remove(id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : 0);
                    }
                }
                return answer(p, 0, null);
            }
            default:
                return answer(p, -1, null);
        }
    }

    /**
     * 106031: type 1 hands the chairmanship to from_user_id, 2 makes a vice chairman, 3 an elite,
     * 4 a plain member, 5 puts the member out; only over members of a lower title.
     */
    private JSONObject sociatyTitle(Map<String, String> p, Sociaty s, Store.User me, int title, int uid, int type)
            throws JSONException {
        Integer theirs = s.members.get(uid);
        if (theirs == null || uid == me.id || type < 1 || type > 5) {
            return answer(p, -1, null);
        }
        if (theirs == TITLE_CHAIRMAN || theirs == TITLE_VICE && title != TITLE_CHAIRMAN
                || (type == 1 || type == 2) && title != TITLE_CHAIRMAN) {
            return answer(p, -108, null);
        }
        if (type == 5) {
            s.members.remove(uid);
            return answer(p, 0, null);
        }
        int to = type == 1 ? TITLE_CHAIRMAN : type == 2 ? TITLE_VICE : type == 3 ? TITLE_ELITE : TITLE_MEMBER;
        int seats = to == TITLE_VICE ? VICE_SEATS : to == TITLE_ELITE ? ELITE_SEATS : SOCIATY_MAX_MEMBERS;
        if (to != theirs && java.util.Collections.frequency(s.members.values(), to) >= seats) {
            return answer(p, SOCIATY_FULL, null);
        }
        s.members.put(uid, to);
        if (type == 1) {
            s.members.put(me.id, TITLE_MEMBER);
            s.ownerId = uid;
        }
        return answer(p, 0, null);
    }

    /** 106059: type 1 takes up from_user_id's invitation (a member's) to the guild, 2 turns it down. */
    private JSONObject sociatyInvite(Map<String, String> p, Sociaty s, Store.User me) throws JSONException {
        if (!s.members.containsKey(num(p, "from_user_id"))) {
            return answer(p, -1, null);
        }
        if (num(p, "type") != 1) {
            return answer(p, 0, null);
        }
        if (sociatyOf(me.id) != null) {
            return answer(p, NAME_TAKEN, null);
        }
        if (s.members.size() >= SOCIATY_MAX_MEMBERS) {
            return answer(p, SOCIATY_FULL, null);
        }
        s.members.put(me.id, TITLE_MEMBER);
        for (Sociaty other : sociaties.values()) {
            other.applicants.remove(me.id);
        }
        return answer(p, 0, null);
    }

    /**
     * The new guild's endowments and tasks: a member endows once a day each (106055: -110 done
     * today, -107 the coins fall short), earning contribution; the guild's weekly contribution
     * opens the week's boxes (106052 / 106053: -107 not reached, -110 taken); the other tasks
     * (106056 / 106057) count the member's endowments.
     */
    private JSONObject sociatyTasks(int op, Map<String, String> p, Sociaty s, Store.User me) throws JSONException {
        int task = num(p, "union_task_id");
        int week = contribution(s, 0, weekStart());
        switch (op) {
            case 106054: {
                int mine = contribution(s, me.id, 0);
                JSONArray lists = new JSONArray();
                for (int l = 0; l < ENDOW_LISTS.length; l++) {
                    JSONArray tasks = new JSONArray();
                    for (int[] e : ENDOWMENTS) {
                        if (e[1] == l) {
                            boolean enough = e[2] == 3 ? me.gold >= e[3] : e[2] != 1 || me.coin >= e[3];
                            tasks.put(new JSONObject().put("task_id", e[0]).put("task_title", ENDOW_LISTS[l] + " " + e[3])
                                    .put("task_desc", "earns " + e[4] + " contribution").put("coin_type", e[2])
                                    .put("coin_val", e[3]).put("donate_state", doneToday(s, "endow", me.id, e[0]) ? 1 : 0)
                                    .put("is_donate", enough ? 1 : 0)
                                    .put("item", new JSONArray().put(new JSONObject().put("task_item_mode", 1)
                                            .put("item_id", 1).put("item_name", "contribution").put("item_num", e[4])
                                            .put("item_icon_url", "").put("item_type", 1).put("total", e[4])
                                            .put("total_desc", "+" + e[4]))));
                        }
                    }
                    lists.put(new JSONObject().put("level", l).put("title", ENDOW_LISTS[l]).put("task", tasks));
                }
                return answer(p, 0, new JSONObject().put("list", lists).put("base", new JSONObject()
                        .put("contrib_level", 1 + mine / 500).put("contrib_level_str", "level " + (1 + mine / 500))
                        .put("user_extra", mine).put("user_extra_str", mine + " contribution")));
            }
            case 106055:
                for (int[] e : ENDOWMENTS) {
                    if (e[0] == task) {
                        if (doneToday(s, "endow", me.id, task)) {
                            return answer(p, -110, null);
                        }
                        if (e[2] == 3 ? me.gold < e[3] : e[2] == 1 && me.coin < e[3]) {
                            return answer(p, -107, null);
                        }
                        if (e[2] == 3) {
                            me.gold -= e[3];
                        } else if (e[2] == 1) {
                            me.coin -= e[3];
                        }
                        s.done.put("endow:" + me.id + ":" + task, today());
                        s.contributions.add(new long[]{me.id, e[4], System.currentTimeMillis(), 1});
                        return answer(p, 0, null);
                    }
                }
                return answer(p, NO_DATA, null);
            case 106052: {
                JSONArray boxes = new JSONArray();
                for (int[] b : WEEK_BOXES) {
                    boxes.put(new JSONObject().put("task_id", b[0]).put("task_title", b[1])
                            .put("task_desc", b[2] + " gold").put("is_complete", week >= b[1] ? 1 : 0)
                            .put("is_gain", week >= b[1] ? 1 : 0).put("gain_state", doneThisWeek(s, "box", me.id, b[0]) ? 1 : 0)
                            .put("item", new JSONArray().put(new JSONObject().put("task_item_mode", 1).put("item_id", 3)
                                    .put("item_name", "gold").put("item_num", b[2]).put("item_icon_url", "").put("icon_token", ""))));
                }
                return answer(p, 0, new JSONObject().put("list", boxes).put("base", new JSONObject()
                        .put("contrib_weekval", week).put("progress_total", WEEK_BOXES[WEEK_BOXES.length - 1][1])));
            }
            case 106053:
                for (int[] b : WEEK_BOXES) {
                    if (b[0] == task) {
                        if (week < b[1]) {
                            return answer(p, -107, null);
                        }
                        if (doneThisWeek(s, "box", me.id, task)) {
                            return answer(p, -110, null);
                        }
                        s.done.put("box:" + me.id + ":" + task, weekOf(System.currentTimeMillis()));
                        me.gold += b[2];
                        return answer(p, 0, null);
                    }
                }
                return answer(p, NO_DATA, null);
            case 106056: {
                JSONArray out = new JSONArray();
                for (int[] t : OTHER_TASKS) {
                    int count = endowments(s, me.id, t[1] > 0 ? dayStart() : weekStart());
                    int must = Math.max(t[1], t[2]);
                    out.put(new JSONObject().put("task_id", t[0])
                            .put("task_title", t[1] > 0 ? "Endow " + t[1] + " time(s) today" : "Endow " + t[2] + " times this week")
                            .put("task_state", count >= must ? 1 : 0).put("is_gain", otherTaskTaken(s, me.id, t) ? 1 : 0)
                            .put("complete_num", Math.min(count, must)).put("must_num", must)
                            .put("item_info", new JSONArray().put(new JSONObject().put("item_id", 1).put("item_num", t[3]))));
                }
                return answer(p, 0, out);
            }
            default:
                for (int[] t : OTHER_TASKS) {
                    if (t[0] == task) {
                        if (endowments(s, me.id, t[1] > 0 ? dayStart() : weekStart()) < Math.max(t[1], t[2])) {
                            return answer(p, -107, null);
                        }
                        if (otherTaskTaken(s, me.id, t)) {
                            return answer(p, -110, null);
                        }
                        s.done.put("task:" + me.id + ":" + task, t[1] > 0 ? today() : weekOf(System.currentTimeMillis()));
                        s.contributions.add(new long[]{me.id, t[3], System.currentTimeMillis(), 0});
                        return answer(p, 0, null);
                    }
                }
                return answer(p, NO_DATA, null);
        }
    }

    /** The contribution earned since the given time, by one member (uid) or by all (0). */
    private static int contribution(Sociaty s, int uid, long since) {
        int sum = 0;
        for (long[] c : s.contributions) {
            sum += (uid == 0 || c[0] == uid) && c[2] >= since ? (int) c[1] : 0;
        }
        return sum;
    }

    /** How many times a member endowed since the given time. */
    private static int endowments(Sociaty s, int uid, long since) {
        int n = 0;
        for (long[] c : s.contributions) {
            n += c[0] == uid && c[2] >= since && c[3] == 1 ? 1 : 0;
        }
        return n;
    }

    private static boolean doneToday(Sociaty s, String what, int uid, int task) {
        return today().equals(s.done.get(what + ":" + uid + ":" + task));
    }

    private static boolean doneThisWeek(Sociaty s, String what, int uid, int task) {
        return weekOf(System.currentTimeMillis()).equals(s.done.get(what + ":" + uid + ":" + task));
    }

    private static boolean otherTaskTaken(Sociaty s, int uid, int[] t) {
        return t[1] > 0 ? doneToday(s, "task", uid, t[0]) : doneThisWeek(s, "task", uid, t[0]);
    }

    private static long dayStart() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long weekStart() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(dayStart());
        c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        return c.getTimeInMillis();
    }

    private static String weekOf(long time) {
        return new SimpleDateFormat("YYYY-ww", Locale.US).format(new Date(time));
    }

    /** 106042: the guild's notices, newest first. */
    private JSONObject noticeList(Map<String, String> p, Store.User me) throws JSONException {
        Sociaty s = sociaties.get(num(p, "union_id"));
        if (s == null) {
            return answer(p, NO_DATA, null);
        }
        List<Integer> at = new ArrayList<>();
        for (int i = s.notices.size() - 1; i >= 0; i--) {
            at.add(i);
        }
        JSONArray out = new JSONArray();
        for (int i : page(at, p)) {
            out.put(noticeJson(s, s.notices.get(i)));
        }
        return answer(p, out.length() == 0 ? NO_DATA : 0, out);
    }

    private Notice notice(Sociaty s, int id) {
        for (Notice n : s.notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    private JSONObject noticeJson(Sociaty s, Notice n) throws JSONException {
        Store.User u = store.users.get(n.userId);
        JSONArray attach = new JSONArray();
        for (String img : n.attachment.split(",")) {
            if (!img.trim().isEmpty()) {
                attach.put(new JSONObject().put("img_url", store.fileUrl(img.trim())).put("img_s_url", store.fileUrl(img.trim())));
            }
        }
        return new JSONObject().put("notice_id", n.id).put("notice_type", n.type).put("union_id", s.id)
                .put("title", n.title).put("content", n.content).put("user_id", n.userId)
                .put("read_num", n.readers.size()).put("attachment", n.attachment).put("is_top", 0).put("top_dt", "")
                .put("insert_dt", n.insertDt).put("nick_name", u.nickname).put("avatar_s", store.fileUrl(u.avatar))
                .put("avatar", store.fileUrl(u.avatar)).put("attach", attach);
    }

    private Album album(Sociaty s, int id) {
        for (Album a : s.albums) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private JSONObject albumJson(Sociaty s, Album a) throws JSONException {
        int photos = 0;
        for (Upload up : a.uploads) {
            photos += up.photos.size();
        }
        return new JSONObject().put("album_id", a.id).put("union_id", s.id).put("album_name", a.name)
                .put("cover", a.cover).put("user_id", a.userId).put("photo_num", photos).put("insert_dt", a.insertDt)
                .put("cover_url", store.fileUrl(a.cover)).put("cover_s_url", store.fileUrl(a.cover));
    }

    /** 106049: an album's uploads that still hold photos, newest first. */
    private JSONObject albumUploads(Map<String, String> p, Sociaty s) throws JSONException {
        Album a = album(s, num(p, "album_id"));
        if (a == null) {
            return answer(p, NO_DATA, null);
        }
        List<Integer> at = new ArrayList<>();
        for (int i = a.uploads.size() - 1; i >= 0; i--) {
            if (!a.uploads.get(i).photos.isEmpty()) {
                at.add(i);
            }
        }
        JSONArray out = new JSONArray();
        for (int i : page(at, p)) {
            Upload up = a.uploads.get(i);
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, Object[]> ph : up.photos.entrySet()) {
                String file = (String) ph.getValue()[0];
                list.put(new JSONObject().put("photo_id", ph.getKey()).put("file_name", file).put("title", "")
                        .put("duration", 0).put("insert_dt", up.insertDt).put("file_url", store.fileUrl(file))
                        .put("file_s_url", store.fileUrl(file)));
            }
            out.put(new JSONObject().put("record_id", up.id).put("album_id", a.id).put("union_id", s.id)
                    .put("user_id", up.userId).put("nick_name", store.users.get(up.userId).nickname)
                    .put("photo_num", up.photos.size()).put("insert_dt", up.insertDt).put("list", list));
        }
        return answer(p, out.length() == 0 ? NO_DATA : 0, out);
    }

    private static String roomTypeName(int type) {
        for (int i = 0; i < ROOM_TYPES.length; i++) {
            if (ROOM_TYPES[i] == type) {
                return ROOM_TYPE_NAMES[i];
            }
        }
        return "";
    }

    /** The chairman (title 1) and vice chairmen (2) run a new guild. */
    private static boolean manages(Sociaty s, int uid) {
        Integer title = s.members.get(uid);
        return title != null && (title == TITLE_CHAIRMAN || title == TITLE_VICE);
    }

    private JSONObject sociatyJson(Sociaty s) throws JSONException {
        return new JSONObject()
                .put("union_id", s.id)
                .put("union_name", s.name)
                .put("cate_id", s.cateId)
                .put("cate_name", KINDS[s.cateId - 1])
                .put("bg_img", s.bgImg)
                .put("bg_img_url", store.fileUrl(s.bgImg))
                .put("avatar", s.avatar)
                .put("avatar_url", store.fileUrl(s.avatar))
                .put("avatar_s_url", store.fileUrl(s.avatar))
                .put("union_manifesto", s.manifesto)
                .put("union_intro", s.intro)
                .put("union_level", 1)
                .put("level_val", 0)
                .put("next_union_level", 2)
                .put("next_level_val", 1000)
                .put("auto_add", s.autoAdd)
                .put("visitor_num", s.visitors)
                .put("praise_num", 0)
                .put("praise_duration", 0)
                .put("member_num", s.members.size())
                .put("contrib_val", contribution(s, 0, 0))
                .put("contrib_weekval", contribution(s, 0, weekStart()))
                .put("create_uid", s.ownerId)
                .put("insert_dt", s.insertDt);
    }

    private JSONObject sociatyMemberJson(Sociaty s, int uid) throws JSONException {
        Store.User u = store.users.get(uid);
        Integer title = s.members.get(uid);
        return new JSONObject().put("user_id", uid).put("nick_name", u.nickname)
                .put("avatar", store.fileUrl(u.avatar)).put("avatar_s", store.fileUrl(u.avatar))
                .put("union_title", title).put("union_title_str", titleName(title))
                .put("contrib_level", 1).put("contrib_balance", 0);
    }

    private static String titleName(Integer title) {
        return title == null ? "" : title == TITLE_CHAIRMAN ? "chairman" : title == TITLE_VICE ? "vice chairman"
                : title == TITLE_ELITE ? "elite" : "member";
    }

    // ---------------------------------------------------------------- plumbing

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static List<Integer> page(List<Integer> ids, Map<String, String> p) {
        return Store.page(ids, num(p, "limit_begin"), num(p, "limit_num"));
    }

    private static JSONObject answer(Map<String, String> p, int result, Object data) throws JSONException {
        JSONObject a = new JSONObject().put("result", result).put("op_type", num(p, "op_type"))
                .put("task_id", str(p, "task_id"));
        return data == null ? a : a.put("data", data);
    }
}
