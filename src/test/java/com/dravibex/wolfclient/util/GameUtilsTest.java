/*
 * Robolectric tests of GameUtils text builders, run with a plain Application so that getString can
 * resolve the app's string resources. Expected texts are put together from the same resources
 * rather than from literals. One test checks role ids against role-name string ids. Another checks
 * room share text built from a GameRoomInfo. A third checks election candidate text built from
 * SelectionInfo entries and a seat map, and whether a user is among the candidates. Helpers build
 * minimal entities with only the fields under test set.
 */
package com.dravibex.wolfclient.util;

import android.app.Application;
import android.content.Context;

import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.entity.room.SelectionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The werewolf room's texts, as RoleBoardDialog, GameInfoView and GameLogManager give them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameUtilsTest {

    /**
     * Gives real resource lookup, so the expected strings follow whatever the resources hold.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void roleTextByRoleId() {
        // Pairs by index with texts. Id 8 is not among the ids checked here.
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12};
        int[] texts = {R.string.role_board_name_villager, R.string.role_board_name_wolf,
                R.string.role_board_name_seer, R.string.role_board_name_witch, R.string.role_board_name_hunter,
                R.string.role_board_name_idiot, R.string.role_board_name_savior, R.string.role_board_name_mixed,
                R.string.role_board_name_cupid, R.string.role_board_name_king, R.string.role_board_name_wild};
        // All results are collected first, so one assertArrayEquals reports the whole mapping at
        // once.
        int[] got = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            got[i] = GameUtils.getRoleTextById(ids[i]);
        }
        assertArrayEquals(texts, got);
    }

    @Test
    public void roomInfoHasRoomIdRolesAndWinCondition() {
        // The format is the share title directly followed by the room id, then the role text
        // chosen by maxMember and the mode text chosen by roomType, each on a new line. For
        // example, (12 seats, type 8) gives king plus kill-side, (10, 12) gives cupid plus
        // kill-cupid, and (6, 2) gives double seer plus kill-all.
        assertEquals(context.getString(R.string.room_share_area_title) + 801
                        + "\n" + context.getString(R.string.room_game_role_12_king)
                        + "\n" + context.getString(R.string.room_game_mode_kill_side),
                GameUtils.getRoomInfo(context, room(801, 12, 8)));
        assertEquals(context.getString(R.string.room_share_area_title) + 802
                        + "\n" + context.getString(R.string.room_game_role_10_cupid)
                        + "\n" + context.getString(R.string.room_game_mode_kill_cupid),
                GameUtils.getRoomInfo(context, room(802, 10, 12)));
        assertEquals(context.getString(R.string.room_share_area_title) + 803
                        + "\n" + context.getString(R.string.room_game_role_6_double_seer)
                        + "\n" + context.getString(R.string.room_game_mode_kill_all),
                GameUtils.getRoomInfo(context, room(803, 6, 2)));
        // a 10-seat room of another type has no role or mode text (GameInfoView leaves both)
        assertEquals(context.getString(R.string.room_share_area_title) + 804,
                GameUtils.getRoomInfo(context, room(804, 10, 1)));
    }

    @Test
    public void electionCandidatesBySeat() {
        List<SelectionInfo> candidates = Arrays.asList(candidate(11), candidate(12));
        HashMap<Integer, RoomMemberInfo> seats = new HashMap<>();
        RoomMemberInfo seated = new RoomMemberInfo();
        seated.setUserId(11);
        seated.setPosition(5);
        seats.put(11, seated);

        // There is one line per candidate, in list order. User 11 is seated at position 5. User 12
        // has no entry in the seat map, and its line shows position 0.
        assertEquals(context.getString(R.string.room_log_election_player, 5)
                        + "\n" + context.getString(R.string.room_log_election_player, 0),
                GameUtils.getPoliceInfo(context, candidates, seats));
        // True only when the user id is among the candidates. A null list gives false rather than
        // throwing.
        assertTrue(GameUtils.isParticipationSelect(candidates, 12));
        assertFalse(GameUtils.isParticipationSelect(candidates, 13));
        assertFalse(GameUtils.isParticipationSelect(null, 12));
    }

    /**
     * Only the id, seat count and room type are set. The other fields keep their defaults.
     */
    private static GameRoomInfo room(int id, int maxMember, int type) {
        GameRoomInfo info = new GameRoomInfo();
        info.setRoomId(id);
        info.setMaxMember(maxMember);
        info.setRoomType(type);
        return info;
    }

    /**
     * Only the user id is set, which is what candidate matching and seat lookup read.
     */
    private static SelectionInfo candidate(int userId) {
        SelectionInfo info = new SelectionInfo();
        info.setUserId(userId);
        return info;
    }
}
