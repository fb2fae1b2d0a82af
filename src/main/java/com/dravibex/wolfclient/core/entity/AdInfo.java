/*
 * Carries one advertisement's fields, each tagged with a @JsonField key, plus a local play
 * counter. The counter starts at 0 and is raised by addCurrentPlayNum. isPlayFinish compares it
 * against playNum, so a caller can stop showing an ad once it has run its allotted number of
 * times.
 */
package com.dravibex.wolfclient.core.entity;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class AdInfo implements Serializable {

    @JsonField("ad_id")
    private int id;
    @JsonField("ad_title")
    private String title;
    @JsonField("ad_desc")
    private String desc;
    @JsonField("ad_url")
    private String url;
    @JsonField("ad_url_type")
    private int urlType;
    @JsonField("ad_file_name")
    private String fileName;
    /**
     * The member limit is kept as text, not a number, so any numeric use must parse it first.
     */
    @JsonField("ad_max_member")
    private String maxMember;
    @JsonField("ad_play_num")
    private int playNum;
    @JsonField("ad_intelval_time")
    private int intervalTime;
    @JsonField("ad_vip_show")
    private String vipShow;
    @JsonField("ad_client_type")
    private int clientType;
    @JsonField("ad_file_url")
    private String fileUrl;

    private int currentPlayNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(String maxMember) {
        this.maxMember = maxMember;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getVipShow() {
        return vipShow;
    }

    public void setVipShow(String vipShow) {
        this.vipShow = vipShow;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getCurrentPlayNum() {
        return currentPlayNum;
    }

    /**
     * Lets a caller reset the counter, for example back to 0 to replay an ad from the start.
     */
    public void setCurrentPlayNum(int currentPlayNum) {
        this.currentPlayNum = currentPlayNum;
    }

    /**
     * @return 是否播放完成
     */
    public boolean isPlayFinish() {
        // For playNum 3, the check is false after two increments and true after the third (3 >=
        // 3). A playNum of 0 or below counts as finished before any play.
        return currentPlayNum >= playNum;
    }

    /**
     * Increments without an upper bound, so the counter may pass playNum, and isPlayFinish stays
     * true from then on.
     */
    public void addCurrentPlayNum() {
        ++currentPlayNum;
    }

    /**
     * Lists every field, including the local counter, for logging.
     */
    @Override
    public String toString() {
        return "AdInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", urlType=" + urlType +
                ", fileName='" + fileName + '\'' +
                ", maxMember='" + maxMember + '\'' +
                ", playNum=" + playNum +
                ", intervalTime=" + intervalTime +
                ", vipShow='" + vipShow + '\'' +
                ", clientType=" + clientType +
                ", fileUrl='" + fileUrl + '\'' +
                ", currentPlayNum=" + currentPlayNum +
                '}';
    }
}
