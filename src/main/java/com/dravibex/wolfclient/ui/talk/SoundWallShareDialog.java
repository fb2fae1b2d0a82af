/*
 * Shows a bottom-anchored share sheet that sends a link with a title and summary to QQ or WeChat,
 * using values read once from the fragment arguments. Setup runs only on the first onCreateView:
 * views are injected, the handler subscribes to the WeChat result message, and init picks which
 * buttons show and creates both SDK clients. QQ results come back through QQShareListener and
 * WeChat results through mHandler. Both lead to the same success path: a "share_game" task
 * submission and a share statistic for the wall item. onDestroy removes the handler subscription
 * and the activity-wide QQ listener.
 */
package com.dravibex.wolfclient.ui.talk;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.TaskSubmitInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.talk.SoundStatRequester;
import com.dravibex.wolfclient.core.http.requester.user.TaskSubmitRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.Util;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * @note 说说圈 -> 分享弹窗
 */

public class SoundWallShareDialog extends DialogFragment {

    private final static String TAG = SoundWallShareDialog.class.getSimpleName();

    /**
     * The three button fields are filled by ViewInjecter.inject in onCreateView, so they are null
     * until then.
     */
    @FindViewById(R.id.share_game_friends_btn)
    ImageButton mGameFriendsBtn;
    @FindViewById(R.id.share_wechat_friends_btn)
    ImageButton mWeChatBtn;
    @FindViewById(R.id.share_qq_circle_btn)
    ImageButton mQqBtn;


    private View mContainerView;

    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImage_url;
    private int roomId;
    private String roomName;
    /**
     * Wall item id sent with the share statistic. It stays 0 when the argument is missing.
     */
    private int share_swall_id;

    /**
     * Set to 1 for the circle-only layout: QQ is hidden and the WeChat friends button posts to the
     * timeline instead.
     */
    private int mFromWay = 0;

