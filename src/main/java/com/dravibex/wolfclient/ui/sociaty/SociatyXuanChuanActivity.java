/*
 * Shows a guild's public profile page for the union id passed in the launching Intent, and lets
 * the current user praise, share or (for some titles) edit it. initView reads that id and the
 * current user's id, then posts three async requests: guild info, the user's own member detail,
 * and a visit record. onResume repeats the first two, so the page refreshes whenever it comes back
 * to the foreground. Results arrive through OnResultListener callbacks that fill the injected
 * views, and fillData also starts the praise cooldown timer. mUnion_id and mUserId are set once in
 * initView and are then read by every request and click handler.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberDetail;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyActionRecordRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.room.ShareDialog;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * 公会详情
 */
public class SociatyXuanChuanActivity extends BaseActivity {
	/**
	 * log tag
	 */
	private static final String TAG = SociatyXuanChuanActivity.class.getSimpleName();

	/**
	 * bundle key：union_id
	 */
	public static final String KEY_UNION_ID = TAG + "_key_union_id";

	/**
	 * 背景
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_bg_iv)
	ImageView mBgIv;

	/**
	 * 头像
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_avatar_iv)
	ImageView mAvatarIv;

	/**
	 * 等级
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_level_iv)
	ImageView mLevelIv;

	/**
	 * 名字
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_name_tv)
	TextView mNameTv;

	/**
	 * 公会id
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_union_id_tv)
	TextView mUnionIdTv;

	/**
	 * 公会成员
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_member_num_tv)
	TextView mMemberNumTv;

	/**
	 * 标签
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_tag_tv)
	TextView mTagTv;

	/**
	 * 访问量
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_visitor_num_tv)
	TextView mVisitorNumTv;

	/**
	 * 点赞量
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_praise_num_tv)
	TextView mPraiseNumTv;

	/**
	 * 宣言
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_manifest_tv)
	TextView mManifestTv;

	/**
	 * 简介
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_intro_tv)
	TextView mIntroTv;

	/**
	 * 工会id
	 */
	private int mUnion_id = 0;

	/**
	 * Shown or hidden by requesterMemberDetail according to the viewer's title in the guild, so
	 * only some members can reach SociatyEditActivity.
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_setting_iv)
	ImageView mSettingIv;

	/**
	 * Praise button; praiseCountTime makes it unclickable and shows the remaining cooldown until
	 * its timer finishes.
	 */
	@FindViewById(R.id.activity_sociaty_xuan_chuan_praise_tv)
	TextView mPraiseTv;

	/**
	 * Current user's id, read in initView; it is sent as from_user_id for the member detail and as
	 * uid in the share link.
	 */
	private int mUserId = 0;

