/*
 * Sends a withdraw application with a room id, an int type and a charm value under the operation
 * code from OpTypeConfig, and hands no data back to the listener.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WithdrawApplyRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.emotion
 */
public class WithdrawApplyRequester extends SimpleHttpRequester<Void>{

    /**
     * Plain public ints 1, 2 and 3 that nothing in this class reads; onPutParams sends whatever
     * int is in type, including one outside this set.
     */
    public static final int REQUESTER_TYPE_MONEY = 1;//提取余额
    public static final int REQUESTER_TYPE_DIAMOND = 2;//提取钻石
    public static final int REQUESTER_TYPE_VIP_DIAMOND = 3;//提取vip钻石

    public int roomId;
    public int type;
    public int charmValue;

    public WithdrawApplyRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is just the operation code as text, so every instance of this class has the
        // same task id.
        return getOpType()+"";
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("room_id",roomId);
        params.put("type",type);
        // Each int is boxed into the map as an Integer, and any field left unassigned goes out as
        // 0.
        params.put("charm_value",charmValue);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_WITHDRAW_APPLY;
    }
}
