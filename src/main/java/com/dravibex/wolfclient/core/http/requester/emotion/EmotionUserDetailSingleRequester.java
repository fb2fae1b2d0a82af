/*
 * Sends one change to a user detail, with updateType as "upd_type" and updateText as "upd_text",
 * to the client API address. It extends the raw SimpleHttpRequester and parses nothing from the
 * response.
 */
package com.dravibex.wolfclient.core.http.requester.emotion;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionUserDetailSingleRequester extends SimpleHttpRequester {

	public int updateType;
	/**
	 * This is a null reference if it is never assigned, and it is put into the map as it is.
	 */
	public String updateText;

	public EmotionUserDetailSingleRequester(@NonNull OnResultListener listener) {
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
		return OpTypeConfig.CLIENT_API_OPTYPE_EMOTION_CHANGE_USER_INFO_SINGLE;
	}

	@Override
	protected void onPutParams(Map<String, Object> valuesMap) {
		valuesMap.put("upd_type", updateType);
		valuesMap.put("upd_text", updateText);
	}

	/**
	 * Ignores the response and always returns null, so no result object is built from the response
	 * body.
	 */
	@Override
	protected Object onDumpData(JSONObject jsonObject) throws JSONException {
		return null;
	}
}
