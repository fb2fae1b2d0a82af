/*
 * Drives the game lobby: it shows the current user's avatar, nickname, gender, game level,
 * diamonds and gold, and routes taps to other screens or dialogs. initView runs once per fragment
 * instance; it registers message codes on mHandler, starts the user detail and account requests,
 * and installs the create-room listener. Every join path writes the shared fields mRoomId,
 * mRoomMemberType and mRoomType and then calls checkPermission. Once RECORD_AUDIO is held, that
 * leads to fastStart, which fast-matches when mRoomId is 0 and otherwise looks up that room. Later
 * server messages refresh the user data or trigger a join.
 */
package com.dravibex.wolfclient.ui.play;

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
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.entity.room.GameRoomInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.common.DecorateManager;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.room.JoinRoomListener;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.ui.personal.InviteSystemActivity;
import com.dravibex.wolfclient.ui.play.gamerank.GameRankActivity;
import com.dravibex.wolfclient.ui.play.shop.ShopActivity;
import com.dravibex.wolfclient.ui.play.vip.VipRightActivity;
import com.dravibex.wolfclient.ui.room.RoomActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

/**
 * 游戏大厅界面
 */
public class WolfGameFragment extends BaseFragment {
    private static final String TAG = WolfGameFragment.class.getSimpleName();
    @FindViewById(R.id.fragment_wolf_game_avatar_adv)
    AvatarDressView mAvatarAdv; // 用户头像

    @FindViewById(R.id.fragment_wolf_game_nickname_tv)
    TextView mNickNameTv; // 用户昵称
    @FindViewById(R.id.fragment_wolf_game_gender_iv)
    ImageView mGenderIv; // 用户性别
    @FindViewById(R.id.fragment_wolf_game_game_level_tv)
    TextView mGameLevelTv; // 游戏等级
    @FindViewById(R.id.fragment_wolf_game_diamond_num_tv)
    TextView mDiamondNumTv; // 钻石数量
    @FindViewById(R.id.fragment_wolf_game_coin_num_tv)
    TextView mCoinNumTv; // 金币数量

    private UserDetailInfo mUserDetailInfo;
    private ProgressDialog mProgressDialog;
    /**
     * Both counters start at 0, which is what the labels show if the account request fails before
     * any success.
     */
    private int mDiamondNum = 0; // 钻石数量
    private int mGoldNum = 0; // 金币数量
    private View mContainerView;
    /**
     * Defaults are overwritten by every join path before fastStart reads them.
     */
    private int mRoomType = 1;
    private int mRoomMemberType = 0;
    /** 要加入的房间ID，为0时快速匹配 */
    private int mRoomId;
    private int mUserId;

