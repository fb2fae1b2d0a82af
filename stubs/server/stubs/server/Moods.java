/*
 * Keeps moods, topics and topic messages in memory and answers the 109xxx ops from them, handing
 * every other op to the SoundWall. Moods, topics, mood comments and topic messages all take their
 * ids from the one counter nextId, so no two of them share an id.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Moods and topics for the HTTP stand-in (op types 109xxx): the moods users publish (text and
 * uploaded pictures), praise and comment on; and the topics with the messages users leave on
 * them, the comments on those messages and the replies to the comments; the sound wall
 * ({@link SoundWall}). Kept beside the {@link Store} (its field), so callers lock on the store.
 */
final class Moods {

    /** A message on a topic: msg_id 1 is left on the topic, 2 comments on one, 3 replies to a comment. */
    static final class Word {
        int talkId;
        int msgId;
        /**
         * The order id of the message left on the topic that this one belongs to (its own for msg_id 1);
         * of a mood's comment, the comment it replies to (0 for none).
         */
        int levelId;
        int orderId;
        /** The order id of the message this one answers (0 for msg_id 1). */
        int parent;
        int userId;
        int toUserId;
        int visibleMode;
        int shares;
        String text = "";
        String address = "";
        String photos = "";
        String insertDt;
        final Set<Integer> praised = new LinkedHashSet<>();
        final Set<Integer> lookers = new LinkedHashSet<>();
    }

    static final class Mood {
        int id;
        int userId;
        int type;
        /** 0: only its author sees it; any other: everyone. */
        int visibleMode;
        String text = "";
        String label = "";
        String photos = "";
        String insertDt;
        final Set<Integer> praised = new LinkedHashSet<>();
        final Set<Integer> lookers = new LinkedHashSet<>();
        /** Comments on the mood (their parent is the mood id). */
        final List<Word> comments = new ArrayList<>();
    }

    static final class Topic {
        int id;
        String title;
        String createDt;
    }

    private final Store store;
    private final SoundWall soundWall;
    private final List<Topic> topics = new ArrayList<>();
    private final List<Mood> moods = new ArrayList<>();
    private final List<Word> words = new ArrayList<>();
    /**
     * Starts at 1, so the two topics made in the constructor get ids 1 and 2.
     */
    private int nextId = 1;

    Moods(Store store) {
        this.store = store;
        this.soundWall = new SoundWall(store);
        // Topics are set by the operators; none of the client's calls makes one.
        topic("Weekend plans");
        topic("My favourite role");
    }

