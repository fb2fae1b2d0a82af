/*
 * Answers voice-room requests by checking that the sender is a member of a room that is not a
 * game, working out a result code, and sending a refusal only to the sender or a success to the
 * whole room through Rooms.toRoom. Seats, locks, music seats and muted users live on Store.Room,
 * while each room's PK and pending seat invitations are kept here by room id. A PK starts in
 * begin, which stamps its start time, bumps its round and schedules a daemon Timer task. That task
 * takes the store lock and ends the PK only if the round has not changed since, so a PK the owner
 * already ended or restarted is not ended twice. end credits the side with more votes, clears the
 * votes and empties seats 1 and 2.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the voice rooms' seat, mic, music and PK requests (part of {@link Rooms}, same
 * framing and lock). Each answer goes to the sender when refused, else to the whole room.
 *
 * Seats: 6023 -> 6024 show or hide the seats (op_type 1 shows); 6077 -> 6078 lock (op_type 0) or
 * unlock every seat; 6048 -> 6049 a manager invites touid to seat pos_id (to both of them);
 * 6050 -> 6051 uid (the sender when 0) takes seat pos_id (type 1), then 6022; type 2 turns an
 * invitation down (6049 result 1 to the inviter); 6071 -> 6072 the users asking for a seat (6014).
 * Mic and music: 6042 -> 6043 a user's own mic (type 0 opens it); 6073 -> 6074 whether a seat
 * may play music; 6060 -> 6061 and 6062 -> 6063 the sender's music starts and ends; 6075 -> 6076
 * the sender's voice stream id.
 *
 * PK (seats 1 and 2): a room of room_type 1 has one of PK_SECONDS in votes, 6046 -> 6047 sets
 * another (model 1 votes, 2 gifts; pk_time seconds). 6091 -> 6092, 6059 and 6052 the owner begins
 * it with both seats taken (result 2 not the owner, 3 no PK, 4 a seat empty, 1 running);
 * 6054 -> 6055 one vote a user a round (result 3 not running, 2 not a PK seat, 4 voted); a gift
 * to a PK seat's user supports it too (6055 with vote_uid 0), 10 a diamond and 1 for 10 gold;
 * 6057 -> 6058 the owner ends it, or its time runs out: 6053 with both sides' votes, the winner
 * counts a PK win, and both seats are left (the winner takes its seat again by 6050).
 * 6081 -> 6082 and 6083 -> 6084 a manager bans or allows a PK seat's mic and music;
 * 6093 -> 6094 to_uid leaves PK seat pos_id (result 2 wrong seat, 3 no PK, 4 running).
 * The PK goes out with 6002 as "pkInfo".
 */
final class VoiceRooms {

    /** How long a PK room's round lasts, in seconds (PkRulerDialog: ten minutes). */
    static final int PK_SECONDS = 600;

    /** A room's PK: mode, length, when it began (ms, 0 before), support per seat and who voted. */
    private static final class Pk {
        int model;
        int time;
        long startedAt;
        int round;
        final Map<Integer, Integer> votes = new HashMap<>();
        final Set<Integer> voted = new LinkedHashSet<>();
        final Set<Integer> micBanned = new LinkedHashSet<>();
    }

    private final GameServer server;
    private final Store store;
    private final Rooms rooms;
    /** PKs by room id. */
    private final Map<Integer, Pk> pks = new HashMap<>();
    /** Invitations to a seat (6048) by room id: invited user to {inviter, seat}. */
    private final Map<Integer, Map<Integer, int[]>> invites = new HashMap<>();
    private final Timer clock = new Timer("stand-in PK clock", true);

    VoiceRooms(GameServer server, Rooms rooms) {
        this.server = server;
        this.store = server.store;
        this.rooms = rooms;
    }

    private static JSONObject msg(int id) throws JSONException {
        return GameServer.msg(id);
    }

    private static int num(JSONObject m, String key) {
        return GameServer.num(m, key);
    }

    /** The room's PK: the one 6046 set, or a PK room's own; null when it has none. */
    private Pk pk(Store.Room r) {
        Pk pk = pks.get(r.id);
        if (pk == null && r.type == 1) {
            pk = new Pk();
            pk.model = 1;
            pk.time = PK_SECONDS;
            pks.put(r.id, pk);
        }
        return pk;
    }

