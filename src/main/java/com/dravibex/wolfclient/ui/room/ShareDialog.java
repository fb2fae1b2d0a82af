/*
 * A dialog fragment anchored to the bottom of the screen shares a link, title and text taken from
 * its arguments to QQ or WeChat, and after a share result it submits a "share_game" task request
 * to the server. onCreateView inflates the view once, injects views, registers handler message 120
 * and runs init, which adjusts the buttons for from-way 1 and creates the WeChat API, the Tencent
 * instance and the QQ listener. QQ results arrive through QQShareListener, which is also set as
 * BaseActivity's static QQ share listener. WeChat results arrive as message 120 on mHandler, with
 * the result code in arg1. onDestroy unregisters the handler message and clears that static
 * listener.
 */
package com.dravibex.wolfclient.ui.room;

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
import com.dravibex.wolfclient.core.entity.TaskSubmitInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.TaskSubmitRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.Util;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareDialog extends DialogFragment {
    @FindViewById(R.id.share_game_friends_btn)
    ImageButton mGameFriendsBtn;
    @FindViewById(R.id.share_qq_circle_btn)
    ImageButton mQqBtn;
    @FindViewById(R.id.share_wechat_friends_btn)
    ImageButton mWeChatBtn;
    @FindViewById(R.id.share_wechat_circle_btn)
    ImageButton mWeCircleBtn;
    private View mContainerView;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    private int roomId;
    private String roomName;

    private IWXAPI api;
    private Tencent mTencent;
    private QQShareListener mShareListener;
    /**
     * Value 1 hides the QQ and WeChat-circle buttons and makes the WeChat-friends button post to
     * the moments timeline.
     */
    private int mFromWay = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-frame style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle data = getArguments();
        if (data != null) {
            shareUrl = data.getString("share_url");
            shareTitle = data.getString("title");
            shareContent = data.getString("content");
            // A missing room_id reads as 0, which leaves the game-friends button at its layout
            // visibility.
            roomId = data.getInt("room_id");
            roomName = data.getString("room_name");
            mFromWay = data.getInt("from_way");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so inflation, injection, handler registration and init run once per
        // fragment instance even if onCreateView is called again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_share_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            registerHandler();
            init();
        }
        return mContainerView;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Anchors the dialog window to the bottom of the screen and applies the BottomDialog
        // window animation.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void registerHandler() {
        // Message 120 must be registered for mHandler to pass it to handleMessage below; onDestroy
        // undoes this.
        mHandler.registMessage(120);
    }

    @Override
    public void onDestroy() {
        mHandler.unregistMessages();
        // Clears BaseActivity's QQ listener so it no longer holds this fragment's listener after
        // destruction.
        BaseActivity.cancelQqShareListener();
        super.onDestroy();
    }

    private void init() {
        if (getActivity() == null) {
            return;
        }
        if (roomId != 0) {
            mGameFriendsBtn.setVisibility(View.VISIBLE);
        }
        if (mFromWay == 1/*from chat_room*/) {
            mQqBtn.setVisibility(View.INVISIBLE);
            mWeCircleBtn.setVisibility(View.INVISIBLE);
            // In from-way 1 the remaining WeChat button shows the moments icon, which matches
            // onClick sending it with scene 1.
            mWeChatBtn.setImageResource(R.drawable.ic_share_wechat_circle_of_friends);//not wechat, wechart circle of friends
        }
        api = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(),
                "YOUR_WECHAT_APP_ID");
        // onClickAppShare and shareToWeChat use these objects and rely on init having run with a
        // non-null activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        mShareListener = new QQShareListener();
    }

    @OnClick({R.id.share_qq_circle_btn, R.id.share_wechat_circle_btn,
            R.id.share_wechat_friends_btn, R.id.share_game_friends_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.share_qq_circle_btn:
                onClickAppShare();
                break;
            case R.id.share_wechat_circle_btn:
                shareToWeChat(false);
                break;
            case R.id.share_wechat_friends_btn:
                if (mFromWay == 1/*from Chat_room*/) {
                    shareToWeChat(false);
                }else {
                    shareToWeChat(true);
                }
                break;
            default:
                break;
        }
    }

    private void onClickAppShare() {
        if (getActivity() == null) {
            return;
        }
        // A valid session with no open id is treated as QQ not installed, and nothing is shared.
        if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
            ToastUtils.show(getActivity(), "您还未安装QQ");
            return;
        }
        // Cancels before setting so that only this dialog's listener stays registered with
        // BaseActivity.
        BaseActivity.cancelQqShareListener();
        BaseActivity.setQqShareListener(mShareListener);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        // "1" is appended to the URL for QQ and "2" for WeChat, so each channel gets its own link;
        // for example, a shareUrl ending in "c=" gives "c=1" here.
        params.putString("targetUrl", shareUrl + "1");
        Log.i("aaa", "qq分享的网址为：" + shareUrl + "1");
        params.putString("imageLocalUrl", null);
        params.putString("appName", "欢乐狼人杀");
        mTencent.shareToQQ(getActivity(), params, mShareListener);
    }

    private void shareToWeChat(boolean isShareToFriends) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(getActivity(), "您还未安装微信");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl + "2";
        Log.i("aaa", "微信分享的网址为：" + webPage.webpageUrl);
        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareContent;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(bmp, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // When isShareToFriends is true the request goes to a chat session, and otherwise to the
        // moments timeline.
        req.scene = isShareToFriends ? 0 : 1; // 0 is a chat session, 1 is the moments timeline
        api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // The id is the type followed by the current time in milliseconds, e.g. "webpage" at
        // millis 123456 gives "webpage123456"; a null type gives only the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * QQ callbacks: complete and cancel both show a toast and submit the share task, while an
     * error shows a toast and dismisses the dialog.
     */
    public class QQShareListener implements IUiListener {

        @Override
        public void onCancel() {
            ToastUtils.show(getActivity(), R.string.share_cancel);
            requestTaskSubmit();
        }

        @Override
        public void onError(UiError arg0) {
            ToastUtils.show(getActivity(), R.string.share_go_back);
            dismiss();
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtils.show(getActivity(), R.string.share_succeed);
            requestTaskSubmit();
        }

    }

    private void requestTaskSubmit() {
        // The request is not awaited: a null result is ignored, a zero code only logs the info,
        // and the dialog is not dismissed here.
        TaskSubmitRequester requester = new TaskSubmitRequester(new OnResultListener<TaskSubmitInfo>() {
            @Override
            public void onResult(BaseResult result, TaskSubmitInfo info) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    Logger.log(0, "分享游戏返回的数据为：" + info.toString());
                }
            }
        });
        requester.taskKey = "share_game";
        requester.doPost();
    }

    /**
     * Handles WeChat results sent as message 120: arg1 0 shows success and submits the task with
     * the dialog left open; ERR_USER_CANCEL and any other code show a toast and close the dialog.
     * dismissAllowingStateLoss is used because the message may arrive after the fragment's state
     * has been saved.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 120) {
                if (msg.arg1 == 0) {
                    ToastUtils.show(getActivity(), R.string.share_succeed);
                    requestTaskSubmit();
                } else if (msg.arg1 == BaseResp.ErrCode.ERR_USER_CANCEL) {//取消
                    ToastUtils.show(getActivity(), R.string.share_cancel);
                    dismissAllowingStateLoss();
                } else {
                    ToastUtils.show(getActivity(), R.string.share_go_back);
                    dismissAllowingStateLoss();
                }
            }
        }
    });
}
