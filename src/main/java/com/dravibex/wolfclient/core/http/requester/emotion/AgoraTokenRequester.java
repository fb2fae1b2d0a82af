/*
 * Requests a token for one room: the caller sets roomId, onPutParams sends it as "room_id" to the
 * client API address, and onDumpData turns the "data" object of the response into an
 * AgoraTokenInfo.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.AgoraTokenInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgoraTokenRequester extends SimpleHttpRequester<AgoraTokenInfo> {

	/**
	 * Stays null unless it is assigned before the request parameters are built.
	 */
	public String roomId;

	public AgoraTokenRequester(@NonNull OnResultListener<AgoraTokenInfo> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_AGORA_TOKEN;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("room_id", roomId);
	}

	/**
	 * Throws JSONException when the response has no "data" object, so no AgoraTokenInfo is built.
	 */
	@Override
	protected AgoraTokenInfo onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toObject(jsonObject.getJSONObject("data"), AgoraTokenInfo.class);
	}
}
