/*
 * Bottom dialog that shares a room link to a WeChat chat, WeChat Moments or QQ, and lets the
 * caller invite friends, minimise the room or leave it. onCreate reads the link, title, text, room
 * owner id and room type from the arguments. onCreateView inflates once, registers the message
 * handler and runs init, which labels the close button and creates the WeChat and QQ API objects.
 * WeChat results arrive as handler messages with what 120, while QQ results come through
 * QQShareListener. onDestroy releases both the handler registration and the static QQ listener
 * kept on BaseActivity.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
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

/** 房间 分享相关dialog */
public class RoomShareDialog extends DialogFragment {

	private static final String TAG = "RoomShareDialog";

	private View mContainerView;

	@FindViewById(R.id.dialog_room_share_close_tv)
	TextView mCloseTv;

	@FindViewById(R.id.dialog_room_share_mini_tv)
	TextView mMiniTv;

	@FindViewById(R.id.dialog_room_share_mini_v)
	View mMiniView;

	public static final String KEY_SHARE_URL = TAG + "_key_share_url";

	public static final String KEY_SHARE_TITLE = TAG + "_key_share_title";

	public static final String KEY_SHARE_CONTENT = TAG + "_key_share_content";

	public static final String KEY_ROOM_USER_ID = TAG + "_key_room_user_id";

	public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";

	/**
	 * Base link for sharing; each channel appends its own suffix before sending.
	 */
	private String shareUrl;
	private String shareTitle;
	private String shareContent;

	private Tencent mTencent;
	private QQShareListener mShareListener;
	private IWXAPI api;

