package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for what is paid and won beyond the shop, on the users of a {@link Store}: red-packet
 * records and totals (101047, 101048), the lottery (101049 pool, 101050 draw) and the chips it
 * gives (101053 what they buy, 101054 exchange), charm withdrawal (107018 account, 107019 apply,
 * 107020 rates, 107021 records), the diamond packs on sale (105007), and the calls that rest on
 * money paid: diamond packs given (101058) and the year VIP's role card (101063). No payment is
 * taken here, so nobody holds a bought pack or is a VIP, and a withdrawal of money stays applied for.
 */
final class Wallet {

    /** Lottery: free draws a day, the diamonds of one and of five draws, its prizes {mode, id, num, name}. */
    static final int FREE_DRAWS = 1;
    static final int DRAW_ONE = 10;
    static final int DRAW_FIVE = 45;
    static final Object[][] PRIZES = {
            {1, 1, 5, "diamond"}, {3, 2, 100, "gold"}, {2, 30001, 2, "avatar chip"}, {2, 30002, 2, "figure chip"},
            {1, 1, 20, "diamond"}, {3, 2, 500, "gold"}, {2, 30001, 5, "avatar chip"}, {2, 30002, 5, "figure chip"}};
    /** What chips buy for good (ex_type 0): {chip id, dress id, name, chips}. */
    static final Object[][] CHIP_GOODS = {{30001, 301001, "星光头像框", 10}, {30002, 302030, "堕落者形象", 10}};
    /** Withdrawal: least charm (and its multiples for money), diamonds per charm, charm per yuan, tax. */
    static final int MIN_CHARM = 100;
    static final double DIAMOND_RATE = 0.5;
    static final double CHARM_RATE = 1;
    static final double TAX_RATE = 0.2;
    static final int CHARM_RMB = 100;
    /** 107019: fails, amount not allowed, data (amount, account) missing, charm short, one applied for already. */
    static final int WD_FAIL = -1;
    static final int WD_LIMIT = -2;
    static final int WD_DATA = -3;
    static final int WD_SHORT = -4;
    static final int WD_PENDING = -5;
    /** 101063: not a (year) VIP. */
    static final int NOT_VIP = 3;

    private final Store store;

    Wallet(Store store) {
        this.store = store;
    }

    static boolean serves(int op) {
        return op >= 101047 && op <= 101050 || op == 101053 || op == 101054 || op == 101058 || op == 101063
                || op == 105007 || op >= 107018 && op <= 107021;
    }

    JSONObject call(int op, Map<String, String> p, Store.User me) throws JSONException {
        switch (op) {
            case 101047:
                return packets(p, me, ApiServer.num(p, "fliter_type") == 1);
            case 101048:
                return packetTotal(p, me, ApiServer.num(p, "fliter_type") == 1);
            case 101049:
                return ApiServer.answer(p, 0, new JSONObject().put("udata", drawData(me).put("draw_num", 0)
                        .put("draw_one_val", DRAW_ONE).put("draw_five_val", DRAW_FIVE).put("draw_desc_url", ""))
                        .put("item", prizes()));
            case 101050:
                return draw(p, me, ApiServer.num(p, "draw_type") == 2 ? 5 : 1);
            case 101053:
                return chips(p, me, ApiServer.num(p, "debris_item_id"));
            case 101054:
                return exchange(p, me, ApiServer.num(p, "debris_item_id"), ApiServer.num(p, "item_id"));
            case 107018: {
                String[] account = {ApiServer.str(p, "name"), ApiServer.str(p, "bank_name"), ApiServer.str(p, "bank_id"),
                        ApiServer.str(p, "tel_id"), ApiServer.str(p, "wx_id"), ApiServer.str(p, "pay_id")};
                for (String s : account) {
                    if (s.trim().isEmpty()) {
                        return ApiServer.answer(p, WD_DATA, null);
                    }
                }
                me.withdrawAccount = account;
                return ApiServer.answer(p, 0, null);
            }
            case 107019:
                return withdraw(p, me, ApiServer.num(p, "type"), ApiServer.num(p, "charm_value"));
            case 107020:
                return ApiServer.answer(p, 0, new JSONObject().put("min_charm_value", MIN_CHARM)
                        .put("diamon_rate", DIAMOND_RATE).put("charm_raito", CHARM_RATE).put("tax_rate", TAX_RATE)
                        .put("charm_rmb", CHARM_RMB));
            case 107021: {
                // type 1 the withdrawals of money, 2 those to diamonds (VIP diamonds with them); newest first.
                boolean money = ApiServer.num(p, "type") == 1;
                List<Object[]> mine = new ArrayList<>();
                for (Object[] w : me.withdrawals) {
                    if (((Integer) w[0] == 1) == money) {
                        mine.add(0, w);
                    }
                }
                JSONArray out = new JSONArray();
                for (Object[] w : page(mine, p)) {
                    out.put(new JSONObject().put("user_id", me.id).put("charm_value", String.valueOf(w[1]))
                            .put("cur_charm_value", String.valueOf(w[2])).put("exchange_type", w[0]).put("value", w[3])
                            .put("cur_status", w[4]).put("log_dt", w[5]).put("remark", w[6]));
                }
                return ApiServer.answer(p, out.length() == 0 ? ApiServer.NO_DATA : 0, out);
            }
            case 101063:
                // The role card is the year VIPs'; nobody pays for VIP here.
                return ApiServer.answer(p, Shop.of(store).vipLevel(me) == 0 ? NOT_VIP : ApiServer.NO_DATA, null);
            case 105007:
                // The diamond packs on sale, as the pay screen lists them (105010 cfg_type 8).
                return ApiServer.answer(p, 0, Shop.prices(8));
            default:
                // 101058: diamond packs are bought with money, so nobody holds one to give.
                return ApiServer.answer(p, ApiServer.NO_DATA, null);
        }
    }

