/*
 * Keeps topics, themes and published recordings in in-memory lists and answers the sound-wall
 * requests that call dispatches by op code, building each reply through ApiServer.answer. The
 * constructor seeds the fixed themes and creates a topic the first time its name appears, so topic
 * ids follow the order of first use. publish either adds a wall with the next id from nextId or
 * overwrites an existing wall in place. Deleting only sets the deleted flag, and every lookup,
 * count and listing skips flagged walls. wallList scans walls from the end so that newer ones come
 * first, while topicList slices its result with page by limit_begin and limit_num.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The sound wall for the HTTP stand-in (op types 109017-109023, answered through {@link Moods}):
 * the themes a recording reads out (a text under a topic, for a kind of recording: 1 dialogue,
 * 2 song, 3 free recording), and the recordings users publish on the wall (swall_mode 1) or as
 * the voice sign of their page (swall_mode 2). Kept beside the {@link Store}, so callers lock on it.
 */
final class SoundWall {

    static final class Topic {
        int id;
        String name;
    }

    static final class Theme {
        int type;
        int topicId;
        String title;
        String author;
        String content;
    }

    static final class Wall {
        int id;
        int userId;
        int type;
        int mode;
        int topicId;
        String title = "";
        String author = "";
        String content = "";
        String bgImg = "";
        String audio = "";
        String audioTime = "";
        String bgAudio = "";
        String insertDt;
        boolean deleted;
        /** Counts reported by 109019, by data_type (2: shares). */
        final Map<Integer, Integer> stats = new java.util.LinkedHashMap<>();
    }

    private final Store store;
    private final List<Topic> topics = new ArrayList<>();
    private final List<Theme> themes = new ArrayList<>();
    private final List<Wall> walls = new ArrayList<>();
    private int nextId = 1;

    SoundWall(Store store) {
        this.store = store;
        // Themes are set by the operators; none of the client's calls makes one.
        theme(1, "Film lines", "The last goodbye", "a film", "Here's looking at you, kid.");
        theme(1, "Film lines", "Run", "a film", "Life was like a box of chocolates.");
        theme(2, "Songs", "Morning song", "a folk song", "Morning has broken, like the first morning.");
        theme(3, "My day", "Today", "you", "Tell the wall about your day.");
    }

    private void theme(int type, String topic, String title, String author, String content) {
        Topic t = topicNamed(topic);
        if (t == null) {
            t = new Topic();
            t.id = topics.size() + 1;
            t.name = topic;
            topics.add(t);
        }
        Theme th = new Theme();
        th.type = type;
        th.topicId = t.id;
        th.title = title;
        th.author = author;
        th.content = content;
        themes.add(th);
    }

