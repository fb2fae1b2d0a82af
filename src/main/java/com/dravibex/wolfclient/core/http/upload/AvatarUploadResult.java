/*
 * Holds the file API's JSON reply to an avatar upload; JsonHelper fills each field from the key
 * named in its JsonField annotation, and the class exposes only getters.
 */
package com.dravibex.wolfclient.core.http.upload;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 功能： 头像上传结果
 *
 */
public class AvatarUploadResult implements Serializable{

	@JsonField("op_type")
	private int opType;
	@JsonField("user_id")
	private int userId;
	@JsonField("task_id")
	private String taskId;
	@JsonField("avatar")
	private String avatar;
	/**
	 * Zero is the value the uploaders treat as success; any other value makes them report failure.
	 */
	@JsonField("result")
	private int result;

	public int getOpType() {
		return opType;
	}

	public int getUserId() {
		return userId;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "AvatarUploadResult{" +
				"opType=" + opType +
				", userId=" + userId +
				", taskId='" + taskId + '\'' +
				", avatar='" + avatar + '\'' +
				", result=" + result +
				'}';
	}
}
