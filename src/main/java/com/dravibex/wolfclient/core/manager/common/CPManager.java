/*
 * Sends CP notices as type-901 interaction messages over WcpManager and reacts to incoming ones
 * for registered listeners. On send, an InteractInfo is filled from the current user and
 * serialised into the "sc" field of a message-send packet. On receive, only notice type 1 from
 * another user passes; the sender's emotion card is then fetched, and its callback notifies every
 * listener and stores a last-message record. The listener list is created on the first add and is
 * shared with that callback.
 */
package com.dravibex.wolfclient.core.manager.common;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.manager.PackConstant;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.third.WXManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.ChangeEntityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CPManager {

    public static final String TAG = CPManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance.
     */
    private static volatile CPManager instance;

    private CPManager() {
    }

    /**
     * Creates the instance lazily; the lock is taken only while no instance exists yet.
     */
    public static CPManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new CPManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送cp信息
     *
     * @param noticeType 通知类型
     * @param receiveId 接收的Id
     */
    public void sendCpMessage(int noticeType, int receiveId) {
        InteractInfo interactInfo = new InteractInfo();
        interactInfo.setMsgType(901);
        interactInfo.setContent("");
        interactInfo.setSendId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        interactInfo.setReceiveId(receiveId);
        // Send time in whole seconds as a string; for example, 12345678 ms becomes "12345".
        interactInfo.setSendDt(String.valueOf(System.currentTimeMillis() / 1000L));
        interactInfo.setIsRead(1);
        interactInfo.setNoticeType(noticeType);

        //　消息包裹
        try {
            JSONObject parentJson = new JSONObject();
            parentJson.put("id", PackConstant.CLIENT_USER_PACK_MSG_SEND_REQ);

            parentJson.put("uid", interactInfo.getSendId());
            JSONObject d = new JSONObject();
            d.put("rev_uid", interactInfo.getReceiveId());
            // The whole InteractInfo is serialised to a JSON string under "sc", so the receiver
            // gets it as nested text inside "d".
            d.put("sc", JsonHelper.toJSONObject(interactInfo).toString());
            parentJson.put("d", d);

            Logger.log(1, TAG + "->sendInteractMessage(),parentJson = " + parentJson.toString());
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(parentJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface OnReceiveListener {
        void onReceive(int userId, String userName, String avatar);
    }

    /**
     * Null until the first addReceiveListener call; the same listener can be added more than once.
     */
    private List<OnReceiveListener> onReceiveListeners;

    public void addReceiveListener(OnReceiveListener listener) {
        if (onReceiveListeners == null) {
            onReceiveListeners = new ArrayList<>();
        }
        onReceiveListeners.add(listener);
    }

    /**
     * Removing before any add, or a listener that is not present, does nothing.
     */
    public void cancelReceiveListener(OnReceiveListener listener) {
        if (onReceiveListeners != null) {
            onReceiveListeners.remove(listener);
        }
    }

    /**
     * Handles only notice type 1 from another user; a null parse, any other type, or a message the
     * current user sent returns without effect.
     */
    public void onReceiveData(JSONObject sc) {
        final InteractInfo interactInfo = JsonHelper.toObject(sc, InteractInfo.class);
        if (interactInfo == null) {
            return;
        }
        if (interactInfo.getNoticeType() != 1) {
            return;
        }

        if (interactInfo.getSendId() ==
                AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
            return;
        }

        CardManager cardManager = AppApplication.getInstance().getManager(CardManager.class);
        // Listener calls and the database save happen inside the card callback, not directly in
        // this method.
        cardManager.getEmotionCardInfoFromDB(interactInfo.getSendId(), new CardManager.OnGetEmotionCardListener() {
            @Override
            public void onGetEmotionCard(EmotionUserDetailInfo info) {
                if (onReceiveListeners != null) {
                    Iterator<OnReceiveListener> iterator = onReceiveListeners.iterator();
                    while (iterator.hasNext()) {
                        OnReceiveListener onReceiveListener = iterator.next();
                        // Each listener gets the sender's ID with the card's nickname and avatar,
                        // in insertion order.
                        onReceiveListener.onReceive(interactInfo.getSendId(), info.getNickname(), info.getAvatar());
                    }
                }

                Logger.log(3, TAG + "->onReceiveData()");
                // Stores a last-message entry for the sender, built from the card's avatar and
                // nickname.
                LastMessageManager.getInstance().saveMsgToDb(ChangeEntityUtils.cp2LastMessageInfo(interactInfo.getSendId(),
                        info.getAvatar(),info.getNickname()));
            }
        });

    }
}
