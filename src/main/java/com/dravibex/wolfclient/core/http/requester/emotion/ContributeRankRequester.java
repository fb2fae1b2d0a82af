/*
 * Sends roomId, getType, limitBegin and limitNum to the client API address under snake_case keys
 * and maps the "data" object of the response to one ContributeRankInfo. It differs from
 * CharmRankRequester only in its op type, its result type and the added "room_id".
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.emotion.ContributeRankInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贡献榜请求
 */
public class ContributeRankRequester extends SimpleHttpRequester<ContributeRankInfo> {

	public int getType;
	public int limitBegin;
	public int limitNum;
	/**
	 * If it is never assigned, it is sent as room_id 0.
	 */
	public int roomId;

	public ContributeRankRequester(@NonNull OnResultListener<ContributeRankInfo> listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_CONTRIBUTE_RANK;
	}

	/**
	 * Map.put replaces any earlier value under the same key, so running this twice on one map
	 * overwrites the first set of values instead of adding to them.
	 */
	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("room_id", roomId);
		valuesMap.put("get_type", getType);
		valuesMap.put("limit_begin", limitBegin);
		valuesMap.put("limit_num", limitNum);
	}

	@Override
	protected ContributeRankInfo onDumpData(JSONObject jsonObject) throws JSONException {
		return JsonHelper.toObject(jsonObject.getJSONObject("data"), ContributeRankInfo.class);
	}
}
