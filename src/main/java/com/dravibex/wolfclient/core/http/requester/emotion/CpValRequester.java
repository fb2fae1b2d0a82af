/*
 * Requests a CpValInfo for one target user. toUserId is sent as "to_user_id" to the client API
 * address, and the "data" object in the response is mapped into a CpValInfo.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.CpValInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CpValRequester extends SimpleHttpRequester<CpValInfo> {

	/**
	 * If it is never assigned, it is sent as to_user_id 0.
	 */
	public int toUserId;

	public CpValRequester(@NonNull OnResultListener<CpValInfo> listener) {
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

	/**
	 * Picks which client API operation this request performs, and getTaskId turns the same
	 * constant into its id string.
	 */
	@Override
	protected int getOpType() {
		return OpTypeConfig.CLIENT_API_OPTYPE_CP_VAL;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("to_user_id", toUserId);
	}

	@Override
	protected CpValInfo onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toObject(jsonObject.getJSONObject("data"), CpValInfo.class);
	}
}
