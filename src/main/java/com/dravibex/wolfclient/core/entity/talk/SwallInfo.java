/*
 * Pairs a Swall, holding a post's type, title, author, topic id and content, with a BgImg, holding
 * a background image name and its URL, under the JSON keys swall and bgimg. All three classes are
 * Serializable data holders with getters, setters and a toString, and no other logic.
 */
package com.dravibex.wolfclient.core.entity.talk;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class SwallInfo implements Serializable{
    @JsonField("swall")
    private Swall swall;
    /**
     * Tagged "bgimg" in lower case while the field is bgImg; null until set.
     */
    @JsonField("bgimg")
    private BgImg bgImg;

    public Swall getSwall() {
        return swall;
    }

    public void setSwall(Swall swall) {
        this.swall = swall;
    }

    public BgImg getBgImg() {
        return bgImg;
    }

    public void setBgImg(BgImg bgImg) {
        this.bgImg = bgImg;
    }

    @Override
    public String toString() {
        return "SwallInfo{" +
                "swall=" + swall +
                ", bgImg=" + bgImg +
                '}';
    }

    /**
     * Unlike SoundWallInfo, it has no id or user fields and holds a single topic_id int rather
     * than a topic list.
     */
    public static class Swall implements Serializable{
        @JsonField("swall_type")
        private int swall_type;
        @JsonField("title")
        private String title;
        @JsonField("author")
        private String author;
        /**
         * 0 until set, and a single value, so one Swall refers to at most one topic.
         */
        @JsonField("topic_id")
        private int topic_id;
        @JsonField("content")
        private String content;

        public int getSwall_type() {
            return swall_type;
        }

        public void setSwall_type(int swall_type) {
            this.swall_type = swall_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Quotes the three strings only, e.g. swall_type 1 and title "t" print as swall_type=1,
         * title='t'.
         */
        @Override
        public String toString() {
            return "Swall{" +
                    "swall_type=" + swall_type +
                    ", title='" + title + '\'' +
                    ", author='" + author + '\'' +
                    ", topic_id=" + topic_id +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * Uses the same two keys as SoundWallInfo's bg_img and bg_img_url, kept as separate strings
     * that never update each other.
     */
    public static class BgImg implements Serializable{
        @JsonField("bg_img")
        private String bg_img;
        @JsonField("bg_img_url")
        private String bg_img_url;

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getBg_img_url() {
            return bg_img_url;
        }

        public void setBg_img_url(String bg_img_url) {
            this.bg_img_url = bg_img_url;
        }

        @Override
        public String toString() {
            return "BgImg{" +
                    "bg_img='" + bg_img + '\'' +
                    ", bg_img_url='" + bg_img_url + '\'' +
                    '}';
        }
    }

}
