/*
 * Holds one member's seat record in a game room, with each stored field bound to a JSON key
 * through @JsonField and exposed by plain getters and setters. The int constants fall into ranges
 * that do not overlap: 100 to 108 for the state values, 200 to 202 for the online values, and 0/1
 * pairs used as no/yes flags. reset() puts the per-game fields back to their starting values and
 * leaves identity, seat and the remaining fields untouched.
 */
package com.dravibex.wolfclient.core.entity.room;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;

public class RoomMemberInfo implements Serializable {
    // 准备
    public static final int STATE_READY = 101;
    // 开始游戏
    public static final int STATE_START = 102;
    // 离开房间
    public static final int STATE_OFFLINE = 103;
    // 被杀
    public static final int STATE_BEKILLED = 104;
    // 被毒杀
    public static final int STATE_BEDRUGED = 105;
    // 被放逐
    public static final int STATE_BEEXILED = 106;
    // 自爆被杀
    public static final int STATE_SELFKILL = 107;
    // 被猎人打死
    public static final int STATE_HUNTER = 108;

    // 未准备
    public static final int STATE_UNREADY = 100;

    // 在线
    public static final int ONLINE_ONLINE = 200;
    /**
     * The online codes start at 200 and the state codes at 100, so ONLINE_OFFLINE (201) and
     * STATE_OFFLINE (103) never compare equal, even when one is checked against the wrong field.
     */
    public static final int ONLINE_OFFLINE = 201;
    public static final int ONLINE_LEAVE = 202;

    /**
     * Each NO constant is 0, the int default, so a flag field that neither JSON nor a setter has
     * touched already reads as its NO value.
     */
    public static final int SAVE_NO = 0;
    public static final int SAVE_YES = 1;

    public static final int DRUG_NO = 0;
    public static final int DRUG_YES = 1;

    public static final int POLICE_NO = 0;
    public static final int POLICE_YES = 1;

    public static final int CHECK_NO = 0;
    public static final int CHECK_YES = 1;

    @JsonField("uid")
    private int userId;
    @JsonField("pos")
    private int position;
    // 状态
    @JsonField("state")
    private int state;
    /**
     * exState has no constant group of its own here, and reset() does not clear it.
     */
    @JsonField("ex_state")
    private int exState;
    // 在线
    @JsonField("online")
    private int onLine;
    @JsonField("keep_uid")
    private int keepUserId;
    // 解药
    @JsonField("save")
    private int save;
    // 毒药
    @JsonField("drug")
    private int drug;
    // 身份 狼灵人村
    @JsonField("pc_state")
    private int pcState;
    // 具体身份
    @JsonField("role")
    private int role;
    // 警长
    @JsonField("police")
    private int police;
    // 是否当选警长
    private boolean isElection;
    // 预言家最新查看
    @JsonField("seer1")
    private int seer1;
    // 预言家血统查看
    @JsonField("seer2")
    private int seer2;
    // 纯爷们
    @JsonField("mustee")
    private int mustee;
    // 野孩子
    @JsonField("wildchild")
    private int wildchild;
    /**
     * cubidcp1 and cubidcp2, like the seer, mustee and wildchild fields, keep their values through
     * reset().
     */
    @JsonField("cubidcp1")
    private int cubidcp1;
    @JsonField("cubidcp2")
    private int cubidcp2;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getExState() {
        return exState;
    }

    public void setExState(int exState) {
        this.exState = exState;
    }

    public int getOnLine() {
        return onLine;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public int getKeepUserId() {
        return keepUserId;
    }

    public void setKeepUserId(int keepUserId) {
        this.keepUserId = keepUserId;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public int getPcState() {
        return pcState;
    }

    public void setPcState(int pcState) {
        this.pcState = pcState;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPolice() {
        return police;
    }

    public void setPolice(int police) {
        this.police = police;
    }

    public boolean isElection() {
        return isElection;
    }

    public void setElection(boolean election) {
        isElection = election;
    }

    public int getSeer1() {
        return seer1;
    }

    public void setSeer1(int seer1) {
        this.seer1 = seer1;
    }

    public int getSeer2() {
        return seer2;
    }

    public void setSeer2(int seer2) {
        this.seer2 = seer2;
    }

    public int getMustee() {
        return mustee;
    }

    public void setMustee(int mustee) {
        this.mustee = mustee;
    }

    public int getWildchild() {
        return wildchild;
    }

    public void setWildchild(int wildchild) {
        this.wildchild = wildchild;
    }

    public int getCubidcp1() {
        return cubidcp1;
    }

    public void setCubidcp1(int cubidcp1) {
        this.cubidcp1 = cubidcp1;
    }

    public int getCubidcp2() {
        return cubidcp2;
    }

    public void setCubidcp2(int cubidcp2) {
        this.cubidcp2 = cubidcp2;
    }

    // 重置
    public void reset() {
        // Only seven fields are reset. state goes to STATE_UNREADY (100); keepUserId, pcState and
        // role go to 0; save, drug and police go to their NO values, all 0. userId, position,
        // exState, onLine, isElection and the seer, mustee, wildchild and cubidcp fields keep
        // their values, so a caller that needs those cleared must set them separately.
        state = STATE_UNREADY;
        keepUserId = 0;
        save = SAVE_NO;
        drug = DRUG_NO;
        pcState = 0;
        role = 0;
        police = POLICE_NO;
    }

    @Override
    public String toString() {
        // Prints every field, with isElection last even though it is declared before seer1.
        return "RoomMemberInfo{" +
                "userId=" + userId +
                ", position=" + position +
                ", state=" + state +
                ", exState=" + exState +
                ", onLine=" + onLine +
                ", keepUserId=" + keepUserId +
                ", save=" + save +
                ", drug=" + drug +
                ", pcState=" + pcState +
                ", role=" + role +
                ", police=" + police +
                ", seer1=" + seer1 +
                ", seer2=" + seer2 +
                ", mustee=" + mustee +
                ", wildchild=" + wildchild +
                ", cubidcp1=" + cubidcp1 +
                ", cubidcp2=" + cubidcp2 +
                ", isElection=" + isElection +
                '}';
    }
}