    private IWXAPI api;
    private Tencent mTencent;
    private QQShareListener mShareListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 drops the default dialog frame and leaves the theme
        // unchanged.
        setStyle(STYLE_NO_FRAME, 0);
        // With no arguments, every share field stays null or 0, and init then hides nothing.
        Bundle data = getArguments();
        if (data != null) {
            shareUrl = data.getString("share_url");
            shareTitle = data.getString("title");
            shareContent = data.getString("content");
            shareImage_url = data.getString("image_url");
            share_swall_id = data.getInt("share_swall_id", 0); // 说说圈分享 id

            roomId = data.getInt("room_id");
            roomName = data.getString("room_name");
            mFromWay = data.getInt("from_way");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so inflation, injection, handler registration and init run
        // only once per fragment instance, even if the view is asked for again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_sw_share_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);

            registerHandler();

            init();
        }

        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window attributes are changed before the dialog is shown, so the sheet opens at the
        // bottom with the BottomDialog animation.
        dialog.getWindow().setGravity(Gravity.BOTTOM);  // 底部
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;  // 动画效果
        dialog.setCanceledOnTouchOutside(true);  // 设置是否点击空白处取消
        return dialog;
    }

    /**
     * Subscribes mHandler to the WeChat share result code that handleMessage checks. It is paired
     * with unregistMessages in onDestroy.
     */
    private void registerHandler() {
        // QQ分享结果消息
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_WECHAT_SHARE);

    }

    @Override
    public void onDestroy() {
        mHandler.unregistMessages();
        // Clears the QQ listener that onClickAppShare placed on BaseActivity, so no callback is
        // left pointing at this destroyed fragment.
        BaseActivity.cancelQqShareListener(); //移除分享监听器
        super.onDestroy();
    }

    /**
     * Needs both the injected buttons and a live activity; with no activity it returns before the
     * SDK clients exist. api and mTencent are then still null, and the share methods would fail.
     */
    private void init() {
        if (getActivity() == null)
            return;
        
        // roomId comes from the arguments and defaults to 0, so the game friends button only
        // becomes visible when a room was given.
        if (roomId != 0) {  // 有频道ID才显示游戏好友
            mGameFriendsBtn.setVisibility(View.VISIBLE);
        }

        if (mFromWay == 1) {
            mQqBtn.setVisibility(View.INVISIBLE); // 不显示QQ渠道
            mWeChatBtn.setImageResource(R.drawable.ic_share_wechat_circle_of_friends); // 微信朋友圈图标
        }

        api = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        mShareListener = new QQShareListener();

    }

    /**
     * Receives QQ share callbacks. Cancel still submits the task, error closes the dialog, and
     * complete also records the share statistic.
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
            SoundWallShareDialog.this.dismiss();
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.show(getActivity(), R.string.share_succeed);
            requestTaskSubmit();
            reqSubmitShareStat(); // 请求分享统计
        }
    }


    /**
     * One handler serves all three share buttons. The friends button's target depends on mFromWay,
     * matching the icon that init set.
     */
    @OnClick({R.id.share_wechat_circle_btn, R.id.share_wechat_friends_btn, R.id.share_qq_circle_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_qq_circle_btn:
                onClickAppShare(); // QQ分享
                break;
            case R.id.share_wechat_circle_btn:
                shareToWeChat(false); // 微信朋友圈分享
                break;
            case R.id.share_wechat_friends_btn:
                // With mFromWay 1 the button shows the circle-of-friends icon, so it sends to the
                // timeline scene instead of a chat.
                if (mFromWay == 1) {
                    shareToWeChat(false); // 微信朋友圈
                } else {
                    shareToWeChat(true); // 微信朋友
                }
                break;
        }
    }

    /**
     * Qq分享按钮点击处理
     */
    private void onClickAppShare() {
        if (getActivity() == null)
            return;
        // If a QQ session is valid but has no open id, the code stops here with a message and does
        // not share.
        if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
            ToastUtils.show(getActivity(), "您还未安装QQ");
            return;
        }

        // The old listener is removed before the new one is set, so BaseActivity holds only this
        // dialog's mShareListener.
        BaseActivity.cancelQqShareListener();
        BaseActivity.setQqShareListener(mShareListener); //添加分享监听器

        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        Log.i("aaa", "qq分享的网址为：" + shareUrl);
        Logger.log(1, "" + TAG);
        // The image URL goes under the local-image key, and the share type is the default link
        // type.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareImage_url);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "乐鱼"); //被跳转的app的名字


        mTencent.shareToQQ(getActivity(), params, mShareListener);
    }


    /**
     * 微信朋友圈以及微信朋友的分享
     *
     * @param isFriend 是否是微信朋友
     */
    private void shareToWeChat(boolean isFriend) {

        // Without WeChat installed, the user only gets a message and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(getActivity(), "您还未安装微信");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;

            Log.i("aaa", "微信分享的网址为：" + webpage.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareContent;
            // The thumbnail is always the app launcher icon; shareImage_url is not used for
            // WeChat.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // For example, a millisecond clock of 12345 gives the transaction "webpage12345",
            // which tags this request.
            req.transaction = buildTransaction("webpage");
            req.message = msg;

            if (isFriend) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            api.sendReq(req);
        }

    }

    /**
     * A null type gives just the millisecond time; otherwise the type is prefixed to it.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Posts the "share_game" task. A null result is ignored, and a result code of 0 is only
     * logged.
     */
    private void requestTaskSubmit() {
        TaskSubmitRequester requester = new TaskSubmitRequester(new OnResultListener<TaskSubmitInfo>() {
            @Override
            public void onResult(BaseResult result, TaskSubmitInfo data) {
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    Logger.log(0, "分享游戏返回的数据为：" + data.toString());
                }

            }
        });

        requester.taskKey = "share_game";
        requester.doPost();
    }

    /**
     * 请求 分享统计
     */
    private void reqSubmitShareStat() {
        // Reports the share with data_type 2 and the wall item id. The response is only logged
        // when its result is 0.
        SoundStatRequester requester = new SoundStatRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void o) {
                if (baseResult == null)
                    return;

                if (baseResult.getResult() == 0) {
                    Logger.log(1, TAG + "->reqSubmitShareStat()->baseResult:" + baseResult.getResult());
                }
            }
        });

        requester.data_type = 2;
        requester.swall_id = share_swall_id;

        requester.doPost();
    }

    /**
     * Handles the WeChat share result. arg1 0 is treated as success and runs the same task and
     * statistic requests as QQ completion. -2 is treated as cancel, and any other value as
     * failure; both close the dialog with dismissAllowingStateLoss, so it can close even after
     * state is saved.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == AppConstant.CLIENT_MESSAGE_CODE_WECHAT_SHARE) {
                if (message.arg1 == 0) {
                    ToastUtils.show(getActivity(), R.string.share_succeed);
                    requestTaskSubmit();
                    reqSubmitShareStat(); // 请求分享统计
                } else if (message.arg1 == -2) {
                    ToastUtils.show(getActivity(), R.string.share_cancel);
                    SoundWallShareDialog.this.dismissAllowingStateLoss();
                } else {
                    ToastUtils.show(getActivity(), R.string.share_go_back);
                    SoundWallShareDialog.this.dismissAllowingStateLoss();
                }
            }
        }
    });
}
