/*
 * Reuses OnlineAdapter's rows and binding unchanged and adds only a setter named for the admin
 * screen's tap callback.
 */
package com.dravibex.wolfclient.ui.emotion;

import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

/**
 * The room's online members on the admin setting screen: the online list rows (owner and manager
 * badges), where tapping a member sets or cancels them as a manager (notifyItem flips the badge).
 */
public class OnlineMemberAdapter extends OnlineAdapter {

    public OnlineMemberAdapter(List<RoomOnlineMember> memberList) {
        super(memberList);
    }

    /**
     * Only forwards to the inherited item-click setter, so it and setOnItemClickListener replace
     * each other and the last call wins.
     */
    public void setOnSetAdminListener(OnItemClickListener<RoomOnlineMember> onSetAdminListener) {
        setOnItemClickListener(onSetAdminListener);
    }
}
