/*
 * Holds one talk topic as parsed from annotated JSON keys: its title, background picture, validity
 * flag, share, praise, comment and message counters, and its start, end and creation times as
 * text. It has only accessors and toString and no equals or hashCode, so two instances are equal
 * only when they are the same object.
 */
package com.dravibex.wolfclient.core.entity.word;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class WordInfo implements Serializable {
    /**
     * Uses the same talk_id key as LeaveMessageInfo and its CommentInfo.
     */
    @JsonField("talk_id")
    private int talkId;//话题
    @JsonField("talk_title")
    private String talkTitle;//标题
    @JsonField("bg_pic")
    private String bgPic;//背景图
    /**
     * Kept as the received int; nothing here checks that it is 0 or 1.
     */
    @JsonField("is_valid")
    private int isValid;//是否有效 （0：否1：是）
    @JsonField("share_ct")
    private int shareCt;//分享次数
    @JsonField("praise_ct")
    private int praiseCt;//赞次数
    @JsonField("comment_ct")
    private int commentCt;//评论数
    /**
     * A counter separate from commentCt; nothing here derives either one from the other.
     */
    @JsonField("dynamic_ct")
    private int dynamicCt;//留言数
    /**
     * The three times stay text; nothing here parses them or checks that startDt comes before
     * endDt.
     */
    @JsonField("start_dt")
    private String startDt;//开始时间
    @JsonField("end_dt")
    private String endDt;//结束时间
    @JsonField("create_dt")
    private String createDt;//创建时间

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public String getTalkTitle() {
        return talkTitle;
    }

    public void setTalkTitle(String talkTitle) {
        this.talkTitle = talkTitle;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getShareCt() {
        return shareCt;
    }

    public void setShareCt(int shareCt) {
        this.shareCt = shareCt;
    }

    public int getPraiseCt() {
        return praiseCt;
    }

    public void setPraiseCt(int praiseCt) {
        this.praiseCt = praiseCt;
    }

    public int getCommentCt() {
        return commentCt;
    }

    public void setCommentCt(int commentCt) {
        this.commentCt = commentCt;
    }

    public int getDynamicCt() {
        return dynamicCt;
    }

    public void setDynamicCt(int dynamicCt) {
        this.dynamicCt = dynamicCt;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    /**
     * Prints all eleven fields; null strings appear as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "WordInfo{" +
                "talkId=" + talkId +
                ", talkTitle='" + talkTitle + '\'' +
                ", bgPic='" + bgPic + '\'' +
                ", isValid=" + isValid +
                ", shareCt=" + shareCt +
                ", praiseCt=" + praiseCt +
                ", commentCt=" + commentCt +
                ", dynamicCt=" + dynamicCt +
                ", startDt='" + startDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", createDt='" + createDt + '\'' +
                '}';
    }
}
