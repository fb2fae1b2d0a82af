/*
 * Callback that gets an upgrade-check result code and the list of UserUpgradeInfo entries.
 */
package com.dravibex.wolfclient.core.manager.user;

import com.dravibex.wolfclient.core.entity.UserUpgradeInfo;

import java.util.List;

/**
 * Describe：检测升级监听器
 */
public interface OnUpgradeListener {

    void onUpgrade(int result, List<UserUpgradeInfo> userUpgradeInfos);
}
