/*
 * Shows a full-screen invite dialog whose tab row sits above a ViewPager of friend-list pages,
 * with optional WeChat and QQ share buttons underneath. onCreate reads the mode flags and the
 * share text from the arguments bundle. onCreateView inflates the layout once, injects the views,
 * sets up the share APIs and the message handler, then builds the tabs and the pager. The confirm
 * button passes the action to the page fragment that matches the mode. WeChat results come back
 * through mHandler and QQ results through QQShareListener, and some of these outcomes report a
 * "share_game" task to the server through requestTaskSubmit.
 */
package com.dravibex.wolfclient.ui.friends;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.TaskSubmitInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.TaskSubmitRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.Util;
import com.dravibex.wolfclient.view.user.CommTab;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class InviteFriendsDialog extends DialogFragment {
    public static final String TAG = "InviteFriendsDialog";

    /**
     * Each key is TAG plus a suffix. Callers put values under these keys in the arguments bundle,
     * and onCreate reads them back with defaults of 0, an empty string or false.
     */
    public static final String KEY_INVITE_ROOM_ID = TAG + "key_invite_room_id";
    public static final String KEY_INVITE_ROOM_NAME = TAG + "key_invite_room_name";
    public static final String KEY_INVITE_ROOM_NUM = TAG + "key_invite_room_num";
    public static final String KEY_INVITE_CREATE_ROOM = TAG + "key_invite_create_room";
    public static final String KEY_INVITE_SHOW_SHARE = TAG + "key_invite_show_share";
    public static final String KEY_INVITE_SHARE_URL = TAG + "key_invite_share_url";
    public static final String KEY_INVITE_SHARE_TITLE = TAG + "key_invite_share_title";
    public static final String KEY_INVITE_SHARE_CONTENT = TAG + "key_invite_share_content";
    public static final String KEY_INVITE_IS_FROM_UNION = TAG + "key_invite_is_from_union";
    public static final String KEY_INVITE_IS_UNION_INVITE = TAG + "key_invite_is_union_invite";


    /**
     * The injected views stay null until ViewInjecter.inject runs in onCreateView, so nothing may
     * touch them before that call.
     */
    @FindViewById(R.id.layout_invite_friends_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.layout_invite_friends_vp)
    ViewPager mFriendsVp;
    @FindViewById(R.id.layout_invite_friends_hsv)
    HorizontalScrollView mTabHsv;

    @FindViewById(R.id.layout_invite_friends_share_ll)
    LinearLayout mShareLl;

    /**
     * The mode picks the title array. Its length sets both the number of tabs and the adapter's
     * page count.
     */
    private String[] mTitles;
    private int roomId;
    private String roomName;
    private int roomNum;
    /**
     * The mode flags are tested in the same order in initTab, onClick and the adapter:
     * isCreateRoom first, then isUnionInvite, then isFromUnion, then the default.
     */
    private boolean isCreateRoom = false;
    private boolean isShowShare = false;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    /**
     * This array runs parallel to mTitles: index i is the tab for pager page i, and the page
     * listener looks tabs up by position.
     */
    private CommTab[] mCommTabs;
    private IWXAPI api;
    private Tencent mTencent;
    private QQShareListener mShareListener;
    private boolean isUnionInvite = false;
    private boolean isFromUnion = false;
    private View mContainerView;

    /**
     * The adapter sets these references in getItem and instantiateItem, and the confirm button
     * uses them. Each stays null until its page has been created.
     */
    private FriendsListFragment friendsFragment;
    private FriendsListFragment unionFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, full-screen theme with no title bar makes the dialog cover the whole
        // screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // With no arguments the fields keep their Java defaults, so the share strings stay null
        // rather than "" and every flag stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getInt(KEY_INVITE_ROOM_ID, 0);
            roomName = bundle.getString(KEY_INVITE_ROOM_NAME, "");
            roomNum = bundle.getInt(KEY_INVITE_ROOM_NUM, 0);
            isCreateRoom = bundle.getBoolean(KEY_INVITE_CREATE_ROOM, false);
            isShowShare = bundle.getBoolean(KEY_INVITE_SHOW_SHARE, false);
            shareUrl = bundle.getString(KEY_INVITE_SHARE_URL, "");
            shareTitle = bundle.getString(KEY_INVITE_SHARE_TITLE, "");
            shareContent = bundle.getString(KEY_INVITE_SHARE_CONTENT, "");
            isFromUnion = bundle.getBoolean(KEY_INVITE_IS_FROM_UNION, false);
            isUnionInvite = bundle.getBoolean(KEY_INVITE_IS_UNION_INVITE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView on the same instance returns it as
        // it is and init and initTab run only once.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_invite_friends_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
            initTab();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // This unregisters the WeChat message code and clears the QQ listener that onClickAppShare
        // set on BaseActivity, so neither keeps calling into a destroyed dialog.
        mHandler.unregistMessages();
        BaseActivity.cancelQqShareListener();
        api = null;
        mTencent = null;
        super.onDestroy();
    }

    private void registerHandler() {
        // Only the WeChat share result code is registered. QQ results come through QQShareListener
        // instead.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_WECHAT_SHARE);
    }

    /**
     * arg1 0 means success: the handler shows a toast and submits the task, and the dialog stays
     * open. -2 means cancel, and any other value is an error; both of these dismiss with state
     * loss allowed, so the call does not throw if the host's state is already saved.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AppConstant.CLIENT_MESSAGE_CODE_WECHAT_SHARE) {
                if (msg.arg1 == 0) { //success
                    ToastUtils.show(getActivity(), R.string.share_succeed);
                    requestTaskSubmit();
                } else if (msg.arg1 == -2) { //cancel
                    ToastUtils.show(getActivity(), R.string.share_cancel);
                    dismissAllowingStateLoss();
                } else {
                    ToastUtils.show(getActivity(), R.string.share_go_back);
                    dismissAllowingStateLoss();
                }
            }
        }
    });

    private void initTab() {
        // The create-room mode and the union-invite mode share the same title array.
        if (isCreateRoom) {
            mTitles = getResources().getStringArray(R.array.invite_tab_title2);
        } else if (isUnionInvite) {
            mTitles = getResources().getStringArray(R.array.invite_tab_title2);
        } else if (isFromUnion) {
            mTitles = getResources().getStringArray(R.array.invite_tab_title3);
        } else {
            mTitles = getResources().getStringArray(R.array.invite_tab_title1);
        }
        // Each tab's tag holds its index, so a click moves the pager to the matching page.
        mCommTabs = new CommTab[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {
            CommTab commTab = new CommTab(getActivity());
            commTab.setTitle(mTitles[i]);
            mContainerLl.addView(commTab);
            commTab.setTag(i);
            commTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mFriendsVp.setCurrentItem(position);
                }
            });
            mCommTabs[i] = commTab;
        }
        // The first tab is highlighted because the pager starts at page 0, which means the chosen
        // array needs at least one entry.
        mCommTabs[0].setPointer(true);
        // This call has to come after mCommTabs is filled, because the page listener indexes into
        // it.
        fillData();
    }

    public void fillData() {
        // The child fragment manager ties the page fragments to this dialog rather than to the
        // host activity.
        InvitePageAdapter vpAdapter = new InvitePageAdapter(getChildFragmentManager());
        mFriendsVp.setAdapter(vpAdapter);
        mFriendsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int nDisplayWidth = getResources().getDisplayMetrics().widthPixels;
                for (int i = 0; i < mCommTabs.length; i++) {
                    mCommTabs[i].setPointer(false);
                }
                mCommTabs[position].setPointer(true);
                // Example: display 1080 px, tab 200 px wide at left 900. Then left = (1080 - 200)
                // / 2 = 440 and x = 900 - 440 + 100 = 560. The next line takes off 9 dp (27 px at
                // density 3), so the scroll target is 533.
                int left = (nDisplayWidth - mCommTabs[position].getWidth()) / 2;//显示区域左侧对应的那个点
                int x = mCommTabs[position].getLeft() - left + mCommTabs[position].getWidth() / 2;
                x = x - ScreenUtil.dipTopx(getActivity(), 9);
                mTabHsv.smoothScrollTo(x, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        // INVISIBLE rather than GONE keeps the share row's space in the layout even when sharing
        // is off.
        mShareLl.setVisibility(isShowShare ? View.VISIBLE : View.INVISIBLE);
        // The WeChat API is built from the application context, while the QQ instance is bound to
        // the current activity.
        api = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        mShareListener = new QQShareListener();
        // Registration happens here, so WeChat results can only reach mHandler after the view has
        // been created.
        registerHandler();
    }

    @OnClick({R.id.layout_invite_friends_close_iv, R.id.layout_invite_friends_confirm_btn,
            R.id.layout_invite_friends_wechat_friends_btn, R.id.layout_invite_friends_wechat_circle_btn,
            R.id.layout_invite_friends_qq_circle_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_invite_friends_close_iv:
                dismiss();
                break;
            case R.id.layout_invite_friends_confirm_btn:
                // The routing follows the same mode order as the adapter. Create-room collects the
                // selection with getSelectInfo, and the other modes send invites. In the default
                // mode the current pager page picks between the friends list and the union list.
                // The dialog is then dismissed in every case.
                if (isCreateRoom) {
                    friendsFragment.getSelectInfo();
                } else if (isUnionInvite) {
                    friendsFragment.sendInviteMsg();
                } else {
                    if (isFromUnion) {
                        unionFragment.sendInviteMsg();
                    } else {
                        if (mFriendsVp.getCurrentItem() == 0) {
                            friendsFragment.sendInviteMsg();
                        } else {
                            unionFragment.sendInviteMsg();
                        }
                    }
                }
                dismissAllowingStateLoss();
                break;
            case R.id.layout_invite_friends_wechat_friends_btn:
                shareToWeChat(true);
                break;
            case R.id.layout_invite_friends_wechat_circle_btn:
                shareToWeChat(false);
                break;
            case R.id.layout_invite_friends_qq_circle_btn:
                onClickAppShare();
                break;
        }
    }

    private void shareToWeChat(boolean isShareToSession) {
        // If WeChat is missing, the method shows a toast and returns before any request is built.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(getActivity(), "您还未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // WeChat shares get the share URL with "2" appended, while QQ gets "1".
        webpage.webpageUrl = shareUrl + "2";
        Log.i("aaa", "微信分享的网址为：" + webpage.webpageUrl);

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current time in milliseconds, which tells
        // one request apart from the next.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true (the friends button) sends to a chat session, and false (the circle button) posts
        // to the timeline.
        req.scene = !isShareToSession ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count, for example "1234"; a type of "webpage"
        // gives "webpage1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void onClickAppShare() {
        // If the dialog is no longer attached to an activity, nothing is sent.
        if (getActivity() == null) {
            return;
        }
        // The share is refused only when the QQ session is valid but has no open id. In every
        // other case it goes ahead.
        if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
            ToastUtils.show(getActivity(), "您还未安装QQ");
            return;
        }
        // The earlier listener is cleared before this one is set, so only this dialog's listener
        // stays registered on BaseActivity.
        BaseActivity.cancelQqShareListener();
        BaseActivity.setQqShareListener(mShareListener);
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl + "1");
        Log.i("aaa", "qq分享的网址为：" + shareUrl + "1");
        // No local image is attached, so only the title, the summary and the link are shared.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, null);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "欢乐狼人杀");
        mTencent.shareToQQ(getActivity(), params, mShareListener);
    }

    /**
     * Completion and cancel both show a toast and submit the share task, and both leave the dialog
     * open. Only an error dismisses it.
     */
    public class QQShareListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastUtils.show(getActivity(), R.string.share_cancel);
            requestTaskSubmit();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.show(getActivity(), R.string.share_go_back);
            dismiss();
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.show(getActivity(), R.string.share_succeed);
            requestTaskSubmit();
        }
    }

    private void requestTaskSubmit() {
        TaskSubmitRequester mtRequester = new TaskSubmitRequester(new OnResultListener<TaskSubmitInfo>() {
            @Override
            public void onResult(BaseResult result, TaskSubmitInfo data) {
                // A null result is ignored. Only result code 0 logs the returned data, and nothing
                // in the UI changes either way.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(0,
                            "分享游戏返回的数据为：" + data.toString());
                }
            }
        });
        // taskKey has to be set before doPost, because it names the task that is reported.
        mtRequester.taskKey = "share_game";
        mtRequester.doPost();
    }

    public class InvitePageAdapter extends FragmentPagerAdapter {

        public InvitePageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each call creates a new page through getInstance and setContent. The fifth argument is
         * true only for the union page. The chosen fragment is also stored in friendsFragment or
         * unionFragment for the confirm button.
         */
        @Override
        public Fragment getItem(int position) {
            if (isCreateRoom) {
                friendsFragment = FriendsListFragment.getInstance();
                friendsFragment.setContent(roomId, roomName, roomNum, false, isUnionInvite);
                return friendsFragment;
            } else if (isUnionInvite) {
                friendsFragment = FriendsListFragment.getInstance();
                friendsFragment.setContent(roomId, roomName, roomNum, false, isUnionInvite);
                return friendsFragment;
            } else {
                if (isFromUnion) {
                    unionFragment = FriendsListFragment.getInstance();
                    unionFragment.setContent(roomId, roomName, roomNum, true, isUnionInvite);
                    return unionFragment;
                } else {
                    if (position == 0) {
                        friendsFragment = FriendsListFragment.getInstance();
                        friendsFragment.setContent(roomId, roomName, roomNum, false, isUnionInvite);
                        return friendsFragment;
                    } else {
                        unionFragment = FriendsListFragment.getInstance();
                        unionFragment.setContent(roomId, roomName, roomNum, true, isUnionInvite);
                        return unionFragment;
                    }
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored by the manager skip getItem, so the fields are also set here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // This condition mirrors getItem's branches: the page is the union list when the mode
            // is neither create-room nor union-invite and either isFromUnion is set or the
            // position is not 0.
            if (!isCreateRoom && !isUnionInvite && (isFromUnion || position != 0)) {
                unionFragment = (FriendsListFragment) fragment;
            } else {
                friendsFragment = (FriendsListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab captions come from the CommTab row, so the pager itself supplies none.
            return "";
        }
    }
}
