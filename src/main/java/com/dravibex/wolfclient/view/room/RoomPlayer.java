/*
 * Contract for one player's panel in a room. Implementers render the avatar, seat number, volume,
 * role, ready and game states, and the flags. They also handle votes, death votes, lovers marks,
 * mixed-model voting, placeholders and speaking time. Most actions come in pairs: adding a vote,
 * death vote, lovers mark, placeholder or mixed model has a matching remove call, and startSpeak
 * has stopSpeak and lengthenSpeak.
 */
package com.dravibex.wolfclient.view.room;

import android.widget.ImageView;

/**
 * <p/>
 * 玩家面板行为接口
 */

public interface RoomPlayer {

    void setAvatarFlag(PlayerFlag flag);

    void changePlayerState(PlayerGameState state);

    ImageView getAvatarView();

    void setNum(int num);

    void setVolume(int level);

    void dealPKFlag(boolean isPK);

    void setRoleCategory(int category);


    /**
     * 渲染玩家头像
     *
     * @param userId
     */
    void loadAvatar(int userId);

    void cleanAvatar();

    void setPlayerState(PlayerReadyState state);

    void disabled();

    void setRole(int role);

    void setEnablePlaceHolder(boolean enable);


    boolean isEnablePlaceHolder();


    void setAvatarBackground(boolean isSelf);

    void setCupidLovers(boolean setLovers, int friendNum, int selfNum );

    /**
     * 设置占位
     */
    void setPlaceHold();

    /**
     * 去掉占位
     */
    void cleanPlaceHold();

    /**
     * 添加投票
     */
    void addVote(PlayerSelection selection);

    /**
     * 添加死亡，丧生投票
     */
    void addDeathVote(int toNum);

    /**
     * 移除死亡，丧生选择
     */
    void removeDeathVote();

    /**
     * 移除投票，和投票为0
     */
    void removeVote();

    /**
     * 移除 情侣
     */
    void removeCupidLovers();

    /**
     * 开始发言
     */
    void startSpeak(int time);

    /**
     * 停止发言
     */
    void stopSpeak();

    /**
     * 延长发言
     */
    void lengthenSpeak(int time);

    void setInsertMic(boolean insert);

    /**
     * 设置动作标记
     */
    void setActionFlag(PlayerActionFlag flag);

    /**
     * 设置遗言投票
     */
    void setMixedModel();

    /**
     * 移除遗言投票
     */
    void removeMixedModel();
}
