/*
 * Lets the user enter a diamond total, a packet count and an optional message, checks them as they
 * are typed, and sends a red-packet request through one of three managers chosen by the from-way
 * extra of the launching intent. onCreate reads the extras, then initData registers a result
 * listener for ways 0 and 1 and attaches text watchers that parse both fields into mDiamondNum and
 * mPacketNum, each change re-running updatePlugButtonState. The balance is fetched into
 * mAccountDiamond on every onResume, and checkInput needs it before onClick sends anything. The
 * send button is disabled while a request is out and re-enabled only by a failed result; a success
 * shows a toast and finishes.
 */
package com.dravibex.wolfclient.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.manager.friend.ChatRoomManager;
import com.dravibex.wolfclient.core.manager.room.RoomManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.PayEntryActivity;

public class SendRedPacketActivity extends BaseActivity{
	public static final String TAG = "SendRedPacketActivity";
	/**
	 * From-way values: 0 sends through RoomManager, 1 through ChatRoomManager, 2 through
	 * EmotionManager; any other value registers no listener and sends nothing on click.
	 */
	public static final String KEY_REQ_FROM = TAG + "_key_req_from";
	public static final String KEY_CHAT_ROOM_ID = TAG + "_key_chat_room_id";
	public static final String KEY_CHAT_ROOM_TYPE = TAG + "_key_chat_room_type";
	@FindViewById(R.id.activity_send_packet_diamond_num_et)
	EditText mDiamondNumEt;
	@FindViewById(R.id.activity_send_packet_packet_num_et)
	EditText mPacketNumEt;
	@FindViewById(R.id.activity_send_packet_message_et)
	EditText mMessageEt;
	@FindViewById(R.id.activity_send_packet_plug_diamond_btn)
	Button mPlugBtn;
	@FindViewById(R.id.activity_send_packet_error_tv)
	TextView mErrorTv;
	
