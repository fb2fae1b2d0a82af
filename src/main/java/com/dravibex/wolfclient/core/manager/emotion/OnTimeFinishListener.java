package com.dravibex.wolfclient.core.manager.emotion;

/*****************************
 *公屏播放倒计时完成的回调接口
 ********************************/
public interface OnTimeFinishListener {
    /**
    * @desc 是否完成倒计时，int currentSec当前播放的秒数
    */
    void onTimeFinish(boolean state, int currentSec);
}
