/*
 * Base class for GET requests whose text response is parsed as a JSON object and turned into a
 * typed result by the subclass. doGet asks the subclass for the URL, lets it fill a fresh
 * RequestParams through putParams, and sends the request on the shared client. The response
 * handler then parses the body and calls onDumpData. It passes either the result or a failure code
 * to the listener.
 */
package com.dravibex.wolfclient.core.http.requester;

import android.support.annotation.NonNull;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NormalRequester<Data> {
    private OnNormalResultListener<Data> onListener;

    /**
     * A transport failure, malformed JSON or a JSONException thrown from onDumpData all end in
     * RESULT_FAILED with null data.
     */
    protected AsyncHttpResponseHandler asyncHttpResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onListener.onResult(OnNormalResultListener.RESULT_FAILED, null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String data) {
            try {
                JSONObject object = new JSONObject(data);
                Data bean = onDumpData(object);
                onListener.onResult(OnNormalResultListener.RESULT_SUCCESS, bean);
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.onResult(OnNormalResultListener.RESULT_FAILED, null);
            }
        }
    };

    public NormalRequester(@NonNull OnNormalResultListener<Data> listener) {
        this.onListener = listener;
    }

    protected abstract String getUrl();

    protected abstract void onPutParams(RequestParams params);

    protected abstract Data onDumpData(JSONObject object) throws JSONException;

    /**
     * Overridable step between doGet and onPutParams; by default it forwards the same params
     * object unchanged.
     */
    protected void putParams(RequestParams params) {
        onPutParams(params);
    }

    public void doGet() {
        String url = getUrl();
        RequestParams params = new RequestParams();
        putParams(params);
        HttpRequester.asyncHttpClient.get(url, params, asyncHttpResponseHandler);
    }
}
