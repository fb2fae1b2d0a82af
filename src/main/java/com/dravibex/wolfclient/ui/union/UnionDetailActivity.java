/*
 * Displays one union chosen by an id passed in the intent, and lets the viewer act on it according
 * to their role. onCreate reads the union id and role, then initView registers handler messages,
 * sets visibility by role and membership, and fires four independent requests whose callbacks fill
 * the views asynchronously. mUnionId, mRoleId, mUserUnionId and the last detail payload in
 * mUnionDetailInfo are shared by the click handlers to decide what each tap may do. Messages
 * posted from elsewhere in the app can rebind the screen to another union, open the flag-upload
 * dialog, or deliver the reply to a room-creation request. That reply, or a tap on an existing
 * room, goes through the record-audio permission check before fastStart joins the game room.
 */
package com.dravibex.wolfclient.ui.union;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.entity.union.UnionApplyInfo;
import com.dravibex.wolfclient.core.entity.union.UnionBoxInfo;
import com.dravibex.wolfclient.core.entity.union.UnionDetailInfo;
import com.dravibex.wolfclient.core.entity.union.UnionSignInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionApplyJoinRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionApplyListRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionBoxRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionDetailRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionMemberRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionSignRequester;
import com.dravibex.wolfclient.core.http.requester.union.UnionUploadFlagRequester;
import com.dravibex.wolfclient.core.manager.WcpManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomEventListener;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.ui.message.NewChatRoomActivity;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.ui.personal.TaskCompleteDialog;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.friends.ChatRoomEventImpl;
import com.dravibex.wolfclient.view.user.NodeProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会详情
 */
public class UnionDetailActivity extends BaseActivity {
    /**
     * Used as the log prefix and as the prefix of the two extra keys below, so those keys differ
     * from keys that other screens define with the same suffix.
     */
    public static final String TAG = "UnionDetailActivity";
    /**
     * Key for the union id, read from the launching intent in onCreate and from the bundle of a
     * refresh message; both reads default to 0 when the key is absent.
     */
    public static final String KEY_UNION_ID = TAG + "key_union_id";
    /**
     * Key for the viewer's role in this union; the role picks the power-button icon and action and
     * which admin controls setAuthority reveals.
     */
    public static final String KEY_UNION_ROLE_ID = TAG + "key_union_role_id";


    /**
     * Inner scroll view nested inside mParentSv; the touch listeners set in initView let it scroll
     * on its own without the outer view taking the gesture.
     */
    @FindViewById(R.id.layout_union_detail_child_sv)
    ScrollView mChildSv;
    @FindViewById(R.id.layout_union_detail_parent_sv)
    ScrollView mParentSv;
    @FindViewById(R.id.layout_union_detail_pic_iv)
    ImageView mUnionFlagIv;
    @FindViewById(R.id.layout_union_detail_chat_flag_iv)
    ImageView mChatFlagIv;
    @FindViewById(R.id.layout_union_detail_id_tv)
    TextView mUnionIdTv;
    @FindViewById(R.id.layout_union_detail_level_tv)
    TextView mUnionLevelTv;
    @FindViewById(R.id.layout_union_detail_mem_tv)
    TextView mUnionMemTv;
    @FindViewById(R.id.layout_union_detail_rank_num_tv)
    TextView mUnionRankNumTv;
    @FindViewById(R.id.layout_union_detail_active_tv)
    TextView mAllActiveTv;
    @FindViewById(R.id.layout_union_detail_create_time_tv)
    TextView mCreateTimeTv;
    @FindViewById(R.id.layout_union_detail_notice_tv)
    TextView mNoticeTv;
    @FindViewById(R.id.layout_union_detail_week_active_tv)
    TextView mWeekActiveTv;
    @FindViewById(R.id.layout_union_detail_week_box1_iv)
    ImageView mWeekBox1Iv;
    @FindViewById(R.id.layout_union_detail_week_box2_iv)
    ImageView mWeekBox2Iv;
    @FindViewById(R.id.layout_union_detail_week_box3_iv)
    ImageView mWeekBox3Iv;
    @FindViewById(R.id.layout_union_detail_week_box4_iv)
    ImageView mWeekBox4Iv;
    @FindViewById(R.id.layout_union_detail_week_box5_iv)
    ImageView mWeekBox5Iv;
    /**
     * Weekly-activity bar; fillData gives it five threshold labels, the index of the highest
     * threshold reached and a fill ratio.
     */
    @FindViewById(R.id.layout_union_detail_npb)
    NodeProgressBar mProgressView;
    /**
     * Horizontal preview of members, filled from the first page of five that requestMember asks
     * for.
     */
    @FindViewById(R.id.layout_union_detail_mem_rv)
    RecyclerView mUnionMemRv;
    /**
     * Shows the signed or unsigned image, chosen from the detail's sign flag every time fillData
     * runs.
     */
    @FindViewById(R.id.layout_union_detail_sign_iv)
    ImageView mSignIv;

