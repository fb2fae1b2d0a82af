/*
 * Callback receiving an unread count together with its remind type.
 */
package com.dravibex.wolfclient.view.friends;

public interface OnUnreadNumListener {
    void unreadNum(int remindType, int num);
}