    private void registerHandler() {
        // Each of the six codes registered here has a case in mHandler's switch.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_RETURN_ROOM_ID);// 有未完成的游戏
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_ABILITY_EXP);// 刷新用户信息
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_GAME_OVER);// 刷新用户信息
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_UNION_EXIT);// 刷新用户信息
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_FAST_JOIN_ROOM);// 快速加入房间
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE);// 刷新用户信息
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerHandler in initView, releasing every registered code when the
        // fragment is destroyed.
        mHandler.unregistMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and initView are kept for the fragment's lifetime, so handler registration and
        // the first requests are not repeated when the view is recreated.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_wolf_game, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the room hint dialog and any join progress dialog when the screen leaves the
        // foreground.
        dealDialog(hintDialog);
        if(null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick({R.id.fragment_wolf_game_vip_gift_tv, R.id.fragment_wolf_game_game_rule_tv,
            R.id.fragment_wolf_game_rank_tv,  R.id.fragment_wolf_game_diamond_num_tv, R.id.fragment_wolf_game_invite_tv,
            R.id.fragment_wolf_game_task_tv,R.id.fragment_wolf_game_ten_game_tv, R.id.fragment_wolf_game_twelve_game_tv, R.id.fragment_wolf_game_coin_num_tv,
            R.id.fragment_wolf_game_search_room_tv, R.id.fragment_wolf_game_nine_game_tv, R.id.fragment_wolf_game_six_game_fl, R.id.fragment_wolf_game_create_room_tv,
            R.id.fragment_wolf_game_shop_iv, R.id.fragment_wolf_game_written_tv,R.id.fragment_wolf_game_svip_tv, R.id.fragment_wolf_game_fast_match_iv,
            R.id.fragment_wolf_game_created})
    public void onClick(View v) {
        switch(v.getId()) {
            // Both currency labels open the same payment screen.
            case R.id.fragment_wolf_game_coin_num_tv://充值金币
            case R.id.fragment_wolf_game_diamond_num_tv://充值钻石
                startActivity(EmotionPayActivity.class);
                break;
            case R.id.fragment_wolf_game_game_rule_tv://游戏规则
                // The tutorial page sits under the help API base URL; BrowserActivity receives it
                // together with close mode 2.
                String url = AppConfig.getHelpApiUrl() + "tutorial.html";
                Intent browserIntent = new Intent(getContext(), BrowserActivity.class);
                browserIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, url);
                browserIntent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 2);
                startActivity(browserIntent);
                break;
            case R.id.fragment_wolf_game_rank_tv://排行榜
                startActivity(GameRankActivity.class);
                break;
            case R.id.fragment_wolf_game_vip_gift_tv://会员福利
                startActivity(VipRightActivity.class);
                break;
            case R.id.fragment_wolf_game_nine_game_tv://九人局
                // Each room-size button passes its member count (9, 6, 10 or 12) and shows the
                // dialog through the activity-level fragment manager, not the child manager.
                NewRoomNumDialog.getInstance(9).show(getFragmentManager(), "");
                break;
            case R.id.fragment_wolf_game_six_game_fl://六人局
                NewRoomNumDialog.getInstance(6).show(getFragmentManager(), "");
                break;
            case R.id.fragment_wolf_game_ten_game_tv://十人局
                NewRoomNumDialog.getInstance(10).show(getFragmentManager(), "");
                break;
            case R.id.fragment_wolf_game_twelve_game_tv://十二人局
                NewRoomNumDialog.getInstance(12).show(getFragmentManager(), "");
                break;
            case R.id.fragment_wolf_game_task_tv://任务中心
                startActivity(TaskActivity.class);
                break;
            case R.id.fragment_wolf_game_invite_tv://邀请好友
                Intent systemIntent = new Intent(getActivity(), InviteSystemActivity.class);
                systemIntent.putExtra(InviteSystemActivity.KEY_FROM_WAY, 0);
                systemIntent.putExtra(InviteSystemActivity.KEY_SKIP_TYPE, "");
                startActivity(systemIntent);
                break;
            case R.id.fragment_wolf_game_search_room_tv://系统提示框
                // The hint dialog reports the room the user picks through mOnRoomInfoListener,
                // which starts the join.
                showHintDialog("search");
                break;
            case R.id.fragment_wolf_game_shop_iv://游戏商城
                startActivity(ShopActivity.class);
                break;
            case R.id.fragment_wolf_game_svip_tv:// 大厅
                startActivity(GameHallActivity.class);
                break;
            case R.id.fragment_wolf_game_written_tv:// 每日签到
                SignInDialog.getInstance().show(getFragmentManager(), "");
                break;
            case R.id.fragment_wolf_game_create_room_tv:// 创建游戏房间
                // The create dialog's result comes back through the static listener installed in
                // initView, not through this field.
                createDialog = new NewRoomCreateDialog();
                createDialog.show(getChildFragmentManager(), "create");
                break;
            case R.id.fragment_wolf_game_fast_match_iv:
                fastMatchGame();
                break;
            default:
                break;
        }
    }

    private void fastMatchGame() {
        // mRoomId is reset here, so a room created or looked up earlier is not fetched again:
        // fastStart matches.
        mRoomId = 0;
        // Member type 6 with room type 1 asks RoomManager.fastJoinRoom for a six-player match.
        // checkPermission calls fastStart either at once or after RECORD_AUDIO is granted.
        mRoomMemberType = 6;
        mRoomType = 1;
        // 快速加入6人房
        checkPermission();
    }

    /**
     * 初始化
     */
    private void initView() {
        // 注册需监听的消息
        registerHandler();
        // Both requests are asynchronous; the labels are filled in their callbacks, not here.
        requestUserDetail();
        requestUserAccount();
        // Clearing before setting makes sure the static listener points at this fragment's
        // listener rather than one left by an earlier instance.
        NewRoomCreateDialog.cancelOnCreateRoomListener();
        NewRoomCreateDialog.setOnCreateRoomListener(mOnCreateRoomListener);
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }


    /**
     * 填充数据
     */
    private void fillData(UserDetailInfo userDetailInfo) {
        // The callback may arrive after the fragment is detached; getString below needs an
        // attached context, so it returns early in that case.
        if(getActivity() == null) {
            return;
        }
        mNickNameTv.setText(userDetailInfo.getUserBase().getNickname());
        mGameLevelTv.setText(getString(R.string.me_level, userDetailInfo.getUserLevel().getGameLevel()));

        // Only gender 1 shows the male flag; every other value, including 0, shows the female
        // flag.
        if (userDetailInfo.getUserBase().getGender() == 1) {
            mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        } else {
            mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }
        mAvatarAdv.setAvatarDress(getContext(), userDetailInfo.getDecorateInfo());
    }


    /**
     * Shows the given dialog fragment under this fragment's child manager with the caller's tag.
     */
    public void showDialogFragment(DialogFragment fragment, String tag) {
        fragment.show(getChildFragmentManager(), tag);
    }

    // 创建房间对话框
    private NewRoomCreateDialog createDialog;
    // 提示框
    private NewSystemHintDialog hintDialog;


    private NewRoomCreateDialog.OnCreateRoomListener mOnCreateRoomListener = new NewRoomCreateDialog.OnCreateRoomListener() {
        @Override
        public void onCreateRoomSucceed(int roomType, int roomId) {
            // A nonzero roomId makes fastStart fetch that room through getRoomInfo; with 0 it
            // would fast-match using member type 0 and roomType.
            mRoomId =  roomId;
            mRoomMemberType = 0;
            mRoomType = roomType;
            checkPermission();
        }
    };

    /** 房间号码键盘Dialog */
    private void showHintDialog(String content) {
        // A new dialog is created on each tap and replaces hintDialog, so onPause can only dismiss
        // the most recent one.
        hintDialog = new NewSystemHintDialog();
        hintDialog.setOnRoomInfoListener(mOnRoomInfoListener);
        Bundle bundle = new Bundle();
        bundle.putString(NewSystemHintDialog.KEY_SYSTEM_HINT_CONTENT, content);
        hintDialog.setArguments(bundle);
        hintDialog.show(getChildFragmentManager(), NewSystemHintDialog.TAG);
    }

    private NewSystemHintDialog.OnRoomInfoListener mOnRoomInfoListener = new NewSystemHintDialog.OnRoomInfoListener() {
        @Override
        public void onRoomInfo(int roomType, int roomId) {
            // Works like the create-room listener: it records the chosen room and type, then goes
            // through the permission gate.
            mRoomId = roomId;
            mRoomMemberType = 0;
            mRoomType = roomType;
            checkPermission();
        }
    };

    // 处理dialog
    private void dealDialog(DialogFragment dialogFragment) {
        // Dismisses only a dialog that exists and is showing; the state-loss variant keeps the
        // call from throwing when it runs from onPause after state is saved.
        if(dialogFragment != null) {
            if(null != dialogFragment.getDialog() && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    private void requestUserDetail() {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo userDetailInfo) {
                // Result code 0 is success; a null result or any other code leaves the screen and
                // local data unchanged.
                if (result != null && result.getResult() == 0) {
                    Logger.log(2, TAG + "->requestUserDetail(),userDetailInfo:" + userDetailInfo.toString());
                    mUserDetailInfo = userDetailInfo;
                    fillData(userDetailInfo);
                    // Saves the fetched details through CardManager into the local database, as
                    // both card data and level data.
                    AppApplication.getInstance().getManager(CardManager.class).saveCardToDB(userDetailInfo);
                    AppApplication.getInstance().getManager(CardManager.class).saveLevelInfoToDB(userDetailInfo);
                }
            }
        });
        // The request is for the currently signed-in user's own details.
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /** 获取用户装扮及等级数据 */
    private void reqUserData() {
        // Called only from the refresh messages in mHandler, not from initView, so decoration and
        // grade data update only after such a message.
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo info) {
                if (result != null && result.getResult() == 0) {
                    Logger.log(1, TAG + "->reqUserData(),userDataInfo:" + info.toString());
                    // Stores the decorations, then copies the text background's item id and color
                    // id into both ChatRoomManager and EmotionManager.
                    DecorateManager.getInstance().saveDecorateToDb(info.getDecorateInfo());
                    // 设置ItemId
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setItemId(
                            info.getDecorate().getTextBg().getItemId());
                    // 设置ColorId
                    AppApplication.getInstance().getManager(ChatRoomManager.class).setColorId(
                            info.getDecorate().getTextBg().getColorId());
                    // 设置ItemId
                    AppApplication.getInstance().getManager(EmotionManager.class).setItemId(
                            info.getDecorate().getTextBg().getItemId());
                    // 设置ColorId
                    AppApplication.getInstance().getManager(EmotionManager.class).setColorId(
                            info.getDecorate().getTextBg().getColorId());
                    if (null != info) {
                        // Copies the charm and wealth level fields into a GradeInfo and saves it
                        // through UserGradeManager.
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setUserId(info.getUserId());
                        gradeInfo.setCharm_level(info.getCharm_level());
                        gradeInfo.setCharm_level_str(info.getCharm_level_str());
                        gradeInfo.setCharm_level_ex(info.getCharm_level_ex());
                        gradeInfo.setWealth_level(info.getWealth_level());
                        gradeInfo.setWealth_level_str(info.getWealth_level_str());
                        gradeInfo.setWealth_level_ex(info.getWealth_level_ex());
                        UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                    }
                }
            }
        });
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * 请求用户游戏币和钻石
     */
    private void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo userAccountInfo) {

                if(result != null && result.getResult() == 0) {
                    // The account's coin value is shown as the diamond count, and the gold value
                    // as the gold count.
                    mDiamondNum = userAccountInfo.getCoinValue();
                    mGoldNum = userAccountInfo.getGoldValue();

                    // Values above 10000 are shown divided by 1000 through the user_diamond_num
                    // format; for example, 25600 becomes 25 by integer division. Exactly 10000 is
                    // still shown as "10000".
                    if(mDiamondNum > 10000) {
                        if(getActivity() != null) {
                            mDiamondNumTv.setText(getString(R.string.user_diamond_num, mDiamondNum / 1000));
                        }
                    } else {
                        mDiamondNumTv.setText(mDiamondNum + "");
                    }

                    if(mGoldNum > 10000) {
                        if(getActivity() != null) {
                            mCoinNumTv.setText(getString(R.string.user_diamond_num, mGoldNum / 1000));
                        }
                    } else {
                        mCoinNumTv.setText(mGoldNum + "");
                    }
                } else {
                    // On failure the labels show the last values received, or 0 if none have
                    // arrived.
                    mDiamondNumTv.setText(mDiamondNum + "");
                    mCoinNumTv.setText(mGoldNum + "");
                }
            }
        });
        requester.doPost();
    }

    /**
     * 快速开始
     */
    private void fastStart() {
        // The progress dialog stays up until the join listener reports success or failure; both
        // callbacks dismiss it, and only success opens RoomActivity.
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
                mProgressDialog.dismiss();
                startActivity(new Intent(getActivity(), RoomActivity.class));
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int errorType) {
                mProgressDialog.dismiss();
                showToast(R.string.room_tip_join_fail);
            }
        });
        // Room id 0 means fast match by member type and room type; any other id fetches that room
        // with getRoomInfo(id, 0).
        if (mRoomId == 0) {
            AppApplication.getInstance().getManager(RoomManager.class).fastJoinRoom(mRoomMemberType, mRoomType);
        } else {
            AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(mRoomId, 0);
        }

    }

    /**
     * Uses the same join listener as fastStart but always looks up the given room; mHandler uses
     * it to return to an unfinished game, and it skips the permission check.
     */
    public void joinRoom(final int roomId) {
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
                mProgressDialog.dismiss();
                startActivity(new Intent(getActivity(), RoomActivity.class));
                showToast(R.string.room_tip_fast_joining);
            }

            @Override
            public void onJoinFail(int errorType) {
                mProgressDialog.dismiss();
                showToast(R.string.room_tip_join_fail);
            }
        });
        AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId, 0);
    }

    /**
     * Only RECORD_AUDIO is requested, so every check reads index 0.
     */
    private String[] permissions = new String[]{ Manifest.permission.RECORD_AUDIO};
    private AlertDialog permissionDialog;

    private void checkPermission() {
        // Below API 23 permissions are granted at install time, so the join goes ahead without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int increasePermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (increasePermission != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission(permissions);
            } else {
                fastStart();
            }
        } else {
            //api<23 无需动态申请权限,直接开始
            fastStart();
        }
    }

    private void startRequestPermission(String[] permissions) {
        // Request code 100 is matched in onRequestPermissionsResult.
        requestPermissions(permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so nothing happens in
        // that case.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale means the system will no longer prompt, so
                // only the settings screen can grant the permission; true means an ordinary denial
                // and just shows a toast.
                boolean rationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (!rationale) {
                    showDialogTipUserGoToAppSetting();
                } else {
                    showToast(R.string.permission_denied);
                }
            } else {
                showToast(R.string.permission_granted);
                // Continues the join with the room fields that were set before the permission
                // request.
                fastStart();
            }
        }
    }

    private void showDialogTipUserGoToAppSetting() {
        // The dialog is not cancelable, so the user must choose a button; the negative button only
        // closes it.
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
                .setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name opens this app's details page in system
        // settings.
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        // Request code 101 is matched in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Rechecks on return from settings; if the permission is still missing the dialog is
            // shown again. If it was granted, the dialog closes with a toast, but the join is not
            // resumed here, so the user must tap again.
            int increasePermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (increasePermission != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSetting();
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                ToastUtils.show(getActivity(), R.string.permission_granted);
            }
        }
    }

    /** 更新UI或其他数据 */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            // Runs on messages for the codes registered in registerHandler.
            switch (message.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_ABILITY_EXP:
                case AppConstant.CLIENT_MESSAGE_CODE_GAME_OVER:
                case AppConstant.CLIENT_MESSAGE_CODE_UNION_EXIT:
                case AppConstant.CLIENT_MESSAGE_CODE_PLAY_INFO_CHANGE:// 刷新用户信息
                    // Each of the four refresh codes reloads user details, decoration and grade
                    // data, and the account balances.
                    requestUserDetail();
                    reqUserData();
                    requestUserAccount();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_FAST_JOIN_ROOM:// 快速加入房间
                    // For this message, arg1 carries the member type and arg2 the room type, the
                    // same pair fastMatchGame sets; mRoomId is zeroed as there, so fastStart matches.
                    mRoomId = 0;
                    mRoomMemberType = message.arg1;
                    mRoomType = message.arg2;
                    checkPermission();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_RETURN_ROOM_ID:// 有未完成的游戏
                    // The stored unfinished-game room id defaults to 0, meaning there is none.
                    int roomId = AppPreference.getIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
                    Logger.log(3, "有未完成的游戏。roomId：" + roomId);
                    // When arg1 is 0, the stored room is rejoined if one exists; otherwise
                    // RoomManager gets the id and exitRoomReq(0) is sent.
                    if (message.arg1 == 0) {
                        if (roomId != 0) {
                            joinRoom(roomId);
                        }
                    } else {
                        AppApplication.getInstance().getManager(RoomManager.class).setRoomId(roomId);
                        AppApplication.getInstance().getManager(RoomManager.class).exitRoomReq(0);
                    }
                    // The stored id is cleared on both branches, so each unfinished-game message
                    // acts on it at most once.
                    AppPreference.setIntValue("KEY_UNDONE_GAME_ROOM_ID", 0);
                    break;
                default:
                    break;
            }
        }
    });
}
