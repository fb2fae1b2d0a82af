/*
 * Builds JSON requests for using props and for buying or pairing dress items, submits them through
 * WcpManager, and hands server replies to a single registered listener of each kind. Every request
 * uses the envelope {"id", "uid", "d"}, with uid taken from setUserId or else filled lazily from
 * the current user. onManagerCreate must run before any request, because mWcpManager is null until
 * then. onRecvData parses a reply and passes its "result" status to the use-state listener for id
 * 1014 or to the dress listener for id 1020.
 */
package com.dravibex.wolfclient.core.manager.backpack;

import android.util.Log;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.BaseManager;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PropManager extends BaseManager {
    private final static String TAG = PropManager.class.getSimpleName();
    /**
     * Null until onManagerCreate fetches it from the application.
     */
    private WcpManager mWcpManager = null;
    private int mUserId;
    private PropUseStateListener mUseStateListener;
    private OnDressOpListener mOnDressOpListener;

    @Override
    public void onManagerCreate(AppApplication application) {
        mWcpManager = application.getManager(WcpManager.class);
    }

    public void setUserId(int uid) {
        mUserId = uid;
    }

    /**
     * Zero means unset; the first call caches the current user's ID, so a later change of user is
     * picked up only through setUserId.
     */
    private int getUserId() {
        if (mUserId == 0) {
            mUserId = getApplication().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    public void setUseStateListener(PropUseStateListener useStateListener) {
        mUseStateListener = useStateListener;
    }

    public void cancelUseStateListener() {
        mUseStateListener = null;
    }

    public void setOnBuyDressListener(OnDressOpListener onBuyDressListener) {
        mOnDressOpListener = onBuyDressListener;
    }

    public void cancelOnBuyDressListener() {
        mOnDressOpListener = null;
    }

    /**
     * For example, useToolReq(5, 2) submits
     * {"id":1013,"uid":<uid>,"d":{"prop_id":5,"prop_count":2,"bg_dt":0,"ed_dt":0}}.
     */
    public void useToolReq(int propId, int propNum) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 1013);
            jsonObject.put("uid", getUserId());

            JSONObject data = new JSONObject();
            data.put("prop_id", propId);
            data.put("prop_count", propNum);
            data.put("bg_dt", 0);
            data.put("ed_dt", 0);

            jsonObject.put("d", data);
            Logger.log(0, TAG + "->useToolReq():" + jsonObject.toString());
            mWcpManager.submitRequest(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Sends id 1019 with item_num always 1; opType, dressId and dressType are passed through
     * unchanged.
     */
    public void buyDressReq(int opType, int dressId, int dressType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 1019);
            jsonObject.put("uid", getUserId());

            JSONObject data = new JSONObject();
            data.put("op_type", opType);
            data.put("item_id", dressId);
            data.put("item_type", dressType);
            data.put("item_num", 1);
            jsonObject.put("d", data);
            Logger.log(0, TAG + "->useToolReq():" + jsonObject.toString());
            mWcpManager.submitRequest(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same id 1019 envelope as buyDressReq, adding the constellation, gender and target
     * user fields.
     */
    public void loversDressReq(int opType, int itemId,
                               int ItemType, int constellation, int gender,
                               int toUserId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", 1019);
            jsonObject.put("uid", getUserId());

            JSONObject data = new JSONObject();
            data.put("op_type", opType);
            data.put("item_id", itemId);
            data.put("item_type", ItemType);
            data.put("constellation", constellation);
            data.put("gender", gender);
            data.put("to_user_id", toUserId);
            data.put("item_num", 1);
            jsonObject.put("d", data);
            Logger.log(0, TAG + "->useToolReq():" + jsonObject.toString());
            mWcpManager.submitRequest(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Throws JSONException if the text is not JSON or lacks an integer "id" or "result"; "d" may
     * be absent or null.
     */
    public void onRecvData(String object) throws JSONException {
        JSONObject jsonObject = new JSONObject(object);
        int id = jsonObject.getInt("id");
        int status = jsonObject.getInt("result");
        JSONObject folderObject = null;
        if (!jsonObject.isNull("d")) {
            folderObject = jsonObject.getJSONObject("d");
        }
        // Replies with any other id are ignored, and with no listener set a reply is dropped.
        switch (id) {
            case 1014:
                if (mUseStateListener != null) {
                    mUseStateListener.onUseResult(status);
                }
                break;
            case 1020:
                Log.i("aaa", "购买的结果为:" + status);
                if (mOnDressOpListener != null) {
                    mOnDressOpListener.onDressOpResult(status);
                }
        }
    }
}
