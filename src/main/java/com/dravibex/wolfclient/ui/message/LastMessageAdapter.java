/*
 * Gives the older message page its conversation list by extending ChatListAdapter with no changes
 * of its own. The nested interface only renames the parent's row listener, so callers can keep
 * using this class's names.
 */
package com.dravibex.wolfclient.ui.message;

import android.content.Context;

import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;

import java.util.List;

/**
 * The conversation list of the older message page: the chat list (friend chats, union chat,
 * requests and invitations with their accept and refuse buttons).
 */
public class LastMessageAdapter extends ChatListAdapter {

    public LastMessageAdapter(Context context, List<LastMessageInfo> data) {
        super(context, data);
    }

    /** The row events of the chat list. */
    public interface OnLastMsgClickListener extends ChatListAdapter.OnLastMsgClickListener {
    }
}
