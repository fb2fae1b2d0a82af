package stubs.server;

import java.io.IOException;
import java.util.Set;

/**
 * Stand-in for the two servers the program talks to, on this machine: the HTTP API
 * ({@link ApiServer}) and the game server ({@link GameServer}), sharing one {@link Store}.
 * {@link #start()} starts both on free ports of 127.0.0.1 and sets the system property
 * "wolfclient.server" to the HTTP base URL ("http://127.0.0.1:PORT/"), which core.AppConfig
 * reads; the sign-in answer carries the game server's address and port.
 */
public final class StandInServers {

    public static final String PROPERTY = "wolfclient.server";

    private static StandInServers running;

    private final Store store = new Store();
    private final ApiServer api = new ApiServer(store);
    private final GameServer game = new GameServer(store);
    private String baseUrl;
    private int gamePort;

    private StandInServers() {
    }

    /** Starts both stand-ins (once; later calls return the running ones) and sets the property. */
    public static synchronized StandInServers start() throws IOException {
        if (running == null) {
            StandInServers s = new StandInServers();
            s.gamePort = s.game.start();
            s.baseUrl = "http://127.0.0.1:" + s.api.start() + "/";
            synchronized (s.store) {
                s.store.gamePort = s.gamePort;
                s.store.baseUrl = s.baseUrl;
            }
            running = s;
        }
        System.setProperty(PROPERTY, running.baseUrl);
        return running;
    }

    /** Stops both and clears the property. */
    public static synchronized void stop() {
        if (running != null) {
            running.api.stop();
            running.game.stop();
            running = null;
        }
        System.clearProperty(PROPERTY);
    }

    /** The HTTP base URL, e.g. http://127.0.0.1:PORT/ (the value of the property). */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getGamePort() {
        return gamePort;
    }

    /** The last sign-in code sent to a phone (the stand-in also prints it). */
    public String getLastSmsCode() {
        synchronized (store) {
            return api.lastSms;
        }
    }

    /**
     * For tests: the code last sent to the phone begins with 0, as one real code in ten does (the
     * rest of its digits kept); returns it.
     */
    public String zeroLeadSmsCode(String phone) {
        synchronized (store) {
            String code = "0" + store.smsCodes.get(phone).substring(1);
            store.smsCodes.put(phone, code);
            api.lastSms = code;
            return code;
        }
    }

    /**
     * For tests: a room of a new user, as that user would have made it. A voice room of the type
     * (107001); with type 6 a werewolf room: made in the hall (501, six seats) or, with typeEx 2,
     * switched from a voice room (6089). Returns its id.
     */
    public int addRoom(int type, int typeEx, String pwd) {
        synchronized (store) {
            Store.User owner = store.newUser();
            Store.Room r = store.newRoom(owner.id, type == 6 && typeEx != 2);
            r.name = "room of " + owner.nickname;
            r.type = type;
            r.pwd = pwd;
            r.online = true;
            r.typeEx = typeEx;
            if (type == 6 && typeEx == 2) {
                store.toWerewolf(r);
            } else if (type == 6) {
                r.maxMember = 6;
                r.speakTime = 30;
                r.gameMode = 2;
                r.roleList = "2,2,3,5";
            }
            return r.id;
        }
    }

    /** For tests: everyone, the owner too, has left the room (107052 is_online 0). */
    public void closeRoom(int roomId) {
        synchronized (store) {
            store.rooms.get(roomId).online = false;
        }
    }

    /** For tests: the room's owner has put uid on its blacklist (107052 is_black). */
    public void blacklist(int roomId, int uid) {
        synchronized (store) {
            store.rooms.get(roomId).black.add(uid);
        }
    }

    /** For tests: uid has just been kicked out of the room (6038; 107052 is_kick). */
    public void kick(int roomId, int uid) {
        synchronized (store) {
            store.rooms.get(roomId).kicked.put(uid, System.currentTimeMillis() + Store.KICK_SECONDS * 1000L);
        }
    }

    /** For tests: the reports made in the werewolf room (535), as "uid:to_uid:op_type:op_attr". */
    public Set<String> reports(int roomId) {
        synchronized (store) {
            return game.rooms.reports(roomId);
        }
    }

    /** For tests: how long a werewolf game's phase lasts at most, in seconds (WolfGame). */
    public void setPhaseSeconds(int seconds) {
        WolfGame.phaseSeconds = seconds;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StandInServers s = start();
        System.out.println("HTTP " + s.getBaseUrl() + "  game server 127.0.0.1:" + s.getGamePort());
        Thread.currentThread().join();
    }
}