	/**
	 * Latest member detail for the current user, replaced on each successful requesterMemberDetail
	 * response.
	 */
	private SociatyMemberDetail mMeSociatyMemberDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sociaty_xuan_chuan);
		// Runs after setContentView so the layout exists when the annotated fields and click
		// handlers are bound.
		ViewInjecter.inject(this);
		initView();
	}

	@OnClick(
			value = {
					R.id.activity_sociaty_xuan_chuan_back_iv, R.id.activity_sociaty_xuan_chuan_praise_tv, R.id
					.activity_sociaty_xuan_chuan_setting_iv, R.id.activity_sociaty_xuanchuan_share_iv})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_sociaty_xuan_chuan_back_iv:// 返回
				finish();
				break;
			case R.id.activity_sociaty_xuan_chuan_praise_tv:// 点赞
				// A zero id means the Intent carried no union id, and praise, settings and share
				// are then ignored.
				if (mUnion_id == 0) {
					return;
				}
				requesterPraise();
				break;
			case R.id.activity_sociaty_xuan_chuan_setting_iv:// 设置
				if (mUnion_id == 0) {
					return;
				}
				Intent intent = new Intent(this, SociatyEditActivity.class);
				intent.putExtra(SociatyEditActivity.KEY_UNION_ID, mUnion_id);
				startActivity(intent);
				break;
			case R.id.activity_sociaty_xuanchuan_share_iv:// 分享
				if (mUnion_id == 0) {
					return;
				}
				// Share fetches fresh guild info first, so the dialog uses the current name and
				// manifesto rather than what the page last showed.
				shareSociatyInfo(mUnion_id);
				break;
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The default is zero when the extra is missing; reqSociatyInfo then returns early, but
		// the member detail and visit requests are still posted with it.
		mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
		mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
		reqSociatyInfo(mUnion_id);
		requesterMemberDetail(mUnion_id, mUserId);
		// Records one visit each time the activity is created; onResume does not repeat it, so
		// returning to the page is not counted again.
		requesterVisit();
	}

	/**
	 * 请求公会信息
	 *
	 * @param union_id
	 */
	private void reqSociatyInfo(final int union_id) {
		if (union_id == 0) {
			return;
		}
		SociatyInfoRequester requester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
			@Override
			public void onResult(BaseResult baseResult, SociatyInfo sociatyInfo) {
				// A null result is ignored, and a non-zero code or a null body likewise leaves the
				// views unchanged.
				if (baseResult == null) {
					return;
				}
				if (baseResult.getResult() == 0 && sociatyInfo != null) {
					fillData(sociatyInfo);
				}
			}
		});
		requester.union_id = union_id;
		requester.doPost();
	}

	/**
	 * 赋值
	 *
	 * @param sociatyInfo
	 */
	private void fillData(SociatyInfo sociatyInfo) {
		if (sociatyInfo == null) {
			return;
		}
		// Both images use their placeholder drawable while loading and on error.
		PhotoGlideManager.glideLoader(this, sociatyInfo.getBg_img_url(), R.drawable.bg_sociaty_list, R.drawable
				.bg_sociaty_list, mBgIv);
		PhotoGlideManager.glideLoader(this, sociatyInfo.getAvatar_s_url(), R.drawable.ic_error_photo, R.drawable
				.ic_error_photo, mAvatarIv, 0);
		mNameTv.setText(sociatyInfo.getUnion_name());
		mUnionIdTv.setText("ID:" + sociatyInfo.getUnion_id());
		mMemberNumTv.setText("成员：" + sociatyInfo.getMember_num());
		mTagTv.setText(sociatyInfo.getCate_name());
		SociatyUtils.setCateTextViewBackGround(mTagTv, sociatyInfo.getCate_id());
		LevelUtils.setSocietyLevel(mLevelIv, sociatyInfo.getUnion_level());
		// Counts are passed through SociatyUtils.setShowNum before display instead of being shown
		// raw.
		mVisitorNumTv.setText(SociatyUtils.setShowNum(sociatyInfo.getVisitor_num()));
		mPraiseNumTv.setText(SociatyUtils.setShowNum(sociatyInfo.getPraise_num()));
		// An empty manifesto or intro is replaced by a placeholder text ("no manifesto yet" / "no
		// intro yet").
		if (!sociatyInfo.getUnion_manifesto().isEmpty()) {
			mManifestTv.setText(sociatyInfo.getUnion_manifesto());
		}
		else {
			mManifestTv.setText("暂无宣言~");
		}
		if (!sociatyInfo.getUnion_intro().isEmpty()) {
			mIntroTv.setText(sociatyInfo.getUnion_intro());
		}
		else {
			mIntroTv.setText("暂无简介~");
		}
		// praise_duration is the cooldown in seconds before another praise is allowed; zero or
		// less leaves the button as it is.
		praiseCountTime(sociatyInfo.getPraise_duration());
	}

	/**
	 * 点赞倒计时
	 *
	 * @param praiseCountTime
	 */
	private void praiseCountTime(int praiseCountTime) {
		if (praiseCountTime <= 0) {
			return;
		}
		mPraiseTv.setText(SociatyUtils.countTime(praiseCountTime));
		mPraiseTv.setBackgroundResource(R.drawable.bg_505050_15);
		mPraiseTv.setClickable(false);
		// The duration is converted to milliseconds, with one tick every second. For example, 90 s
		// gives 90000 ms, and onTick truncates the remaining millis to whole seconds, so 89400
		// shows as 89.
		CountDownTimer countDownTimer = new CountDownTimer(praiseCountTime * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				int countTime = (int) (millisUntilFinished / 1000);
				mPraiseTv.setText(SociatyUtils.countTime(countTime));
			}

			@Override
			public void onFinish() {
				// Once the cooldown ends, the normal background, the "praise" label and
				// clickability are restored.
				mPraiseTv.setBackgroundResource(R.drawable.bg_5ee2bc_15);
				mPraiseTv.setText("点赞");
				mPraiseTv.setClickable(true);
			}
		};

		countDownTimer.start();
	}

	/**
	 * 点赞
	 */
	private void requesterPraise() {
		SociatyActionRecordRequester requester = new SociatyActionRecordRequester(new OnResultListener<Void>() {
			@Override
			public void onResult(BaseResult baseResult, Void aVoid) {
				if (baseResult == null) {
					return;
				}
				// On success the info is requested again so the new praise count and any new
				// cooldown are shown. -102 (record does not exist) and -111 (last praise too
				// recent) are each shown as a toast; other codes stay silent.
				if (baseResult.getResult() == 0) {
					reqSociatyInfo(mUnion_id);
					showToast("点赞成功");
				} else if (baseResult.getResult() == -102) {
					showToast("数据不存在");
				} else if (baseResult.getResult() == -111) {
					showToast("距离上次点赞间隔时间太短了~");
				}
			}
		});
		requester.union_id = mUnion_id;
		// 2：点赞
		requester.type = SociatyActionRecordRequester.PRAISE;
		requester.doPost();
	}

	/**
	 * 访问
	 */
	private void requesterVisit() {
		// The visit result is not inspected; the post only records the visit.
		SociatyActionRecordRequester requester = new SociatyActionRecordRequester(new OnResultListener<Void>() {
			@Override
			public void onResult(BaseResult baseResult, Void aVoid) {

			}
		});
		requester.union_id = mUnion_id;
		// 1：访问
		requester.type = SociatyActionRecordRequester.VISITOR;
		requester.doPost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate on first start, and again after SociatyEditActivity
		// closes, so edits appear on this page.
		reqSociatyInfo(mUnion_id);
		requesterMemberDetail(mUnion_id, mUserId);
	}

	/**
	 * 我的信息
	 *
	 * @param union_id
	 * @param from_user_id
	 */
	private void requesterMemberDetail(int union_id, int from_user_id) {
		SociatyMemberDetailRequester requester = new SociatyMemberDetailRequester(new OnResultListener<SociatyMemberDetail>() {
			@Override
			public void onResult(BaseResult baseResult, SociatyMemberDetail sociatyMemberDetail) {
				if (baseResult == null) {
					return;
				}

				if (baseResult.getResult() == 0 && sociatyMemberDetail != null) {
					mMeSociatyMemberDetail = sociatyMemberDetail;
					// 只有头衔 1、2 可以进入设置
					if (mMeSociatyMemberDetail.getUnion_title() == 1 || mMeSociatyMemberDetail
							.getUnion_title
									() == 2) {
						mSettingIv.setVisibility(View.VISIBLE);
					}
					else {
						mSettingIv.setVisibility(View.GONE);
					}
				}
				else if (baseResult.getResult() == -102) {
					// Here a -102 closes the page, unlike the praise path, where the same code
					// only shows a toast.
					finish();
				}
			}
		});
		requester.union_id = union_id;
		requester.from_user_id = from_user_id;
		requester.doPost();
	}

	/**
	 * 分享公会信息
	 *
	 * @param unionId
	 */
	private void shareSociatyInfo(final int unionId) {
		if (unionId == 0) {
			return;
		}
		SociatyInfoRequester requester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
			@Override
			public void onResult(BaseResult baseResult, SociatyInfo sociatyInfo) {
				if (baseResult == null) {
					return;
				}
				if (baseResult.getResult() == 0 && sociatyInfo != null) {
					// Shares with the current user's id, and the dialog opens only on a successful
					// response.
					shareDialog(unionId, mUserId, sociatyInfo.getUnion_name(), sociatyInfo.getUnion_manifesto());
				}
			}
		});
		requester.union_id = unionId;
		requester.doPost();
	}

	/**
	 * 分享弹窗
	 *
	 * @param unionId
	 * @param userId
	 * @param unionName
	 * @param unionManifesto
	 */
	private void shareDialog(int unionId, int userId, String unionName, String unionManifesto) {
		// An empty name or manifesto falls back to a placeholder text ("guild has no name yet" /
		// "guild has no slogan yet").
		String sociatyName = unionName.isEmpty() ? "公会还没有名字~" : unionName;
		String sociatyWords = unionManifesto.isEmpty() ? "公会还没有宣传语~" : unionManifesto;
		// The link is the help API base plus share_union.php, with the union id as uni and the
		// sharer's id as uid.
		String url = AppConfig.getHelpApiUrl() + "share_union.php?uni=" + unionId + "&uid=" + userId + "&cid=";
		ShareDialog shareUserDialog = new ShareDialog();
		Bundle bundle = new Bundle();
		// ShareDialog receives the link, title and body through its arguments Bundle under these
		// three keys.
		bundle.putString("share_url", url);
		bundle.putString("title", sociatyName);
		bundle.putString("content", sociatyWords);
		shareUserDialog.setArguments(bundle);
		openDialog(shareUserDialog);
	}
}
