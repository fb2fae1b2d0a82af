/*
 * Shows one of many prompts in a full-screen dialog, chosen by a mode string passed in the
 * arguments under KEY_SYSTEM_HINT_CONTENT. onCreate copies every argument into fields,
 * onCreateView inflates one shared layout and init shows only the views that mode needs, and
 * onClick dispatches first on the clicked view id and then on the mode again. A confirm either
 * posts an app-wide Message through MessageSender, starts an activity, or sends an HTTP requester
 * whose callback shows toasts, writes AppPreference values and dismisses. Some state carries
 * across steps: a room search keeps the found room and its password for a second confirm, and the
 * union flag request sets the flag that later gates confirm.
 */
package com.dravibex.wolfclient.ui.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.common.AppUtil;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.union.UnionDetailInfo;
import com.dravibex.wolfclient.core.entity.union.UpdateFlagInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendSearchRequester;
import com.dravibex.wolfclient.core.http.requester.hall.HallRoomRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionApplyLevelRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionDissolveRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionExitRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionKickRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionSearchRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionTransferRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionUpdateFlagRequester;
import com.dravibex.wolfclient.core.http.requester.user.SetRemarkRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.emotion.NGVoiceManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.ui.home.NewGuiderActivity;
import com.dravibex.wolfclient.ui.login.VerifyLoginActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.union.UnionDetailActivity;
import com.dravibex.wolfclient.ui.union.UnionMemberActivity;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.MyCountDownTimer;
import com.dravibex.wolfclient.view.user.PayPsdInputView;

import java.util.List;

public class SystemHintDialog extends DialogFragment {
    /**
     * The tag is also the prefix of every argument key below, so keys from this dialog cannot
     * collide with another fragment's keys that use a different prefix.
     */
    public static final String TAG = "SystemHintDialog";
    /**
     * The mode string stored under this key is matched as a literal in init and onClick, for
     * example "exit", "search" or "union_kick". A value that no case matches shows none of the
     * mode sections, and every button then does nothing except the ones that always dismiss.
     */
    public static final String KEY_SYSTEM_HINT_CONTENT = TAG + "_key_system_hint_content";
    public static final String KEY_FRIEND_USER_ID = TAG + "_key_friend_user_id";
    public static final String KEY_UNION_SIGN_GOLD = TAG + "_key_union_sign_gold";
    public static final String KEY_UNION_SIGN_ACTIVE = TAG + "_key_union_sign_active";
    public static final String KEY_UNION_TO_USER_ID = TAG + "_key_union_to_user_id";
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_UNION_NAME = TAG + "_key_union_name";
    public static final String KEY_UNION_CREATE_LEVEL = TAG + "_key_union_create_level";
    public static final String KEY_UNION_CREATE_VIP_LEVEL = TAG + "_key_union_create_vip_level";
    public static final String KEY_UNION_CREATE_DIAMOND = TAG + "_key_union_create_diamond";
    public static final String KEY_UNION_CREATE_LEVEL1 = TAG + "_key_union_create_level1";
    public static final String KEY_UNION_CREATE_VIP_LEVEL1 = TAG + "_key_union_create_vip_level1";
    public static final String KEY_UNION_CREATE_DIAMOND1 = TAG + "_key_union_create_diamond1";
    public static final String KEY_REPORT_TIME = TAG + "_key_report_time";
    public static final String KEY_ADD_TIME_DIAMOND = TAG + "_key_add_time_diamond";
    public static final String KEY_ADD_TIME_DIFFERENCE_DESC = TAG + "_key_add_time_difference_desc";
    public static final String KEY_GAME_SPEAK_DIAMOND = TAG + "_key_game_speak_diamond";
    public static final String KEY_GAME_SPEAK_COIN_TYPE = TAG + "_key_game_speak_coin_type";

    /**
     * All view fields below are bound by ViewInjecter.inject in onCreateView. They stay null
     * before that call, so init must only run after injection.
     */
    @FindViewById(R.id.layout_system_hint_ll)
    LinearLayout mHintLl;
    @FindViewById(R.id.layout_system_hint_title)
    ImageView mSystemTitleIv;
    @FindViewById(R.id.layout_system_hint_tv)
    TextView mHintTv;
    @FindViewById(R.id.layout_system_new_guider_hint_tv)
    TextView mNewHintTv;
    @FindViewById(R.id.layout_user_exit_confirm_ib)
    ImageButton mConfirmIb;
    @FindViewById(R.id.layout_search_room_pwd_ll)
    LinearLayout mPwdLl;
    @FindViewById(R.id.layout_search_room_pwd_iv)
    PayPsdInputView mRoomPwdIv;
    @FindViewById(R.id.layout_system_exit_room_ll)
    LinearLayout mExitRoomLl;
    @FindViewById(R.id.layout_system_exit_room_dec_tv)
    TextView mExitRoomDecTv;
    @FindViewById(R.id.layout_system_exit_room_time_tv)
    TextView mJoinTimeTv;
    @FindViewById(R.id.layout_system_hint_close_btn)
    ImageView mCloseBtn;
    @FindViewById(R.id.layout_system_hint_affirm_btn)
    ImageButton mAffirmBtn;
    @FindViewById(R.id.layout_system_hint_version_ll)
    LinearLayout mVersionLl;
    @FindViewById(R.id.layout_system_hint_version_low_tv)
    TextView mVersionLowTv;
    @FindViewById(R.id.layout_system_hint_version_info_tv)
    TextView mVersionInfoTv;
    @FindViewById(R.id.layout_system_search_friend_et)
    EditText mSearchFriendEt;
    @FindViewById(R.id.layout_system_search_room_et)
    EditText mSearchEt;
    @FindViewById(R.id.layout_system_set_remark_et)
    EditText mSetRemarkEt;
    @FindViewById(R.id.layout_system_dice_container_ll)
    LinearLayout mDiceContainerLl;
    @FindViewById(R.id.layout_system_dice_select_iv)
    ImageView mDiceSelectIv;
    @FindViewById(R.id.layout_system_dice_dec_tv)
    TextView mDiceDecTv;
    @FindViewById(R.id.layout_system_dice_diamond_tv)
    TextView mDiceDiamondTv;
    @FindViewById(R.id.layout_system_dice_ext_desc_tv)
    TextView mDiceExtDescTv;
    @FindViewById(R.id.layout_union_sign_ll)
    LinearLayout mUnionSignLl;
    @FindViewById(R.id.layout_union_sign_gold_tv)
    TextView mUnionGoldTv;
    @FindViewById(R.id.layout_union_sign_active_tv)
    TextView mUnionActiveTv;
    @FindViewById(R.id.layout_system_hint_container_fl)
    FrameLayout mContainerFl;

