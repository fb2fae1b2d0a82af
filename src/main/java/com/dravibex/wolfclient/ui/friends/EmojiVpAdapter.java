/*
 * Keeps the older friends screens on the chat emoji keyboard, with its pages, delete key and click
 * listener left unchanged.
 */
package com.dravibex.wolfclient.ui.friends;

import com.dravibex.wolfclient.ui.BaseActivity;

/**
 * The emoji keyboard of the older chat screens: the chat emoji pages, with the same listener.
 */
public class EmojiVpAdapter extends com.dravibex.wolfclient.ui.friends.chat.EmojiVpAdapter {

    public EmojiVpAdapter(BaseActivity activity) {
        super(activity);
    }
}
