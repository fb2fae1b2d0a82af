package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game server's rooms (part of {@link GameServer}, same framing and lock).
 *
 * Voice rooms (EmotionManager): 6001 join -> 6002 and 6011 to the room; 6010 leave; 6021 -> 6022
 * seats; 6014 ask for a seat -> 6015, 6016 to the managers; 6017 answer -> 6018; 6064 -> 6065
 * take a seat; 6029 -> 6030 change seat (pos 100 leaves it); 6008 -> 6009 off a seat;
 * 6019 -> 6020 mic; 6025 -> 6026 seat lock; 6003 -> 6004 chat; 6005 -> 6006 gift and 6007 to
 * the room; 6031 -> 6033 dice;
 * 6012 -> 6013 admin; 6027/6079 -> 6028/6080 mute; 6087 -> 6088 mute check; 6034 -> 6035
 * welcome; 6036 -> 6037 report; 6038 -> 6039 kick; 6040 -> 6041 dissolve; 6044 -> 6045
 * password; 6066/6069 -> 6067/6068/6070 red packets; 6085 -> 6086; 6089 -> 6090 (to type 6 the
 * room becomes a werewolf room, see Store.toWerewolf); 6095 -> 6096. 6038 keeps the kicked user
 * out for Store.KICK_SECONDS (107052 is_kick). Seat show/hide and lock-all, invitations, own mic,
 * music and the PK are in {@link VoiceRooms}, which also makes 6002's "pkInfo".
 *
 * Werewolf rooms (RoomManager): 501 -> 502 create; 525 -> 526 and 809 -> 810 room info;
 * 503 -> 504 join and 701, 702 to the room (709 back online in a game); 505 -> 506 members (guest 1:
 * those off the seats); 507 -> 702 seat (pos 100 leaves it, 713 the onlookers); 509 -> 510 leave and
 * 703; 513 -> 514 kick and 703; 801 -> 802 ready and 901, then the game ({@link WolfGame}: the roles,
 * villagers filling the seats the role list leaves, are dealt when every seat is taken and ready);
 * 521 -> 522 and 710 chat; 1003 -> 1004 gift, 519 -> 708; 928 -> 929/930 dice; 931/934 ->
 * 932/933/935 red packets. Other requests in a game room go to its {@link WolfGame}.
 */
final class Rooms {

    /** A game room's "seat" of those who left their seat to look on (507). */
    private static final int SIDE_LOOK = 100;
    /** How long a mute (6027) lasts, in seconds. */
    private static final int MUTE_SECONDS = 300;

    private final GameServer server;
    private final Store store;
    private final VoiceRooms voiceRooms;
    /** The werewolf game of each game room that has had one. */
    private final Map<Integer, WolfGame> games = new HashMap<>();

    Rooms(GameServer server) {
        this.server = server;
        this.store = server.store;
        this.voiceRooms = new VoiceRooms(server, this);
    }

    private static JSONObject msg(int id) throws JSONException {
        return GameServer.msg(id);
    }

    private static int num(JSONObject m, String key) {
        return GameServer.num(m, key);
    }

    void toRoom(Store.Room r, JSONObject m) {
        for (int u : new ArrayList<>(r.members)) {
            server.sendTo(u, m);
        }
    }

    private Store.Room room(JSONObject m, boolean game) {
        Store.Room r = store.rooms.get(num(m, "rid"));
        return r != null && r.game == game ? r : null;
    }

    /** A red packet paid from the sender's diamonds, or null when they are short. */
    Store.Packet packet(int uid, JSONObject m) {
        Store.User u = store.users.get(uid);
        int count = num(m, "count");
        int coins = num(m, "coin_val");
        if (u == null || count <= 0 || coins < count || u.coin < coins) {
            return null;
        }
        u.coin -= coins;
        return store.newPacket(uid, count, coins, GameServer.str(m, "text"));
    }

