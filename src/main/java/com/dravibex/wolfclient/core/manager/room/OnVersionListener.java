/*
 * Declares callbacks for the version check, the device limit and the not-a-test-user case.
 */
package com.dravibex.wolfclient.core.manager.room;

public interface OnVersionListener {
    //判断检测版本号是否是最新版本
    void onVersion(boolean isLatestVersion);

    //设备号是否限定
    void onDeviceLimit(boolean isLimit);

    //当前用户不是监测用户
    void onNotTestUser();

}
