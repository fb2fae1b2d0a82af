package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers' database: the small in-memory store that the HTTP API stand-in and
 * the game-server stand-in both read and change. Callers lock on the store.
 */
final class Store {

    /** Seats of a voice room, numbered as the room screens number them. */
    static final int SEATS = 8;
    /** How long a user kicked out of a voice room (6038) stays out, in seconds. */
    static final int KICK_SECONDS = 300;
    /** What a new account starts with: diamonds (coin) and gold. */
    static final int START_COIN = 100;
    static final int START_GOLD = 1000;

    static final class User {
        int id;
        String phone = "";
        String thirdAccount = "";
        String pwd = "";
        String checkKey;
        String nickname;
        int gender;
        String avatar = "";
        String cover = "";
        String birthDt = "";
        String sign = "";
        String city = "";
        int constellation;
        int sexId;
        int coin = START_COIN;
        int gold = START_GOLD;
        int charm;
        int wealth;
        /** PK rounds won (VoiceRooms). */
        int pkWins;
        boolean banned;
        boolean newUserPackTaken;
        final Set<Integer> friends = new LinkedHashSet<>();
        /** Users who asked to be this user's friend and have no answer yet. */
        final Set<Integer> friendRequests = new LinkedHashSet<>();
        /** When each of those asked, or each friend became one: user id to time. */
        final Map<Integer, String> friendSince = new LinkedHashMap<>();
        final Set<Integer> attention = new LinkedHashSet<>();
        /** Gifts received: gift id to count. */
        final Map<Integer, Integer> giftsReceived = new LinkedHashMap<>();
        /** Props in the backpack: item id to count. */
        final Map<Integer, Integer> props = new LinkedHashMap<>();
        /** Gifts received, each {from uid, gift id, count, time (s), given in a couple room (1) or not (0)}. */
        final List<int[]> giftLog = new ArrayList<>();
        /** Users this user blacklisted (101069). */
        final Set<Integer> blacklist = new LinkedHashSet<>();
        /** Who visited this user's page, latest visit last (107050). */
        final Set<Integer> visitors = new LinkedHashSet<>();
        /** Remarks this user gave friends (101043): friend id to remark. */
        final Map<Integer, String> remarks = new LinkedHashMap<>();
        /** The user whose invite code this user bound (101022), 0 for none; diamonds each invited user brought. */
        int invitedBy;
        final Map<Integer, Integer> inviteRewards = new LinkedHashMap<>();
        /** Shares of the game (101034). */
        int shares;
        /** Reports and likes given (101027), as "operate type:user id". */
        final Set<String> operated = new LinkedHashSet<>();
        /** Photo wall (101031): photo id to file name. */
        final Map<Integer, String> photos = new LinkedHashMap<>();
        /** The couple (CP) partner, 0 for none; users who asked this user to be their couple. */
        int cp;
        String cpSince = "";
        final Set<Integer> cpRequests = new LinkedHashSet<>();
        /** Suggestions sent (101071), each {text, time}. */
        final List<String[]> suggestions = new ArrayList<>();
        /** System messages to the user (101014 filter_type 101), each {content, time}. */
        final List<String[]> messages = new ArrayList<>();
        /** What the user gained (101040), each as ServeMsgActivity reads it: {msg_type, content}. */
        final List<JSONObject> gains = new ArrayList<>();
        /**
         * Games played (102004), each {game id, role, time, role list, game mode, players, won (1) or
         * lost (0), went out (1) or lived (0)}; the last two are set at game over.
         */
        final List<Object[]> games = new ArrayList<>();
        /**
         * What the games gave (920's exp, at game over): experience, games played and won (the
         * rest lost); until when the double exp card (10008) doubles it (ms); the level rewards
         * taken (101037).
         */
        int experience;
        int played;
        int won;
        /** Players this user kicked in werewolf rooms: out of the room (513) or off their seat (537). */
        int kicks;
        long doubleExpUntil;
        final Set<Integer> levelRewards = new LinkedHashSet<>();
        /** Withdrawal account (107018): name, bank, bank account, phone, wechat, alipay; withdrawals made. */
        String[] withdrawAccount;
        final List<Object[]> withdrawals = new ArrayList<>();
        /** Lottery: free draws left today and its day, luck gathered; chips (debris) held: item id to count. */
        int freeDraws;
        java.time.LocalDate drawDay;
        int luck;
        final Map<Integer, Integer> chips = new LinkedHashMap<>();
    }

