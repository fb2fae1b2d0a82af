/*
 * Takes pushed server packets as JSON, keeps only system-message packets of types 2, 15 and 104,
 * stores them and tells the registered listeners. Type 15 is turned into a chat message from fixed
 * sender id 1001 and saved through FriendManager. Types 2 and 104 are converted into a
 * last-message record saved by LastMessageManager. Listeners are called only after the message is
 * stored, for all three types.
 */
package com.dravibex.wolfclient.core.manager.common;

import android.util.Log;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.ChangeEntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息(LastMessage)
 */

public class SystemMessageManager {
    public final static String TAG = SystemMessageManager.class.getSimpleName();
    private static volatile SystemMessageManager instance;
    /**
     * Created on first add, so it stays null until a listener is registered.
     */
    private List<OnSystemReceiveListener> onSystemReceiveListeners;

    public static SystemMessageManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new SystemMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice for every message.
     */
    public void addReceiveListener(OnSystemReceiveListener onSystemReceiveListener) {
        if (onSystemReceiveListeners == null) {
            onSystemReceiveListeners = new ArrayList<>();
        }
        onSystemReceiveListeners.add(onSystemReceiveListener);
    }

    /**
     * Removes one occurrence of the listener, and does nothing when no listener was ever added.
     */
    public void cancelReceiveListener(OnSystemReceiveListener onSystemReceiveListener) {
        if (onSystemReceiveListeners != null) {
            onSystemReceiveListeners.remove(onSystemReceiveListener);
        }
    }

    /**
     * Null content returns before anything is stored or any listener is called.
     */
    private void dealReceiveMessage(int msgType, String content) {
        if (content == null)
            return;
        Logger.log(Log.DEBUG, TAG + "->dealReceiveMessage()->msgType:" + msgType + ",content:" + content);
        if (msgType == 15) {
            FriendMsgInfo msgInfo = new FriendMsgInfo();
            msgInfo.setContent(content);
            msgInfo.setMsgType(7010);
            msgInfo.setSendDt("" + System.currentTimeMillis());
            msgInfo.setSendId(1001);
            // Seq and message ids join the millisecond timestamp string with the sender id, for
            // example "12345" and 1001 give "123451001".
            msgInfo.setSeqId(msgInfo.getSendDt() + msgInfo.getSendId());
            msgInfo.setMsgId(msgInfo.getSendDt() + msgInfo.getSendId());
            msgInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
            msgInfo.setFriendNickname("官方小秘书");
            msgInfo.setReceiveId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
            msgInfo.setIsRead(1);
            msgInfo.setMsgState(2);
            msgInfo.setContentType(1);
            // The message is saved to the database first, then passed on to getMsgListInfo.
            AppApplication.getInstance().getManager(FriendManager.class).saveMsgToDb(msgInfo);
            AppApplication.getInstance().getManager(FriendManager.class).getMsgListInfo(msgInfo);
        } else {
            LastMessageManager.getInstance().saveMsgToDb(ChangeEntityUtils.SystemMsg2LastMessageInfo(msgType, content));
        }
        if (onSystemReceiveListeners != null) {
            // Listeners are called in the order they were added, with the raw type and content.
            for (OnSystemReceiveListener systemReceiveListener : onSystemReceiveListeners) {
                systemReceiveListener.onReceive(msgType, content);
            }
        }
    }

    public interface OnSystemReceiveListener {
        void onReceive(int type, String content);
    }

    /**
     * Malformed JSON throws to the caller. optInt gives 0 for a missing id or msg_type, so such a
     * packet is ignored unless 0 happens to match. Any other message type is dropped without
     * storing or notifying.
     */
    public void onReceiveData(String aes_jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(aes_jsonString);
        if (jsonObject.optInt("id") == PackConstant.CLIENT_USER_PACK_SERVE_MSG_RES) {
            int msgType = jsonObject.optInt("msg_type");
            if (msgType == 104 || msgType == 2 || msgType == 15) {
                dealReceiveMessage(msgType, jsonObject.optString("content"));
            }
        }
    }

    public interface OnSystemCheckListener {
        void isBindPhone(boolean b);
    }
}
