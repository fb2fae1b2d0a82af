/*
 * Callbacks for new-version and limited-version events, registered through UserInfoManager.
 */
package com.dravibex.wolfclient.core.manager.user;

public interface VersionChangeListener {
    /**
     * 有新版本
     */
    void onNewVersion();

    /**
     * 当前版本受限
     */
    void onVersionLimited();
}