    /** A voice ("emotion") room, or a werewolf game room when game is set. */
    static final class Room {
        int id;
        int ownerId;
        boolean game;
        String name = "";
        int type;
        int typeEx;
        String label = "";
        String pwd = "";
        String welcome = "";
        boolean online;
        int charm;
        final Set<Integer> members = new LinkedHashSet<>();
        final Set<Integer> admins = new LinkedHashSet<>();
        /** Muted users and when their mute ends (ms). */
        final Map<Integer, Long> muted = new LinkedHashMap<>();
        /** Voice room: seat number to user id (0 = free); locked seats. */
        final Map<Integer, Integer> seats = new TreeMap<>();
        final Set<Integer> lockedSeats = new LinkedHashSet<>();
        final Set<Integer> micOff = new LinkedHashSet<>();
        /**
         * Voice room (VoiceRooms): seats hidden (6023); seats that may play music (6073, 6083);
         * the music each user plays (6060); users asking for a seat and where (6014, 6071).
         */
        boolean seatsHidden;
        final Set<Integer> musicSeats = new LinkedHashSet<>();
        final Map<Integer, String> music = new LinkedHashMap<>();
        final Map<Integer, Integer> applicants = new LinkedHashMap<>();
        /** Voice room: users on its blacklist; users kicked out and when they may come back (ms). */
        final Set<Integer> black = new LinkedHashSet<>();
        final Map<Integer, Long> kicked = new LinkedHashMap<>();
        /** Voice room settings (RoomSettings): cover file, pretty number, background in use, bought and own backgrounds. */
        String cover = "";
        int beautifulId;
        int bgId;
        final Set<Integer> boughtBgs = new LinkedHashSet<>();
        final List<String> ownBgs = new ArrayList<>();
        /** Gifts given in the voice room: {from, to, gift id, count, time ms}. */
        final List<long[]> giftRecords = new ArrayList<>();
        /** Game room: user id to seat, the ready ones, the settings of 501. */
        final Map<Integer, Integer> positions = new LinkedHashMap<>();
        final Set<Integer> ready = new LinkedHashSet<>();
        int areaId;
        int maxMember;
        int speakTime;
        int gameMode;
        String roleList = "";
        int gameState;
        String gameId = "";
        String insertDt = "";

        int seatOf(int uid) {
            for (Map.Entry<Integer, Integer> e : seats.entrySet()) {
                if (e.getValue() == uid) {
                    return e.getKey();
                }
            }
            return 0;
        }
    }

    /** A red packet sent in a chat room, voice room or game room. */
    static final class Packet {
        String id;
        int fromUid;
        int count;
        int coins;
        String text;
        /** Shares and coins it was sent with; who took a share and how many coins. */
        int total;
        int totalCoins;
        final Map<Integer, Integer> takers = new LinkedHashMap<>();
        String insertDt = Social.now();
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<String, Packet> packets = new LinkedHashMap<>();
    /** Uploaded files by name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The gift catalogue: id to {name, price, charm it gives, coin type (1 diamonds, 3 gold)}. */
    final Map<Integer, Object[]> gifts = new LinkedHashMap<>();
    /** Moods and topics (the 109xxx calls). */
    final Moods moods = new Moods(this);
    /** The props for sale (101042/101015, used by 1013): id to {name, description, price, coin type}. */
    final Map<Integer, Object[]> propsForSale = new LinkedHashMap<>();
    /** The mini games (102008), by name; a game's id is its place in the list plus one. */
    final List<String> miniGames = new ArrayList<>();
    /** Banners (100004), each {banner type, description, jump type, jump url}; a banner's id is its place plus one. */
    final List<Object[]> banners = new ArrayList<>();
    /** Expressions (102010), by description; an expression's id is its place plus one, its picture the file expressionID.png. */
    final List<String> expressions = new ArrayList<>();
    /** Activities (101016), each its text. */
    final List<String> activities = new ArrayList<>();
    /** Official notices to everyone (101014 filter_type 102 and 2), each {content, time}. */
    final List<String[]> notices = new ArrayList<>();
    /** The newest client build published, 0 for none (100003). */
    int latestVersion;
    /** The werewolf course (100002): rules, each {name, lines}; roles, each {id, name, skills, tasks}. */
    final List<Object[]> courseRules = new ArrayList<>();
    final List<Object[]> courseRoles = new ArrayList<>();
    /** The questions of "real speak" (101061), one drawn at a time. */
    final List<String> truths = new ArrayList<>();
    /** The picture a user last uploaded as a room background (103015), until 107027 takes it up. */
    final Map<Integer, String> roomBgUploads = new LinkedHashMap<>();

