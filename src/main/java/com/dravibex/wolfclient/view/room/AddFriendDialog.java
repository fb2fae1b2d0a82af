/*
 * Shows a full-screen dialog that answers another user's friend request, room invitation or union
 * invitation, or reports the outcome of one. The mode comes from an int receive type in the
 * fragment arguments: 1 drives friend operate requests, 2 joins a room and 3 sends a union join
 * request. onCreate reads the arguments. onCreateView inflates and injects the views, then
 * initView picks the title, text and buttons, and requestUserDetail fetches the other user's
 * profile for fillData to paint. Button taps in onClick call the server or FriendManager, send
 * app-wide Messages, and usually end with dismissAllowingStateLoss from inside the network
 * callback.
 */
package com.dravibex.wolfclient.view.room;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.Decorate;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionJoinRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

public class AddFriendDialog extends DialogFragment {

    /**
     * Bundle keys, each prefixed with the class simple name so they can't clash with other
     * argument entries. Callers put values under them before showing the dialog; onCreate falls
     * back to 0, "" or false for missing keys.
     */
    public final static String KEY_ADD_USER_ID = AddFriendDialog.class.getSimpleName() + "_key_add_user_id";
    public final static String KEY_RECEIVE_TYPE = AddFriendDialog.class.getSimpleName() + "_key_receive_type";
    public final static String KEY_ROOM_ID = AddFriendDialog.class.getSimpleName() + "_key_room_id";
    public final static String KEY_ROOM_NAME = AddFriendDialog.class.getSimpleName() + "_key_room_name";
    public final static String KEY_FRIEND_OP = AddFriendDialog.class.getSimpleName() + "_key_friend_op";
    public final static String KEY_IS_SIDE_LOOK = AddFriendDialog.class.getSimpleName() + "_key_is_side_look";

    /**
     * Bound by ViewInjecter.inject in onCreateView from layout_add_friend_dialog. They are null
     * before that, so initView and fillData may only run after injection.
     */
    @FindViewById(R.id.layout_add_friend_root_container_fl)
    FrameLayout mRootContainerFl;
    @FindViewById(R.id.layout_add_friend_title_iv)
    ImageView mTitleIv;
    @FindViewById(R.id.layout_add_friend_bg_iv)
    ImageView mAvatarBgIv;
    @FindViewById(R.id.layout_add_friend_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_add_friend_nickname_tv)
    TextView mNicknameTv;
    @FindViewById(R.id.layout_add_friend_game_level_tv)
    TextView mGameLevelTv;
    @FindViewById(R.id.layout_add_friend_dec_tv)
    TextView mDecTv;
    @FindViewById(R.id.layout_add_friend_op_ll)
    LinearLayout mOpLl;
    @FindViewById(R.id.layout_add_friend_know_ll)
    LinearLayout mKnowLl;
    @FindViewById(R.id.layout_add_friend_room_name_tv)
    TextView mRoomNameTv;
    @FindViewById(R.id.layout_add_friend_container_fl)
    FrameLayout mContainerFl;
    @FindViewById(R.id.layout_invite_friends_select_iv)
    ImageView mInviteSelectIv;
    @FindViewById(R.id.layout_invite_friends_select_ll)
    LinearLayout mInviteSelectLl;

