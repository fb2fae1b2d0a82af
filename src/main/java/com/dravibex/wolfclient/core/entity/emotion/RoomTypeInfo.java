/*
 * A room type group decoded from JSON: the group id and name under f_id and f_name, and a list of
 * RoomTypeItem entries. Each item adds a selection flag that the JSON does not carry, so it starts
 * false after decoding and changes through setSelected.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class RoomTypeInfo implements Serializable {

    @JsonField("f_id")
    private int f_id;
    @JsonField("f_name")
    private String f_name;
    @JsonField("room_type_items")
    private List<RoomTypeItem> roomTypeItems;

    /**
     * Accessors keep the underscore names, so getF_id and getF_name are the names to call.
     */
    public int getF_id() {
        return f_id;
    }

    public String getF_name() {
        return f_name;
    }

    public List<RoomTypeItem> getRoomTypeItems() {
        return roomTypeItems;
    }

    public static class RoomTypeItem implements Serializable {

        @JsonField("id")
        private int id;
        @JsonField("name")
        private String name;
        private boolean isSelected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