    /** A signed-out user leaves the voice room and any werewolf room that has no game running. */
    void gone(int uid) throws JSONException {
        Store.Room r = store.roomWith(uid, false);
        if (r != null) {
            leaveVoice(r, uid);
        }
        Store.Room g = store.roomWith(uid, true);
        if (g != null && g.gameState == 0) {
            leaveGame(g, uid, 0);
        } else if (g != null) {
            // A player gone during a game keeps its seat, shown offline.
            toRoom(g, msg(709).put("d", new JSONObject().put("uid", uid).put("reason", 201)));
        }
    }

    boolean handle(GameServer.Conn c, int uid, int id, JSONObject m) throws JSONException {
        if (id >= 6000 && id < 6100) {
            return voice(c, uid, id, m);
        }
        return game(c, uid, id, m);
    }

    // ---------------------------------------------------------------- voice rooms

    private boolean voice(GameServer.Conn c, int uid, int id, JSONObject m) throws JSONException {
        if (voiceRooms.handle(c, uid, id, m)) {
            return true;
        }
        if (id == 6001) {
            joinVoice(c, uid, m);
            return true;
        }
        if (id == 6095) {
            int to = num(m, "to_uid");
            Store.Room at = store.roomWith(to, false);
            c.send(msg(6096).put("rid", at == null ? 0 : at.id).put("uid", uid).put("to_uid", to));
            return true;
        }
        if (id == 6036) {
            c.send(msg(6037).put("result", store.users.containsKey(num(m, "to_uid")) ? 0 : 1));
            return true;
        }
        Store.Room r = room(m, false);
        if (r == null || !r.members.contains(uid)) {
            if (id == 6010) {
                // Leaving a room one is not in needs no answer.
                return true;
            }
            c.send(msg(id + 1).put("result", 1).put("rid", num(m, "rid")));
            return true;
        }
        boolean manager = store.managerType(r, uid) != 0;
        boolean owner = r.ownerId == uid;
        int pos = num(m, "pos_id");
        int to = num(m, "touid");
        switch (id) {
            case 6010:
                leaveVoice(r, uid);
                break;
            case 6021:
                c.send(seats(r));
                break;
            case 6014: {
                int result = !r.seats.containsKey(pos) ? 1 : r.lockedSeats.contains(pos) ? 2
                        : r.seats.get(pos) != 0 ? 3 : 0;
                c.send(msg(6015).put("result", result));
                if (result == 0) {
                    r.applicants.put(uid, pos);
                    JSONObject ask = msg(6016).put("result", 0).put("touid", uid).put("pos_id", pos)
                            .put("rid", r.id).put("tx_id", uid);
                    for (int u : r.members) {
                        if (store.managerType(r, u) != 0) {
                            server.sendTo(u, ask);
                        }
                    }
                }
                break;
            }
            case 6017: {
                int allow = num(m, "op_id");
                boolean free = r.seats.containsKey(pos) && r.seats.get(pos) == 0
                        && r.members.contains(to);
                int result = !manager ? 1 : allow != 1 && !free ? 2 : 0;
                if (result == 0 && allow != 1) {
                    seat(r, to, pos);
                }
                if (result == 0) {
                    r.applicants.remove(to);
                }
                JSONObject out = msg(6018).put("result", result).put("touid", to).put("rid", r.id)
                        .put("op_id", allow).put("pos_id", pos).put("tx_id", to);
                if (result == 0) {
                    toRoom(r, out);
                } else {
                    c.send(out);
                }
                break;
            }
            case 6064: {
                boolean free = r.seats.containsKey(pos) && r.seats.get(pos) == 0
                        && (manager || !r.lockedSeats.contains(pos));
                if (free) {
                    seat(r, uid, pos);
                    toRoom(r, msg(6065).put("result", 0).put("touid", uid).put("pos_id", pos)
                            .put("tx_id", uid));
                } else {
                    c.send(msg(6065).put("result", 1).put("touid", uid).put("pos_id", pos));
                }
                break;
            }
            case 6029: {
                // A pos_id past the seats (100) leaves the seat.
                boolean off = pos > Store.SEATS && r.seatOf(uid) != 0;
                boolean free = off || r.seatOf(uid) != 0 && r.seats.containsKey(pos) && r.seats.get(pos) == 0
                        && !r.lockedSeats.contains(pos);
                if (off) {
                    r.seats.put(r.seatOf(uid), 0);
                    r.micOff.remove(uid);
                } else if (free) {
                    seat(r, uid, pos);
                }
                JSONObject out = msg(6030).put("result", free ? 0 : 1).put("touid", uid)
                        .put("rid", r.id).put("pos_id", pos);
                if (free) {
                    toRoom(r, out);
                } else {
                    c.send(out);
                }
                break;
            }
            case 6008: {
                boolean ok = manager && r.seats.containsKey(pos) && r.seats.get(pos) == to && to != 0;
                if (ok) {
                    r.seats.put(pos, 0);
                    r.micOff.remove(to);
                    toRoom(r, msg(6009).put("result", 0).put("touid", to).put("pos_id", pos));
                } else {
                    c.send(msg(6009).put("result", 1).put("touid", to).put("pos_id", pos));
                }
                break;
            }
            case 6019: {
                Integer held = r.seats.get(pos);
                boolean ok = held != null && held != 0 && (manager || held == uid);
                if (ok) {
                    if (num(m, "op_type") == 1) {
                        r.micOff.remove(held);
                    } else {
                        r.micOff.add(held);
                    }
                }
                JSONObject out = msg(6020).put("result", ok ? 0 : 1).put("touid", held == null ? 0 : held)
                        .put("pos_id", pos).put("op_type", num(m, "op_type"));
                if (ok) {
                    toRoom(r, out);
                } else {
                    c.send(out);
                }
                break;
            }
            case 6025: {
                boolean ok = manager && r.seats.containsKey(pos);
                int state = num(m, "op_type");
                if (ok) {
                    // The state is the seat's is_pos: 0 locks it.
                    if (state == 0) {
                        r.lockedSeats.add(pos);
                    } else {
                        r.lockedSeats.remove(pos);
                    }
                }
                JSONObject out = msg(6026).put("result", ok ? 0 : 1).put("pos_id", pos)
                        .put("op_type", state);
                if (ok) {
                    toRoom(r, out);
                } else {
                    c.send(out);
                }
                break;
            }
            case 6003: {
                int muted = mutedFor(r, uid);
                JSONObject out = GameServer.echo(m, 6004).put("result", muted > 0 ? 1 : 0)
                        .put("touid", uid).put("is_manager", manager ? 1 : 0)
                        .put("vip_bg", "").put("text_color", "");
                for (String k : new String[]{"is_vip", "s_vip"}) {
                    out.put(k, m.optInt(k));
                }
                out.put("s_vip_bg", m.optString("s_vip_bg"));
                if (muted > 0) {
                    c.send(out);
                } else {
                    toRoom(r, out);
                }
                break;
            }
            case 6005:
                voiceGift(c, r, uid, m);
                break;
            case 6031:
                toRoom(r, msg(6033).put("rid", r.id).put("touid", uid)
                        .put("dice1", 1 + store.random.nextInt(6)).put("dice2", 1 + store.random.nextInt(6)));
                break;
            case 6012: {
                int target = num(m, "manager_id");
                int type = num(m, "set_type");
                boolean ok = owner && r.members.contains(target) && target != uid
                        && (type != 1 || r.admins.size() < RoomSettings.MANAGER_MAX);
                if (ok) {
                    if (type == 1) {
                        r.admins.add(target);
                    } else {
                        r.admins.remove(target);
                    }
                }
                JSONObject out = msg(6013).put("result", ok ? 0 : 1).put("uid", uid)
                        .put("set_type", type).put("to_uid", target);
                if (ok) {
                    toRoom(r, out);
                } else {
                    c.send(out);
                }
                break;
            }
            case 6027:
            case 6079: {
                boolean ok = manager && to != r.ownerId;
                if (ok && id == 6027) {
                    r.muted.put(to, System.currentTimeMillis() + MUTE_SECONDS * 1000L);
                } else if (ok) {
                    r.muted.remove(to);
                }
                JSONObject out = msg(id + 1).put("result", ok ? 0 : 1).put("rid", r.id).put("uid", uid)
                        .put("touid", to).put("time", id == 6027 ? MUTE_SECONDS : 0);
                if (ok) {
                    toRoom(r, out);
                } else {
                    c.send(out);
                }
                break;
            }
            case 6087: {
                int target = num(m, "to_uid");
                c.send(msg(6088).put("result", mutedFor(r, target)).put("rid", r.id).put("uid", uid)
                        .put("to_uid", target));
                break;
            }
            case 6034:
                if (manager) {
                    r.welcome = GameServer.str(m, "room_welcome");
                }
                c.send(msg(6035).put("result", manager ? 0 : 1).put("room_welcome", r.welcome));
                break;
            case 6038: {
                boolean ok = manager && to != r.ownerId && r.members.contains(to);
                JSONObject out = msg(6039).put("result", ok ? 0 : 1).put("rid", r.id).put("uid", uid)
                        .put("touid", to);
                if (ok) {
                    toRoom(r, out);
                    leaveVoice(r, to);
                    r.kicked.put(to, System.currentTimeMillis() + Store.KICK_SECONDS * 1000L);
                } else {
                    c.send(out);
                }
                break;
            }
            case 6040:
                if (owner) {
                    toRoom(r, msg(6041).put("result", 0).put("rid", r.id).put("dis_type", 0));
                    r.members.clear();
                    for (Map.Entry<Integer, Integer> e : r.seats.entrySet()) {
                        e.setValue(0);
                    }
                    r.online = false;
                } else {
                    c.send(msg(6041).put("result", 1).put("rid", r.id));
                }
                break;
            case 6044:
                if (owner) {
                    r.pwd = GameServer.str(m, "rpwd");
                }
                c.send(msg(6045).put("result", owner ? 0 : 1));
                break;
            case 6066: {
                Store.Packet p = packet(uid, m);
                c.send(msg(6067).put("result", p == null ? 104001 : 0));
                if (p != null) {
                    toRoom(r, msg(6068).put("touid", uid).put("count", p.count)
                            .put("coin_val", p.coins).put("redid", p.id).put("text", p.text));
                }
                break;
            }
            case 6069: {
                Store.Packet p = store.packets.get(GameServer.str(m, "redid"));
                int got = p == null ? 0 : store.takePacket(p, uid);
                c.send(msg(6070).put("result", got > 0 ? 0 : 1).put("touid", to)
                        .put("redid", GameServer.str(m, "redid")).put("coin_val", got));
                break;
            }
            case 6085:
                toRoom(r, msg(6086).put("result", 0).put("rid", r.id).put("uid", uid)
                        .put("msg_type", num(m, "msg_type")).put("reserved", GameServer.str(m, "reserved")));
                break;
            case 6089: {
                if (owner) {
                    r.type = num(m, "room_type");
                }
                JSONObject out = msg(6090).put("result", owner ? 0 : 1).put("rid", r.id)
                        .put("room_type", r.type);
                if (owner) {
                    toRoom(r, out);
                    if (r.type == 6) {
                        store.toWerewolf(r);
                    }
                } else {
                    c.send(out);
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    private void joinVoice(GameServer.Conn c, int uid, JSONObject m) throws JSONException {
        Store.Room r = room(m, false);
        int result = r == null ? 1 : !r.online && r.ownerId != uid ? 2
                : !r.pwd.isEmpty() && r.ownerId != uid && !r.pwd.equals(GameServer.str(m, "rpwd")) ? 3 : 0;
        if (result != 0) {
            c.send(msg(6002).put("result", result).put("rid", num(m, "rid")));
            return;
        }
        Store.Room before = store.roomWith(uid, false);
        if (before != null && before != r) {
            leaveVoice(before, uid);
        }
        r.members.add(uid);
        if (r.ownerId == uid) {
            r.online = true;
        }
        c.send(msg(6002).put("result", 0).put("rid", r.id).put("rt", r.type)
                .put("room_welcome", r.welcome).put("pkInfo", voiceRooms.pkInfo(r))
                .put("music", r.music.containsKey(r.ownerId) ? r.music.get(r.ownerId) : ""));
        toRoom(r, msg(6011).put("rid", r.id).put("size", r.members.size()).put("touid", uid)
                .put("type", 1).put("is_vip", m.optInt("is_vip")).put("s_vip", m.optInt("s_vip"))
                .put("is_manager", store.managerType(r, uid) != 0 ? 1 : 0));
    }

    private void leaveVoice(Store.Room r, int uid) throws JSONException {
        if (!r.members.remove(uid)) {
            return;
        }
        int pos = r.seatOf(uid);
        if (pos != 0) {
            r.seats.put(pos, 0);
        }
        r.micOff.remove(uid);
        r.music.remove(uid);
        r.applicants.remove(uid);
        if (r.members.isEmpty()) {
            r.online = false;
            return;
        }
        toRoom(r, msg(6011).put("rid", r.id).put("size", r.members.size()).put("touid", uid)
                .put("type", 0));
        if (pos != 0) {
            toRoom(r, seats(r));
        }
    }

    /** Puts uid on seat pos, leaving any seat it had. */
    void seat(Store.Room r, int uid, int pos) {
        int old = r.seatOf(uid);
        if (old != 0) {
            r.seats.put(old, 0);
        }
        r.seats.put(pos, uid);
    }

    JSONObject seats(Store.Room r) throws JSONException {
        JSONArray pl = new JSONArray();
        for (Map.Entry<Integer, Integer> e : r.seats.entrySet()) {
            int u = e.getValue();
            pl.put(new JSONObject().put("uid", u).put("pos", e.getKey())
                    .put("is_speak", !r.micOff.contains(u) ? 1 : 0)
                    .put("is_pos", r.lockedSeats.contains(e.getKey()) ? 0 : 1)
                    .put("tx_id", u != 0 ? u : -1).put("is_music", r.musicSeats.contains(e.getKey()) ? 1 : 0)
                    .put("music", r.music.containsKey(u) ? r.music.get(u) : ""));
        }
        boolean ownerIn = r.members.contains(r.ownerId);
        return msg(6022).put("result", 0).put("rid", r.id).put("master_uid", r.ownerId)
                .put("tx_id", ownerIn ? r.ownerId : -1).put("pos_hide", r.seatsHidden ? 0 : 1)
                .put("is_open", r.lockedSeats.size() == r.seats.size() ? 0 : 1)
                .put("d", new JSONObject().put("pl", pl));
    }

    /** Seconds of mute left for uid in the room, 0 when it may speak. */
    private int mutedFor(Store.Room r, int uid) {
        Long until = r.muted.get(uid);
        long left = until == null ? 0 : until - System.currentTimeMillis();
        if (until != null && left <= 0) {
            r.muted.remove(uid);
        }
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    private void voiceGift(GameServer.Conn c, Store.Room r, int uid, JSONObject m) throws JSONException {
        int to = num(m, "touid");
        int gid = num(m, "gid");
        int count = Math.max(1, num(m, "gcount"));
        int result = gift(uid, to, gid, count, r.type == 4 || r.type == 9);
        Object[] g = store.gifts.get(gid);
        c.send(msg(6006).put("result", result).put("is_broad", 0).put("item_name", g == null ? "" : g[0]));
        if (result == 0) {
            int charm = (Integer) g[2] * count;
            r.charm += charm;
            r.giftRecords.add(new long[]{uid, to, gid, count, System.currentTimeMillis()});
            toRoom(r, msg(6007).put("gid", gid).put("gcount", count)
                    .put("charm_val", charm).put("from_uid", uid).put("touid", to)
                    .put("f_item_id", 0).put("show_flag", 0).put("draw_token", ""));
            voiceRooms.support(r, to, (Integer) g[1] * count, (Integer) g[3] == 3);
        }
    }

    /**
     * Pays a gift from uid to 'to' in the gift's coin (diamonds or gold): 0, or 104001 / 104002
     * when the diamonds / the gold fall short, -102 for a gift or user that does not exist; lover
     * when given in a couple room (room_type 4 or 9).
     */
    private int gift(int uid, int to, int gid, int count, boolean lover) {
        Object[] g = store.gifts.get(gid);
        Store.User from = store.users.get(uid);
        Store.User target = store.users.get(to);
        if (g == null || from == null || target == null) {
            return -102;
        }
        int cost = (Integer) g[1] * count;
        boolean gold = (Integer) g[3] == 3;
        if ((gold ? from.gold : from.coin) < cost) {
            return gold ? 104002 : 104001;
        }
        if (gold) {
            from.gold -= cost;
        } else {
            from.coin -= cost;
        }
        from.wealth += cost;
        target.charm += (Integer) g[2] * count;
        Integer had = target.giftsReceived.get(gid);
        target.giftsReceived.put(gid, (had == null ? 0 : had) + count);
        target.giftLog.add(new int[]{uid, gid, count, (int) (System.currentTimeMillis() / 1000), lover ? 1 : 0});
        return 0;
    }

    // ---------------------------------------------------------------- werewolf rooms

    private boolean game(GameServer.Conn c, int uid, int id, JSONObject m) throws JSONException {
        switch (id) {
            case 501: {
                Store.Room r = store.newRoom(uid, true);
                r.name = GameServer.str(m, "rn");
                r.type = num(m, "rt");
                r.pwd = GameServer.str(m, "rpwd");
                r.maxMember = Math.max(1, num(m, "max_mem"));
                r.speakTime = num(m, "spt");
                r.gameMode = num(m, "gm");
                r.roleList = GameServer.str(m, "rl");
                r.areaId = num(m, "aid");
                r.online = true;
                c.send(msg(502).put("result", 0).put("d", store.gameRoomJson(r)));
                return true;
            }
            case 525: {
                Store.Room r = room(m, true);
                c.send(msg(526).put("result", r == null ? 1 : 0)
                        .put("d", r == null ? new JSONObject() : store.gameRoomJson(r)));
                return true;
            }
            case 809: {
                Store.Room found = null;
                int size = num(m, "qt");
                int type = num(m, "rt");
                for (Store.Room r : store.rooms.values()) {
                    if (r.game && r.gameState == 0 && r.pwd.isEmpty() && r.members.size() < r.maxMember
                            && (size <= 0 || r.maxMember == size) && r.type == type) {
                        found = r;
                        break;
                    }
                }
                c.send(msg(810).put("result", found == null ? 1 : 0)
                        .put("d", found == null ? new JSONObject() : store.gameRoomJson(found)));
                return true;
            }
            case 503:
                joinGame(c, uid, m);
                return true;
            default:
                break;
        }
        Store.Room r = room(m, true);
        if (r == null) {
            r = store.roomWith(uid, true);
        }
        if (r == null || !r.members.contains(uid)) {
            if (id == 509) {
                // Leaving a room one is no longer in (539 made it a voice room again) is done.
                c.send(msg(510).put("result", 0));
                return true;
            }
            return false;
        }
        int to = num(m, "touid");
        switch (id) {
            case 505: {
                int guest = num(m, "guest");
                JSONArray ml = guest == 0 ? seated(r, uid) : new JSONArray();
                for (Map.Entry<Integer, Integer> e : r.positions.entrySet()) {
                    if (guest != 0 && e.getValue() == SIDE_LOOK) {
                        ml.put(member(r, e.getKey(), uid));
                    }
                }
                c.send(msg(506).put("result", 0).put("guest", guest).put("d", new JSONObject().put("ml", ml)));
                break;
            }
            case 507: {
                int pos = num(m, "pos");
                // pos 100 leaves the seat for the onlookers.
                if (r.gameState == 0 && (pos >= 1 && pos <= r.maxMember || pos == SIDE_LOOK)
                        && (pos == SIDE_LOOK || !r.positions.containsValue(pos))) {
                    r.positions.put(uid, pos);
                    r.ready.remove(uid);
                    toRoom(r, msg(702).put("d", new JSONObject().put("uid", uid).put("pos", pos)));
                    lookers(r);
                }
                break;
            }
            case 509:
                c.send(msg(510).put("result", 0));
                leaveGame(r, uid, num(m, "reason"));
                break;
            case 513: {
                boolean ok = r.ownerId == uid && r.gameState == 0 && r.members.contains(to) && to != uid;
                c.send(msg(514).put("result", ok ? 0 : 1).put("uid", to));
                if (ok) {
                    store.users.get(uid).kicks++;
                    server.sendTo(to, msg(703).put("d", new JSONObject().put("uid", to).put("reason", 1)));
                    leaveGame(r, to, 1);
                }
                break;
            }
            case 801: {
                int opt = num(m, "opt");
                if (r.gameState != 0) {
                    c.send(msg(802).put("result", 1));
                    break;
                }
                // opt 1 is ready, 0 cancels it (the room screens' ready toggle and 901 log).
                if (opt == 1) {
                    r.ready.add(uid);
                } else {
                    r.ready.remove(uid);
                }
                c.send(msg(802).put("result", 0).put("d", new JSONObject().put("opt", opt)));
                toRoom(r, msg(901).put("d", new JSONObject().put("uid", uid).put("opt", opt)));
                startIfReady(r);
                break;
            }
            case 521: {
                c.send(msg(522).put("result", 0));
                toRoom(r, msg(710).put("d", new JSONObject().put("rid", r.id).put("from_uid", uid)
                        .put("from_name", GameServer.str(m, "from_name")).put("content", GameServer.str(m, "c"))
                        .put("color", "").put("item_id", 0)));
                break;
            }
            case 1003: {
                int target = m.optInt("recv_uid");
                int gid = num(m, "gift_id");
                int count = Math.max(1, num(m, "gift_count"));
                int result = gift(uid, target, gid, count, false);
                Object[] g = store.gifts.get(gid);
                c.send(msg(1004).put("result", result).put("d", new JSONObject().put("is_broad", 0)
                        .put("gift_id", gid).put("item_name", g == null ? "" : g[0]).put("recv_uid", target)
                        .put("coin_val", g == null ? 0 : (Integer) g[1] * count).put("coin_type", g == null ? 0 : g[3])
                        .put("f_item_id", 0).put("show_flag", 0).put("draw_token", "")));
                break;
            }
            case 519:
                toRoom(r, msg(708).put("d", new JSONObject().put("gid", num(m, "gid")).put("from_uid", uid)
                        .put("touid", to).put("f_item_id", num(m, "f_item_id"))
                        .put("show_flag", num(m, "show_flag")).put("draw_token", GameServer.str(m, "draw_token"))));
                break;
            case 928:
                c.send(msg(929).put("rid", r.id).put("result", 0));
                toRoom(r, msg(930).put("touid", uid).put("dice1", 1 + store.random.nextInt(6))
                        .put("dice2", 1 + store.random.nextInt(6)));
                break;
            case 931: {
                Store.Packet p = packet(uid, m);
                c.send(msg(932).put("result", p == null ? 104001 : 0));
                if (p != null) {
                    toRoom(r, msg(933).put("touid", uid).put("count", p.count).put("coin_val", p.coins)
                            .put("redid", p.id).put("text", p.text));
                }
                break;
            }
            case 934: {
                Store.Packet p = store.packets.get(GameServer.str(m, "redid"));
                int got = p == null ? 0 : store.takePacket(p, uid);
                c.send(msg(935).put("result", got > 0 ? 0 : 1).put("touid", to)
                        .put("redid", GameServer.str(m, "redid")).put("coin_val", got));
                break;
            }
            default:
                return wolf(r).handle(c, uid, id, m);
        }
        return true;
    }

    /** The reports made in the game room (535), as "uid:to_uid:op_type:op_attr"; none when it has no game. */
    Set<String> reports(int rid) {
        WolfGame g = games.get(rid);
        return g == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(g.reports);
    }

    private WolfGame wolf(Store.Room r) {
        WolfGame g = games.get(r.id);
        if (g == null) {
            g = new WolfGame(server, r);
            games.put(r.id, g);
        }
        return g;
    }

    /** The member list (506 "ml") of the seated players as viewer sees them. */
    JSONArray seated(Store.Room r, int viewer) throws JSONException {
        JSONArray ml = new JSONArray();
        for (Map.Entry<Integer, Integer> e : r.positions.entrySet()) {
            if (e.getValue() != SIDE_LOOK) {
                ml.put(member(r, e.getKey(), viewer));
            }
        }
        return ml;
    }

    private void joinGame(GameServer.Conn c, int uid, JSONObject m) throws JSONException {
        Store.Room r = room(m, true);
        int result = r == null ? 1 : !r.pwd.isEmpty() && !r.pwd.equals(GameServer.str(m, "rpwd")) ? 3
                : !r.members.contains(uid) && r.members.size() >= r.maxMember ? 2
                : r.gameState != 0 && !r.members.contains(uid) ? 4 : 0;
        if (result != 0) {
            c.send(msg(504).put("result", result));
            return;
        }
        Store.Room before = store.roomWith(uid, true);
        if (before != null && before != r) {
            leaveGame(before, uid, 0);
        }
        boolean rejoin = r.members.contains(uid);
        if (!rejoin) {
            int want = num(m, "posid");
            int pos = want >= 1 && want <= r.maxMember && !r.positions.containsValue(want) ? want : 0;
            for (int p = 1; pos == 0 && p <= r.maxMember; p++) {
                if (!r.positions.containsValue(p)) {
                    pos = p;
                }
            }
            r.members.add(uid);
            r.positions.put(uid, pos);
        }
        c.send(msg(504).put("result", 0).put("d", store.gameRoomJson(r)));
        if (rejoin && r.gameState != 0) {
            toRoom(r, msg(709).put("d", new JSONObject().put("uid", uid).put("reason", 200)));
        }
        if (!rejoin) {
            JSONObject bc = msg(701).put("d", new JSONObject().put("uid", uid).put("pos", r.positions.get(uid)));
            // The seats are filled from 702 (701 only shows who came in).
            JSONObject seat = msg(702).put("d", new JSONObject().put("uid", uid).put("pos", r.positions.get(uid)));
            for (int u : r.members) {
                if (u != uid) {
                    server.sendTo(u, bc);
                    server.sendTo(u, seat);
                }
            }
        }
    }

    /** 713: how many look on (off the seats) in the game room. */
    private void lookers(Store.Room r) throws JSONException {
        int n = 0;
        for (int pos : r.positions.values()) {
            n += pos == SIDE_LOOK ? 1 : 0;
        }
        toRoom(r, msg(713).put("rid", r.id).put("num", n));
    }

    private void leaveGame(Store.Room r, int uid, int reason) throws JSONException {
        if (!r.members.remove(uid)) {
            return;
        }
        r.positions.remove(uid);
        r.ready.remove(uid);
        if (r.members.isEmpty()) {
            store.rooms.remove(r.id);
            WolfGame g = games.remove(r.id);
            if (g != null) {
                g.stop();
            }
            return;
        }
        if (r.ownerId == uid) {
            r.ownerId = r.members.iterator().next();
        }
        toRoom(r, msg(703).put("d", new JSONObject().put("uid", uid).put("reason", reason)));
    }

    private JSONObject member(Store.Room r, int uid, int viewer) throws JSONException {
        WolfGame g = wolf(r);
        int playing = g.stateOf(uid);
        JSONObject out = new JSONObject().put("uid", uid).put("pos", r.positions.get(uid))
                .put("state", playing != 0 ? playing : r.ready.contains(uid) ? 101 : 100)
                .put("online", server.isOnline(uid) ? 200 : 201).put("role", g.roleFor(uid, viewer));
        g.fill(out, uid, viewer);
        return out;
    }

    /** Every seat taken and every player ready: the game starts and each player gets a role. */
    private void startIfReady(Store.Room r) throws JSONException {
        List<Integer> players = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : r.positions.entrySet()) {
            if (e.getValue() != SIDE_LOOK) {
                players.add(e.getKey());
            }
        }
        if (players.size() < r.maxMember || !r.ready.containsAll(players)) {
            return;
        }
        List<Integer> roles = new ArrayList<>();
        for (String s : r.roleList.split(",")) {
            if (s.trim().matches("\\d+")) {
                roles.add(Integer.parseInt(s.trim()));
            }
        }
        // The room's role list leaves out the villagers: they fill the other seats.
        while (roles.size() < players.size()) {
            roles.add(WolfGame.VILLAGER);
        }
        Collections.shuffle(roles, store.random);
        r.gameState = 1;
        r.gameId = r.id + "-" + store.token();
        wolf(r).deal(players, roles);
    }
}