    // ---------------------------------------------------------------- red packets

    /** 101047: the packets the user sent (fliter_type 1) or took a share of (2), newest first. */
    private JSONObject packets(Map<String, String> p, Store.User me, boolean sent) throws JSONException {
        List<Store.Packet> mine = new ArrayList<>();
        for (Store.Packet r : store.packets.values()) {
            if (sent ? r.fromUid == me.id : r.takers.containsKey(me.id)) {
                mine.add(0, r);
            }
        }
        JSONArray out = new JSONArray();
        for (Store.Packet r : page(mine, p)) {
            Store.User from = store.users.get(r.fromUid);
            out.put(new JSONObject().put("redenv_id", r.id).put("redenv_type", 1).put("redenv_total", r.total)
                    .put("coin_val", sent ? r.totalCoins : r.takers.get(me.id)).put("cur_num", r.takers.size())
                    .put("cur_coin_val", r.totalCoins - r.coins).put("insert_dt", r.insertDt).put("end_dt", "")
                    .put("redenv_type_str", "").put("nick_name", from.nickname)
                    .put("fuser_ex", new JSONObject().put("friend_remark", me.remarks.getOrDefault(from.id, ""))));
        }
        return ApiServer.answer(p, 0, out);
    }

    /** 101048: the user and the diamonds of the packets sent (1) or taken (2), and how many. */
    private JSONObject packetTotal(Map<String, String> p, Store.User me, boolean sent) throws JSONException {
        int coins = 0;
        int count = 0;
        for (Store.Packet r : store.packets.values()) {
            if (sent ? r.fromUid == me.id : r.takers.containsKey(me.id)) {
                coins += sent ? r.totalCoins : r.takers.get(me.id);
                count++;
            }
        }
        return ApiServer.answer(p, 0, new JSONObject().put("user_id", me.id).put("nick_name", me.nickname)
                .put("gender", me.gender).put("avatar", store.fileUrl(me.avatar)).put("avatar_token", me.avatar)
                .put("decorate", new JSONObject()).put("fuser_ex", new JSONObject().put("friend_remark", ""))
                .put("game_level", Store.gameLevel(me)).put("coin_val", coins).put("redenv_num", count));
    }

    // ---------------------------------------------------------------- lottery, chips

    /** The user's free draws (renewed each day) and luck (one a draw). */
    private JSONObject drawData(Store.User me) throws JSONException {
        if (!LocalDate.now().equals(me.drawDay)) {
            me.drawDay = LocalDate.now();
            me.freeDraws = FREE_DRAWS;
        }
        return new JSONObject().put("free_num", me.freeDraws).put("lucky_val", me.luck);
    }

