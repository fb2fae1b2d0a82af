package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the shop and the account calls around it, on the users of a {@link Store}:
 * props on sale and in the backpack (101007 list, 101057 delete; the store's props, bought with
 * 101015 and used with 1013 elsewhere), dresses (101030 list; game-server 1019 buy/wear -> 1020),
 * price lists (105010), the VIP list and gift (101017, 101018), the daily sign-in and tasks
 * (101008, 101011, 101012) and the activity rewards (101074, 101075). Prices are taken from the user's diamonds (coin) or gold.
 * No payment is taken anywhere here, so the VIP level, which follows the money paid, stays 0.
 */
final class Shop {

    static final int COIN = 1;
    static final int GOLD = 3;
    /** 1019: diamonds short, gold short, no such dress, dress expired. */
    static final int DRESS_NO_COIN = -101;
    static final int DRESS_NO_GOLD = -105;
    static final int DRESS_NONE = -102;
    static final int DRESS_EXPIRED = -103;
    /** Already done today (signed in, reward taken); task not finished; not a VIP. */
    static final int DONE = 104003;
    static final int NOT_FINISHED = 104009;
    static final int NOT_VIP = 104006;
    /** Dress periods (ex_type): the days, 0 for good. */
    static final int[] PERIODS = {1, 3, 0};
    static final String[] PERIOD_NAMES = {"1天", "3天", "永久"};
    static final int VIP_TOP = 5;
    /** The daily-activity steps (value to reach, gold given). */
    static final int[][] ACTIVE_STEPS = {{20, 100}, {50, 200}, {100, 500}};
    /** The week's activity steps. */
    static final int[][] WEEK_STEPS = {{150, 500}, {300, 1000}};

    /** A dress of a type (40000 text bubbles, 301000 avatar frames, 302000 figures). */
    static final class Good {
        final int id;
        final int type;
        final String name;
        final int coinType;
        /** The price of one day (3 days 2.5x, for good 10x). */
        final int price;

        Good(int id, int type, String name, int coinType, int price) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.coinType = coinType;
            this.price = price;
        }

