package com.dravibex.wolfclient.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.friends.FriendsPageAdapter;
import com.dravibex.wolfclient.ui.personal.SystemHintDialog;
import com.dravibex.wolfclient.view.friends.NoScrollViewPager;
import com.dravibex.wolfclient.view.friends.OnUnreadNumListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：好友tab
 */
public class FriendsFragment extends BaseFragment {
    @FindViewById(R.id.fragment_friends_tl)
    TabLayout mTl;
    @FindViewById(R.id.fragment_friends_vp)
    NoScrollViewPager mVp;
    @FindViewById(R.id.fragment_friends_search_btn)
    ImageButton mSearchBtn;
    @FindViewById(R.id.fragment_friends_title_iv)
    ImageView mTitleIv;
    private TextView msgUnreadTv;
    private TextView inviteUnreadTv;
    private int msgUnreadNum = 0;
    private int mInviteMsgUnreadNum = 0;
    View mContainerView;
    int[] mTabIcons = new int[]{R.drawable.ic_friends_messge,
            R.drawable.ic_friends_phonebook,
            R.drawable.ic_friends_invitation, R.drawable.ic_friends_new};
    int[] mTitles = new int[]{R.drawable.ic_friends_msg_title,
            R.drawable.ic_friends_phone_book_title,
            R.drawable.ic_friends_invite_title, R.drawable.ic_friends_new_title};
    private static OnUnreadNumListener mUnreadNumListener;
    @AppApplication.Manager
    FriendManager mFriendManager;
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_MSG:
                    if (mTl.getSelectedTabPosition() != 0) {
                        msgUnreadTv.setVisibility(View.VISIBLE);
                    }
                    mFriendManager.getMsgListFromDB();
                    break;
                case AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG:
                    mFriendManager.setInviteMsgUnreadListener(new FriendManager.OnInviteMsgUnreadListener() {
                        @Override
                        public void onGetInviteMsg(List<InviteMsgInfo> msgInfos) {
                            mMsgInfos.clear();
                            if (msgInfos != null) {
                                Logger.log(0, "====获取的邀请信息为：" + msgInfos.toString());
                                if (msgInfos.size() > 0) {
                                    for (int i = 0; i < msgInfos.size(); i++) {
                                        InviteMsgInfo msgInfo = msgInfos.get(i);
                                        if (msgInfo.getUserId() == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                                            mMsgInfos.add(msgInfo);
                                        }
                                    }
                                    Logger.log(0, "好友邀请过来的信息为：" + mMsgInfos.toString());
                                    if (mMsgInfos.size() > 0) {
                                        if (mTl.getSelectedTabPosition() != 2) {
                                            inviteUnreadTv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    mInviteMsgUnreadNum = mMsgInfos.size();
                                    if (mUnreadNumListener != null) {
                                        mUnreadNumListener.unreadNum(msgUnreadNum, mInviteMsgUnreadNum);
                                    }
                                } else {
                                    inviteUnreadTv.setVisibility(View.GONE);
                                    mInviteMsgUnreadNum = mMsgInfos.size();
                                    if (mUnreadNumListener != null) {
                                        mUnreadNumListener.unreadNum(msgUnreadNum, mInviteMsgUnreadNum);
                                    }
                                }
                            }
                        }
                    });
                    mFriendManager.getInviteMsgFromDB();
                    break;
            }
        }
    });
    private List<InviteMsgInfo> mMsgInfos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_friends, container, false);
            ViewInjecter.inject(this, mContainerView);
            initTab(inflater);
            registerHandler();
            checkPermission();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        mFriendManager.cancelInviteMsgUnreadListener();
        super.onDestroy();
    }

    private void initTab(LayoutInflater inflater) {
        mFriendManager.setUnreadNumListener(new UnreadNumListener());
        mFriendManager.getMsgListFromDB();
        //获取好友离线消息
        AppApplication.getInstance().getManager(FriendManager.class).requestOfflineMsg();
        mMsgInfos = new ArrayList<>();
        mVp.setAdapter(new FriendsPageAdapter(getFragmentManager(), getActivity()));
        mTl.setupWithViewPager(mVp);
        for (int i = 0; i < mTl.getTabCount(); i++) {
            View view = inflater.inflate(R.layout.layout_tab_icon, null, false);
            ImageView mTabIconIv = (ImageView) view.findViewById(R.id.layout_tab_icon_iv);
            mTabIconIv.setImageResource(mTabIcons[i]);
            mTl.getTabAt(i).setText("").setCustomView(view);
            mTl.getTabAt(i).setTag(i);
            if (i == 0) {
                msgUnreadTv = (TextView) view.findViewById(R.id.layout_tab_unread_num_tv);
            } else if (i == 2) {
                inviteUnreadTv = (TextView) view.findViewById(R.id.layout_tab_unread_num_tv);
            }
        }
        mTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabTag = (int) tab.getTag();
                mTitleIv.setImageResource(mTitles[tabTag]);
                if (tabTag == 1) {
                    mSearchBtn.setVisibility(View.VISIBLE);
                } else {
                    mSearchBtn.setVisibility(View.GONE);
                }
                if (tabTag == 0) { //消息列表
                    if (msgUnreadTv.isShown()) {
                        msgUnreadTv.setVisibility(View.GONE);
                    }
                } else if (tabTag == 2) { //邀请
                    if (inviteUnreadTv.isShown()) {
                        inviteUnreadTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mVp.setCurrentItem(0);
    }

    private void registerHandler() {
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_MSG);
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG);
    }

    /**
     * 未读消息和好友邀请通知
     *
     * @param unreadListener
     */
    public static void setOnUnreadNumListener(OnUnreadNumListener unreadListener) {
        mUnreadNumListener = unreadListener;
    }

    /**
     * 取消未读消息和好友邀请监听
     */
    public static void cancelOnUnreadNumListener() {
        mUnreadNumListener = null;
    }

    private class UnreadNumListener implements FriendManager.OnUnreadNumListener<MessageListInfo> {

        @Override
        public void onGetUnreadNum(List<MessageListInfo> unreadList) {
            if (unreadList != null && unreadList.size() > 0) {
                msgUnreadNum = 0;
                for (int i = 0; i < unreadList.size(); i++) {
                    if (unreadList.get(i).getUnreadNum() > 0) {
                        msgUnreadNum = msgUnreadNum + unreadList.get(i).getUnreadNum();
                    }
                }
                if (msgUnreadNum == 0) {
                    msgUnreadTv.setVisibility(View.GONE);
                }
                if (mUnreadNumListener != null) {
                    mUnreadNumListener.unreadNum(msgUnreadNum, mInviteMsgUnreadNum);
                }
            } else {
                msgUnreadNum = 0;
                msgUnreadTv.setVisibility(View.GONE);
                if (mUnreadNumListener != null) {
                    mUnreadNumListener.unreadNum(msgUnreadNum, mInviteMsgUnreadNum);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Message message = new Message();
        message.what = AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG;
        MessageSender.sendMessage(message);
    }

    @OnClick({R.id.fragment_friends_search_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_friends_search_btn:
                SystemHintDialog hintDialog = new SystemHintDialog();
                Bundle bundle = new Bundle();
                bundle.putString(SystemHintDialog.KEY_SYSTEM_HINT_CONTENT, "search_friend");
                hintDialog.setArguments(bundle);
                hintDialog.show(getChildFragmentManager(), "search_friend");
                break;
        }
    }

    /**
     * 检查录音权限
     */
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Marshmallow开始才用申请运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                Log.i("aaa", "权限问题:" + shouldShowRequestPermissionRationale(permissions[0]));
                //              false 可能是勾选了以后不再提醒   true到时申请权限
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserRequestPermission();
                }
            }
        }
    }

    /**
     * 提示用户该请求权限的弹出框
     */
    private void showDialogTipUserRequestPermission() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_reminder))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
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
     * 开始提交请求权限
     */
    private void startRequestPermission() {
        requestPermissions(permissions, AppConstant.PermissionType.PERMISSION_CALL_BACK);
    }

    /**
     * 用户权限申请的回调方法
     *
     * @param requestCode  请求码
     * @param permissions  哪几个权限
     * @param grantResults 权限的数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 可以根据多个请求code来匹配
        if (requestCode == AppConstant.PermissionType.PERMISSION_CALL_BACK && grantResults.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 判断用户是否 点击了不再提醒。(检测该权限是否还可以申请)
                boolean shouldRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (shouldRationale) {
                    Toast.makeText(getActivity(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.permission_denied_no_more, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.permission_granted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void switchTab(int index) {
        TabLayout.Tab tab = mTl.getTabAt(index);
        tab.select();
    }

}
