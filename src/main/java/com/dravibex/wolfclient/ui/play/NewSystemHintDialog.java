/*
 * A single full-screen dialog fragment serves many prompts of the game client. The hint-content
 * string in its arguments picks which views init shows and what the shared affirm, close, confirm,
 * cancel and checkbox controls do in onClick. onCreate copies the arguments into fields,
 * onCreateView inflates and injects the layout, and init then sets it up for the chosen mode.
 * Confirm actions post local messages through MessageSender, open other screens, or start server
 * requests whose listeners show toasts, broadcast further messages and dismiss the dialog. Room
 * search takes two steps: the first confirm looks up the room, and if it has a password a second
 * confirm checks the typed password against the one remembered from that lookup.
 */
package com.dravibex.wolfclient.ui.play;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.common.AppUtil;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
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

/**
 * <p>标题：新版系统提示</p>
 */
public class NewSystemHintDialog extends DialogFragment {
    public static final String TAG = "NewSystemHintDialog";

    /**
     * Each key is TAG plus a suffix. Callers put values under these keys in the arguments bundle,
     * and onCreate reads them back, using 0 or an empty string for any key that was not set.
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
     * The inflated root is kept for the life of the instance, so the layout is inflated, injected
     * and initialised only on the first onCreateView. Later calls return the same view without
     * running init again.
     */
    private View mContainerView;

    /**
     * These views are bound by ViewInjecter.inject in onCreateView from the ids in their
     * annotations. They stay null until then, so init and onClick depend on injection having run
     * first.
     */
    @FindViewById(R.id.layout_system_hint_title)
    TextView mSystemTitleIv;
    @FindViewById(R.id.layout_system_hint_ll)
    LinearLayout mHintLl;
    @FindViewById(R.id.layout_system_hint_tv)
    TextView mHintTv;
    @FindViewById(R.id.layout_system_new_guider_hint_tv)
    TextView mNewHintTv;
    @FindViewById(R.id.layout_system_search_room_et)
    EditText mSearchEt;
    @FindViewById(R.id.layout_system_search_friend_et)
    EditText mSearchFriendEt;
    @FindViewById(R.id.layout_system_set_remark_et)
    EditText mSetRemarkEt;
    @FindViewById(R.id.layout_system_exit_room_ll)
    LinearLayout mExitRoomLl;
    @FindViewById(R.id.layout_system_exit_room_dec_tv)
    TextView mExitRoomDecTv;
    @FindViewById(R.id.layout_system_exit_room_time_tv)
    TextView mJoinTimeTv;
    @FindViewById(R.id.layout_search_room_pwd_ll)
    LinearLayout mPwdLl;
    @FindViewById(R.id.layout_search_room_pwd_iv)
    PayPsdInputView mRoomPwdIv;
    @FindViewById(R.id.layout_system_hint_version_ll)
    LinearLayout mVersionLl;
    @FindViewById(R.id.layout_system_hint_version_info_tv)
    TextView mVersionInfoTv;
    @FindViewById(R.id.layout_system_hint_version_low_tv)
    TextView mVersionLowTv;
    @FindViewById(R.id.layout_system_hint_affirm_btn)
    ImageButton mAffirmBtn;
    @FindViewById(R.id.layout_system_hint_close_btn)
    ImageView mCloseBtn;
    @FindViewById(R.id.layout_user_exit_confirm_ib)
    TextView mConfirmIb;
    @FindViewById(R.id.layout_system_dice_container_ll)
    LinearLayout mDiceContainerLl;
    @FindViewById(R.id.layout_system_dice_dec_tv)
    TextView mDiceDecTv;
    @FindViewById(R.id.layout_system_dice_diamond_tv)
    TextView mDiceDiamondTv;
    @FindViewById(R.id.layout_system_dice_ext_desc_tv)
    TextView mDiceExtDescTv;
    @FindViewById(R.id.layout_system_dice_select_iv)
    ImageView mDiceSelectIv;
    @FindViewById(R.id.layout_union_sign_ll)
    LinearLayout mUnionSignLl;
    @FindViewById(R.id.layout_union_sign_gold_tv)
    TextView mUnionGoldTv;
    @FindViewById(R.id.layout_union_sign_active_tv)
    TextView mUnionActiveTv;

