package com.dravibex.wolfclient.ui.emotion;

import com.dravibex.wolfclient.ui.roommode.RoomBlackListActivity;

/**
 * 黑名单 of the older voice room's settings: the blacklist of the current room, with un-blocking.
 */
public class BlacklistActivity extends RoomBlackListActivity {
}
