/*
 * Holds the data for replaying one game: the game id, a list of recorded operations as GameProcess
 * entries, and the players as GameMlist entries with seat and role. GameMlist is Comparable by
 * roleId, so sorting the player list puts players in ascending role id order. Each field keeps the
 * JSON key it maps to, and the getters return the stored lists directly, so caller edits reach
 * this object.
 */
package com.dravibex.wolfclient.core.entity.room;

import android.support.annotation.NonNull;

import com.dravibex.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 回放游戏信息
 */
public class ReplayGameInfo implements Serializable {
    @JsonField("game_process")
    private List<GameProcess> gameProcessList; // 所有操作
    @JsonField("game_mlist")
    private List<GameMlist> gmlList; // 用户信息
    @JsonField("game_id")
    private String gameId;// 游戏id

    public List<GameProcess> getGameProcessList() {
        return gameProcessList;
    }

    public void setGameProcessList(List<GameProcess> gameProcessList) {
        this.gameProcessList = gameProcessList;
    }

    public List<GameMlist> getGmlList() {
        return gmlList;
    }

    public void setGmlList(List<GameMlist> gmlList) {
        this.gmlList = gmlList;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * One recorded step holds the acting user, a target user, an operation code, the current
     * state, a result code and a time String. opt, gamePro, curState and result are bare ints
     * whose values are not defined in this class.
     */
    public static class GameProcess implements Serializable {
        @JsonField("opt")
        private int opt;
        @JsonField("user_id")
        private int userId;
        /**
         * toUserId stays 0 when no target was set, since an int cannot be null.
         */
        @JsonField("to_user_id")
        private int toUserId; // 目标id
        @JsonField("game_pro")
        private int gamePro; // 游戏操作
        @JsonField("cur_state")
        private int curState; // 当前状态
        @JsonField("result")
        private int result;
        @JsonField("insert_dt")
        private String insertDt;

        public int getOpt() {
            return opt;
        }

        public void setOpt(int opt) {
            this.opt = opt;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public int getGamePro() {
            return gamePro;
        }

        public void setGamePro(int gamePro) {
            this.gamePro = gamePro;
        }

        public int getCurState() {
            return curState;
        }

        public void setCurState(int curState) {
            this.curState = curState;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        /**
         * Prints all seven fields of the step, with insertDt in quotes.
         */
        @Override
        public String toString() {
            return "ReplayGameInfo{" +
                    "opt=" + opt +
                    ", userId=" + userId +
                    ", toUserId=" + toUserId +
                    ", gamePro=" + gamePro +
                    ", curState=" + curState +
                    ", result=" + result +
                    ", insertDt='" + insertDt + '\'' +
                    '}';
        }
    }

    /**
     * One player in the game carries a user id, a role id and a seat position. Its natural order
     * uses roleId only, so memberPos and userId play no part in sorting.
     */
    public static class GameMlist implements Serializable, Comparable<GameMlist> {
        @JsonField("user_id")
        private int userId; // 用户id
        @JsonField("role_id")
        private int roleId; // 角色id
        @JsonField("member_pos")
        private int memberPos; // 玩家位置

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public int getMemberPos() {
            return memberPos;
        }

        public void setMemberPos(int memberPos) {
            this.memberPos = memberPos;
        }

        @Override
        public String toString() {
            return "GameMlist{" +
                    "userId=" + userId +
                    ", roleId=" + roleId +
                    ", memberPos=" + memberPos +
                    '}';
        }

        /**
         * Orders by roleId in ascending order: with this.roleId 4 and o.roleId 2 it returns 1, so
         * Collections.sort places the 2 first. Players with equal roleId compare as 0, and because
         * Collections.sort is stable they keep their input order. Comparing with > and < instead
         * of subtracting avoids int overflow for extreme role ids.
         */
        @Override
        public int compareTo(@NonNull GameMlist o) {
            if (this.getRoleId() > o.getRoleId()) {
                return 1;
            } else if (this.getRoleId() < o.getRoleId()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Prints both lists through their elements' toString and the game id in quotes.
     */
    @Override
    public String toString() {
        return "ReplayGameInfo{" +
                "gameProcessList=" + gameProcessList +
                ", gmlList=" + gmlList +
                ", gameId='" + gameId + '\'' +
                '}';
    }
}