    /**
     * Mode string that every switch in init and onClick tests. A value that matches no case leaves
     * the layout's default visibility, and confirm then does nothing.
     */
    private String mHintContent;
    /**
     * Friend whose remark the set_remark mode updates. It is sent as the request's friendUserId.
     */
    private int friendUserId;
    /**
     * Cached id of the logged-in user. 0 means "not fetched yet"; see getUserId.
     */
    private int mUserId;
    /**
     * Password of the room found by the last search. It is set only together with isHavePwd, so it
     * is non-null whenever the password branch of confirm reads it.
     */
    private String mRoomPwd;
    /**
     * Switches the search confirm from looking up the typed room id to comparing the typed
     * password.
     */
    private boolean isHavePwd = false;
    /**
     * First room of the last successful search. It is read again when the password is confirmed,
     * for its type, id and member limit.
     */
    private HallRoomInfo mHallRoomInfo;
    private OnRoomInfoListener mOnRoomInfoListener;
    /**
     * Static, so one listener is shared by every instance of this dialog. It stays set until
     * cancelOnSetRemarkListener clears it.
     */
    private static OnSetRemarkListener mOnSetRemarkListener;
    private int mUnionGold;
    private int mUnionActive;
    /**
     * Member targeted by transfer and kick. The union message from sendUnionMsg also goes to this
     * id.
     */
    private int mToUserId;
    /**
     * Union id from the arguments, used by kick, flag update, apply level and the union message.
     * Dissolve, exit and transfer read the stored key_self_union_id preference instead.
     */
    private int mUnionId;
    private String mUnionName;
    /**
     * The six create values are used only by the union_create mode, formatted into its hint in the
     * order level, diamond, VIP level, then the second set.
     */
    private int mCreateLevel;
    private int mCreateDiamond;
    private int mCreateVipLevel;
    private int mCreateLevel1;
    private int mCreateDiamond1;
    private int mCreateVipLevel1;
    private int mReportTime;
    private String mAddTimeDiffDesc;
    private int mAddTimeDiamond;
    private int mGameSpeakDiamond;
    /**
     * State of the checkbox in the dice-style panel. It starts true, which holds for dice mode,
     * while add_time and game_speak reset it to false in init. Each tap flips it together with the
     * matching preference flag.
     */
    private boolean mIsSelected = true;
    private int mCoinType;
    /**
     * Set only by the answer to requestUpdateFlag. In union_flag mode confirm proceeds only when
     * this is true, so a confirm pressed before any answer arrives shows the failure toast.
     */
    private boolean isUpdateFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen translucent theme with no title bar, so the layout draws its own frame over
        // the screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Reads every argument at once whatever the mode; values a mode does not use stay unused.
        Bundle bundle = getArguments();
        if (bundle != null) {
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
        // The null check makes inflation, injection and init happen once, even if the fragment's
        // view is recreated.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_system_hint, container,
                    false);
            // Injection must come before init, because init reads and changes the bound views.
            ViewInjecter.inject(this, mContainerView);
            init();
            // KeyBoardUtils.updateUI takes the activity and the room-search field; it is skipped
            // when the fragment is not attached.
            if (getActivity() != null) {
                KeyBoardUtils.updateUI(getActivity(), mContainerView, mSearchEt);
            }
        }
        return mContainerView;
    }

    /**
     * Looks up the current user through UserInfoManager on first use and caches the id. Because 0
     * stands for "unset", an id of 0 would be looked up again on every call.
     */
    private int getUserId() {
        if (mUserId == 0) {
            UserInfoManager infoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
            mUserId = infoManager.getCurrentUserInfo().getUserId();
        }
        return mUserId;
    }

    private void init() {
        // Each case makes visible only the views its mode needs. Views no case touches keep the
        // visibility set in the layout.
        switch (mHintContent) {
            case "exit":
                // The stored login origin is reset to 0 as soon as the exit prompt is shown,
                // before the user confirms.
                AppPreference.setIntValue("key_game_login_origin", 0);
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.user_exit_hint);
                break;
            case "guider":
                // Guider mode swaps the affirm icon to a "next" arrow. In onClick the affirm
                // button then opens the guider screen before dismissing.
                mSystemTitleIv.setText("小浪提示");
                mAffirmBtn.setVisibility(View.VISIBLE);
                mNewHintTv.setVisibility(View.VISIBLE);
                mAffirmBtn.setImageResource(R.drawable.ic_home_page_next);
                break;
            case "create":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setText(R.string.home_page_vip_level_not_enough);
                break;
            case "search":
                // When detached, the input modes stop here with the field still hidden; the same
                // guard appears in the other search-style cases.
                if (getActivity() == null) {
                    return;
                }
                mHintTv.setVisibility(View.GONE);
                mHintLl.setVisibility(View.VISIBLE);
                mSearchEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setText("搜索房间");
                break;
            case "search_friend":
                if (getActivity() == null) {
                    return;
                }
                mHintLl.setVisibility(View.VISIBLE);
                mSearchFriendEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setText("搜索好友");
                break;
            case "set_remark":
                if (getActivity() == null) {
                    return;
                }
                mHintLl.setVisibility(View.VISIBLE);
                mSetRemarkEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setText("设置备注");
                break;
            case "exit_room":
                mExitRoomDecTv.setText(R.string.user_exit_room_join_room);
                mExitRoomLl.setVisibility(View.VISIBLE);
                mAffirmBtn.setVisibility(View.VISIBLE);
                // Time elapsed since the stored exit timestamp. For example, leaving 20 s ago
                // gives 20000, so a 40000 ms timer starts and counts down from 40. If 60 s or more
                // have passed, no timer starts, the time text stays at its layout default, and the
                // dialog waits to be closed.
                long currentTime = System.currentTimeMillis() - AppPreference.getLongValue("key_gaming_exit_room_time", 0);
                if (60 * 1000 - currentTime > 0) {
                    // Ticks every 1000 ms and shows the remaining whole seconds,
                    // millisUntilFinished / 1000; when the countdown ends the dialog closes
                    // itself.
                    new MyCountDownTimer(60 * 1000 - currentTime, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // A tick can fire after the fragment is detached, and getString needs
                            // an attached fragment, so such ticks are skipped.
                            if (getActivity() != null) {
                                mJoinTimeTv.setText(getString(R.string.user_exit_room_join_room_time, millisUntilFinished / 1000));
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Uses the state-loss variant because the timer can finish after the
                            // host has saved its state.
                            dismissAllowingStateLoss();
                        }
                    }.start();
                }
                break;
            case "report":
                // The report time from the arguments is formatted into the text, and the countdown
                // line is hidden since this mode has no timer.
                mExitRoomDecTv.setText(getString(R.string.user_exit_room_report, mReportTime));
                mExitRoomLl.setVisibility(View.VISIBLE);
                mAffirmBtn.setVisibility(View.VISIBLE);
                mJoinTimeTv.setVisibility(View.GONE);
                break;
            case "return_room":
                // Back press and outside touch cannot close this mode, so the user must pick
                // confirm or cancel, and each sends the return-room message.
                setCancelable(false);
                mHintLl.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                mHintTv.setText(R.string.system_hint_return_room);
                mConfirmIb.setText("继续");
                break;
            case "version_info":
                mSystemTitleIv.setText("版本信息");
                mCloseBtn.setVisibility(View.VISIBLE);
                mVersionLl.setVisibility(View.VISIBLE);
                // Shows the app's version name, read from the package by AppUtil, through a format
                // string.
                mVersionInfoTv.setText(getString(R.string.game_version_info, AppUtil.getApplicationVersionName(getActivity())));
                break;
            case "version_low":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mVersionLowTv.setVisibility(View.VISIBLE);
                break;
            case "not_enough":
                mHintLl.setVisibility(View.VISIBLE);
                mNewHintTv.setVisibility(View.VISIBLE);
                mNewHintTv.setText(R.string.user_diamond_not_enough);
                break;
            case "dice":
                mHintLl.setVisibility(View.VISIBLE);
                mDiceContainerLl.setVisibility(View.VISIBLE);
                // Dice mode starts checked and writes true to key_dice_is_hint at once, so showing
                // the dialog alone turns the flag on. Unchecking the box or pressing cancel clears
                // it again.
                mDiceSelectIv.setSelected(true);
                AppPreference.setBooleanValue("key_dice_is_hint", true);
                break;
            case "union_sign":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mAffirmBtn.setImageResource(R.drawable.ic_game_alert_confirm);
                mUnionSignLl.setVisibility(View.VISIBLE);
                mUnionGoldTv.setText(getString(R.string.union_sign_add, mUnionGold));
                mUnionActiveTv.setText(getString(R.string.union_sign_add, mUnionActive));
                break;
            case "union_search":
                if (getActivity() == null) {
                    return;
                }
                mHintLl.setVisibility(View.VISIBLE);
                mSearchFriendEt.setVisibility(View.VISIBLE);
                // The friend-search field is reused for a union id, with its own hint.
                mSearchFriendEt.setHint(R.string.union_search_hint);
                mSystemTitleIv.setText("搜索帮会");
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
                mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                // The text of this mode is filled in only when the flag-update answer arrives, so
                // it shows the layout default until then.
                requestUpdateFlag();
                break;
            case "union_create":
                mAffirmBtn.setVisibility(View.VISIBLE);
                mHintTv.setVisibility(View.VISIBLE);
                mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                // The six values from the arguments fill the format placeholders in this order.
                mHintTv.setText(getString(R.string.union_create_not_enough, mCreateLevel, mCreateDiamond, mCreateVipLevel, mCreateLevel1, mCreateDiamond1, mCreateVipLevel1));
                break;
            case "union_level":
                if (getActivity() == null) {
                    return;
                }
                mHintLl.setVisibility(View.VISIBLE);
                // The friend-search field is reused as the level input, with its own hint and a
                // smaller text size.
                mSearchFriendEt.setHint(R.string.union_manage_apply_level_hint);
                mSearchFriendEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                mSearchFriendEt.setVisibility(View.VISIBLE);
                mSystemTitleIv.setText("系统提示");
                break;
            case "add_time":
                // Unlike dice, this mode starts unchecked, and the next line's false is written to
                // the preference right away.
                mIsSelected = false;
                mHintLl.setVisibility(View.VISIBLE);
                mDiceContainerLl.setVisibility(View.VISIBLE);
                mDiceSelectIv.setSelected(false);
                // The description comes from the arguments instead of a string resource, and the
                // price line is hidden.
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
                // Coin type 3 swaps the price icon for the gold icon; other types keep the
                // layout's icon. The amount uses the same format string either way.
                if (mCoinType == 3) {
                    Drawable gold = getResources().getDrawable(R.drawable.ic_game_gold);
                    mDiceDiamondTv.setCompoundDrawablesWithIntrinsicBounds(gold, null, null, null);
                }
                mDiceDiamondTv.setText(getString(R.string.backpack_diamond_x, mGameSpeakDiamond));
                mDiceExtDescTv.setVisibility(View.VISIBLE);
                mDiceExtDescTv.setText(R.string.room_buy_danmu_free_send);
                // Starts unchecked with the flag written as false; the checkbox tap is the only
                // way to set it to true.
                AppPreference.setBooleanValue("key_game_speak_is_hint", false);
                break;
        }
    }

    /**
     * Asks the server to update the flag of mUnionId. Result 0 fills the hint with the coin name
     * and cost and enables confirm. -2 and -3 show a no-authority or not-enough text and toast and
     * disable it. Any other code leaves isUpdateFlag as it was.
     */
    private void requestUpdateFlag() {
        UnionUpdateFlagRequester updateFlagRequester = new UnionUpdateFlagRequester(new OnResultListener<UpdateFlagInfo>() {
            @Override
            public void onResult(BaseResult result, UpdateFlagInfo data) {
                if (result == null) {
                    return;
                }
                // A dialog closed before the answer has no activity, and is left as it is.
                if (result.getResult() == 0 && getActivity() != null) {
                    isUpdateFlag = true;
                    // Coin type 3 is labelled "金币" (gold coins); any other type is labelled "钻石"
                    // (diamonds), with the cost from the same answer.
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
        // The request is sent as soon as the mode is shown, with the union id taken from the
        // arguments.
        updateFlagRequester.societyId = mUnionId;
        updateFlagRequester.doPost();
    }

    @OnClick({R.id.layout_system_hint_affirm_btn, R.id.layout_system_hint_close_btn, R.id.layout_user_exit_confirm_ib,
            R.id.layout_user_exit_cancel_ib, R.id.layout_system_dice_select_ll})
    public void onClick(View v) {
        // All buttons share this handler, and most branches then switch on mHintContent to pick
        // the action.
        switch (v.getId()) {
            case R.id.layout_system_hint_affirm_btn:
                // Only guider mode does extra work on affirm; every mode then dismisses.
                switch (mHintContent) {
                    case "guider":
                        if (getActivity() != null) {
                            startActivity(new Intent(getActivity(), NewGuiderActivity.class));
                        }
                        break;
                }
                dismiss();
                break;
            case R.id.layout_system_hint_close_btn:
                dismiss();
                break;
            case R.id.layout_user_exit_cancel_ib:
                // Return-room cancel sends the same message code as confirm but with arg1 1
                // instead of 0, so the receiver tells the two choices apart by arg1.
                if (TextUtils.equals(mHintContent, "return_room")) {
                    Message message1 = new Message();
                    message1.what = AppConstant.CLIENT_MESSAGE_CODE_RETURN_ROOM_ID;
                    message1.arg1 = 1;
                    MessageSender.sendMessage(message1);
                } else if (TextUtils.equals(mHintContent, "dice")) {
                    // Cancelling the dice prompt clears the flag that init set to true when the
                    // prompt was shown.
                    AppPreference.setBooleanValue("key_dice_is_hint", false);
                }
                dismiss();
                break;
            case R.id.layout_user_exit_confirm_ib:
                switch (mHintContent) {
                    case "exit":
                        exitSystem();
                        break;
                    case "search":
                        // The first confirm looks up the typed room id. After a lookup finds a
                        // password-protected room, isHavePwd is true and confirm compares the
                        // password instead.
                        if (!isHavePwd) {
                            if (TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                                ToastUtils.show(getActivity(), R.string.room_search_room_id_empty);
                            } else {
                                searchRoom(mSearchEt.getText().toString().trim());
                            }
                        } else {
                            if (mRoomPwd.equals(mRoomPwdIv.getText().toString().trim())) {
                                // Level gate: a stored game level above 1 may join any room, while
                                // level 0 or 1 may only join rooms whose member limit is below 9.
                                // For example, level 1 with a limit of 12 shows the limit toast
                                // with 1 and 12, while a limit of 8 joins.
                                if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                                    if (mOnRoomInfoListener != null) {
                                        mOnRoomInfoListener.onRoomInfo(mHallRoomInfo.getRoomType(), mHallRoomInfo.getRoomId());
                                    }
                                    // The dialog closes even when no room listener is set, so the
                                    // password step then ends without joining.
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
                        } else {
                            UserInfoManager infoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
                            // Compares the typed text with the user's own id as a decimal string,
                            // so searching for oneself is refused before any request is sent. Text
                            // like "0123" does not match the id 123.
                            if (mSearchFriendEt.getText().toString().trim().equals(infoManager.getCurrentUserInfo().getUserId() + "")) {
                                ToastUtils.show(getActivity(), R.string.home_page_game_search_friend_is_self);
                            } else {
                                searchFriend(mSearchFriendEt.getText().toString().trim());
                            }
                        }
                        break;
                    case "union_level":
                        // an empty level, or one that is no number, is rejected like a too low one
                        try {
                            // The text is parsed once for the test and again for the call. For
                            // example, "8" shows the minimum-10 toast, while "12" calls
                            // modifyApplyLevel(12).
                            if (Integer.parseInt(mSearchFriendEt.getText().toString().trim()) < 10) {
                                ToastUtils.show(getActivity(), R.string.union_manage_apply_level_10);
                            } else {
                                modifyApplyLevel(Integer.parseInt(mSearchFriendEt.getText().toString().trim()));
                            }
                        } catch (NumberFormatException e) {
                            ToastUtils.show(getActivity(), R.string.union_manage_apply_level_10);
                        }
                        break;
                    case "return_room":
                        Message message = new Message();
                        message.what = AppConstant.CLIENT_MESSAGE_CODE_RETURN_ROOM_ID;
                        message.arg1 = 0;
                        MessageSender.sendMessage(message);
                        dismiss();
                        break;
                    case "set_remark":
                        if (TextUtils.isEmpty(mSetRemarkEt.getText().toString().trim())) {
                            ToastUtils.show(getActivity(), R.string.home_page_game_set_remark_empty);
                        }
                        // setRemark is called here whether or not the empty-text toast above was
                        // shown.
                        setRemark(mSetRemarkEt.getText().toString().trim());
                        break;
                    case "not_enough":
                        // Opens the purchase screen and closes the prompt.
                        startActivity(new Intent(getActivity(), EmotionPayActivity.class));
                        dismiss();
                        break;
                    case "union_search":
                        if (TextUtils.isEmpty(mSearchFriendEt.getText().toString().trim())) {
                            ToastUtils.show(getActivity(), R.string.union_search_id_empty);
                        } else {
                            try {
                                // The union id must parse as an int. For example, "abc" shows the
                                // not-found toast without sending any request.
                                searchUnion(Integer.parseInt(mSearchFriendEt.getText().toString().trim()));
                            } catch (NumberFormatException e) {
                                showToast(R.string.union_search_id_no);
                            }
                        }
                        break;
                    case "union_dissolve":
                        // Dissolve, exit, transfer and kick send their request on confirm, and
                        // each listener decides whether the dialog closes.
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
                        // isUpdateFlag is true only after a successful flag-update answer; confirm
                        // then posts the update message and closes.
                        if (isUpdateFlag) {
                            Message msg = new Message();
                            msg.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_UPDATE_FLAG;
                            MessageSender.sendMessage(msg);
                            dismissAllowingStateLoss();
                        } else {
                            showToast(R.string.union_update_flag_diamond_fail);
                        }
                        break;
                    case "dice":
                        Message message2 = new Message();
                        // Dice, add_time and game_speak all send message code 129 and differ only
                        // in arg1: 1, 2 and 3.
                        message2.what = 129;
                        message2.arg1 = 1;
                        MessageSender.sendMessage(message2);
                        dismiss();
                        break;
                    case "add_time":
                        Message message3 = new Message();
                        message3.what = 129;
                        message3.arg1 = 2;
                        MessageSender.sendMessage(message3);
                        dismissAllowingStateLoss();
                        break;
                    case "game_speak":
                        Message message4 = new Message();
                        message4.what = 129;
                        message4.arg1 = 3;
                        MessageSender.sendMessage(message4);
                        dismissAllowingStateLoss();
                        break;
                }
                break;
            case R.id.layout_system_dice_select_ll:
                // Flips the checkbox and writes the new state to the preference key of the current
                // mode. In any other mode only the image and mIsSelected change.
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
     * Dissolves the union whose id is stored in key_self_union_id. Result 0 shows success and runs
     * sendMsg, which also finishes the host activity. -1 and -2 show failure or no-authority
     * toasts, and the dialog stays open.
     */
    private void requestDissolve() {
        UnionDissolveRequester unionDissolveRequester = new UnionDissolveRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_detail_dissolve_succeed);
                    sendMsg();
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_detail_dissolve_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_detail_dissolve_fail_authority);
                }
            }
        });
        // The stored own union id is used here, not the mUnionId argument.
        unionDissolveRequester.societyId = AppPreference.getIntValue("key_self_union_id", 0);
        unionDissolveRequester.doPost();
    }

    /**
     * Leaves the union stored in key_self_union_id. Success shows a toast and runs sendMsg, like
     * dissolve. -1 shows the failure toast, and other codes do nothing.
     */
    private void requestExit() {
        UnionExitRequester unionExitRequester = new UnionExitRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_detail_exit_succeed);
                    sendMsg();
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_detail_exit_fail);
                }
            }
        });
        unionExitRequester.societyId = AppPreference.getIntValue("key_self_union_id", 0);
        unionExitRequester.doPost();
    }

    /**
     * Transfers the leader role of the stored own union to mToUserId. On success it notifies the
     * member through sendUnionMsg, then reloads the user's own details with isKick false so the
     * new role is stored and broadcast. -1 and -102 share the failure text, and -2 shows a level
     * failure.
     */
    private void requestTransfer() {
        UnionTransferRequester unionTransferRequester = new UnionTransferRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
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
        unionTransferRequester.societyId = AppPreference.getIntValue("key_self_union_id", 0);
        unionTransferRequester.toUserId = mToUserId;
        unionTransferRequester.doPost();
    }

    /**
     * Kicks mToUserId from mUnionId, the union from the arguments. On success it notifies the
     * member and reloads the user's own details with isKick true, which skips the extra refresh
     * message that transfer sends.
     */
    private void requestKick() {
        UnionKickRequester unionKickRequester = new UnionKickRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_kick_out_succeed);
                    sendUnionMsg("踢出帮会");
                    requestUserDetail(true);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_kick_out_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_kick_out_fail_authority);
                }
            }
        });
        unionKickRequester.societyId = mUnionId;
        unionKickRequester.toUserId = mToUserId;
        unionKickRequester.doPost();
    }

    /**
     * Fetches the current user's details. On result 0 it stores the returned union id and role,
     * sends the member-list message, and for a transfer also a refresh message. Only success
     * dismisses the dialog; any other result leaves it open.
     */
    private void requestUserDetail(final boolean isKick) {
        UserDetailRequester userDetailRequester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {

            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    AppPreference.setIntValue("key_self_union_id", data.getUserLevel().getUnionId());
                    AppPreference.setIntValue("key_self_union_role_id", data.getUserLevel().getRoleId());
                    sendTransferMsg(data);
                    // The refresh message carries arg1 1 and the new union id and role under
                    // UnionDetailActivity's keys. A kick sends only the message from
                    // sendTransferMsg.
                    if (!isKick) {
                        Message res = new Message();
                        res.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH;
                        res.arg1 = 1;
                        Bundle _data = new Bundle();
                        _data.putInt(UnionDetailActivity.KEY_UNION_ID, data.getUserLevel().getUnionId());
                        _data.putInt(UnionDetailActivity.KEY_UNION_ROLE_ID, data.getUserLevel().getRoleId());
                        res.setData(_data);
                        MessageSender.sendMessage(res);
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        userDetailRequester.formUserId = getUserId();
        userDetailRequester.doPost();
    }

    /**
     * Posts message code 136 with the user's current union id and role under UnionMemberActivity's
     * keys.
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
     * Builds an invite message from the user's own id, mUnionId, mUnionName and the hint, then
     * sends it to mToUserId. The callers pass "转让帮主" (transfer leader) or "踢出帮会" (kicked from the
     * union) as the hint.
     */
    private void sendUnionMsg(String hint) {
        FriendManager friendManager = AppApplication.getInstance().getManager(FriendManager.class);
        friendManager.sendUnionInviteMsgReq(mToUserId, friendManager.getInviteMsg(getUserId(), mUnionId, mUnionName, hint));
    }

    /**
     * Shared by dissolve and exit. It broadcasts the union-exit message first, then finishes the
     * host activity if attached, and finally dismisses the dialog.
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
     * Shortcut for a toast on the current activity; the callers use it from request listeners as
     * well as from clicks.
     */
    private void showToast(int resId) {
        ToastUtils.show(getActivity(), resId);
    }

    /**
     * Sends the typed text as keywords and uses only the first result, opening that user's profile
     * and closing the dialog if still attached. -102 shows the not-found toast; other codes are
     * silent.
     */
    private void searchFriend(String friendId) {
        FriendSearchRequester searchRequester = new FriendSearchRequester(new OnResultListener<List<UserDetailInfo.UserBase>>() {
            @Override
            public void onResult(BaseResult result, List<UserDetailInfo.UserBase> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    UserDetailInfo.UserBase userBase = data.get(0);
                    if (userBase != null) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), NewMeActivity.class);
                            intent.putExtra(NewMeActivity.KEY_USER_ID, userBase.getUserId());
                            startActivity(intent);
                            dismiss();
                        }
                    }
                } else if (result.getResult() == -102) {
                    ToastUtils.show(getActivity(), R.string.home_page_game_search_friend_no);
                }
            }
        });
        searchRequester.keywords = friendId;
        searchRequester.doPost();
    }

    /**
     * When the found union is the user's own stored union, it opens with the stored role id. Any
     * other union opens with role 0.
     */
    private void searchUnion(int unionId) {
        UnionSearchRequester unionSearchRequester = new UnionSearchRequester(new OnResultListener<UnionDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UnionDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (data.getUnionId() == AppPreference.getIntValue("key_self_union_id", 0)) {
                        skipUnion(AppPreference.getIntValue("key_self_union_id", 0), AppPreference.getIntValue("key_self_union_role_id", 0));
                    } else {
                        skipUnion(data.getUnionId(), 0);
                    }
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_search_id_no);
                }
            }
        });
        unionSearchRequester.unionId = unionId;
        unionSearchRequester.doPost();
    }

    /**
     * On result 0 it broadcasts the new level in arg1, then a refresh message, then closes. -2
     * shows the no-authority toast, and any other non-zero result the generic failure.
     */
    private void modifyApplyLevel(final int level) {
        UnionApplyLevelRequester applyLevelRequester = new UnionApplyLevelRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_apply_level_succeed);
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_APPLY_LEVEL;
                    message.arg1 = level;
                    MessageSender.sendMessage(message);
                    Message msg = new Message();
                    msg.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH;
                    MessageSender.sendMessage(msg);
                    dismissAllowingStateLoss();
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_apply_level_fail_authority);
                } else {
                    showToast(R.string.union_apply_level_fail);
                }
            }
        });
        applyLevelRequester.societyId = mUnionId;
        applyLevelRequester.level = level;
        applyLevelRequester.doPost();
    }

    /**
     * Opens the union detail screen with the given id and role and closes the dialog. It does
     * nothing if the fragment is detached when the search answer arrives.
     */
    private void skipUnion(int unionId, int roleId) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), UnionDetailActivity.class);
        intent.putExtra(UnionDetailActivity.KEY_UNION_ID, unionId);
        intent.putExtra(UnionDetailActivity.KEY_UNION_ROLE_ID, roleId);
        startActivity(intent);
        dismissAllowingStateLoss();
    }

    /**
     * Sends the remark as updateType 1 for friendUserId. On success it notifies the static
     * listener with true, shows a toast chosen by whether the remark is empty, and closes. Failure
     * codes leave the dialog open with no message.
     */
    private void setRemark(final String remark) {
        SetRemarkRequester remarkRequester = new SetRemarkRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (mOnSetRemarkListener != null) {
                        mOnSetRemarkListener.onSetRemark(true);
                    }
                    if (getActivity() != null) {
                        if (TextUtils.isEmpty(remark)) {
                            ToastUtils.show(getActivity(), R.string.home_page_game_set_remark_no);
                        } else {
                            ToastUtils.show(getActivity(), R.string.home_page_game_set_remark_succeed);
                        }
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        remarkRequester.friendUserId = friendUserId;
        remarkRequester.updateType = 1;
        remarkRequester.updateValue = remark;
        remarkRequester.doPost();
    }

    /**
     * Sends the typed text as keywords, with areaId 200 and gameState -1 as given. On result 0 the
     * first room is kept. With no password it is joined through the same level gate as the
     * password path; with a password the password row is shown for a second confirm. -102 shows
     * the search-failure toast.
     */
    private void searchRoom(String roomId) {
        HallRoomRequester requester = new HallRoomRequester(new OnResultListener<List<HallRoomInfo>>() {
            @Override
            public void onResult(BaseResult result, List<HallRoomInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(0, "房间信息为：" + data.toString());
                    mHallRoomInfo = data.get(0);
                    if (TextUtils.isEmpty(data.get(0).getRoomPwd())) {
                        if (AppPreference.getIntValue("key_user_game_level", 0) > 1) {
                            // A room id of 0 or a missing listener joins nothing, and the dialog
                            // stays open.
                            if (mOnRoomInfoListener != null && data.get(0).getRoomId() != 0) {
                                mOnRoomInfoListener.onRoomInfo(data.get(0).getRoomType(), data.get(0).getRoomId());
                                dismissAllowingStateLoss();
                            }
                        } else {
                            if (mHallRoomInfo.getMaxMember() < 9) {
                                if (mOnRoomInfoListener != null && data.get(0).getRoomId() != 0) {
                                    mOnRoomInfoListener.onRoomInfo(data.get(0).getRoomType(), data.get(0).getRoomId());
                                    dismissAllowingStateLoss();
                                }
                            } else if (getActivity() != null) {
                                ToastUtils.show(getActivity(), getString(R.string.room_join_game_level_limit, AppPreference.getIntValue("key_user_game_level", 0), mHallRoomInfo.getMaxMember()));
                            }
                        }
                    } else {
                        // Remembering the password and setting isHavePwd makes the next confirm
                        // compare the typed password instead of searching again.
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
     * Per-instance room listener. It must be set before a search answer arrives, or a found room
     * is not joined.
     */
    public void setOnRoomInfoListener(OnRoomInfoListener onRoomInfoListener) {
        this.mOnRoomInfoListener = onRoomInfoListener;
    }

    /**
     * Drops the room listener, so later search results or password confirms join nothing.
     */
    public void cancelOnRoomInfoListener() {
        this.mOnRoomInfoListener = null;
    }

    /**
     * Receives the type and id of the room the user chose to join.
     */
    public interface OnRoomInfoListener {
        void onRoomInfo(int roomType, int roomId);
    }

    /**
     * Static setter, so the listener applies to every instance, including dialogs created later.
     */
    public static void setOnSetRemarkListener(OnSetRemarkListener onSetRemarkListener) {
        mOnSetRemarkListener = onSetRemarkListener;
    }

    /**
     * Clears the shared remark listener for all instances.
     */
    public static void cancelOnSetRemarkListener() {
        mOnSetRemarkListener = null;
    }

    /**
     * The shown code calls it only with true, after a successful remark update.
     */
    public interface OnSetRemarkListener {
        void onSetRemark(boolean isSuccess);
    }

    /**
     * Tears down the session in this order: clears the user info, disconnects from the server,
     * resets the user ids of the room, prop and emotion managers to 0, leaves the voice room, and
     * clears the stored unfinished room id. It then opens the login screen, finishes all
     * activities, and dismisses the dialog.
     */
    private void exitSystem() {
        AppApplication.getInstance().getManager(UserInfoManager.class).cancelUserInfo();

        // 断开主服务的wcp连接
        WcpManager wcpManager = AppApplication.getInstance().getManager(WcpManager.class);
        wcpManager.dicConnectSvr();

        // 重置manager的userid
        RoomManager roomManager = AppApplication.getInstance().getManager(RoomManager.class);
        roomManager.setUserId(0);
        PropManager propManager = AppApplication.getInstance().getManager(PropManager.class);
        propManager.setUserId(0);
        EmotionManager emotionManager = AppApplication.getInstance().getManager(EmotionManager.class);
        emotionManager.setUserId(0);

        // 退出语音房间
        NGVoiceManager.getInstance().exitRoom();
        AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
        // The login screen is started while the fragment is still attached, because getActivity
        // supplies the intent's context; the activity stack is finished only after this.
        startActivity(new Intent(getActivity(), VerifyLoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
        dismiss();
    }
}