    final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextRoomId = 100001;
    private int nextGameRoomId = 600001;
    private int nextPacketId = 1;
    private int nextFileId = 1;
    int nextPhotoId = 1;

    String gameHost = "127.0.0.1";
    int gamePort;
    String baseUrl = "";

    Store() {
        gifts.put(1, new Object[]{"rose", 10, 1, 3});
        gifts.put(2, new Object[]{"cake", 10, 10, 1});
        gifts.put(3, new Object[]{"crown", 100, 100, 1});
        propsForSale.put(10023, new Object[]{"horn", "a message to the whole world chat", 5, 1});
        // In the order of the chat's mini-game panel, which picks a game by its id (1 to 5).
        miniGames.addAll(java.util.Arrays.asList("gobang", "link game", "eat chicken", "animal chess", "monkey king"));
        propsForSale.put(10002, new Object[]{"rename card", "changes the nickname once", 10, 1});
        propsForSale.put(10008, new Object[]{"double exp card", "doubles the game experience for a day", 20, 1});
        propsForSale.put(10010, new Object[]{"double charm card", "doubles the charm received for a day", 20, 1});
        // The home page's banners open the SVIP centre (jump type 10) and the invite screen (jump
        // type 2, its activity type in the url); the VIP centre's gives the year VIPs' role card
        // (jump type 8, by the banner's id).
        banners.add(new Object[]{6, "SVIP centre", 10, ""});
        banners.add(new Object[]{6, "invite friends", 2, "1"});
        banners.add(new Object[]{5, "VIP role card", 8, ""});
        // Each expression's picture is a square of its own colour among the files (GET /files/NAME).
        expressions.addAll(java.util.Arrays.asList("smile", "cry", "angry", "surprised"));
        int[] colours = {0xFFD700, 0x1E90FF, 0xDC143C, 0x32CD32};
        for (int i = 0; i < expressions.size(); i++) {
            files.put("expression" + (i + 1) + ".png", picture(colours[i]));
        }
        // So is each union flag (Guilds.FLAGS) and each room background on offer (RoomSettings.BACKGROUNDS).
        int[] flagColours = {0x8A2BE2, 0xFF8C00, 0x708090}, bgColours = {0x191970, 0x00CED1, 0x8B4513};
        for (int i = 0; i < 3; i++) {
            files.put("flag" + Guilds.FLAGS[i][0] + ".png", picture(flagColours[i]));
            files.put("bg" + RoomSettings.BACKGROUNDS[i][0] + ".png", picture(bgColours[i]));
        }
        activities.add("Invite friends: each friend who binds your invite code brings you " + Social.INVITE_COIN + " diamonds.");
        activities.add("Rob a role: a game of more than 6 seats lets you rob the role you want before the deal.");
        notices.add(new String[]{"Welcome: be kind in the rooms and the chats.", "2026-01-01 00:00:00"});
        courseRules.add(new Object[]{"Standard game", new String[]{"Night: the wolves kill, the gods use their skills.",
                "Day: everyone speaks in turn, then votes one player out.",
                "The good side wins when every wolf is out, the wolves when all villagers or all gods are."}});
        courseRoles.add(new Object[]{1, "Villager", new String[]{"None."}, new String[]{"Find and vote out every werewolf."}});
        courseRoles.add(new Object[]{2, "Werewolf", new String[]{"Kill one player each night with the other wolves."},
                new String[]{"Kill all villagers or all gods."}});
        courseRoles.add(new Object[]{3, "Seer", new String[]{"Check one player each night: good or a wolf."},
                new String[]{"Find and vote out every werewolf."}});
        courseRoles.add(new Object[]{4, "Witch", new String[]{"One antidote and one poison for the whole game."},
                new String[]{"Find and vote out every werewolf."}});
        courseRoles.add(new Object[]{5, "Hunter", new String[]{"Shoot one player when you die."},
                new String[]{"Find and vote out every werewolf."}});
        courseRoles.add(new Object[]{7, "Guard", new String[]{"Protect one player from the wolves each night."},
                new String[]{"Find and vote out every werewolf."}});
        truths.addAll(java.util.Arrays.asList("Who in this room would you like to know better?",
                "What is the last lie you told?", "Which song do you sing when nobody listens?"));
        // A message in a werewolf room's chat (RoomActivity asks its price before each send): free.
        propsForSale.put(10034, new Object[]{"room message", "a message in a werewolf room's chat", 0, 1});
    }