    /**
     * Id of the other user. It is the target of every request here and, with the current user's
     * id, the key of the stored invite that gets deleted.
     */
    private int mUserId;
    /**
     * 1, 2 or 3 selects the mode in initView and onClick; any other value leaves the layout's
     * default title and text and makes the agree and reject buttons do nothing.
     */
    private int mReceiveType;
    private int mRoomId;
    private String mRoomName;
    private String mFriendOp;
    private boolean mIsSideLook;
    /**
     * Cached root view, so that inflation, initView and the profile request happen once per
     * fragment instance even if onCreateView is called again.
     */
    private View mContainerView;
    /**
     * Set only by a successful profile response; addFriendToDb returns early while it is null, for
     * example when agree is tapped before the response arrives.
     */
    private UserDetailInfo mUserDetailInfo;
    /**
     * Mirrors the selected state of mInviteSelectIv and whether mUserId was added to the
     * application's invite id set by this dialog; it starts false for each new dialog regardless
     * of that set.
     */
    private boolean mIsSelected = false;
    /**
     * Created in joinRoom and dismissed by either branch of the join listener.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent fullscreen theme without a title, so the layout's own title image is the
        // only heading and what lies beneath stays visible.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // With no arguments bundle every field keeps its Java default (0, null, false) instead of
        // the "" defaults used below.
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt(KEY_ADD_USER_ID, 0);
            mReceiveType = args.getInt(KEY_RECEIVE_TYPE, 0);
            mRoomId = args.getInt(KEY_ROOM_ID, 0);
            mRoomName = args.getString(KEY_ROOM_NAME, "");
            mFriendOp = args.getString(KEY_FRIEND_OP, "");
            mIsSideLook = args.getBoolean(KEY_IS_SIDE_LOOK, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes the profile request fire only on the first view creation; later
        // calls just return the cached view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_add_friend_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
            requestUserDetail();
        }
        return mContainerView;
    }

    private void initView() {
        // Base content per mode: type 1 hides the room name, type 2 shows the room id in the room
        // name text and reveals the invite select row, and type 3 puts mRoomName into the
        // description text.
        if (mReceiveType == 1) {
            mTitleIv.setImageResource(R.drawable.ic_add_friend_title);
            mRoomNameTv.setVisibility(View.GONE);
            mDecTv.setText(R.string.friend_add_request);
        } else if (mReceiveType == 2) {
            mTitleIv.setImageResource(R.drawable.ic_invite_friend_title);
            mRoomNameTv.setText(getString(R.string.friend_invitation_room_name, mRoomId));
            mDecTv.setText(R.string.friend_invitation_content);
            mInviteSelectLl.setVisibility(View.VISIBLE);
        } else if (mReceiveType == 3) {
            mTitleIv.setImageResource(R.drawable.ic_union_invite_title);
            mRoomNameTv.setVisibility(View.GONE);
            mDecTv.setText(getString(R.string.union_invite_content, mRoomName));
        }
        // A non-empty op string turns the dialog into a notice: the title becomes the system hint
        // image, the acknowledge row is shown and the agree/reject row stays hidden. The text then
        // comes from the op and type pair, and a pair that matches no case keeps the text set
        // above.
        if (!TextUtils.isEmpty(mFriendOp)) {
            mKnowLl.setVisibility(View.VISIBLE);
            mTitleIv.setImageResource(R.drawable.ic_system_hint_title);
            switch (mFriendOp) {
                case "同意":
                    if (mReceiveType == 1) {
                        mDecTv.setText(R.string.friend_agree);
                    } else if (mReceiveType == 2) {
                        mDecTv.setText(R.string.friend_agree_invite);
                        mInviteSelectLl.setVisibility(View.GONE);
                    } else if (mReceiveType == 3) {
                        mDecTv.setText(R.string.union_agree_invite);
                        // For a type 3 "同意" notice the union apply agree message is sent while the
                        // view is being built, not when the user taps the button.
                        Message mesgAddApply = new Message();
                        mesgAddApply.what = AppConstant.CLIENT_MESSAGE_CODE_UNION_APPLY_AGREE;
                        MessageSender.sendMessage(mesgAddApply);
                    }
                    break;
                case "拒绝":
                    if (mReceiveType == 1) {
                        mDecTv.setText(R.string.friend_reject);
                    } else if (mReceiveType == 2) {
                        mDecTv.setText(R.string.friend_reject_invite);
                        mInviteSelectLl.setVisibility(View.GONE);
                    } else if (mReceiveType == 3) {
                        mDecTv.setText(R.string.union_reject_invite);
                    }
                    break;
                // Each of the four union ops changes the current user's membership, so
                // requestSelfDetail also refreshes the stored union id and role.
                case "踢出帮会":
                    if (mReceiveType == 3) {
                        mDecTv.setText(getString(R.string.union_kick_out, mRoomName));
                        requestSelfDetail();
                    }
                    break;
                case "同意入帮":
                    if (mReceiveType == 3) {
                        mDecTv.setText(getString(R.string.union_apply_agree, mRoomName));
                        requestSelfDetail();
                    }
                    break;
                case "拒绝入帮":
                    if (mReceiveType == 3) {
                        mDecTv.setText(getString(R.string.union_apply_reject, mRoomName));
                        requestSelfDetail();
                    }
                    break;
                case "转让帮主":
                    if (mReceiveType == 3) {
                        mDecTv.setText(getString(R.string.union_main_transfer, mRoomName));
                        requestSelfDetail();
                    }
                    break;
            }

        } else {
            // Without an op string the agree/reject row is shown, and the acknowledge row keeps
            // its layout visibility.
            mOpLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the profile of mUserId. On result 0 it caches the data, paints it through fillData and
     * saves the user's charm and wealth grades through UserGradeManager. A null or non-zero result
     * leaves the layout defaults on screen.
     */
    private void requestUserDetail() {
        final UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                Logger.log(0, "request:" + data.toString());
                mUserDetailInfo = data;
                fillData(data);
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
            }
        });
        // The target id is set on the requester after the listener is attached and before doPost
        // sends it.
        requester.formUserId = mUserId;
        requester.doPost();
    }

    /**
     * Returns when detached because getString and the Glide loader need the activity. The nickname
     * text prefers a non-empty friend remark from getFuserex; an empty remark falls back to the
     * base nickname.
     */
    private void fillData(UserDetailInfo data) {
        if (getActivity() == null) {
            return;
        }
        if (data.getFuserex() != null && !TextUtils.isEmpty(data.getFuserex().getFriendRemark())) {
            mNicknameTv.setText(data.getFuserex().getFriendRemark());
        } else {
            mNicknameTv.setText(data.getUserBase().getNickname());
        }
        mGameLevelTv.setText(getString(R.string.me_level, data.getUserLevel().getGameLevel()));
        if (!TextUtils.isEmpty(data.getUserBase().getAvatar())) {
            PhotoGlideManager.glideLoader(getActivity(), data.getUserBase().getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, mAvatarIv, 0);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // A lovers avatar is drawn only when decAvatar is 0 and a lovers avatar exists. Otherwise
        // a non-zero decAvatar goes to addSpecialAvatar on the root container for item 301032, or
        // to setFigure for any other item. A 0 decAvatar without a lovers avatar leaves the plain
        // avatar.
        if (getActivity() != null && data.getDecorate() != null) {
            if (data.getDecorate().getDecAvatar() == 0 && data.getDecorate().getLoversAvatar() != null) {
                mAvatarBgIv.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams layoutParamsAvatar = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();
                // For lovers item 303003 the background and the avatar are both moved down 5dp,
                // converted to pixels; every other item sets both top margins back to zero.
                if (data.getDecorate().getLoversAvatar().getItemId() == 303003) {
                    layoutParams.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                    layoutParamsAvatar.setMargins(0, ScreenUtil.dipTopx(getActivity(), 5), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParamsAvatar.setMargins(0, 0, 0, 0);
                }
                AvatarDressUtil.setLoversFigure(getActivity(), data.getDecorate().getLoversAvatar().getItemId(),
                        data.getDecorate().getLoversAvatar().getGender(),
                        data.getDecorate().getLoversAvatar().getConstellation(), mContainerFl);
            } else if (data.getDecorate().getDecAvatar() != 0) {
                if (data.getDecorate().getDecAvatar() == 301032) {
                    AvatarDressUtil.addSpecialAvatar(getActivity(), data.getDecorate().getDecAvatar(), mRootContainerFl);
                } else {
                    AvatarDressUtil.setFigure(getActivity(), data.getDecorate().getDecAvatar(), mContainerFl,
                            mAvatarBgIv, mAvatarIv);
                }

            }
        }
    }

    /**
     * One handler for five views, wired by the OnClick annotation and dispatched on the view id.
     */
    @OnClick({R.id.layout_add_friend_close_iv, R.id.layout_add_friend_reject_btn,
            R.id.layout_add_friend_agree_btn, R.id.layout_add_friend_know_btn,
            R.id.layout_invite_friends_select_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_friend_close_iv:
                dismiss();
                break;
            // Acknowledge: a type 1 notice broadcasts the agree message and stores the friend
            // locally. The three listed union ops then call skipMain, and every path dismisses.
            case R.id.layout_add_friend_know_btn:
                if (mReceiveType == 1) {
                    Message mesgAgree = new Message();
                    mesgAgree.what = AppConstant.CLIENT_MESSAGE_CODE_AGREE_ADD_FRIEND;
                    MessageSender.sendMessage(mesgAgree);
                    addFriendToDb();
                }
                switch (mFriendOp) {
                    case "踢出帮会":
                    case "转让帮主":
                    case "同意入帮":
                        skipMain();
                        break;
                }
                dismiss();
                break;
            // Type 1 sends operate type 5 and dismisses only when the server answers 0. Types 2
            // and 3 send a "拒绝" reply, which deletes the stored invite and dismisses right away.
            case R.id.layout_add_friend_reject_btn:
                if (mReceiveType == 1) {
                    requestOperateFriend(mUserId, 5);
                } else if (mReceiveType == 2) {
                    rejectInvite("拒绝");
                } else if (mReceiveType == 3) {
                    rejectUnionInvite("拒绝");
                }
                break;
            case R.id.layout_add_friend_agree_btn:
                // Type 1 sends operate type 2 and writes the friend to the local db at once,
                // without waiting for the server. For type 2 a side-look viewer does not join: it
                // broadcasts the skip-invite-page message with the room id in arg1 and replies
                // "同意". Type 3 asks to join union mRoomId for the current user with join type 1.
                if (mReceiveType == 1) {
                    requestOperateFriend(mUserId, 2);
                    addFriendToDb();
                } else if (mReceiveType == 2) {
                    if (!mIsSideLook) {
                        joinRoom(mRoomId);
                    } else {
                        Message mesgClear = new Message();
                        mesgClear.what = AppConstant.CLIENT_MESSAGE_CODE_SKIP_INVITE_PAGE;
                        mesgClear.arg1 = mRoomId;
                        MessageSender.sendMessage(mesgClear);
                        rejectInvite("同意");
                    }
                } else if (mReceiveType == 3) {
                    requestApplyOp(mRoomId,
                            AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(),
                            1);
                }
                break;
            // Toggles mUserId in the application-level invite id set, keeping the flag and the
            // icon's selected state in step.
            case R.id.layout_invite_friends_select_ll:
                if (mIsSelected) {
                    mIsSelected = false;
                    mInviteSelectIv.setSelected(false);
                    AppApplication.getInstance().removeInviteId(mUserId);
                } else {
                    mIsSelected = true;
                    mInviteSelectIv.setSelected(true);
                    AppApplication.getInstance().addInviteId(mUserId);
                }
                break;
        }
    }

    private void skipMain() {
    }

    /**
     * 申请加帮会
     */
    private void requestApplyOp(int societyId, int toUserId, int joinType) {
        UnionJoinRequester requester = new UnionJoinRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_invite_agree_join);
                    // 删除本地邀请数据
                    rejectUnionInvite("同意");
                    requestSelfDetail();
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_join_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_join_fail_full);
                    deleteUnionInvite();
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_join_fail_time_limit);
                    deleteUnionInvite();
                } else if (result.getResult() == -4) {
                    showToast(R.string.union_join_fail_level_limit);
                    deleteUnionInvite();
                } else if (result.getResult() == -7) {
                    showToast(R.string.union_join_fail_had);
                    deleteUnionInvite();
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_join_fail_no_data);
                }
            }
        });
        requester.societyId = societyId;
        requester.toUserId = toUserId;
        requester.joinType = joinType;
        requester.doPost();
    }

    /**
     * Deletes the stored invite for this sender and the current user. dismissAllowingStateLoss is
     * used because this runs from a network callback that may arrive after the activity saved its
     * state.
     */
    private void deleteUnionInvite() {
        AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(mUserId,
                AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        dismissAllowingStateLoss();
    }

    /**
     * Shows a string resource as a toast against the current activity.
     */
    private void showToast(int stringId) {
        ToastUtils.show(getActivity(), stringId);
    }

    // 获取自己的信息，刷新公会Id和职位
    private void requestSelfDetail() {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                AppPreference.setIntValue("key_self_union_id", data.getUserLevel().getUnionId());
                AppPreference.setIntValue("key_self_union_role_id", data.getUserLevel().getRoleId());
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
            }
        });
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * Builds a FriendInfo from the cached profile and owns it to the current user. With no
     * decorate it stores decAvatar 301001; otherwise it copies only decAvatar, not the lovers
     * avatar.
     */
    private void addFriendToDb() {
        if (mUserDetailInfo == null) {
            return;
        }
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setUserId(mUserDetailInfo.getUserBase().getUserId());
        friendInfo.setGameLevel(mUserDetailInfo.getUserLevel().getGameLevel());
        friendInfo.setAvatar(mUserDetailInfo.getUserBase().getAvatar());
        friendInfo.setGender(mUserDetailInfo.getUserBase().getGender());
        friendInfo.setNickName(mUserDetailInfo.getUserBase().getNickname());
        friendInfo.setMeUserId(AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        if (mUserDetailInfo.getDecorate() == null) {
            Decorate decorate = new Decorate();
            decorate.setDecAvatar(301001);
            friendInfo.setDecorate(decorate);
        } else {
            Decorate decorate = new Decorate();
            decorate.setDecAvatar(mUserDetailInfo.getDecorate().getDecAvatar());
            friendInfo.setDecorate(decorate);
        }

        AppApplication.getInstance().getManager(FriendManager.class).saveFriendsToDB(friendInfo);
    }

    /**
     * Shows a non-cancelable progress dialog, registers the join listener on RoomManager and then
     * asks it for the room with getRoomInfo(roomId, 0). Registering first means a result reported
     * by that call reaches this listener.
     */
    private void joinRoom(int roomId) {
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        // 如果加入房间成功，则移除邀请信息
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo info) {
                // The progress dialog is dismissed before the attachment check, so it never stays
                // up when the fragment has already been detached.
                mProgressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // On success the "同意" reply deletes the invite and dismisses this dialog, and
                // RoomActivity is started from the still-attached activity.
                rejectInvite("同意");
                Intent intent = new Intent(getActivity(), RoomActivity.class);
                startActivity(intent);
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int result) {
                // A failed join only shows a toast, so the invitation stays open for another try.
                mProgressDialog.dismiss();
                showToast(R.string.room_tip_join_fail);
            }
        });
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId, 0);
    }

    /**
     * Returns a progress dialog with a fixed message and the given cancelable flag, with
     * indeterminate set to false; the caller must call show.
     */
    public ProgressDialog createProgressDialog(String message, boolean isCancel) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancel);
        return progressDialog;
    }

    /**
     * Uses the non-cancelable variant, so the user can't back out of a pending join.
     */
    public ProgressDialog createProgressDialog(String message) {
        return createProgressDialog(message, false);
    }

    /**
     * Answers a room invite, despite the name, with whatever type string is passed: "拒绝" from
     * reject, "同意" from accept. It deletes the stored invite, sends the receive-invite message,
     * sends a reply built by getInviteMsg from the user id, room id, an empty string and the type,
     * and then dismisses.
     */
    private void rejectInvite(String type) {
        AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(mUserId,
                AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        Message mesgClear = new Message();
        mesgClear.what = AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG;
        MessageSender.sendMessage(mesgClear);

        AppApplication.getInstance().getManager(FriendManager.class).sendInviteMsgReq(mUserId,
                AppApplication.getInstance().getManager(FriendManager.class).getInviteMsg(mUserId, mRoomId, "", type));
        dismissAllowingStateLoss();
    }

    /**
     * The union counterpart of rejectInvite: it deletes the stored invite and replies through
     * sendUnionInviteMsgReq, but sends no local Message.
     */
    private void rejectUnionInvite(String type) {
        AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(mUserId,
                AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId());
        // 发送协议回复邀请
        AppApplication.getInstance().getManager(FriendManager.class).sendUnionInviteMsgReq(mUserId,
                AppApplication.getInstance().getManager(FriendManager.class).getInviteMsg(mUserId, mRoomId, "", type));
        dismissAllowingStateLoss();
    }

    /**
     * Only a result of 0 does anything: type 2 broadcasts the agree message, sends a "同意" message
     * to the user and shows a toast, and type 5 sends a "拒绝" message and shows a toast. Either
     * type then dismisses, so a failed request leaves the dialog open.
     */
    private void requestOperateFriend(int fromUserId, int type) {
        FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null || result.getResult() != 0) {
                    return;
                }
                switch (type) {
                    case 2:
                        Message mesgAgree = new Message();
                        mesgAgree.what = AppConstant.CLIENT_MESSAGE_CODE_AGREE_ADD_FRIEND;
                        MessageSender.sendMessage(mesgAgree);
                        AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mUserId,
                                AppApplication.getInstance().getManager(FriendManager.class).getMsg(mUserId, "同意"));
                        ToastUtils.show(getActivity(), R.string.friend_add_agree);
                        break;
                    case 5:
                        AppApplication.getInstance().getManager(FriendManager.class).sendMsg(mUserId,
                                AppApplication.getInstance().getManager(FriendManager.class).getMsg(mUserId, "拒绝"));
                        ToastUtils.show(getActivity(), R.string.friend_reject_success);
                        break;
                }
                dismissAllowingStateLoss();
            }
        });
        requester.fromUserId = fromUserId;
        requester.type = type;
        requester.doPost();
    }
}
