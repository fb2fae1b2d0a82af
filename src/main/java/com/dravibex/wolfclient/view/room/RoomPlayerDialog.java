/*
 * Shows a bottom-anchored card for one room member, with their profile and decorations, the
 * viewer's own diamond and gold balances and a pager of backpack gifts, and offers add-friend,
 * report, kick-from-seat and kick-from-room actions. onCreate reads the arguments bundle (target
 * user, game state, spectator flags, room id, seat and room type). onCreateView then fires four
 * independent asynchronous requests: the target's detail, the current user's detail, the gift list
 * and the account balances. Each callback fills its own part of the view. A gift tap goes out
 * through RoomManager.sendGiftsReq, and its outcome comes back through the SendGiftsListener
 * registered in onCreateView and removed in onDestroy, which adjusts the locally held balances and
 * may post a world message through ChatRoomManager. Button visibility depends on whether the
 * target is the current user, on the game state, and on up to two chained room-role requests.
 */
package com.dravibex.wolfclient.view.room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomRoleType;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomRoleTypeRequester;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.backpack.PayEntryActivity;
import com.dravibex.wolfclient.ui.personal.UserAvatarDialog;
import com.dravibex.wolfclient.ui.room.PlayerGiftVpAdapter;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头像操作弹窗
 */
public class RoomPlayerDialog extends DialogFragment {

    /**
     * TAG also prefixes every argument key below, so these keys are distinct from keys other
     * fragments put in a bundle.
     */
    private static final String TAG = RoomPlayerDialog.class.getSimpleName();

    /**
     * Callers put values under these keys in the fragment arguments; onCreate reads each one and
     * falls back to 0 or false when a key is absent.
     */
    public static final String KEY_USER_ID = TAG + "_key_user_id";
    public static final String KEY_GAME_STATE = TAG + "_key_game_state";
    public static final String KEY_IS_SIDE_LOOK = TAG + "_key_is_side_look";
    public static final String KEY_KICKED_IS_SIDE_LOOK = TAG + "_key_kicked_is_side_look";
    public static final String KEY_GAME_ROOM_ID = TAG + "_key_game_room_id";
    public static final String KEY_ROOM_POSITION = TAG + "_key_room_position";
    public static final String KEY_ROOM_TYPE_EX = TAG + "_key_room_type_ex";

    /******************* 用户hp信息*******************/
    @FindViewById(R.id.layout_room_player_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_room_player_avatar_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.layout_room_player_root_container_fl)
    FrameLayout mRootContainerFl;
    @FindViewById(R.id.layout_room_player_container_fl) FrameLayout mContainerFl;//恋爱头像
    @FindViewById(R.id.room_player_gender_iv)
    ImageView mGenderIv;
    @FindViewById(R.id.room_player_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.room_player_union_name_tv)
    TextView mUnionNameTv;
    @FindViewById(R.id.room_player_level_tv)
    TextView mLevelTv;
    @FindViewById(R.id.room_player_id_tv)
    TextView mIdTv;
    @FindViewById(R.id.room_player_location_tv)
    TextView mLocationTv;
    @FindViewById(R.id.room_player_game_state_tv)
    TextView mGameStateTv;

    /***********************用户礼物信息*********************/

    @FindViewById(R.id.room_player_diamond_num_tv)
    TextView mDiamondNumTv;
    @FindViewById(R.id.room_player_gold_num_tv)
    TextView mGoldNumTv;

    @FindViewById(R.id.room_player_add_friend_btn)
    ImageButton mAddFriendBtn;
    @FindViewById(R.id.room_player_report_btn)
    ImageButton mReportBtn;
    @FindViewById(R.id.room_player_kick_seat_btn)
    ImageButton mKickSeatBtn;
    @FindViewById(R.id.room_player_kick_room_btn)
    ImageButton mKickRoomBtn;

    /******************* 礼物操作 ********************/
    @FindViewById(R.id.room_player_gift_vp)
    ViewPager mGiftVp;
    @FindViewById(R.id.room_player_point_ll)
    LinearLayout mPointLl;

