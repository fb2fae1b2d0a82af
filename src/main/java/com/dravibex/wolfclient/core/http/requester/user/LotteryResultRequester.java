/*
 * Requests a LotteryResultInfo from the client API under the lottery-result op type, sending
 * fliterType and drawType as parameters. It uses the same "fliter_type" key as the lottery-data
 * requester, adds "draw_type", and maps the response's "data" object into a single result.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.LotteryResultInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryResultRequester extends SimpleHttpRequester<LotteryResultInfo> {
    public int fliterType;
    /**
     * Both ints go out as 0 if the caller never sets them, because onPutParams reads them as they
     * are.
     */
    public int drawType;
    public LotteryResultRequester(@NonNull OnResultListener<LotteryResultInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as a decimal string, shared by every instance.
        return getOpType() + "";
    }

    @Override
    protected LotteryResultInfo onDumpData(JSONObject rootObj) throws JSONException {
        // Throws JSONException when "data" is absent or is not an object.
        return JsonHelper.toObject(rootObj.getJSONObject("data"), LotteryResultInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("fliter_type", fliterType);
        paramsMap.put("draw_type", drawType);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_LOTTERY_RESULT;
    }
}
