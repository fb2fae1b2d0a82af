/*
 * Holds PK state decoded from JSON: a model int, a time and a past time, and a list of per-user
 * entries. The user list is the only part with a setter, so it can be replaced after decoding
 * while the rest stays as decoded.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class PKInfo implements Serializable {

    @JsonField("model")
    private int model;
    /**
     * time and pastTime are separate ints; nothing here derives one from the other or keeps
     * pastTime within time.
     */
    @JsonField("time")
    private int time;
    @JsonField("past_time")
    private int pastTime;
    @JsonField("pk_user_infos")
    private List<PKUserInfo> pkUserInfos;

    public int getModel() {
        return model;
    }

    public int getTime() {
        return time;
    }

    public int getPastTime() {
        return pastTime;
    }

    public List<PKUserInfo> getPkUserInfos() {
        return pkUserInfos;
    }

    public void setPkUserInfos(List<PKUserInfo> pkUserInfos) {
        this.pkUserInfos = pkUserInfos;
    }

    public static class PKUserInfo implements Serializable {

        @JsonField("user_id")
        private int userId;
        @JsonField("position")
        private int position;
        /**
         * isMic and isMusic are int flags as sent, not booleans, so callers compare them
         * numerically.
         */
        @JsonField("is_mic")
        private int isMic;
        @JsonField("is_music")
        private int isMusic;
        @JsonField("vote_count")
        private int voteCount;

        public int getUserId() {
            return userId;
        }

        public int getPosition() {
            return position;
        }

        public int getIsMic() {
            return isMic;
        }

        public int getIsMusic() {
            return isMusic;
        }

        public int getVoteCount() {
            return voteCount;
        }
    }
}
