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
 * framing and lock). When every seat is ready it deals the roles (902; in rooms of more than 6
 * seats after a rob (922, 923 -> 924)) and carries the game on phase by phase, in the plainest
 * rules the client's requests and handlers imply, from what the players send (805 with an "opt"
 * and a "touid", each answered by 804, or 806 where the client reads a result), until one side is
 * out (920).
 *
 * Night (odd game_pro; 808, then 921 with cur_state): 2 the seer checks (101 -> 806 with "reason"
 * the checked player's side, 2 wolf or 1 person), and on the first night cupid picks two lovers
 * (312 -> 806, then 936 to each), the half-blood and the wild child a model each (310, 311 -> 806;
 * 937 to the wild child, a wolf once its model is out; the half-blood is on its model's side);
 * 3 the guard keeps one (102 -> 806), when a guard is dealt; 4 the
 * wolves vote a kill (103 -> 911 to the wolves; the most votes, the first voted on a tie); 5 the
 * witch (told the kill by 905) saves it (104) or drugs one (105), each once a game, when a witch
 * is dealt. The first night starts with the deal: the client shows its role board for
 * {@link #BOARD_SECONDS} and enters the night itself.
 * Day (even game_pro): 905 (opt 152) with the night's deaths; on the first day of a room of more
 * than 6 seats the sheriff's election (10: 201 runs; 906; 11: 908 speeches, 202 ends one, 203
 * withdraws -> 907; 12: 204 votes; 904 the sheriff, 13); 17 the deaths shown (808, 921); the dead
 * act (811): the sheriff passes the badge (205) or tears it (206), a hunter that the wolves killed
 * or the village exiled shoots (207), each -> 911; the first night's dead and the exiled speak
 * last words (912, state 18, ended by 208); 21 speaking turns in seat order (909, ended by 272 or
 * 517, then 707); 22 the exile vote (921, 273; 910 with the votes, the sheriff's worth one and a
 * half, the most votes exiled, nobody on a tie; an idiot exiled the first time stays in, shown by
 * 911 opt 274 and its words, without a vote); then the next night. In the day's speaking and vote
 * a wolf of a room of 9 and more may destroy itself (209 -> 911, out 107): the day ends, after a
 * white wolf king takes one along (210 -> 911). A lover going out takes the
 * other along (938). The wolves win when no one else is left, the others when no wolf is, lovers
 * of both sides when only they (and cupid) are (920 win_group 1, 2, 3); after day 6 the game is a
 * draw (3). Before 920 each player gets 506 with every role shown and its grade (102004) records
 * whether it won and went out, and each player's experience (920's exp, twice with a double exp
 * card in use), games played and won are kept, with 304 for a level reached; the room is then
 * ready for a new game. Each phase's end is told by 903.
 *
 * A phase lasts {@link #phaseSeconds} (speaking turns: the room's speaking time when shorter)
 * and ends early once everyone it waits for has acted. Also served: 807 -> 808 and 803 -> 804
 * (the state now), 925 -> 927 and 926 (extra speaking time for the current speaker, once a turn);
 * before a game 515 -> 516 and 706 (the mic for a time), 517 -> 707, 529 -> 530 and 711 / 531 ->
 * 532 and 712 (inserting into the mic), 533 -> 534 (the owner forbids it), 537 -> 538 and 702
 * (the owner sends a player off its seat), 539 -> 540 (a room that was a voice room becomes one
 * again); 535 -> 536 reports.
 */
final class WolfGame {

    /**
     * Seconds a phase lasts at most. Settable: the system property "wolfclient.phaseSeconds"
     * when the stand-in starts, or this field (tests).
     */
    static volatile int phaseSeconds = Integer.getInteger("wolfclient.phaseSeconds", 20);
    /** The client shows the role board this long after 902, then enters the first night. */
    static final int BOARD_SECONDS = 5;
    /** A game room's "seat" of those who left their seat to look on (507). */
    private static final int SIDE_LOOK = 100;
    /** Diamonds a robbed role costs without its role card. */
    static final int ROB_PRICE = 10;
    /** Each role's role card in the backpack (RobRoleNewDialog's table). */
    private static final Map<Integer, Integer> ROLE_CARDS = new LinkedHashMap<>();

    static {
        int[][] cards = {{1, 10016}, {2, 10017}, {5, 10018}, {3, 10019}, {4, 10020}, {7, 10021}, {9, 10027},
                {11, 10028}, {6, 10029}, {12, 10030}, {10, 10031}};
        for (int[] c : cards) {
            ROLE_CARDS.put(c[0], c[1]);
        }
    }

    /** The last day the client names (day 6); a game still on after it is a draw. */
    private static final int LAST_DAY = 12;
    /**
     * Roles: villager, wolf, seer, witch, hunter, idiot, guard, half-blood, cupid, white wolf king
     * (a wolf too), wild child.
     */
    static final int VILLAGER = 1;
    private static final int WOLF = 2;
    private static final int SEER = 3;
    private static final int WITCH = 4;
    private static final int HUNTER = 5;
    private static final int IDIOT = 6;
    private static final int GUARD = 7;
    private static final int HALF_BLOOD = 9;
    private static final int CUPID = 10;
    private static final int WOLF_KING = 11;
    private static final int WILD_CHILD = 12;
    /** Seat states of the out: killed, drugged, exiled, self-destructed, shot. */
    private static final int KILLED = 104;
    private static final int DRUGGED = 105;
    private static final int EXILED = 106;
    private static final int DESTRUCTED = 107;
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
    /** The deal: who is dealt, the roles, who robbed which. */
    private final List<Integer> dealing = new ArrayList<>();
    private final List<Integer> pool = new ArrayList<>();
    private final Map<Integer, Integer> robbed = new LinkedHashMap<>();
    /** The sheriff, the election's candidates; what the dead one still may do (811). */
    private int sheriff;
    private final Set<Integer> candidates = new LinkedHashSet<>();
    private boolean waitShot;
    private boolean waitBadge;
    /** Cupid's two lovers (the first night, 312). */
    private final List<Integer> lovers = new ArrayList<>();
    /** The half-blood's and the wild child's models (the first night, 310 and 311). */
    private int halfModel;
    private int wildModel;
    /** The idiot the vote exiled, who stays in the game shown (274), and whether it was shown. */
    private int idiot;
    private boolean idiotShown;
    /** Before a game: the mic's insert (529) and whether the owner forbids it; reports made. */
    private int inserting;
    private boolean insertForbidden;
    /** Reports made (535), as "uid:to_uid:op_type:op_attr". */
    final Set<String> reports = new LinkedHashSet<>();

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
        if (uid == viewer || over || uid == idiot || isWolf(uid) && isWolf(viewer)) {
            return role;
        }
        Integer seer = checked.get(uid);
        return seer != null && seer == viewer ? side(uid) : 0;
    }

    /**
     * Extra fields of a member-list entry for viewer: the sheriff, the seer's checks, the lovers,
     * the witch's potions.
     */
    void fill(JSONObject member, int uid, int viewer) throws JSONException {
        member.put("police", running && uid == sheriff ? 1 : 0);
        Integer seer = checked.get(uid);
        if (seer != null && seer == viewer) {
            member.put("pc_state", 1).put("seer1", seer);
        }
        if (uid == viewer && lovers.size() == 2 && (lovers.contains(uid) || Integer.valueOf(CUPID).equals(roles.get(uid)))) {
            // Cupid sees the two it chose; a lover sees itself and the other.
            int other = lovers.get(lovers.get(0) == uid ? 1 : 0);
            member.put("cubidcp1", lovers.contains(uid) ? uid : lovers.get(0))
                    .put("cubidcp2", lovers.contains(uid) ? other : lovers.get(1));
        }
        // The half-blood and the wild child see their model (mustee, wildchild on its entry).
        Integer role = roles.get(viewer);
        if (role != null && role == HALF_BLOOD && uid == halfModel) {
            member.put("mustee", uid);
        }
        if (role != null && role == WILD_CHILD && uid == wildModel) {
            member.put("wildchild", uid);
        }
        if (uid == idiot && idiotShown) {
            member.put("ex_state", EXILED);
        }
        if (uid == viewer && Integer.valueOf(WITCH).equals(roles.get(uid))) {
            member.put("save", saveUsed ? 1 : 0).put("drug", drugUsed ? 1 : 0);
        }
    }

    /** Wolves, and the wild child once its model is out. */
    private boolean isWolf(int uid) {
        Integer role = roles.get(uid);
        return role != null && (role == WOLF || role == WOLF_KING || role == WILD_CHILD && wildModel != 0 && !alive(wildModel));
    }

    /** The wolves' side: the wolves, and the half-blood whose model is a wolf. */
    private boolean wolfSide(int uid) {
        Integer model = roles.get(halfModel);
        return isWolf(uid) || roles.get(uid) == HALF_BLOOD && model != null && (model == WOLF || model == WOLF_KING);
    }

    private List<Integer> aliveWolves() {
        List<Integer> found = alivePlayers();
        found.removeIf(u -> !isWolf(u));
        return found;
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
                    // 903: the phase's time is over.
                    toAll(msg(903).put("result", 0).put("d", info(state)));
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

    /**
     * The players are all ready: the roles are dealt (902, each player its own), in rooms of more
     * than 6 seats after they may rob one (922; 923 -> 924: 0, 104001 when none of it is left, 2
     * without its role card or {@link #ROB_PRICE} diamonds).
     */
    void deal(List<Integer> players, List<Integer> shuffled) throws JSONException {
        dealing.clear();
        dealing.addAll(players);
        pool.clear();
        pool.addAll(shuffled);
        robbed.clear();
        roles.clear();
        if (room.maxMember <= 6) {
            dealNow();
            return;
        }
        JSONArray rl = new JSONArray();
        for (int role : new LinkedHashSet<>(shuffled)) {
            if (role != VILLAGER) {
                rl.put(new JSONObject().put("roid", role).put("price", ROB_PRICE));
            }
        }
        running = true;
        over = false;
        toAll(msg(922).put("result", 0).put("d", new JSONObject().put("pt", phaseSeconds).put("rl", rl)));
        phase(0, new ArrayList<>(players), phaseSeconds, this::dealNow);
    }

    private void dealNow() throws JSONException {
        List<Integer> left = new ArrayList<>(pool);
        for (int role : robbed.values()) {
            left.remove(Integer.valueOf(role));
        }
        Map<Integer, Integer> dealt = new LinkedHashMap<>();
        for (int u : dealing) {
            dealt.put(u, robbed.containsKey(u) ? robbed.get(u) : left.remove(0));
        }
        for (Map.Entry<Integer, Integer> e : dealt.entrySet()) {
            store.users.get(e.getKey()).games.add(new Object[]{room.gameId, e.getValue(), Social.now(), room.roleList,
                    room.gameMode, room.maxMember, 0, 0});
            JSONObject own = new JSONObject().put("uid", e.getKey()).put("role", e.getValue());
            server.sendTo(e.getKey(), msg(902).put("result", 0).put("d", new JSONObject().put("game_id", room.gameId)
                    .put("pt", BOARD_SECONDS + phaseSeconds).put("rl", new JSONArray().put(own))));
        }
        start(dealt);
    }

    /** 923: uid robs a role, paid with its role card or with diamonds. */
    private int rob(int uid, int role) {
        if (!running || !roles.isEmpty() || !dealing.contains(uid) || robbed.containsKey(uid)) {
            return 1;
        }
        int left = Collections.frequency(pool, role) - Collections.frequency(robbed.values(), role);
        if (role == VILLAGER || left <= 0) {
            return 104001;
        }
        Store.User u = store.users.get(uid);
        Integer card = ROLE_CARDS.get(role);
        int held = card == null ? 0 : u.props.getOrDefault(card, 0);
        if (held > 0) {
            u.props.put(card, held - 1);
        } else if (u.coin >= ROB_PRICE) {
            u.coin -= ROB_PRICE;
        } else {
            return 2;
        }
        robbed.put(uid, role);
        acted(uid);
        return 0;
    }

    /** The deal is sent (902): the first night begins with the seer, as the client enters it. */
    private void start(Map<Integer, Integer> dealt) {
        roles.clear();
        roles.putAll(dealt);
        out.clear();
        checked.clear();
        sheriff = 0;
        lovers.clear();
        halfModel = 0;
        wildModel = 0;
        idiot = 0;
        idiotShown = false;
        saveUsed = false;
        drugUsed = false;
        over = false;
        running = true;
        pro = 1;
        newNight();
        // The client shows the role board first: no phase ends before it enters the night.
        notBefore = System.currentTimeMillis() + BOARD_SECONDS * 1000L;
        phase(2, aliveWith(SEER, CUPID, HALF_BLOOD, WILD_CHILD), BOARD_SECONDS + phaseSeconds, this::guard);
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
        if (pro == 1 && lovers.size() == 2) {
            // The lovers know each other (936).
            server.sendTo(lovers.get(0), msg(936).put("result", 0).put("touid", lovers.get(1)));
            server.sendTo(lovers.get(1), msg(936).put("result", 0).put("touid", lovers.get(0)));
        }
        if (!dealt(GUARD)) {
            wolves();
            return;
        }
        timeBroadcast(3, phaseSeconds);
        phase(3, aliveWith(GUARD), phaseSeconds, this::wolves);
    }

    private void wolves() throws JSONException {
        timeBroadcast(4, phaseSeconds);
        phase(4, aliveWolves(), phaseSeconds, this::witch);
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

    /**
     * The night's deaths (905), then the day: in a room with a sheriff the first day begins with
     * the election, then the deaths are shown (17), the dead act (badge, hunter's shot), the first
     * night's dead speak last words, and the living speak in turn.
     */
    private void dawn() throws JSONException {
        final int killed = kill != 0 && !saved && guarded != kill ? kill : 0;
        toAll(msg(905).put("result", 0).put("d", new JSONObject().put("opt", 152).put("kill_id", killed)
                .put("drug_id", drugged)));
        pro++;
        final Step day = () -> {
            final List<Integer> dead = new ArrayList<>();
            if (killed != 0) {
                goOut(killed, KILLED);
                dead.add(killed);
            }
            if (drugged != 0 && drugged != killed) {
                goOut(drugged, DRUGGED);
                dead.add(drugged);
            }
            state = 17;
            gameState();
            timeBroadcast(17, phaseSeconds);
            final int shooter = killed != 0 && roles.get(killed) == HUNTER ? killed : 0;
            phase(17, null, phaseSeconds, () -> deathActions(new ArrayList<>(dead), shooter, () -> {
                // Only the first night's dead speak last words.
                if (pro == 2) {
                    lastWords(dead, this::speaking);
                } else {
                    speaking();
                }
            }));
        };
        if (pro == 2 && room.maxMember > 6) {
            election(day);
        } else {
            day.run();
        }
    }

    /**
     * Each of the dead that can act does (811): the sheriff passes the badge (205, 911) or tears
     * it (206, or by letting the time run out), the hunter shoots (207, 911). Then the win is
     * checked.
     */
    private void deathActions(final List<Integer> dead, final int shooter, final Step then) throws JSONException {
        if (dead.isEmpty()) {
            checkWin(then);
            return;
        }
        final int uid = dead.remove(0);
        waitShot = uid == shooter;
        waitBadge = uid == sheriff;
        if (!waitShot && !waitBadge) {
            deathActions(dead, shooter, then);
            return;
        }
        server.sendTo(uid, msg(811).put("result", 0).put("uid", uid).put("rid", room.id)
                .put("gid", room.gameId).put("shoot", waitShot ? 1 : 0).put("tbadge", waitBadge ? 1 : 0)
                .put("stime", phaseSeconds).put("ttime", phaseSeconds));
        phase(19, Collections.singletonList(uid), phaseSeconds, () -> {
            if (waitBadge) {
                tearBadge(uid);
            }
            deathActions(dead, shooter, then);
        });
    }

    /** uid goes out; a lover takes the other lover along (938). */
    private void goOut(int uid, int how) throws JSONException {
        if (!alive(uid)) {
            return;
        }
        out.put(uid, how);
        int other = lovers.size() == 2 && lovers.contains(uid) ? lovers.get(lovers.get(0) == uid ? 1 : 0) : 0;
        if (other != 0 && alive(other)) {
            out.put(other, KILLED);
            toAll(msg(938).put("result", 0).put("touid", other));
        }
    }

    /** 209: uid goes out (911 to all); the king then has its time to take one along (210); the night. */
    private void destruct(int uid, boolean king) throws JSONException {
        endTurn();
        goOut(uid, DESTRUCTED);
        int pt = BOARD_SECONDS + (king ? phaseSeconds : 0);
        toAll(msg(911).put("result", 0).put("d", info(state).put("opt", 209).put("from_uid", uid).put("uid", uid)
                .put("touid", uid).put("pt", pt)));
        phase(19, king ? Collections.singletonList(uid) : null, pt, () -> checkWin(this::night));
    }

    private void tearBadge(int uid) throws JSONException {
        sheriff = 0;
        waitBadge = false;
        toAll(msg(911).put("result", 0).put("d", info(state).put("opt", 206).put("uid", uid).put("from_uid", uid)));
    }

    // ---------------------------------------------------------------- the sheriff's election

    /**
     * The first day in a room of more than 6 seats: who runs (201, 10), the candidates (906), their
     * speeches (908, state 11; 202 ends one, 203 withdraws: 907), the others' vote (12; 204) and
     * the sheriff (904, 13), whose exile vote counts one and a half.
     */
    private void election(final Step then) throws JSONException {
        candidates.clear();
        votes.clear();
        state = 10;
        gameState();
        timeBroadcast(10, phaseSeconds);
        phase(10, alivePlayers(), phaseSeconds, () -> {
            JSONArray list = new JSONArray();
            for (int c : candidates) {
                list.put(new JSONObject().put("uid", c));
            }
            toAll(msg(906).put("result", 0).put("d", new JSONObject().put("chief_in_list", list)));
            if (candidates.isEmpty()) {
                then.run();
                return;
            }
            campaign(new ArrayList<>(candidates), then);
        });
    }

    private void campaign(final List<Integer> left, final Step then) throws JSONException {
        left.retainAll(candidates);
        if (left.isEmpty()) {
            electionVote(then);
            return;
        }
        final int uid = left.remove(0);
        int st = speakSeconds();
        speaker = uid;
        toAll(msg(908).put("result", 0).put("d", info(11).put("touid", uid).put("uid", uid).put("st", st)
                .put("pt", st)));
        phase(11, Collections.singletonList(uid), st, () -> {
            endTurn();
            campaign(left, then);
        });
    }

    private void electionVote(final Step then) throws JSONException {
        List<Integer> voters = alivePlayers();
        voters.removeAll(candidates);
        if (candidates.size() < 2 || voters.isEmpty()) {
            elected(candidates.size() == 1 ? candidates.iterator().next() : 0, then);
            return;
        }
        votes.clear();
        timeBroadcast(12, phaseSeconds);
        phase(12, voters, phaseSeconds, () -> elected(mostVoted(votes, false), then));
    }

    private void elected(int uid, Step then) throws JSONException {
        sheriff = uid;
        JSONArray vl = new JSONArray();
        for (Map.Entry<Integer, Integer> v : votes.entrySet()) {
            vl.put(new JSONObject().put("from_uid", v.getKey()).put("touid", v.getValue()));
        }
        votes.clear();
        candidates.clear();
        toAll(msg(904).put("result", 0).put("d", new JSONObject().put("win_uid", uid).put("vl", vl)
                .put("pt", phaseSeconds)));
        phase(13, null, phaseSeconds, then);
    }

    /** Lovers of the two sides are a side of their own (with cupid). */
    private boolean thirdSide() {
        return lovers.size() == 2 && isWolf(lovers.get(0)) != isWolf(lovers.get(1));
    }

    private void checkWin(Step then) throws JSONException {
        if (thirdSide() && alive(lovers.get(0)) && alive(lovers.get(1))) {
            List<Integer> rest = alivePlayers();
            rest.removeAll(lovers);
            rest.removeAll(aliveWith(CUPID));
            if (rest.isEmpty()) {
                finish(3);
                return;
            }
        }
        List<Integer> wolfSide = alivePlayers();
        wolfSide.removeIf(u -> !wolfSide(u));
        boolean wolves = !wolfSide.isEmpty();
        boolean others = alivePlayers().size() > wolfSide.size();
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
        // The idiot shown has no vote.
        List<Integer> voters = alivePlayers();
        voters.remove(Integer.valueOf(idiot));
        phase(22, voters, phaseSeconds, this::exile);
    }

    /**
     * 910: the votes and who is exiled; then the hunter's shot, the win, last words, the night.
     * An idiot exiled the first time stays in, shown to all (911 opt 274, its words), and votes no more.
     */
    private void exile() throws JSONException {
        final int exiled = mostVoted(votes, false);
        JSONArray vl = new JSONArray();
        for (Map.Entry<Integer, Integer> v : votes.entrySet()) {
            vl.put(new JSONObject().put("from_uid", v.getKey()).put("touid", v.getValue()));
        }
        if (exiled != 0 && roles.get(exiled) == IDIOT && idiot == 0) {
            idiot = exiled;
            toAll(msg(910).put("result", 0).put("d", new JSONObject().put("exile_uid", exiled).put("vl", vl)
                    .put("pt", phaseSeconds).put("game_pro", pro)));
            state = 23;
            gameState();
            phase(23, null, phaseSeconds, () -> {
                int st = speakSeconds();
                speaker = idiot;
                idiotShown = true;
                toAll(msg(911).put("result", 0).put("d", info(18).put("opt", 274).put("touid", idiot)
                        .put("uid", idiot).put("from_uid", idiot).put("st", st).put("pt", st)));
                phase(18, Collections.singletonList(idiot), st, () -> {
                    endTurn();
                    night();
                });
            });
            return;
        }
        if (exiled != 0) {
            goOut(exiled, EXILED);
        }
        toAll(msg(910).put("result", 0).put("d", new JSONObject().put("exile_uid", exiled).put("vl", vl)
                .put("pt", phaseSeconds).put("game_pro", pro)));
        final int shooter = exiled != 0 && roles.get(exiled) == HUNTER ? exiled : 0;
        state = 23;
        gameState();
        phase(23, null, phaseSeconds, () -> {
            List<Integer> gone = exiled == 0 ? new ArrayList<Integer>()
                    : new ArrayList<>(Collections.singletonList(exiled));
            deathActions(new ArrayList<>(gone), shooter, () -> lastWords(gone, this::night));
        });
    }

    /**
     * The target with the most votes; on a tie the wolves' first voted of them (one kill a night),
     * and for an exile nobody.
     */
    private int mostVoted(Map<Integer, Integer> cast, boolean firstOnTie) {
        // Counted in halves: the sheriff's vote in the exile is worth three.
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> v : cast.entrySet()) {
            int to = v.getValue();
            if (to != 0) {
                count.put(to, count.getOrDefault(to, 0) + (v.getKey() == sheriff && state == 22 ? 3 : 2));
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

    /** Everyone has left the room: its game ends with nobody to tell. */
    void stop() {
        running = false;
        phase++;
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
        long now = System.currentTimeMillis();
        Map<Integer, Integer> levels = new LinkedHashMap<>();
        for (int u : roles.keySet()) {
            // The grade (102004): won as the client's game over shows it, and whether u went out;
            // the game's experience (doubled by the double exp card), played, won.
            Store.User su = store.users.get(u);
            List<Object[]> games = su.games;
            boolean won = thirdSide() && (lovers.contains(u) || roles.get(u) == CUPID) ? winGroup == 3
                    : winGroup == (wolfSide(u) ? 1 : 2);
            games.get(games.size() - 1)[6] = won ? 1 : 0;
            games.get(games.size() - 1)[7] = alive(u) ? 0 : 1;
            levels.put(u, Store.gameLevel(su));
            su.experience += (wolfSide(u) ? wolfExp : goodExp) * (su.doubleExpUntil > now ? 2 : 1);
            su.played++;
            su.won += won ? 1 : 0;
        }
        for (int u : new ArrayList<>(room.members)) {
            boolean doubled = roles.containsKey(u) && store.users.get(u).doubleExpUntil > now;
            server.sendTo(u, msg(920).put("result", 0).put("d", new JSONObject().put("game_id", room.gameId)
                    .put("win_group", winGroup).put("exp", roles.containsKey(u) ? wolfSide(u) ? wolfExp : goodExp : 0)
                    .put("wolf_exp", wolfExp).put("good_exp", goodExp).put("vip_exp", 0).put("svip_exp", 0)
                    .put("prop_exp", doubled ? 2 : 0).put("mustee", halfModel).put("wildchild", wildModel)
                    .put("cubidcp1", lovers.size() == 2 ? lovers.get(0) : 0)
                    .put("cubidcp2", lovers.size() == 2 ? lovers.get(1) : 0).put("isthree", thirdSide() ? 1 : 0)));
        }
        // 304 to each player for each level it rose to, with that level's reward (101037 takes it).
        for (Map.Entry<Integer, Integer> e : levels.entrySet()) {
            for (int level = e.getValue() + 1; level <= Store.gameLevel(store.users.get(e.getKey())); level++) {
                server.sendTo(e.getKey(), msg(304).put("result", 0).put("d", new JSONObject().put("level", level)
                        .put("list", new JSONArray().put(new JSONObject().put("gid", 0).put("gn", Store.levelReward(level))))));
            }
        }
        running = false;
        pro = 0;
        state = 0;
        room.gameState = 0;
        room.gameId = "";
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
            case 515: {
                // Before a game a seated player takes the mic for its time (rooms of 9 and more).
                boolean ok = !running && room.positions.containsKey(uid) && room.positions.get(uid) <= room.maxMember;
                c.send(msg(516).put("result", ok ? 0 : 1));
                if (ok) {
                    speaker = uid;
                    toAll(msg(706).put("result", 0).put("d", new JSONObject().put("auid", uid)
                            .put("time", GameServer.num(m, "time"))));
                }
                return true;
            }
            case 517:
                if (running && (state == 21 || state == 18) && speaker == uid) {
                    acted(uid);
                } else if (!running && speaker == uid) {
                    endTurn();
                }
                return true;
            case 529: {
                // Inserting into the mic: refused while the owner forbids it (533) or another holds it.
                int result = insertForbidden ? 2 : inserting != 0 && inserting != uid ? 3 : 0;
                c.send(msg(530).put("result", result));
                if (result == 0) {
                    inserting = uid;
                    toAll(msg(711).put("result", 0).put("uid", uid));
                }
                return true;
            }
            case 531:
                c.send(msg(532).put("result", inserting == uid ? 0 : 1));
                if (inserting == uid) {
                    inserting = 0;
                    toAll(msg(712).put("result", 0).put("uid", uid));
                }
                return true;
            case 533: {
                // opt 0 forbids inserting, 1 lifts that.
                boolean ok = room.ownerId == uid;
                if (ok) {
                    insertForbidden = GameServer.num(m, "opt") == 0;
                }
                c.send(msg(534).put("result", ok ? 0 : 1));
                return true;
            }
            case 535: {
                // A report (op_type, for the reason op_attr) of a player by another: kept; the same
                // one twice is refused.
                int to = GameServer.num(m, "to_uid");
                boolean ok = store.users.containsKey(to) && to != uid && reports.add(uid + ":" + to + ":"
                        + GameServer.num(m, "op_type") + ":" + GameServer.num(m, "op_attr"));
                c.send(msg(536).put("result", ok ? 0 : 2).put("time", 0));
                return true;
            }
            case 537: {
                // The owner sends a seated player off its seat before a game.
                int to = GameServer.num(m, "touid");
                Integer pos = room.positions.get(to);
                boolean ok = room.ownerId == uid && !running && pos != null && pos <= room.maxMember;
                JSONObject res = msg(538).put("result", ok ? 0 : 1).put("rid", room.id).put("touid", to).put("rm_pos", pos == null ? 0 : pos);
                if (!ok) {
                    c.send(res);
                    return true;
                }
                room.positions.put(to, SIDE_LOOK);
                room.ready.remove(to);
                store.users.get(uid).kicks++;
                toAll(res);
                toAll(msg(702).put("d", new JSONObject().put("uid", to).put("pos", SIDE_LOOK)));
                return true;
            }
            case 539: {
                // The owner turns a room that was a voice room (typeEx 2) back into one (6089 made it
                // a werewolf room): everyone leaves it (509) to join the voice room.
                int type = GameServer.num(m, "room_type");
                boolean ok = room.ownerId == uid && room.typeEx == 2 && !running && type != 6 && type > 0;
                JSONObject res = msg(540).put("result", ok ? 0 : 1).put("rid", room.id).put("room_type", ok ? type : room.type);
                if (!ok) {
                    c.send(res);
                    return true;
                }
                toAll(res);
                room.game = false;
                room.type = type;
                room.members.clear();
                room.positions.clear();
                room.ready.clear();
                return true;
            }
            case 923:
                c.send(msg(924).put("result", rob(uid, GameServer.num(m, "roid"))));
                return true;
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
                case 312:
                    if (state == 2 && pro == 1 && role == CUPID && alive && alive(to) && lovers.size() < 2
                            && !lovers.contains(to)) {
                        lovers.add(to);
                        c.send(msg(806).put("result", 0).put("d", info(state).put("opt", 312).put("touid", to)
                                .put("from_uid", uid).put("reason", 0)));
                        if (lovers.size() == 2) {
                            acted(uid);
                        }
                        return;
                    }
                    break;
                case 310:
                case 311:
                    // The half-blood and the wild child each take a model the first night (the last
                    // pick counts); the wild child is told its model (937) and turns wolf once the
                    // model is out.
                    if (state == 2 && pro == 1 && role == (opt == 310 ? HALF_BLOOD : WILD_CHILD) && alive
                            && alive(to) && to != uid) {
                        if (opt == 310) {
                            halfModel = to;
                        } else {
                            wildModel = to;
                        }
                        c.send(msg(806).put("result", 0).put("d", info(state).put("opt", opt).put("touid", to)
                                .put("from_uid", uid).put("reason", 0)));
                        if (opt == 311) {
                            c.send(msg(937).put("result", 0).put("touid", to));
                        }
                        acted(uid);
                        return;
                    }
                    break;
                case 209:
                    // A wolf of a room of 9 and more destroys itself in the day's speaking or
                    // vote: the day ends; a white wolf king first takes one with him (210).
                    ok = (state == 21 || state == 22) && alive && isWolf(uid) && room.maxMember >= 9;
                    if (ok) {
                        destruct(uid, role == WOLF_KING);
                    }
                    break;
                case 210:
                    ok = state == 19 && role == WOLF_KING && waiting.contains(uid) && alive(to) && to != uid;
                    if (ok) {
                        goOut(to, KILLED);
                        toAll(msg(911).put("result", 0).put("d", info(state).put("opt", 210).put("from_uid", uid)
                                .put("uid", uid).put("touid", to)));
                        acted(uid);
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
                        for (int w : aliveWolves()) {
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
                    ok = state == 19 && waitShot && waiting.contains(uid) && alive(to);
                    if (ok) {
                        goOut(to, SHOT);
                        waitShot = false;
                        toAll(msg(911).put("result", 0).put("d", info(state).put("opt", 207).put("from_uid", uid)
                                .put("uid", uid).put("touid", to)));
                        if (!waitBadge) {
                            acted(uid);
                        }
                    }
                    break;
                case 205:
                case 206:
                    ok = state == 19 && waitBadge && waiting.contains(uid) && (opt == 206 || alive(to));
                    if (ok && opt == 205) {
                        sheriff = to;
                        waitBadge = false;
                        toAll(msg(911).put("result", 0).put("d", info(state).put("opt", 205).put("from_uid", uid)
                                .put("uid", uid).put("touid", to)));
                    } else if (ok) {
                        tearBadge(uid);
                    }
                    if (ok && !waitShot) {
                        acted(uid);
                    }
                    break;
                case 201:
                    ok = state == 10 && alive && candidates.add(uid);
                    if (ok) {
                        acted(uid);
                    }
                    break;
                case 203:
                    ok = (state == 11 || state == 12) && candidates.remove(uid);
                    if (ok) {
                        toAll(msg(907).put("result", 0).put("d", new JSONObject().put("uid", uid)));
                        if (speaker == uid) {
                            acted(uid);
                        }
                    }
                    break;
                case 202:
                    ok = state == 11 && speaker == uid;
                    if (ok) {
                        acted(uid);
                    }
                    break;
                case 204:
                    ok = state == 12 && alive && candidates.contains(to) && waiting.contains(uid);
                    if (ok) {
                        votes.put(uid, to);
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
                    ok = state == 22 && alive && uid != idiot && (to == 0 || alive(to)) && waiting.contains(uid);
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