	/**
	 * Both default to 0 when they are missing from the arguments.
	 */
	private int mRoomUserId, mRoomType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);

		Bundle bundle = getArguments();

		if (bundle != null) {
			shareUrl = bundle.getString(KEY_SHARE_URL);
			shareTitle = bundle.getString(KEY_SHARE_TITLE);
			shareContent = bundle.getString(KEY_SHARE_CONTENT);
			mRoomUserId = bundle.getInt(KEY_ROOM_USER_ID, 0);
			mRoomType = bundle.getInt(KEY_ROOM_TYPE, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.dialog_room_share,
					container, false);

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
		/** 设置dialog在底部 */
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		/** 重设dialog的动画 */
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
		/** 点击dialog之外的地方是否可以消失 */
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * Must run before any share starts so that result messages with what 120 reach mHandler;
	 * onDestroy undoes this registration.
	 */
	private void registerHandler() {
		mHandler.registMessage(120);
	}

	/**
	 * Share results: arg1 0 shows the success toast and submits the share task while leaving the
	 * dialog open, -2 shows the cancel toast and dismisses, and any other value shows the
	 * interruption toast and dismisses.
	 */
	MessageHandler mHandler = new MessageHandler(
			new MessageHandler.HandlerMessageListener() {

				@Override
				public void handleMessage(Message msg) {

					if (msg.what == 120) {
						if (msg.arg1 == 0)// 分享成功
						{
							ToastUtils.show(getActivity(), R.string.share_succeed);
                            requestTaskSubmit();
						} else if (msg.arg1 == -2)// 取消分享
						{
							ToastUtils.show(getActivity(), R.string.share_cancel);
							dismissAllowingStateLoss();
						} else// 其他原因分享中断
						{
							ToastUtils.show(getActivity(), R.string.share_go_back);
							dismissAllowingStateLoss();
						}
					}

				}
			});

	@Override
	public void onDestroy() {
		mHandler.unregistMessages();
		// Clears the static QQ listener so that BaseActivity no longer holds this fragment's
		// listener once the fragment is destroyed.
		BaseActivity.cancelQqShareListener();
		super.onDestroy();
	}

	private void init() {

		// The QQ instance needs the activity, so init returns early when the fragment is detached.
		if (getActivity() == null) {
			return;
		}

		// Compares the room owner id with the logged-in user's id to choose between the close-room
		// and the leave-room label; an owner id left at 0 by missing arguments matches only a user
		// whose id is 0.
		if (mRoomUserId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {// 如果是自己开的房间
			mCloseTv.setText("关闭房间");
		} else {
			mCloseTv.setText("退出房间");
		}

        // Other room types keep the visibility set in the layout.
        if (mRoomType == 6) {
            mMiniTv.setVisibility(View.GONE);
            mMiniView.setVisibility(View.VISIBLE);
        }

		//注册到微信
		api = WXAPIFactory.createWXAPI(AppApplication.getInstance().getApplicationContext(), "WX_APP_ID_PLACEHOLDER");
		//注册到qq分享
		mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getActivity());
		mShareListener = new QQShareListener();
	}

	/**
	 * Bound by ViewInjecter to six views. The three room actions call the optional listener and
	 * then always dismiss, while the share actions leave the dialog open for the result handling.
	 */
	@OnClick({ R.id.dialog_room_share_wechat_tv,
			R.id.dialog_room_share_qq_tv, R.id.dialog_room_share_friends_tv,
			R.id.dialog_room_share_leyu_tv, R.id.dialog_room_share_mini_tv,
			R.id.dialog_room_share_close_tv })
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.dialog_room_share_wechat_tv:// 微信分享
			shareToWeChat(true);
			break;
		case R.id.dialog_room_share_friends_tv:// 朋友圈分享
			shareToWeChat(false);
			break;
		case R.id.dialog_room_share_qq_tv:// qq分享
			qqShare();
			break;
		case R.id.dialog_room_share_leyu_tv:// 邀请好友
			if (onRoomShareClickListener != null) {
				onRoomShareClickListener.onInviteFriend();
			}
			dismissAllowingStateLoss();
			break;
		case R.id.dialog_room_share_mini_tv:// 缩小
			if (onRoomShareClickListener != null) {
				onRoomShareClickListener.onMini();
			}
			dismissAllowingStateLoss();
			break;
		case R.id.dialog_room_share_close_tv:// 退出房间
			if (onRoomShareClickListener != null) {
				onRoomShareClickListener.onClose();
			}
			dismissAllowingStateLoss();
			break;

		default:
			break;
		}
	}

	/** qq分享 */
	private void qqShare() {
		if (getActivity() == null) {
			return;
		}

		// Stops only when the session is valid and no open id is present; in every other case the
		// share request is sent.
		if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
			ToastUtils.show(getActivity(), "您还未安装QQ");
			return;
		}

		// Cancelling and then setting means BaseActivity holds exactly this dialog's listener when
		// QQ returns its result.
		BaseActivity.cancelQqShareListener();
		BaseActivity.setQqShareListener(mShareListener);

		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);// 标题
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);// 内容
		// QQ receives the base link with "1" appended, and WeChat with "2", so the two channels
		// produce different target URLs from the same base.
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl + "1");// 我的游戏房间网址
        Log.i("aaa", "qq分享的网址为：" + shareUrl + "1");
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, null);// 图片网址
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "欢乐狼人杀");
		mTencent.shareToQQ(getActivity(), params, mShareListener);
	}

	/** 微信分享
	 * 
	 * @param isSession
	 *            true:微信好友 false：微信朋友圈 */
	private void shareToWeChat(boolean isSession) {

		// Checked before anything is built; if WeChat is not installed, the user sees only a
		// toast.
		if (!api.isWXAppInstalled()) {
			ToastUtils.show(getActivity(), "您还未安装微信");
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl + "2";
        Log.i("aaa", "微信分享的网址为：" + webpage.webpageUrl);

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = shareContent;
		// The thumbnail is the launcher icon, converted to bytes by Util.bmpToByteArray.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the type followed by the current time in milliseconds, e.g.
		// "webpage" at 12345 ms gives "webpage12345", so requests made in different milliseconds
		// get distinct ids.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// true targets a chat session, false targets Moments.
		req.scene = isSession ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * A null type gives only the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Receives the QQ SDK callbacks. Completion and cancellation both show a toast and submit the
	 * share task, while an error shows a toast and dismisses the dialog.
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

    /**
     * 分享游戏（房间）任务提交
     */
    private void requestTaskSubmit() {
        // Posts the task with key share_game. The callback returns on a null result and logs the
        // data only when getResult is 0, so other outcomes produce no output.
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
	 * Optional; each room action checks it for null before calling it.
	 */
	private OnRoomShareClickListener onRoomShareClickListener;

	public void setOnRoomShareClickListener(
			OnRoomShareClickListener onRoomShareClickListener) {
		this.onRoomShareClickListener = onRoomShareClickListener;
	}

	/**
	 * Called from onClick for invite, minimise and close, each time just before the dialog
	 * dismisses.
	 */
	public interface OnRoomShareClickListener {

		void onInviteFriend();

		void onMini();

		void onClose();

	}

}
