/*
 * Fetches a page of FansInfo for one user. fromUserId, limitBegin and limitNum fill the parameter
 * map, and the request targets the client API address. The "data" array of the response becomes
 * the returned list.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.FansInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansListRequester extends SimpleHttpRequester<List<FansInfo>> {

	/**
	 * Uses the same three fields and keys as AttentionListRequester, and only the op type and the
	 * result class differ.
	 */
	public int fromUserId;
	public int limitBegin;
	public int limitNum;

	public FansListRequester(@NonNull OnResultListener<List<FansInfo>> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_FANS_LIST;
	}

	/**
	 * Any field that is left unset is sent as 0.
	 */
	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("from_user_id", fromUserId);
		valuesMap.put("limit_begin", limitBegin);
		valuesMap.put("limit_num", limitNum);
	}

	/**
	 * Throws JSONException when "data" is missing or is not a JSON array.
	 */
	@Override
	protected List<FansInfo> onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toList(jsonObject.getJSONArray("data"), FansInfo.class);
	}
}
