/*
 * Fetches a page of withdrawal records. onPutParams sends a type plus a start and a count.
 * onDumpData turns the response's "data" array into a List of WithdrawRecordInfo for the listener.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.WithdrawRecordInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WithdrawRecordRequester
 * @PackageName: com.dravibex.wolfclient.core.http.requester.emotion
 */
public class WithdrawRecordRequester extends SimpleHttpRequester<List<WithdrawRecordInfo>> {

    /**
     * These repeat the values 1 and 2 of WithdrawApplyRequester's first two constants but are
     * declared separately, so editing one class leaves the other unchanged.
     */
    public static final int REQUESTER_TYPE_MONEY = 1;//余额提取
    public static final int REQUESTER_TYPE_DIAMOND = 2;//钻石提取

    public int type;
    /**
     * Sent unchanged as limit_begin and limit_num. For example, limitBegin 20 and limitNum 10 go
     * out as 20 and 10. No range check is made here, so negative values pass through.
     */
    public int limitBegin;
    public int limitNum;

    public WithdrawRecordRequester(@NonNull OnResultListener<List<WithdrawRecordInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType()+"";
    }

    @Override
    protected List<WithdrawRecordInfo> onDumpData(JSONObject body) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array, so a null
        // or object there fails parsing instead of giving an empty list.
        return JsonHelper.toList(body.getJSONArray("data"),WithdrawRecordInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("type",type);
        params.put("limit_begin",limitBegin);
        params.put("limit_num",limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_WITHDRAW_RECORD;
    }
}