    private void topic(String title) {
        Topic t = new Topic();
        t.id = nextId++;
        t.title = title;
        t.createDt = now();
        topics.add(t);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static boolean serves(int op) {
        // Ops 109002 to 109016 are served here, except 109003 and 109007; a SoundWall op also
        // counts.
        return op >= 109002 && op <= 109016 && op != 109003 && op != 109007 || SoundWall.serves(op);
    }

    JSONObject call(int op, Map<String, String> p, Store.User me) throws JSONException {
        switch (op) {
            case 109010:
                return publish(p, me);
            case 109011:
                return moodList(p, me);
            case 109012:
                return moodOption(p, me);
            case 109013:
                return moodComment(p, me);
            case 109014: {
                Mood m = mood(ApiServer.num(p, "mood_id"), me);
                if (m == null) {
                    return ApiServer.answer(p, ApiServer.NO_DATA, null);
                }
                JSONArray out = new JSONArray();
                // The mood's top-level comments (levelId 0), newest first.
                for (Word w : page(newestFirst(replies(m, 0)), p)) {
                    out.put(moodCommentJson(m, w));
                }
                return ApiServer.answer(p, 0, out);
            }
            case 109016: {
                // The replies to the comment order_id on a mood, oldest first.
                Mood m = mood(ApiServer.num(p, "mood_id"), me);
                int comment = ApiServer.num(p, "order_id");
                if (m == null || comment == 0) {
                    return ApiServer.answer(p, ApiServer.NO_DATA, null);
                }
                JSONArray out = new JSONArray();
                for (Word w : page(replies(m, comment), p)) {
                    out.put(moodReplyJson(m, w));
                }
                // An empty reply page gives NO_DATA here, while 109014 gives 0 for an empty page.
                return ApiServer.answer(p, out.length() == 0 ? ApiServer.NO_DATA : 0, out);
            }
            case 109015: {
                Mood m = mood(ApiServer.num(p, "mood_id"), me);
                if (m != null) {
                    m.lookers.add(me.id);
                }
                return ApiServer.answer(p, m == null ? ApiServer.NO_DATA : 0, m == null ? null : moodJson(m, me));
            }
            case 109008:
                // The newest topic is the last one added.
                return topics.isEmpty() ? ApiServer.answer(p, ApiServer.NO_DATA, null)
                        : ApiServer.answer(p, 0, topicJson(topics.get(topics.size() - 1)));
            case 109002: {
                List<Topic> newest = new ArrayList<>(topics);
                java.util.Collections.reverse(newest);
                JSONArray out = new JSONArray();
                for (Topic t : page(newest, p)) {
                    out.put(topicJson(t));
                }
                return ApiServer.answer(p, 0, out);
            }
            case 109005:
                return wordList(p, me);
            case 109004:
                return reply(p, me);
            case 109006:
                return praiseWord(p, me);
            case 109009: {
                Word w = word(ApiServer.num(p, "order_id"));
                return w == null ? ApiServer.answer(p, ApiServer.NO_DATA, null) : ApiServer.answer(p, 0, wordJson(w, me));
            }
            default:
                return soundWall.call(op, p, me);
        }
    }

    JSONObject voiceSign(Store.User u) throws JSONException {
        return soundWall.voiceSign(u);
    }

    // ---------------------------------------------------------------- moods

    private JSONObject publish(Map<String, String> p, Store.User me) throws JSONException {
        String text = ApiServer.str(p, "msg_text");
        String photos = ApiServer.str(p, "photo_names").trim();
        // At least one of the text and the photo names must be non-blank, or result 1 comes back.
        if (text.trim().isEmpty() && photos.isEmpty()) {
            return ApiServer.answer(p, 1, null);
        }
        Mood m = new Mood();
        m.id = nextId++;
        m.userId = me.id;
        m.type = ApiServer.num(p, "mood_type");
        m.visibleMode = ApiServer.num(p, "visible_mode");
        m.text = text;
        m.label = ApiServer.str(p, "mood_label");
        m.photos = photos;
        m.insertDt = now();
        moods.add(m);
        return ApiServer.answer(p, 0, null);
    }

    /** 109011: one user's moods that the caller may see, newest first. */
    private JSONObject moodList(Map<String, String> p, Store.User me) throws JSONException {
        int owner = ApiServer.num(p, "to_user_id");
        List<Mood> seen = new ArrayList<>();
        for (int i = moods.size() - 1; i >= 0; i--) {
            Mood m = moods.get(i);
            if (m.userId == owner && visible(m, me)) {
                seen.add(m);
            }
        }
        JSONArray out = new JSONArray();
        for (Mood m : page(seen, p)) {
            out.put(moodJson(m, me));
        }
        return ApiServer.answer(p, 0, out);
    }

    /** 109012: op_mood_type 2 praises a mood (or takes the praise back), 3 deletes one's own. */
    private JSONObject moodOption(Map<String, String> p, Store.User me) throws JSONException {
        Mood m = mood(ApiServer.num(p, "mood_id"), me);
        int type = ApiServer.num(p, "op_mood_type");
        // Only types 2 and 3 pass, and type 3 passes only for the author's own mood.
        if (m == null || type == 3 && m.userId != me.id || type != 2 && type != 3) {
            return ApiServer.answer(p, 1, null);
        }
        if (type == 3) {
            moods.remove(m);
        } else if (!m.praised.remove(me.id)) {
            m.praised.add(me.id);
        }
        return ApiServer.answer(p, 0, null);
    }

    /** 109013: a comment on a mood, or with order_id a reply to that comment of it. */
    private JSONObject moodComment(Map<String, String> p, Store.User me) throws JSONException {
        Mood m = mood(ApiServer.num(p, "mood_id"), me);
        String text = ApiServer.str(p, "msg_text");
        int comment = ApiServer.num(p, "order_id");
        // A non-zero order_id must name a top-level comment (see hasComment), so a reply to a
        // reply fails.
        if (m == null || text.trim().isEmpty() || comment != 0 && !hasComment(m, comment)) {
            return ApiServer.answer(p, 1, null);
        }
        Word w = new Word();
        w.orderId = nextId++;
        w.parent = m.id;
        w.levelId = comment;
        w.userId = me.id;
        w.toUserId = ApiServer.num(p, "to_user_id");
        w.text = text;
        w.insertDt = now();
        m.comments.add(w);
        return ApiServer.answer(p, 0, null);
    }

    private static boolean hasComment(Mood m, int orderId) {
        for (Word c : m.comments) {
            if (c.orderId == orderId && c.levelId == 0) {
                return true;
            }
        }
        return false;
    }

    /** A mood's comments (comment 0) or the replies to one of them (its order id). */
    private static List<Word> replies(Mood m, int comment) {
        List<Word> out = new ArrayList<>();
        for (Word w : m.comments) {
            if (w.levelId == comment) {
                out.add(w);
            }
        }
        return out;
    }

    private Mood mood(int id, Store.User me) {
        for (Mood m : moods) {
            if (m.id == id && visible(m, me)) {
                return m;
            }
        }
        return null;
    }

    private static boolean visible(Mood m, Store.User me) {
        return m.visibleMode != 0 || m.userId == me.id;
    }

    /** NewMoodInfo (109011) and MoodInfo (109015) read the same keys. */
    private JSONObject moodJson(Mood m, Store.User me) throws JSONException {
        Store.User u = store.users.get(m.userId);
        // share_ct is always 0 here, since nothing counts the shares of a mood.
        return new JSONObject()
                .put("user_id", m.userId)
                .put("mood_id", m.id)
                .put("mood_type", m.type)
                .put("mood_label", m.label)
                .put("msg_text", m.text)
                .put("visible_mode", m.visibleMode)
                .put("share_ct", 0)
                .put("praise_ct", m.praised.size())
                .put("comment_ct", m.comments.size())
                .put("look_ct", m.lookers.size())
                .put("is_praise", m.praised.contains(me.id) ? 1 : 0)
                .put("insert_dt", m.insertDt)
                .put("avatar", store.fileUrl(u.avatar))
                .put("user_nick", u.nickname)
                .put("is_attention", me.attention.contains(u.id) ? 1 : 0)
                .put("userinfo", new JSONObject().put("user_id", u.id).put("nick_name", u.nickname)
                        .put("gender", u.gender).put("sign", u.sign).put("constellation", u.constellation)
                        .put("avatar", store.fileUrl(u.avatar)).put("avatar_token", u.avatar)
                        .put("is_attention", me.attention.contains(u.id) ? 1 : 0))
                .put("cp_info", new JSONArray())
                .put("decorate", new JSONObject())
                .put("photo_info", photosJson(m.photos));
    }

    /** MoodCommentInfo, with its first three replies as reply_info. */
    private JSONObject moodCommentJson(Mood m, Word w) throws JSONException {
        List<Word> replies = replies(m, w.orderId);
        JSONArray first = new JSONArray();
        for (Word r : replies.subList(0, Math.min(3, replies.size()))) {
            first.put(moodReplyJson(m, r));
        }
        Store.User u = store.users.get(w.userId);
        Store.User to = store.users.get(w.toUserId);
        // praise_ct and is_praise are always 0 here, since nothing records praise of a mood
        // comment.
        return new JSONObject().put("user_id", w.userId).put("user_nick", u.nickname)
                .put("avatar", store.fileUrl(u.avatar)).put("to_user_id", w.toUserId)
                .put("to_user_nick", to == null ? "" : to.nickname).put("mood_id", w.parent)
                .put("msg_text", w.text).put("insert_dt", w.insertDt).put("reply_ct", replies.size())
                .put("order_id", w.orderId).put("praise_ct", 0).put("is_praise", 0)
                .put("decorate", new JSONObject()).put("reply_info", first);
    }

    /** MoodReplyInfo: a reply to a comment. */
    private JSONObject moodReplyJson(Mood m, Word w) throws JSONException {
        Store.User u = store.users.get(w.userId);
        Store.User to = store.users.get(w.toUserId);
        return new JSONObject().put("md_user_id", m.userId).put("mood_id", m.id).put("order_id", w.orderId)
                .put("user_id", w.userId).put("user_nick", u.nickname).put("to_user_id", w.toUserId)
                .put("to_user_nick", to == null ? "" : to.nickname).put("praise_ct", 0).put("msg_text", w.text)
                .put("insert_dt", w.insertDt).put("avatar", store.fileUrl(u.avatar)).put("decorate", new JSONObject());
    }

    /** Stored file names, comma-separated, as the pictures' addresses. */
    private JSONArray photosJson(String names) throws JSONException {
        JSONArray out = new JSONArray();
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                String url = store.fileUrl(name.trim());
                out.put(new JSONObject().put("photo_pic", url).put("photo_pic_s", url));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- topics

    private Topic topicById(int id) {
        for (Topic t : topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private Word word(int orderId) {
        for (Word w : words) {
            if (w.orderId == orderId) {
                return w;
            }
        }
        return null;
    }

    /**
     * 109005 (an empty page is result 0 too: the detail screens read the list on any result):
     * msg_id 1 lists the messages left on talk_id, 2 the comments on the message whose
     * order id is level_id, 3 the replies to the comment order_id; newest first.
     */
    private JSONObject wordList(Map<String, String> p, Store.User me) throws JSONException {
        int msgId = ApiServer.num(p, "msg_id");
        List<Word> found = new ArrayList<>();
        for (Word w : words) {
            if (w.msgId == msgId && w.talkId == ApiServer.num(p, "talk_id") && (w.visibleMode != 0 || w.userId == me.id)
                    && (msgId == 1 || w.levelId == ApiServer.num(p, "level_id"))
                    && (msgId != 3 || w.parent == ApiServer.num(p, "order_id"))) {
                found.add(w);
            }
        }
        JSONArray out = new JSONArray();
        for (Word w : page(newestFirst(found), p)) {
            out.put(wordJson(w, me));
        }
        return ApiServer.answer(p, 0, out);
    }

    /** 109004: leaves a message on a topic (msg_id 1), comments on one (2) or replies to a comment (3). */
    private JSONObject reply(Map<String, String> p, Store.User me) throws JSONException {
        int msgId = ApiServer.num(p, "msg_id");
        Topic t = topicById(ApiServer.num(p, "talk_id"));
        Word target = word(ApiServer.num(p, "order_id"));
        String text = ApiServer.str(p, "msg_text");
        if (t == null || text.trim().isEmpty() || msgId < 1 || msgId > 3
                || msgId > 1 && (target == null || target.msgId != msgId - 1)) {
            return ApiServer.answer(p, 1, null);
        }
        Word w = new Word();
        w.talkId = t.id;
        w.msgId = msgId;
        w.orderId = nextId++;
        // A message left on the topic takes its own order id as levelId, and its comments and
        // replies inherit it. For example, message 10 with comment 11 and reply 12 all have
        // levelId 10.
        w.levelId = msgId == 1 ? w.orderId : target.levelId;
        w.parent = msgId == 1 ? 0 : target.orderId;
        w.userId = me.id;
        w.toUserId = ApiServer.num(p, "to_user_id");
        w.visibleMode = ApiServer.num(p, "visible_mode");
        w.text = text;
        w.address = ApiServer.str(p, "address");
        w.photos = ApiServer.str(p, "photo_names");
        w.insertDt = now();
        words.add(w);
        return ApiServer.answer(p, 0, null);
    }

    /** 109006: talk_type 1 shares, 2 praises (or takes the praise back), 3 looks at a message. */
    private JSONObject praiseWord(Map<String, String> p, Store.User me) throws JSONException {
        Word w = word(ApiServer.num(p, "order_id"));
        if (w == null) {
            return ApiServer.answer(p, 1, null);
        }
        switch (ApiServer.num(p, "talk_type")) {
            case 1:
                w.shares++;
                break;
            case 2:
                if (!w.praised.remove(me.id)) {
                    w.praised.add(me.id);
                }
                break;
            case 3:
                w.lookers.add(me.id);
                break;
            default:
                return ApiServer.answer(p, 1, null);
        }
        return ApiServer.answer(p, 0, null);
    }

    /** The messages answering w: comments on a message left on the topic, replies to a comment. */
    private List<Word> answers(Word w) {
        List<Word> out = new ArrayList<>();
        for (Word a : words) {
            if (a.msgId == w.msgId + 1 && a.parent == w.orderId) {
                out.add(a);
            }
        }
        return out;
    }

    private JSONObject topicJson(Topic t) throws JSONException {
        int left = 0;
        int comments = 0;
        int praises = 0;
        int shares = 0;
        for (Word w : words) {
            if (w.talkId == t.id) {
                left += w.msgId == 1 ? 1 : 0;
                comments += w.msgId == 1 ? 0 : 1;
                praises += w.praised.size();
                shares += w.shares;
            }
        }
        return new JSONObject().put("talk_id", t.id).put("talk_title", t.title).put("bg_pic", "")
                .put("is_valid", 1).put("share_ct", shares).put("praise_ct", praises)
                .put("comment_ct", comments).put("dynamic_ct", left).put("start_dt", t.createDt)
                .put("end_dt", "").put("create_dt", t.createDt);
    }

    /** LeaveMessageInfo, with its first three answers as sub_message_info. */
    private JSONObject wordJson(Word w, Store.User me) throws JSONException {
        List<Word> answers = answers(w);
        JSONArray sub = new JSONArray();
        for (Word a : answers.subList(0, Math.min(3, answers.size()))) {
            sub.put(wordBaseJson(a, me));
        }
        Store.User u = store.users.get(w.userId);
        Store.Room in = store.roomWith(w.userId, false);
        // The VIP fields always come back as 0 or empty here.
        return wordBaseJson(w, me).put("gender", u.gender).put("sign", u.sign).put("vip_level", 0)
                .put("vip_color", "").put("s_vip", 0).put("svip_color", "")
                .put("avatar", store.fileUrl(u.avatar)).put("photo_info", photosJson(w.photos))
                .put("room_type", in == null ? 0 : in.type).put("room_id", in == null ? 0 : in.id)
                .put("is_praise", w.praised.contains(me.id) ? 1 : 0)
                .put("is_attention", me.attention.contains(u.id) ? 1 : 0)
                .put("sub_message_count", answers.size()).put("sub_message_info", sub)
                .put("decorate", new JSONObject()).put("look_ct", w.lookers.size())
                .put("is_look", w.lookers.contains(me.id) ? 1 : 0);
    }

    private JSONObject wordBaseJson(Word w, Store.User me) throws JSONException {
        Store.User u = store.users.get(w.userId);
        Store.User to = store.users.get(w.toUserId);
        return new JSONObject().put("talk_id", w.talkId).put("msg_id", w.msgId).put("level_id", w.levelId)
                .put("order_id", w.orderId).put("user_id", w.userId).put("user_nick", u.nickname)
                .put("to_user_id", w.toUserId).put("to_user_nick", to == null ? "" : to.nickname)
                .put("msg_text", w.text).put("share_ct", w.shares).put("praise_ct", w.praised.size())
                .put("comment_ct", answers(w).size()).put("is_valid", 1).put("msg_top", 0)
                .put("visible_mode", w.visibleMode).put("address", w.address).put("insert_dt", w.insertDt);
    }

    // ---------------------------------------------------------------- lists

    private static <T> List<T> newestFirst(List<T> items) {
        List<T> out = new ArrayList<>(items);
        java.util.Collections.reverse(out);
        return out;
    }

    private static <T> List<T> page(List<T> items, Map<String, String> p) {
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        int num = ApiServer.num(p, "limit_num");
        // A limit_num of 0 or less returns the rest of the list. For example, with 5 items, begin
        // 3 and num 4, end is min(5, 7) = 5, which gives items 3 and 4.
        int end = num <= 0 ? items.size() : Math.min(items.size(), begin + num);
        return begin >= end ? new ArrayList<T>() : new ArrayList<>(items.subList(begin, end));
    }
}
