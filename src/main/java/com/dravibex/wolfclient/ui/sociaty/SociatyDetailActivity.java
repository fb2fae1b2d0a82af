/*
 * Shows one guild's detail screen for the int id passed in the launching Intent: header info, a
 * paged list of moods, and buttons to praise, join and report the guild. onCreate injects the
 * views and then calls initView, which fires the guild-info, apply-state and user-data requests
 * and puts the list into its refreshing state. Paging state lives in mLimitBegin, which is shared
 * by the refresh and load-more listeners and the mood list callback. The apply button is driven by
 * server state: it is re-queried on every onResume, after a successful apply, and hidden when the
 * user already belongs to any guild.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.entity.sociaty.JoinExitInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.entity.sociaty.UserApplyStateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.MoodListRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodOptionRequester;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyActionRecordRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyApplyRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyApplyStateRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.MoodDetailActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;
import com.dravibex.wolfclient.ui.topic.PraiseDialog;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.EmotionHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description :公会详情
 */
public class SociatyDetailActivity extends BaseActivity {

	private static final String TAG = "SociatyDetailActivity";
	/**
	 * Intent extra key for the guild id, prefixed with TAG. When the extra is absent, getIntExtra
	 * yields 0, which the request methods treat as no guild.
	 */
	public static final String KEY_UNION_ID = TAG + "_key_union_id";
	/**
	 * Page size sent with every mood list request.
	 */
	private static final int LIMIT_NUM = 20;

	@FindViewById(R.id.activity_sociaty_detail_bg_iv)
	ImageView mBgIv;

	@FindViewById(R.id.activity_sociaty_detail_name_tv)
	TextView mNameTv;

	@FindViewById(R.id.activity_sociaty_detail_union_id_tv)
	TextView mUnionIdTv;

	@FindViewById(R.id.activity_sociaty_detail_tag_tv)
	TextView mTagTv;

	@FindViewById(R.id.activity_sociaty_detail_member_num_tv)
	TextView mMemberNumTv;

	@FindViewById(R.id.activity_sociaty_detail_avatar_iv)
	ImageView mAvatarIv;

	@FindViewById(R.id.activity_sociaty_detail_level_iv)
	ImageView mLevelIv;

	@FindViewById(R.id.activity_sociaty_detail_visitor_num_tv)
	TextView mVisitorNumTv;

	@FindViewById(R.id.activity_sociaty_detail_praise_tv)
	TextView mPraiseTv;

	@FindViewById(R.id.activity_sociaty_detail_praise_num_tv)
	TextView mPraiseNumTv;

	@FindViewById(R.id.swipe_target)
	RecyclerView mDataRv;

	@FindViewById(R.id.activity_sociaty_detail_list_stll)
	SwipeToLoadLayout mSwipeToLoadLayout;

	@FindViewById(R.id.activity_sociaty_detail_no_data_tv)
	TextView mNoDataTv;

	@FindViewById(R.id.activity_sociaty_detail_apply_tv)
	TextView mApplyTv;

	private SocietyMoodAdapter mSocietyMoodAdapter;