    private Topic topicNamed(String name) {
        for (Topic t : topics) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    private Topic topic(int id) {
        for (Topic t : topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    static boolean serves(int op) {
        return op >= 109017 && op <= 109023;
    }

    JSONObject call(int op, Map<String, String> p, Store.User me) throws JSONException {
        switch (op) {
            case 109017:
                return topicList(p);
            case 109018:
                return publish(p, me);
            case 109019: {
                Wall w = wall(ApiServer.num(p, "swall_id"));
                if (w == null) {
                    return ApiServer.answer(p, ApiServer.NO_DATA, null);
                }
                int type = ApiServer.num(p, "data_type");
                w.stats.put(type, w.stats.getOrDefault(type, 0) + 1);
                return ApiServer.answer(p, 0, null);
            }
            case 109020:
                return wallList(p);
            case 109021:
                return theme(p);
            case 109022: {
                Wall w = wall(ApiServer.num(p, "swall_id"));
                return w == null ? ApiServer.answer(p, ApiServer.NO_DATA, null) : ApiServer.answer(p, 0, wallJson(w));
            }
            case 109023: {
                Wall w = wall(ApiServer.num(p, "swall_id"));
                if (w == null || w.userId != me.id) {
                    return ApiServer.answer(p, 1, null);
                }
                w.deleted = true;
                return ApiServer.answer(p, 0, null);
            }
            default:
                return ApiServer.answer(p, ApiServer.UNKNOWN_OP, null);
        }
    }

    /** 109017: type 1 the topics of swall_type's themes most recorded first, 2 all topics; by topic_name. */
    private JSONObject topicList(Map<String, String> p) throws JSONException {
        boolean hot = ApiServer.num(p, "type") == 1;
        int type = ApiServer.num(p, "swall_type");
        String name = ApiServer.str(p, "topic_name").trim();
        List<Topic> found = new ArrayList<>();
        for (Topic t : topics) {
            boolean ofType = false;
            for (Theme th : themes) {
                ofType |= th.topicId == t.id && th.type == type;
            }
            if ((!hot || ofType) && (name.isEmpty() || t.name.contains(name))) {
                found.add(t);
            }
        }
        if (hot) {
            found.sort((a, b) -> recordings(b.id) - recordings(a.id));
        }
        JSONArray out = new JSONArray();
        for (Topic t : page(found, p)) {
            out.put(new JSONObject().put("topic_id", t.id).put("topic_name", t.name));
        }
        return ApiServer.answer(p, 0, out);
    }

    private int recordings(int topicId) {
        int n = 0;
        for (Wall w : walls) {
            n += !w.deleted && w.topicId == topicId ? 1 : 0;
        }
        return n;
    }

    /** 109021: a theme of topic_id, or with topic_id 0 one of swall_type picked at random. */
    private JSONObject theme(Map<String, String> p) throws JSONException {
        int topicId = ApiServer.num(p, "topic_id");
        int type = ApiServer.num(p, "swall_type");
        List<Theme> found = new ArrayList<>();
        for (Theme th : themes) {
            if (topicId == 0 ? th.type == type : th.topicId == topicId) {
                found.add(th);
            }
        }
        if (found.isEmpty()) {
            return ApiServer.answer(p, ApiServer.NO_DATA, null);
        }
        Theme th = found.get(store.random.nextInt(found.size()));
        return ApiServer.answer(p, 0, new JSONObject()
                .put("swall", new JSONObject().put("swall_type", th.type).put("title", th.title)
                        .put("author", th.author).put("topic_id", th.topicId).put("content", th.content))
                .put("bgimg", new JSONObject().put("bg_img", "").put("bg_img_url", "")));
    }

    /**
     * 109018: publishes the uploaded recording audio_name on a theme; data_swall_id names one of
     * the user's recordings to replace. A user has one voice sign (swall_mode 2): a new one
     * replaces it.
     */
    private JSONObject publish(Map<String, String> p, Store.User me) throws JSONException {
        String audio = ApiServer.str(p, "audio_name").trim();
        int topicId = ApiServer.num(p, "topic_ids");
        if (audio.isEmpty() || topic(topicId) == null) {
            return ApiServer.answer(p, 1, null);
        }
        int mode = ApiServer.num(p, "swall_mode") == 2 ? 2 : 1;
        Wall w = wall(ApiServer.num(p, "data_swall_id"));
        if (w != null && w.userId != me.id) {
            return ApiServer.answer(p, 1, null);
        }
        for (Wall old : walls) {
            if (w == null && mode == 2 && old.mode == 2 && old.userId == me.id && !old.deleted) {
                w = old;
            }
        }
        if (w == null) {
            w = new Wall();
            w.id = nextId++;
            w.userId = me.id;
            w.mode = mode;
            walls.add(w);
        }
        w.type = ApiServer.num(p, "swall_type");
        w.topicId = topicId;
        w.title = ApiServer.str(p, "title");
        w.author = ApiServer.str(p, "author");
        w.content = ApiServer.str(p, "content");
        w.bgImg = ApiServer.str(p, "bg_img");
        w.audio = audio;
        w.audioTime = ApiServer.str(p, "audio_time");
        w.bgAudio = ApiServer.str(p, "bg_audio");
        w.insertDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return ApiServer.answer(p, 0, null);
    }

    /**
     * 109020: the wall's recordings (type 2) or swall_uid's own (type 1), newest first, with title
     * in theirs when given; limit_num of those not among swalled_ids (the ids already shown,
     * comma-separated), and in swall_ids those ids with the new ones. -102 when none is left.
     */
    private JSONObject wallList(Map<String, String> p) throws JSONException {
        String shown = ApiServer.str(p, "swalled_ids").trim();
        List<String> seen = new ArrayList<>(java.util.Arrays.asList(shown.isEmpty() ? new String[0] : shown.split(",")));
        boolean mine = ApiServer.num(p, "type") == 1;
        String title = ApiServer.str(p, "title").trim();
        int num = ApiServer.num(p, "limit_num");
        JSONArray out = new JSONArray();
        for (int i = walls.size() - 1; i >= 0 && (num <= 0 || out.length() < num); i--) {
            Wall w = walls.get(i);
            if (!w.deleted && w.mode == 1 && (!mine || w.userId == ApiServer.num(p, "swall_uid"))
                    && (title.isEmpty() || w.title.contains(title)) && !seen.contains(String.valueOf(w.id))) {
                out.put(wallJson(w));
                seen.add(String.valueOf(w.id));
            }
        }
        return ApiServer.answer(p, out.length() == 0 ? ApiServer.NO_DATA : 0, out.length() == 0 ? null : out)
                .put("swall_ids", String.join(",", seen));
    }

    /** 107047's "swall": the user's voice sign (its recording is what the page plays), or null. */
    JSONObject voiceSign(Store.User u) throws JSONException {
        for (Wall w : walls) {
            if (w.mode == 2 && w.userId == u.id && !w.deleted) {
                int seconds = w.audioTime.matches("\\d+") ? Integer.parseInt(w.audioTime) : 0;
                return new JSONObject().put("swall_id", w.id).put("title", w.title).put("audio_time", seconds)
                        .put("bg_audio_url", store.fileUrl(w.audio));
            }
        }
        return null;
    }

    private Wall wall(int id) {
        for (Wall w : walls) {
            if (w.id == id && !w.deleted) {
                return w;
            }
        }
        return null;
    }

    /** SoundWallInfo. */
    private JSONObject wallJson(Wall w) throws JSONException {
        Store.User u = store.users.get(w.userId);
        Topic t = topic(w.topicId);
        String bg = store.fileUrl(w.bgImg);
        return new JSONObject()
                .put("swall_id", w.id)
                .put("user_id", w.userId)
                .put("title", w.title)
                .put("swall_type", w.type)
                .put("bg_img", w.bgImg)
                .put("bg_img_url", bg)
                .put("author", w.author)
                .put("content", w.content)
                .put("audio_name", w.audio)
                .put("audio_name_url", store.fileUrl(w.audio))
                .put("audio_time", w.audioTime)
                .put("is_delete", w.deleted ? 1 : 0)
                .put("bg_audio", w.bgAudio)
                .put("bg_audio_url", store.fileUrl(w.bgAudio))
                .put("insert_dt", w.insertDt)
                .put("user", new JSONObject().put("user_id", u.id).put("nick_name", u.nickname).put("gender", u.gender)
                        .put("age", 0).put("avatar_url", store.fileUrl(u.avatar)).put("avatar_s_url", store.fileUrl(u.avatar)))
                .put("topic", new JSONArray().put(new JSONObject().put("topic_id", t.id).put("topic_name", t.name)))
                .put("share", new JSONObject().put("title", w.title).put("image", bg).put("desc", w.content)
                        .put("url", store.fileUrl(w.audio)));
    }

    private static <T> List<T> page(List<T> items, Map<String, String> p) {
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        int num = ApiServer.num(p, "limit_num");
        int end = num <= 0 ? items.size() : Math.min(items.size(), begin + num);
        return begin >= end ? new ArrayList<T>() : new ArrayList<>(items.subList(begin, end));
    }
}