    /**
     * Id of the user whose card is shown; it is the receiver of gifts and the target of friend
     * requests, reports and kicks.
     */
    private int mUserId;

    /**
     * Zero makes kick-room and report visibility in fillUserInfo depend only on whether the target
     * is the current user; any other value switches to the spectator-flag rule.
     */
    private int mGameState = 0;

    private UserDetailInfo mUserDetailInfo;

    /**
     * Sent as limitBegin together with LIMIT_NUM as the page size, so one backpack request asks
     * for at most 100 items starting from this offset.
     */
    private int mLimitBegin = 0;
    public static final int LIMIT_NUM = 100;
    /**
     * Passed unchanged to KickConfirmDialog together with mKickedIsSideLook.
     */
    private boolean mIsSideLook = false;
    /**
     * When mGameState is non-zero, this flag alone decides whether the kick-room button is shown.
     */
    private boolean mKickedIsSideLook = false;
    private int mGameRoomId = 0;
    /**
     * For the current user's own card, 0 is treated as not seated and hides kick-seat without
     * asking the server.
     */
    private int mSeatPosition = 0;
    /**
     * A value of 2 makes the kick-room button kick at once, with no confirmation dialog.
     */
    private int mRoomTypeEx = 0;
    RoomManager mRoomManager;
    FriendManager mFriendManager;

    /**
     * WORLD_MSG_ROOM_TYPE_GAME and WORLD_MSG_GIFT_TYPE_SEND are the two values sendWorldMsg passes
     * to ChatRoomManager.sendMsg.
     */
    private static final int WORLD_MSG_ROOM_TYPE_GAME = 1;//游戏类型
    private static final int WORLD_MSG_ROOM_TYPE_EMOTION = 2;
    private static final int WORLD_MSG_GIFT_TYPE_PRESENT = 1;//送礼类型
    private static final int WORLD_MSG_GIFT_TYPE_SEND = 3;
    /**
     * Current user's detail; its nickname becomes the sender name in the world message.
     */
    private UserDetailInfo mSendUserDetailInfo;
    private int mSendUserId;
    private ChatRoomManager mChatRoomManager;
    /**
     * Price, backpack count and coin type of the last tapped gift are captured here, because
     * SendGiftsListener only receives a result code and the gift id and name.
     */
    private int giftPrice;
    private int giftNum;
    /**
     * Balances from the last successful account request, reduced locally after each successful
     * send; both stay 0 until the first response arrives.
     */
    private int diamondNum;
    private int goldNum;
    private int giftCoinType;
    private static final int WORLD_MSG_GIFT_TYPE_SMASHED_CAR = 2;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 drops the default dialog frame, so the inflated layout
        // supplies the whole look.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default, so requests run for user id 0, room 0
        // and seat 0.
        if (bundle == null) {
            return;
        }
        mUserId = bundle.getInt(KEY_USER_ID, 0);
        mGameState = bundle.getInt(KEY_GAME_STATE, 0);
        mIsSideLook = bundle.getBoolean(KEY_IS_SIDE_LOOK, false);
        mKickedIsSideLook = bundle.getBoolean(KEY_KICKED_IS_SIDE_LOOK, false);
        mGameRoomId = bundle.getInt(KEY_GAME_ROOM_ID, 0);
        mSeatPosition = bundle.getInt(KEY_ROOM_POSITION, 0);
        mRoomTypeEx = bundle.getInt(KEY_ROOM_TYPE_EX, 0);

        Logger.log(0, "游戏状态为：" + mGameState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_room_player, container, false);
        // Binds the @FindViewById fields and the @OnClick method; it must run before any request
        // is started, because the callbacks write to these views.
        ViewInjecter.inject(this, contentView);

