package com.dravibex.wolfclient.util;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Voice room modes, numbered as CommonRoomActivity.startSwitchRoom lists them: 1 PK, 2 radio,
 * 3 anchor, 4 blind date, 5 heartbeat, 6 werewolf, 7 leisure, 8 listening, 9 video blind date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomUtilsTest {

    @Test
    public void modeTextAndFlag() {
        String[] names = {"", "PK", "电台", "主播", "相亲", "心动", "狼人杀", "怡情", "倾听", "视频相亲", ""};
        for (int type = 0; type < names.length; type++) {
            assertEquals("type " + type, names[type], RoomUtils.setRoomModeText(type));
        }

        ImageView flag = new ImageView(RuntimeEnvironment.getApplication());
        RoomUtils.setRoomModeFlag(flag, 6);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertNotNull(flag.getDrawable());
        RoomUtils.setRoomModeFlag(flag, 0);
        assertEquals(View.GONE, flag.getVisibility());
        assertNull(flag.getDrawable());
    }
}
