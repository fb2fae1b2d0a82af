package com.dravibex.wolfclient.ui.roommode;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionUserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RealSpeakInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatOptionInfo;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.ConveneFansRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RealSpeakRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.emotion.PKManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionChatAdapter;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.view.MarqueeTextView;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PkRoomActivity extends BaseActivity {

    private static final String TAG = "PkRoomActivity->";

    public static final String KEY_ROOM_USER_ID = "key_room_user_id";
    public static final String KEY_ROOM_TYPE = "_key_room_type";
    public static final String KEY_ROOM_TYPE_EX = "_key_room_type_ex";

    private int mRoomUserId;
    private int mRoomId, mUserId;
    private int mRoomType, mRoomTypeEx;

    @AppApplication.Manager
    EmotionManager mEmotionManager;


    NGVoiceManager mNGVoiceManager;

    private PKManager mPKManager;

    @FindViewById(R.id.activity_pk_room_type_iv)
    ImageView mTypeIv;

    @FindViewById(R.id.activity_pk_room_music_iv)
    ImageView mMusicIv;

    @FindViewById(R.id.activity_pk_room_music_tv)
    MarqueeTextView mMusicTv;

    private ProgressDialog mEmotionProgressDialog;

    private EmotionUserDetailInfo mEmotionUserDetailInfoNet;

    private EmotionChatAdapter mMsgAdapter;

    /**
     * The call is throttled to once every 5 minutes, which is 300000 ms, on this device. The
     * timestamp is stored only after the server reports success, so a failed call can be retried
     * at once.
     */
    public void conveneFans() {
        long lastClick = AppPreference.getLongValue("key_convene_fans_time", 0l);
        if ((System.currentTimeMillis() - lastClick) <= 5 * 60 * 1000) {
            showToast(R.string.emotion_room_convene_time_limit);
            return;
        }
        ConveneFansRequester requester = new ConveneFansRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void object) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    AppPreference.setLongValue("key_convene_fans_time", System.currentTimeMillis());
                    showToast(R.string.emotion_room_convene_success);
                } else {
                    showToast(R.string.emotion_room_convene_fail);
                }
            }
        });
        requester.roomId = mRoomId;
        requester.doPost();
    }

    private void showAdminInfo(boolean isSet) {
        EmotionHintDialog dialog = new EmotionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "emotion_normal");
        bundle.putString(EmotionHintDialog.KEY_EMOTION_CONTENT_TEXT, isSet ? "您已被设置为房管" : "您已被解除房管");
        dialog.setArguments(bundle);
        openDialog(dialog);
    }

    private SVGAParser mParser;
    private List<String> mSVGAUrls;
    @FindViewById(R.id.activity_pk_room_svga_view)
    SVGAImageView mSvgaView;

    /**
     * The parser is created lazily and then reused. A malformed URL is logged and skipped, and it
     * stays at the head of the queue.
     */
    private void loadSVGA(String svgaUrl) {
        if (mParser == null) {
            mParser = new SVGAParser(this);
        }
        try {
            mParser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mSvgaView.setImageDrawable(drawable);
                    mSvgaView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URLs are queued so animations play one at a time in order. Only the first URL added to
     * an empty queue starts playback. Later ones wait for onFinished to advance the queue.
     */
    private void addSVGA(String url) {
        if (mSVGAUrls == null) {
            mSVGAUrls = new ArrayList<>();
        }
        mSVGAUrls.add(url);
        if (mSVGAUrls.size() == 1) {
            loadSVGA(url);
        }
    }

    private void initSVGA() {
        mSVGAUrls = new ArrayList<>();
        mSvgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // The head of the queue is the animation that just finished. It is removed first,
                // and then the new head, if any, is played.
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    mSVGAUrls.remove(0);
                }
                if (mSVGAUrls != null && mSVGAUrls.size() > 0) {
                    loadSVGA(mSVGAUrls.get(0));
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    private void reqRealSpeak() {
        RealSpeakRequester requester = new RealSpeakRequester(new OnResultListener<RealSpeakInfo>() {
            @Override
            public void onResult(BaseResult result, RealSpeakInfo realSpeakInfo) {
                if (result != null && result.getResult() == 0) {
                    if (realSpeakInfo != null) {
                        // The time is recorded only when the server returns success and a non-null
                        // payload.
                        AppPreference.setLongValue("key_real_speak_time_limit", System.currentTimeMillis());
                        mEmotionManager.sendEmotionMsg(mRoomId, 6, getString(R.string.accompany_room_real_speak_what, realSpeakInfo.getTalkText()));
                    }
                }
            }
        });
        requester.doPost();
    }

    private RotateAnimation rotateAnimation;

    /**
     * Null or empty text resets the label to the default prompt and stops the spin. Any other text
     * shows the label and spins the icon one turn every 3000 ms, repeating forever. The animation
     * is built once and reused.
     */
    private void startShowMusic(String text) {
        if (text == null || text.isEmpty()) {
            mMusicTv.setText("分享音乐");
            if (rotateAnimation != null) {
                mMusicIv.clearAnimation();
            }
            return;
        }
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0.0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        mMusicTv.setText(text);
        mMusicIv.setVisibility(View.VISIBLE);
        mMusicIv.startAnimation(rotateAnimation);
    }

    /**
     * This toggles the current mute-all state of remote audio. The listener removes itself on the
     * first callback, so each toggle gets exactly one toast.
     */
    public void setMteAllRemoteAudio() {
        mNGVoiceManager.setOnMuteAllRemoteAudioStateListener(new NGVoiceManager.OnMuteAllRemoteAudioStateListener() {
            @Override
            public void onMuteAllAudioState(int resultCode, boolean isMuteAll) {
                mNGVoiceManager.cancelOnMuteAllRemoteAudioStateListener();
                if (resultCode == 0) {
                    if (isMuteAll) {
                        showToast("禁音成功");
                    } else {
                        showToast("取消禁音");
                    }
                } else {
                    if (isMuteAll) {
                        showToast("禁音失败");
                    } else {
                        showToast("取消禁音失败");
                    }
                }
            }
        });
        boolean mute = mNGVoiceManager.getMuteAllRemoteAudio();
        if (mute) {
            mNGVoiceManager.muteAllRemoteAudioStreams(false);
        } else {
            mNGVoiceManager.muteAllRemoteAudioStreams(true);
        }
    }

    private void showSwitchRoomTypeDialog() {
        SwitchRoomTypeDialog dialog = new SwitchRoomTypeDialog();
        Bundle bundle = new Bundle();
        // When mRoomType is 0, the current type is taken from mEmotionUserDetailInfoNet, so that
        // object must already be loaded.
        bundle.putInt(SwitchRoomTypeDialog.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
        dialog.setArguments(bundle);
        dialog.setOnSwitchRoomTypeClickListener(new SwitchRoomTypeDialog.OnSwitchRoomTypeClickListener() {
            @Override
            public void onSelectRoomType(int room_type) {
                Logger.log(1, TAG + "->showSwitchRoomTypeDialog()->room_type:" + room_type);
                int currentRoomType = mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType;
                if (room_type == currentRoomType) {
                    showToast("房间类型未变更~");
                    return;
                }
                startSwitchRoom(room_type);
            }
        });
        openDialog(dialog);
    }

    /**
     * Sends the room type change request. Values of 0 or below are ignored without showing the
     * progress dialog. For every type from 2 to 9, each occupied PK seat gets a leave request
     * first, so those users are taken off before the type changes. Type 1 keeps the seats.
     */
    private void startSwitchRoom(int toRoomType) {
        Logger.log(1, TAG + "->startSwitchRoom()->toRoomType:" + toRoomType);
        if (toRoomType <= 0) {
            return;
        }
        switch (toRoomType) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                List<SendGiftUserInfo> infoList = mPKManager.getSeatHavePlayerUsers();
                for (SendGiftUserInfo userInfo : infoList) {
                    mEmotionManager.leavePKSeatReq(userInfo.getPosition(), userInfo.getUser_id());
                }
                break;
        }
        // The dialog is dismissed by the switch listener on failure, or in switchRoomTypeSkipRoom
        // on success.
        mEmotionProgressDialog.show();
        mEmotionManager.switchRoomType(toRoomType, mRoomId);
    }

    private void setRoomTypeSwitchListener() {
        EmotionManager manager = AppApplication.getInstance().getManager(EmotionManager.class);

        manager.setOnSwitchEmotionRoomTypeListener(new EmotionManager.OnSwitchEmotionRoomTypeListener() {
            @Override
            public void onSwitchRoomType(int result, int room_id, int room_type) {
                Logger.log(1, TAG + "->onSwitchRoomType()->result:" + result + ",room_id:" + room_id + ",room_type:" + room_type);
                // Result code 0 means the server accepted the change. Any other code just closes
                // the progress dialog.
                if (result == 0) {
                    switchRoomTypeSkipRoom(room_id, room_type);
                } else {
                    mEmotionProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs after the server confirms a type change. It is a no-op when the target equals the
     * current type, so a repeated or echoed confirmation does not relaunch the room. The current
     * type falls back to the room info when mRoomType is 0.
     */
    private void switchRoomTypeSkipRoom(int room_id, int toRoomType) {
        Logger.log(1, TAG + "->switchRoomTypeSkipRoom()->room_id:" + room_id + ",toRoomType:" + toRoomType);
        int currentRoomType = mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType;
        if (toRoomType == currentRoomType) {
            return;
        }
        // Chat messages are handed to mNGVoiceManager before this activity may finish, so the next
        // room activity can show them.
        getPositionMsgInfo(210, 0, toRoomType);
       mNGVoiceManager.setRoomState(mMsgAdapter.getMsgs());
        int roomUserId = mRoomUserId;
        // Only the room owner issues cleanUserReq, and it is sent before the switch below.
        if (roomUserId == mUserId) {
            mPKManager.cleanUserReq();
        }
        // Type 1 stays in this activity and only updates the flag icon. Types 2, 3, 5, 7 and 8
        // reopen as CommonRoomActivity, and 4 and 9 as LoverRoomActivity. Type 6 first joins a
        // wolf room and leaves only on success. Any other value leaves the progress dialog
        // showing.
        switch (toRoomType) {
            case 1:
                mEmotionUserDetailInfoNet.getRoomInfo().setRoomType(toRoomType);
                RoomUtils.setRoomModeFlag(mTypeIv, toRoomType);
                mEmotionProgressDialog.dismiss();
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                mEmotionProgressDialog.dismiss();
                // The PK state is ended before the next room activity starts, so that activity
                // starts without an active PK.
                mPKManager.endPK();
                Intent intent1 = new Intent(this, CommonRoomActivity.class);
                intent1.putExtra(CommonRoomActivity.KEY_ROOM_USER_ID, roomUserId);
                intent1.putExtra(CommonRoomActivity.KEY_ROOM_ID, room_id);
                intent1.putExtra("_key_room_type", toRoomType);
                intent1.putExtra("_key_room_type_ex", mRoomTypeEx);
                // Only this branch adds FLAG_ACTIVITY_NEW_TASK; the lover-room branch below starts
                // normally.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
                break;
            case 4:
            case 9:
                mEmotionProgressDialog.dismiss();
                mPKManager.endPK();
                Intent intent = new Intent(this, LoverRoomActivity.class);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_USER_ID, roomUserId);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_ID, room_id);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE, toRoomType);
                intent.putExtra(LoverRoomActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                startActivity(intent);
                finish();
                break;
            case 6:
                joinWolfRoom(room_id);
                break;
        }
    }

    /**
     * The wolf room path leaves this activity only inside onJoinSuccess, after quitRoom. If the
     * join fails, the user stays here and only the dialog is dismissed.
     */
    private void joinWolfRoom(int room_id) {
        Logger.log(0, "房间id为：" + room_id);

        RoomManager roomManager = AppApplication.getInstance().getManager(RoomManager.class);
        roomManager.setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo roomInfo) {
                mEmotionProgressDialog.dismiss();
                mPKManager.endPK();
                Intent intent = new Intent(getActivity(), WolfRoomActivity.class);
                intent.putExtra(WolfRoomActivity.KEY_ROOM_USER_ID, mRoomUserId);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
                quitRoom();
                finish();
            }

            @Override
            public void onJoinFail(int errorId) {
                mEmotionProgressDialog.dismiss();
                // An error code of -1 or 101003 shows the generic join failure message, and 101001
                // shows the no-room message. Any other code shows no toast.
                if (errorId == -1) {
                    showToast(R.string.room_tip_join_fail);
                } else if (errorId == 101001) {
                    showToast(R.string.room_tip_join_no_room_fail);
                } else if (errorId == 101003) {
                    showToast(R.string.room_tip_join_fail);
                }
            }
        });
        roomManager.getRoomInfo(room_id, 0);
    }

    /**
     * 显示房间座位点击选项
     */
    private void showRoomSeatOptionDialog(int position, int music_op_type) {
        List<RoomSeatOptionInfo> optionInfos = new ArrayList<>();
        RoomSeatOptionInfo optionInfoCancel = new RoomSeatOptionInfo();
        optionInfoCancel.setOption_type(0);
        optionInfoCancel.setOption_desc("取消");
        RoomSeatOptionInfo optionInfoOnmic = new RoomSeatOptionInfo();
        optionInfoOnmic.setOption_type(1);
        optionInfoOnmic.setOption_desc("上麦");
        RoomSeatOptionInfo optionInfoHug = new RoomSeatOptionInfo();
        optionInfoHug.setOption_type(3);
        optionInfoHug.setOption_desc("抱用户上麦");
        RoomSeatOptionInfo optionInfoMusic = new RoomSeatOptionInfo();
        optionInfoMusic.setOption_type(4);
        optionInfoMusic.setOption_desc("可播音乐");
        // A music_op_type of 1 means music is currently allowed on this seat, so the option is
        // labelled as disabling it.
        if (music_op_type == 1) {
            optionInfoMusic.setOption_desc("不可播音乐");
        }
        optionInfos.add(optionInfoOnmic);
        // Only the room owner or a room manager sees the hug-onto-seat option and the music
        // permission option. Everyone sees the seat option and cancel, with cancel always last.
        if ( mUserId == mRoomUserId || mEmotionManager.mIsManager == 1) {
            optionInfos.add(optionInfoHug);
            optionInfos.add(optionInfoMusic);
        }
        optionInfos.add(optionInfoCancel);
        RoomSeatOptionDialog dialog = new RoomSeatOptionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RoomSeatOptionDialog.KEY_ROOM_OPTION_INFO, (Serializable) optionInfos);
        dialog.setArguments(bundle);
        dialog.setOnRoomSeatOptionSelectListener(new RoomSeatOptionDialog.OnRoomSeatOptionSelectListener() {
            @Override
            public void OnSelect(RoomSeatOptionInfo optionInfo) {
                switch (optionInfo.getOption_type()) {
                    case 1:
                        //上麦
                        if (mPKManager.isSelfHolder()) {
                            showToast("你已经在位置上了，请先下麦");
                        } else {
                            mEmotionManager.dealPKReq(1, position, 0);
                        }
                        break;
                    case 3:
                        //抱用户上麦
                        Intent intent = new Intent(getActivity(), RoomMemberLineActivity.class);
                        intent.putExtra(RoomMemberLineActivity.KEY_EMOTION_USER_DETAIL_INFO, mEmotionUserDetailInfoNet);
                        intent.putExtra(RoomMemberLineActivity.KEY_IS_SELECT_USER, true);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE, mRoomType == 0 ? mEmotionUserDetailInfoNet.getRoomInfo().getRoomType() : mRoomType);
                        intent.putExtra(RoomMemberLineActivity.KEY_ROOM_TYPE_EX, mRoomTypeEx);
                        // The seat position is used as the request code, so the result handler can
                        // tell which seat the chosen user should take.
                        startActivityForResult(intent, position);
                        break;
                    case 4:
                        //音乐权限
                        int op_type = music_op_type == 0 ? 1 : 0;
                        mEmotionManager.musicPkSwitch(op_type, position);
                        break;
                    default:
                        showToast("未知操作~");
                        break;
                }
            }
        });
        openDialog(dialog);
    }

}