    /**
     * Caches the inflated root, so a later onCreateView returns the same view instead of inflating
     * again and rerunning init.
     */
    private View mContainerView;

    /**
     * The dialog mode. It is only assigned when arguments exist, and a switch on a null String
     * throws NullPointerException, so callers must always pass arguments with this key.
     */
    private String mHintContent;
    /**
     * Password of the room found by searchRoom. The second "search" confirm compares the typed
     * input with it.
     */
    private String mRoomPwd;
    /**
     * First room of the last successful room search. The password stage reads its type, id and
     * member limit.
     */
    private HallRoomInfo mHallRoomInfo;
    /**
     * Lazy cache filled by getUserId. The value 0 means it has not been loaded yet.
     */
    private int mUserId;
    /**
     * Friend whose remark setRemark changes. It comes from the arguments and defaults to 0.
     */
    private int friendUserId;
    private int mUnionGold;
    private int mUnionActive;
    /**
     * Union used by the flag, kick and apply-level requests and by the invite message. Dissolve,
     * exit and transfer read the union id from preferences instead.
     */
    private int mUnionId;
    private String mUnionName;
    /**
     * Member targeted by transfer or kick. It is also the recipient of the invite message that
     * sendUnionMsg builds.
     */
    private int mToUserId;
    /**
     * The three fields ending without 1 form the first set of requirements shown in
     * "union_create". The three fields ending in 1 form the second set.
     */
    private int mCreateDiamond;
    private int mCreateLevel;
    private int mCreateVipLevel;
    private int mCreateDiamond1;
    private int mCreateLevel1;
    private int mCreateVipLevel1;
    private int mReportTime;
    private int mAddTimeDiamond;
    private String mAddTimeDiffDesc;
    private int mGameSpeakDiamond;
    private int mCoinType;
    /**
     * Switches the "search" confirm from the room lookup stage to the password check stage. Only
     * searchRoom sets it, when the found room has a password.
     */
    private boolean isHavePwd = false;
    /**
     * State of the "do not remind" style tick box. It starts true, which suits "dice", while
     * "add_time" and "game_speak" set it false in init so the tick and the stored preference
     * agree.
     */
    private boolean mIsSelected = true;
    /**
     * Set only by a successful flag-cost request. The "union_flag" confirm posts the update
     * message only while it is true.
     */
    private boolean isUpdateFlag = false;

    private OnRoomInfoListener mOnRoomInfoListener;
    /**
     * Static, so one listener is shared by every instance of this dialog. It stays set until
     * cancelOnSetRemarkListener clears it.
     */
    private static OnSetRemarkListener mOnSetRemarkListener;

    /**
     * Receives the room type and id once a searched room passes the password and level checks.
     */
    public void setOnRoomInfoListener(OnRoomInfoListener mOnRoomInfoListener) {
        this.mOnRoomInfoListener = mOnRoomInfoListener;
    }

    /**
     * Clears the room listener. After that, a search that succeeds neither reports the room nor,
     * for rooms without a password, dismisses.
     */
    public void cancelOnRoomInfoListener() {
        mOnRoomInfoListener = null;
    }

    /**
     * Sets the class-wide remark listener that setRemark notifies when the server accepts a
     * remark.
     */
    public static void setOnSetRemarkListener(OnSetRemarkListener mOnSetRemarkListener) {
        SystemHintDialog.mOnSetRemarkListener = mOnSetRemarkListener;
    }

    /**
     * Clears the shared remark listener for all instances.
     */
    public static void cancelOnSetRemarkListener() {
        mOnSetRemarkListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a translucent full-screen theme with no title bar, so the inflated layout covers
        // the whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default, and mHintContent stays null.
        if (bundle != null) {
            // Missing string arguments default to the empty string, and missing int arguments
            // default to 0.
            mHintContent = bundle.getString(KEY_SYSTEM_HINT_CONTENT, "");
            friendUserId = bundle.getInt(KEY_FRIEND_USER_ID, 0);
            mUnionGold = bundle.getInt(KEY_UNION_SIGN_GOLD, 0);
            mUnionActive = bundle.getInt(KEY_UNION_SIGN_ACTIVE, 0);
            mToUserId = bundle.getInt(KEY_UNION_TO_USER_ID, 0);
            mUnionId = bundle.getInt(KEY_UNION_ID, 0);
            mUnionName = bundle.getString(KEY_UNION_NAME, "");
            mCreateDiamond = bundle.getInt(KEY_UNION_CREATE_DIAMOND, 0);
            mCreateLevel = bundle.getInt(KEY_UNION_CREATE_LEVEL, 0);
            mCreateVipLevel = bundle.getInt(KEY_UNION_CREATE_VIP_LEVEL, 0);
            mCreateDiamond1 = bundle.getInt(KEY_UNION_CREATE_DIAMOND1, 0);
            mCreateLevel1 = bundle.getInt(KEY_UNION_CREATE_LEVEL1, 0);
            mCreateVipLevel1 = bundle.getInt(KEY_UNION_CREATE_VIP_LEVEL1, 0);
            mReportTime = bundle.getInt(KEY_REPORT_TIME, 0);
            mAddTimeDiamond = bundle.getInt(KEY_ADD_TIME_DIAMOND, 0);
            mAddTimeDiffDesc = bundle.getString(KEY_ADD_TIME_DIFFERENCE_DESC, "");
            mGameSpeakDiamond = bundle.getInt(KEY_GAME_SPEAK_DIAMOND, 0);
            mCoinType = bundle.getInt(KEY_GAME_SPEAK_COIN_TYPE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection and init run only the first time. The preference writes, timers and
        // requests started in init therefore happen once per dialog instance.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_system_hint_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
            // The keyboard helper is only called while the fragment is attached. It receives the
            // root view and the room search field.
            if (getActivity() != null)
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mSearchEt);
        }
        return mContainerView;
    }