    private static JSONArray prizes() throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < PRIZES.length; i++) {
            out.put(new JSONObject().put("igame_id", i + 1).put("item_mode", PRIZES[i][0]).put("item_id", PRIZES[i][1])
                    .put("item_num", PRIZES[i][2]).put("item_name", PRIZES[i][3]));
        }
        return out;
    }

    /** 101050: one draw (free while free draws last) or five, paid in diamonds; each prize is given. */
    private JSONObject draw(Map<String, String> p, Store.User me, int times) throws JSONException {
        drawData(me);
        boolean free = times == 1 && me.freeDraws > 0;
        int cost = free ? 0 : times == 1 ? DRAW_ONE : DRAW_FIVE;
        if (me.coin < cost) {
            return ApiServer.answer(p, 104001, null);
        }
        me.coin -= cost;
        if (free) {
            me.freeDraws--;
        }
        JSONArray results = new JSONArray();
        for (int i = 0; i < times; i++) {
            int k = store.random.nextInt(PRIZES.length);
            int mode = (Integer) PRIZES[k][0];
            int num = (Integer) PRIZES[k][2];
            if (mode == 1) {
                me.coin += num;
            } else if (mode == 3) {
                me.gold += num;
            } else {
                me.chips.merge((Integer) PRIZES[k][1], num, Integer::sum);
            }
            me.luck++;
            results.put(new JSONObject().put("igame_id", k + 1));
        }
        return ApiServer.answer(p, 0, new JSONObject().put("udata", drawData(me).put("draw_num", times)
                .put("is_lucky_item", 0)).put("draw_result", results).put("lucky_item", new JSONArray()));
    }

    /** 101053: what the chips of debris_item_id buy, the user's chips of it, and whether each can be exchanged (1: not owned yet). */
    private JSONObject chips(Map<String, String> p, Store.User me, int debris) throws JSONException {
        List<Object[]> goods = new ArrayList<>();
        for (Object[] g : CHIP_GOODS) {
            if ((Integer) g[0] == debris) {
                goods.add(g);
            }
        }
        JSONArray out = new JSONArray();
        for (Object[] g : page(goods, p)) {
            out.put(new JSONObject().put("debris_item_id", debris).put("item_id", g[1]).put("ex_type", 0)
                    .put("debris_num", g[3]).put("item_name", g[2])
                    .put("is_exchange", Shop.of(store).ownsDress(me, (Integer) g[1]) ? 0 : 1));
        }
        return out.length() == 0 ? ApiServer.answer(p, ApiServer.NO_DATA, null)
                : ApiServer.answer(p, 0, new JSONObject().put("list", out));
    }

    /** 101054: the dress for good for its chips; 104001 when they are short, 104011 when it is owned. */
    private JSONObject exchange(Map<String, String> p, Store.User me, int debris, int item) throws JSONException {
        for (Object[] g : CHIP_GOODS) {
            if ((Integer) g[0] == debris && (Integer) g[1] == item) {
                int need = (Integer) g[3];
                if (Shop.of(store).ownsDress(me, item)) {
                    return ApiServer.answer(p, Social.OPERATE_REPEAT, null);
                }
                if (me.chips.getOrDefault(debris, 0) < need) {
                    return ApiServer.answer(p, 104001, null);
                }
                me.chips.merge(debris, -need, Integer::sum);
                Shop.of(store).giveDress(me, item);
                return ApiServer.answer(p, 0, null);
            }
        }
        return ApiServer.answer(p, ApiServer.NO_DATA, null);
    }

    // ---------------------------------------------------------------- withdrawal

    /**
     * 107019: turns charm into diamonds (type 2) at once, or applies for money (1), which needs a
     * bound account and whole multiples of {@link #MIN_CHARM} and, as nothing is paid out here,
     * stays applied for (one at a time). VIP diamonds (3) are the VIPs'.
     */
    private JSONObject withdraw(Map<String, String> p, Store.User me, int type, int charm) throws JSONException {
        if (charm <= 0 || type < 1 || type > 3) {
            return ApiServer.answer(p, WD_DATA, null);
        }
        if (type == 3 && Shop.of(store).vipLevel(me) == 0) {
            return ApiServer.answer(p, WD_FAIL, null);
        }
        if (type == 1) {
            if (me.withdrawAccount == null) {
                return ApiServer.answer(p, WD_DATA, null);
            }
            if (charm < MIN_CHARM || charm % MIN_CHARM != 0) {
                return ApiServer.answer(p, WD_LIMIT, null);
            }
            for (Object[] w : me.withdrawals) {
                if ((Integer) w[0] == 1 && (Integer) w[4] == 0) {
                    return ApiServer.answer(p, WD_PENDING, null);
                }
            }
        }
        if (charm > me.charm) {
            return ApiServer.answer(p, WD_SHORT, null);
        }
        me.charm -= charm;
        double value;
        if (type == 1) {
            value = charm / (double) CHARM_RMB * CHARM_RATE * (1 - TAX_RATE);
        } else {
            value = type == 2 ? Math.floor(charm * DIAMOND_RATE)
                    : Math.floor(charm / (double) CHARM_RMB * CHARM_RATE * (1 - TAX_RATE) * 10);
            me.coin += (int) value;
        }
        me.withdrawals.add(new Object[]{type, charm, me.charm, value, type == 1 ? 0 : 1, Social.now(),
                type == 1 ? "applied for" : "done"});
        return ApiServer.answer(p, 0, null);
    }

    private static <T> List<T> page(List<T> items, Map<String, String> p) {
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        int num = ApiServer.num(p, "limit_num");
        int end = num <= 0 ? items.size() : Math.min(items.size(), begin + num);
        return begin >= end ? Collections.<T>emptyList() : new ArrayList<>(items.subList(begin, end));
    }
}
