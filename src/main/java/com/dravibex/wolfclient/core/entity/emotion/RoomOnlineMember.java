/*
 * One user in a room's online list, decoded from JSON. userId and position have setters so an
 * entry can be built or moved by hand, and changeManagerState toggles the manager flag locally
 * without a new decode. Because equals and hashCode use only userId, moving a member with
 * setPosition or toggling the flag does not change how collections find it.
 */
package com.dravibex.wolfclient.core.entity.emotion;

import com.dravibex.library.util.json.JsonField;
import com.dravibex.wolfclient.core.entity.DecorateInfo;

import java.io.Serializable;

public class RoomOnlineMember implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("nick_name")
    private String nickName;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private int age;
    @JsonField("position")
    private int position;
    /**
     * isManager is an int read as sent; changeManagerState treats 1 as manager and any other value
     * as not.
     */
    @JsonField("is_manager")
    private int isManager;
    @JsonField("decorate_info")
    private DecorateInfo decorateInfo;
    @JsonField("charm_level")
    private int charm_level;
    @JsonField("charm_level_ex")
    private int charm_level_ex;
    @JsonField("wealth_level")
    private int wealth_level;
    @JsonField("wealth_level_ex")
    private int wealth_level_ex;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsManager() {
        return isManager;
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public int getCharm_level_ex() {
        return charm_level_ex;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getWealth_level_ex() {
        return wealth_level_ex;
    }

    /**
     * Two entries are the same when their userId matches; lists find and
     * remove entries by a probe that carries only that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass keeps a subclass instance from ever equaling a plain
        // RoomOnlineMember, even with the same userId.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RoomOnlineMember other = (RoomOnlineMember) o;
        return userId == other.userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }

    /**
     * Flips the manager flag between 1 (manager) and 0.
     */
    public void changeManagerState() {
        // Any value other than 1 becomes 1: 1 goes to 0 and 0 goes to 1, but an unexpected 2 also
        // goes to 1, so two flips do not restore values outside 0 and 1.
        isManager = isManager == 1 ? 0 : 1;
    }
}
