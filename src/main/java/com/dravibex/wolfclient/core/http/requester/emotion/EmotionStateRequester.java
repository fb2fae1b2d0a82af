/*
 * Requests an EmotionStateInfo for a target user in a room. toUserId and roomId are sent as
 * "to_user_id" and "room_id" to the client API address, and the "data" object of the response is
 * mapped into the result.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionStateInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionStateRequester extends SimpleHttpRequester<EmotionStateInfo> {

	/**
	 * Both ids default to 0 when they are not assigned and are sent either way, because nothing
	 * here checks that they were set.
	 */
	public int toUserId;
	public int roomId;

	public EmotionStateRequester(@NonNull OnResultListener<EmotionStateInfo> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_GET_STATE;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("to_user_id", toUserId);
		valuesMap.put("room_id", roomId);
	}

	/**
	 * Throws JSONException, rather than returning null, when "data" is missing.
	 */
	@Override
	protected EmotionStateInfo onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toObject(jsonObject.getJSONObject("data"), EmotionStateInfo.class);
	}
}
