/*
 * Fetches a list of sound wall entries from the client API. The caller's settings in the public
 * fields are sent as request parameters, and the response's data array is turned into
 * SoundWallInfo objects.
 */
package com.dravibex.wolfclient.core.http.requester.talk;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonHelper;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.talk.SoundWallInfo;
import com.dravibex.wolfclient.core.http.OpTypeConfig;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.SimpleHttpRequester;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundWallListRequester extends SimpleHttpRequester<List<SoundWallInfo>> {

    /**
     * Some field names differ from the request keys: swallUid goes out as swall_uid and limitBeg
     * as limit_begin, while swalled_ids keeps its own name.
     */
    public int swallUid;
    public String title;
    /**
     * Sent as limit_begin and limit_num; both go out as 0 if they are not set.
     */
    public int limitBeg;
    public int limitNum;
    public int type;
    /**
     * Unset String fields such as title and swalled_ids are put into the parameters as null.
     */
    public String swalled_ids;

    public SoundWallListRequester(@NonNull OnResultListener<List<SoundWallInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<SoundWallInfo> onDumpData(JSONObject segmentJson) throws JSONException {
        // A missing or non-array data field makes getJSONArray throw JSONException rather than
        // yield an empty list.
        return JsonHelper.toList(segmentJson.getJSONArray("data"), SoundWallInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsSegment) {
        paramsSegment.put("swall_uid", swallUid);
        paramsSegment.put("title", title);
        paramsSegment.put("limit_begin", limitBeg);
        paramsSegment.put("limit_num", limitNum);
        paramsSegment.put("type", type);
        paramsSegment.put("swalled_ids", swalled_ids);
    }

    @Override
    protected int getOpType() {
        return OpTypeConfig.CLIENT_API_OPTYPE_SOUND_WALL;
    }
}
