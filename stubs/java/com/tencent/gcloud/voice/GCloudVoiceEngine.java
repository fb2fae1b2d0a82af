package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GCloud voice SDK's engine. Voice is a service that is not rebuilt here: no
 * audio is sent or played. The engine keeps the room, mic, speaker and background-music state the
 * app sets, and as the SDK does it queues its events and delivers them to the notify object when
 * the app calls {@link #Poll()}: a join reports OnJoinRoom with code 1 (joined), a quit reports
 * OnQuitRoom with code 6 (left). Calls return 0 for success; calls that need Init first return
 * {@link #ERR_NOT_INIT} before it.
 */
public class GCloudVoiceEngine {
    /** Event code: joined the room. */
    private static final int ON_JOINROOM_SUCC = 1;
    /** Event code: left the room. */
    private static final int ON_QUITROOM_SUCC = 6;
    private static final int SUCC = 0;
    private static final int ERR_NOT_INIT = 0x1001;
    private static final int ERR_NOT_IN_ROOM = 0x1002;

    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    private final List<Runnable> mPending = new ArrayList<Runnable>();
    private IGCloudVoiceNotify mNotify;
    private boolean mInit;
    private String mRoom;
    private int mMemberId;
    private int mNextMemberId = 1;
    private String mBgmPath;
    /** 0 stopped, 1 playing, 2 paused. */
    private int mBgmState;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        return SUCC;
    }

    public int SetAppInfo(String appID, String appKey, String openID) {
        return SUCC;
    }

    public int SetServerInfo(String url) {
        return SUCC;
    }

    public synchronized int Init() {
        mInit = true;
        return SUCC;
    }

    /**
     * The mode is dropped after the Init check, unlike the GCloud voice SDK, which switches the
     * engine between its voice modes with this value.
     */
    public int SetMode(int mode) {
        return mInit ? SUCC : ERR_NOT_INIT;
    }

    public synchronized int SetNotify(IGCloudVoiceNotify notify) {
        mNotify = notify;
        return SUCC;
    }

    /** Delivers the events queued since the last poll, in order, on the calling thread. */
    public int Poll() {
        List<Runnable> events;
        synchronized (this) {
            if (mPending.isEmpty()) {
                return SUCC;
            }
            events = new ArrayList<Runnable>(mPending);
            mPending.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
        return SUCC;
    }

    public int JoinTeamRoom(String roomName, int msTimeout) {
        return join(roomName);
    }

    public int JoinNationalRoom(String roomName, int role, int msTimeout) {
        return join(roomName);
    }

    public synchronized int QuitRoom(final String roomName, int msTimeout) {
        if (!mInit) {
            return ERR_NOT_INIT;
        }
        if (mRoom == null || !mRoom.equals(roomName)) {
            return ERR_NOT_IN_ROOM;
        }
        mRoom = null;
        mBgmState = 0;
        queue(new Runnable() {
            @Override
            public void run() {
                IGCloudVoiceNotify notify = mNotify;
                if (notify != null) {
                    notify.OnQuitRoom(ON_QUITROOM_SUCC, roomName);
                }
            }
        });
        return SUCC;
    }

    public int OpenMic() {
        return inRoomResult();
    }

    public int CloseMic() {
        return inRoomResult();
    }

    public int SetMicVolume(int volume) {
        return mInit ? SUCC : ERR_NOT_INIT;
    }

    public int OpenSpeaker() {
        return inRoomResult();
    }

    public int CloseSpeaker() {
        return inRoomResult();
    }

    public int SetSpeakerVolume(int volume) {
        return mInit ? SUCC : ERR_NOT_INIT;
    }

    public synchronized int SetBGMPath(String path) {
        mBgmPath = path;
        return SUCC;
    }

    public synchronized int StartBGMPlay() {
        if (mBgmPath == null || mBgmPath.length() == 0) {
            return ERR_NOT_INIT;
        }
        mBgmState = 1;
        return SUCC;
    }

    public synchronized int PauseBGMPlay() {
        if (mBgmState == 1) {
            mBgmState = 2;
        }
        return SUCC;
    }

    public synchronized int ResumeBGMPlay() {
        if (mBgmState == 2) {
            mBgmState = 1;
        }
        return SUCC;
    }

    public synchronized int GetBGMPlayState() {
        return mBgmState;
    }

    public int SetBGMVol(int volume) {
        return SUCC;
    }

    public synchronized int ChangeRole(final int role) {
        if (mRoom == null) {
            return ERR_NOT_IN_ROOM;
        }
        final String room = mRoom;
        final int member = mMemberId;
        queue(new Runnable() {
            @Override
            public void run() {
                IGCloudVoiceNotify notify = mNotify;
                if (notify != null) {
                    notify.OnRoleChanged(SUCC, room, member, role);
                }
            }
        });
        return SUCC;
    }

    public int Pause() {
        return mInit ? SUCC : ERR_NOT_INIT;
    }

    private synchronized int join(final String roomName) {
        if (!mInit) {
            return ERR_NOT_INIT;
        }
        mRoom = roomName;
        mMemberId = mNextMemberId++;
        final int member = mMemberId;
        queue(new Runnable() {
            @Override
            public void run() {
                IGCloudVoiceNotify notify = mNotify;
                if (notify != null) {
                    notify.OnJoinRoom(ON_JOINROOM_SUCC, roomName, member);
                }
            }
        });
        return SUCC;
    }

    private synchronized int inRoomResult() {
        if (!mInit) {
            return ERR_NOT_INIT;
        }
        return mRoom == null ? ERR_NOT_IN_ROOM : SUCC;
    }

    private synchronized void queue(Runnable event) {
        mPending.add(event);
    }
}
