/*
 * Holds a contribution ranking decoded from JSON: three top-level numbers plus a list of
 * per-member entries of the nested RankInfo type. The nested class shares its simple name with the
 * separate top-level RankInfo in this package, so code that uses both must qualify one of them.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.wolfclient.core.entity.DecorateInfo;

import java.io.Serializable;
import java.util.List;

public class ContributeRankInfo implements Serializable {

    @JsonField("rank_value")
    private int rankValue;
    @JsonField("contribute_value")
    private int contributeValue;
    @JsonField("owner_rank_value")
    private int ownerRankValue;
    /**
     * The element type is the nested ContributeRankInfo.RankInfo, not the top-level RankInfo, and
     * the list stays null until the decoder sets it.
     */
    @JsonField("member_info_list")
    private List<RankInfo> memberInfoList;

    public int getRankValue() {
        return rankValue;
    }

    public int getContributeValue() {
        return contributeValue;
    }

    public int getOwnerRankValue() {
        return ownerRankValue;
    }

    public List<RankInfo> getMemberInfoList() {
        return memberInfoList;
    }

    /**
     * One member's entry; its rank_value and contribute_value keys repeat the outer names but hold
     * that member's own numbers.
     */
    public static class RankInfo implements Serializable {

        @JsonField("user_id")
        private int userId;
        @JsonField("nickname")
        private String nickname;
        @JsonField("rank_value")
        private int rankValue;
        @JsonField("contribute_value")
        private int contributeValue;
        @JsonField("decorate_info")
        private DecorateInfo decorateInfo;

        public int getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRankValue() {
            return rankValue;
        }

        public int getContributeValue() {
            return contributeValue;
        }

        public DecorateInfo getDecorateInfo() {
            return decorateInfo;
        }
    }
}