        mRoomManager = AppApplication.getInstance().getManager(RoomManager.class);
        // Registered before any gift can be sent, so every send result reaches this dialog;
        // onDestroy removes it again.
        mRoomManager.setSendGiftListener(new SendGiftsListener());

        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        // These requests are independent and their callbacks may arrive in any order, which is why
        // sendWorldMsg checks both detail fields before using them.
        requestUserDetail(mUserId);
        requestSendUserDetail();

        //拉取礼物列表
        requestGifts();

        requestUserAccount();

        // Only sendWorldMsg uses this manager, and it runs from a gift result, which cannot arrive
        // before the user taps a gift.
        mChatRoomManager = AppApplication.getInstance().getManager(ChatRoomManager.class);

        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is kept, then anchored to the bottom edge with the BottomDialog
        // animation, and a touch outside dismisses it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The listener is cancelled before super.onDestroy so that later gift results no longer
        // call into this fragment.
        mRoomManager.cancelSendGiftListener();
        super.onDestroy();
    }

    /**
     * 拉取用户详情信息
     */
    private void requestUserDetail(int userId) {
        // A null result is ignored, and so is any non-zero result code. Only code 0 stores the
        // detail, fills the views, saves the card locally and saves the grade.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "request:" + data.toString());
                    mUserDetailInfo = data;
                    //设置内容信息
                    fillUserInfo(data);
                    //保存在本地
                    saveUserDetail(data);

                    // Copies the user id and the six charm and wealth level fields into a
                    // GradeInfo and hands it to UserGradeManager to store; requestSendUserDetail
                    // repeats the same copy for the current user.
                    if (data != null && data.getUserBase() != null) {
                        GradeInfo messageInfo = new GradeInfo();
                        messageInfo.setUserId(data.getUserBase().getUserId());
                        messageInfo.setCharm_level(data.getUserBase().getCharm_level());
                        messageInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        messageInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        messageInfo.setWealth_level(data.getUserBase().getWealth_level());
                        messageInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        messageInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(messageInfo);
                    }
                }

            }
        });
        // formUserId selects whose detail the server returns; here it is the shown user.
        requester.formUserId = userId;
        requester.doPost();
    }

    /**
     * 请求送礼用户详情信息
     */
    private void requestSendUserDetail() {
        // Same request and grade saving as requestUserDetail, but for the current user and without
        // touching any view; the stored detail is read only by sendWorldMsg.
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, final UserDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(2, "request:" + data.toString());
                    mSendUserDetailInfo = data;

                    if (data != null && data.getUserBase() != null) {
                        GradeInfo messageInfo = new GradeInfo();
                        messageInfo.setUserId(data.getUserBase().getUserId());
                        messageInfo.setCharm_level(data.getUserBase().getCharm_level());
                        messageInfo.setCharm_level_str(data.getUserBase().getCharm_level_str());
                        messageInfo.setCharm_level_ex(data.getUserBase().getCharm_level_ex());
                        messageInfo.setWealth_level(data.getUserBase().getWealth_level());
                        messageInfo.setWealth_level_str(data.getUserBase().getWealth_level_str());
                        messageInfo.setWealth_level_ex(data.getUserBase().getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(messageInfo);
                    }
                }

            }
        });
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * Writes the level info first; once the card lookup for that user id calls back, it writes
     * both the card and the level info from the freshly fetched data.
     */
    private void saveUserDetail(UserDetailInfo data) {
        AppApplication.getInstance().getManager(CardManager.class).saveLevelInfoToDB(data);
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(data.getUserBase().getUserId(), new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase cardInfo) {
                AppApplication.getInstance().getManager(CardManager.class).saveCardToDB(data);
                AppApplication.getInstance().getManager(CardManager.class).saveLevelInfoToDB(data);
            }
        });
    }

    /**
     * 填充数据至界面内
     *
     * @param data
     */
    private void fillUserInfo(UserDetailInfo data) {
        // A null activity means the fragment is already detached, so the callback writes nothing
        // to the views.
        if (getActivity() == null) {
            return;
        }
        // Kick-seat rule: on the current user's own card while not seated (seat 0) it is hidden at
        // once; in every other case the room-role requests decide. For example, the viewer on seat
        // 3 opening their own card goes to requesterSelfUserRoomRole.
        if (mUserId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
            //如果是自己
            if (mSeatPosition == 0) {
                //且不在麦上
                mKickSeatBtn.setVisibility(View.INVISIBLE);
            } else {
                //且在麦上
                requesterSelfUserRoomRole();
            }
        } else {
            //如果不是自己
            requesterSelfUserRoomRole();
        }
        // With game state 0, kick-room and report are both shown only on another user's card.
        // Otherwise kick-room follows mKickedIsSideLook, and report is still shown only for
        // others.
        if (mGameState == 0) {
            if (mUserId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                mKickRoomBtn.setVisibility(View.INVISIBLE);
                //如果是自己
                mReportBtn.setVisibility(View.INVISIBLE);
            } else {
                mKickRoomBtn.setVisibility(View.VISIBLE);
                //如果不是自己
                mReportBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mKickedIsSideLook) {
                //如果被踢用户为旁观
                mKickRoomBtn.setVisibility(View.VISIBLE);
            } else {
                mKickRoomBtn.setVisibility(View.INVISIBLE);
            }
            if (mUserId != AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                //如果不是自己
                mReportBtn.setVisibility(View.VISIBLE);
            } else {
                mReportBtn.setVisibility(View.INVISIBLE);
            }
        }

        String avatarUrl = data.getUserBase().getAvatar();
        // An empty URL shows the default drawable directly; otherwise Glide loads the URL with the
        // same default as placeholder and error image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),avatarUrl,
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        if (getActivity() != null) {
            // The lovers avatar is used only when no avatar frame is set (decAvatar 0) and a
            // lovers avatar exists. Item 303003 gets a 5dp top margin on both the background and
            // the avatar, and any other item resets both margins to zero.
            if (data.getDecorate().getDecAvatar() == 0
                    && data.getDecorate().getLoversAvatar() != null) {//设置情侣头像
                mAvatarBgIv.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();

                if (data.getDecorate().getLoversAvatar().getItemId() == 303003) {
                    layoutParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                    layoutParams1.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams1.setMargins(0, 0, 0, 0);
                }

                AvatarDressUtil.setLoversFigure(getActivity(),
                        data.getDecorate().getLoversAvatar().getItemId(),
                        data.getDecorate().getLoversAvatar().getGender(),
                        data.getDecorate().getLoversAvatar().getConstellation(),
                        mContainerFl);
            } else if (data.getDecorate().getDecAvatar() != 0) {//头像框
                // Frame 301032 is added into the root container through addSpecialAvatar, while
                // every other non-zero frame goes through setFigure with the container, background
                // and avatar views. With no frame and no lovers avatar, no decoration is applied.
                if (data.getDecorate().getDecAvatar() == 301032) {//根据不同的头像框框架用不同的方法加载解析
                    AvatarDressUtil.addSpecialAvatar(getActivity(), data.getDecorate().getDecAvatar(), mRootContainerFl);
                } else {
                    AvatarDressUtil.setFigure(getActivity(), data.getDecorate().getDecAvatar(), mContainerFl, mAvatarBgIv, mAvatarIv);
                }
            }
        }

        // Gender 1 picks the boy icon, and every other value picks the girl icon.
        mGenderIv.setImageResource(data.getUserBase().getGender() == 1
                ? R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);
        mNameTv.setText(data.getUserBase().getNickname());
        // The union text is set only when the society name is non-empty; otherwise the view keeps
        // whatever it already shows.
        if (!TextUtils.isEmpty(data.getUserLevel().getSocietyName())) {
            mUnionNameTv.setText(getString(R.string.me_user_union_name, data.getUserLevel().getSocietyName()));
        }
        // A non-empty friend remark replaces the nickname set a few lines above; without one the
        // nickname is written again.
        if (data.getFuserex() != null && !TextUtils.isEmpty(data.getFuserex().getFriendRemark())) {
            mNameTv.setText(data.getFuserex().getFriendRemark());
        } else {
            mNameTv.setText(data.getUserBase().getNickname());
        }
        mIdTv.setText(getResources().getString(R.string.me_user_id, data.getUserBase().getUserId()));
        mLevelTv.setText(getStringByAdded(R.string.me_level, data.getUserLevel().getGameLevel()));
        // With isLocation 1 the city is shown unless it equals the literal checked here, in which
        // case visibility is left as it was. With 0 the view is hidden, and any other value leaves
        // it untouched.
        if (data.getUserBase().getIsLocation() == 1) {// 是否开启定位  0 未开启 ；1 开启
            if (!data.getUserBase().getCity().equals("定位失败")) {
                mLocationTv.setVisibility(View.VISIBLE);
                mLocationTv.setText(data.getUserBase().getCity());
            }
        } else if (data.getUserBase().getIsLocation() == 0) {
            mLocationTv.setVisibility(View.GONE);
        }
        // Formats the record as wins then losses; for example 12 wins and 5 losses give "12胜 /
        // 5负".
        mGameStateTv.setText(data.getGameStat().getWinNum() + "胜" + " / " + data.getGameStat().getFailNum() + "负");
    }

    /**
     * 房间内用户角色请求
     */
    private void requesterSelfUserRoomRole() {
        // Asks for the current user's role in mGameRoomId. manager_type 1 shows kick-seat, 2
        // chains to requesterLookUserRoomRole, and any other value hides it. A failed code or null
        // data leaves visibility unchanged.
        RoomRoleTypeRequester requester = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {
            @Override
            public void onResult(BaseResult result, RoomRoleType data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && data != null) {
                    if (data.getManager_type() == 1) {
                        //房主
                        mKickSeatBtn.setVisibility(View.VISIBLE);
                    } else if (data.getManager_type() == 2) {
                        requesterLookUserRoomRole();
                    } else {
                        mKickSeatBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        requester.from_user_id = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.room_id = mGameRoomId;
        requester.doPost();
    }

    /**
     * 房间内用户角色请求  >> 用户
     */
    private void requesterLookUserRoomRole() {
        // Asks for the shown user's role in the same room and shows kick-seat only when that role
        // is manager_type 0. For example, a viewer of type 2 opening a type 1 user's card sees it
        // hidden, while a type 0 user's card shows it.
        RoomRoleTypeRequester requester = new RoomRoleTypeRequester(new OnResultListener<RoomRoleType>() {
            @Override
            public void onResult(BaseResult result, RoomRoleType data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && data != null) {
                    if (data.getManager_type() == 0) {
                        mKickSeatBtn.setVisibility(View.VISIBLE);
                    } else {
                        mKickSeatBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        requester.from_user_id = mUserId;
        requester.room_id = mGameRoomId;
        requester.doPost();
    }

    /**
     * On success the coin value is stored as diamonds and the gold value as gold before display.
     * On any other code the previous counters are shown, which is 0 before the first success.
     */
    public void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    diamondNum = data.getCoinValue();
                    goldNum = data.getGoldValue();
                    // getStringByAdded returns an empty string when the fragment is detached, so a
                    // late response blanks the text instead of throwing.
                    mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, diamondNum));
                    mGoldNumTv.setText(getStringByAdded(R.string.room_player_gold_num, goldNum));
                } else {
                    mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, diamondNum));
                    mGoldNumTv.setText(getStringByAdded(R.string.room_player_gold_num, goldNum));
                }
            }
        });
        requester.doPost();
    }

    /**
     * 请求礼物
     */
    private void requestGifts() {
        // Only result code 0 fills the pager; failures leave it empty.
        BackpackRequester backpackRequester = new BackpackRequester(new OnResultListener<List<BackpackGoodInfo>>() {
            @Override
            public void onResult(BaseResult result, List<BackpackGoodInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    fillGift(data);
                }
            }
        });
        // Asks for backpack items of type 20000, starting at mLimitBegin, at most LIMIT_NUM per
        // page, with sort type 2 and source 0.
        backpackRequester.itemType = 20000;
        backpackRequester.limitBegin = mLimitBegin;
        backpackRequester.limitNum = LIMIT_NUM;
        backpackRequester.sortType = 2;
        backpackRequester.source = 0;
        backpackRequester.doPost();
    }

    /**
     * 填充礼物
     *
     * @param data
     */
    private void fillGift(List<BackpackGoodInfo> data) {
        if (getActivity() == null) {
            return;
        }
        // Each kept item becomes a map of strings for PlayerGiftVpAdapter; numeric fields are
        // turned into text with + "" and parsed back in the click handler.
        List<Map<String, String>> giftList = new ArrayList<>();
        // 过滤不在此处展示的礼物

        for (int i = 0; i < data.size(); i++) {

            BackpackGoodInfo item = data.get(i);
            // Items with ids 20002 and 20004 are left out of the pager.
            if (item.getItemId() != 20002 && item.getItemId() != 20004) {

                Map<String, String> map = new HashMap<>();
                map.put("iconUrl", item.getItemIconUrl());
                map.put("iconUrlBw", item.getItemIconUrlBw());
                map.put("giftNum", item.getItemNum() + "");
                map.put("giftId", item.getItemId() + "");
                map.put("giftName", item.getItemName());
                map.put("coinValue", item.getCoinValue() + "");
                map.put("coinType", item.getCoinType() + "");
                map.put("charmValue", item.getCharmValue() + "");

                Logger.log(0, "礼物为：" + map.toString());

                giftList.add(map);
            }
        }

        Logger.log(0, "礼物长度为：" + giftList.size());


        PlayerGiftVpAdapter adapter = new PlayerGiftVpAdapter(getActivity(), giftList);
        adapter.setOnGiftClickListener(new PlayerGiftVpAdapter.OnGiftClickListener() {
            @Override
            public void onClick(Map<String, String> gift) {

                Logger.log(0, "点击的礼物为：" + gift.toString());

                // Each tap sends exactly one of the tapped gift to mUserId; the result comes back
                // later through SendGiftsListener.onSendGiftsResult.
                mRoomManager.sendGiftsReq(mUserId, Integer.parseInt(gift.get("giftId")), 1);

                // These values were written from ints in fillGift, so parseInt reads them back to
                // the same numbers.
                giftPrice = Integer.parseInt(gift.get("coinValue"));
                giftNum = Integer.parseInt(gift.get("giftNum"));
                giftCoinType = Integer.parseInt(gift.get("coinType"));
            }
        });
        mGiftVp.setAdapter(adapter);
        mGiftVp.setCurrentItem(0);
        // Links the page indicator dots in mPointLl to the pager.
        adapter.setupWithPagerPoint(mGiftVp, mPointLl);
    }

    /**
     * One handler serves the six view ids in the annotation and dispatches on the clicked view's
     * id.
     */
    @OnClick({R.id.layout_room_player_container_fl, R.id.room_player_fast_add_ll, R.id.room_player_add_friend_btn, R.id.room_player_report_btn, R.id.room_player_kick_seat_btn, R.id.room_player_kick_room_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_room_player_container_fl:
                //点击头像
                UserAvatarDialog userAvatarDialog = new UserAvatarDialog();
                Bundle bundle = new Bundle();
                // This depends on mUserDetailInfo having loaded. A tap before the detail request
                // succeeds does nothing.
                if (mUserDetailInfo == null) {
                    break;
                }
                bundle.putString(UserAvatarDialog.KEY_USER_AVATAR_URL, mUserDetailInfo.getUserBase().getAvatar());
                userAvatarDialog.setArguments(bundle);
                userAvatarDialog.show(getChildFragmentManager(), UserAvatarDialog.TAG);

                break;
            case R.id.room_player_add_friend_btn:
                //加好友
                FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult result, Void param) {
                        if (result == null) {
                            return;
                        }
                        // Code 0 sends a friend message and shows a success toast, 103008 shows
                        // the already-requested toast, and every other code is silent.
                        if (result.getResult() == 0) {
                            mFriendManager.sendMsg(mUserId, mFriendManager.getMsg(mUserId, ""));
                            ToastUtils.show(getActivity(), R.string.friend_add_success);
                        } else if (result.getResult() == 103008) {
                            ToastUtils.show(getActivity(), R.string.friend_add_fail_repeat);
                        }
                    }
                });
                // The request carries the shown user's id with operation type 1.
                requester.fromUserId = mUserId;
                requester.type = 1;
                requester.doPost();
                break;
            case R.id.room_player_fast_add_ll:
                //快速充值
                skipFastPay();
                break;
            case R.id.room_player_report_btn:
                //举报
                ReportDialog reportDialog = new ReportDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putInt(ReportDialog.KEY_TO_USER_ID, mUserId);
                reportDialog.setArguments(bundle1);
                reportDialog.show(getChildFragmentManager(), ReportDialog.class.getSimpleName());
                break;
            case R.id.room_player_kick_seat_btn:
                // 踢下麦
                AppApplication.getInstance().getManager(RoomManager.class).kickRoomPos(mUserId);
                break;
            case R.id.room_player_kick_room_btn:
                //踢出房间
                if (mRoomTypeEx == 2) {
                    kickOff();
                } else {
                    final KickConfirmDialog dialog = new KickConfirmDialog();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean(KickConfirmDialog.KEY_IS_SIDE_LOOK, mIsSideLook);
                    bundle2.putBoolean(KickConfirmDialog.KEY_KICKED_IS_SIDE_LOOK, mKickedIsSideLook);
                    dialog.setArguments(bundle2);
                    dialog.show(getChildFragmentManager(), "");
                    dialog.setOnConfirmClickListener(new KickConfirmDialog.OnConfirmClickListener() {
                        @Override
                        public void onClickConfirm() {
                            kickOff();
                            dialog.cancelOnConfirmClickListener();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 前往快速充值
     */
    private void skipFastPay() {
        // Without an attached activity no intent can be built, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PayEntryActivity.class);
        // Opens the pay screen with pay way 1.
        intent.putExtra(PayEntryActivity.KEY_PAY_WAY, 1);
        startActivity(intent);
    }

    /**
     * Sends the kick request and closes the dialog straight away, without waiting for the server's
     * answer.
     */
    private void kickOff() {
        //请求服务器踢出
        mRoomManager.kickOffRoomMemberReq(mUserId);
        dismiss();

    }

    private void showToast(int res) {
        ToastUtils.show(getActivity(), res);
    }

    /**
     * getString needs an attached fragment; when not added this returns an empty string, so
     * callbacks arriving after detach cannot throw here.
     */
    public String getStringByAdded(int id) {
        if (isAdded()) {
            return getString(id);
        }
        return "";
    }

    public String getStringByAdded(int id, Object... formatArgs) {
        if (isAdded()) {
            return getString(id, formatArgs);
        }
        return "";
    }


    /**
     * Runs only after both the receiver's and the sender's details have loaded. It builds the JSON
     * by string concatenation, with every value quoted as a string and with gift type, gift count
     * and room type fixed at 1. Only the gift name and the two nicknames are escaped. The message
     * goes to the game room with 312 and the current room name.
     */
    private void sendWorldMsg(int giftId,String giftName) {
        if (mUserDetailInfo == null || mSendUserDetailInfo == null) {
            return;
        }
        // 拼接世界消息的 JSON 内容
        String msg = "{\n" +
                "\"gift_type\":\"" + 1 + "\",\n" +
                "\"gift_num\":\"" + 1 + "\",\n" +
                "\"gift_id\": \"" + giftId + "\",\n" +
                "\"gift_name\": \"" + escapeJson(giftName) + "\",\n" +
                "\"to_user_name\":\"" + escapeJson(mUserDetailInfo.getUserBase().getNickname()) + "\",\n" +
                "\"user_name\": \"" + escapeJson(mSendUserDetailInfo.getUserBase().getNickname()) + "\",\n" +
                "\"room_type\": \"" + 1 + "\"\n" +
                "}";
        mChatRoomManager.sendMsg(mGameRoomId, WORLD_MSG_ROOM_TYPE_GAME, WORLD_MSG_GIFT_TYPE_SEND, msg, 312, mRoomManager.getGameRoomInfo().getRoomName());

    }

    /**
     * 转义 JSON 字符串值中的反斜杠和引号
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Receives gift and tool results from RoomManager for as long as it is registered, that is
     * between onCreateView and onDestroy.
     */
    private class SendGiftsListener extends RoomStateImpl {

        @Override
        public void onSendGiftsResult(int result, int isBroad, int goodsId, String goodsName) {

            Logger.log(0, "发送礼物返回的结果为：" + result + "\tisbroad" + isBroad);
            // On success a positive isBroad first triggers the world message. Then coin type 3
            // adjusts the gold balance, and every other type adjusts the diamond balance.
            if (result == 0) {
                if (isBroad > 0) {
                    //有世界播放
                    sendWorldMsg(goodsId,goodsName);
                }
                // 将自己的金币减少
                if (giftCoinType == 3) {
                    // A balance already at or below 0 just shows 0 and the counter is not changed.
                    if (goldNum <= 0) {

                        mGoldNumTv.setText(getStringByAdded(R.string.room_player_gold_num, 0));
                    } else {

                        Logger.log(0, "礼物的数量为：" + giftNum);

                        // While the gift's backpack count is positive, that count is reduced and
                        // the balance is left alone. Otherwise the price is subtracted, the
                        // display is clamped at 0 and the counter is reduced anyway. For example,
                        // gold 100 and price 30 show 70, 40, 10, then 0 with the counter at -20,
                        // and every later send shows 0.
                        if (giftNum > 0) {
                            giftNum--;
                        } else {
                            if (goldNum - giftPrice > 0) {
                                mGoldNumTv.setText(getStringByAdded(R.string.room_player_gold_num, goldNum - giftPrice));
                            } else {
                                mGoldNumTv.setText(getStringByAdded(R.string.room_player_gold_num, 0));
                            }
                            goldNum -= giftPrice;
                        }
                    }
                } else {
                    if (diamondNum <= 0) {
                        mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, 0));
                    } else {

                        Logger.log(0, "礼物的数量为：" + giftNum);

                        // Same rule as the gold branch, applied to diamonds.
                        if (giftNum > 0) {
                            giftNum--;
                        } else {
                            if (diamondNum - giftPrice > 0) {
                                mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, diamondNum - giftPrice));
                            } else {
                                mDiamondNumTv.setText(getStringByAdded(R.string.room_player_diamond_num, 0));
                            }
                            diamondNum -= giftPrice;
                        }
                    }
                }

            } else if (result == -1) {
                showToast(R.string.room_gift_send_fail);
            } else if (result == -102) {
                showToast(R.string.room_gift_send_fail_no);
            } else if (result == 104001) {
                //余额不足,快速充值
                showToast(R.string.room_gift_no_enough);
                skipFastPay();
            } else if (result == 104002) {
                showToast(R.string.room_gift_gold_no_enough);
            }
        }

        @Override
        public void onUseToolResult(int result) {
            // Code 0 kicks the member and closes the dialog. Codes -102 and 104001 each show their
            // own toast and open the pay screen, and other codes do nothing.
            if (result == 0) {
                kickOff();
            } else if (result == -102) {
                showToast(R.string.room_kick_member_fail_no_tool);
                skipFastPay();
            } else if (result == 104001) {
                showToast(R.string.room_kick_member_fail_no_diamond);
                skipFastPay();
            }
        }
    }
}
