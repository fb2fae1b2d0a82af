/*
 * Shows another player's profile, loaded from the server for the user id passed in the intent
 * extra "from_user_id". From it the viewer can add or remove that player as a friend, set a
 * remark, open a chat, view grades, or locate the friend and join their room. onCreate injects the
 * views, registers a handler message and posts the detail request; the success callback stores the
 * result in mUserDetailInfo, caches card, level and friend data through managers, and fills the
 * stats grid and profile views. Locating goes through a record-audio permission check on API 23
 * and up, a progress dialog, and the FriendLocateEvent callback, which applies a level limit
 * before asking RoomManager to join. Listeners set in onResume and on SystemHintDialog are
 * cancelled in onDestroy.
 */
package com.dravibex.wolfclient.ui.friends;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.SettingActivity;
import com.dravibex.wolfclient.ui.friends.chat.RecyclerViewChatActivity;
import com.dravibex.wolfclient.ui.main.MainActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.ui.personal.UserAvatarDialog;
import com.dravibex.wolfclient.ui.personal.UserGradeActivity;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.util.DateFormatUtil;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.ExperienceView;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.FriendEventImpl;
import com.dravibex.wolfclient.view.user.RoleGradeView;

import java.util.List;

/**
 * 其他玩家详情
 */
public class OtherDetailActivity extends BaseActivity {
    /**
     * Passed to AvatarDressUtil as the target for figure and lovers decorations, and also bound in
     * onClick, where tapping it opens the avatar preview dialog.
     */
    @FindViewById(R.id.layout_other_detail_container_fl)
    FrameLayout mContainerFl;
    /**
     * Used only when the decoration avatar id is 301032, which AvatarDressUtil.addSpecialAvatar
     * draws into this outer container instead of mContainerFl.
     */
    @FindViewById(R.id.layout_other_detail_root_container_fl)
    FrameLayout mRootContainerFl;
    @FindViewById(R.id.layout_other_detail_avatar_iv)
    ImageView mAvatarIv;
    /**
     * Hidden until fillData takes the lovers branch, which makes it visible and sets its top
     * margin; it is also handed to AvatarDressUtil.setFigure with mAvatarIv.
     */
    @FindViewById(R.id.layout_other_detail_avatar_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.layout_other_detail_figure_iv)
    ImageView mFigureIv;
    @FindViewById(R.id.layout_other_detail_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.layout_other_detail_id_tv)
    TextView mGameIdTv;
    @FindViewById(R.id.layout_other_detail_game_level_tv)
    TextView mGameLevelTv;
    @FindViewById(R.id.layout_other_detail_friend_union_name_tv)
    TextView mUnionNameTv;
    @FindViewById(R.id.layout_other_detail_exp_ev)
    ExperienceView mExpEv;
    @FindViewById(R.id.layout_other_detail_grade_win_tv)
    TextView mGradeWinNumTv;
    @FindViewById(R.id.layout_other_detail_grade_lose_tv)
    TextView mGradeLoseNumTv;
    @FindViewById(R.id.layout_other_detail_grade_win_rate_tv)
    TextView mGradeWinRateTv;
    @FindViewById(R.id.layout_other_detail_rich_tv)
    TextView mRichTv;
    @FindViewById(R.id.layout_other_detail_charm_tv)
    TextView mCharmTv;
    /**
     * Its icon switches between delete and add in fillData, and a click branches on isFriend
     * rather than on the icon.
     */
    @FindViewById(R.id.layout_other_detail_friend_opt_btn)
    ImageButton mOptBtn;
    @FindViewById(R.id.layout_other_detail_present_figure_btn)
    ImageButton mPresentBtn;
    @FindViewById(R.id.layout_other_detail_set_remark_btn)
    ImageButton mSetRemarkBtn;
    @FindViewById(R.id.layout_other_detail_send_msg_btn)
    ImageButton mSendMsgBtn;
    @FindViewById(R.id.layout_other_detail_locate_btn)
    ImageButton mLocateBtn;
    /**
     * Cleared and rebuilt with one RoleGradeView per role result each time initGameStateData runs.
     */
    @FindViewById(R.id.layout_other_detail_grade_detail_gl)
    GridLayout mGradeDetailGl;
    /**
     * Carries the application manager annotation rather than a view id. onResume sets its locate
     * and join-room listeners, onDestroy cancels them, and the friend add, remove and delete calls
     * go through it.
     */
    @AppApplication.Manager
    FriendManager mFriendManager;
    /**
     * Id of the player being shown. It is 0 if the extra is missing, and it is reused for the
     * detail request, the add and remove requests, chat and locate.
     */
    private int fromUserId;
    /**
     * Set only by fillData from the server's isFriend flag, so it stays false until the first
     * detail response arrives, and a click before then sends an add request.
     */
    private boolean isFriend = false;
    /**
     * The first of three VIP slots; fillData fills them from the VIP level, and only level 10
     * hides the second and third.
     */
    @FindViewById(R.id.layout_other_detail_vip_level_iv1)
    ImageView mVipLevelIv1;
    @FindViewById(R.id.layout_other_detail_vip_level_iv2)
    ImageView mVipLevelIv2;
    @FindViewById(R.id.layout_other_detail_vip_level_iv3)
    ImageView mVipLevelIv3;
    @FindViewById(R.id.layout_other_detail_game_total_data_tv)
    TextView mGameTotal;
    /**
     * Settings icon in the app bar; a click on it opens SettingActivity.
     */
    @FindViewById(R.id.layout_app_bar_setting_iv)
    ImageView mAboutTv;

