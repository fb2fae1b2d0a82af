/*
 * Shows a centred dialog with one room member's profile header and a grid of actions that depends
 * on how the viewer relates to the room owner and to the viewed user. onCreate reads ids and flags
 * from the arguments. onCreateView inflates the layout once, injects the views and asks
 * EmotionManager whether the viewed user is forbidden. That answer overwrites isOpenWords and
 * starts two independent requests: one fills the header and stores decoration and grade data, and
 * the other sets mLookUserRole and then builds the action grid. Tapping an action passes its
 * RoomUserInfo to the registered listener and closes the dialog; the report icon sends a blacklist
 * request of type 1.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
import com.dravibex.wolfclient.core.entity.emotion.RoomUserInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBlackOpRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomRoleTypeRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.DateUtils;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RoomUserInfoDialog extends DialogFragment {

    /**
     * TAG prefixes every argument key and log line, so the keys cannot clash with other fragments'
     * argument keys.
     */
    private static final String TAG = "RoomUserInfoDialog";
    /**
     * Argument keys read in onCreate; a caller that leaves one out gets 0 for ids and false for
     * flags.
     */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";
    public static final String KEY_LOOK_USER_ID = TAG + "_key_look_user_id";
    public static final String KEY_IS_OPEN_SOUND = TAG + "_key_is_open_sound";
    public static final String KEY_IS_OPEN_MUSIC = TAG + "_key_is_open_music";
    public static final String KEY_IS_OPEN_WORDS = TAG + "_key_is_open_words";
    public static final String KEY_IS_MANAGER = TAG + "_key_is_manager";
    public static final String KEY_ROOM_IS_IN_SEAT = TAG + "_key_room_is_in_seat";
    /**
     * These views are null until ViewInjecter.inject runs in onCreateView, so nothing may touch
     * them before the view exists.
     */
    @FindViewById(R.id.dialog_room_user_info_close_iv)
    ImageView mCloseIv;
    @FindViewById(R.id.dialog_room_user_info_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.dialog_room_user_info_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.dialog_room_user_info_gender_age_tv)
    TextView mGenderAgeTv;
    @FindViewById(R.id.dialog_room_user_info_account_tv)
    TextView mAccountTv;
    @FindViewById(R.id.dialog_room_user_info_wealth_iv)
    ImageView mWealthIv;
    @FindViewById(R.id.dialog_room_user_info_charm_iv)
    ImageView mCharmIv;
    @FindViewById(R.id.dialog_room_user_info_report_iv)
    ImageView mReportIv;
    @FindViewById(R.id.dialog_room_user_info_op_rv)
    RecyclerView mOpRv;
    /**
     * mRoomUserId is compared with mSelfUserId to pick the owner branch in initView, and
     * mLookUserId is the member whose data and role are requested.
     */
    private int mRoomId;
    private int mRoomUserId;
    private int mLookUserId;
    private View mContainerView;
    /**
     * Each flag picks which item of a toggle pair is offered: true offers the "forbid" action and
     * false offers the "open" action.
     */
    private boolean isOpenSound = false;
    private boolean isOpenMusic = false;
    private boolean isOpenWords = false;
    /**
     * Only consulted when the viewer is not the room owner; it selects the manager branch of
     * initView.
     */
    private boolean isManager = false;
    /**
     * Stays 0 until the role request succeeds; values other than 1 or 2 give no name badge and are
     * handled as a plain member.
     */
    private int mLookUserRole;//要查看的这个用户的权限，1=房主，2=管理
    private boolean mIsInSeat = false;//查看的用户是否在麦上
    private RoomUserInfoAdapter roomUserInfoAdapter;
    private OnRoomUserInfoDialogClickListener onRoomUserInfoDialogClickListener;
    /**
     * Filled in onCreateView before any request starts, so initView always compares against the
     * current user's id.
     */
    private int mSelfUserId;
    private UserDataInfo mUserDataInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 removes the default dialog frame, so the inflated layout
        // draws the whole card.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        // Without arguments every id stays 0 and every flag stays false, and all later requests
        // are sent with id 0.
        if (null != bundle) {
            mRoomId = bundle.getInt(KEY_ROOM_ID, 0);
            mRoomUserId = bundle.getInt(KEY_ROOM_USER_ID, 0);
            mLookUserId = bundle.getInt(KEY_LOOK_USER_ID, 0);
            isOpenSound = bundle.getBoolean(KEY_IS_OPEN_SOUND, false);
            isOpenMusic = bundle.getBoolean(KEY_IS_OPEN_MUSIC, false);
            isOpenWords = bundle.getBoolean(KEY_IS_OPEN_WORDS, false);
            isManager = bundle.getBoolean(KEY_IS_MANAGER, false);
            mIsInSeat = bundle.getBoolean(KEY_ROOM_IS_IN_SEAT, false);
            Logger.log(1, TAG + "->onCreate()->mRoomId:" + mRoomId + ",mRoomUserId:" + mRoomUserId + ",mLookUserId:" + mLookUserId + ",isOpenSound:" + isOpenSound + ",isOpenMusic:" + isOpenMusic + ",isOpenWords:" + isOpenWords + ",isManager:" + isManager + ",mIsInSeat:" + mIsInSeat);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused, so the forbid check and both requests below
        // also run only once per fragment instance.
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.dialog_room_user_info, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Reads the logged-in user's id, which later decides whether the viewer is the owner
            // or is looking at themselves.
            mSelfUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            // Loading starts here, and nothing else is fetched until this check calls back.
            AppApplication.getInstance().getManager(EmotionManager.class).checkUserForbid(mLookUserId, new EmotionManager.OnCheckForbidMsgListener() {
                @Override
                public void onForbidResult(int resultType, int room_id, int user_id, int target_user_id) {
                    Logger.log(1, TAG + "->checkUserForbid->result:" + resultType + ",roomId:" + room_id + ",userId:" + user_id + ",toUserId:" + target_user_id);
                    // Result 0 means the user may speak, so the "forbid words" item is offered;
                    // any other result offers "lift forbid" instead. The argument value is
                    // overwritten.
                    isOpenWords = resultType == 0;
                    // Fires both the profile request and the role request; the grid is built later
                    // by the role request.
                    initData();
                }
            });
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is centred, slides with the TopDialog animation and closes when the user
        // touches outside it.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = R.style.TopDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Bound by the OnClick annotation to the close and report icons only; other clicks never reach
     * this method.
     */
    @OnClick({R.id.dialog_room_user_info_close_iv, R.id.dialog_room_user_info_report_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_room_user_info_close_iv:
                // The state-loss variant avoids an exception when the dialog is dismissed after
                // the host has saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_room_user_info_report_iv:
                // Type 1 is the "set blacklist" request, as the success and failure toasts in
                // reqRoomBlackUserOption show.
                reqRoomBlackUserOption(mLookUserId, 1);
                break;
        }
    }

    /**
     * The two requests are independent, so the header and the grid can appear in either order, and
     * either one can fail alone.
     */
    private void initData() {
        reqUserData();
        requesterUserRole();
    }

    /**
     * Rebuilds the whole action grid from the current role and flags, and is called each time the
     * role request succeeds.
     */
    private void initView() {
        // Report starts visible, and the branches below or the viewed user's role may hide it
        // again.
        mReportIv.setVisibility(View.VISIBLE);
        Logger.log(1, TAG + "->initView()->isOpenWords:" + isOpenWords);
        // Every possible action item is built on each call; only the ones added to optTypes
        // appear, in the order they are added.
        RoomUserInfo optUserPage = new RoomUserInfo();
        optUserPage.setType(RoomUserInfo.ROOM_OPTYPE_LOOK_ME);
        optUserPage.setName("个人主页");
        optUserPage.setPicRes(R.drawable.room_optype_look_me_ic);

        RoomUserInfo sendGift = new RoomUserInfo();
        sendGift.setType(RoomUserInfo.ROOM_OPTYPE_SEND_GIFT);
        sendGift.setName("赠送礼物");
        sendGift.setPicRes(R.drawable.room_optype_send_gift_ic);

        RoomUserInfo sendFreeMsg = new RoomUserInfo();
        sendFreeMsg.setType(RoomUserInfo.ROOM_OPTYPE_CHAT);
        sendFreeMsg.setName("私信勾搭");
        sendFreeMsg.setPicRes(R.drawable.room_optype_chat_ic);

        RoomUserInfo optSoundMuteOn_ = new RoomUserInfo();
        optSoundMuteOn_.setType(RoomUserInfo.ROOM_OPTYPE_FORBID_SOUND);
        optSoundMuteOn_.setName("设为静音");
        optSoundMuteOn_.setPicRes(R.drawable.room_optype_forbid_sound_ic);

        RoomUserInfo optSoundMuteOff_ = new RoomUserInfo();
        optSoundMuteOff_.setType(RoomUserInfo.ROOM_OPTYPE_OPEN_SOUND);
        optSoundMuteOff_.setName("取消静音");
        optSoundMuteOff_.setPicRes(R.drawable.room_optype_open_sound_ic);

        RoomUserInfo optSendSoundOff_ = new RoomUserInfo();
        optSendSoundOff_.setType(RoomUserInfo.ROOM_OPTYPE_FORBID_MUSIC);
        optSendSoundOff_.setName("不可播音乐");
        optSendSoundOff_.setPicRes(R.drawable.room_optype_forbid_music_ic);

        RoomUserInfo optSendSoundOn_ = new RoomUserInfo();
        optSendSoundOn_.setType(RoomUserInfo.ROOM_OPTYPE_OPEN_MUSIC);
        optSendSoundOn_.setName("可播放音乐");
        optSendSoundOn_.setPicRes(R.drawable.room_optype_open_music_ic);

        RoomUserInfo optForbiddenWordsOn_ = new RoomUserInfo();
        optForbiddenWordsOn_.setType(RoomUserInfo.ROOM_OPTYPE_FORBID_WORDS);
        optForbiddenWordsOn_.setName("禁止发言");
        optForbiddenWordsOn_.setPicRes(R.drawable.room_optype_forbid_words_ic);

        RoomUserInfo optForbiddenWordsOff_ = new RoomUserInfo();
        optForbiddenWordsOff_.setType(RoomUserInfo.ROOM_OPTYPE_OPEN_WORDS);
        optForbiddenWordsOff_.setName("解除禁言");
        optForbiddenWordsOff_.setPicRes(R.drawable.room_optype_open_words_ic);

        RoomUserInfo optForbiddenSettingManager = new RoomUserInfo();
        optForbiddenSettingManager.setType(RoomUserInfo.ROOM_OPTYPE_SET_MANAGER);
        optForbiddenSettingManager.setName("设置管理");
        optForbiddenSettingManager.setPicRes(R.drawable.room_optype_cancel_manager_ic);

        RoomUserInfo optForbiddenCancelManager = new RoomUserInfo();
        optForbiddenCancelManager.setType(RoomUserInfo.ROOM_OPTYPE_CANCEL_MANAGER);
        optForbiddenCancelManager.setName("取消管理");
        optForbiddenCancelManager.setPicRes(R.drawable.room_optype_cancel_manager_ic);

        RoomUserInfo optForbiddenHoldDown = new RoomUserInfo();
        optForbiddenHoldDown.setType(RoomUserInfo.ROOM_OPTYPE_FORCE_QUIT_SEAT);
        optForbiddenHoldDown.setName("抱他下麦");
        optForbiddenHoldDown.setPicRes(R.drawable.room_optype_force_quit_seat_ic);

        RoomUserInfo optForbiddenHoldUp = new RoomUserInfo();
        optForbiddenHoldUp.setType(RoomUserInfo.ROOM_OPTYPE_SET_SEAT);
        optForbiddenHoldUp.setName("抱他上麦");
        optForbiddenHoldUp.setPicRes(R.drawable.room_optype_set_seat_ic);

        RoomUserInfo optQTYXY = new RoomUserInfo();
        optQTYXY.setType(RoomUserInfo.ROOM_OPTYPE_QTA);
        optQTYXY.setName("Q他一下");
        optQTYXY.setPicRes(R.drawable.room_optype_qta_ic);

        RoomUserInfo optForbiddenOutRoom = new RoomUserInfo();
        optForbiddenOutRoom.setType(RoomUserInfo.ROOM_OPTYPE_FORCE_OUT_ROOM);
        optForbiddenOutRoom.setName("踢出房间");
        optForbiddenOutRoom.setPicRes(R.drawable.room_optype_force_out_room_ic);

        RoomUserInfo optQuitSeat = new RoomUserInfo();
        optQuitSeat.setType(RoomUserInfo.ROOM_OPTYPE_QUIT_SEAT);
        optQuitSeat.setName("下麦休息");
        optQuitSeat.setPicRes(R.drawable.room_optype_quit_seat_ic);

        RoomUserInfo optMyDress = new RoomUserInfo();
        optMyDress.setType(RoomUserInfo.ROOM_OPTYPE_DRESS);
        optMyDress.setName("个人装扮");
        optMyDress.setPicRes(R.drawable.room_optype_dress_ic);

        RoomUserInfo optActiveQuitRoom = new RoomUserInfo();
        optActiveQuitRoom.setType(RoomUserInfo.ROOM_OPTYPE_OUT_ROOM);
        optActiveQuitRoom.setName("退出房间");
        optActiveQuitRoom.setPicRes(R.drawable.room_optype_close_room_ic);

        RoomUserInfo optActiveCloseRoom = new RoomUserInfo();
        optActiveCloseRoom.setType(RoomUserInfo.ROOM_OPTYPE_CLOSE_ROOM);
        optActiveCloseRoom.setName("关闭房间");
        optActiveCloseRoom.setPicRes(R.drawable.room_optype_close_room_ic);

        List<RoomUserInfo> optTypes = new ArrayList<>();

        // Column count starts at 3 and each branch adds one when it has an extra item. Example: a
        // member viewing someone else gets page, gift, chat and Q, which is 4 items in 4 columns,
        // or one row.
        int spanCount = 3;
        Logger.log(1, TAG + "->initView()->mRoomUserId:" + mRoomUserId + ",mSelfUserId:" + mSelfUserId + ",mLookUserId:" + mLookUserId);
        // Three viewer cases follow: the room owner, a manager, and anyone else. Each case then
        // splits into viewing oneself or viewing another member.
        if (mRoomUserId == mSelfUserId) {//房主自己
            if (mSelfUserId == mLookUserId) {//查看自己
                // Quit-seat is offered only while the viewer is on a seat; it widens the grid, so
                // an owner on a seat gets 4 items in 4 columns.
                if (mIsInSeat) {//在麦上
                    optTypes.add(optQuitSeat);
                    spanCount++;
                }
                optTypes.add(optUserPage);
                optTypes.add(optMyDress);
                optTypes.add(optActiveCloseRoom);
            } else {//查看别人
                optTypes.add(optUserPage);
                optTypes.add(sendGift);
                optTypes.add(sendFreeMsg);
                // Role 2 means the viewed user is already a manager, so the owner is offered
                // revoke; any other role offers promote.
                if (mLookUserRole == 2) {
                    optTypes.add(optForbiddenCancelManager);//取消管理员权限
                } else {
                    optTypes.add(optForbiddenSettingManager);//设为管理员
                }
                // Mute, music and pull-down apply only to a member on a seat; a member off the
                // seat gets only the pull-up item.
                if (mIsInSeat) {//在麦上
                    if (isOpenSound) {//对方未被禁麦，则显示设为静音
                        optTypes.add(optSoundMuteOn_);
                    } else {//已被禁麦，显示取消静音
                        optTypes.add(optSoundMuteOff_);
                    }
                    if (isOpenMusic) {//对方可播放音乐，显示不可播音乐
                        optTypes.add(optSendSoundOff_);
                    } else {//显示可播放音乐
                        optTypes.add(optSendSoundOn_);
                    }
                    optTypes.add(optForbiddenHoldDown);//抱下麦
                } else {//未在麦上
                    optTypes.add(optForbiddenHoldUp);//抱上麦
                }
                // Example: the owner looks at a seated member. Page, gift, chat, manager, sound,
                // music, pull-down, Q, words and kick make 10 items; with spanCount 4 they take 3
                // rows.
                spanCount++;
                optTypes.add(optQTYXY);
                if (isOpenWords) {//没有被禁言，显示禁言
                    optTypes.add(optForbiddenWordsOn_);
                } else {//已被禁言，显示解除禁言
                    optTypes.add(optForbiddenWordsOff_);
                }
                optTypes.add(optForbiddenOutRoom);
            }
        } else if (isManager) {
            if (mSelfUserId == mLookUserId) {//查看自己
                mReportIv.setVisibility(View.GONE);
                if (mIsInSeat) {//在麦上
                    optTypes.add(optQuitSeat);
                    spanCount++;
                }
                optTypes.add(optUserPage);
                optTypes.add(optMyDress);
                optTypes.add(optActiveQuitRoom);
            } else if (mRoomUserId == mLookUserId || mLookUserRole == 2) {//查看房主或管理员，显示个人主页、礼物、私信、Q他一下
                mReportIv.setVisibility(View.GONE);
                optTypes.add(optUserPage);
                optTypes.add(sendGift);
                optTypes.add(sendFreeMsg);
                spanCount++;
                optTypes.add(optQTYXY);
            } else {//查看别人
                optTypes.add(optUserPage);
                optTypes.add(sendGift);
                optTypes.add(sendFreeMsg);
                if (mLookUserRole == 2) {
                    optTypes.add(optForbiddenCancelManager);//取消管理员权限
                } else {
                    optTypes.add(optForbiddenSettingManager);//设为管理员
                }
                if (mIsInSeat) {//在麦上
                    if (isOpenSound) {//对方未被禁麦，则显示设为静音
                        optTypes.add(optSoundMuteOn_);
                    } else {//已被禁麦，显示取消静音
                        optTypes.add(optSoundMuteOff_);
                    }
                    if (isOpenMusic) {//对方可播放音乐，显示不可播音乐
                        optTypes.add(optSendSoundOff_);
                    } else {//显示可播放音乐
                        optTypes.add(optSendSoundOn_);
                    }
                    optTypes.add(optForbiddenHoldDown);//抱下麦
                } else {//未在麦上
                    optTypes.add(optForbiddenHoldUp);//抱上麦
                }
                spanCount++;
                optTypes.add(optQTYXY);
                if (isOpenWords) {//没有被禁言，显示禁言
                    optTypes.add(optForbiddenWordsOn_);
                } else {//已被禁言，显示解除禁言
                    optTypes.add(optForbiddenWordsOff_);
                }
                optTypes.add(optForbiddenOutRoom);
            }
        } else {//普通用户
            if (mSelfUserId == mLookUserId) {//查看自己
                mReportIv.setVisibility(View.GONE);
                if (mIsInSeat) {//在麦上
                    optTypes.add(optQuitSeat);
                    spanCount++;
                }
                optTypes.add(optUserPage);
                optTypes.add(optMyDress);
                optTypes.add(optActiveQuitRoom);
            } else {//查看别人
                mReportIv.setVisibility(View.GONE);
                optTypes.add(optUserPage);
                optTypes.add(sendGift);
                optTypes.add(sendFreeMsg);
                spanCount++;
                optTypes.add(optQTYXY);
            }
        }
        // A role badge goes to the left of the name and hides report. setBounds is needed because
        // setCompoundDrawables draws only within the drawable's own bounds.
        if (mLookUserRole == 2) {//管理员
            mReportIv.setVisibility(View.GONE);
            Drawable drawable_owner = getResources().getDrawable(R.drawable.room_role_flag_manager_ic);
            drawable_owner.setBounds(0, 0, drawable_owner.getMinimumWidth(), drawable_owner.getMinimumHeight());
            mNameTv.setCompoundDrawables(drawable_owner, null, null, null);
        }
        // Owner badge; the role has a single value, so at most one of these two badges is set.
        if (mLookUserRole == 1) {//房主
            mReportIv.setVisibility(View.GONE);
            Drawable drawable_owner = getResources().getDrawable(R.drawable.room_role_flag_master_ic);
            drawable_owner.setBounds(0, 0, drawable_owner.getMinimumWidth(), drawable_owner.getMinimumHeight());
            mNameTv.setCompoundDrawables(drawable_owner, null, null, null);
        }
        // A new adapter and layout manager are made on each rebuild, so the column count always
        // matches the newest item list.
        roomUserInfoAdapter = new RoomUserInfoAdapter(getActivity(), optTypes);
        mOpRv.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        mOpRv.setAdapter(roomUserInfoAdapter);
        // A tap first hands the item to the listener, if one is set, and then closes the dialog;
        // with no listener the tap only dismisses.
        roomUserInfoAdapter.setOnItemClickListener(new OnItemClickListener<RoomUserInfo>() {
            @Override
            public void onItemClick(RoomUserInfo item, int position) {
                if (null != onRoomUserInfoDialogClickListener)
                    onRoomUserInfoDialogClickListener.onClickListener(item);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 查询查看用户在房间中的权限
     */
    private void requesterUserRole() {
        // Only a zero result with non-null data stores the role and builds the grid; any other
        // answer leaves the grid empty.
        RoomRoleTypeRequester typeRequester = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {

            @Override
            public void onResult(BaseResult result, RoomRoleType data) {
                // A dialog closed before the answer is left as it is.
                if (!isAdded())
                    return;
                // A null result is treated as a failed call and is ignored.
                if (result == null)
                    return;
                if (result.getResult() == 0) {
                    if (data != null) {
                        mLookUserRole = data.getManager_type();
                        initView();
                    }
                }
            }

        });
        // The target user and room must be set before doPost, because the request is sent with
        // these field values.
        typeRequester.from_user_id = mLookUserId;
        typeRequester.room_id = mRoomId;
        typeRequester.doPost();
    }

    /**
     * Fetches the viewed user's profile; on success it fills the header and saves that user's
     * decoration and grade locally.
     */
    private void reqUserData() {
        UserDataRequester dataRequester = new UserDataRequester(new OnResultListener<UserDataInfo>() {

            @Override
            public void onResult(BaseResult result, UserDataInfo userDataInfo) {
                if (!isAdded())
                    return;
                if (result == null)
                    return;
                // Only result 0 counts as success; other results leave the header with its layout
                // defaults.
                if (result.getResult() == 0) {
                    fillData(userDataInfo);
                    //更新装扮信息到数据库
                    DecorateManager.getInstance().saveDecorateToDb(userDataInfo.getDecorateInfo());
                    Logger.log(0, TAG + "->userDataInfo.getDecorateInfo():" + userDataInfo.getDecorateInfo().toString());
                    //更新等级
                    if (userDataInfo != null) {
                        // Copies the charm and wealth level, label and extra value into a
                        // GradeInfo so UserGradeManager can store that user's levels.
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(userDataInfo.getUserId());
                        gradeInfo.setCharm_level(userDataInfo.getCharm_level());
                        gradeInfo.setCharm_level_str(userDataInfo.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(userDataInfo.getCharm_level_ex());

                        gradeInfo.setWealth_level(userDataInfo.getWealth_level());
                        gradeInfo.setWealth_level_str(userDataInfo.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(userDataInfo.getWealth_level_ex());

                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        dataRequester.formUserId = mLookUserId;
        dataRequester.doPost();
    }

    //渲染界面
    private void fillData(UserDataInfo mUserDataInfo) {
        // The parameter shadows the field of the same name, and the field is not written here.
        if (mUserDataInfo == null)
            return;
        Logger.log(1, TAG + "->fillData()->userDataInfo:" + mUserDataInfo.toString());
        // The default avatar is passed as both placeholder and error image, so a missing or failed
        // avatar shows the same picture.
        PhotoGlideManager.glideLoader(getActivity(), mUserDataInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        // An empty nickname falls back to the localized no-name string.
        mNameTv.setText(TextUtils.isEmpty(mUserDataInfo.getNickname()) ? getString(R.string.me_no_name) : mUserDataInfo.getNickname());

        // The female icon and pink background are the defaults; only gender 1 switches to male, so
        // any other value shows as female.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_gender_female);
        mGenderAgeTv.setBackgroundResource(R.drawable.bg_ff8bb5_11);
        if (mUserDataInfo.getGender() == 1) {
            drawable = getResources().getDrawable(R.drawable.ic_gender_male);
            mGenderAgeTv.setBackgroundResource(R.drawable.bg_80b6fc_11);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mGenderAgeTv.setCompoundDrawables(drawable, null, null, null);
        // With no birth date the age text keeps its layout default. A negative computed age, such
        // as one from a future date, is shown as 0.
        if (mUserDataInfo.getBirthDt() != null && !TextUtils.isEmpty(mUserDataInfo.getBirthDt())) {
            Calendar birthdayCal = DateUtils.string2Calendar(mUserDataInfo.getBirthDt());
            int age = DateUtils.getAge(birthdayCal);
            if (age < 0)
                age = 0;
            mGenderAgeTv.setText(age + "");
        }

        // 个人账号
        mAccountTv.setText(getString(R.string.me_account_num_what, mUserDataInfo.getUserId()));
        // A level icon is hidden when either its level or its extra value is 0. Example: wealth
        // level 5 with extra 0 hides the wealth icon.
        if (mUserDataInfo.getWealth_level() == 0 ||
                (mUserDataInfo.getWealth_level_ex() == 0)) {
            mWealthIv.setVisibility(View.GONE);

        } else {
            LevelUtils.setWealthLevel(mWealthIv, mUserDataInfo.getWealth_level(), mUserDataInfo.getWealth_level_ex());
        }

        if (mUserDataInfo.getCharm_level() == 0 ||
                (mUserDataInfo.getCharm_level_ex() == 0)) {
            mCharmIv.setVisibility(View.GONE);
        } else {
            LevelUtils.setCharmLevel(mCharmIv, mUserDataInfo.getCharm_level(), mUserDataInfo.getCharm_level_ex());
        }

    }

    /**
     * Type 1 adds the user to the room blacklist and other types remove them. The room id comes
     * from EmotionManager, not from the arguments.
     */
    private void reqRoomBlackUserOption(final int toUserId, final int type) {
        RoomBlackOpRequester roomBlackOpRequester = new RoomBlackOpRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    if (type == 1) {
                        ToastUtils.show(getActivity(), R.string.blacklist_set_success);
                        // After a successful add, a common room broadcast with code 1 and the
                        // target id as text tells the room about the change.
                        AppApplication.getInstance().getManager(EmotionManager.class).sendRoomCommonBC(1, "" + toUserId);
                    } else
                        ToastUtils.show(getActivity(), R.string.blacklist_cancel_success);
                } else {
                    // Failure, or a null result, shows the failure toast that matches the
                    // requested type.
                    if (type == 1)
                        ToastUtils.show(getActivity(), R.string.blacklist_set_fail);
                    else
                        ToastUtils.show(getActivity(), R.string.blacklist_cancel_fail);
                }
            }
        });
        // All three fields must be set before doPost sends the request.
        roomBlackOpRequester.to_user_id = toUserId;
        roomBlackOpRequester.room_id = AppApplication.getInstance().getManager(EmotionManager.class).getRoomId();
        roomBlackOpRequester.type = type;
        roomBlackOpRequester.doPost();
    }

    /**
     * A null listener is allowed; grid taps then only close the dialog.
     */
    public void setOnRoomUserInfoDialogClickListener(OnRoomUserInfoDialogClickListener onRoomUserInfoDialogClickListener) {
        this.onRoomUserInfoDialogClickListener = onRoomUserInfoDialogClickListener;
    }

    /**
     * Receives the tapped action item, whose type field tells the host which action was picked.
     */
    public interface OnRoomUserInfoDialogClickListener {
        void onClickListener(RoomUserInfo msg);
    }

    /**
     * Maps a type to a maximum position: 1, 4 and 9 give 2; 2, 3, 5, 7 and 8 give 8; any other
     * type gives 0.
     */
    private int getRoomMaxPosition(int type) {
        int max = 0;
        switch (type) {
            case 1:
            case 4:
            case 9:
                max = 2;
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
                max = 8;
                break;
        }
        return max;
    }

}