    // ---------------------------------------------------------------- users

    User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.nickname = "user" + u.id;
        u.checkKey = token();
        users.put(u.id, u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && !phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByThird(String account) {
        for (User u : users.values()) {
            if (account != null && !account.isEmpty() && account.equals(u.thirdAccount)) {
                return u;
            }
        }
        return null;
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    String newSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    String storeFile(String name, byte[] data) {
        String ext = "";
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            ext = name.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        }
        String stored = "f" + (nextFileId++) + ext;
        files.put(stored, data);
        return stored;
    }

    /** A 64 x 64 PNG picture of one colour. */
    static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    String fileUrl(String stored) {
        return stored.isEmpty() || stored.startsWith("http") ? stored : baseUrl + "files/" + stored;
    }

    // ---------------------------------------------------------------- rooms

    Room newRoom(int ownerId, boolean game) {
        Room r = new Room();
        r.id = game ? nextGameRoomId++ : nextRoomId++;
        r.ownerId = ownerId;
        r.game = game;
        r.insertDt = String.valueOf(System.currentTimeMillis() / 1000L);
        for (int i = 1; i <= SEATS; i++) {
            r.seats.put(i, 0);
        }
        rooms.put(r.id, r);
        return r;
    }

    /**
     * A voice room switched to the werewolf type (6089, room_type 6) becomes a werewolf room of the
     * same id and room_type_ex 2 (a room of the room screens): everyone leaves the voice side and
     * joins it as a werewolf room (525/503), twelve seats with the twelve-player standard roles.
     */
    void toWerewolf(Room r) {
        r.game = true;
        r.type = 6;
        r.members.clear();
        for (Map.Entry<Integer, Integer> e : r.seats.entrySet()) {
            e.setValue(0);
        }
        r.maxMember = 12;
        r.speakTime = 60;
        r.gameMode = 1;
        r.roleList = "2,2,2,2,3,4,5,7";
    }

    /** The user's room of the room screens: a voice room, or one switched to werewolf (typeEx 2). */
    Room voiceRoomOf(int ownerId) {
        for (Room r : rooms.values()) {
            if ((!r.game || r.typeEx == 2) && r.ownerId == ownerId) {
                return r;
            }
        }
        return null;
    }

    /** The room the user is in, of the given kind, or null. */
    Room roomWith(int uid, boolean game) {
        for (Room r : rooms.values()) {
            if (r.game == game && r.members.contains(uid)) {
                return r;
            }
        }
        return null;
    }

    int managerType(Room r, int uid) {
        return r.ownerId == uid ? 1 : r.admins.contains(uid) ? 2 : 0;
    }

    Packet newPacket(int fromUid, int count, int coins, String text) {
        Packet p = new Packet();
        p.id = "p" + (nextPacketId++);
        p.fromUid = fromUid;
        p.count = count;
        p.coins = coins;
        p.total = count;
        p.totalCoins = coins;
        p.text = text;
        packets.put(p.id, p);
        return p;
    }

    /** Takes one share of a packet for uid: the coins taken, 0 when it is empty or already taken. */
    int takePacket(Packet p, int uid) {
        if (p.count <= 0 || p.takers.containsKey(uid)) {
            return 0;
        }
        int share = p.count == 1 ? p.coins : Math.max(1, p.coins / p.count);
        p.count--;
        p.coins -= share;
        p.takers.put(uid, share);
        User u = users.get(uid);
        if (u != null) {
            u.coin += share;
        }
        return share;
    }

    // ---------------------------------------------------------------- JSON views

    /** The sign-in answer: ids, check key and the game server's address. */
    JSONObject userInfoJson(User u) throws JSONException {
        return new JSONObject()
                .put("user_id", u.id)
                .put("account_num", u.phone.isEmpty() ? u.thirdAccount : u.phone)
                .put("check_key", u.checkKey)
                .put("ip", gameHost)
                .put("port", gamePort)
                .put("nick_name", u.nickname)
                .put("gender", u.gender)
                .put("avatar", fileUrl(u.avatar));
    }

    JSONObject userBaseJson(User u, int viewer) throws JSONException {
        User v = users.get(viewer);
        return new JSONObject()
                .put("user_id", u.id)
                .put("nick_name", u.nickname)
                .put("gender", u.gender)
                .put("avatar", fileUrl(u.avatar))
                .put("is_avatar", u.avatar.isEmpty() ? 0 : 1)
                .put("city", u.city)
                .put("is_friend", v != null && v.friends.contains(u.id) ? 1 : 0)
                .put("charm_level", level(u.charm))
                .put("charm_level_str", "")
                .put("charm_level_ex", 0)
                .put("wealth_level", level(u.wealth))
                .put("wealth_level_str", "")
                .put("wealth_level_ex", 0);
    }

    /** 101002: user detail. */
    JSONObject userDetailJson(User u, int viewer) throws JSONException {
        User v = users.get(viewer);
        return new JSONObject()
                .put("user_info", userBaseJson(u, viewer))
                .put("decorate", new JSONObject())
                .put("role_result", new JSONArray())
                .put("game_stat", gameStatJson(u))
                .put("user_level", new JSONObject()
                        .put("charm_val", u.charm)
                        .put("rich_val", u.wealth)
                        .put("vip_level", 0)
                        .put("game_level", gameLevel(u))
                        .put("game_val", u.experience)
                        .put("next_game_val", levelExperience(gameLevel(u) + 1))
                        .put("s_vip", 0)
                        .put("invalid_dt", ""))
                .put("fuser_ex", new JSONObject().put("friend_remark", v == null ? "" : v.remarks.getOrDefault(u.id, "")))
                .put("user_tel", viewer == u.id ? u.phone : "");
    }

    /** 107047: a user's profile page. */
    JSONObject userDataJson(User u, int viewer) throws JSONException {
        User v = users.get(viewer);
        Room own = voiceRoomOf(u.id);
        return new JSONObject()
                .put("user_id", u.id)
                .put("nick_name", u.nickname)
                .put("gender", u.gender)
                .put("constellation", u.constellation)
                .put("city", u.city)
                .put("sex_id", u.sexId)
                .put("birth_dt", u.birthDt)
                .put("sign", u.sign)
                .put("avatar", fileUrl(u.avatar))
                .put("cover_url", fileUrl(u.cover))
                .put("attention_count", u.attention.size())
                .put("follower_count", followers(u))
                .put("friend_count", u.friends.size())
                .put("visitor_count", u.visitors.size())
                .put("is_attention", v != null && v.attention.contains(u.id) ? 1 : 0)
                .put("roomInfo", new JSONObject()
                        .put("room_id", own == null ? 0 : own.id)
                        .put("is_online", own != null && own.online ? 1 : 0)
                        .put("charm_value", own == null ? 0 : own.charm))
                .put("vipInfo", new JSONObject().put("vip_level", 0).put("s_vip", 0)
                        .put("charm_level", level(u.charm)).put("rich_level", level(u.wealth))
                        .put("experience_level", String.valueOf(gameLevel(u))))
                .put("game_stat", gameStatJson(u))
                .put("giftInfo", new JSONArray())
                .put("swall", moods.voiceSign(u))
                // No dress is kept here: the default chat bubble (item 0).
                .put("decorate", new JSONObject().put("text_bg", new JSONObject().put("item_id", 0).put("color_id", "")))
                .put("charm_level", level(u.charm))
                .put("wealth_level", level(u.wealth))
                .put("cpInfo", cpInfoJson(users.get(u.cp)));
    }

    /** 107047's couple: the partner (101064), or none (null leaves the key out). */
    private JSONObject cpInfoJson(User cp) throws JSONException {
        return cp == null ? null : new JSONObject().put("user_id", cp.id).put("nick_name", cp.nickname)
                .put("avatar", fileUrl(cp.avatar)).put("decorate", new JSONObject());
    }

    /** 107011: a user's voice-room card, with the user's own room. */
    JSONObject emotionDetailJson(User u, int viewer) throws JSONException {
        User v = users.get(viewer);
        Room own = voiceRoomOf(u.id);
        return new JSONObject()
                .put("user_id", u.id)
                .put("nickname", u.nickname)
                .put("gender", u.gender)
                .put("avatar", fileUrl(u.avatar))
                .put("avatar_token", u.avatar)
                .put("sign", u.sign)
                .put("city", u.city)
                .put("birth_dt", u.birthDt)
                .put("constellation", u.constellation)
                .put("sex_id", u.sexId)
                .put("is_attention", v != null && v.attention.contains(u.id) ? 1 : 0)
                .put("charm_value", u.charm)
                .put("fish_value", u.wealth)
                .put("charm_level", level(u.charm))
                .put("charm_level_ex", 0)
                .put("wealth_level", level(u.wealth))
                .put("wealth_level_ex", 0)
                .put("attention_count", u.attention.size())
                .put("follower_count", followers(u))
                // The user's one voice room is also the home tab's theme room (companion_id).
                .put("room_info", own == null ? new JSONObject().put("room_pwd", "")
                        : roomListJson(own).put("companion_id", own.id))
                .put("vip_info", new JSONObject().put("vip_level", 0).put("s_vip", 0))
                .put("pk_info", new JSONObject().put("pk_win", u.pkWins))
                .put("decorate_info", new JSONObject())
                .put("contribute_member", new JSONArray());
    }

    /** 107003 / 107004 / 107052: one voice room (RoomListInfo). */
    JSONObject roomListJson(Room r) throws JSONException {
        User owner = users.get(r.ownerId);
        return new JSONObject()
                .put("room_id", r.id)
                .put("room_name", r.name)
                .put("room_type", r.game ? 6 : r.type)
                .put("room_type_ex", r.typeEx)
                .put("room_label", r.label)
                .put("room_pwd", r.pwd)
                .put("user_id", r.ownerId)
                .put("charm_value", r.charm)
                .put("insert_dt", r.insertDt)
                .put("is_online", r.online ? 1 : 0)
                .put("online_number", r.members.size())
                .put("music", "") // no music playing is kept here
                .put("room_pos", fileUrl(r.cover))
                .put("is_set_bg", r.bgId == 0 ? 0 : 1).put("room_bg_pos", RoomSettings.backgroundUrl(this, r, r.bgId))
                .put("avatar", owner == null ? "" : fileUrl(owner.avatar))
                .put("nick_name", owner == null ? "" : owner.nickname)
                .put("gender", owner == null ? 0 : owner.gender);
    }

    /** 102002: a werewolf room in the hall (HallRoomInfo). */
    JSONObject hallRoomJson(Room r) throws JSONException {
        return new JSONObject()
                .put("room_id", r.id)
                .put("user_id", r.ownerId)
                .put("area_id", r.areaId)
                .put("room_name", r.name)
                .put("room_type", r.type)
                .put("room_pwd", r.pwd)
                .put("max_member", r.maxMember)
                .put("speak_time", r.speakTime)
                .put("role_list", r.roleList)
                .put("game_state", r.gameState)
                .put("game_mode", r.gameMode)
                .put("game_id", r.gameId)
                .put("insert_dt", r.insertDt)
                .put("cur_member", r.members.size());
    }

    /** 526 / 810 / 502: a werewolf room (GameRoomInfo). */
    JSONObject gameRoomJson(Room r) throws JSONException {
        return new JSONObject()
                .put("rid", r.id)
                .put("area_id", r.areaId)
                .put("room_name", r.name)
                .put("room_type", r.type)
                .put("room_pwd", r.pwd)
                .put("max_num", r.maxMember)
                .put("speak_time", r.speakTime)
                .put("role_list", r.roleList)
                .put("game_state", r.gameState)
                .put("game_mode", r.gameMode)
                .put("game_id", r.gameId);
    }

    int followers(User u) {
        int n = 0;
        for (User o : users.values()) {
            if (o.attention.contains(u.id)) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject gameStatJson(User u) throws JSONException {
        return new JSONObject().put("total_num", u.played).put("win_num", u.won).put("fail_num", u.played - u.won)
                .put("win_chance", u.played == 0 ? 0 : Math.round(u.won * 100f / u.played));
    }

    /**
     * The game level follows from experience: level n takes 5 * n * (n - 1) / 2 of it (5 for
     * level 2, 15 for 3, 30 for 4, ...).
     */
    static int levelExperience(int level) {
        return 5 * level * (level - 1) / 2;
    }

    /** The diamonds a level's reward gives (101037; shown by 304 at the level-up). */
    static int levelReward(int level) {
        return 10 * level;
    }

    static int gameLevel(User u) {
        int level = 1;
        while (u.experience >= levelExperience(level + 1)) {
            level++;
        }
        return level;
    }

    /** Charm and wealth levels: one level for each power of ten. */
    static int level(int value) {
        int level = 0;
        for (int v = value; v >= 10; v /= 10) {
            level++;
        }
        return level;
    }

    static List<Integer> page(List<Integer> ids, int begin, int num) {
        List<Integer> out = new ArrayList<>();
        int end = num <= 0 ? ids.size() : Math.min(ids.size(), begin + num);
        for (int i = Math.max(0, begin); i < end; i++) {
            out.add(ids.get(i));
        }
        return out;
    }
}
