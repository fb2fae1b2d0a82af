/*
 * Requests an EmotionUserDetailInfo. formUserId is sent as "from_user_id" and room_id as "room_id"
 * to the client API address, and the "data" object of the response is mapped into the result.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionUserDetailRequester extends SimpleHttpRequester<EmotionUserDetailInfo> {

	/**
	 * This field is sent under the key "from_user_id", not under a key that matches its own name.
	 */
	public int formUserId;
	/**
	 * This field uses snake_case like its key, unlike formUserId next to it, and both fields
	 * default to 0.
	 */
	public int room_id;

	public EmotionUserDetailRequester(@NonNull OnResultListener<EmotionUserDetailInfo> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_USER_DETAIL;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("from_user_id", formUserId);
		valuesMap.put("room_id", room_id);
	}

	/**
	 * getJSONObject throws JSONException when "data" is absent or is not an object.
	 */
	@Override
	protected EmotionUserDetailInfo onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toObject(jsonObject.getJSONObject("data"), EmotionUserDetailInfo.class);
	}
}