	/**
	 * Guild id from the Intent, read in initView. The click handler, reqSociatyInfo,
	 * requesterApplyState and requesterApply all do nothing when it is 0.
	 */
	private int mUnion_id = 0;
	/**
	 * Current user's id, given to the adapter and sent as toUserId in the mood list request.
	 */
	private int mUserId = 0;
	/**
	 * Offset of the next mood page. Refresh resets it to 0 and each successful page adds its size,
	 * so a value of 0 also tells the list callback to replace the list rather than append to it.
	 */
	private int mLimitBegin = 0;
	/**
	 * Coordinates of the last praise tap reported by the adapter. Indexes 0 and 1 place
	 * PraiseDialog once a praise succeeds.
	 */
	private int[] mPositionXY = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sociaty_detail);
		// Views must be injected before initView touches any annotated field.
		ViewInjecter.inject(this);
		initView();
	}

	private void initView() {
		// Read before the adapter is built, because the adapter and the mood list request both use
		// the user id.
		mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
		mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
		reqSociatyInfo(mUnion_id);
		requesterApplyState(mUnion_id);

		//加载动态
		mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// The adapter starts empty and the first page arrives through the refresh listener.
		mSocietyMoodAdapter = new SocietyMoodAdapter(this, new ArrayList<>(), mUserId);
		mDataRv.setAdapter(mSocietyMoodAdapter);

		// Enters the refreshing state; the mood list callback clears it when a response arrives.
		mSwipeToLoadLayout.setRefreshing(true);

		listenerSwipeToLoadLayout();
		recyclerViewListener();
		reqUserData();
	}

	@OnClick({R.id.activity_sociaty_detail_back_iv, R.id.activity_sociaty_detail_more_iv, R.id.activity_sociaty_detail_praise_tv, R.id.activity_sociaty_detail_apply_tv})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_sociaty_detail_back_iv:
				finish();
				break;
			case R.id.activity_sociaty_detail_more_iv:
				showPopWindow(v);
				break;
			case R.id.activity_sociaty_detail_praise_tv://点赞
				if (mUnion_id == 0) {
					return;
				}
				requesterPraise();
				break;
			case R.id.activity_sociaty_detail_apply_tv://申请
				if (mUnion_id == 0) {
					return;
				}
				requesterApply(mUnion_id);
				break;
		}
	}

	/**
	 * 请求公会数据
	 */
	private void reqSociatyInfo(int union_id) {
		if (union_id == 0) {
			return;
		}
		SociatyInfoRequester sociatyInfoRequester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
			@Override
			public void onResult(BaseResult result, SociatyInfo data) {
				if (result == null) {
					return;
				}
				// Result code 0 means success; any other code leaves the header as it is.
				if (result.getResult() == 0) {
					if (data == null) {
						return;
					}
					fillData(data);
				}
			}
		});
		sociatyInfoRequester.union_id = union_id;
		sociatyInfoRequester.doPost();
	}

	/**
	 * 填充数据
	 */
	private void fillData(SociatyInfo sociatyInfo) {
		if (sociatyInfo == null) {
			return;
		}
		// The guild's own background resource serves as both placeholder and error image.
		PhotoGlideManager.glideLoader(this, sociatyInfo.getBg_img_url(), R.drawable.bg_sociaty_list, R.drawable.bg_sociaty_list, mBgIv);
		PhotoGlideManager.glideLoader(this, sociatyInfo.getAvatar_s_url(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, mAvatarIv, 0);
		mNameTv.setText(sociatyInfo.getUnion_name());
		mUnionIdTv.setText("ID:" + sociatyInfo.getUnion_id());
		mMemberNumTv.setText("成员：" + sociatyInfo.getMember_num());
		mTagTv.setText(sociatyInfo.getCate_name());
		SociatyUtils.setCateTextViewBackGround(mTagTv, sociatyInfo.getCate_id());
		LevelUtils.setSocietyLevel(mLevelIv, sociatyInfo.getUnion_level());
		mVisitorNumTv.setText(SociatyUtils.setShowNum(sociatyInfo.getVisitor_num()));
		mPraiseNumTv.setText(SociatyUtils.setShowNum(sociatyInfo.getPraise_num()));

		// Server cooldown in seconds before the guild can be praised again. A positive value
		// disables the praise button and starts a countdown on it.
		praiseCountTime(sociatyInfo.getPraise_duration());
	}

	/**
	 * 点赞倒计时
	 *
	 * @param countTimeSecond 点赞时间
	 */
	private void praiseCountTime(int countTimeSecond) {
		// With zero or a negative value the button's text, background and clickability are left as
		// the layout set them.
		if (countTimeSecond <= 0) {
			return;
		}
		mPraiseTv.setText(SociatyUtils.countTime(countTimeSecond));
		mPraiseTv.setBackgroundResource(R.drawable.bg_505050_15);
		mPraiseTv.setClickable(false);
		// The total is in milliseconds and ticks come every 1000 ms. For example, 90 seconds gives
		// 90000 ms, and the label then steps down through about 89, 88 and so on.
		CountDownTimer countDownTimer = new CountDownTimer(countTimeSecond * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 89999 ms shows as 89 seconds.
				int second = (int) (millisUntilFinished / 1000);
				mPraiseTv.setText(SociatyUtils.countTime(second));
			}

			@Override
			public void onFinish() {
				// Restores the praisable look, label and clickability once the cooldown ends.
				mPraiseTv.setBackgroundResource(R.drawable.bg_5ee2bc_15);
				mPraiseTv.setText("点赞");
				mPraiseTv.setClickable(true);
			}
		};
		countDownTimer.start();
	}

	/**
	 * 请求申请状态
	 */
	private void requesterApplyState(int union_id) {
		if (union_id == 0) {
			return;
		}
		SociatyApplyStateRequester sociatyApplyStateRequester = new SociatyApplyStateRequester(new OnResultListener<UserApplyStateInfo>() {
			@Override
			public void onResult(BaseResult result, UserApplyStateInfo data) {
				if (result == null) {
					return;
				}
				if (result.getResult() == 0) {
					if (data == null) {
						return;
					}
					// is_member 1 hides the button entirely. Otherwise is_apply chooses between a
					// disabled "applied" state and an enabled "apply" state.
					if (data.getIs_member() == 1) {
						//已经是公会成员
						mApplyTv.setVisibility(View.GONE);
					} else {
						//非公会成员
						if (data.getIs_apply() == 1) {
							//已经申请过了
							mApplyTv.setText("已申请");
							// The applied branch disables clicks; the other branch enables them
							// again.
							mApplyTv.setClickable(false);
							mApplyTv.setBackgroundResource(R.drawable.bg_ff4d4558_11);
						} else {
							mApplyTv.setText("申请");
							mApplyTv.setClickable(true);
							mApplyTv.setBackgroundResource(R.drawable.bg_a86eff_11);
						}
					}
				}
			}
		});
		sociatyApplyStateRequester.union_id = union_id;
		sociatyApplyStateRequester.doPost();
	}

	/**
	 * 申请加入工会
	 */
	private void requesterApply(int union_id) {
		if (union_id == 0) {
			return;
		}
		SociatyApplyRequester sociatyApplyRequester = new SociatyApplyRequester(new OnResultListener<JoinExitInfo>() {
			@Override
			public void onResult(BaseResult result, JoinExitInfo data) {
				if (result == null) {
					return;
				}
				if (result.getResult() == 0) {
					if (data == null) {
						return;
					}
					// Re-queries the apply state, using the union id the server returned, so the
					// button switches to its applied state.
					requesterApplyState(data.getUnion_id());
				} else if (result.getResult() == -105) {
					showToast("已创建公会或加入公会~");
				} else if (result.getResult() == -106) {
					showToast("申请公会数量超过限制~");
				} else if (result.getResult() == -110) {
					showToast("您已申请，请勿重复操作~");
				} else {
					showToast("申请失败~");
				}
			}
		});
		sociatyApplyRequester.union_id = union_id;
		sociatyApplyRequester.type = SociatyApplyRequester.JOIN;
		sociatyApplyRequester.doPost();
	}

	private void listenerSwipeToLoadLayout() {
		mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When offline, the spinner is stopped at once and mLimitBegin is kept, so the
				// shown list stays valid.
				if (!NetStateReceiver.hasNetConnected(getActivity())) {
					showToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setRefreshing(false);
					return;
				}
				// Refresh starts again from the first page.
				mLimitBegin = 0;
				requesterDongtaiData();
			}
		});
		mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!NetStateReceiver.hasNetConnected(getActivity())) {
					showToast(R.string.error_tip_no_network);
					mSwipeToLoadLayout.setLoadingMore(false);
					return;
				}
				// Load-more keeps the current offset, so the next page follows the items already
				// shown.
				requesterDongtaiData();
			}
		});
	}

	/**
	 * 请求动态数据
	 */
	private void requesterDongtaiData() {
		MoodListRequester moodListRequester = new MoodListRequester(new OnResultListener<List<NewMoodInfo>>() {
			@Override
			public void onResult(BaseResult result, List<NewMoodInfo> data) {

				// Both spinner states are cleared before any result check, so a null or failed
				// result still stops the animation.
				if (mSwipeToLoadLayout.isRefreshing()) {
					mSwipeToLoadLayout.setRefreshing(false);
				}

				if (mSwipeToLoadLayout.isLoadingMore()) {
					mSwipeToLoadLayout.setLoadingMore(false);
				}

				if (result == null) {
					return;
				}

				if (result.getResult() == 0) {
					mNoDataTv.setVisibility(View.GONE);
					// An offset of 0 marks this response as the answer to a refresh, so the list
					// is replaced; otherwise the page is appended.
					if (mLimitBegin == 0) {
						mSocietyMoodAdapter.setData(data);
					} else {
						mSocietyMoodAdapter.addData(data);
					}
					// For example, a refresh that returns 20 items sets the offset to 20, and a
					// following page of 7 makes it 27.
					mLimitBegin = mLimitBegin + data.size();
				} else if (result.getResult() == -102) {
					if (mLimitBegin == 0) {
						mSocietyMoodAdapter.setData(new ArrayList<>());
						mNoDataTv.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		moodListRequester.limitBegin = mLimitBegin;
		moodListRequester.limitNum = LIMIT_NUM;
		moodListRequester.toUserId = mUserId;
		// The request carries both the current user and the guild id.
		moodListRequester.union_id = mUnion_id;
		moodListRequester.doPost();
	}

	private void recyclerViewListener() {
		mSocietyMoodAdapter.setOnSocietyMoodClickListener(new SocietyMoodAdapter.OnSocietyMoodClickListener() {
			@Override
			public void OnPraiseClick(NewMoodInfo newMoodInfo, int index, int[] positionXY) {
				reqMoodPraise(newMoodInfo, index);
				mPositionXY = positionXY;
			}

			@Override
			public void OnCancelPraiseClick(NewMoodInfo newMoodInfo, int index) {
				// Cancel sends the same request as praise; the callback decides the direction from
				// the mood's current isPraise.
				reqMoodPraise(newMoodInfo, index);
			}

			@Override
			public void OnCommentClick(NewMoodInfo newMoodInfo, int index) {
				Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
				intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, newMoodInfo.getMoodId());
				intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, newMoodInfo.getUserId());
				startActivity(intent);
			}

			@Override
			public void OnItemClick(NewMoodInfo newMoodInfo, int index) {
				Intent intent = new Intent(getActivity(), MoodDetailActivity.class);
				intent.putExtra(MoodDetailActivity.KEY_MOOD_ID, newMoodInfo.getMoodId());
				intent.putExtra(MoodDetailActivity.KEY_MOOD_USER_ID, newMoodInfo.getUserId());
				startActivity(intent);
			}

			@Override
			public void OnItemLookUserDetail(NewMoodInfo newMoodInfo, int index) {
				Intent intent = new Intent(getActivity(), NewMeActivity.class);
				intent.putExtra(NewMeActivity.KEY_USER_ID, newMoodInfo.getUserId());
				startActivity(intent);
			}

			@Override
			public void OnPhotoViewClick(NewMoodInfo newMoodInfo, int index) {
				// The index is passed to PhotoViewDialog together with the mood's photo list.
				PhotoViewDialog.getInstance(newMoodInfo.getPhotoPic(), index).show(getSupportFragmentManager(), "");
			}
		});
	}

	/**
	 * 请求点赞动态
	 */
	private void reqMoodPraise(NewMoodInfo newMoodInfo, int index) {
		MoodOptionRequester moodOptionRequester = new MoodOptionRequester(new OnResultListener<Void>() {
			@Override
			public void onResult(BaseResult result, Void data) {
				if (result != null && result.getResult() == 0) {
					// A positive isPraise means the mood was already praised, so success here
					// means un-praise and the count drops by one. Otherwise the count rises by
					// one, the author is notified, and PraiseDialog appears at the stored tap
					// position.
					if (newMoodInfo.getIsPraise() > 0) {
						showToast("取消点赞");
						newMoodInfo.setIsPraise(0);
						newMoodInfo.setPraiseCt(newMoodInfo.getPraiseCt() - 1);
					} else {
						showToast("点赞成功");
						newMoodInfo.setIsPraise(1);
						newMoodInfo.setPraiseCt(newMoodInfo.getPraiseCt() + 1);
						sendPraiseMsg(newMoodInfo);
						PraiseDialog.getInstance(mPositionXY[0], mPositionXY[1]).show(getSupportFragmentManager(), "");
					}
					// Hands the updated mood back to the adapter so its row shows the new state.
					mSocietyMoodAdapter.ChangeInfo(newMoodInfo);
				} else {
					showToast("点赞失败");
				}

			}
		});
		// Both toUserId and mdUserId are the mood author's id. orderId and opMoodType are fixed
		// values, sent the same for praise and cancel.
		moodOptionRequester.toUserId = newMoodInfo.getUserId();
		moodOptionRequester.moodId = newMoodInfo.getMoodId();
		moodOptionRequester.mdUserId = newMoodInfo.getUserId();
		moodOptionRequester.orderId = 0;
		moodOptionRequester.opMoodType = 2;
		moodOptionRequester.doPost();
	}

	/**
	 * 发送点赞消息
	 */
	private void sendPraiseMsg(NewMoodInfo newMoodInfo) {
		if (newMoodInfo == null) {
			return;
		}
		InteractInfo.MoodInfo moodInfo = new InteractInfo.MoodInfo();
		moodInfo.setMoodId(newMoodInfo.getMoodId());
		moodInfo.setMoodUserId(newMoodInfo.getUserId());
		moodInfo.setMoodUserNick(newMoodInfo.getUserInfo().getNick_name());
		// The message thumbnail is the mood's first small photo, or the author's avatar when the
		// mood has none.
		if (newMoodInfo.getPhotoPicS() != null && newMoodInfo.getPhotoPicS().size() > 0) {
			moodInfo.setMoodPhotoPic(newMoodInfo.getPhotoPicS().get(0));
		} else {
			moodInfo.setMoodPhotoPic(newMoodInfo.getAvatar());
		}
		moodInfo.setMoodMsgContent(newMoodInfo.getMsgText());
		// Fallback text, used when the current user has no nickname.
		String content = "还没有昵称的家伙 赞了你的心情";
		if (AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() != null) {
			content = AppApplication.getInstance().getEmotionUserDetailInfo().getNickname() + "赞了你的心情";
		}
		// The interaction message goes to the mood's author.
		InteractMessageManager.getInstance().sendMoodGiveLikeMessage(newMoodInfo.getUserId(), content, moodInfo);
		Logger.log(1, TAG + "->sendPraiseMsg(),receiveId:" + newMoodInfo.getUserId() + "content:" + content + newMoodInfo.toString());
	}

	/**
	 * 工会点赞
	 */
	private void requesterPraise() {
		SociatyActionRecordRequester sociatyActionRecordRequester = new SociatyActionRecordRequester(new OnResultListener<Void>() {
			@Override
			public void onResult(BaseResult result, Void data) {
				if (result == null) {
					return;
				}
				// Success re-fetches the guild info, which refreshes the counts and restarts the
				// cooldown countdown through fillData.
				if (result.getResult() == 0) {
					//刷新
					reqSociatyInfo(mUnion_id);
					showToast("点赞成功");
				} else if (result.getResult() == -102) {
					showToast("数据不存在");
				} else if (result.getResult() == -111) {
					showToast("距离上次点赞间隔时间太短了~");
				}
			}
		});
		sociatyActionRecordRequester.union_id = mUnion_id;
		sociatyActionRecordRequester.type = SociatyActionRecordRequester.PRAISE;
		sociatyActionRecordRequester.doPost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queried on every resume so that changes made on other screens show up; on first
		// launch this repeats the request made in initView.
		requesterApplyState(mUnion_id);
	}

	/**
	 * PopWindow 显示
	 */
	private void showPopWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_sociaty_detail, null);
		PopupWindow popWnd = new PopupWindow(contentView);
		popWnd.setContentView(contentView);
		popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWnd.setFocusable(true);
		// A transparent background drawable lets the popup's own layout supply its look; together
		// with focusable, the popup takes focus while shown.
		popWnd.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The negative x offset of one anchor width moves the popup to the left of the anchor.
		popWnd.showAsDropDown(view, -view.getWidth(), 0);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.layout_sociaty_detail_report_tv:
						showReportDialog();
						popWnd.dismiss();
						break;
					case R.id.layout_sociaty_detail_cancel_tv:
						popWnd.dismiss();
						break;
				}
			}
		};
		contentView.findViewById(R.id.layout_sociaty_detail_report_tv).setOnClickListener(onClickListener);
		contentView.findViewById(R.id.layout_sociaty_detail_cancel_tv).setOnClickListener(onClickListener);
	}

	private void showReportDialog() {
		EmotionHintDialog emotionHintDialog = new EmotionHintDialog();
		Bundle data = new Bundle();
		// Passes a fixed content key to the hint dialog. The listener ignores type and content and
		// sends the report whenever it fires.
		data.putString(EmotionHintDialog.KEY_EMOTION_HINT_CONTENT, "report_society");
		emotionHintDialog.setArguments(data);
		emotionHintDialog.setOnHintListener(new EmotionHintDialog.OnHintListener() {
			@Override
			public void onHint(int type, String content) {
				reqReport();
			}
		});
		emotionHintDialog.show(getSupportFragmentManager(), "");
	}

	/**
	 * 举报公会
	 */
	private void reqReport() {
		SociatyActionRecordRequester sociatyActionRecordRequester = new SociatyActionRecordRequester(new OnResultListener<Void>() {
			@Override
			public void onResult(BaseResult result, Void data) {
				if (result == null) {
					return;
				}
				if (result.getResult() == 0) {
					showToast(R.string.emotion_error_report_success);
				} else {
					showToast("举报失败");
				}
			}
		});
		sociatyActionRecordRequester.union_id = mUnion_id;
		// Uses the same requester as the guild praise, with the REPORT type.
		sociatyActionRecordRequester.type = SociatyActionRecordRequester.REPORT;
		sociatyActionRecordRequester.doPost();
	}

	private void reqUserData() {
		UserDataRequester userDataRequester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
			@Override
			public void onResult(BaseResult result, UserDataInfo data) {
				// The response can arrive after the activity is gone, so it is ignored in that
				// case.
				if (getActivity() == null) {
					return;
				}
				if (result == null) {
					return;
				}
				if (result.getResult() == 0 && data != null) {
					// Without decorate data the guild-membership check below is skipped.
					if (data.getDecorate() == null) {
						return;
					}
					// If the current user already has a guild, the apply button is hidden whatever
					// the apply-state response said.
					if (data.getUnionInfo() != null) {
						mApplyTv.setVisibility(View.GONE);
					}
				}
			}
		});
		// Asks for the current user's own data.
		userDataRequester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
		userDataRequester.doPost();
	}
}
