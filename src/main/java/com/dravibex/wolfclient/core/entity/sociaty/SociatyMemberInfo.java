/*
 * Holds a page of union members under the key list and a single MemberInfo under the key self,
 * together with the MemberInfo type both use. MemberInfo keeps a user's id, contribution values,
 * nickname, title and avatars from @JsonField keys, plus a selected flag with no key that code can
 * toggle. Its equals and hashCode both reduce a member to user_id. List lookups and hash sets
 * therefore treat two entries with the same id as one, regardless of their other fields or
 * selection state.
 */
package com.dravibex.wolfclient.core.entity.sociaty;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 公会成员列表
 */
public class SociatyMemberInfo implements Serializable{

    /**
     * The getter hands back this exact list reference, not a copy, so adding or removing items
     * through it changes what this object holds.
     */
    @JsonField("list")
    private List<MemberInfo> memberList;
    @JsonField("self")
    private MemberInfo SelfInfo;

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    public MemberInfo getSelfInfo() {
        return SelfInfo;
    }

    /**
     * The field is named SelfInfo and the parameter selfInfo, so the plain assignment reaches the
     * field; giving the parameter the field's exact name would make the assignment write the
     * parameter to itself.
     */
    public void setSelfInfo(MemberInfo selfInfo) {
        SelfInfo = selfInfo;
    }

    @Override
    public String toString() {
        return "SociatyMemberInfo{" +
                "memberList=" + memberList +
                ", SelfInfo=" + SelfInfo +
                '}';
    }

    public static class MemberInfo implements Serializable {
        @JsonField("user_id")
        private int user_id;
        @JsonField("contrib_level")
        private int contrib_level;
        @JsonField("contrib_balance")
        private int contrib_balance;
        @JsonField("nick_name")
        private String nick_name;
        @JsonField("union_title")
        private int union_title;
        @JsonField("union_title_str")
        private String union_title_str;
        @JsonField("avatar_s")
        private String avatar_s;
        @JsonField("avatar")
        private String avatar;
        private boolean selected;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getContrib_level() {
            return contrib_level;
        }

        public void setContrib_level(int contrib_level) {
            this.contrib_level = contrib_level;
        }

        public int getContrib_balance() {
            return contrib_balance;
        }

        public void setContrib_balance(int contrib_balance) {
            this.contrib_balance = contrib_balance;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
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

        public String getAvatar_s() {
            return avatar_s;
        }

        public void setAvatar_s(String avatar_s) {
            this.avatar_s = avatar_s;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        // Members are the same when their user ids match
        @Override
        public boolean equals(Object obj) {
            // A null argument fails the instanceof test and goes to Object.equals, which returns
            // false; a subclass of MemberInfo with the same user_id compares equal.
            if (obj instanceof MemberInfo) {
                MemberInfo info = (MemberInfo) obj;
                return info.getUser_id() == this.user_id;
            } else {
                // Falls back to identity comparison for objects of other types.
                return super.equals(obj);
            }
        }

        @Override
        public int hashCode() {
            // Returns user_id itself so that equal members, which share a user_id, share a hash
            // code; if equals ever compares more fields, this must change with it.
            return user_id;
        }

        @Override
        public String toString() {
            // Includes selected, so two members that are equal by user_id can still print
            // differently.
            return "MemberInfo{" +
                    "user_id=" + user_id +
                    ", contrib_level=" + contrib_level +
                    ", contrib_balance=" + contrib_balance +
                    ", nick_name='" + nick_name + '\'' +
                    ", union_title=" + union_title +
                    ", union_title_str='" + union_title_str + '\'' +
                    ", avatar_s='" + avatar_s + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", selected=" + selected +
                    '}';
        }
    }
}