        int price(int exType) {
            return exType == 0 ? price * 10 : exType == 3 ? price * 5 / 2 : price * exType;
        }
    }

    /** What one user has and did, beyond the store's own fields. */
    static final class Account {
        /** Dresses owned: id to {ex_type, end (ms, 0 = for good)}. */
        final Map<Integer, long[]> dresses = new LinkedHashMap<>();
        final Set<Integer> worn = new LinkedHashSet<>();
        int signStreak;
        LocalDate signed;
        /** Today's doings, reset each day. */
        LocalDate day;
        boolean boughtDress;
        int active;
        int weekActive;
        boolean vipGiftTaken;
        final Set<Integer> tasksClaimed = new LinkedHashSet<>();
        final Set<Integer> activeTaken = new LinkedHashSet<>();
    }

    private static final Map<Store, Shop> SHOPS = new WeakHashMap<>();

    private final Store store;
    private final Map<Integer, Good> goods = new LinkedHashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();

    static Shop of(Store store) {
        synchronized (SHOPS) {
            Shop s = SHOPS.get(store);
            if (s == null) {
                s = new Shop(store);
                SHOPS.put(store, s);
            }
            return s;
        }
    }

    private Shop(Store store) {
        this.store = store;
        add(new Good(40001, 40000, "紫色气泡", COIN, 5));
        add(new Good(40002, 40000, "金色气泡", GOLD, 100));
        add(new Good(301001, 301000, "星光头像框", COIN, 10));
        // Figures under ids the client draws (302001 is its own default figure, sold by nobody).
        add(new Good(302008, 302000, "霸天虎形象", COIN, 10));
        add(new Good(302030, 302000, "堕落者形象", GOLD, 300));
    }

    private void add(Good g) {
        goods.put(g.id, g);
    }

    private Account account(int uid) {
        Account a = accounts.get(uid);
        if (a == null) {
            a = new Account();
            accounts.put(uid, a);
        }
        LocalDate today = LocalDate.now();
        if (!today.equals(a.day)) {
            boolean newWeek = a.day == null
                    || !today.with(java.time.DayOfWeek.MONDAY).equals(a.day.with(java.time.DayOfWeek.MONDAY));
            if (newWeek) {
                a.weekActive = 0;
            }
            a.day = today;
            a.boughtDress = false;
            a.active = 0;
            a.vipGiftTaken = false;
            a.tasksClaimed.clear();
            // Today's steps (13xx) start again each day, the week's (14xx) each week.
            a.activeTaken.removeIf(id -> newWeek || id < 1400);
        }
        return a;
    }

    /** Takes price from the user's diamonds or gold; false when there are not enough. */
    private static boolean pay(Store.User u, int coinType, int price) {
        if (coinType == GOLD ? u.gold < price : u.coin < price) {
            return false;
        }
        if (coinType == GOLD) {
            u.gold -= price;
        } else {
            u.coin -= price;
        }
        return true;
    }

    /** Gives a reward: mode 1 diamonds, 3 gold, 2 a prop. */
    private static void give(Store.User u, int mode, int itemId, int num) {
        if (mode == 1) {
            u.coin += num;
        } else if (mode == 3) {
            u.gold += num;
        } else {
            u.props.merge(itemId, num, Integer::sum);
        }
    }

    /** Whether the user has the dress for good (ex_type 0), as chips buy it (Wallet, 101054). */
    boolean ownsDress(Store.User u, int itemId) {
        long[] own = account(u.id).dresses.get(itemId);
        return own != null && own[1] == 0;
    }

    void giveDress(Store.User u, int itemId) {
        account(u.id).dresses.put(itemId, new long[]{0, 0});
    }

    /** The VIP level, from the money the user paid; no payment is taken here, so it stays 0. */
    int vipLevel(Store.User u) {
        return 0;
    }

    // ---------------------------------------------------------------- HTTP

    /** Answers the calls served here; any other op gets notServed. */
    JSONObject call(int op, Map<String, String> p, Store.User me, JSONObject notServed) throws JSONException {
        Account a = account(me.id);
        switch (op) {
            case 101007:
                return goodsList(p, me);
            case 101057: {
                int id = ApiServer.num(p, "item_id");
                boolean had = me.props.remove(id) != null | a.dresses.remove(id) != null;
                a.worn.remove(id);
                return ApiServer.answer(p, had ? 0 : ApiServer.NO_DATA, null);
            }
            case 101030:
                return dressList(p, a);
            case 101051:
            case 101055:
                // No couple dresses are sold here.
                return ApiServer.answer(p, ApiServer.NO_DATA, null);
            case 105010:
                return prices(p);
            case 101017:
                return vipList(p, me, a);
            case 101018: {
                int level = vipLevel(me);
                if (level < 1) {
                    return ApiServer.answer(p, NOT_VIP, null);
                }
                if (a.vipGiftTaken) {
                    return ApiServer.answer(p, DONE, null);
                }
                a.vipGiftTaken = true;
                me.gold += 100 * level;
                return ApiServer.answer(p, 0, null);
            }
            case 101008:
                return ApiServer.num(p, "task_type") == 1 ? signDays(p, a) : tasks(p, a);
            case 101011:
                return signIn(p, me, a);
            case 101012:
                return claimTask(p, me, a);
            case 101074:
                return activeList(p, a);
            case 101075:
                return activeReward(p, me, a);
            default:
                return notServed;
        }
    }

    /** A prop of the store's props for sale ({name, description, price, coin type}). */
    private static JSONObject propJson(int id, Object[] g, int count) throws JSONException {
        return new JSONObject().put("item_id", id).put("item_type", 10000).put("item_name", g[0])
                .put("coin_value", g[2]).put("coin_type", g[3]).put("item_icon", "")
                .put("icon_token", "").put("item_desc", g[1]).put("item_detaile", g[1])
                .put("charm_value", 0).put("rich_value", 0).put("item_num", count).put("is_use", 0)
                .put("item_end_dt", "").put("item_icon_url", "").put("item_icon_url_bw", "")
                .put("item_icon_url_dh", "").put("union_contrib_val", 0).put("union_shelf", 0);
    }

    /** 101007 item_type 10000: data_type 0 the props on sale (item_num 0), 1 those in the backpack. */
    private JSONObject goodsList(Map<String, String> p, Store.User me) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        boolean backpack = ApiServer.num(p, "data_type") == 1;
        if (ApiServer.num(p, "item_type") == 30000) {
            // The chips held (won in Wallet's lottery, spent there on dresses).
            for (Map.Entry<Integer, Integer> c : me.chips.entrySet()) {
                if (c.getValue() > 0) {
                    all.add(new JSONObject().put("item_id", c.getKey()).put("item_type", 30000)
                            .put("item_name", c.getKey() == 30001 ? "avatar chip" : "figure chip").put("item_num", c.getValue()));
                }
            }
        }
        for (Map.Entry<Integer, Object[]> g : store.propsForSale.entrySet()) {
            int count = me.props.getOrDefault(g.getKey(), 0);
            if (ApiServer.num(p, "item_type") == 10000 && (!backpack || count > 0)) {
                all.add(propJson(g.getKey(), g.getValue(), backpack ? count : 0));
            }
        }
        return page(p, all);
    }

    private JSONObject page(Map<String, String> p, List<JSONObject> all) throws JSONException {
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        int n = ApiServer.num(p, "limit_num");
        int end = n <= 0 ? all.size() : Math.min(all.size(), begin + n);
        if (begin >= end) {
            return ApiServer.answer(p, ApiServer.NO_DATA, null);
        }
        return ApiServer.answer(p, 0, new JSONArray(all.subList(begin, end)));
    }

    /**
     * 101030: data_type 0 the dresses on sale, 1 those the user owns, an item_id asked for first (the
     * figure detail pages from it); item_num 1 marks the period owned.
     */
    private JSONObject dressList(Map<String, String> p, Account a) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        boolean backpack = ApiServer.num(p, "data_type") == 1;
        String fmt = "yyyy-MM-dd HH:mm";
        for (Good g : goods.values()) {
            long[] own = a.dresses.get(g.id);
            if (g.type != ApiServer.num(p, "item_type") || backpack && own == null) {
                continue;
            }
            JSONArray items = new JSONArray();
            for (int i = 0; i < PERIODS.length; i++) {
                items.put(new JSONObject().put("ex_type", PERIODS[i]).put("ex_name", PERIOD_NAMES[i])
                        .put("coin_type", g.coinType).put("coin_val", g.price(PERIODS[i]))
                        .put("item_num", own != null && own[0] == PERIODS[i] ? 1 : 0)
                        .put("union_contrib_val", 0));
            }
            all.add(new JSONObject().put("item_id", g.id).put("item_type", g.type).put("item_name", g.name)
                    .put("item_desc", g.name).put("item_icon", "7f48ff").put("coin_type", g.coinType)
                    .put("is_have", own != null ? 1 : 0).put("is_use", a.worn.contains(g.id) ? 1 : 0)
                    .put("item_end_dt", own == null ? "" : own[1] == 0 ? PERIOD_NAMES[2]
                            : new SimpleDateFormat(fmt).format(new Date(own[1])))
                    .put("items", items));
            if (g.id == ApiServer.num(p, "item_id")) {
                all.add(0, all.remove(all.size() - 1));
            }
        }
        return page(p, all);
    }

    /** 105010: cfg_type 8 the diamond packs, 4 the SVIP month and year; bought only with money. */
    private JSONObject prices(Map<String, String> p) throws JSONException {
        return ApiServer.answer(p, 0, prices(ApiServer.num(p, "cfg_type")));
    }

    /** The price list of a cfg_type (8, the diamond packs, is also the shop's diamond tab, 105007). */
    static JSONArray prices(int cfg) throws JSONException {
        JSONArray out = new JSONArray();
        int[][] packs = cfg == 8 ? new int[][]{{801, 60, 6, 0}, {802, 300, 30, 30}, {803, 980, 98, 120},
                {804, 1980, 198, 300}, {805, 3280, 328, 600}, {806, 6480, 648, 1500}}
                : cfg == 4 ? new int[][]{{401, 30, 30, 0}, {402, 360, 298, 0}} : new int[0][];
        for (int[] k : packs) {
            out.put(new JSONObject().put("coin_id", k[0]).put("coin_value", k[1])
                    .put("coin_name", cfg == 8 ? k[1] + " diamonds" : k[1] + " days SVIP").put("coin_icon", "")
                    .put("icon_token", "").put("coin_desc", "").put("rmb_value", k[2]).put("order_num", 0)
                    .put("insert_dt", "").put("give_coin_value", k[3]));
        }
        return out;
    }

    /** 101017: one entry for each level from the user's up to the top; is_finish: today's gift taken. */
    private JSONObject vipList(Map<String, String> p, Store.User me, Account a) throws JSONException {
        JSONArray out = new JSONArray();
        int level = vipLevel(me);
        for (int l = level; l <= VIP_TOP; l++) {
            out.put(new JSONObject().put("task_num", l).put("is_level", l <= level ? 1 : 0)
                    .put("cur_val", "0/" + (l * 100))
                    .put("remark", new JSONArray().put("VIP" + l + " daily gift").put(l == 0 ? "" : "+" + (l * 10) + "% exp"))
                    .put("items", new JSONArray().put(new JSONObject().put("item_id", 1).put("item_num", 100 * l))));
        }
        return ApiServer.answer(p, 0, out).put("is_finish", a.vipGiftTaken ? 1 : 0);
    }

    // ---------------------------------------------------------------- sign-in and tasks

    /** The reward of day i (0..6) of the week's sign-in: {task_item_mode, item_id, item_num}. */
    private static int[] dayReward(int i) {
        return i % 2 == 0 ? new int[]{1, 1, 5 * (i + 2) / 2} : new int[]{3, 1, 100 * (i + 1)};
    }

    /** Days signed in a row up to today (or yesterday, when today is not signed yet). */
    private static int streak(Account a) {
        LocalDate today = LocalDate.now();
        return today.equals(a.signed) || today.minusDays(1).equals(a.signed) ? a.signStreak : 0;
    }

    private static JSONObject item(int mode, int id, int n) throws JSONException {
        return new JSONObject().put("task_item_mode", mode).put("item_id", id).put("item_name", "")
                .put("item_num", n).put("icon_token", 0).put("item_icon_url", "");
    }

    /** 101008 task_type 1: the week of sign-in days; days signed this week are finished. */
    private JSONObject signDays(Map<String, String> p, Account a) throws JSONException {
        boolean today = LocalDate.now().equals(a.signed);
        int s = streak(a);
        int at = (today ? s - 1 : s) % 7;
        JSONArray out = new JSONArray();
        for (int i = 0; i < 7; i++) {
            int[] r = dayReward(i);
            out.put(new JSONObject().put("task_id", i + 1).put("task_type", 1).put("task_ver", 0)
                    .put("task_title", "第" + (i + 1) + "天").put("task_desc", "").put("task_num", i + 1)
                    .put("is_today", i == at ? 1 : 0).put("is_finish", i < at || i == at && today ? 1 : 0)
                    .put("total_num", 1).put("complete_num", i < at || i == at && today ? 1 : 0)
                    .put("item", new JSONArray().put(item(r[0], r[1], r[2]))));
        }
        return ApiServer.answer(p, 0, out);
    }

    /** 101011: signs today in and gives the day's reward; once a day. */
    private JSONObject signIn(Map<String, String> p, Store.User me, Account a) throws JSONException {
        LocalDate today = LocalDate.now();
        if (today.equals(a.signed)) {
            return ApiServer.answer(p, DONE, null);
        }
        int day = streak(a) % 7;
        a.signStreak = streak(a) + 1;
        a.signed = today;
        int[] r = dayReward(day);
        give(me, r[0], r[1], r[2]);
        a.active += 10;
        a.weekActive += 10;
        return ApiServer.answer(p, 0, new JSONObject().put("task_num", day + 1));
    }

    /** The daily tasks: {id, gold given, activity given}, done when the user did it today. */
    private static final int[][] TASKS = {{201, 50, 10}, {202, 100, 20}};
    private static final String[] TASK_TITLES = {"每日签到", "在商城购买一件装扮"};

    private boolean taskDone(int id, Account a) {
        return id == 201 ? LocalDate.now().equals(a.signed) : a.boughtDress;
    }

    /** 101008 task_type 2: the daily tasks; is_finish 0 to do, 2 reward waiting, 1 reward taken. */
    private JSONObject tasks(Map<String, String> p, Account a) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < TASKS.length; i++) {
            boolean done = taskDone(TASKS[i][0], a);
            out.put(new JSONObject().put("task_id", TASKS[i][0]).put("task_type", 2).put("task_ver", 1)
                    .put("task_title", TASK_TITLES[i]).put("task_desc", "").put("task_num", 1)
                    .put("is_today", 1).put("is_finish", a.tasksClaimed.contains(TASKS[i][0]) ? 1 : done ? 2 : 0)
                    .put("total_num", 1).put("complete_num", done ? 1 : 0)
                    .put("item", new JSONArray().put(item(3, 1, TASKS[i][1])).put(item(4, 0, TASKS[i][2]))));
        }
        return ApiServer.answer(p, 0, out);
    }

    /** 101012: takes a finished task's reward, once a day. */
    private JSONObject claimTask(Map<String, String> p, Store.User me, Account a) throws JSONException {
        for (int[] t : TASKS) {
            if (t[0] == ApiServer.num(p, "everyday_task_id")) {
                if (a.tasksClaimed.contains(t[0])) {
                    return ApiServer.answer(p, DONE, null);
                }
                if (!taskDone(t[0], a)) {
                    return ApiServer.answer(p, NOT_FINISHED, null);
                }
                a.tasksClaimed.add(t[0]);
                me.gold += t[1];
                a.active += t[2];
                a.weekActive += t[2];
                return ApiServer.answer(p, 0, null);
            }
        }
        return ApiServer.answer(p, ApiServer.NO_DATA, null);
    }

    /** 101074: task_type 13 today's activity steps, 14 the week's. */
    private JSONObject activeList(Map<String, String> p, Account a) throws JSONException {
        boolean week = ApiServer.num(p, "task_type") == 14;
        int[][] steps = week ? WEEK_STEPS : ACTIVE_STEPS;
        int value = week ? a.weekActive : a.active;
        JSONArray list = new JSONArray();
        for (int i = 0; i < steps.length; i++) {
            int id = (week ? 1400 : 1300) + i;
            boolean reached = value >= steps[i][0];
            list.put(new JSONObject().put("task_id", id).put("task_title", steps[i][0]).put("task_desc", "")
                    .put("is_complete", reached ? 1 : 0).put("is_gain", reached ? 1 : 0)
                    .put("gain_state", a.activeTaken.contains(id) ? 1 : 0)
                    .put("item", new JSONArray().put(item(3, 1, steps[i][1]))));
        }
        return ApiServer.answer(p, 0, new JSONObject().put("base", new JSONObject().put("active_val", value)
                .put("progress_total", steps[steps.length - 1][0])).put("list", list));
    }

    /** 101075: takes an activity step's gold when the activity reached it. */
    private JSONObject activeReward(Map<String, String> p, Store.User me, Account a) throws JSONException {
        boolean week = ApiServer.num(p, "task_type") == 14;
        int[][] steps = week ? WEEK_STEPS : ACTIVE_STEPS;
        int i = ApiServer.num(p, "conf_task_id") - (week ? 1400 : 1300);
        if (i < 0 || i >= steps.length) {
            return ApiServer.answer(p, ApiServer.NO_DATA, null);
        }
        if (a.activeTaken.contains(ApiServer.num(p, "conf_task_id"))) {
            return ApiServer.answer(p, -110, null);
        }
        if ((week ? a.weekActive : a.active) < steps[i][0]) {
            return ApiServer.answer(p, -107, null);
        }
        a.activeTaken.add(ApiServer.num(p, "conf_task_id"));
        me.gold += steps[i][1];
        return ApiServer.answer(p, 0, null);
    }

    // ---------------------------------------------------------------- game server

    /** 1019 dress op -> 1020. False for any other id. */
    boolean handle(GameServer.Conn c, int uid, int id, JSONObject m) throws JSONException {
        Store.User me = store.users.get(uid);
        if (me == null || id != 1019) {
            return false;
        }
        int op = GameServer.num(m, "op_type");
        int itemId = GameServer.num(m, "item_id");
        int exType = GameServer.num(m, "item_type");
        c.send(GameServer.msg(1020).put("result", dressOp(me, account(uid), op, itemId, exType))
                .put("d", new JSONObject().put("op_type", op).put("item_id", itemId).put("item_type", exType)));
        return true;
    }

    /** op 1 buys a dress for a period (ex_type), op 0 wears one owned and not expired. */
    private int dressOp(Store.User me, Account a, int op, int itemId, int exType) {
        Good g = goods.get(itemId);
        if (g == null) {
            return DRESS_NONE;
        }
        if (op == 1) {
            if (!pay(me, g.coinType, g.price(exType))) {
                return g.coinType == GOLD ? DRESS_NO_GOLD : DRESS_NO_COIN;
            }
            if (exType < 0) {
                return DRESS_NONE;
            }
            a.dresses.put(itemId, new long[]{exType, exType == 0 ? 0 : System.currentTimeMillis() + exType * 86400000L});
            a.boughtDress = true;
            return 0;
        }
        if (op == 0) {
            long[] own = a.dresses.get(itemId);
            if (own == null) {
                return DRESS_NONE;
            }
            if (own[1] != 0 && own[1] < System.currentTimeMillis()) {
                return DRESS_EXPIRED;
            }
            for (Integer w : new ArrayList<>(a.worn)) {
                if (goods.get(w).type == g.type) {
                    a.worn.remove(w);
                }
            }
            a.worn.add(itemId);
            return 0;
        }
        // Presents (2) and a union's purchases (3) are not kept here.
        return -1;
    }
}
