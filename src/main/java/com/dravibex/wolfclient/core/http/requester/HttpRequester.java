/*
 * Configures the shared loopj client once and declares the hooks each request supplies: URL, op
 * type, task id, parameters and cancel. Because every request goes through asyncHttpClient, the
 * timeout and retry settings set here apply to all of them.
 */
package com.dravibex.wolfclient.core.http.requester;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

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

	/**
	 * loopj hands its one HttpContext to every request, and httpclient keeps a request's connection
	 * in it: a request could read another one's connection, already released, and fail with
	 * "Connection has been shut down". Each request gets its own context over the shared one (which
	 * keeps the cookies).
	 */
	public static final AsyncHttpClient asyncHttpClient = new AsyncHttpClient()
	{
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context)
		{
			// Lookups in the new BasicHttpContext fall back to the shared one, so cookies stored
			// there are still read, while attributes a request sets, its connection included, stay
			// in its own context.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	/**
	 * Runs once when the class loads, before any request can use the client.
	 */
	static
	{
		asyncHttpClient.setTimeout(TIMEOUT);
		// No automatic retry: a repeated post could buy or send twice.
		asyncHttpClient.setMaxRetriesAndTimeout(0, 0);
	}

	/**
	 * Read on every send, both for the request itself and for its log line.
	 */
	protected abstract String getUrl();

	/**
	 * The server operation; 0 marks a request to an outside service.
	 */
	protected abstract int getOpType();

	/**
	 * Sent as task_id only when getOpType is not 0.
	 */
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