    /** 6002's and 6053's "pkInfo" (PKInfo): {} without a PK. */
    JSONObject pkInfo(Store.Room r) throws JSONException {
        Pk pk = pk(r);
        if (pk == null) {
            return new JSONObject();
        }
        JSONArray users = new JSONArray();
        for (int pos = 1; pos <= 2; pos++) {
            Integer held = r.seats.get(pos);
            users.put(new JSONObject().put("user_id", held == null ? 0 : held).put("position", pos)
                    .put("is_mic", pk.micBanned.contains(pos) ? 0 : 1)
                    .put("is_music", r.musicSeats.contains(pos) ? 1 : 0)
                    .put("vote_count", pk.votes.containsKey(pos) ? pk.votes.get(pos) : 0));
        }
        // past_time 0 means not begun, so a running PK has had at least a second.
        long past = pk.startedAt == 0 ? 0 : Math.max(1, (System.currentTimeMillis() - pk.startedAt) / 1000);
        return new JSONObject().put("model", pk.model).put("time", pk.time).put("past_time", past)
                .put("pk_user_infos", users);
    }

    private static boolean pkSeat(int pos) {
        return pos == 1 || pos == 2;
    }

    /** A refusal: the result and the fields that the answer's handler reads, from the request. */
    private static JSONObject refused(int reply, int result, int uid, JSONObject m) throws JSONException {
        int target = m.has("to_uid") ? num(m, "to_uid") : uid;
        return msg(reply).put("result", result).put("rid", num(m, "rid")).put("uid", uid)
                .put("pos_id", num(m, "pos_id")).put("op_type", num(m, "op_type")).put("type", num(m, "type"))
                .put("model", num(m, "model")).put("touid", num(m, "touid")).put("to_uid", target)
                .put("voteValue", 0).put("vote_uid", uid).put("music", GameServer.str(m, "music"));
    }

