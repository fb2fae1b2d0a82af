/*
 * One gift record decoded from JSON, split into flat fields (item id, count, send time string) and
 * three nested objects: sender and receiver as GiftUser and the item as GiftItem. The nested types
 * hold only a nickname and avatar, or an item name.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomGiftRecordInfo implements Serializable {

    @JsonField("item_id")
    private int item_id;
    @JsonField("item_num")
    private int item_num;
    /**
     * send_dt is kept as the raw string; no date parsing or time zone handling happens here.
     */
    @JsonField("send_dt")
    private String send_dt;
    /**
     * Sender and receiver share the GiftUser type; either reference stays null if the decoder
     * leaves its key unset.
     */
    @JsonField("gift_from_user")
    private GiftUser giftFromUser;
    @JsonField("gift_to_user")
    private GiftUser giftToUser;
    @JsonField("gift_item")
    private GiftItem giftItem;

    public int getItem_id() {
        return item_id;
    }

    public int getItem_num() {
        return item_num;
    }

    public String getSend_dt() {
        return send_dt;
    }

    public GiftUser getGiftFromUser() {
        return giftFromUser;
    }

    public GiftUser getGiftToUser() {
        return giftToUser;
    }

    public GiftItem getGiftItem() {
        return giftItem;
    }

    public static class GiftUser implements Serializable {

        @JsonField("nick_name")
        private String nick_name;
        @JsonField("avatar")
        private String avatar;

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class GiftItem implements Serializable {

        @JsonField("item_name")
        private String item_name;

        public String getItem_name() {
            return item_name;
        }
    }
}
