/*
 * Requests a list of LeaveMessageInfo, parsed from the response's "data" array. Seven caller-set
 * ints become the talk_id, get_type, msg_id, level_id, order_id, limit_begin and limit_num
 * parameters. The class is public and sends the same parameter set as PersonWordListRequester, but
 * under the reply-list op type.
 */
package com.dravibex.wolfclient.core.http.requester.word;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordReplyListRequester extends SimpleHttpRequester<List<LeaveMessageInfo>> {

    public int talkId;
    /**
     * Sent as get_type; none of the constants below cover it.
     */
    public int get_type;

    /**
     * Values 1 to 3; msgId is sent as set, with no check against them.
     */
    public static int MSG_ID_LEAVE_MESSAGE = 1;
    public static int MSG_ID_COMMENT = 2;
    public static int MSG_ID_REPLY = 3;

    /**
     * Sent unchanged; each defaults to 0 if the caller never assigns it.
     */
    public int msgId;
    public int levelId;
    public int orderId;
    public int limitBegin;
    public int limitNum;

    public WordReplyListRequester(@NonNull OnResultListener<List<LeaveMessageInfo>> listener) {
        super(listener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, so every instance shares one id.
        return "" + getOpType();
    }

    @Override
    protected List<LeaveMessageInfo> onDumpData(JSONObject jo) throws JSONException {
        // getJSONArray throws JSONException when "data" is absent or not an array.
        return JsonHelper.toList(jo.getJSONArray("data"), LeaveMessageInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("talk_id", talkId);
        params.put("get_type", get_type);
        params.put("msg_id", msgId);
        params.put("level_id", levelId);
        params.put("order_id", orderId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_WORD_REPLY_LIST;
    }
}