    /** Serves the ids above; false for any other. */
    boolean handle(GameServer.Conn c, int uid, int id, JSONObject m) throws JSONException {
        switch (id) {
            case 6023: case 6042: case 6046: case 6048: case 6050: case 6054: case 6057: case 6060:
            case 6062: case 6071: case 6073: case 6075: case 6077: case 6081: case 6083: case 6091:
            case 6093:
                break;
            default:
                return false;
        }
        Store.Room r = store.rooms.get(num(m, "rid"));
        if (r == null || r.game || !r.members.contains(uid)) {
            // Music ending and stream ids outside a room need no answer.
            if (id != 6062 && id != 6075) {
                c.send(refused(id == 6057 ? 6058 : id + 1, 1, uid, m));
            }
            return true;
        }
        boolean manager = store.managerType(r, uid) != 0;
        boolean owner = r.ownerId == uid;
        int pos = num(m, "pos_id");
        int op = num(m, "op_type");
        Pk pk = pk(r);
        boolean running = pk != null && pk.startedAt != 0;
        JSONObject out;
        int result;
        switch (id) {
            case 6023:
                result = manager ? 0 : 1;
                if (result == 0) {
                    r.seatsHidden = op != 1;
                }
                out = msg(6024).put("result", result).put("rid", r.id).put("op_type", op);
                break;
            case 6077:
                result = manager ? 0 : 1;
                if (result == 0 && op == 0) {
                    r.lockedSeats.addAll(r.seats.keySet());
                } else if (result == 0) {
                    r.lockedSeats.clear();
                }
                out = msg(6078).put("result", result).put("rid", r.id).put("op_type", op);
                break;
            case 6042: {
                int type = num(m, "type");
                int seat = r.seatOf(uid);
                boolean banned = r.micOff.contains(uid) || pk != null && pk.micBanned.contains(seat);
                result = owner || seat != 0 && (type != 0 || !banned) ? 0 : 1;
                out = msg(6043).put("result", result).put("uid", uid).put("rid", r.id).put("type", type)
                        .put("to_uid", uid);
                break;
            }
            case 6048: {
                int to = num(m, "touid");
                result = !manager ? 1 : !r.members.contains(to) ? 2
                        : !r.seats.containsKey(pos) || r.seats.get(pos) != 0 || running ? 1 : 0;
                out = msg(6049).put("result", result).put("rid", r.id).put("uid", uid).put("pos_id", pos)
                        .put("touid", to);
                if (result == 0) {
                    invitesOf(r).put(to, new int[]{uid, pos});
                    c.send(out);
                    server.sendTo(to, out);
                    return true;
                }
                break;
            }
            case 6050:
                takeSeat(c, r, uid, manager, m);
                return true;
            case 6071: {
                JSONArray list = new JSONArray();
                for (int u : r.applicants.keySet()) {
                    Store.User user = store.users.get(u);
                    list.put(new JSONObject().put("uid", u)
                            .put("nick_name", user == null ? "" : user.nickname));
                }
                c.send(msg(6072).put("result", 0).put("rid", r.id).put("applyList", list));
                return true;
            }
            case 6073:
                result = manager && r.seats.containsKey(pos) ? 0 : 1;
                if (result == 0) {
                    music(r, pos, op);
                }
                out = msg(6074).put("result", result).put("rid", r.id).put("pos_id", pos).put("op_type", op);
                break;
            case 6060: {
                int seat = r.seatOf(uid);
                result = owner || seat != 0 && r.musicSeats.contains(seat) ? 0 : 1;
                String name = GameServer.str(m, "music");
                if (result == 0) {
                    r.music.put(uid, name);
                }
                out = msg(6061).put("result", result).put("rid", r.id).put("music", name).put("pos_id", seat)
                        .put("to_uid", uid);
                break;
            }
            case 6062:
                result = r.music.remove(uid) != null ? 0 : 1;
                out = msg(6063).put("result", result).put("rid", r.id).put("pos_id", r.seatOf(uid))
                        .put("to_uid", uid);
                break;
            case 6075:
                result = 0;
                out = msg(6076).put("result", 0).put("rid", r.id).put("tx_id", num(m, "tx_id"))
                        .put("to_uid", uid).put("pos_id", r.seatOf(uid));
                break;
            case 6046: {
                int model = num(m, "model");
                int time = num(m, "pk_time");
                result = owner && !running && (model == 1 || model == 2) && time > 0 ? 0 : 1;
                if (result == 0) {
                    if (pk == null) {
                        pk = new Pk();
                        pks.put(r.id, pk);
                    }
                    pk.model = model;
                    pk.time = time;
                }
                out = msg(6047).put("result", result).put("rid", r.id).put("model", model);
                break;
            }
            case 6091:
                result = pk == null ? 3 : !owner ? 2 : running ? 1
                        : r.seats.get(1) == 0 || r.seats.get(2) == 0 ? 4 : 0;
                if (result != 0) {
                    c.send(msg(6092).put("result", result).put("rid", r.id));
                    return true;
                }
                begin(r, pk);
                return true;
            case 6054: {
                int to = num(m, "touid");
                int seat = r.seatOf(to);
                result = !running ? 3 : to == 0 || !pkSeat(seat) ? 2 : pk.voted.contains(uid) ? 4 : 0;
                if (result == 0) {
                    pk.voted.add(uid);
                    pk.votes.put(seat, (pk.votes.containsKey(seat) ? pk.votes.get(seat) : 0) + 1);
                }
                out = msg(6055).put("result", result).put("rid", r.id).put("touid", to).put("vote_uid", uid)
                        .put("voteValue", pk != null && pk.votes.containsKey(seat) ? pk.votes.get(seat) : 0);
                break;
            }
            case 6057:
                result = !running ? 1 : !owner ? 2 : 0;
                c.send(msg(6058).put("result", result).put("rid", r.id));
                if (result == 0) {
                    end(r, pk);
                }
                return true;
            case 6081:
            case 6083:
                result = pk == null ? 3 : !manager || !pkSeat(pos) ? 1 : 0;
                if (result == 0 && id == 6081 && op == 1) {
                    pk.micBanned.remove(pos);
                } else if (result == 0 && id == 6081) {
                    pk.micBanned.add(pos);
                } else if (result == 0) {
                    music(r, pos, op);
                }
                out = msg(id + 1).put("result", result).put("uid", uid).put("rid", r.id).put("pos_id", pos)
                        .put("op_type", op);
                break;
            case 6093: {
                int to = num(m, "to_uid");
                result = pk == null ? 3 : !pkSeat(pos) || to == 0 || r.seats.get(pos) != to ? 2
                        : to != uid && !manager ? 1 : running ? 4 : 0;
                if (result == 0) {
                    r.seats.put(pos, 0);
                    r.micOff.remove(to);
                }
                out = msg(6094).put("result", result).put("rid", r.id).put("pos_id", pos).put("uid", uid)
                        .put("to_uid", to);
                break;
            }
            default:
                return false;
        }
        if (result == 0) {
            rooms.toRoom(r, out);
        } else {
            c.send(out);
        }
        return true;
    }

