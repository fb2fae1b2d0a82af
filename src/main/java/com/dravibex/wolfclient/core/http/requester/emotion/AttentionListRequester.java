/*
 * Fetches one page of AttentionUserInfo entries for a user. The three public int fields are copied
 * into the parameter map under snake_case keys, and the request goes to the client API address.
 * The "data" array of the response becomes the returned list.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.AttentionUserInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListRequester extends SimpleHttpRequester<List<AttentionUserInfo>> {

	/**
	 * All three fields are plain ints, so any field left unassigned is sent as 0.
	 */
	public int fromUserId;
	public int limitBegin;
	public int limitNum;

	public AttentionListRequester(@NonNull OnResultListener<List<AttentionUserInfo>> listener) {
		super(listener);
	}

	@Override
	protected String getUrl() {
		return AppConfig.getClientApiUrl();
	}

	/**
	 * Built from the op type alone, so every instance of this class gets the same id; an op type
	 * of 7 would give "7".
	 */
	@Override
	protected String getTaskId() {
		return "" + getOpType();
	}

	@Override
	protected int getOpType() {
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ATTENTION_LIST;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("from_user_id", fromUserId);
		valuesMap.put("limit_begin", limitBegin);
		valuesMap.put("limit_num", limitNum);
	}

	@Override
	protected List<AttentionUserInfo> onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toList(jsonObject.getJSONArray("data"), AttentionUserInfo.class);
	}
}