    /**
     * The current user id is read from UserInfoManager on the first call and cached after that. A
     * real id of 0 would be looked up again on every call.
     */
    private int getUserId() {
        if (mUserId == 0) {
            mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    /**
     * Each case makes its mode's views visible and fills in their text. Several cases also write
     * preferences or start work right away, before the user presses any button.
     */
    private void init() {
        switch (mHintContent) {
            case "exit":
                // The login-origin preference is reset to 0 as soon as the exit prompt is shown,
                // even if the user then cancels.
                AppPreference.setIntValue("key_game_login_origin", 0);
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.user_exit_hint);
                break;
            case "return_room":
                // Not cancelable, so back or an outside tap cannot close it. Only the two buttons
                // can, and each posts the return-room message with a different arg1.
                setCancelable(false);
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                // Text size 16 sp is set for this mode only. The layout's default size applies
                // elsewhere.
                mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mHintTv.setText(R.string.system_hint_return_room);
                mConfirmIb.setImageResource(R.drawable.ic_return_room_go);
                break;
            case "not_enough":
                mHintLl.setVisibility(View.VISIBLE);
                mNewHintTv.setVisibility(View.VISIBLE);
                mNewHintTv.setText(R.string.user_diamond_not_enough);
                break;
            case "create":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.home_page_vip_level_not_enough);
                break;
            case "dice":
                mHintLl.setVisibility(View.VISIBLE);
                mDiceContainerLl.setVisibility(View.VISIBLE);
                mDiceSelectIv.setSelected(true);
                // Dice starts ticked and stores true at once. Cancel, or unticking in onClick,
                // stores false again.
                AppPreference.setBooleanValue("key_dice_is_hint", true);
                break;
            case "search":
                // The margin below needs a context for the dp-to-px conversion. Without an
                // activity the method returns early and this mode's views stay hidden.
                if (getActivity() == null) return;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerFl.getLayoutParams();
                // A 75 dp bottom margin lifts the container up. The same step is repeated in every
                // text-input mode.
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(getActivity(), 75));
                mContainerFl.setLayoutParams(layoutParams);
                mHintTv.setVisibility(View.GONE);
                mHintLl.setVisibility(View.VISIBLE);
                mSearchEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setImageResource(R.drawable.ic_home_page_search_room_title);
                break;
            case "search_friend":
                if (getActivity() == null) return;
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mContainerFl.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, ScreenUtil.dipTopx(getActivity(), 75));
                mContainerFl.setLayoutParams(layoutParams1);
                mHintLl.setVisibility(View.VISIBLE);
                mSearchFriendEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setImageResource(R.drawable.ic_search_friend_title);
                break;
            case "set_remark":
                if (getActivity() == null) return;
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mContainerFl.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, ScreenUtil.dipTopx(getActivity(), 75));
                mContainerFl.setLayoutParams(layoutParams2);
                mHintLl.setVisibility(View.VISIBLE);
                mSetRemarkEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setImageResource(R.drawable.ic_set_remark_title);
                break;
            case "exit_room":
                mExitRoomDecTv.setText(R.string.user_exit_room_join_room);
                mExitRoomLl.setVisibility(View.VISIBLE);
                mAffirmBtn.setVisibility(View.VISIBLE);
                // The countdown is 60 seconds from the time stored under the preference key. For
                // example, a stored time 20000 ms ago gives m = 60000 - 20000 = 40000, so 40
                // seconds remain. A missing key reads as 0, which makes m negative.
                long times = AppPreference.getLongValue("key_gaming_exit_room_time", 0);
                long m = 60 * 1000 - (System.currentTimeMillis() - times);
                // When 60 seconds or more have passed, m is 0 or less. No timer starts, and the
                // dialog waits for a button.
                if (m > 0) {
                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(m, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Integer division turns milliseconds into whole seconds, so 39500 ms
                            // shows as 39. The activity check stops getString from running once
                            // the fragment is detached.
                            mJoinTimeTv.setText(getString(R.string.user_exit_room_join_room_time, (millisUntilFinished / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            // The timer may finish after the host has saved its state, so
                            // dismissAllowingStateLoss avoids the exception that a plain dismiss
                            // would throw then.
                            dismissAllowingStateLoss();
                        }
                    };
                    myCountDownTimer.start();
                }
                break;
            case "version_info":
                mSystemTitleIv.setImageResource(R.drawable.ic_system_hint_version_title);
                mCloseBtn.setVisibility(View.VISIBLE);
                mVersionLl.setVisibility(View.VISIBLE);
                // The app's version name is inserted into the version-info text. Only this mode
                // shows the close button.
                mVersionInfoTv.setText(getString(R.string.game_version_info, AppUtil.getApplicationVersionName(getActivity())));
                break;
            case "version_low":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mVersionLowTv.setVisibility(View.VISIBLE);
                break;
            case "guider":
                mSystemTitleIv.setImageResource(R.drawable.ic_home_page_new_guider_title);
                mAffirmBtn.setVisibility(View.VISIBLE);
                mNewHintTv.setVisibility(View.VISIBLE);
                mAffirmBtn.setImageResource(R.drawable.ic_home_page_next);
                break;
            case "union_sign":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mAffirmBtn.setImageResource(R.drawable.ic_game_alert_confirm);
                mUnionSignLl.setVisibility(View.VISIBLE);
                // The same format string is used for both the gold and the active value, each
                // filled from the arguments.
                mUnionGoldTv.setText(getString(R.string.union_sign_add, mUnionGold));
                mUnionActiveTv.setText(getString(R.string.union_sign_add, mUnionActive));
                break;
            case "union_search":
                if (getActivity() == null) return;
                FrameLayout.LayoutParams unionSearchP = (FrameLayout.LayoutParams) mContainerFl.getLayoutParams();
                unionSearchP.setMargins(0, 0, 0, ScreenUtil.dipTopx(getActivity(), 75));
                mContainerFl.setLayoutParams(unionSearchP);
                mHintLl.setVisibility(View.VISIBLE);
                mSearchFriendEt.setVisibility(View.VISIBLE);
                mSearchFriendEt.setHint(R.string.union_search_hint);
                mSystemTitleIv.setImageResource(R.drawable.ic_union_search_title);
                break;
            case "union_dissolve":
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.union_dissolve_hint);
                break;
            case "union_exit":
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.union_exit_hint);
                break;
            case "union_transfer":
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.union_transfer_hint);
                break;
            case "union_kick":
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.union_kick_hint);
                break;
            case "union_flag":
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The hint text stays empty until requestUpdateFlag answers. That answer sets both
                // the text and isUpdateFlag.
                requestUpdateFlag();
                break;
            case "union_create":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // The argument order is level, diamond and VIP level of the first set, then the
                // same three of the second set. It must match the placeholders in
                // union_create_not_enough.
                mHintTv.setText(getString(R.string.union_create_not_enough, mCreateLevel, mCreateDiamond, mCreateVipLevel, mCreateLevel1, mCreateDiamond1, mCreateVipLevel1));
                break;
            case "report":
                // Report mode reuses the exit-room section. It shows the report time from the
                // arguments and hides the countdown text.
                mExitRoomDecTv.setText(getString(R.string.user_exit_room_report, mReportTime));
                mExitRoomLl.setVisibility(View.VISIBLE);
                mAffirmBtn.setVisibility(View.VISIBLE);
                mJoinTimeTv.setVisibility(View.GONE);
                break;
            case "union_level":
                if (getActivity() == null) return;
                FrameLayout.LayoutParams applyParams = (FrameLayout.LayoutParams) mContainerFl.getLayoutParams();
                applyParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(getActivity(), 75));
                mContainerFl.setLayoutParams(applyParams);
                mHintLl.setVisibility(View.VISIBLE);
                mSearchFriendEt.setHint(R.string.union_manage_apply_level_hint);
                // A 12 sp size is set for the shared input so the longer apply-level hint fits.
                // The field only accepts whole numbers of at least 10 on confirm.
                mSearchFriendEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mSearchFriendEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setImageResource(R.drawable.ic_system_hint_title);
                break;
            case "add_time":
                // Add-time starts unticked and stores false. This is the opposite of dice, so the
                // tick handler's toggle starts from false here.
                mIsSelected = false;
                mHintLl.setVisibility(View.VISIBLE);
                mDiceContainerLl.setVisibility(View.VISIBLE);
                mDiceSelectIv.setSelected(false);
                // The description comes straight from the arguments. The diamond amount line is
                // hidden for this mode.
                mDiceDecTv.setText(mAddTimeDiffDesc);
                mDiceDiamondTv.setVisibility(View.GONE);
                AppPreference.setBooleanValue("key_add_time_is_hint", false);
                break;
            case "game_speak":
                mIsSelected = false;
                mHintLl.setVisibility(View.VISIBLE);
                mDiceContainerLl.setVisibility(View.VISIBLE);
                mDiceSelectIv.setSelected(false);
                mDiceDecTv.setText(R.string.game_speak_hint_dec);
                // Coin type 3 swaps the amount icon for the gold drawable. Any other type keeps
                // the layout's own icon.
                if (mCoinType == 3) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_game_gold);
                    mDiceDiamondTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                // The amount from the arguments is formatted with backpack_diamond_x whatever the
                // coin type is.
                mDiceDiamondTv.setText(getString(R.string.backpack_diamond_x, mGameSpeakDiamond));
                mDiceExtDescTv.setVisibility(View.VISIBLE);
                mDiceExtDescTv.setText(R.string.room_buy_danmu_free_send);
                AppPreference.setBooleanValue("key_game_speak_is_hint", false);
                break;
        }
    }

    /**
     * Asks the server for the cost of changing the union flag of mUnionId and shows it. The result
     * code decides whether a later confirm may go ahead.
     */
    private void requestUpdateFlag() {
        UnionUpdateFlagRequester requester = new UnionUpdateFlagRequester(new OnResultListener<UpdateFlagInfo>() {
            @Override
            public void onResult(BaseResult result, UpdateFlagInfo data) {
                // A null result changes nothing, so the text stays empty and isUpdateFlag stays
                // false.
                if (result == null) return;
                // A dialog closed before the answer has no activity, and is left as it is.
                if (result.getResult() == 0 && getActivity() != null) {
                    isUpdateFlag = true;
                    // Coin type 3 puts the first literal currency label into the text, and any
                    // other type puts the second one, next to the returned coin value.
                    if (data.getCoinType() == 3) {
                        mHintTv.setText(getString(R.string.union_update_flag_hint, "金币", data.getCoinValue()));
                    } else {
                        mHintTv.setText(getString(R.string.union_update_flag_hint, "钻石", data.getCoinValue()));
                    }
                } else if (result.getResult() == -2) {
                    isUpdateFlag = false;
                    mHintTv.setText(R.string.union_update_flag_authority);
                    showToast(R.string.union_update_flag_authority);
                } else if (result.getResult() == -3) {
                    isUpdateFlag = false;
                    mHintTv.setText(R.string.union_update_flag_diamond_fail);
                    showToast(R.string.union_update_flag_diamond_fail);
                }
            }
        });
        // The request goes out as soon as the dialog opens, once per instance, because init runs
        // only once.
        requester.societyId = mUnionId;
        requester.doPost();
    }

    @OnClick(value = {R.id.layout_user_exit_cancel_ib, R.id.layout_user_exit_confirm_ib,
            R.id.layout_system_hint_affirm_btn, R.id.layout_system_hint_close_btn,
            R.id.layout_system_dice_select_ll})
    public void onClick(View v) {
        // Cancel, confirm, affirm, close and the tick row are handled here. Confirm then branches
        // on the mode a second time.
        switch (v.getId()) {
            case R.id.layout_user_exit_cancel_ib:
                // Cancelling the return-room prompt posts the same message code as confirming it,
                // but with arg1 1 instead of 0, so the receiver can tell the two choices apart.
                if (TextUtils.equals(mHintContent, "return_room")) {
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_RETURN_ROOM_ID;
                    message.arg1 = 1;
                    MessageSender.sendMessage(message);
                } else if (TextUtils.equals(mHintContent, "dice")) {
                    // Cancelling dice clears the reminder preference that init set to true.
                    AppPreference.setBooleanValue("key_dice_is_hint", false);
                }
                dismiss();
                break;
            case R.id.layout_user_exit_confirm_ib:
                switch (mHintContent) {
                    case "exit":
                        // Logs the user out, returns to the login screen and closes the dialog.
                        exitSystem();
                        break;
                    case "not_enough":
                        // The pay screen is opened with the fragment's activity as context, then
                        // the dialog closes.
                        startActivity(new Intent(getActivity(), EmotionPayActivity.class));
                        dismiss();
                        break;
                    case "dice":
                        Message diceMsg = new Message();
                        // Message code 129 is shared by three modes, and arg1 tells them apart: 1
                        // for dice, 2 for add_time and 3 for game_speak.
                        diceMsg.what = 129;
                        diceMsg.arg1 = 1;
                        MessageSender.sendMessage(diceMsg);
                        dismiss();
                        break;
                    case "search":
                        // First stage: an empty trimmed id shows a toast and keeps the dialog
                        // open. Otherwise the room is looked up by that id.
                        if (!isHavePwd) {
                            if (TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                                ToastUtils.show(getActivity(), R.string.room_search_room_id_empty);
                                return;
                            }
                            searchRoom(mSearchEt.getText().toString().trim());
                        } else {
                            // Second stage: the trimmed input must equal the stored password
                            // exactly. A mismatch shows a toast and leaves the password field open
                            // for another try.
                            if (mRoomPwd.equals(mRoomPwdIv.getText().toString().trim())) {
                                // Game level above 1 may enter any room. Level 0 or 1 may only
                                // enter rooms whose member limit is below 9. For example, level 1
                                // with a 12-member room shows the limit toast and stays open.
                                int user_game_level = AppPreference.getIntValue("key_user_game_level", 0);
                                if (user_game_level > 1) {
                                    if (mOnRoomInfoListener != null) {
                                        mOnRoomInfoListener.onRoomInfo(mHallRoomInfo.getRoomType(), mHallRoomInfo.getRoomId());
                                    }
                                    dismiss();
                                } else {
                                    if (mHallRoomInfo.getMaxMember() < 9) {
                                        if (mOnRoomInfoListener != null) {
                                            mOnRoomInfoListener.onRoomInfo(mHallRoomInfo.getRoomType(), mHallRoomInfo.getRoomId());
                                        }
                                        dismiss();
                                    } else {
                                        ToastUtils.show(getActivity(), getString(R.string.room_join_game_level_limit, AppPreference.getIntValue("key_user_game_level", 0), mHallRoomInfo.getMaxMember()));
                                    }
                                }
                            } else {
                                ToastUtils.show(getActivity(), R.string.room_search_room_input_pwd_fail);
                            }
                        }
                        break;
                    case "search_friend":
                        if (TextUtils.isEmpty(mSearchFriendEt.getText().toString().trim())) {
                            ToastUtils.show(getActivity(), R.string.home_page_game_search_friend_id_empty);
                        } else if (mSearchFriendEt.getText().toString().trim().equals(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId() + "")) {
                            ToastUtils.show(getActivity(), R.string.home_page_game_search_friend_is_self);
                        } else {
                            searchFriend(mSearchFriendEt.getText().toString().trim());
                        }
                        break;
                    case "set_remark":
                        if (TextUtils.isEmpty(mSetRemarkEt.getText().toString().trim())) {
                            ToastUtils.show(getActivity(), R.string.home_page_game_set_remark_empty);
                        }
                        // The trimmed text is sent as the remark. setRemark's callback picks the
                        // toast by whether that text is empty.
                        setRemark(mSetRemarkEt.getText().toString().trim());
                        break;
                    case "return_room":
                        Message message = new Message();
                        message.what = AppConstant.CLIENT_MESSAGE_CODE_RETURN_ROOM_ID;
                        message.arg1 = 0;
                        // Confirming posts the return-room code with arg1 0. Cancelling posts the
                        // same code with arg1 1.
                        MessageSender.sendMessage(message);
                        dismiss();
                        break;
                    case "union_search":
                        if (TextUtils.isEmpty(mSearchFriendEt.getText().toString().trim())) {
                            ToastUtils.show(getActivity(), R.string.union_search_id_empty);
                        } else {
                            try {
                                // Union ids must be whole numbers. Letters, or a value beyond int
                                // range, throw NumberFormatException, which shows the not-found
                                // toast.
                                searchUnion(Integer.parseInt(mSearchFriendEt.getText().toString().trim()));
                            } catch (NumberFormatException e) {
                                showToast(R.string.union_search_id_no);
                            }
                        }
                        break;
                    case "union_dissolve":
                        requestDissolve();
                        break;
                    case "union_exit":
                        requestExit();
                        break;
                    case "union_transfer":
                        requestTransfer();
                        break;
                    case "union_kick":
                        requestKick();
                        break;
                    case "union_flag":
                        // Only a successful cost request allows posting the update message.
                        // Otherwise, including while the request is still pending, the
                        // diamond-failure toast is shown.
                        if (isUpdateFlag) {
                            Message msg = new Message();
                            msg.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_UPDATE_FLAG;
                            MessageSender.sendMessage(msg);
                            dismissAllowingStateLoss();
                        } else {
                            showToast(R.string.union_update_flag_diamond_fail);
                        }
                        break;
                    case "union_level":
                        // an empty level, or one that is no number, is rejected like a too low one
                        if (TextUtils.isEmpty(mSearchFriendEt.getText().toString().trim())) {
                            ToastUtils.show(getActivity(), R.string.union_manage_apply_level_10);
                            break;
                        }
                        int applyUnionLevel;
                        try {
                            applyUnionLevel = Integer.parseInt(mSearchFriendEt.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            ToastUtils.show(getActivity(), R.string.union_manage_apply_level_10);
                            break;
                        }
                        // The minimum level is 10. For example, "9" shows the toast and keeps the
                        // dialog open, while "10" is sent to the server.
                        if (applyUnionLevel < 10) {
                            ToastUtils.show(getActivity(), R.string.union_manage_apply_level_10);
                        } else {
                            // The same trimmed text is parsed again here, and this always succeeds
                            // because the parse above already passed.
                            modifyApplyLevel(Integer.parseInt(mSearchFriendEt.getText().toString().trim()));
                        }
                        break;
                    case "add_time":
                        // Add-time confirm posts code 129 with arg1 2 and closes with state loss
                        // allowed.
                        Message addTimeMsg = new Message();
                        addTimeMsg.what = 129;
                        addTimeMsg.arg1 = 2;
                        MessageSender.sendMessage(addTimeMsg);
                        dismissAllowingStateLoss();
                        break;
                    case "game_speak":
                        Message speakMsg = new Message();
                        // Game-speak confirm posts code 129 with arg1 3.
                        speakMsg.what = 129;
                        speakMsg.arg1 = 3;
                        MessageSender.sendMessage(speakMsg);
                        dismissAllowingStateLoss();
                        break;
                }
                break;
            // Only guider mode opens another screen from this button, and only while attached.
            // Every mode then dismisses.
            case R.id.layout_system_hint_affirm_btn:
                switch (mHintContent) {
                    case "guider":
                        if (getActivity() != null)
                            startActivity(new Intent(getActivity(), NewGuiderActivity.class));
                        break;
                    default:
                        break;
                }
                dismiss();
                break;
            case R.id.layout_system_hint_close_btn:
                dismiss();
                break;
            // Tapping the tick row flips mIsSelected and the image's selected state. For dice,
            // add_time and game_speak it also stores the new value under that mode's preference
            // key. Other modes only flip the view.
            case R.id.layout_system_dice_select_ll:
                if (mIsSelected) {
                    mIsSelected = false;
                    mDiceSelectIv.setSelected(false);
                    switch (mHintContent) {
                        case "dice":
                            AppPreference.setBooleanValue("key_dice_is_hint", false);
                            break;
                        case "add_time":
                            AppPreference.setBooleanValue("key_add_time_is_hint", false);
                            break;
                        case "game_speak":
                            AppPreference.setBooleanValue("key_game_speak_is_hint", false);
                            break;
                    }
                } else {
                    mIsSelected = true;
                    mDiceSelectIv.setSelected(true);
                    switch (mHintContent) {
                        case "dice":
                            AppPreference.setBooleanValue("key_dice_is_hint", true);
                            break;
                        case "add_time":
                            AppPreference.setBooleanValue("key_add_time_is_hint", true);
                            break;
                        case "game_speak":
                            AppPreference.setBooleanValue("key_game_speak_is_hint", true);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Dissolves the user's own union, whose id is read from preferences rather than from the
     * arguments.
     */
    private void requestDissolve() {
        UnionDissolveRequester requester = new UnionDissolveRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    showToast(R.string.union_detail_dissolve_succeed);
                    // On success sendMsg posts the union-exit message, finishes the host activity
                    // and dismisses. A separate message then signals that the user's info changed.
                    sendMsg();
                    Message msg = new Message();
                    msg.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                    MessageSender.sendMessage(msg);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_detail_dissolve_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_detail_dissolve_fail_authority);
                }
            }
        });
        requester.societyId = AppPreference.getIntValue("key_self_union_id", 0);
        requester.doPost();
    }

    /**
     * Leaves the user's own union, with the id taken from preferences. The success path matches
     * dissolve.
     */
    private void requestExit() {
        UnionExitRequester requester = new UnionExitRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    showToast(R.string.union_detail_exit_succeed);
                    sendMsg();
                    Message msg = new Message();
                    msg.what = AppConstant.CLIENT_MESSAGE_CODE_ME_INFO_CHANGE;
                    MessageSender.sendMessage(msg);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_detail_exit_fail);
                }
            }
        });
        requester.societyId = AppPreference.getIntValue("key_self_union_id", 0);
        requester.doPost();
    }

    /**
     * On success it sends the target member an invite-style message with a literal description,
     * then reloads the user's own details with isKick false.
     */
    private void requestTransfer() {
        UnionTransferRequester requester = new UnionTransferRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    showToast(R.string.union_transfer_succeed);
                    sendUnionMsg("转让帮主");
                    requestUserDetail(false);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_transfer_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_transfer_level_fail);
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_transfer_fail);
                }
            }
        });
        // The union comes from preferences and the new owner from the arguments.
        requester.societyId = AppPreference.getIntValue("key_self_union_id", 0);
        requester.toUserId = mToUserId;
        requester.doPost();
    }

    /**
     * Removes mToUserId from mUnionId. Unlike dissolve, exit and transfer, it uses the union id
     * from the arguments.
     */
    private void requestKick() {
        UnionKickRequester requester = new UnionKickRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    showToast(R.string.union_kick_out_succeed);
                    sendUnionMsg("踢出帮会");
                    // The kick path reloads the user's details with isKick true, so the
                    // union-refresh message is skipped.
                    requestUserDetail(true);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_kick_out_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_kick_out_fail_authority);
                }
            }
        });
        requester.societyId = mUnionId;
        requester.toUserId = mToUserId;
        requester.doPost();
    }

    /**
     * Reloads the current user's details after a transfer or kick. It stores the returned union id
     * and role in preferences, which dissolve, exit, transfer and searchUnion read later.
     */
    private void requestUserDetail(boolean isKick) {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    AppPreference.setIntValue("key_self_union_id", data.getUserLevel().getUnionId());
                    AppPreference.setIntValue("key_self_union_role_id", data.getUserLevel().getRoleId());
                    // The member-list message is posted for both transfer and kick, carrying the
                    // freshly loaded union id and role.
                    sendTransferMsg(data);
                    // After a transfer only, a union-refresh message with arg1 1 carries the new
                    // union id and role under UnionDetailActivity's keys.
                    if (!isKick) {
                        Message msg = new Message();
                        msg.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH;
                        msg.arg1 = 1;
                        Bundle bundle = new Bundle();
                        bundle.putInt(UnionDetailActivity.KEY_UNION_ID, data.getUserLevel().getUnionId());
                        bundle.putInt(UnionDetailActivity.KEY_UNION_ROLE_ID, data.getUserLevel().getRoleId());
                        msg.setData(bundle);
                        MessageSender.sendMessage(msg);
                    }
                    // Charm and wealth fields from the user base are copied into a GradeInfo and
                    // saved through UserGradeManager.
                    if (data != null && data.getUserBase() != null) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(data.getUserBase().getUserId());
                        gradeInfo.setCharm_level(data.getUserBase().getCharm_level());
                        gradeInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        gradeInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        gradeInfo.setWealth_level(data.getUserBase().getWealth_level());
                        gradeInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        gradeInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                    // The dialog only closes when this reload succeeds. A failed or null reload
                    // leaves it open.
                    dismissAllowingStateLoss();
                }
            }
        });
        // The request asks for the current user's own details.
        requester.formUserId = getUserId();
        requester.doPost();
    }

    /**
     * Posts message code 136 with the union id and role, keyed by UnionMemberActivity's constants.
     */
    private void sendTransferMsg(UserDetailInfo data) {
        Message msg = new Message();
        msg.what = 136;
        Bundle bundle = new Bundle();
        bundle.putInt(UnionMemberActivity.KEY_UNION_ID, data.getUserLevel().getUnionId());
        bundle.putInt(UnionMemberActivity.KEY_UNION_ROLE_ID, data.getUserLevel().getRoleId());
        msg.setData(bundle);
        MessageSender.sendMessage(msg);
    }

    /**
     * Builds the message text with FriendManager.getInviteMsg from the user's id, mUnionId,
     * mUnionName and the given description, then sends it to mToUserId.
     */
    private void sendUnionMsg(String desc) {
        AppApplication.getInstance().getManager(FriendManager.class)
                .sendUnionInviteMsgReq(mToUserId, AppApplication.getInstance().getManager(FriendManager.class)
                        .getInviteMsg(getUserId(), mUnionId, mUnionName, desc));
    }

    /**
     * Posts the union-exit message, finishes the host activity while it is still attached, and
     * then dismisses with state loss allowed, because the host may already be finishing.
     */
    private void sendMsg() {
        Message msg = new Message();
        msg.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_EXIT;
        MessageSender.sendMessage(msg);
        if (getActivity() != null) {
            getActivity().finish();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Shows a toast using the fragment's current activity as context.
     */
    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    /**
     * Looks up a user by the typed keyword. On success it opens NewMeActivity for the first
     * returned user. Code -102 shows a not-found toast, and other codes are ignored.
     */
    private void searchFriend(String username) {
        FriendSearchRequester requester = new FriendSearchRequester(new OnResultListener<List<UserDetailInfo.UserBase>>() {
            @Override
            public void onResult(BaseResult result, List<UserDetailInfo.UserBase> data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    UserDetailInfo.UserBase mUserBase = data.get(0);
                    if (mUserBase == null) return;
                    // The dialog may have been closed before the answer arrived, and then it
                    // neither opens a screen nor dismisses.
                    if (getActivity() == null) return;
                    Intent detailIntent = new Intent(getActivity(), NewMeActivity.class);
                    detailIntent.putExtra(NewMeActivity.KEY_USER_ID, mUserBase.getUserId());
                    startActivity(detailIntent);
                    dismiss();
                } else if (result.getResult() == -102) {
                    ToastUtils.show(getActivity(), R.string.home_page_game_search_friend_no);
                }
            }
        });
        requester.keywords = username;
        requester.doPost();
    }

    /**
     * Looks up a union by numeric id and opens its detail screen. Code -102 shows the not-found
     * toast.
     */
    private void searchUnion(int unionId) {
        UnionSearchRequester requester = new UnionSearchRequester(new OnResultListener<UnionDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UnionDetailInfo data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    // The user's own union opens with the stored role. Any other union opens with
                    // role 0.
                    if (data.getUnionId() == AppPreference.getIntValue("key_self_union_id", 0)) {
                        skipUnion(AppPreference.getIntValue("key_self_union_id", 0),
                                AppPreference.getIntValue("key_self_union_role_id", 0));
                    } else {
                        skipUnion(data.getUnionId(), 0);
                    }
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_search_id_no);
                }
            }
        });
        requester.unionId = unionId;
        requester.doPost();
    }

    /**
     * Sets the minimum join level for mUnionId. On success it posts the new level in arg1 and a
     * refresh message, then closes.
     */
    private void modifyApplyLevel(int level) {
        UnionApplyLevelRequester requester = new UnionApplyLevelRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    showToast(R.string.union_apply_level_succeed);
                    Message msg = new Message();
                    msg.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_APPLY_LEVEL;
                    // level is a parameter that is never reassigned, so the callback can read it
                    // after modifyApplyLevel has returned.
                    msg.arg1 = level;
                    MessageSender.sendMessage(msg);

                    Message msg1 = new Message();
                    msg1.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH;
                    MessageSender.sendMessage(msg1);
                    dismissAllowingStateLoss();
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_apply_level_fail_authority);
                } else {
                    showToast(R.string.union_apply_level_fail);
                }
            }
        });
        requester.societyId = mUnionId;
        requester.level = level;
        requester.doPost();
    }

    /**
     * Opens the union detail screen with the given id and role, then closes. It does nothing while
     * detached.
     */
    private void skipUnion(int unionId, int unionRole) {
        if (getActivity() == null) return;
        Intent unionIntent = new Intent(getActivity(), UnionDetailActivity.class);
        unionIntent.putExtra(UnionDetailActivity.KEY_UNION_ID, unionId);
        unionIntent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, unionRole);
        startActivity(unionIntent);
        dismissAllowingStateLoss();
    }

    /**
     * Sends the remark with update type 1. On success it tells the shared listener true, picks the
     * toast by whether the remark text is empty, and dismisses. Failure codes are ignored and the
     * listener is not called.
     */
    private void setRemark(String name) {
        SetRemarkRequester requester = new SetRemarkRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    if (mOnSetRemarkListener != null) {
                        mOnSetRemarkListener.onSetRemark(true);
                    }
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show(getActivity(), R.string.home_page_game_set_remark_no);
                    } else {
                        ToastUtils.show(getActivity(), R.string.home_page_game_set_remark_succeed);
                    }
                    dismiss();
                }
            }
        });
        requester.friendUserId = friendUserId;
        requester.updateType = 1;
        requester.updateValue = name;
        requester.doPost();
    }

    /**
     * Searches rooms by the typed id, with fixed values 200 and -1 sent as area and game state. It
     * either reports the room, shows the level limit, or switches to the password stage.
     */
    private void searchRoom(String roomId) {
        HallRoomRequester requester = new HallRoomRequester(new OnResultListener<List<HallRoomInfo>>() {
            @Override
            public void onResult(BaseResult result, List<HallRoomInfo> data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    // Logs the whole returned list under level 0.
                    Logger.log(0, "房间信息为：" + data.toString());
                    // Kept for the password stage, which reads its type, id and member limit
                    // later.
                    mHallRoomInfo = data.get(0);
                    // A room without a password is joined right away under the same level rule as
                    // the password stage. A room id of 0, or no listener, leaves the dialog open
                    // with no message.
                    if (TextUtils.isEmpty(data.get(0).getRoomPwd())) {
                        int user_game_level = AppPreference.getIntValue("key_user_game_level", 0);
                        if (user_game_level > 1) {
                            if (mOnRoomInfoListener != null && data.get(0).getRoomId() != 0) {
                                mOnRoomInfoListener.onRoomInfo(data.get(0).getRoomType(), data.get(0).getRoomId());
                                dismiss();
                            }
                        } else {
                            if (mHallRoomInfo.getMaxMember() < 9) {
                                if (mOnRoomInfoListener != null && data.get(0).getRoomId() != 0) {
                                    mOnRoomInfoListener.onRoomInfo(data.get(0).getRoomType(), data.get(0).getRoomId());
                                    dismiss();
                                }
                            } else if (getActivity() != null) {
                                ToastUtils.show(getActivity(), getString(R.string.room_join_game_level_limit, AppPreference.getIntValue("key_user_game_level", 0), mHallRoomInfo.getMaxMember()));
                            }
                        }
                    } else {
                        // A room with a password shows the password input and stores the password.
                        // The next confirm then checks it instead of searching again.
                        isHavePwd = true;
                        mPwdLl.setVisibility(View.VISIBLE);
                        mRoomPwd = data.get(0).getRoomPwd();
                    }
                } else if (result.getResult() == -102) {
                    ToastUtils.show(getActivity(), R.string.room_search_fail_hint);
                }
            }
        });
        requester.areaId = 200;
        requester.keywords = roomId;
        requester.gameState = -1;
        requester.doPost();
    }

    /**
     * Ends the session in order: it clears the current user, disconnects, sets the user id to 0 in
     * three managers, leaves the voice room and sets the stored unfinished-room id to 0. The login
     * screen starts before every activity finishes, while the fragment still has its host to
     * launch it, and the dialog closes last.
     */
    private void exitSystem() {
        AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();
        AppApplication.getInstance().getManager(WcpManager.class).dicConnectSvr();
        AppApplication.getInstance().getManager(RoomManager.class).setUserId(0);
        AppApplication.getInstance().getManager(PropManager.class).setUserId(0);
        AppApplication.getInstance().getManager(EmotionManager.class).setUserId(0);
        NGVoiceManager.getInstance().exitRoom();
        AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
        startActivity(new Intent(getActivity(), VerifyLoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
        dismiss();
    }

    //房间回调
    public interface OnRoomInfoListener {
        /**
         * Called with the room's type and id once it passes the password and level checks.
         */
        void onRoomInfo(int roomType, int roomId);
    }

    //好友设置备注
    public interface OnSetRemarkListener {
        /**
         * Called from setRemark with true after the server accepts a remark.
         */
        void onSetRemark(boolean success);
    }
}
