/*
 * Carries a user's membership and application state as four ints and one string, each tagged with
 * its JSON key, with plain getters and setters and no logic between them; it implements
 * Serializable so it can pass through Java serialization.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class UserApplyStateInfo implements Serializable{
    @JsonField("is_member")
    private int is_member;
    @JsonField("union_title")
    private int union_title;
    /**
     * Stored next to the int union_title; the two are set independently and nothing here keeps
     * them consistent.
     */
    @JsonField("union_title_str")
    private String union_title_str;
    @JsonField("is_apply")
    private int is_apply;
    @JsonField("apply_state")
    private int apply_state;

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public int getUnion_title() {
        return union_title;
    }

    public void setUnion_title(int union_title) {
        this.union_title = union_title;
    }

    public String getUnion_title_str() {
        return union_title_str;
    }

    public void setUnion_title_str(String union_title_str) {
        this.union_title_str = union_title_str;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public int getApply_state() {
        return apply_state;
    }

    public void setApply_state(int apply_state) {
        this.apply_state = apply_state;
    }

    /**
     * The printed label is UserStateInfo rather than the class name, so look for that prefix in
     * log output; union_title_str is the only value shown in quotes.
     */
    @Override
    public String toString() {
        return "UserStateInfo{" +
                "is_member=" + is_member +
                ", union_title=" + union_title +
                ", union_title_str='" + union_title_str + '\'' +
                ", is_apply=" + is_apply +
                ", apply_state=" + apply_state +
                '}';
    }
}
