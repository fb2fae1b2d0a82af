/*
 * Condenses a ranking list into a rank type id and up to three avatar strings. Each buildFor
 * method takes one kind of ranked list, sets rankId to the matching constant, and copies avatars
 * from the front of the list into the three slots.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import java.io.Serializable;
import java.util.List;

public class RankSimpleInfo implements Serializable{


    public static final int RANK_TYPE_CHARM = 0;//魅力榜
    public static final int RANK_TYPE_RICH = 1;//财富榜
    public static final int RANK_TYPE_PK = 2;//积分榜
    public static final int RANK_TYPE_SMASHED = 3;//砸蛋榜

    /**
     * Holds one of the RANK_TYPE_ constants once a buildFor method has run; it is 0 on a fresh
     * object, which equals RANK_TYPE_CHARM.
     */
    private int rankId;
    private String avatar1;
    private String avatar2;
    private String avatar3;

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public String getAvatar1() {
        return avatar1;
    }

    public void setAvatar1(String avatar1) {
        this.avatar1 = avatar1;
    }

    public String getAvatar2() {
        return avatar2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getAvatar3() {
        return avatar3;
    }

    public void setAvatar3(String avatar3) {
        this.avatar3 = avatar3;
    }

    /**
     * Slots fill from the end. Three or more entries give avatar1 to avatar3 the first three
     * avatars, two entries go to avatar2 and avatar3, one goes to avatar3, and an empty list sets
     * only rankId. Slots not written keep their earlier value (null on a new object), and entries
     * past the third are ignored. A null list throws NullPointerException at size().
     */
    public void buildForCharmRank(List<CharmRankInfo.RankInfo> rankInfoList){
        rankId = RANK_TYPE_CHARM;
        if(rankInfoList.size() > 2){
            avatar1 = rankInfoList.get(0).getAvatar();
            avatar2 = rankInfoList.get(1).getAvatar();
            avatar3 = rankInfoList.get(2).getAvatar();
        }else if(rankInfoList.size() > 1){
            avatar2 = rankInfoList.get(0).getAvatar();
            avatar3 = rankInfoList.get(1).getAvatar();
        }else if(rankInfoList.size() > 0){
            avatar3 = rankInfoList.get(0).getAvatar();
        }
    }

    /**
     * Same slot rule as buildForCharmRank, reading RankRichInfo.RankInfo avatars.
     */
    public void buildForRichRank(List<RankRichInfo.RankInfo> rankRichInfoList){
        rankId = RANK_TYPE_RICH;
        if(rankRichInfoList.size() > 2){
            avatar1 = rankRichInfoList.get(0).getAvatar();
            avatar2 = rankRichInfoList.get(1).getAvatar();
            avatar3 = rankRichInfoList.get(2).getAvatar();
        }else if(rankRichInfoList.size() > 1){
            avatar2 = rankRichInfoList.get(0).getAvatar();
            avatar3 = rankRichInfoList.get(1).getAvatar();
        }else if(rankRichInfoList.size() > 0){
            avatar3 = rankRichInfoList.get(0).getAvatar();
        }
    }

    /**
     * Same slot rule, with PK entries and RANK_TYPE_PK.
     */
    public void buildForPkRank(List<PkRankInfo.RankInfo> pkRankInfoList){
        rankId = RANK_TYPE_PK;
        if(pkRankInfoList.size() > 2){
            avatar1 = pkRankInfoList.get(0).getAvatar();
            avatar2 = pkRankInfoList.get(1).getAvatar();
            avatar3 = pkRankInfoList.get(2).getAvatar();
        }else if(pkRankInfoList.size() > 1){
            avatar2 = pkRankInfoList.get(0).getAvatar();
            avatar3 = pkRankInfoList.get(1).getAvatar();
        }else if(pkRankInfoList.size() > 0){
            avatar3 = pkRankInfoList.get(0).getAvatar();
        }
    }

    /**
     * Same slot rule, with smashed-rank entries and RANK_TYPE_SMASHED.
     */
    public void buildForSmashedRank(List<SmashedRankInfo.RankInfo> smashedRankInfoList){
        rankId = RANK_TYPE_SMASHED;
        if(smashedRankInfoList.size() > 2){
            avatar1 = smashedRankInfoList.get(0).getAvatar();
            avatar2 = smashedRankInfoList.get(1).getAvatar();
            avatar3 = smashedRankInfoList.get(2).getAvatar();
        }else if(smashedRankInfoList.size() > 1){
            avatar2 = smashedRankInfoList.get(0).getAvatar();
            avatar3 = smashedRankInfoList.get(1).getAvatar();
        }else if(smashedRankInfoList.size() > 0){
            avatar3 = smashedRankInfoList.get(0).getAvatar();
        }
    }

    @Override
    public String toString() {
        return "RankSimpleInfo{" +
                "rankId=" + rankId +
                ", avatar1='" + avatar1 + '\'' +
                ", avatar2='" + avatar2 + '\'' +
                ", avatar3='" + avatar3 + '\'' +
                '}';
    }
}
