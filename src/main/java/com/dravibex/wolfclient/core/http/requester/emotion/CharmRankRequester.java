/*
 * Requests a charm ranking. The getType, limitBegin and limitNum fields are sent to the client API
 * address as "get_type", "limit_begin" and "limit_num". The "data" object of the response is
 * mapped to a single CharmRankInfo rather than to a list.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.CharmRankInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CharmRankRequester extends SimpleHttpRequester<CharmRankInfo> {

	/**
	 * This is a public int field, not a method, and it is sent as "get_type".
	 */
	public int getType;
	public int limitBegin;
	public int limitNum;

	public CharmRankRequester(@NonNull OnResultListener<CharmRankInfo> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_CHARM_RANK;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("get_type", getType);
		valuesMap.put("limit_begin", limitBegin);
		valuesMap.put("limit_num", limitNum);
	}

	/**
	 * Fails with JSONException if "data" is absent or is an array instead of an object.
	 */
	@Override
	protected CharmRankInfo onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toObject(jsonObject.getJSONObject("data"), CharmRankInfo.class);
	}
}
