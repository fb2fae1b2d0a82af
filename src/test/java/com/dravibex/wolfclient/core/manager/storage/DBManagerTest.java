/*
 * Saves four chat messages through FriendManager, asks for friend 77's messages, then polls until
 * the listener fills the shared fields got and gotOn. The read answers on the main looper, so the
 * test has to idle that looper itself while it waits. The assertions then check three things: the
 * thread, the replacement by message id, and that other friends' messages are left out.
 */
package com.dravibex.wolfclient.core.manager.storage;

import android.os.Looper;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendEventListener;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * DBManager through a real caller: FriendManager writes chat messages on the database thread and
 * reads them back, the result arriving on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /**
     * Written by Listener.getMsgs and read by the test; it stays null until the answer arrives,
     * and that ends the wait loop.
     */
    private List<FriendMsgInfo> got;
    /**
     * The thread the answer came on, compared with the main looper's thread.
     */
    private Thread gotOn;

    @Test
    public void friendMessagesWrittenAreReadBackOnTheMainThread() throws InterruptedException {
        FriendManager friends = AppApplication.getInstance().getManager(FriendManager.class);
        friends.saveMsgToDb(msg("m1", 77, "hello"));
        friends.saveMsgToDb(msg("m2", 77, "second"));
        friends.saveMsgToDb(msg("m1", 77, "hello, edited")); // same id: replaces the stored one
        // Sent by 78, so the read for 77 leaves it out: of the four saves only m1 (edited) and m2
        // remain, hence the expected size of 2.
        friends.saveMsgToDb(msg("m3", 78, "to someone else"));

        friends.getMsgsFromDb(77, 0, 10, new Listener());
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10 s; idling runs what the database thread posted to the main looper,
        // and the sleep gives that thread time to work.
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull("no answer from the database thread", got);
        assertSame(Looper.getMainLooper().getThread(), gotOn);
        assertEquals(2, got.size());
        assertEquals("m1", got.get(0).getMsgId());
        assertEquals("hello, edited", got.get(0).getContent());
        assertEquals("second", got.get(1).getContent());
    }

    /**
     * Builds a message from friendId to user 1; only the id, sender and content vary between
     * calls.
     */
    private static FriendMsgInfo msg(String id, int friendId, String content) {
        FriendMsgInfo info = new FriendMsgInfo();
        info.setMsgId(id);
        info.setMsgType(1010);
        info.setSendId(friendId);
        info.setReceiveId(1);
        info.setContent(content);
        return info;
    }

    private class Listener implements FriendEventListener {
        @Override
        public void getMsgs(List<FriendMsgInfo> pageBeanList) {
            got = pageBeanList;
            gotOn = Thread.currentThread();
        }

        @Override
        public void getFriends(List<FriendInfo> activityList1) {
        }

        @Override
        public void userDataChange(int connectedUserId, String nickname, String avatar) {
        }

        @Override
        public void receiveMsg(FriendMsgInfo fMsgInfo) {
        }

        @Override
        public void getMsgList(List<MessageListInfo> listBeen) {
        }

        @Override
        public void sendMsgResult(boolean isSuccess, String errMsg, FriendMsgInfo fMsgInfo) {
        }

        @Override
        public void getPages(int pages) {
        }

        @Override
        public void locateFriendResult(boolean isOnline, HallRoomInfo roomInfo) {
        }
    }
}
