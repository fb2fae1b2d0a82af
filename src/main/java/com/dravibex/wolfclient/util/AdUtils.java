/*
 * Filters the app-wide ad list by user level and VIP level, then walks a filtered list as a ring
 * to pick the next ad not yet played to the end. getPlayAd reads each ad's play-finished flag but
 * never changes it.
 */
package com.dravibex.wolfclient.util;

import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdUtils {

    /**
     * 获取所有满足要求的广告
     *
     * @param user_lv
     * @param vip_level
     * @return
     */
    public static List<AdInfo> getAdInfo(int user_lv, int vip_level) {
        List<AdInfo> mAdInfos = AppApplication.getInstance().getAdInfos();
        AdInfo info = null;
        List<AdInfo> result = null;
        if (mAdInfos == null || mAdInfos.size() == 0) {
            return null;
        }
        for (int i = 0; i < mAdInfos.size(); i++) {
            info = mAdInfos.get(i);
            // Both levels are turned into decimal text and tested with String.contains against the
            // ad's member string and VIP string. Both tests must pass.
            if (info.getMaxMember().contains(user_lv + "") &&
                    info.getVipShow().contains(vip_level + "")) {
                if (result == null) {
                    result = new ArrayList<AdInfo>();
                }
                result.add(info);
            }
        }
        // Returns null, not an empty list, when nothing matches, so callers must check for null.
        return result;
    }

    /**
     * 从当前位置之后查找下一个未播放完的广告，全部播放完时返回null
     *
     * @param adInfos
     * @param currentIndex
     * @return
     */
    public static AdInfo getPlayAd(List<AdInfo> adInfos, int currentIndex) {
        AdInfo result = null;
        if (adInfos == null || adInfos.size() == 0) {
            return null;
        }
        // Each index is visited once, starting just after currentIndex and wrapping around. For
        // example, size 3 with currentIndex 2 checks 0, 1, 2, and -1 starts at 0.
        for (int i = 0; i < adInfos.size(); i++) {
            currentIndex++;
            currentIndex = currentIndex % adInfos.size();
            result = adInfos.get(currentIndex);
            if (!result.isPlayFinish()) {
                break;
            }
        }
        if (result.isPlayFinish()) {
            result = null;
        }
        return result;
    }

}
