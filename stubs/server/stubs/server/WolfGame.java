package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game server's werewolf game in one game room (part of {@link Rooms}, same
 * framing and lock). After the deal (902) it carries the game on phase by phase, in the plainest
 * rules the client's requests and handlers imply, from what the players send (805 with an "opt"
 * and a "touid"), until one side is out (920).
 *
 * Night (odd game_pro, 921 with cur_state): 2 the seer checks (101 -> 806 with "reason" the
 * checked player's side, 2 wolf or 1 person); 3 the guard keeps one (102 -> 806), when a guard is
 * dealt; 4 the wolves vote a kill (103 -> 911 to the wolves; the most votes, the first voted on a
 * tie); 5 the witch (told the kill by 905) saves it (104) or drugs one (105 -> 804), each once a
 * game, when a witch is dealt. The first night starts with the deal: the client shows its role
 * board for {@link #BOARD_SECONDS} and enters the night itself.
 * Day (even game_pro): 905 (opt 152) with the night's deaths, 17 the deaths shown; a hunter that
 * the wolves killed or the village exiled shoots (811 -> 207 -> 911); the first night's dead and
 * the exiled speak last words (912, state 18, ended by 208); 21 speaking turns in seat order
 * (909, ended by 272 or 517, then 707); 22 the exile vote (921, 273 -> 804; 910 with the votes,
 * the most votes exiled, nobody on a tie); then the next night. The wolves win when no one else
 * is left, the others when no wolf is; after day 6 the game is a draw (920 win_group 3). Before
 * 920 each player gets 506 with every role shown, and the room is then ready for a new game.
 *
 * A phase lasts {@link #phaseSeconds} (speaking turns: the room's speaking time when shorter)
 * and ends early once everyone it waits for has acted. Also served: 807 -> 808 and 803 -> 804
 * (the state now), 925 -> 927 and 926 (extra speaking time for the current speaker, once a turn).
 */
final class WolfGame {

    /**
     * Seconds a phase lasts at most. Settable: the system property "wolfclient.phaseSeconds"
     * when the stand-in starts, or this field (tests).
     */
    static volatile int phaseSeconds = Integer.getInteger("wolfclient.phaseSeconds", 20);
    /** The client shows the role board this long after 902, then enters the first night. */
    static final int BOARD_SECONDS = 5;
    /** The last day the client names (day 6); a game still on after it is a draw. */
    private static final int LAST_DAY = 12;
    /** Roles: villager, wolf, seer, witch, hunter, guard, white wolf king (a wolf too). */
    static final int VILLAGER = 1;
    private static final int WOLF = 2;
    private static final int SEER = 3;
    private static final int WITCH = 4;
    private static final int HUNTER = 5;
    private static final int GUARD = 7;
    private static final int WOLF_KING = 11;
    /** Seat states of the out: killed, drugged, exiled, shot. */
    private static final int KILLED = 104;
    private static final int DRUGGED = 105;
    private static final int EXILED = 106;
    private static final int SHOT = 108;

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in werewolf phases");
        t.setDaemon(true);
        return t;
    });

    /** One step of the game, run under the store's lock. */
    private interface Step {
        void run() throws JSONException;
    }

    private final GameServer server;
    private final Store store;
    private final Store.Room room;

    /** The players in seat order and their roles; the out and how they went out. */
    private final Map<Integer, Integer> roles = new LinkedHashMap<>();
    private final Map<Integer, Integer> out = new LinkedHashMap<>();
    boolean running;
    private boolean over;
    int pro;
    int state;

    /** The current phase: its number (stale timers are dropped), who it waits for, what follows. */
    private int phase;
    private final Set<Integer> waiting = new LinkedHashSet<>();
    private Step next;
    private long notBefore;
    private long deadline;
    private int speaker;
    private boolean lengthened;

    /** This night's and this day's choices. */
    private final Map<Integer, Integer> wolfVotes = new LinkedHashMap<>();
    private final Map<Integer, Integer> votes = new LinkedHashMap<>();
    private int kill;
    private int guarded;
    private boolean saved;
    private int drugged;
    /** The witch's potions used; the players each seer has checked. */
    private boolean saveUsed;
    private boolean drugUsed;
    private final Map<Integer, Integer> checked = new LinkedHashMap<>();

    WolfGame(GameServer server, Store.Room room) {
        this.server = server;
        this.store = server.store;
        this.room = room;
    }

    // ---------------------------------------------------------------- what the member list shows

    /** A player's seat state: 102 playing, or how it went out; 0 when no game is on. */
    int stateOf(int uid) {
        if (!running || !roles.containsKey(uid)) {
            return 0;
        }
        Integer s = out.get(uid);
        return s == null ? 102 : s;
    }

    /**
     * The role of uid that viewer may see: its own, the wolves each other's, everyone's at the
     * end; a seer sees the side (2 wolf, 1 person) of the players it checked.
     */
    int roleFor(int uid, int viewer) {
        Integer role = roles.get(uid);
        if (role == null) {
            return 0;
        }
        if (uid == viewer || over || isWolf(uid) && isWolf(viewer)) {
            return role;
        }
        Integer seer = checked.get(uid);
        return seer != null && seer == viewer ? side(uid) : 0;
    }

    /** Extra fields of a member-list entry for viewer: the seer's checks, the witch's potions. */
    void fill(JSONObject member, int uid, int viewer) throws JSONException {
        Integer seer = checked.get(uid);
        if (seer != null && seer == viewer) {
            member.put("pc_state", 1).put("seer1", seer);
        }
        if (uid == viewer && Integer.valueOf(WITCH).equals(roles.get(uid))) {
            member.put("save", saveUsed ? 1 : 0).put("drug", drugUsed ? 1 : 0);
        }
    }

    private boolean isWolf(int uid) {
        Integer role = roles.get(uid);
        return role != null && (role == WOLF || role == WOLF_KING);
    }

    private int side(int uid) {
        return isWolf(uid) ? WOLF : VILLAGER;
    }

    private boolean alive(int uid) {
        return roles.containsKey(uid) && !out.containsKey(uid);
    }

    private List<Integer> aliveWith(int... wanted) {
        List<Integer> found = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : roles.entrySet()) {
            for (int w : wanted) {
                if (e.getValue() == w && alive(e.getKey())) {
                    found.add(e.getKey());
                }
            }
        }
        return found;
    }

    private boolean dealt(int role) {
        return roles.containsValue(role);
    }

    private List<Integer> alivePlayers() {
        List<Integer> found = new ArrayList<>();
        for (int uid : roles.keySet()) {
            if (alive(uid)) {
                found.add(uid);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- messages

    private static JSONObject msg(int id) throws JSONException {
        return GameServer.msg(id);
    }

    private void toAll(JSONObject m) {
        for (int u : new ArrayList<>(room.members)) {
            server.sendTo(u, m);
        }
    }

    private JSONObject info(int state) throws JSONException {
        return new JSONObject().put("game_id", room.gameId).put("rid", room.id).put("game_pro", pro)
                .put("cur_state", state).put("opt", 0);
    }

    /** 921: a timed phase begins for everyone. */
    private void timeBroadcast(int state, int seconds) throws JSONException {
        toAll(msg(921).put("result", 0).put("d", info(state).put("pt", seconds).put("wolf_speak", 1)));
    }

    private void gameState() throws JSONException {
        toAll(msg(808).put("result", 0).put("d", new JSONObject().put("game_pro", pro).put("cur_state", state)));
    }

    // ---------------------------------------------------------------- phases

    /**
     * The phase "state" begins: it waits for the given players (at once over when none is left to
     * act), or with none given (a result shown) the whole time, and then runs the next step.
     */
    private void phase(int state, Collection<Integer> actors, int seconds, Step then) {
        this.state = state;
        phase++;
        waiting.clear();
        if (actors != null) {
            waiting.addAll(actors);
        }
        next = then;
        deadline = System.currentTimeMillis() + seconds * 1000L;
        schedule(phase, actors != null && waiting.isEmpty()
                ? Math.max(0, notBefore - System.currentTimeMillis()) : seconds * 1000L);
    }

    private void schedule(final int which, long millis) {
        TIMER.schedule(() -> {
            synchronized (store) {
                if (which != phase || over || !running) {
                    return;
                }
                Step step = next;
                next = null;
                phase++;
                try {
                    step.run();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    /** uid has done what the phase waits for; the phase ends once nobody is left. */
    private void acted(int uid) {
        if (waiting.remove(uid) && waiting.isEmpty()) {
            schedule(phase, Math.max(0, notBefore - System.currentTimeMillis()));
        }
    }

    /** The deal is sent (902): the first night begins with the seer, as the client enters it. */
    void start(Map<Integer, Integer> dealt) {
        roles.clear();
        roles.putAll(dealt);
        out.clear();
        checked.clear();
        saveUsed = false;
        drugUsed = false;
        over = false;
        running = true;
        pro = 1;
        newNight();
        // The client shows the role board first: no phase ends before it enters the night.
        notBefore = System.currentTimeMillis() + BOARD_SECONDS * 1000L;
        phase(2, aliveWith(SEER), BOARD_SECONDS + phaseSeconds, this::guard);
    }

    private void newNight() {
        wolfVotes.clear();
        kill = 0;
        guarded = 0;
        saved = false;
        drugged = 0;
    }

    private void night() throws JSONException {
        if (pro >= LAST_DAY) {
            finish(3);
            return;
        }
        pro++;
        newNight();
        state = 2;
        gameState();
        timeBroadcast(2, phaseSeconds);
        phase(2, aliveWith(SEER), phaseSeconds, this::guard);
    }

    private void guard() throws JSONException {
        notBefore = 0;
        if (!dealt(GUARD)) {
            wolves();
            return;
        }
        timeBroadcast(3, phaseSeconds);
        phase(3, aliveWith(GUARD), phaseSeconds, this::wolves);
    }

    private void wolves() throws JSONException {
        timeBroadcast(4, phaseSeconds);
        phase(4, aliveWith(WOLF, WOLF_KING), phaseSeconds, this::witch);
    }

    private void witch() throws JSONException {
        kill = mostVoted(wolfVotes, true);
        if (!dealt(WITCH)) {
            dawn();
            return;
        }
        // The witch is told the kill before her turn (RoomActivity keeps it as mKillId).
        for (int w : aliveWith(WITCH)) {
            server.sendTo(w, msg(905).put("result", 0).put("d", new JSONObject().put("opt", 103)
                    .put("kill_id", saveUsed ? 0 : kill).put("drug_id", 0)));
        }
        timeBroadcast(5, phaseSeconds);
        phase(5, aliveWith(WITCH), phaseSeconds, this::dawn);
    }

    /** The night's deaths (905), then the day: they are shown (17) and a hunter among them shoots. */
    private void dawn() throws JSONException {
        int killed = kill != 0 && !saved && guarded != kill ? kill : 0;
        if (killed != 0) {
            out.put(killed, KILLED);
        }
        if (drugged != 0) {
            out.put(drugged, DRUGGED);
        }
        toAll(msg(905).put("result", 0).put("d", new JSONObject().put("opt", 152).put("kill_id", killed)
                .put("drug_id", drugged)));
        pro++;
        state = 17;
        gameState();
        timeBroadcast(17, phaseSeconds);
        final List<Integer> dead = new ArrayList<>();
        if (killed != 0) {
            dead.add(killed);
        }
        if (drugged != 0 && drugged != killed) {
            dead.add(drugged);
        }
        final int shooter = killed != 0 && roles.get(killed) == HUNTER ? killed : 0;
        phase(17, null, phaseSeconds, () -> shoot(shooter, () -> {
            // Only the first night's dead speak last words.
            if (pro == 2) {
                lastWords(dead, this::speaking);
            } else {
                speaking();
            }
        }));
    }

    /** A hunter that went out this way may shoot one (811, then 207); then the win is checked. */
    private void shoot(final int hunter, final Step then) throws JSONException {
        if (hunter == 0) {
            checkWin(then);
            return;
        }
        server.sendTo(hunter, msg(811).put("result", 0).put("uid", hunter).put("rid", room.id)
                .put("gid", room.gameId).put("shoot", 1).put("tbadge", 0).put("stime", phaseSeconds)
                .put("ttime", 0));
        phase(19, Collections.singletonList(hunter), phaseSeconds, () -> checkWin(then));
    }

    private void checkWin(Step then) throws JSONException {
        boolean wolves = !aliveWith(WOLF, WOLF_KING).isEmpty();
        boolean others = alivePlayers().size() > aliveWith(WOLF, WOLF_KING).size();
        if (!wolves || !others) {
            finish(wolves ? 1 : 2);
        } else {
            then.run();
        }
    }

    /** Each of the dead speaks in turn (912, state 18) until 208 or the time is up. */
    private void lastWords(final List<Integer> dead, final Step then) throws JSONException {
        if (dead.isEmpty()) {
            then.run();
            return;
        }
        final int uid = dead.remove(0);
        int st = speakSeconds();
        speaker = uid;
        toAll(msg(912).put("result", 0).put("d", info(18).put("touid", uid).put("uid", uid).put("st", st)
                .put("pt", st)));
        phase(18, Collections.singletonList(uid), st, () -> {
            endTurn();
            lastWords(dead, then);
        });
    }

    private int speakSeconds() {
        return room.speakTime > 0 ? Math.min(room.speakTime, phaseSeconds) : phaseSeconds;
    }

    private void endTurn() throws JSONException {
        if (speaker != 0) {
            toAll(msg(707).put("result", 0).put("d", new JSONObject().put("uid", speaker)));
            speaker = 0;
        }
        lengthened = false;
    }

    /** The living speak in seat order (909, state 21), then the vote. */
    private void speaking() throws JSONException {
        turns(alivePlayers());
    }

    private void turns(final List<Integer> left) throws JSONException {
        if (left.isEmpty()) {
            vote();
            return;
        }
        final int uid = left.remove(0);
        int st = speakSeconds();
        speaker = uid;
        toAll(msg(909).put("result", 0).put("d", info(21).put("touid", uid).put("uid", uid).put("st", st)
                .put("pt", st)));
        phase(21, Collections.singletonList(uid), st, () -> {
            endTurn();
            turns(left);
        });
    }

    private void vote() throws JSONException {
        votes.clear();
        state = 22;
        timeBroadcast(22, phaseSeconds);
        phase(22, alivePlayers(), phaseSeconds, this::exile);
    }

    /** 910: the votes and who is exiled; then the hunter's shot, the win, last words, the night. */
    private void exile() throws JSONException {
        final int exiled = mostVoted(votes, false);
        JSONArray vl = new JSONArray();
        for (Map.Entry<Integer, Integer> v : votes.entrySet()) {
            vl.put(new JSONObject().put("from_uid", v.getKey()).put("touid", v.getValue()));
        }
        if (exiled != 0) {
            out.put(exiled, EXILED);
        }
        toAll(msg(910).put("result", 0).put("d", new JSONObject().put("exile_uid", exiled).put("vl", vl)
                .put("pt", phaseSeconds).put("game_pro", pro)));
        final int shooter = exiled != 0 && roles.get(exiled) == HUNTER ? exiled : 0;
        state = 23;
        gameState();
        phase(23, null, phaseSeconds, () -> {
            shoot(shooter, () -> lastWords(exiled == 0 ? new ArrayList<Integer>()
                    : new ArrayList<>(Collections.singletonList(exiled)), this::night));
        });
    }

    /**
     * The target with the most votes; on a tie the wolves' first voted of them (one kill a night),
     * and for an exile nobody.
     */
    private static int mostVoted(Map<Integer, Integer> cast, boolean firstOnTie) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (int to : cast.values()) {
            if (to != 0) {
                count.put(to, count.getOrDefault(to, 0) + 1);
            }
        }
        int best = 0;
        int most = 0;
        boolean tie = false;
        for (Map.Entry<Integer, Integer> e : count.entrySet()) {
            if (e.getValue() > most) {
                best = e.getKey();
                most = e.getValue();
                tie = false;
            } else if (e.getValue() == most) {
                tie = true;
            }
        }
        return tie && !firstOnTie ? 0 : best;
    }

    /** The end: everyone sees every role (506), then 920; the room waits for a new game. */
    private void finish(int winGroup) throws JSONException {
        over = true;
        phase++;
        int days = pro / 2;
        int wolfExp = (winGroup == 1 ? 2 : 1) * (days + 1);
        int goodExp = (winGroup == 2 ? 2 : 1) * (days + 1);
        for (int u : new ArrayList<>(room.members)) {
            server.sendTo(u, msg(506).put("result", 0).put("guest", 0)
                    .put("d", new JSONObject().put("ml", server.rooms.seated(room, u))));
        }
        for (int u : new ArrayList<>(room.members)) {
            server.sendTo(u, msg(920).put("result", 0).put("d", new JSONObject().put("game_id", room.gameId)
                    .put("win_group", winGroup).put("exp", roles.containsKey(u) ? isWolf(u) ? wolfExp : goodExp : 0)
                    .put("wolf_exp", wolfExp).put("good_exp", goodExp).put("vip_exp", 0).put("svip_exp", 0)
                    .put("prop_exp", 0).put("mustee", 0).put("wildchild", 0).put("cubidcp1", 0)
                    .put("cubidcp2", 0).put("isthree", 0)));
        }
        running = false;
        pro = 0;
        state = 0;
        room.gameState = 0;
        room.ready.clear();
    }

    // ---------------------------------------------------------------- requests

    /** A game request of uid in this room (805, 803, 807, 517, 925); false when not one. */
    boolean handle(GameServer.Conn c, int uid, int id, JSONObject m) throws JSONException {
        switch (id) {
            case 807:
                c.send(msg(808).put("result", 0).put("d", new JSONObject().put("game_pro", pro)
                        .put("cur_state", state)));
                return true;
            case 803:
                c.send(msg(804).put("result", 0).put("d", info(state)));
                return true;
            case 805:
                option(c, uid, GameServer.num(m, "opt"), GameServer.num(m, "touid"));
                return true;
            case 517:
                if (running && (state == 21 || state == 18) && speaker == uid) {
                    acted(uid);
                    return true;
                }
                return false;
            case 925: {
                int to = GameServer.num(m, "touid");
                int extra = GameServer.num(m, "etime");
                boolean ok = running && speaker != 0 && to == speaker && extra > 0 && !lengthened;
                c.send(msg(927).put("result", ok ? 0 : 1));
                if (ok) {
                    lengthened = true;
                    toAll(msg(926).put("result", 0).put("touid", to).put("etime", extra));
                    // The turn runs on for the extra time: its timer is made anew.
                    deadline += extra * 1000L;
                    phase++;
                    schedule(phase, Math.max(0, deadline - System.currentTimeMillis()));
                }
                return true;
            }
            default:
                return false;
        }
    }

    private void option(GameServer.Conn c, int uid, int opt, int to) throws JSONException {
        boolean ok = false;
        if (running && roles.containsKey(uid) && (to == 0 || roles.containsKey(to))) {
            int role = roles.get(uid);
            boolean alive = alive(uid);
            switch (opt) {
                case 101:
                    if (state == 2 && role == SEER && alive && alive(to) && to != uid && waiting.contains(uid)) {
                        checked.put(to, uid);
                        c.send(msg(806).put("result", 0).put("d", info(state).put("opt", 101).put("touid", to)
                                .put("from_uid", uid).put("reason", side(to))));
                        acted(uid);
                        return;
                    }
                    break;
                case 102:
                    if (state == 3 && role == GUARD && alive && waiting.contains(uid)) {
                        guarded = to;
                        c.send(msg(806).put("result", 0).put("d", info(state).put("opt", 102).put("touid", to)
                                .put("from_uid", uid).put("reason", 0)));
                        acted(uid);
                        return;
                    }
                    break;
                case 103:
                    ok = state == 4 && alive && isWolf(uid) && (to == 0 || alive(to));
                    if (ok) {
                        wolfVotes.put(uid, to);
                        JSONObject bc = msg(911).put("result", 0).put("d", info(state).put("opt", 103)
                                .put("from_uid", uid).put("uid", uid).put("touid", to));
                        for (int w : aliveWith(WOLF, WOLF_KING)) {
                            server.sendTo(w, bc);
                        }
                        acted(uid);
                    }
                    break;
                case 104:
                    ok = state == 5 && role == WITCH && !saveUsed && to == kill && kill != 0
                            && waiting.contains(uid);
                    if (ok) {
                        saveUsed = true;
                        saved = true;
                        acted(uid);
                    }
                    break;
                case 105:
                    ok = state == 5 && role == WITCH && !drugUsed && alive(to) && waiting.contains(uid);
                    if (ok) {
                        drugUsed = true;
                        drugged = to;
                        acted(uid);
                    }
                    break;
                case 207:
                    ok = state == 19 && role == HUNTER && waiting.contains(uid) && alive(to);
                    if (ok) {
                        out.put(to, SHOT);
                        toAll(msg(911).put("result", 0).put("d", info(state).put("opt", 207).put("from_uid", uid)
                                .put("uid", uid).put("touid", to)));
                        acted(uid);
                    }
                    break;
                case 208:
                case 272:
                    ok = (state == 18 || state == 21) && speaker == uid;
                    if (ok) {
                        acted(uid);
                    }
                    break;
                case 273:
                    ok = state == 22 && alive && (to == 0 || alive(to)) && waiting.contains(uid);
                    if (ok) {
                        votes.put(uid, to);
                        acted(uid);
                    }
                    break;
                default:
                    break;
            }
        }
        c.send(msg(804).put("result", ok ? 0 : 1).put("d", info(state).put("opt", opt).put("touid", to)
                .put("from_uid", uid)));
    }
}