	/**
	 * -1 means the field is empty; text that cannot be parsed as an int becomes Integer.MAX_VALUE
	 * so it fails the range checks instead of looking empty.
	 */
	private int mDiamondNum = -1;
	private int mPacketNum = -1;
	/**
	 * Stays -1 until an account request succeeds, and checkInput refuses to send while it is -1.
	 */
	private int mAccountDiamond = -1;
	private int mFromWay = 0;
	private int mChatRoomId = 0;
	/**
	 * Read only when mFromWay is 1, to choose between the two type codes passed to
	 * ChatRoomManager.
	 */
	private int mRoomType;
	private String mMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_red_packet);
		// Injection must come before initData, which attaches watchers to the injected EditTexts.
		ViewInjecter.inject(this);
		Intent intent = getIntent();
		if (intent != null) {
			mFromWay = intent.getIntExtra(KEY_REQ_FROM, 0);
			mChatRoomId = intent.getIntExtra(KEY_CHAT_ROOM_ID, 0);
			mRoomType = intent.getIntExtra(KEY_CHAT_ROOM_TYPE, 0);
		}
		initData();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is refetched on every resume, so a top-up made in the PayEntryActivity that
		// checkInput opens is seen when the user returns.
		reqAccountDiamond();
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the RoomManager listener so its callback no longer calls showToast or finish on
		// this destroyed activity.
		AppApplication.getInstance().getManager(RoomManager.class).cancelOnSendPicketListener();
	}
	
	@OnClick({R.id.activity_send_packet_plug_diamond_btn})
	public void onClick(View v) {
		if(!checkInput()){
			return;
		}
		// Disabled before the request so a second tap cannot send twice; only the failure branch
		// of a result listener enables it again.
		setIsPlugButtonClick(false);
		if (mFromWay == 0) {
			AppApplication.getInstance().getManager(RoomManager.class).sendPacketReq(mPacketNum, mDiamondNum, mMessage);
		}else if (mFromWay == 1) {
			if (mRoomType == 1) {
				// Room type 1 passes 335 and any other type passes 320; the codes are handed to
				// ChatRoomManager unchanged.
				AppApplication.getInstance().getManager(ChatRoomManager.class).sendPacketReq(mChatRoomId, mPacketNum, mDiamondNum
						, mMessage, 335);
			}else {
				AppApplication.getInstance().getManager(ChatRoomManager.class).sendPacketReq(mChatRoomId, mPacketNum, mDiamondNum
						, mMessage, 320);
			}
			
		}else if (mFromWay == 2) {
			// Way 2 hands its listener to each request instead of registering one in initData.
			AppApplication.getInstance().getManager(EmotionManager.class).sendPacketReq(mPacketNum, mDiamondNum
					, mMessage, new EmotionManager.OnSendPicketListener() {
						@Override
						public void onSendPicketResult(int ret) {
							if (ret == 0) {
								showToast(R.string.red_packet_send_packet_success);
								finish();
							}else {
								setIsPlugButtonClick(true);
								showToast(R.string.room_error_send_packet_fail);
							}
						}
			});
		}
	}
	
	private void initData() {
		if (mFromWay == 0) {
			// Cancelling first replaces any listener left registered by an earlier instance of
			// this screen.
			AppApplication.getInstance().getManager(RoomManager.class).cancelOnSendPicketListener();
			AppApplication.getInstance().getManager(RoomManager.class).setOnSendPicketListener(new RoomManager.OnSendPicketListener() {
				@Override
				public void onSendPicketResult(int ret) {
					if (ret == 0) {
						showToast(R.string.red_packet_send_packet_success);
						finish();
					}else {
						setIsPlugButtonClick(true);
						showToast(R.string.room_error_send_packet_fail);
					}
				}
			});
		}else if (mFromWay == 1/*from ChatRoom*/) {
			AppApplication.getInstance().getManager(ChatRoomManager.class).cancelOnSendPicketListener();
			AppApplication.getInstance().getManager(ChatRoomManager.class).setOnSendPicketListener(new RoomManager.OnSendPicketListener() {
						@Override
						public void onSendPicketResult(int ret) {
							if (ret == 0) {
								showToast(R.string.red_packet_send_packet_success);
								finish();
							}else {
								setIsPlugButtonClick(true);
								showToast(R.string.room_error_send_packet_fail);
							}
						}
			});
		}
		mDiamondNumEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Examples: "150" gives 150; clearing the field gives -1, which disables the
				// button without error text; "99999999999" overflows int, so it becomes MAX_VALUE
				// and shows the diamond-limit error.
				if (!TextUtils.isEmpty(s.toString())) {
					try {
						mDiamondNum = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						mDiamondNum = Integer.MAX_VALUE;
					}
				}else {
					mDiamondNum = -1;
				}
				updatePlugButtonState();
			}
		});
		mPacketNumEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					try {
						mPacketNum = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						mPacketNum = Integer.MAX_VALUE;
					}
				}else {
					mPacketNum = -1;
				}
				updatePlugButtonState();
			}
		});
	}
	
	private void initView() {
		// Starts disabled because the watchers have not run yet and both fields are empty.
		setIsPlugButtonClick(false);
	}
	
	private void reqAccountDiamond() {
		new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
			
			@Override
			public void onResult(BaseResult result, UserAccountInfo data) {
				// A null result or a nonzero code leaves mAccountDiamond as it was, so a failed
				// refresh keeps the last known balance, or -1.
				if (result == null) {
					return;
				}
				if (result.getResult() == 0) {
					mAccountDiamond = data.getCoinValue();
				}
			}
		}).doPost();
	}
	
	private boolean checkInput() {
		// With no known balance the click only retries the fetch, and the user must tap again once
		// it arrives.
		if (mAccountDiamond == -1) {
			showToast(R.string.red_packet_error_account_info);
			reqAccountDiamond();
			return false;
		}else if (mAccountDiamond <= 20000 && 
				mDiamondNum > mAccountDiamond) {
			showToast(R.string.red_packet_error_account_not_full);
			Intent intent = new Intent(getActivity(), PayEntryActivity.class);
			intent.putExtra(PayEntryActivity.KEY_PAY_WAY, 1);
			startActivity(intent);
			return false;
		}
		
		// An empty message falls back to the hint string; otherwise the typed text is sent
		// trimmed.
		if (TextUtils.isEmpty(mMessageEt.getText().toString())) {
			mMessage = getString(R.string.red_packet_send_message_hint);
		}else {
			mMessage = mMessageEt.getText().toString().trim();
		}
		return true;
	}
	
	public void updatePlugButtonState() {
		// Checks run in order and the first failure shows its message and disables the button:
		// diamonds must be 1 to 20000, packets 1 to 200, and diamonds no fewer than packets.
		// Example: 10 diamonds and 20 packets passes the first two checks and stops at the third.
		// An empty field (-1) passes the first three checks and disables the button with no error
		// text.
		if (mDiamondNum == 0 || mDiamondNum > 20000) {
			showErrorText(true, R.string.red_packet_error_diamond_limit);
			setIsPlugButtonClick(false);
			return;
		}else if (mPacketNum == 0 || mPacketNum > 200) {
			showErrorText(true, R.string.red_packet_error_packet_limit);
			setIsPlugButtonClick(false);
			return;
		}else if (mDiamondNum != -1 && mPacketNum != -1 
				&& mDiamondNum < mPacketNum) {
			showErrorText(true, R.string.red_packet_error_diamond_less_packet);
			setIsPlugButtonClick(false);
			return;
		}else if ((mDiamondNum == -1) || (mPacketNum == -1)) {
			showErrorText(false, 0);
			setIsPlugButtonClick(false);
			return;
		}
		showErrorText(false, 0);
		setIsPlugButtonClick(true);
	}
	
	/**
	 * Selected and clickable always change together, and onClick is reached only while the button
	 * is clickable.
	 */
	public void setIsPlugButtonClick(boolean isClick) {
		mPlugBtn.setSelected(isClick);
		mPlugBtn.setClickable(isClick);
	}
	
	public void showErrorText(boolean isShow, int textResId) {
		// INVISIBLE rather than GONE keeps the text view's space in the layout, and a resource id
		// of 0 clears the text.
		mErrorTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		if (textResId != 0) {
			mErrorTv.setText(textResId);
		}else {
			mErrorTv.setText("");
		}
	}
}