    /**
     * Created in checkPermission each time locating starts. It is dismissed by the join callbacks,
     * by closeDialog and by onDestroy.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Null until the first successful detail response. The grade, remark, chat and avatar click
     * branches return early while it is null.
     */
    private UserDetailInfo mUserDetailInfo;
    /**
     * SystemHintDialog calls this after a remark is saved; a true flag re-requests the detail so
     * the new remark replaces the nickname. The listener is registered statically on
     * SystemHintDialog, so onDestroy cancels it to release this activity.
     */
    private SystemHintDialog.OnSetRemarkListener mOnSetRemarkListener = new SystemHintDialog.OnSetRemarkListener() {
        @Override
        public void onSetRemark(boolean b) {
            if (b) requestUserDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_detail);
        // Must run right after setContentView; every @FindViewById field is null before it.
        ViewInjecter.inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromUserId = intent.getIntExtra("from_user_id", 0);
        }
        // Registers the message code before the detail request is posted, so the handler is set up
        // for the whole life of the screen.
        registerHandler();
        requestUserDetail();

    }

    @Override
    protected void onResume() {
        // A new locate listener is set on each resume and replaces any earlier one on the manager.
        // The FriendManager join listener only reacts to a failure while the progress dialog is
        // showing, dismissing it and toasting that the friend is not in a room.
        FriendLocateEvent locateEvent = new FriendLocateEvent();
        mFriendManager.setLocateListener(locateEvent);
        mFriendManager.setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo gameRoomInfo) {

            }

            @Override
            public void onJoinFail(int result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    showToast(R.string.room_tip_joining_no_in);
                }

            }
        });
        super.onResume();
    }

    private void registerHandler() {
        // The only message code this screen registers with mHandler; onDestroy removes it with
        // unregistMessages.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_ROOM_DETAIL_LOCATE_PWD);

    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing progress dialog before the window goes away, then detaches
        // every listener this screen registered on shared managers and the static dialog hook, so
        // none call back into a destroyed activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        SystemHintDialog.cancelOnSetRemarkListener();
        mFriendManager.cancelLocateListener();
        mFriendManager.cancelJoinRoomListener();
        mHandler.unregistMessages();
        super.onDestroy();
    }

    /**
     * 获取用户详情
     */
    private void requestUserDetail() {
        // Success means a non-null result with code 0; any other outcome leaves the views and
        // mUserDetailInfo unchanged. Card and level data are written to the database before the
        // views are filled, and game stats are bound before fillData so the grid and profile
        // update from the same response.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo) {
                if (baseResult != null && baseResult.getResult() == 0) {
                    Logger.log(2, "request:" + userDetailInfo.toString());
                    mUserDetailInfo = userDetailInfo;

                    AppApplication.getInstance().getManager(CardManager.class).saveCardToDB(userDetailInfo);
                    AppApplication.getInstance().getManager(CardManager.class).saveLevelInfoToDB(userDetailInfo);

                    initGameStateData(userDetailInfo);
                    fillData(userDetailInfo);
                }
            }
        });
        requester.formUserId = fromUserId;
        requester.doPost();
    }

    /**
     * 游戏
     *
     * @param userDetailInfo
     */
    public void initGameStateData(UserDetailInfo userDetailInfo) {
        // Counts are turned into text by string concatenation. The win rate is shown as the raw
        // number followed by the rate suffix string.
        mGradeWinNumTv.setText(userDetailInfo.getGameStat().getWinNum() + "");
        mGradeLoseNumTv.setText(userDetailInfo.getGameStat().getFailNum() + "");
        mGradeWinRateTv.setText(
                userDetailInfo.getGameStat().getWinChance() + getString(R.string.user_detail_game_win_rate));

        mRichTv.setText(getString(R.string.user_detail_game_rich_val, userDetailInfo.getUserLevel().getRichVal()));

        mCharmTv.setText(getString(R.string.user_detail_game_charm_val, userDetailInfo.getUserLevel().getCharmVal()));

        mGameTotal.setText(
                getString(R.string.user_detail_game_total_num, userDetailInfo.getGameStat().getTotalNum()));

        // Removing all views first keeps repeated calls, such as the reload after a remark, from
        // stacking duplicate rows. Losses are derived per role as total minus wins, for example 10
        // games with 6 wins gives 4 losses. Each cell gets 15 dp of left and top margin, converted
        // to pixels.
        List<UserDetailInfo.RoleResult> roleResults = userDetailInfo.getRoleResults();
        mGradeDetailGl.removeAllViews();
        for (int i = 0; i < roleResults.size(); i++) {
            UserDetailInfo.RoleResult roleResult = roleResults.get(i);
            RoleGradeView roleGradeView = new RoleGradeView(this);
            roleGradeView.setRoleGrade(roleResult.getRoleId(), roleResult.getWinNum(),
                    roleResult.getTotalNum() - roleResult.getWinNum());
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.setMargins(ScreenUtil.dipTopx(this, 15), ScreenUtil.dipTopx(this, 15), 0, 0);
            mGradeDetailGl.addView(roleGradeView, layoutParams);
        }
    }

    /**
     * 填充数据
     *
     * @param userDetailInfo
     */
    public void fillData(UserDetailInfo userDetailInfo) {

        // An isFriend flag of 1 shows all four friend actions and caches the friend locally.
        // Otherwise, present and remark stay INVISIBLE and keep their layout space, while message
        // and locate become GONE and free theirs.
        if (userDetailInfo.getUserBase().getIsFriend() == 1) {
            mOptBtn.setImageResource(R.drawable.ic_delete_friend);
            mPresentBtn.setVisibility(View.VISIBLE);
            mSetRemarkBtn.setVisibility(View.VISIBLE);
            mSendMsgBtn.setVisibility(View.VISIBLE);
            mLocateBtn.setVisibility(View.VISIBLE);
            isFriend = true;
            saveFriendToDB(userDetailInfo);
        } else {
            mOptBtn.setImageResource(R.drawable.ic_add_friend);
            mPresentBtn.setVisibility(View.INVISIBLE);
            mSetRemarkBtn.setVisibility(View.INVISIBLE);
            mSendMsgBtn.setVisibility(View.GONE);
            mLocateBtn.setVisibility(View.GONE);
            isFriend = false;
        }

        // A non-empty avatar URL is loaded through Glide with the default avatar as both
        // placeholder and error image; an empty one shows the default directly.
        if (!TextUtils.isEmpty(userDetailInfo.getUserBase().getAvatar())) {
            PhotoGlideManager.glideLoader(getActivity(), userDetailInfo.getUserBase().getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        //判断是否有情侣豆腐块
        if (userDetailInfo.getDecorate().getDecAvatar() == 0 && userDetailInfo.getDecorate().getLoversAvatar() != null) {
            // This branch runs only when the player has no own decoration avatar (0) and a lovers
            // avatar exists. Item 303003 gets a 5 dp top margin on both background and avatar, and
            // any other item resets both to 0 so a reload cannot keep the old offset.
            mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();
            if (userDetailInfo.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(getActivity(), userDetailInfo.getDecorate().getLoversAvatar().getItemId(),
                    userDetailInfo.getDecorate().getLoversAvatar().getGender(),
                    userDetailInfo.getDecorate().getLoversAvatar().getConstellation(), mContainerFl);
        } else if (userDetailInfo.getDecorate().getDecAvatar() != 0) {
            // An own decoration avatar goes to the root container for id 301032 and to setFigure
            // for every other id. With no own avatar and no lovers avatar, none of the figure
            // views are touched.
            if (userDetailInfo.getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(getActivity(), userDetailInfo.getDecorate().getDecAvatar(),
                        mRootContainerFl);
            } else
                AvatarDressUtil.setFigure(getActivity(), userDetailInfo.getDecorate().getDecAvatar(), mContainerFl,
                        mAvatarBgIv, mAvatarIv);
        }

        //设置勋章
        if (userDetailInfo.getDecorate().getDecIconic() != 0) {
            // The player's own badge wins and uses the player's gender. Otherwise the lovers badge
            // is used with the lovers item's gender. With neither, mFigureIv is left as it was.
            GamePicUtil.setFigurePic(userDetailInfo.getUserBase().getGender(),
                    userDetailInfo.getDecorate().getDecIconic(), mFigureIv);
        } else if (userDetailInfo.getDecorate().getLoversIconic() != null) {
            GamePicUtil.setFigurePic(userDetailInfo.getDecorate().getLoversIconic().getGender(),
                    userDetailInfo.getDecorate().getLoversIconic().getItemId(), mFigureIv);
        }

        // The friend remark takes precedence over the nickname only when fuserex exists and the
        // remark is non-empty; the send-message branch in onClick applies the same rule.
        if (userDetailInfo.getFuserex() != null && !TextUtils.isEmpty(userDetailInfo.getFuserex().getFriendRemark())) {
            mNicknameTv.setText(userDetailInfo.getFuserex().getFriendRemark());
        } else {
            mNicknameTv.setText(userDetailInfo.getUserBase().getNickname());
        }

        mGameLevelTv.setText(getString(R.string.me_level, userDetailInfo.getUserLevel().getGameLevel()));
        mGameIdTv.setText(getResources().getString(R.string.me_user_id, userDetailInfo.getUserBase().getUserId()));

        mExpEv.setShowExp(false);

        // With no society name the view keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(userDetailInfo.getUserLevel().getSocietyName())) {
            mUnionNameTv.setText(
                    getString(R.string.me_user_union_name, userDetailInfo.getUserLevel().getSocietyName()));
        }

        // A next-level value of 0 passes gameVal as both arguments, for example (500, 500), so the
        // two values match. Otherwise the next-level value goes first, for example (800, 500).
        if (userDetailInfo.getUserLevel().getNextLevelVal() == 0) {
            mExpEv.setExperience(userDetailInfo.getUserLevel().getGameVal(),
                    userDetailInfo.getUserLevel().getGameVal());
        } else {
            mExpEv.setExperience(userDetailInfo.getUserLevel().getNextLevelVal(),
                    userDetailInfo.getUserLevel().getGameVal());
        }

        //用户vip等级
        switch (userDetailInfo.getUserLevel().getVipLevel()) {
            // Levels 1–3 fill that many slots with stars, 4–6 use moons, and 7–9 use suns, with
            // the unearned slots showing the empty variant; for example, level 5 gives moon, moon,
            // empty moon. Level 10 shows one crown and hides the other two slots. Level 0 and any
            // unlisted value change nothing.
            case 0:
                break;
            case 1:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_star);
                break;
            case 2:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_star);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_star);
                break;
            case 3:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_star);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_star);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_star);
                break;
            case 4:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_no_moon);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_moon);
                break;
            case 5:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_moon);
                break;
            case 6:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_moon);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_moon);
                break;
            case 7:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_no_sun);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_sun);
                break;
            case 8:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_no_sun);
                break;
            case 9:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv2.setImageResource(R.drawable.ic_home_page_sun);
                mVipLevelIv3.setImageResource(R.drawable.ic_home_page_sun);
                break;
            case 10:
                mVipLevelIv1.setImageResource(R.drawable.ic_home_page_crown);
                mVipLevelIv2.setVisibility(View.GONE);
                mVipLevelIv3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 需要将好友数据保存到数据库
     */
    private void saveFriendToDB(UserDetailInfo userDetailInfo) {
        // Starts from a fresh FriendInfo with empty Decorate and FuserEx objects attached, so the
        // setters below never hit a null. The decoration avatar and remark are copied only when
        // the detail has those parts. The record is tagged with the current time and the logged-in
        // user's id.
        FriendInfo friendInfo = new FriendInfo();
        FriendInfo.Decorate decorate = new FriendInfo.Decorate();
        FriendInfo.FuserEx fuserEx = new FriendInfo.FuserEx();
        friendInfo.setDecorate(decorate);
        friendInfo.setFuserex(fuserEx);
        friendInfo.setUserId(userDetailInfo.getUserBase().getUserId());
        friendInfo.setNickName(userDetailInfo.getUserBase().getNickname());
        friendInfo.setGender(userDetailInfo.getUserBase().getGender());
        friendInfo.setAvatar(userDetailInfo.getUserBase().getAvatar());
        friendInfo.setGameLevel(userDetailInfo.getUserLevel().getGameLevel());
        friendInfo.setInsertDt(DateFormatUtil.formatDate(System.currentTimeMillis()));
        friendInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());

        if (userDetailInfo.getDecorate() != null)
            friendInfo.getDecorate().setDecAvatar(userDetailInfo.getDecorate().getDecAvatar());
        if (userDetailInfo.getFuserex() != null)
            friendInfo.getFuserex().setFriendRemark(userDetailInfo.getFuserex().getFriendRemark());
        AppApplication.getInstance().getManager(FriendManager.class).saveFriendsToDB(friendInfo);
    }

    /**
     * One handler serves every id listed in the annotation; the switch picks the branch by view
     * id.
     */
    @OnClick({R.id.layout_go_back_btn, R.id.layout_other_detail_container_fl, R.id.layout_other_detail_friend_opt_btn, R.id.layout_other_detail_grade_btn, R.id.layout_other_detail_present_figure_btn, R.id.layout_other_detail_set_remark_btn, R.id.layout_other_detail_send_msg_btn, R.id.layout_other_detail_locate_btn, R.id.layout_app_bar_setting_iv})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_go_back_btn:
                finish();
                break;
            case R.id.layout_other_detail_friend_opt_btn:
                // A current friend gets a confirmation dialog before removal. Anyone else is sent
                // an add request at once: code 0 sends a message through FriendManager and toasts
                // success, 103008 toasts the repeat notice, and any other code is silent.
                if (isFriend) {
                    popDialog();
                } else {
                    FriendOperateRequester requesterAdd = new FriendOperateRequester(new OnResultListener<Void>() {
                        @Override
                        public void onResult(BaseResult baseResult, Void aVoid) {
                            if (baseResult != null) {
                                if (baseResult.getResult() == 0) {
                                    mFriendManager.sendMsg(fromUserId,
                                            mFriendManager.getMsg(fromUserId, ""));
                                    showToast(R.string.friend_add_success);
                                } else if (baseResult.getResult() == 103008) {
                                    showToast(R.string.friend_add_fail_repeat);
                                }
                            }
                        }
                    });
                    requesterAdd.fromUserId = fromUserId;
                    requesterAdd.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_ADD;
                    requesterAdd.doPost();
                }
                break;
            case R.id.layout_other_detail_grade_btn:
                // Opens the grade page with the id, total games, wins and win rate taken from the
                // loaded detail.
                if (mUserDetailInfo == null) break;
                Intent gradeIntent = new Intent();
                gradeIntent.setClass(this, UserGradeActivity.class);
                gradeIntent.putExtra("user_id", mUserDetailInfo.getUserBase().getUserId());
                gradeIntent.putExtra("game_total", mUserDetailInfo.getGameStat().getTotalNum());
                gradeIntent.putExtra("game_win", mUserDetailInfo.getGameStat().getWinNum());
                gradeIntent.putExtra("game_win_rate", mUserDetailInfo.getGameStat().getWinChance());
                startActivity(gradeIntent);
                break;
            case R.id.layout_app_bar_setting_iv:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.layout_other_detail_present_figure_btn:
                // Opens MainActivity with value 2 under KEY_UPDATE_FIGURE and finishes this
                // screen, so back navigation does not return here.
                intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra(MainActivity.KEY_UPDATE_FIGURE, 2);
                startActivity(intent);
                finish();
                break;
            case R.id.layout_other_detail_set_remark_btn:
                if (mUserDetailInfo == null) break;
                // The remark listener is set statically before the dialog shows. The bundle
                // carries the "set_remark" content key and the friend's user id from the loaded
                // detail.
                SystemHintDialog dialog = new SystemHintDialog();
                SystemHintDialog.setOnSetRemarkListener(mOnSetRemarkListener);
                Bundle bundle = new Bundle();
                bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "set_remark");
                bundle.putInt(SystemHintDialog.KEY_FRIEND_USER_ID, mUserDetailInfo.getUserBase().getUserId());
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "set_remark");
                break;
            case R.id.layout_other_detail_send_msg_btn:
                if (mUserDetailInfo == null) break;
                // The chat gets fromUserId from the intent as the friend id, and the remark or the
                // nickname as the title by the same rule as fillData.
                intent = new Intent(this, RecyclerViewChatActivity.class);
                intent.putExtra("friend_id", fromUserId);
                if (mUserDetailInfo.getFuserex() == null || TextUtils.isEmpty(mUserDetailInfo.getFuserex().getFriendRemark())) {
                    intent.putExtra("friend_nickname", mUserDetailInfo.getUserBase().getNickname());
                } else {
                    intent.putExtra("friend_nickname", mUserDetailInfo.getFuserex().getFriendRemark());
                }
                startActivity(intent);
                break;
            case R.id.layout_other_detail_container_fl:
                if (mUserDetailInfo == null) break;
                // Shows the avatar preview dialog with the avatar URL from the loaded detail.
                UserAvatarDialog userAvatarDialog = new UserAvatarDialog();
                Bundle bundleAvatar = new Bundle();
                bundleAvatar.putString(UserAvatarDialog.KEY_USER_AVATAR_URL, mUserDetailInfo.getUserBase().getAvatar());
                userAvatarDialog.setArguments(bundleAvatar);
                userAvatarDialog.show(getSupportFragmentManager(), UserAvatarDialog.TAG);
                break;
            // Locating starts in checkPermission, which shows the progress dialog and calls
            // locateFriend only once the permission is held.
            case R.id.layout_other_detail_locate_btn:
                //请求定位好友位置
                checkPermission();
                break;
        }
    }

    /**
     * 弹窗
     */
    private void popDialog() {
        // The dialog cannot be dismissed by back or outside touch, so the user must choose. Cancel
        // does nothing, and confirm sends the remove request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.friend_delete_reminder));
        builder.setMessage(getString(R.string.friend_delete_is_or_no));
        builder.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestOperateFriend();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void requestOperateFriend() {

        // On code 0 the order is: broadcast code 116, toast, clear the local messages, message
        // list, friend row and invite messages for this player, broadcast the invite-message code,
        // then finish. On any other result nothing happens, and the screen stays open.
        FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {

            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null && baseResult.getResult() == 0) {

                    Message message = new Message();
                    message.what = 116;
                    MessageSender.sendMessage(message);
                    showToast(R.string.friend_delete_success);
                    // Passes 1010 and 1011 to deleteMsgToDB together with this player's id.
                    mFriendManager.deleteMsgToDB(fromUserId, 1010, 1011);
                    mFriendManager.deleteMsgListToDB(fromUserId);
                    mFriendManager.deleteFriendToDB(fromUserId);
                    // Invite messages are removed for the pair of this player and the logged-in
                    // user.
                    mFriendManager.deleteInviteMsgToDB(fromUserId, AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());

                    // This broadcast is sent only after all four database deletions have been
                    // issued.
                    Message message1 = new Message();
                    message1.what = AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG;
                    MessageSender.sendMessage(message1);
                    finish();
                }
            }
        });
        requester.fromUserId = fromUserId;
        requester.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_REMOVE;
        requester.doPost();
    }

    private void setJoinRoom(boolean result, HallRoomInfo info) {
        // Passes both arguments to joinRoom unchanged.
        joinRoom(result, info);
    }

    private void joinRoom(boolean result, HallRoomInfo info) {
        // A false result toasts that the friend is offline; a true result with room id 0 toasts
        // that the friend is not in a room. Both paths close the dialogs.
        if (result) {
            Logger.log(0, "=====定位后的结果为：" + info.toString());
            if (info.getRoomId() != 0) {
                // The join listener is set before getRoomInfo is called, so it is in place for
                // whatever that call reports. Success dismisses the progress dialog and opens
                // RoomActivity; failure closes the dialogs and toasts.
                AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
                    @Override
                    public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
                        if (mProgressDialog != null) mProgressDialog.dismiss();
                        startActivity(new Intent(getActivity(), RoomActivity.class));
                    }

                    @Override
                    public void onJoinFail(int result) {
                        closeDialog();
                        showToast(R.string.room_tip_join_fail);
                    }
                });
                AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(info.getRoomId(), 0);
            } else {
                closeDialog();
                showToast(R.string.room_tip_joining_no_in);
            }
        } else {
            closeDialog();
            showToast(R.string.room_tip_joining_offline);
        }
    }

    private void closeDialog() {
        // Each dialog is dismissed only when it exists and is showing, so this can be called on
        // any path.
        if (permissionDialog != null && permissionDialog.isShowing()) permissionDialog.dismiss();
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    /**
     * Holds the go-to-settings dialog so closeDialog can dismiss it after permission is granted or
     * a join ends.
     */
    private AlertDialog permissionDialog;

    private class FriendLocateEvent extends FriendEventImpl {
        @Override
        public void locateFriendResult(boolean result, HallRoomInfo info) {
            // Reads the saved game level, defaulting to 0. Above level 1 any room proceeds. At
            // level 0 or 1 only rooms with fewer than 9 seats proceed, for example 6 seats passes
            // and 12 is blocked; a blocked room closes the dialogs and toasts the level and room
            // size.
            if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                setJoinRoom(result, info);
            } else {
                if (info.getMaxMember() < 9) {
                    setJoinRoom(result, info);
                } else {
                    closeDialog();
                    Toast.makeText(getActivity(),
                            getString(R.string.room_join_game_level_limit, AppPreference.getIntValue("key_user_game_level", 0), info.getMaxMember()), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Built at field initialisation, so it exists before onCreate calls registerHandler.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    });

    private void checkPermission() {
        //6.0 判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, the locate flow depends on the first entry of permissions,
            // RECORD_AUDIO. If it is missing, a request is made and no dialog or locate happens
            // yet. Below API 23 the progress dialog and locate run without a check.
            int permission1 = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);

            if (permission1 != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            } else {
                mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
                mProgressDialog.show();
                //定是好友位置
                AppApplication.getInstance().getManager(FriendManager.class).locateFriend(fromUserId);
            }
        } else {
            mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
            mProgressDialog.show();
            //定是好友位置
            AppApplication.getInstance().getManager(FriendManager.class).locateFriend(fromUserId);
        }
    }

    /**
     * Index 0 is the only entry, and every permission check in this class reads it.
     */
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    private void startRequestPermission() {
        // Request code 100 is the value onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission was denied and no rationale should be shown, as after the system stops
        // asking, the user is sent toward app settings; with a rationale, only a toast is shown. A
        // grant toasts and calls locateFriend directly, without creating a progress dialog here.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserGoToAppSetting();
                } else {
                    Toast.makeText(getActivity(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.permission_granted, Toast.LENGTH_SHORT).show();
                //定是好友位置
                AppApplication.getInstance().getManager(FriendManager.class).locateFriend(fromUserId);
            }
        }
    }

    /**
     * 显示dialog提示用户
     */
    private void showDialogTipUserGoToAppSetting() {
        // Kept in permissionDialog so closeDialog can dismiss it. It cannot be cancelled by back;
        // the positive button opens app settings, and the negative one just closes.
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到应用的setting
     */
    private void goToAppSetting() {
        // Opens this app's details page in system settings through a package URI; request code 101
        // is matched in onActivityResult.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the permission is checked again. If it is still missing, the
        // settings dialog reappears, repeating until the user grants it or cancels. A grant closes
        // the dialogs and toasts, but locating is not restarted here.
        if (requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission1 = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (permission1 != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSetting();
            } else {
                closeDialog();
                showToast(R.string.permission_granted);
            }
        }
    }

}
