/*
 * Requests an EmotionLotteryInfo with no parameters set by the caller. onPutParams always sends
 * "fliter_type" as 1, and the "data" object of the response is mapped into the result.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionLotteryInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no public fields, so every instance sends the same request and uses the same task
 * id.
 */
public class EmotionLotteryRequester extends SimpleHttpRequester<EmotionLotteryInfo> {

	public EmotionLotteryRequester(@NonNull OnResultListener<EmotionLotteryInfo> listener) {
		super(listener);
	}

	@Override
	protected String getUrl() {
		return AppConfig.getClientApiUrl();
	}

	@Override
	protected String getTaskId() {
		return "" + getOpType();
	}

	@Override
	protected int getOpType() {
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_LOTTERY;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		// Both the key string and the value 1 are fixed here, so changing either one changes the
		// request for every caller.
		valuesMap.put("fliter_type", 1);
	}

	@Override
	protected EmotionLotteryInfo onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toObject(jsonObject.getJSONObject("data"), EmotionLotteryInfo.class);
	}
}
