/*
 * Has the signed-in user create a voice room, join it and give gifts to two other users, then
 * opens the charm ranking and reads its texts. The user who got more charm must come first, and
 * each user's charm must be the text right after the name.
 */
package com.dravibex.wolfclient.ui.emotion;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.TestUsers;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.RoomCreateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomCreateRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StandInServers;

import static org.junit.Assert.assertTrue;

/** J15: the charm ranking lists the users who received gifts, most charm first. */
@RunWith(RobolectricTestRunner.class)
public class CharmRankTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Before
    public void signedOut() {
        TestUsers.signOut();
    }

    @Test
    public void usersAreRankedByCharmReceived() throws Exception {
        JSONObject less = TestUsers.other("13800000144");
        JSONObject more = TestUsers.other("13800000145");
        AppHost host = new AppHost();
        host.settle(1000); // the start loads the stored user first
        TestUsers.signIn(host, "13800000143");

        // The signed-in user gives gifts in its voice room: 5 roses (1 charm each), 3 cakes (10 each).
        final int[] room = {0};
        RoomCreateRequester create = new RoomCreateRequester(new OnResultListener<RoomCreateInfo>() {
            @Override
            public void onResult(BaseResult result, RoomCreateInfo info) {
                room[0] = info.getRoomId();
            }
        });
        create.roomName = "Gift room";
        create.room_type = 2;
        create.room_pwd = "";
        create.doPost();
        // Gives the room request time to answer before room[0] is read; with no answer it stays 0.
        host.settle(800);
        EmotionManager emotion = AppApplication.getInstance().getManager(EmotionManager.class);
        emotion.joinEmotionRoom(room[0], "Gift room", "", 2);
        host.settle(800);
        emotion.sendGiftReq(room[0], less.getInt("user_id"), 1, 5, 3);
        // Gift 1 five times to less gives 5 charm, gift 2 three times to more gives 3 x 10 = 30,
        // so more must rank first.
        emotion.sendGiftReq(room[0], more.getInt("user_id"), 2, 3, 1);
        host.settle(800);

        host.launch(CharmRankActivity.class); // as the search page's rank row opens it
        host.settle(1500);
        List<String> texts = host.texts();
        int first = texts.indexOf(more.getString("nick_name"));
        int second = texts.indexOf(less.getString("nick_name"));
        // Checks order and values together: the text after each nickname is that user's charm, 30
        // for the first and 5 for the second.
        assertTrue(texts.toString(), first >= 0 && second > first && "30".equals(texts.get(first + 1))
                && "5".equals(texts.get(second + 1)));
    }
}