    @FindViewById(R.id.layout_app_bar_single_title_tv)
    TextView mMainTitleTv;
    @FindViewById(R.id.layout_app_bar_union_invite_iv)
    ImageView mManageIv;
    @FindViewById(R.id.layout_app_bar_union_modify_iv)
    ImageView mIntroIv;
    @FindViewById(R.id.layout_union_detail_power_iv)
    ImageView mPowerIv;
    @FindViewById(R.id.layout_union_detail_msg_fl)
    FrameLayout mMsgFl;
    @FindViewById(R.id.layout_union_detail_red_iv)
    ImageView mMsgRedIv;
    @FindViewById(R.id.layout_union_detail_rank_iv)
    ImageView mRankIv;
    /**
     * Flag image shown when the union has a banner set, and the view updated right after a
     * successful upload.
     */
    @FindViewById(R.id.layout_union_detail_update_iv)
    ImageView mUploadFlagIv;
    @FindViewById(R.id.layout_union_detail_chat_update_iv)
    ImageView mChatUploadFlagIv;
    @FindViewById(R.id.layout_union_detail_notice_edit_iv)
    ImageView mNoticeIv;
    @FindViewById(R.id.layout_union_detail_update_flag_iv)
    ImageView mUpdateFlagIv;

    /**
     * Last successful detail response; stays null until the first success, which is why the
     * message, room and apply-list taps check it before use.
     */
    private UnionDetailInfo mUnionDetailInfo;
    /**
     * Union this screen shows; sent with almost every request, and can be replaced by a refresh
     * message carrying a new id.
     */
    private int mUnionId;
    /**
     * Union the signed-in user belongs to, read from preferences with 0 meaning none; compared
     * with mUnionId to gate sign-in, box claims and chat to members only.
     */
    private int mUserUnionId;
    private int mRoleId;
    /**
     * Role details taken from the detail response and forwarded to the member and management
     * screens; null until requestDetail succeeds.
     */
    private UnionDetailInfo.RoleInfo mRoleInfo;

    /**
     * Level value from the detail response, passed on to the management screen as its level limit.
     */
    private int mLevelLimit;

    private UnionDetailMemberAdapter mAdapter;

    /******************创建房间相关******************/
    private ProgressDialog mProgressDialog;
    /**
     * Coin value from requestUserAccount, forwarded to the chat room screen; remains 0 if that
     * request fails or has not yet returned.
     */
    private  int mDiamondNum = 0;
    /**
     * These three room settings are shared by the fast-join call in fastStart and by the
     * room-creation request in sendCreateRoomReq.
     */
    private int mRoomType = 9;
    private int maxMemberNum = 12;
    private String mRoleList = "2,2,2,2,3,4,5,7";
    /**
     * Cached current user id; 0 means it has not been read yet, and getSelfUserId fills it on
     * first use.
     */
    private int mSelfUserId;

