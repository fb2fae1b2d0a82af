/*
 * Turns a subclass's hooks into one loopj call and routes the answer back. A send method gathers
 * parameters through collectParams, sends them and stores the handle; ResultHandler receives the
 * answer on the main looper and passes it to onAnswer, onOutsideAnswer or deliverFailure, which
 * all end in deliver. deliver is the single place that reads mListener and mCanceled, so both
 * cancel methods take effect for any answer not yet delivered. Each instance keeps one handle, so
 * after two sends only the later one can be cancelled.
 */
package com.dravibex.wolfclient.core.http.requester;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's API requests. A request posts its op type, task id and the signed-in user's
 * id and check key together with the parameters of {@link #onPutParams(Map)}, reads the JSON
 * answer and reports it once, on the main thread, to its {@link OnResultListener}:
 * <ul>
 * <li>0: the answer's "result" was 0 and {@link #onDumpData(JSONObject)} parsed the data;</li>
 * <li>-1: no answer (network, timeout), an answer that is not JSON, or data that did not
 * parse;</li>
 * <li>-2: the server answered with an HTTP error status (its message kept in the result);</li>
 * <li>any other value: the error code the server put in "result"; the data is then null.</li>
 * </ul>
 * An op type of 0 marks a request to an outside service: only its own parameters are sent.
 */
public abstract class SimpleHttpRequester<Data> extends HttpRequester
{
	private static final String TAG = "SimpleHttpRequester";
	private static final String CHARSET = "UTF-8";
	private static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

	/**
	 * Cleared by cancel or cancelOnResultListener; deliver copies it to a local before testing, so
	 * a clear in between cannot lead to a call on null.
	 */
	private OnResultListener<Data> mListener;
	private RequestHandle mRequestHandle;
	/**
	 * Volatile because cancel may run on a thread other than the main one, where deliver reads it;
	 * it is only ever set true, so a cancelled instance never reports again.
	 */
	private volatile boolean mCanceled = false;

	public SimpleHttpRequester(@NonNull OnResultListener<Data> listener)
	{
		mListener = listener;
	}

	/**
	 * Gets the whole answer object; a JSONException or RuntimeException thrown here becomes result
	 * -1 for an app answer, but only null data for an outside one.
	 */
	protected abstract Data onDumpData(JSONObject object) throws JSONException;

	/**
	 * Posts all parameters as one JSON object.
	 */
	public void doPost()
	{
		Map<String, Object> params = collectParams(getOpType() != 0);
		JSONObject body = new JSONObject();
		try
		{
			for (Map.Entry<String, Object> entry : params.entrySet())
			{
				// wrap turns null into JSONObject.NULL, so a null parameter is sent as a JSON null
				// here, while toRequestParams drops it.
				body.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
			}
		}
		catch (JSONException e)
		{
			// Only a NaN or infinite number gets here.
			Logger.log(3, TAG + "->doPost()->bad param:" + e.getMessage());
			// Fails before any network call, and deliver then runs on the calling thread, not on
			// the main looper.
			deliverFailure(OnResultListener.RESULT_FAILED, null);
			return;
		}
		Logger.log(2, TAG + "->doPost()->url:" + getUrl() + ",body:" + body);
		StringEntity entity = new StringEntity(body.toString(), Charset.forName(CHARSET));
		// Cancelling by Context cannot reach this request, because no Context is passed; cancel
		// uses the stored handle instead.
		mRequestHandle = asyncHttpClient.post(null, getUrl(), entity, CONTENT_TYPE_JSON, new ResultHandler(false));
	}

	/**
	 * Posts the parameters as an url-encoded form (objects as their JSON text).
	 */
	public void doPostUrlEncode()
	{
		RequestParams params = toRequestParams(collectParams(getOpType() != 0));
		Logger.log(2, TAG + "->doPostUrlEncode()->url:" + getUrl() + ",params:" + params);
		mRequestHandle = asyncHttpClient.post(getUrl(), params, new ResultHandler(false));
	}

	/**
	 * Sends the parameters in the query string of a GET.
	 */
	public void doGet()
	{
		RequestParams params = toRequestParams(collectParams(getOpType() != 0));
		Logger.log(2, TAG + "->doGet()->url:" + getUrl() + ",params:" + params);
		mRequestHandle = asyncHttpClient.get(getUrl(), params, new ResultHandler(false));
	}

	/**
	 * Reports to an outside service: a GET with only this request's own parameters. Its answer is
	 * not the app's JSON, so any successful HTTP answer counts as result 0 with the data parsed
	 * from the body when it is JSON (null otherwise).
	 */
	public void doGetAdUp()
	{
		RequestParams params = toRequestParams(collectParams(false));
		Logger.log(2, TAG + "->doGetAdUp()->url:" + getUrl() + ",params:" + params);
		mRequestHandle = asyncHttpClient.get(getUrl(), params, new ResultHandler(true));
	}

	/**
	 * Stops the request, if it is still running; the listener is not called any more.
	 */
	@Override
	public void cancel()
	{
		// Set first, so an answer already queued on the main looper is dropped in deliver even if
		// the request has finished.
		mCanceled = true;
		mListener = null;
		if (mRequestHandle != null)
		{
			mRequestHandle.cancel(true);
		}
	}

	/**
	 * Lets the request finish but drops its result.
	 */
	public void cancelOnResultListener()
	{
		// mCanceled stays false and the request keeps running; only the report is lost, because
		// deliver finds no listener.
		mListener = null;
	}

	/**
	 * The app's own fields first, then the request's parameters (which may replace them).
	 */
	private Map<String, Object> collectParams(boolean withAppFields)
	{
		// Insertion order is kept, so the app fields come first, and a key that onPutParams puts
		// again keeps its first position with the new value.
		Map<String, Object> params = new LinkedHashMap<>();
		if (withAppFields)
		{
			params.put("op_type", getOpType());
			params.put("task_id", getTaskId());
			UserInfo userInfo = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
			// With no signed-in user the request still goes out, with user_id 0 and an empty
			// check_key.
			params.put("user_id", userInfo == null ? 0 : userInfo.getUserId());
			String checkKey = userInfo == null ? null : userInfo.getCheckKey();
			params.put("check_key", checkKey == null ? "" : checkKey);
		}
		onPutParams(params);
		return params;
	}

	private static RequestParams toRequestParams(Map<String, Object> map)
	{
		RequestParams params = new RequestParams();
		for (Map.Entry<String, Object> entry : map.entrySet())
		{
			if (entry.getValue() != null)
			{
				params.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return params;
	}

	/**
	 * Reads an app answer: the common fields into BaseResult, the data through onDumpData when
	 * the server's result is 0 (an answer without "result" counts as 0).
	 */
	private void onAnswer(String body)
	{
		BaseResult baseResult;
		Data data = null;
		try
		{
			JSONObject object = new JSONObject(body);
			baseResult = JsonHelper.toObject(object, BaseResult.class);
			// A fresh BaseResult reads result 0, so a null from toObject still counts as success
			// and onDumpData runs.
			if (baseResult == null)
			{
				baseResult = new BaseResult();
			}
			// Error codes skip onDumpData, so e.g. result -102 reaches the listener with null
			// data.
			if (baseResult.getResult() == OnResultListener.RESULT_SUCCESS)
			{
				data = onDumpData(object);
			}
		}
		catch (JSONException | RuntimeException e)
		{
			Logger.log(3, TAG + "->onAnswer()->" + getClass().getSimpleName() + " parse failed:" + e);
			deliverFailure(OnResultListener.RESULT_FAILED, null);
			return;
		}
		// This call is outside the try, so an exception thrown by the listener is not turned into
		// a second, failed report.
		deliver(baseResult, data);
	}

	/**
	 * Reports a failure; the server's message, when the body carries one, is kept.
	 */
	private void deliverFailure(int code, String body)
	{
		BaseResult baseResult = new BaseResult();
		baseResult.setResult(code);
		if (body != null && body.length() > 0)
		{
			String msg = body;
			try
			{
				JSONObject object = new JSONObject(body);
				// A JSON body without msg, or a body that is not JSON, keeps the whole text as the
				// message; e.g. {"msg":"busy"} gives busy.
				msg = object.optString("msg", body);
			}
			catch (JSONException e)
			{
				// Not JSON: the text itself is the message.
			}
			baseResult.setMsg(msg);
		}
		deliver(baseResult, null);
	}

	private void deliver(BaseResult baseResult, Data data)
	{
		OnResultListener<Data> listener = mListener;
		if (mCanceled || listener == null)
		{
			return;
		}
		Logger.log(2, TAG + "->" + getClass().getSimpleName() + "->result:" + baseResult);
		listener.onResult(baseResult, data);
	}

	/**
	 * Reads an outside service's answer: any successful HTTP answer is result 0, with the data
	 * parsed from the body when it is JSON.
	 */
	private void onOutsideAnswer(String body)
	{
		Data data = null;
		try
		{
			// An empty body throws JSONException here, which leaves the data null while the result
			// is still 0.
			data = onDumpData(new JSONObject(body));
		}
		catch (JSONException | RuntimeException e)
		{
			Logger.log(2, TAG + "->onOutsideAnswer()->answer is not JSON");
		}
		deliver(new BaseResult(), data);
	}

	/**
	 * Receives the answer on the main thread, whichever thread sent the request.
	 */
	private class ResultHandler extends AsyncHttpResponseHandler
	{
		private final boolean mOutside;

		ResultHandler(boolean outside)
		{
			// Passing the main looper makes loopj post every callback there, so onResult runs on
			// the UI thread.
			super(Looper.getMainLooper());
			mOutside = outside;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			String body = TextHttpResponseHandler.getResponseString(responseBody, CHARSET);
			Logger.log(2, TAG + "->" + SimpleHttpRequester.this.getClass().getSimpleName() + "->answer:" + body);
			if (body == null)
			{
				body = "";
			}
			if (mOutside)
			{
				onOutsideAnswer(body);
			}
			else
			{
				onAnswer(body);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			String body = TextHttpResponseHandler.getResponseString(responseBody, CHARSET);
			Logger.log(3, TAG + "->" + SimpleHttpRequester.this.getClass().getSimpleName() + "->failed, status:"
					+ statusCode + ", error:" + error);
			// A status of 400 or more gives -2, and anything lower, including 0 when no answer
			// came, gives -1; e.g. 503 reports -2 and a timeout -1.
			deliverFailure(statusCode >= 400 ? OnResultListener.RESULT_SERVER_CODE_ERROR
					: OnResultListener.RESULT_FAILED, body);
		}
	}
}
