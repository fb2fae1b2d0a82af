/*
 * Ranks the users whose chosen total is above zero, highest first, and pages the result with
 * limit_begin and limit_num.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The voice-room leaderboards for the HTTP stand-in: 107016 charm (gifts received), 107023
 * wealth (spent on gifts) and 107041 PK wins (VoiceRooms), from the users' totals in the
 * {@link Store}; the day and the week list (get_type 0 / 1) both rank the totals, as no dates are
 * kept. 107042 (eggs smashed) ranks nobody: it is not kept here. Each answer carries the caller's own place
 * (rank_value, 0 when unranked) and value.
 */
final class Ranks {

    private Ranks() {
    }

    static boolean serves(int op) {
        return op == 107016 || op == 107023 || op == 107041 || op == 107042;
    }

    static JSONObject call(Store store, int op, Map<String, String> p, Store.User me) throws JSONException {
        String valueKey = op == 107016 ? "charm_value" : op == 107023 ? "contribute_value"
                : op == 107041 ? "pk_win" : "egg_num";
        List<Store.User> ranked = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (value(op, u) > 0) {
                ranked.add(u);
            }
        }
        ranked.sort((a, b) -> value(op, b) - value(op, a));
        JSONArray list = new JSONArray();
        int begin = Math.max(0, ApiServer.num(p, "limit_begin"));
        int num = ApiServer.num(p, "limit_num");
        for (int i = begin; i < ranked.size() && (num <= 0 || i < begin + num); i++) {
            Store.User u = ranked.get(i);
            Store.Room room = store.voiceRoomOf(u.id);
            list.put(new JSONObject().put("user_id", u.id).put("nick_name", u.nickname)
                    .put("avatar", store.fileUrl(u.avatar)).put("rank_value", i + 1)
                    .put(valueKey, value(op, u)).put("room_id", room == null ? 0 : room.id)
                    .put("decorate", new JSONObject()));
        }
        // indexOf gives -1 for a caller who is not ranked, so rank_value is 0.
        return ApiServer.answer(p, 0, new JSONObject().put("rank_value", ranked.indexOf(me) + 1)
                .put(valueKey, value(op, me)).put("owner_info_list", list));
    }

    private static int value(int op, Store.User u) {
        return op == 107016 ? u.charm : op == 107023 ? u.wealth : op == 107041 ? u.pkWins : 0;
    }
}