    /**
     * Receives the three message codes registered in registerHandler and runs on the handler's
     * thread, so the view updates below happen inside this callback.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH:
                    // With arg1 equal to 1 the bundle carries another union id and role, and the
                    // whole screen is rebound to that union; any other arg1 only reloads the
                    // detail of the current union.
                    if (msg.arg1 == 1) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            mUnionId = bundle.getInt(KEY_UNION_ID, 0);
                            mRoleId = bundle.getInt(KEY_UNION_ROLE_ID, 0);
                            // setAuthority only ever makes views visible, so the manage and notice
                            // icons are hidden first; otherwise controls left over from the
                            // previous role would stay on screen.
                            mManageIv.setVisibility(View.GONE);
                            mNoticeIv.setVisibility(View.GONE);

                            // initView registers the messages again and reissues all four requests
                            // for the new union id.
                            initView();
                        }
                    } else {
                        requestDetail();
                    }
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_UPDATE_FLAG:
                    // 上传照片返回
                    UploadUnionFlag.cancelOnPhotoResultListener();
                    UploadUnionFlag.setOnPhotoResultListener(mOnPhotoResultListener);

                    UploadUnionFlag uploadUnionFlag = new UploadUnionFlag();
                    Bundle bundle = new Bundle();
                    bundle.putInt(UploadUnionFlag.KEY_UNION_ID, mUnionId);
                    uploadUnionFlag.setArguments(bundle);
                    openDialog(uploadUnionFlag);
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_CREATE_ROOM:
                    Bundle bundleData = msg.getData();
                    if (bundleData != null) {
                        // The reply text stored under "recvData" is parsed as JSON by onRecvData;
                        // a message without a bundle is ignored.
                        String recvData = bundleData.getString("recvData");
                        onRecvData(recvData);
                    }
                    break;
            }
        }
    });

    // 上传照片返回结果
    private UploadUnionFlag.OnPhotoResultListener mOnPhotoResultListener = new UploadUnionFlag.OnPhotoResultListener() {
        // Called by the upload dialog with the chosen image path; an empty path means nothing was
        // picked and no request is sent.
        @Override
        public void onPhotoResult(String path) {
            if (!TextUtils.isEmpty(path)) {
                showToast(R.string.emotion_room_create_photo_upload_succeed);
                requestUploadFlag(path);
            }

        }
    };

    // 加入聊天房结果监听
    private ChatRoomEventListener mJoinChatRoomListener = new ChatRoomEventImpl() {
        @Override
        public void onJoinSuccess(int rid) {
            String socialName;
            // Falls back to a fixed placeholder name when the detail has not loaded or carries no
            // name, so the chat screen always receives a non-null title.
            if (mUnionDetailInfo != null && mUnionDetailInfo.getUnionName() != null) {
                socialName = mUnionDetailInfo.getUnionName();
            } else {
                socialName = "这个帮会没有名字～";
            }
            AppApplication.getInstance().getManager(ChatRoomManager.class).setFirst(true);
            Intent intent = new Intent(getActivity(), NewChatRoomActivity.class);
            intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_ID, rid);
            intent.putExtra(NewChatRoomActivity.KEY_USER_DIAMOND_NUM, mDiamondNum);
            intent.putExtra(NewChatRoomActivity.KEY_CHAT_ROOM_TYPE, 1);
            intent.putExtra(NewChatRoomActivity.KEY_CHAT_SOCIAL_NAME, socialName);
            startActivity(intent);
            // The joining dialog is created only by the chat tap, so it is null-checked; it is
            // dismissed after the chat screen is started.
            if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                mJoinChatRoom.dismiss();
            }
        }

        @Override
        public void onJoinFail(int ret) {
            // A failure code of 0 still dismisses the dialog but shows no toast.
            if (ret != 0) {
                showToast(R.string.chat_room_join_fail);
            }
            if (mJoinChatRoom != null && mJoinChatRoom.isShowing()) {
                mJoinChatRoom.dismiss();
            }
        }
    };

    /**
     * Only the record-audio permission is checked, and the permission code below always reads
     * index 0 of this array.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Kept so onActivityResult can dismiss the settings prompt once the permission has been
     * granted there.
     */
    private AlertDialog permissionDialog;
    /**
     * Progress dialog shown while the union chat room is being joined; dismissed by either
     * callback of mJoinChatRoomListener.
     */
    private ProgressDialog mJoinChatRoom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_detail);
        ViewInjecter.inject(this);

        Intent intent = getIntent();
        if (intent != null) {
            mUnionId = intent.getIntExtra(KEY_UNION_ID, 0);
            mRoleId = intent.getIntExtra(KEY_UNION_ROLE_ID, 0);
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the handler messages and both static listeners, so later messages and
        // callbacks no longer reach this finished activity.
        super.onDestroy();
        mHandler.unregistMessages();
        UploadUnionFlag.cancelOnPhotoResultListener();
        AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
    }

    /**
     * Called from initView, so a refresh that rebinds the union registers the same three codes
     * again.
     */
    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_REFRESH);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_CREATE_ROOM);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_UPDATE_FLAG);

    }

    /**
     * Sets up views for the current mUnionId and mRoleId and starts loading; it runs from onCreate
     * and again when a refresh message switches unions.
     */
    private void initView() {
        registerHandler();

        mMainTitleTv.setVisibility(View.VISIBLE);
        mManageIv.setImageResource(R.drawable.ic_union_manage);
        mIntroIv.setVisibility(View.VISIBLE);
        mIntroIv.setImageResource(R.drawable.ic_rank_intro);
        // The icon chosen here matches the action of the power tap in onClick: dissolve for the
        // grand master, apply-to-join for a non-member role, exit for any other role.
        if (mRoleId == AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER) {
            mPowerIv.setImageResource(R.drawable.ic_union_detail_dissolve);
        } else if (mRoleId == AppConstant.UnionRole.UNION_ROLE_OTHER) {
            mPowerIv.setImageResource(R.drawable.ic_union_apply_join);
        } else {
            mPowerIv.setImageResource(R.drawable.ic_union_exit);
        }

        // Read on every setup, so after the user joins or leaves a union a rebind picks up the new
        // membership.
        mUserUnionId = AppPreference.getIntValue("key_self_union_id", 0);

        // Cancelling before setting keeps a single chat listener on the manager even when initView
        // runs again.
        if (mUnionId != 0) {
            AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnJoinUnionListener();
            AppApplication.getInstance().getManager(ChatRoomManager.class).setOnJoinUnionListener(mJoinChatRoomListener);
        }

        // A user in another union sees neither the power button nor the rank button; for example,
        // a member of union 7 viewing union 9 loses both, while a user with no union only loses
        // the rank button and keeps the apply button.
        if (mUserUnionId != 0) {
            // 有工会加入
            if (mUserUnionId != mUnionId) {
                // 不是此公会成员
                mPowerIv.setVisibility(View.INVISIBLE);
                mRankIv.setVisibility(View.INVISIBLE);
            }
        }
        if (mUserUnionId == 0) {
            // 无工会加入
            mRankIv.setVisibility(View.INVISIBLE);
        }

        mUnionMemRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with no data and is attached to the list only when requestMember
        // succeeds.
        mAdapter = new UnionDetailMemberAdapter(this, null);

        // Runs before the requests because it depends only on the role id, not on any response.
        setAuthority();

        // The four requests are independent and their callbacks can arrive in any order; only
        // requestDetail's result feeds fillData.
        requestDetail();
        requestMember();
        requestUserAccount();
        requestApplyList();

        // Any member tile opens the full member list rather than that member's profile.
        mAdapter.setItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
                skipUnionMem();
            }
        });

        // Touching the outer view re-allows interception so it scrolls normally; returning false
        // leaves the touch to the view's own handling.
        mParentSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChildSv.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Touching the inner view asks its parent not to intercept, so vertical drags scroll the
        // inner content instead of the whole page.
        mChildSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Reads the current user id from UserInfoManager once and caches it; a real id of 0 would be
     * read again on each call.
     */
    private int getSelfUserId() {
        if (mSelfUserId == 0) {
            mSelfUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        }
        return mSelfUserId;
    }

    // 上传帮旗
    private void requestUploadFlag(final String path) {
        UnionUploadFlagRequester unionUploadFlagRequester = new UnionUploadFlagRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (!TextUtils.isEmpty(path)) {
                        PhotoGlideManager.glideLoader(UnionDetailActivity.this, path, R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mUploadFlagIv, 0);
                        PhotoGlideManager.glideLoader(UnionDetailActivity.this, path, R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mChatUploadFlagIv, 0);
                    } else {
                        mUploadFlagIv.setImageResource(R.drawable.ic_union_flag_default);
                        mChatUploadFlagIv.setImageResource(R.drawable.ic_union_flag_default);
                    }
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_update_flag_authority);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_update_flag_fail);
                }
            }
        });

        unionUploadFlagRequester.unionId = mUnionId;
        unionUploadFlagRequester.doPost();
    }

    // 设置权限
    private void setAuthority() {
        switch (mRoleId) {
            case AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER:
                mMsgFl.setVisibility(View.VISIBLE);
                mManageIv.setVisibility(View.VISIBLE);
                mNoticeIv.setVisibility(View.VISIBLE);
                mUpdateFlagIv.setVisibility(View.VISIBLE);
                break;
            case AppConstant.UnionRole.UNION_ROLE_DEPUTY_HELP:
                mMsgFl.setVisibility(View.VISIBLE);
                mNoticeIv.setVisibility(View.VISIBLE);
                break;
            case AppConstant.UnionRole.UNION_ROLE_CUSTODIAN:
                mMsgFl.setVisibility(View.VISIBLE);
                mNoticeIv.setVisibility(View.VISIBLE);
                break;
            case AppConstant.UnionRole.UNION_ROLE_PRESBYTER:
                mMsgFl.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 请求详细信息
    private void requestDetail() {
        UnionDetailRequester unionDetailRequester = new UnionDetailRequester(new OnResultListener<UnionDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UnionDetailInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mUnionDetailInfo = data;
                    fillData(data);

                }
            }
        });

        unionDetailRequester.societyId = mUnionId;
        unionDetailRequester.doPost();
    }

    // 填充详细信息
    private void fillData(UnionDetailInfo unionDetailInfo) {
        Logger.log(1, TAG + "fillData()->unionDetailInfo:" + unionDetailInfo.toString());
        mMainTitleTv.setText(unionDetailInfo.getUnionName());
        mUnionIdTv.setText(getResources().getString(R.string.me_user_id, unionDetailInfo.getUnionId()));
        mUnionLevelTv.setText(getString(R.string.union_level, unionDetailInfo.getLevelId()));
        mRoleInfo = unionDetailInfo.getRoleInfo();
        mLevelLimit = unionDetailInfo.getUserLevel();
        // A society total of 0 means no capacity came back, so a fixed one out of a hundred is
        // shown instead.
        if (unionDetailInfo.getSocietyTotal() != 0) {
            mUnionMemTv.setText(getString(R.string.union_detail_member_than, unionDetailInfo.getMemberTotal(), unionDetailInfo.getSocietyTotal()));
        } else {
            mUnionMemTv.setText(getString(R.string.union_detail_member_than, 1, 100));
        }
        // A rank value of 0 is treated as unranked and shows the no-rank text.
        if (unionDetailInfo.getRankValue() != 0) {
            mUnionRankNumTv.setText(getString(R.string.union_rank_num, unionDetailInfo.getRankValue()));
        } else {
            mUnionRankNumTv.setText(R.string.union_rank_num_no);
        }
        mAllActiveTv.setText(unionDetailInfo.getActiveValue() + "");
        mCreateTimeTv.setText(getString(R.string.union_detail_create_time, unionDetailInfo.getCreateDt()));

        // A sign flag of 0 shows the unsigned image; any other value shows the already-signed
        // image.
        mSignIv.setImageResource(unionDetailInfo.getSignFlag() == 0 ? R.drawable.ic_union_detail_sign : R.drawable.ic_union_detail_already_sign);
        if (!TextUtils.isEmpty(unionDetailInfo.getSocietyNotice())) {
            mNoticeTv.setText(unionDetailInfo.getSocietyNotice());
        } else {
            mNoticeTv.setText(R.string.union_detail_notice_default);
        }
        // With a banner set the flag goes to the banner pair of views, otherwise to the plain flag
        // pair; an empty URL resets only the plain pair to the default image.
        if (!TextUtils.isEmpty(unionDetailInfo.getFlagUrl())) {
            if (unionDetailInfo.getIsSetBanner() == 1) {
                PhotoGlideManager.glideLoader(this, unionDetailInfo.getFlagUrl(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mUploadFlagIv, 0);
                PhotoGlideManager.glideLoader(this, unionDetailInfo.getFlagUrl(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mChatUploadFlagIv, 0);
            } else {
                PhotoGlideManager.glideLoader(this, unionDetailInfo.getFlagUrl(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mUnionFlagIv);
                PhotoGlideManager.glideLoader(this, unionDetailInfo.getFlagUrl(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, mChatFlagIv);
            }
        } else {
            mUnionFlagIv.setImageResource(R.drawable.ic_union_flag_default);
            mChatFlagIv.setImageResource(R.drawable.ic_union_flag_default);
        }

        mWeekActiveTv.setText(getString(R.string.union_detail_week_active_title, unionDetailInfo.getWeekActiveValue()));
        // The list is comma-separated thresholds, one per box; the labels and progress are read by
        // index 0 to 4, and a list with no comma leaves both untouched.
        String weekActiveList = unionDetailInfo.getWeekActiveList();
        String[] textArr = new String[5];
        if (weekActiveList.contains(",")) {
            String[] split = weekActiveList.split(",");
            for (int i = 0; i < split.length; i++) {
                textArr[i] = getString(R.string.union_detail_active_dec, split[i]);
            }
            mProgressView.setTextArr(textArr);

            // Picks the highest threshold reached. For example, with thresholds 10,20,30,40,50 and
            // a weekly value of 35, the checks for 50 and 40 fail and 35 >= 30 gives index 3 and
            // ratio 0.5; a value below 10 leaves the bar as it was.
            if (unionDetailInfo.getWeekActiveValue() >= Integer.parseInt(split[4])) {
                setProgress(5, 1.0);
            } else if (unionDetailInfo.getWeekActiveValue() >= Integer.parseInt(split[3])) {
                setProgress(4, 0.75);
            } else if (unionDetailInfo.getWeekActiveValue() >= Integer.parseInt(split[2])) {
                setProgress(3, 0.5);
            } else if (unionDetailInfo.getWeekActiveValue() >= Integer.parseInt(split[1])) {
                setProgress(2, 0.25);
            } else if (unionDetailInfo.getWeekActiveValue() >= Integer.parseInt(split[0])) {
                setProgress(1, 0.0);
            }
        }

        // Listeners are reattached on each fill; each box passes its own number, 1 to 5, as the
        // item sent when it is claimed.
        getActiveBox(mWeekBox1Iv, 1);
        getActiveBox(mWeekBox2Iv, 2);
        getActiveBox(mWeekBox3Iv, 3);
        getActiveBox(mWeekBox4Iv, 4);
        getActiveBox(mWeekBox5Iv, 5);

        // The box string lists claimed boxes by digit, so "1,3" shows boxes 1 and 3 open;
        // setBoxState never switches a box back to closed.
        setBoxState(mWeekBox1Iv, unionDetailInfo.getWeekActiveBox().contains("1"));
        setBoxState(mWeekBox2Iv, unionDetailInfo.getWeekActiveBox().contains("2"));
        setBoxState(mWeekBox3Iv, unionDetailInfo.getWeekActiveBox().contains("3"));
        setBoxState(mWeekBox4Iv, unionDetailInfo.getWeekActiveBox().contains("4"));
        setBoxState(mWeekBox5Iv, unionDetailInfo.getWeekActiveBox().contains("5"));
    }

    // 设置宝箱状态
    private void setBoxState(ImageView imageView, boolean isOpen) {
        if (isOpen) {
            imageView.setImageResource(R.drawable.ic_union_week_box_open);
        }
    }

    // 领取活跃箱子
    private void getActiveBox(final ImageView mBoxIv, final int itemActive) {
        mBoxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUnionId != mUserUnionId) {
                    showToast(R.string.union_detail_not_mem);
                    return;
                }
                requestActiveBox(mBoxIv, itemActive);
            }
        });
    }

    // 请求领取活跃箱子
    private void requestActiveBox(final ImageView mBoxIv, final int itemActive) {
        UnionBoxRequester unionBoxRequester = new UnionBoxRequester(new OnResultListener<UnionBoxInfo>() {
            @Override
            public void onResult(BaseResult result, UnionBoxInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    requestDetail();
                    showToast(R.string.union_box_get_succeed);

                    TaskCompleteDialog taskCompleteDialog = new TaskCompleteDialog();
                    Bundle bundle = new Bundle();
                    // The award description from the response is handed to the dialog as a
                    // serializable argument; a successful result with null data would stop here.
                    bundle.putSerializable(TaskCompleteDialog.KEY_UNION_BOX_AWARD, data.getAwardDesc());
                    taskCompleteDialog.setArguments(bundle);
                    if (mEnableShowAdd) {
                        openDialog(taskCompleteDialog);
                    }

                    setBoxState(mBoxIv, true);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_box_get_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_box_get_fail_already);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_box_get_fail_active_not);
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_update_notice_fail_no);
                }
            }
        });

        unionBoxRequester.unionId = mUnionId;
        unionBoxRequester.itemActive = itemActive;
        unionBoxRequester.doPost();
    }

    // 设置进度条进度
    private void setProgress(int index, double v) {
        mProgressView.setIndex(index);
        mProgressView.setRatio(v);
    }

    // 请求成员信息
    private void requestMember() {
        UnionMemberRequester requester = new UnionMemberRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<FriendInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mAdapter.setData(data);
                    mUnionMemRv.setAdapter(mAdapter);
                } else if (result.getResult() == -102) {
                    mAdapter.setData(new ArrayList<FriendInfo>());
                } else {
                    showToast(R.string.get_data_fail_replay);
                }
            }
        });

        requester.unionId = mUnionId;
        requester.limitBegin = 0;
        requester.limitNum = 5;
        requester.doPost();
    }

    // 请求申请列表信息
    private void requestApplyList() {
        UnionApplyListRequester unionApplyListRequester = new UnionApplyListRequester(new OnResultListener<List<UnionApplyInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UnionApplyInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    if (data.size() > 0) {
                        mMsgRedIv.setVisibility(View.VISIBLE);
                    } else {
                        mMsgRedIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mMsgRedIv.setVisibility(View.INVISIBLE);
                }
            }
        });

        unionApplyListRequester.unionId = mUnionId;
        unionApplyListRequester.limitBegin = 0;
        unionApplyListRequester.limitNum = 5;

        unionApplyListRequester.doPost();
    }

    // 跳转到公会成员
    private void skipUnionMem() {
        String socialName;
        if (mUnionDetailInfo != null && mUnionDetailInfo.getUnionName() != null) {
            socialName = mUnionDetailInfo.getUnionName();
        } else {
            socialName = "这个帮会没有名字～";
        }

        Intent intent = new Intent(this, UnionMemberActivity.class);
        intent.putExtra(UnionMemberActivity.KEY_UNION_ID, mUnionId);
        intent.putExtra(UnionMemberActivity.KEY_UNION_NAME, socialName);
        intent.putExtra(UnionMemberActivity.KEY_UNION_ROLE_ID, mRoleId);
        intent.putExtra(UnionMemberActivity.KEY_UNION_ROLE_INFO, mRoleInfo);
        if (mUnionDetailInfo != null) {
            intent.putExtra(UnionMemberActivity.KEY_UNION_TOTAL_MEM, mUnionDetailInfo.getMemberTotal());
        }
        startActivity(intent);
    }

    // 申请加入公会
    private void requestApplyJoin() {
        UnionApplyJoinRequester unionApplyJoinRequester = new UnionApplyJoinRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_apply_join_succeed);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_apply_join_already);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_apply_join_had);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_join_fail_time_limit);
                } else if (result.getResult() == -4) {
                    showToast(R.string.union_join_fail_level_limit);
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_apply_join_no);
                }
            }
        });

        unionApplyJoinRequester.societyId = mUnionId;
        unionApplyJoinRequester.doPost();
    }

    // 请求签到
    private void requestSign() {
        UnionSignRequester unionSignRequester = new UnionSignRequester(new OnResultListener<UnionSignInfo>() {
            @Override
            public void onResult(BaseResult result, UnionSignInfo unionSignInfo) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast(R.string.union_sign_succeed_title);
                    requestDetail();

                    SystemHintDialog systemHintDialog = new SystemHintDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "union_sign");
                    bundle.putInt(SystemHintDialog.KEY_UNION_SIGN_GOLD, unionSignInfo.getGoldValue());
                    bundle.putInt(SystemHintDialog.KEY_UNION_SIGN_ACTIVE, unionSignInfo.getActiveValue());
                    systemHintDialog.setArguments(bundle);
                    openDialog(systemHintDialog);
                } else if (result.getResult() == -1) {
                    showToast(R.string.union_sign_fail_already);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_sign_fail_no_mem);
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_update_notice_fail_no);
                }
            }
        });

        unionSignRequester.societyId = mUnionId;

        unionSignRequester.doPost();
    }

    // 获得钻石数量
    private void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mDiamondNum = data.getCoinValue();
                }
            }
        });
        requester.doPost();
    }

    /******************创建房间相关******************/
    private void fastStart(int roomId) {
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();

        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo data) {
                // 加入房间成功
                mProgressDialog.dismiss();

                Intent intent = new Intent(getActivity(), RoomActivity.class);
                intent.putExtra(RoomActivity.KEY_IS_FROM_UNION, true);
                // The room screen is started with the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // The progress dialog is dismissed in both outcomes, so a repeated tap creates a
                // new dialog for the next attempt.
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int result) {
                // 加入房间失败
                mProgressDialog.dismiss();

                showToast(R.string.room_tip_join_fail);
            }
        });

        if (roomId == 0) {
            // 快速加入
            AppApplication.getInstance().getManager(RoomManager.class).fastJoinRoom(maxMemberNum, mRoomType);
        } else {
            // 加入房间
            AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId, 0);
        }
    }

    /**
     * Callers pass the content key that selects what the hint dialog shows: flag change, dissolve
     * or exit; the union id goes along so the dialog can act on this union.
     */
    private void skipSystemHint(String hintInfo) {
        SystemHintDialog systemHintDialog = new SystemHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, hintInfo);
        bundle.putInt(SystemHintDialog.KEY_UNION_ID, mUnionId);
        systemHintDialog.setArguments(bundle);
        systemHintDialog.show(getSupportFragmentManager(), SystemHintDialog.TAG);
    }

    // 发送创建房间请求
    private void sendCreateRoomReq() {
        try {
            JSONObject createRoomReq = new JSONObject();
            createRoomReq.put( "id", 501 );

            int selfUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            createRoomReq.put("uid", selfUserId);

            JSONObject createRoomObject = new JSONObject();
            createRoomObject.put("aid", 200);
            createRoomObject.put("rn", mUnionDetailInfo.getUnionName());    // 房间名称
            createRoomObject.put("rt", mRoomType);  // 房间类型
            createRoomObject.put("rpwd", "");   // 密码
            createRoomObject.put("max_mem", maxMemberNum);  // 最大人数
            createRoomObject.put("spt", 60);
            createRoomObject.put("gm", 1);  // 游戏模式
            createRoomObject.put("rl", mRoleList); // 角色列表，逗号分隔
            createRoomObject.put("societyid", mUnionDetailInfo.getUnionId());    // 帮派ID
            createRoomReq.put("d", createRoomObject);
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(createRoomReq);
            Logger.log(0, "创建房间啦........" + createRoomObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a result of 0 is acted on: the new room id is stored on the detail so a later tap joins
     * it directly, then the permission check leads into fastStart. Non-zero results and JSON
     * errors change nothing.
     */
    private void onRecvData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int result = jsonObject.getInt("result");
            if (result == 0) {
                JSONObject jsonD = jsonObject.getJSONObject("d");
                int roomId = jsonD.getInt("rid");
                mUnionDetailInfo.setRoomId(roomId);
                checkPermission(roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Member-only actions compare mUnionId with mUserUnionId; the notice, manage and help taps
     * have no role check here and rely on their views being hidden.
     */
    @OnClick({R.id.layout_go_back_iv, R.id.layout_union_detail_pic_ll, R.id.layout_union_detail_sign_ll, R.id.layout_union_detail_notice_edit_iv, R.id.layout_union_detail_mem_look_tv,
            R.id.layout_union_detail_chat_ll, R.id.layout_union_detail_power_iv, R.id.layout_union_detail_msg_fl, R.id.layout_union_detail_train_room_ll,
            R.id.layout_app_bar_union_invite_iv, R.id.layout_app_bar_union_modify_iv, R.id.layout_union_detail_rank_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_go_back_iv:
                // 返回按钮
                finish();
                break;
            case R.id.layout_union_detail_sign_ll:
                // 签到
                if (mUnionId != mUserUnionId) {
                    showToast(R.string.union_detail_not_mem);
                    return;
                }
                requestSign();
                break;
            case R.id.layout_union_detail_pic_ll:
                // 修改帮旗
                if (mRoleId == AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER) {
                    skipSystemHint("union_flag");
                }
                break;
            case R.id.layout_union_detail_mem_look_tv:
                // 查看更多会员
                skipUnionMem();
                break;
            case R.id.layout_union_detail_msg_fl:
                // 查看申请列表
                if (mUnionDetailInfo == null) {
                    break;
                }
                mMsgRedIv.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(this, UnionApplyListActivity.class);
                intent.putExtra(UnionApplyListActivity.KEY_APPLY_UNION_ID, mUnionDetailInfo.getUnionId());
                intent.putExtra(UnionApplyListActivity.KEY_APPLY_UNION_NAME, mUnionDetailInfo.getUnionName());
                startActivity(intent);
                break;
            case R.id.layout_union_detail_notice_edit_iv:
                // 修改公告
                UnionNoticeDialog noticeDialog = new UnionNoticeDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(UnionNoticeDialog.KEY_UNION_ID, mUnionId);
                noticeDialog.setArguments(bundle);
                openDialog(noticeDialog);
                break;
            case R.id.layout_union_detail_chat_ll:
                // 公会聊天室
                if (mUnionId != mUserUnionId) {
                    showToast(R.string.union_detail_not_mem);
                    return;
                }

                mJoinChatRoom = createProgressDialog(getString(R.string.main_room_join_chat_room));
                mJoinChatRoom.show();
                AppApplication.getInstance().getManager(ChatRoomManager.class).joinUnionChatRoom(mUnionId);
                break;
            case R.id.layout_union_detail_power_iv:
                // 权限按钮
                if (mRoleId == AppConstant.UnionRole.UNION_ROLE_OTHER) {
                    // 无公会成员身份
                    requestApplyJoin();
                } else if (mRoleId == AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER) {
                    // 会长权限
                    skipSystemHint("union_dissolve");
                } else {
                    // 非会长权限
                    skipSystemHint("union_exit");
                }
                break;
            case R.id.layout_app_bar_union_invite_iv:
                // 公会管理
                Intent intent2 = new Intent(this, UnionManageActivity.class);
                intent2.putExtra(UnionManageActivity.KEY_UNION_ROLE_INFO, mRoleInfo);
                intent2.putExtra(UnionManageActivity.KEY_UNION_ID, mUnionId);
                intent2.putExtra(UnionManageActivity.KEY_UNION_LEVEL_LIMIT, mLevelLimit);
                startActivity(intent2);
                break;
            case R.id.layout_app_bar_union_modify_iv:
                // The help page address is built from the configured base URL plus a fixed page
                // name and opened in the in-app browser.
                String url = AppConfig.getHelpApiUrl() + "social_desc.php";
                Intent intent3 = new Intent(this, BrowserActivity.class);
                intent3.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                startActivity(intent3);
                break;
            case R.id.layout_union_detail_rank_iv:
                // 公会排行榜
                startActivity(UnionListActivity.class);
                break;
            case R.id.layout_union_detail_train_room_ll:
                // 公会房间
                if (mUnionDetailInfo == null) {
                    break;
                }
                // A room id of 0 means the union has no room yet; only the user whose id matches
                // the detail's user id may create it, and everyone else gets a toast. An existing
                // room goes straight to the permission check and join.
                if (mUnionDetailInfo.getRoomId() == 0) {
                    // 没有房间 - 创建房间
                    if (mUnionDetailInfo.getUserId() == getSelfUserId()) {
                        sendCreateRoomReq();
                    } else {
                        showToast(R.string.union_room_no_create);
                    }
                } else {
                    // 有房间 - 加入房间
                    checkPermission(mUnionDetailInfo.getRoomId());
                }
                break;
        }
    }

    /**
     * Before Android M permissions are granted at install time, so the join starts at once; from M
     * on a missing grant triggers a request with code 100 and the join continues in
     * onRequestPermissionsResult.
     */
    private void checkPermission(int roomId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int audioPermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
            } else {
                fastStart(roomId);
            }
        } else {
            fastStart(roomId);
        }
    }

    /**
     * The version check guards requestPermissions, which exists only from Android M.
     */
    private void startRequestPermission(String[] permissionsList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionsList, 100);
        }
    }

    /**
     * Reacts only to code 100 with a non-empty result; an empty result array does nothing. On
     * grant it joins the room stored in mUnionDetailInfo. On denial, when the system will not show
     * a rationale, the settings prompt opens; otherwise a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        ToastUtils.show(getActivity(), R.string.permission_denied_funny_video);
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.permission_granted);
                    fastStart(mUnionDetailInfo.getRoomId());
                }
            }
        }
    }

    /**
     * The prompt cannot be dismissed by tapping outside; the positive button opens app settings
     * and the negative button only closes it.
     */
    private void showDialogTipUserGoToAppSetting() {
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Opens this app's system details page with request code 101 so onActivityResult can re-check
     * the permission on return.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * After returning from settings the permission is checked again: still denied reopens the
     * prompt, granted dismisses it and shows a toast. The room is not joined here, so the user
     * taps the room entry again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int audioPermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
                if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSetting();
                } else {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    ToastUtils.show(getActivity(), R.string.permission_granted);
                }
            }
        }
    }
}
