package com.dravibex.wolfclient.core.http.requester;

import com.loopj.android.http.AsyncHttpClient;

import java.util.Map;

/**
 * Base of the app's HTTP requests. All of them share one loopj client, so that
 * cancelAllRequests reaches every request in flight. The request's own parts that do not depend
 * on its data type are declared here, so that they keep their types in subclasses that extend
 * SimpleHttpRequester without a type argument.
 */
public abstract class HttpRequester
{
	/**
	 * Connect and response timeouts, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	public static final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	static
	{
		asyncHttpClient.setTimeout(TIMEOUT);
		// No automatic retry: a repeated post could buy or send twice.
		asyncHttpClient.setMaxRetriesAndTimeout(0, 0);
	}

	protected abstract String getUrl();

	/**
	 * The server operation; 0 marks a request to an outside service.
	 */
	protected abstract int getOpType();

	protected abstract String getTaskId();

	/**
	 * Puts the request's own parameters.
	 */
	protected abstract void onPutParams(Map<String, Object> params);

	/**
	 * Stops the request, if it is still running, and drops its result.
	 */
	public abstract void cancel();
}
