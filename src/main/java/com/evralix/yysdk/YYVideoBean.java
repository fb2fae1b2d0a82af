/*
 * Holds one grid item, either a video or an ad, in a single flat type. Gson fills its fields from
 * JSON keys named in SerializedName, and toString turns it back into JSON with those keys. It also
 * implements Parcelable so it can travel between components. writeToParcel and CREATOR read and
 * write the same fields in the same order.
 */
package com.evralix.yysdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The type field says which group of fields matters: video fields for ITEM_TYPE_VIDEO, ad fields
 * for the two ad types.
 */
public class YYVideoBean implements Parcelable {
    // 普通视频
    public static final int ITEM_TYPE_VIDEO = 0;
    // 广告
    public static final int ITEM_TYPE_AD    = 1;
    // 广告(API)
    public static final int ITEM_TYPE_AD_API= 2;

    // 视频OR广告
    @SerializedName("item_type")
    public int type;
    /* 视频相关属性
     */
    // [公]视频ID
    @SerializedName("id")
    public long id;
    // [公]视频标题
    @SerializedName("title")
    public String title;
    // 【内部】视频URL
    @SerializedName("url")
    public String video;
    // [公]视频封面
    @SerializedName("screenshot")
    public String thumb;
    // [公]旧视频URL
    @SerializedName("url_src")
    public String src;
    // [公]视频分享地址
    @SerializedName("url_forward")
    public String share;
    @SerializedName("status")
    public int status;
    /**
     * Kept as the raw string from the JSON and never parsed.
     */
    @SerializedName("created_time")
    public String time;
    // 喜欢数
    @SerializedName("like_num")
    public int like;
    // 展示数
    @SerializedName("show_num")
    public int show;
    // 转发数
    @SerializedName("forward_num")
    public int forward;
    // 评论数
    @SerializedName("comment_num")
    public int comments;

    /* 广告相关属性
     */
    // 广告ID
    @SerializedName("ad_id")
    public long adId;
    // 广告标题
    @SerializedName("ad_title")
    public String adTitle;
    // 广告缩略图URL
    @SerializedName("ad_url_thumb")
    public String adUrlThumb;
    // 广告详情URL
    @SerializedName("ad_url_detail")
    public String adUrlDetail;
    // 广告点击URL
    @SerializedName("ad_url_click")
    public String adUrlClick;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. createFromParcel must read in exactly the same
        // order.
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.video);
        dest.writeString(this.thumb);
        dest.writeString(this.src);
        dest.writeString(this.share);
        dest.writeInt(this.status);
        dest.writeString(this.time);
        dest.writeInt(this.like);
        dest.writeInt(this.show);
        dest.writeInt(this.forward);
        dest.writeInt(this.comments);
        // Ad fields follow the video fields, so an item of either kind writes all of them.
        dest.writeLong(this.adId);
        dest.writeString(this.adTitle);
        dest.writeString(this.adUrlThumb);
        dest.writeString(this.adUrlDetail);
        dest.writeString(this.adUrlClick);
    }

    /**
     * Android rebuilds beans from a parcel through this static CREATOR.
     */
    public static final Creator<YYVideoBean> CREATOR = new Creator<YYVideoBean>() {
        @Override
        public YYVideoBean createFromParcel(Parcel source) {
            // Reads mirror writeToParcel one for one. Swapping two readString calls would silently
            // swap, say, title and video.
            YYVideoBean mBean = new YYVideoBean();
            mBean.type = source.readInt();
            mBean.id = source.readLong();
            mBean.title = source.readString();
            mBean.video = source.readString();
            mBean.thumb = source.readString();
            mBean.src = source.readString();
            mBean.share = source.readString();
            mBean.status = source.readInt();
            mBean.time = source.readString();
            mBean.like = source.readInt();
            mBean.show = source.readInt();
            mBean.forward = source.readInt();
            mBean.comments = source.readInt();
            mBean.adId = source.readLong();
            mBean.adTitle = source.readString();
            mBean.adUrlThumb = source.readString();
            mBean.adUrlDetail = source.readString();
            mBean.adUrlClick = source.readString();
            return mBean;
        }

        @Override
        public YYVideoBean[] newArray(int size) {
            // Used by Android to unpack bean arrays. The slots start null.
            return new YYVideoBean[size];
        }
    };

    @Override
    public String toString() {
        // Builds a new Gson on each call. The output uses the JSON keys, such as item_type, not
        // the field names.
        Gson gson = new Gson();
        String str = gson.toJson(this);
        return str;
    }
}