    /**
     * A gift of cost diamonds (gold when gold) to user to: while the PK runs and to sits on a PK
     * seat, it adds 10 support a diamond, 1 for 10 gold (PkRulerDialog), told as a vote of nobody.
     */
    void support(Store.Room r, int to, int cost, boolean gold) throws JSONException {
        Pk pk = pks.get(r.id);
        int seat = r.seatOf(to);
        int value = gold ? cost / 10 : cost * 10;
        if (pk == null || pk.startedAt == 0 || !pkSeat(seat) || value == 0) {
            return;
        }
        pk.votes.put(seat, (pk.votes.containsKey(seat) ? pk.votes.get(seat) : 0) + value);
        rooms.toRoom(r, msg(6055).put("result", 0).put("rid", r.id).put("touid", to).put("vote_uid", 0)
                .put("voteValue", pk.votes.get(seat)));
    }

    private Map<Integer, int[]> invitesOf(Store.Room r) {
        Map<Integer, int[]> of = invites.get(r.id);
        if (of == null) {
            of = new LinkedHashMap<>();
            invites.put(r.id, of);
        }
        return of;
    }

    /** Whether seat pos may play music: op 1 allows it. */
    private static void music(Store.Room r, int pos, int op) {
        if (op == 1) {
            r.musicSeats.add(pos);
        } else {
            r.musicSeats.remove(pos);
        }
    }

    /**
     * 6050: type 1 seats "uid" (the sender when 0; another user only by a manager or by that
     * user's invitation) on pos_id, free or already that user's; a locked seat only by a manager or
     * an invitation, a PK seat not while the PK runs. Any other type turns an invitation down.
     */
    private void takeSeat(GameServer.Conn c, Store.Room r, int uid, boolean manager, JSONObject m)
            throws JSONException {
        int type = num(m, "type");
        int pos = num(m, "pos_id");
        int target = num(m, "uid") == 0 ? uid : num(m, "uid");
        if (type != 1) {
            int[] invite = invitesOf(r).remove(uid);
            if (invite != null) {
                server.sendTo(invite[0], msg(6049).put("result", 1).put("rid", r.id).put("uid", invite[0])
                        .put("pos_id", invite[1]).put("touid", uid));
            }
            return;
        }
        int[] invite = invitesOf(r).get(target);
        boolean invited = target == uid && invite != null && invite[1] == pos;
        Integer held = r.seats.get(pos);
        Pk pk = pk(r);
        boolean ok = held != null && (held == 0 || held == target) && r.members.contains(target)
                && (target == uid || manager)
                && (!r.lockedSeats.contains(pos) || manager || invited)
                && !(pk != null && pk.startedAt != 0 && pkSeat(pos));
        JSONObject out = msg(6051).put("result", ok ? 0 : 1).put("rid", r.id).put("pos_id", pos)
                .put("touid", target).put("type", type);
        if (!ok) {
            c.send(out);
            return;
        }
        invitesOf(r).remove(target);
        r.applicants.remove(target);
        rooms.seat(r, target, pos);
        rooms.toRoom(r, out);
        rooms.toRoom(r, rooms.seats(r));
    }

    /** 6091: the PK begins for everyone in the room and ends by itself when its time is up. */
    private void begin(final Store.Room r, final Pk pk) throws JSONException {
        pk.startedAt = System.currentTimeMillis();
        pk.votes.clear();
        pk.voted.clear();
        final int round = ++pk.round;
        rooms.toRoom(r, msg(6092).put("result", 0).put("rid", r.id));
        rooms.toRoom(r, msg(6059).put("result", 0).put("rid", r.id));
        rooms.toRoom(r, msg(6052).put("result", 0).put("rid", r.id).put("pk_time", pk.time));
        clock.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (store) {
                    if (pk.round == round && pk.startedAt != 0 && pks.get(r.id) == pk) {
                        try {
                            end(r, pk);
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }, pk.time * 1000L);
    }

    /**
     * The PK's result to the room (6053, both sides' votes); the side with more votes wins one
     * more PK (101002's pk_info, 107041), and both PK seats are left.
     */
    private void end(Store.Room r, Pk pk) throws JSONException {
        JSONObject info = pkInfo(r);
        int one = pk.votes.containsKey(1) ? pk.votes.get(1) : 0;
        int two = pk.votes.containsKey(2) ? pk.votes.get(2) : 0;
        Store.User winner = one == two ? null : store.users.get(r.seats.get(one > two ? 1 : 2));
        if (winner != null) {
            winner.pkWins++;
        }
        pk.startedAt = 0;
        pk.round++;
        pk.votes.clear();
        pk.voted.clear();
        for (int pos = 1; pos <= 2; pos++) {
            Integer held = r.seats.get(pos);
            if (held != null && held != 0) {
                r.seats.put(pos, 0);
                r.micOff.remove(held);
            }
        }
        rooms.toRoom(r, msg(6053).put("result", 0).put("rid", r.id).put("pkInfo", info));
    }
}
