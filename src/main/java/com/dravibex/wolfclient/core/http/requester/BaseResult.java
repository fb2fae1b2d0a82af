/*
 * Collects the fields every answer shares, either filled by JsonHelper from the answer object or
 * built empty by SimpleHttpRequester and given a code. setResult and setMsg are package-private,
 * so only this package can change them; a fresh instance reads result 0, which SimpleHttpRequester
 * delivers as success for outside answers.
 */
package com.dravibex.wolfclient.core.http.requester;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * The common part of every HTTP answer. result is 0 when the data was parsed, -1 when the
 * request or the parsing failed, -2 when the server answered with an HTTP error status, and
 * otherwise the server's own error code from the answer's "result" field (for example -102, no
 * data).
 */
public class BaseResult implements Serializable
{
	@JsonField("result")
	private int result;
	/**
	 * The server's message, when the answer carries one.
	 */
	@JsonField("msg")
	private String msg;
	/**
	 * Paging cursor of the sound wall lists: the ids the server has returned so far.
	 */
	@JsonField("swall_ids")
	private String swall_ids;
	/**
	 * 0 not done yet, 1 already done (VIP gift and similar tasks).
	 */
	@JsonField("is_finish")
	private int isFinish;
	/**
	 * Largest number of room admins.
	 */
	@JsonField("manager_max")
	private int manager_max;
	/**
	 * Token the client sends back with its next request of the same kind.
	 */
	@JsonField("token")
	private String token;

	public int getResult()
	{
		return result;
	}

	/**
	 * Package-private: SimpleHttpRequester sets its failure codes, -1 and -2, on a fresh instance.
	 */
	void setResult(int result)
	{
		this.result = result;
	}

	public String getMsg()
	{
		return msg;
	}

	void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getSwall_ids()
	{
		return swall_ids;
	}

	public int getIsFinish()
	{
		return isFinish;
	}

	public int getManager_max()
	{
		return manager_max;
	}

	public String getToken()
	{
		return token;
	}

	/**
	 * Lists every field, with null printed as null, for the log line written each time a result is
	 * delivered.
	 */
	@Override
	public String toString()
	{
		return "BaseResult{" +
				"result=" + result +
				", msg='" + msg + '\'' +
				", swall_ids='" + swall_ids + '\'' +
				", isFinish=" + isFinish +
				", manager_max=" + manager_max +
				", token='" + token + '\'' +
				'}';
	}
}
