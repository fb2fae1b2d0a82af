/*
 * Fetches a page of ExpressionInfo entries. limitBegin and limitNum are its only parameters and
 * are sent to the client API address as "limit_begin" and "limit_num". The "data" array of the
 * response is converted into the list.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionGetRequester extends SimpleHttpRequester<List<ExpressionInfo>> {

	/**
	 * With limitBegin 20 and limitNum 10, the map holds limit_begin 20 and limit_num 10, and both
	 * are 0 if they are left unset.
	 */
	public int limitBegin;
	public int limitNum;

	public ExpressionGetRequester(@NonNull OnResultListener<List<ExpressionInfo>> listener) {
		super(listener);
	}

	@Override
	protected String getUrl() {
		return AppConfig.getClientApiUrl();
	}

	/**
	 * Returns the same string for every instance, because it is derived only from the op type.
	 */
	@Override
	protected String getTaskId() {
		return "" + getOpType();
	}

	@Override
	protected int getOpType() {
		return OpTypeConfig.CLIENT_API_OPTYPE_GET_EXPRESSION;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("limit_begin", limitBegin);
		valuesMap.put("limit_num", limitNum);
	}

	@Override
	protected List<ExpressionInfo> onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toList(jsonObject.getJSONArray("data"), ExpressionInfo.class);
	}
}
