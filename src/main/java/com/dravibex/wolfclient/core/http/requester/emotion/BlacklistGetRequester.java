/*
 * Fetches a page of blacklist members for a room. The roomId, type, limitBegin and limitNum fields
 * go into the parameter map, and the request targets the client API address. The "data" array of
 * the response is converted into BlacklistMemberInfo objects.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.BlacklistMemberInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistGetRequester extends SimpleHttpRequester<List<BlacklistMemberInfo>> {

	/**
	 * TYPE_ROOM equals the int default 0, so a requester whose type is never assigned sends the
	 * TYPE_ROOM value.
	 */
	public static final int TYPE_ROOM = 0;
	public static final int TYPE_USER = 1;

	public int roomId;
	public int type;
	public int limitBegin;
	public int limitNum;

	public BlacklistGetRequester(@NonNull OnResultListener<List<BlacklistMemberInfo>> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_BLACKLIST_GET;
	}

	/**
	 * getJSONArray throws JSONException if "data" is missing or is not an array, so an absent list
	 * does not become an empty one.
	 */
	@Override
	protected List<BlacklistMemberInfo> onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toList(jsonObject.getJSONArray("data"), BlacklistMemberInfo.class);
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("type", type);
		valuesMap.put("room_id", roomId);
		valuesMap.put("limit_begin", limitBegin);
		valuesMap.put("limit_num", limitNum);
	}
}
