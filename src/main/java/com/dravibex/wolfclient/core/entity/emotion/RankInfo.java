/*
 * Ranking category read from JSON as an int type and a description string. It is a different class
 * from the nested ContributeRankInfo.RankInfo.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RankInfo implements Serializable {

    @JsonField("rank_type")
    private int rankType;
    @JsonField("rank_desc")
    private String rankDesc;

    public int getRankType() {
        return rankType;
    }

    public String getRankDesc() {
        return rankDesc;
    }
}
