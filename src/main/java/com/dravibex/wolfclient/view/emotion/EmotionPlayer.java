package com.dravibex.wolfclient.view.emotion;

import android.view.View;

/**
 * emotion player
 */
public interface EmotionPlayer {
    /**
     * 是否开启麦位
     */
    boolean isEnablePlaceHolder();

    /**
     * load user info
     *
     * @param userId The user id of needing load
     */
    void loadUserInfo(int userId);

    /**
     * Clears the user info shown on this seat.
     */
    void cleanUserInfo();

    /**
     * 开启麦位
     *
     * @param enable 开启/关闭
     */
    void setEnablePlaceHolder(boolean enable);

    /**
     * 设置麦位锁定状态
     */
    void setSeatIsLock(boolean isLock);

    /**
     * 麦位是否为空
     */
    boolean getSeatIsEmpty();


    /**
     * 启动场景特效
     */
    void startLight();

    /**
     * 启动表情
     *
     * @param tagUrl 表情标记地址
     */
    void startExpression(String tagUrl);

    /**
     * 启动骰子
     *
     * @param number 骰子标记
     */
    void startDice(int number);

    /**
     * 设置静音状态
     *
     * @param micState 静音状态
     */
    void setMicState(int micState);

    /**
     * 获取静音状态
     *
     * @return 当前静音状态
     */
    int getMicState();

    /**
     * 设置包厢音效状态
     *
     * @param musicState 当前音效状态
     */
    void setMusicState(int musicState);

    /**
     * 获取包厢音效状态
     *
     * @return 当前音效状态
     */
    int getMusicState();

    /**
     * 设置座位状态
     *
     * @param seatState 当前座位状态
     */
    void setSeatState(int seatState);

    /**
     * 设置音量
     *
     * @param value 音量大小
     */
    void setVolume(int value);

    /**
     * 获取麦位视图
     */
    View getAvatarView();
}
