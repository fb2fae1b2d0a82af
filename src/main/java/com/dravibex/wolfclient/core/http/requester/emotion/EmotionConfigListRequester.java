/*
 * Fetches up to limitNum EmotionConfigInfo entries of one item type, always starting at offset 0.
 * The "data" array of the response is converted into the returned list.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionConfigListRequester extends SimpleHttpRequester<List<EmotionConfigInfo>> {

	public int itemType;
	/**
	 * It is set to 0 explicitly, and onPutParams checks for that same value as its sentinel.
	 */
	public int limitNum = 0;

	public EmotionConfigListRequester(@NonNull OnResultListener<List<EmotionConfigInfo>> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_CONFIG_LIST;
	}

	/**
	 * With limitNum 20 the map gets limit_num 20, and with 0 it gets 100. A negative value passes
	 * through unchanged, because only 0 is tested.
	 */
	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("item_type", itemType);
		// The offset is fixed at 0 and there is no field to change it, so this requester only ever
		// reads from the start.
		valuesMap.put("limit_begin", 0);
		// 未设置时默认取 100 条
		valuesMap.put("limit_num", limitNum == 0 ? 100 : limitNum);
	}

	@Override
	protected List<EmotionConfigInfo> onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toList(jsonObject.getJSONArray("data"), EmotionConfigInfo.class);
	}
}
