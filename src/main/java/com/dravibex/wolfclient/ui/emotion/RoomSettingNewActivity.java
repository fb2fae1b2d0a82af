/*
 * Shows and edits one room's settings. Values come from the launching Intent, and a paged list of
 * backgrounds loads into a four-column grid. Each click opens a dialog or screen, and the result
 * becomes a server request whose callback updates the views and sets mIsChange when the result
 * code is 0. Changing the background takes three steps: a pre-check request, an upload dialog,
 * then a confirm request that reloads the grid from offset 0. Dialog listeners are registered
 * through static setters before each dialog is shown and cleared in onDestroy, which also
 * broadcasts a message if anything changed.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomBgInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.HttpRequester;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionConfigRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgSeReqRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgSetConfirmRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgSetRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomCoverSetRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomGoodNumSetRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomNameSetRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomTagSetRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;
import com.dravibex.wolfclient.view.emotion.InputDialog;
import com.dravibex.wolfclient.view.emotion.TagDialog;

import java.util.ArrayList;
import java.util.List;

public class RoomSettingNewActivity extends BaseActivity {

	// Log TAG
	public static final String TAG = "RoomSettingNewActivity";

	/**
	 * Keys the caller puts into the launching Intent. init reads the int keys with a default of 0,
	 * and the string keys stay null when absent.
	 */
	public static final String KEY_ROOM_ID = TAG + "_key_room_id";
	public static final String KEY_ROOM_NAME = TAG + "_key_room_name";
	public static final String KEY_ROOM_IS_PRETTY = TAG + "_key_room_is_pretty";
	public static final String KEY_ROOM_BG_URL = TAG + "_key_room_bg_url";
	public static final String KEY_ROOM_BG_IS_SET = TAG + "_key_room_bg_is_set";
	public static final String KEY_ROOM_TAG = TAG + "_key_room_tag";
	public static final String KEY_ROOM_PASSWORD = TAG + "_key_room_password";
	public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
	public static final String KEY_ROOM_LABEL = TAG + "_key_room_label";

	/**
	 * Request code for PicPreviewActivity; onActivityResult acts only when this code comes back
	 * with RESULT_OK.
	 */
	public static final int REQUEST_CODE_PIC_PREVIEW = 0x1000;

	@FindViewById(R.id.layout_room_setting_cover_iv)
	ImageView mCoverIv;
	@FindViewById(R.id.layout_room_setting_pretty_iv)
	ImageView mPrettyIv;
	@FindViewById(R.id.layout_room_setting_room_id_tv)
	TextView mRoomIdTv;
	@FindViewById(R.id.layout_room_setting_room_name_tv)
	TextView mRoomNameTv;
	@FindViewById(R.id.layout_room_setting_room_tag_tv)
	TextView mRoomTagTv;
	@FindViewById(R.id.layout_room_setting_room_password_tv)
	TextView mPasswordTv;
	@FindViewById(R.id.layout_room_setting_room_welcome_tv)
	TextView mWelcomeTv;

	// 信息
	private int mRoomId;
	/**
	 * 1 marks the room id as a pretty number, which colours the id text and shows mPrettyIv; any
	 * other value shows plain black text.
	 */
	private int mIsPretty;
	private String mRoomName;
	private String mRoomPwd;
	private String mRoomBgUrl;
	/**
	 * 1 means a custom background is already set, so addDefaultBg marks the default entry as not
	 * in use and not selected.
	 */
	private int mIsSetBg;
	private int mRoomTag;
	private int mRoomType;
	private String mLabel;
	private int mPrettyNum;
	/**
	 * Text of the tag picked in TagDialog; it is shown at once, and written again when the tag
	 * request succeeds.
	 */
	private String mTagStr;

	/**
	 * Offset sent with the next background page request. While it is 0, the response replaces the
	 * list; otherwise the response is appended. For example, a first page of 100 items sets it to
	 * 100, and a next page of 40 brings it to 140.
	 */
	private int mLimitBegin = 0;
	/**
	 * Page size sent as limitNum with every background request.
	 */
	public static final int LIMIT_NUM = 100;
	private final int charMaxNum = 9;// 输入的限制

	@FindViewById(R.id.layout_room_setting_bg_decorate_rv)
	RecyclerView mBgRv;
	private RoomBgAdapter mAdapter;

	/**
	 * Mirror of the adapter's items in the same order, so an adapter position can index this list
	 * in onActivityResult.
	 */
	private List<RoomBgInfo> mRoomBgInfos = new ArrayList<>();

	/**
	 * Entry with bg id 0 standing for the room's own background. It is marked owned, and it is in
	 * use unless mIsSetBg is 1.
	 */
	private RoomBgInfo mDefaultInfo;
	private int mOriginalBgId = 0; // 初始的背景ID
	/**
	 * Background chosen in the preview screen; it stays -1 until a preview returns RESULT_OK.
	 */
	private int mBgId = -1;

	private String mAvatarToken = "0";

	@FindViewById(R.id.layout_room_setting_bg_decorate_diamond_tv)
	TextView mBgDiamondTv;// 背景钻石配置
	/**
	 * Diamond cost of a background change. 0 makes getUpdateBgConfig fetch the config and makes
	 * showChangeBgDialog skip the confirmation dialog.
	 */
	int mBgDiamond;

	// emotion
	@AppApplication.Manager
	EmotionManager mEmotionManager;

	// 是否修改
	private boolean mIsChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_setting_new);
		ViewInjecter.inject(this);

		// Runs after ViewInjecter.inject, because the annotated view fields are null until
		// injection.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a welcome text edited in WelcomeInputActivity shows when the
		// user comes back.
		mWelcomeTv.setText(mEmotionManager.getWelCome());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PIC_PREVIEW
				&& resultCode == Activity.RESULT_OK) {
			// Takes the adapter's selected position as an index into mRoomBgInfos, which works
			// only while that list matches the adapter's order. Type 1 is sent here, while the buy
			// button sends type 0.
			mBgId = mRoomBgInfos.get(mAdapter.getSelectedPosition()).getBgId();
			requestSetBG(mBgId, 1);
		}
	}

	/**
	 * Called by UploadRoomPhoto. A non-empty local path is loaded into the cover view and passed
	 * to the adapter's default entry, and the token goes to the server.
	 */
	private UploadRoomPhoto.OnPhotoResultListener mOnPhotoResultListener = new UploadRoomPhoto.OnPhotoResultListener() {

		@Override
		public void onPhotoResult(String photoPath, String avaterToken) {
			if (!TextUtils.isEmpty(photoPath)) {
				// 更换头像
                PhotoGlideManager.glideLoader( RoomSettingNewActivity.this,photoPath, R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big,mCoverIv);
				mAdapter.changeDefault(photoPath);
				requestSetCover(avaterToken);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog listeners are held through static setters, so each is cleared here to drop
		// references to this finished activity.
		UploadRoomPhoto.cancelOnPhotoResultListener();
		PrettyNumDialog.cancelOnPrettyListener();
		TagDialog.cancelOnTagListener();
		UploadRoomBGDialog.cancelOnPhotoResultListener();
		if (mAdapter != null) {
			mAdapter.cancelOnItemClickListener();
		}
		if (mIsChange) {
			// 更改过则更新列表
			Message msg = new Message();
			// The room list listens for this code to refresh. It is sent only when some request in
			// this screen succeeded.
			msg.what = AppConstant.CLIENT_MESSAGE_CODE_EMOTION_ROOM_SET_SUCCEED;
			MessageSender.sendMessage(msg);
		}
		// Cancels every request on the shared client, so none of the callbacks above run on a
		// destroyed activity. Requests started elsewhere on that client are cancelled too.
		HttpRequester.asyncHttpClient.cancelAllRequests(true);
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
			mIsPretty = intent.getIntExtra(KEY_ROOM_IS_PRETTY, 0);
			mRoomName = intent.getStringExtra(KEY_ROOM_NAME);
			mRoomBgUrl = intent.getStringExtra(KEY_ROOM_BG_URL);
			mIsSetBg = intent.getIntExtra(KEY_ROOM_BG_IS_SET, 0);
			mRoomTag = intent.getIntExtra(KEY_ROOM_TAG, 0);
			mRoomPwd = intent.getStringExtra(KEY_ROOM_PASSWORD);
			mRoomType = intent.getIntExtra(KEY_ROOM_TYPE, 0);
			mLabel = intent.getStringExtra(KEY_ROOM_LABEL);
		}
		// A null or empty name falls back to the create hint string.
		if (!TextUtils.isEmpty(mRoomName)) {
			mRoomNameTv.setText(mRoomName);
		} else {
			mRoomNameTv.setText(R.string.emotion_room_create_hint);
		}
		if (!TextUtils.isEmpty(mRoomBgUrl)) {

            PhotoGlideManager.glideLoader(this,mRoomBgUrl, R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big,mCoverIv);
		} else {
			mCoverIv.setImageResource(R.drawable.ic_user_default_avatar_big);
		}
		// Concatenating with an empty string passes text. setText(int) would treat the id as a
		// string resource id.
		mRoomIdTv.setText(mRoomId + "");
		if (mIsPretty == 1) {
			mRoomIdTv.setTextColor(getResources().getColor(R.color.color_9b57ee));
			mPrettyIv.setVisibility(View.VISIBLE);
		} else {
			mRoomIdTv.setTextColor(Color.BLACK);
			mPrettyIv.setVisibility(View.GONE);
		}
		mRoomTagTv.setText(mLabel);
		// Must run after mRoomBgUrl and mIsSetBg have been read from the Intent, because the
		// default entry is built from them.
		addDefaultBg();
		if (!TextUtils.isEmpty(mRoomPwd)) {
			mPasswordTv.setText(mRoomPwd);
		}

		// 背景预览
		mBgRv.setLayoutManager(new GridLayoutManager(this, 4));
		// Created with no data; it is attached to mBgRv only when the first page arrives in
		// requestRoomBg.
		mAdapter = new RoomBgAdapter(this, null, mBgRv);
		listenerRecycleView();

		// 钻石配置
		getUpdateBgConfig();

		// mLimitBegin is still 0 here, so this loads the first page and replaces any list content.
		requestRoomBg();
	}

	private void addDefaultBg() {
		mDefaultInfo = new RoomBgInfo();
		mDefaultInfo.setBgId(0);// 默认的ID设定0
		mDefaultInfo.setBgName(getString(R.string.emotion_room_setting_bg_default));
		// Coin type 1 and owner flag 1 let the default entry appear as already owned.
		mDefaultInfo.setCoinType(1);
		mDefaultInfo.setIsOwner(1);// 默认背景设置为已拥有
		mDefaultInfo.setMapPos(mRoomBgUrl);

		if (mIsSetBg == 1) {
			mDefaultInfo.setIsUse(0);
			mDefaultInfo.setSelected(false);
		} else {
			mDefaultInfo.setIsUse(1);
			mDefaultInfo.setSelected(true);
		}
	}

	private void listenerRecycleView() {
		// Tapping an item opens the full preview; confirming there returns through
		// onActivityResult.
		mAdapter.setOnItemClickListener(new OnItemClickListener<RoomBgInfo>() {

			@Override
			public void onItemClick(RoomBgInfo t, int position) {
				Intent intent = new Intent(RoomSettingNewActivity.this,
						PicPreviewActivity.class);
				intent.putExtra(PicPreviewActivity.KEY_ROOM_BG_INFO, t);
				startActivityForResult(intent, REQUEST_CODE_PIC_PREVIEW);
			}

		});
		mAdapter.setOnItemBuyListener(new OnItemClickListener<RoomBgInfo>() {

			@Override
			public void onItemClick(RoomBgInfo t, int position) {
				// Buy button: applies the item's background directly with type 0, skipping the
				// preview.
				requestSetBG(t.getBgId(), 0);
			}

		});
	}

	private void requestRoomBg() {
		RoomBgRequester requester = new RoomBgRequester(
				new OnResultListener<List<RoomBgInfo>>() {

					@Override
					public void onResult(BaseResult result,
							List<RoomBgInfo> data) {
						// A null result is ignored with no toast, and the grid keeps its current
						// content.
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							// A reset to mLimitBegin 0 clears mRoomBgInfos as the adapter's data
							// is replaced, so the positions used in onActivityResult match the grid.
							if (mLimitBegin == 0) {
								mRoomBgInfos.clear();
							}
							mRoomBgInfos.addAll(data);
							if (mLimitBegin == 0) {
								// On the first page the adapter gets the response list, while
								// mRoomBgInfos holds its own copy through addAll. Both grow by the
								// same items on later pages.
								mAdapter.setData(data);
								mBgRv.setAdapter(mAdapter);
								mLimitBegin = data.size();
							} else {
								mAdapter.addData(data);
								mLimitBegin += data.size();
							}
						} else if (result.getResult() == -102) {
							// Result -102 on the first page shows an empty grid. On a later page
							// it leaves the loaded items in place.
							if (mLimitBegin == 0) {
								mAdapter.setData(new ArrayList<RoomBgInfo>());
							}
						} else {
							showToast(R.string.get_data_fail_replay);
						}
					}
				});
		// Offset and page size must be set before doPost, which reads them to build the request.
		requester.limitBegin = mLimitBegin;
		requester.limitNum = LIMIT_NUM;
		requester.doPost();
	}

	/**
	 * 请求钻石配置
	 */
	private void getUpdateBgConfig() {
		// The cost is cached in EmotionManager. A cached value of 0 triggers a config request for
		// item 10003, and a success stores the parsed value back in the cache so later screens
		// skip the request.
		mBgDiamond = AppApplication.getInstance().getManager(
				EmotionManager.class).getBgDiamond();
		if (mBgDiamond != 0) {
			initDiamond(mBgDiamond);
		} else {
			EmotionConfigRequester requester = new EmotionConfigRequester(
					new OnResultListener<EmotionConfigInfo>() {
						@Override
						public void onResult(BaseResult result,
								EmotionConfigInfo data) {
							if (result == null) {
								return;
							}
							if (result.getResult() == 0) {
								// 钻石配置
								mBgDiamond = Integer.valueOf(data
										.getItemValue());
								initDiamond(mBgDiamond);
								AppApplication
										.getInstance()
										.getManager(EmotionManager.class)
										.setBgDiamond(mBgDiamond);
							}
						}
					});
			requester.itemId = 10003;
			requester.doPost();
		}

	}

	/**
	 * The parameter shadows the field of the same name. A positive cost is formatted into the
	 * text, and zero or a negative cost shows the "no diamonds" string.
	 */
	private void initDiamond(int mBgDiamond) {
		if (mBgDiamond > 0) {
			mBgDiamondTv.setText(getString(
					R.string.emotion_setting_room_bg_diamond, mBgDiamond));
		} else {
			mBgDiamondTv
					.setText(getString(R.string.emotion_setting_room_bg_diamond_no));
		}
	}

	@OnClick({ R.id.layout_room_setting_back_iv,
			R.id.layout_room_setting_room_name_ll,
			R.id.layout_room_setting_admin_ll,
			R.id.layout_room_setting_bg_decorate_ll,
			R.id.layout_room_setting_change_cover_ll,
			R.id.layout_room_setting_room_id_ll,
			R.id.layout_room_setting_blacklist_ll,
			R.id.layout_room_setting_room_tag_ll,
			R.id.layout_room_setting_room_password_ll,
			R.id.layout_room_setting_room_welcome_ll })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_room_setting_back_iv:
			finish();
			break;
		case R.id.layout_room_setting_change_cover_ll:
			// 上传房间背景头像
			UploadRoomPhoto.cancelOnPhotoResultListener();
			UploadRoomPhoto.setOnPhotoResultListener(mOnPhotoResultListener);
			new UploadRoomPhoto().show(getSupportFragmentManager(),
					UploadRoomPhoto.TAG);
			break;
		case R.id.layout_room_setting_admin_ll:
			// 房间管理
			Intent intent = new Intent(this, AdminSettingActivity.class);
			intent.putExtra(AdminSettingActivity.KEY_ROOM_TYPE, mRoomType);
			startActivity(intent);

			break;
		case R.id.layout_room_setting_room_id_ll:
			// 选择靓号
			PrettyNumDialog.cancelOnPrettyListener();
			PrettyNumDialog.setOnPrettyListener(mOnPrettyListener);
			new PrettyNumDialog().show(getSupportFragmentManager(),
					PrettyNumDialog.TAG);
			break;
		case R.id.layout_room_setting_room_name_ll:
			// 房间名
			InputDialog dialog = new InputDialog();

			dialog.show(getSupportFragmentManager(), InputDialog.TAG);
			// The listener is attached after show; this works because it fires only later, when
			// the user submits input. Empty input shows a toast instead of sending a request.
			dialog.setOnInputListener(new InputDialog.OnInputListener() {

				@Override
				public void onInput(String content) {
					if (!TextUtils.isEmpty(content)) {
						requestSetName(content);
					} else {
						showToast(R.string.emotion_name_empty);
					}

				}
			});
			break;
		case R.id.layout_room_setting_room_tag_ll:
			// 房间标签
			TagDialog.setOnTagListener(mOnTagListener);
			// The argument 1 is passed straight to TagDialog. The picked tag comes back through
			// mOnTagListener.
			TagDialog tagDialog = TagDialog
					.getInstance(1);
			tagDialog.show(getSupportFragmentManager(), TagDialog.TAG);

			break;
		case R.id.layout_room_setting_blacklist_ll:
			// 黑名单
			startActivity(new Intent(this, BlacklistActivity.class));
			break;
		case R.id.layout_room_setting_bg_decorate_ll:// 背景设置
			showChangeBgDialog();
			break;
		case R.id.layout_room_setting_room_password_ll:
			// 修改密码
			boolean isFP = AppPreference.getBooleanValue(
					"key_first_change_password", true);
			if (isFP) {
				skipPasswordRoomHint();
			} else {
				showChangePasswordDialog();
			}
			break;
		case R.id.layout_room_setting_room_welcome_ll:
			// 房间公告设置
			startActivity(new Intent(this, WelcomeInputActivity.class));
			break;
		default:
			break;
		}
	}

	// 靓号监听
	private PrettyNumDialog.OnPrettyListener mOnPrettyListener = new PrettyNumDialog.OnPrettyListener() {

		@Override
		public void onPrettyListener(int num) {
			requestSetGoodNum(num);
		}

	};

	// 房间标签
	private TagDialog.OnTagListener mOnTagListener = new TagDialog.OnTagListener() {

		@Override
		public void onRoomSearch(EmotionConfigInfo info) {
			// The tag text is shown before the server answers. A failed request leaves this new
			// text on screen.
			mTagStr = info.getItemValue();
			mRoomTagTv.setText(mTagStr);
			requestSetTag(info.getItemId());

		}
	};

	// ----- http ------

	/**
	 * 上传房间背景头像
	 */
	private void requestSetCover(final String mAvaterToken) {
		RoomCoverSetRequester requester = new RoomCoverSetRequester(
				new OnResultListener<Void>() {

					@Override
					public void onResult(BaseResult result, Void data) {
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							showToast(R.string.emotion_room_create_photo_upload_succeed);
						}
					}
				});
		requester.roomId = mRoomId;
		requester.avatarToken = mAvaterToken;
		requester.doPost();

	}

	/**
	 * 个性靓号设置
	 */
	private void requestSetGoodNum(final int beautifulId) {
		RoomGoodNumSetRequester requester = new RoomGoodNumSetRequester(
				new OnResultListener<Void>() {
					@Override
					public void onResult(BaseResult result, Void data) {
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							// Codes: 0 applies the number and marks the room as pretty, -1 means
							// no change, -3 means not enough diamonds and opens the pay screen, -6
							// means the number does not exist, and -8 means not enough coins.
							// Other codes are silent.
							showToast("选择的靓号为：" + beautifulId);
							mRoomIdTv.setText(beautifulId + "");
							mRoomIdTv
							.setTextColor(getResources()
									.getColor(
											R.color.color_9b57ee));
							mPrettyIv.setVisibility(View.VISIBLE);
							mIsChange = true;
						} else if (result.getResult() == -1) {
							showToast("您没有对房间进行任何修改");
						} else if (result.getResult() == -3) {
							showToast("您的钻石不足");
							skipFastPay();
						} else if (result.getResult() == -6) {
							showToast("房间靓号不存在");
						} else if (result.getResult() == -8) {
							showToast("您的金币不足");
						}

					}
				});
		requester.roomId = mRoomId;
		requester.beautifulId = beautifulId;
		requester.doPost();
	}

	/** 设置房间标签 */
	private void requestSetTag(final int type) {

		RoomTagSetRequester requester = new RoomTagSetRequester(
				new OnResultListener<Void>() {

					@Override
					public void onResult(BaseResult result, Void data) {
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {

							showToast(R.string.emotion_room_change_success);
							mRoomTagTv.setText(mTagStr);
							mIsChange = true;
						}
					}
				});
		requester.roomId = mRoomId;
		// The chosen tag's item id is sent as roomType, and the room's own type is sent as
		// roomClass.
		requester.roomType = type;
		requester.roomClass = mRoomType;
		requester.doPost();

	}

	/** 修改房间名 */
	private void requestSetName(final String roomName) {
		RoomNameSetRequester requester = new RoomNameSetRequester(
				new OnResultListener<Void>() {

					@Override
					public void onResult(BaseResult result, Void data) {
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							showToast(R.string.emotion_room_change_success);
							// The name view is updated only after the server confirms, unlike the
							// tag view.
							mRoomNameTv.setText(roomName);
							mIsChange = true;
						}
					}
				});
		requester.roomId = mRoomId;
		requester.roomName = roomName;
		requester.roomType = mRoomType;
		requester.doPost();

	}

	/** 房间背景 */
	private void requestSetBG(final int bgId, final int bg_type) {
		RoomBgSetRequester requester = new RoomBgSetRequester(
				new OnResultListener<Void>() {

					@Override
					public void onResult(BaseResult result, Void data) {
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							// Resets the offset so requestRoomBg reloads from the first page and
							// replaces the grid, which shows the new in-use state.
							mLimitBegin = 0;
							mIsChange = true;
							showToast(R.string.emotion_room_change_success);

							// 更新
							requestRoomBg();

						} else if (result.getResult() == -3) {
							showToast("您的钻石不足");
							skipFastPay();
						}

					}
				});
		requester.roomId = mRoomId;
		requester.bgId = bgId;
		requester.roomType = mRoomType;
		requester.bg_type = bg_type;
		requester.doPost();

	}

	/**
	 * 修改背景设置
	 */
	private void showChangeBgDialog() {
		// With a cost of 0 the pre-check request is sent without asking. Otherwise the hint dialog
		// shows the cost, and only its what == 0 answer continues.
		if (mBgDiamond == 0) {

			// 直接更改
			requestSetBGReq();
		} else {
			EmotionHintDialog emotionHintDialog = new EmotionHintDialog();
			Bundle bundle = new Bundle();
			bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT,
					"update_bg");
			bundle.putInt(EmotionHintDialog.KEY_EMOTION_UPDATE_BG_DIAMOND,
					mBgDiamond);
			emotionHintDialog.setArguments(bundle);
			emotionHintDialog
					.setOnHintListener(new EmotionHintDialog.OnHintListener() {

						@Override
						public void onHint(int what, String emotionHintAnchor) {
							if (what == 0) {
								requestSetBGReq();
							}
						}
					});
			emotionHintDialog.show(getSupportFragmentManager(), "");
		}
	}

	// 背景变更的请求
	private void requestSetBGReq() {
		// Server pre-check before the upload dialog opens. 0 opens the upload dialog, -3 sends the
		// user to payment, and other codes do nothing.
		RoomBgSeReqRequester requester = new RoomBgSeReqRequester(
				new OnResultListener<Void>() {

					@Override
					public void onResult(BaseResult result, Void data) {
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							// The listener is set before the dialog is created, so the upload
							// result reaches mOnBGResultListener.
							UploadRoomBGDialog.setOnPhotoResultListener(mOnBGResultListener);
							UploadRoomBGDialog photoDialog = new UploadRoomBGDialog();
							Bundle bundle = new Bundle();
							bundle.putInt(UploadRoomBGDialog.KEY_ROOM_TYPE, mRoomType);
							photoDialog.setArguments(bundle);
							photoDialog.show(getSupportFragmentManager(),
									UploadRoomPhoto.TAG);

						} else if (result.getResult() == -3) {
							showToast("您的钻石不足");
							skipFastPay();
						}

					}
				});
		requester.roomId = mRoomId;
		requester.doPost();

	}

	private UploadRoomBGDialog.OnPhotoResultListener mOnBGResultListener = new UploadRoomBGDialog.OnPhotoResultListener() {

		@Override
		public void onPhotoResult(String photoPath, String avaterToken) {
			// Only a non-empty path triggers the confirm step. The token is not used, because the
			// confirm request sends just the room id and type.
			if (!TextUtils.isEmpty(photoPath)) {

				// 调用确认接口,更新背景
				requestSetBGConfirm();
			}
		}
	};

	/**
	 * 更新背景确定
	 */
	private void requestSetBGConfirm() {
		RoomBgSetConfirmRequester requester = new RoomBgSetConfirmRequester(
				new OnResultListener<Void>() {

					@Override
					public void onResult(BaseResult result, Void data) {
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							showToast(R.string.emotion_room_create_photo_upload_succeed);
							// As in requestSetBG, the offset is reset so the reload replaces the
							// grid.
							mLimitBegin = 0;
							mIsChange = true;
							// 更新
							requestRoomBg();

						}

					}
				});
		requester.roomId = mRoomId;
		requester.roomType = mRoomType;
		requester.doPost();

	}

	// 跳转快捷支付
	private void skipFastPay() {
		// Opened whenever a request returns -3 for not enough diamonds.
		Intent intent = new Intent(getActivity(),
				EmotionPayActivity.class);
		startActivity(intent);
	}

	// 跳转提示页
	private void skipPasswordRoomHint() {
		final EmotionHintDialog dialog = new EmotionHintDialog();
		// Clears any earlier listener on this new dialog before attaching mOnHintListener, which
		// opens the password dialog.
		dialog.cancelOnHintListener();
		dialog.setOnHintListener(mOnHintListener);
		Bundle bundle = new Bundle();
		bundle.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT,
				"emotion_hint_password_room");
		dialog.setArguments(bundle);
		openDialog(dialog);
	}

	private EmotionHintDialog.OnHintListener mOnHintListener = new EmotionHintDialog.OnHintListener() {
		@Override
		public void onHint(int what, String emotionHintAnchor) {
			// Only the password hint's anchor leads on, to the change-password dialog; the what
			// value is not checked.
			switch (emotionHintAnchor) {
			case "emotion_hint_password_room":
				showChangePasswordDialog();
				break;
			}
		}
	};

	/**
	 * 展示更改密码框
	 */
	private void showChangePasswordDialog() {
		// The dialog may return an empty string, which the server call treats as clearing the
		// password.
		InputDialog dialog = InputDialog.getInstance(
				getString(R.string.emotion_change_password_title),
				getString(R.string.emotion_change_password_hint),
				getString(R.string.emotion_change_password_content_yes), "",
				false, new InputDialog.OnInputListener() {

					@Override
					public void onInput(String password) {
						// 请求
						reqChangePassword(password);

					}

				});
		openDialog(dialog);
	}

	private void reqChangePassword(final String password) {
		mEmotionManager.roomPassword(mRoomId, password,
				new EmotionManager.OnPasswordSetListener() {

					@Override
					public void onPasswordSet(int code) {
						if (code == 0) {
							// An empty password means the password was cleared, so a different
							// success toast is shown.
							if (!TextUtils.isEmpty(password)) {
								showToast(R.string.emotion_change_password_success);
							} else {
								showToast(R.string.emotion_clear_password_success);
							}
							// The first-change flag is set to false only on success, so a failed
							// attempt shows the hint again next time.
							mPasswordTv.setText(password);
							AppPreference
									.setBooleanValue(
											"key_first_change_password",
											false);

							// One bundle carries the new password under "password", and it is sent
							// with two message codes so that both listeners receive it.
							Bundle bundle = new Bundle();
							bundle.putString("password", password);
							Message msg = new Message();
							msg.what = AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD;
							msg.setData(bundle);
							MessageSender.sendMessage(msg);

							Message msg2 = new Message();
							msg2.what = AppConstant.CLIENT_MESSAGE_CODE_EMOTION_CHANGE_PWD_HOME;
							msg2.setData(bundle);
							MessageSender.sendMessage(msg2);
						} else {
							showToast(R.string.emotion_change_password_fail);
						}
					}
				});
	}
}
