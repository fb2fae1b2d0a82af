/*
 * Keeps one shared SparseArray of member info keyed by seat position, behind a
 * double-checked-locking singleton; initMemberInfosKeyPos empties it.
 */
package com.dravibex.wolfclient.core.manager.emotion;

import android.util.SparseArray;

import com.dravibex.wolfclient.core.entity.emotion.EmotionMemberInfo;

/**
 * 交友房里的麦序管理者，管理交友房里的麦序信息，主要用于坐下及换麦
 */
public class CommonSeatManager {
    public static final String TAG = "CommonSeatManager";

    private static volatile CommonSeatManager instance;

    private SparseArray<EmotionMemberInfo> mMemberInfosKeyPos = new SparseArray<>();

    public static CommonSeatManager getInstance() {
        if (instance == null) {
            synchronized (CommonSeatManager.class) {
                if (instance == null) {
                    instance = new CommonSeatManager();
                }
            }
        }
        return instance;
    }

    public SparseArray<EmotionMemberInfo> getmMemberInfosKeyPos() {
        return mMemberInfosKeyPos;
    }

    public void setMemberInfosKeyPos(int pos, EmotionMemberInfo info) {
        // A null info first replaces the array, then stores null at pos. For example, with seats 0
        // to 2 filled, a call with (3, null) leaves only key 3. Arrays taken earlier from the
        // getter keep the old entries.
        if (info == null) {
            mMemberInfosKeyPos = new SparseArray<>();
        }
        mMemberInfosKeyPos.append(pos, info);
    }

    public void initMemberInfosKeyPos() {
        mMemberInfosKeyPos = new SparseArray<>();
    }
}
