/*
 * Splits a raw result string on ';' and matches each part by its leading key. For each key it
 * keeps the text between "key={" and that part's last '}'. Missing or malformed parts leave their
 * field null.
 */
package com.dravibex.wolfclient.core.manager.pay.alipay;

import android.text.TextUtils;

/**
 * An Alipay result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 * resultStatus 9000 is paid, 8000 waiting for confirmation, anything else failed.
 */
public class PayResult
{
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult)
	{
		// Null or empty input leaves all three fields null.
		if (TextUtils.isEmpty(rawResult))
		{
			return;
		}
		for (String part : rawResult.split(";"))
		{
			// "resultStatus" also starts with "result", so it must be tested first. Otherwise the
			// status part would fall into the result branch.
			if (part.startsWith("resultStatus"))
			{
				resultStatus = getValue(part, "resultStatus");
			}
			else if (part.startsWith("result"))
			{
				result = getValue(part, "result");
			}
			else if (part.startsWith("memo"))
			{
				memo = getValue(part, "memo");
			}
		}
	}

	private static String getValue(String content, String key)
	{
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		// Using the last '}' keeps inner braces, so "memo={a}b}" gives "a}b".
		int end = content.lastIndexOf("}");
		// This gives null when the prefix is absent or no '}' follows it, while "result={}" gives
		// "".
		if (start < 0 || end < start + prefix.length())
		{
			return null;
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus()
	{
		return resultStatus;
	}

	public String getResult()
	{
		return result;
	}

	public String getMemo()
	{
		return memo;
	}

	@Override
	public String toString()
	{
		// Rebuilds the raw format, and a null field prints as "null".
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
