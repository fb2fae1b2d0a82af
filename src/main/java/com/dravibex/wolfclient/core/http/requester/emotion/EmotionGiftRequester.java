/*
 * Fetches a page of gifts filtered by type. The limitBegin, limitNum and type fields go into the
 * parameter map for the client API address. The "data" array of the response becomes a list of
 * EmotionGiftInfo.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionGiftInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionGiftRequester extends SimpleHttpRequester<List<EmotionGiftInfo>> {
	/**
	 * These are the values for the type field. GIFT_TYPE_ALL is 0, the int default, so a requester
	 * whose type is left unset sends the GIFT_TYPE_ALL value.
	 */
	public static final int GIFT_TYPE_ALL = 0;
	public static final int GIFT_TYPE_DIAMOND = 1;
	public static final int GIFT_TYPE_PACK = 2;
	public static final int GIFT_TYPE_COIN = 3;

	public int limitBegin;
	public int limitNum;
	/**
	 * The value is not checked against the constants above, so any int is sent as it is.
	 */
	public int type;

	public EmotionGiftRequester(@NonNull OnResultListener<List<EmotionGiftInfo>> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_ROOM_GIFT;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("limit_begin", limitBegin);
		valuesMap.put("limit_num", limitNum);
		valuesMap.put("type", type);
	}

	@Override
	protected List<EmotionGiftInfo> onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toList(jsonObject.getJSONArray("data"), EmotionGiftInfo.class);
	}
}
