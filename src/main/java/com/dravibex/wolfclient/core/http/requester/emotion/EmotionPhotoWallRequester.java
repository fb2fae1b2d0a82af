/*
 * Fetches a page of photo wall entries for one user. fromUserId, limit_begin and limit_num are
 * copied into the map under "from_user_id", "limit_begin" and "limit_num", and the request goes to
 * the client API address. The "data" array of the response becomes a list of UserPhotoWallInfo.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.UserPhotoWallInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionPhotoWallRequester extends SimpleHttpRequester<List<UserPhotoWallInfo>> {

	/**
	 * Unlike the other paging requesters, these two fields use snake_case names, so callers assign
	 * limit_begin and limit_num, not limitBegin.
	 */
	public int limit_begin;
	public int limit_num;
	public int fromUserId;

	public EmotionPhotoWallRequester(@NonNull OnResultListener<List<UserPhotoWallInfo>> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_PHOTO_WALL;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("from_user_id", fromUserId);
		valuesMap.put("limit_begin", limit_begin);
		valuesMap.put("limit_num", limit_num);
	}

	@Override
	protected List<UserPhotoWallInfo> onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toList(jsonObject.getJSONArray("data"), UserPhotoWallInfo.class);
	}
}
