/*
 * Shows a pager of figure skins with a thumbnail strip, arrow buttons and an action button that
 * buys a skin, wears it or reports that it is in use. onCreate reads gender, data type, item id,
 * an optional DressInfo and a union id from the intent. A data type of 1 shows only the passed
 * DressInfo; any other value fetches a list through DressRequester. Both paths end in fillData,
 * which builds thumbnails and pages and then wires the pager, whose page changes call
 * setPositionInfo to refresh the arrows, thumbnail sizes, labels and action state. setState stores
 * the chosen action in mOpType, and onClick reads it to open the buy dialog or send a wear request
 * through PropManager, whose result comes back to mOnDressOpListener.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DressRequester;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.util.GamePicUtil;

import java.util.ArrayList;
import java.util.List;

/** 角色详情界面 */
public class FigureDetailActivity extends BaseActivity {
	public static final String TAG = "FigureDetailActivity";
	/**
	 * Each intent key is prefixed with TAG, so these extras stay separate from extras that other
	 * screens put into the same intent.
	 */
	public static final String KEY_USER_GENDER = TAG + "key_user_gender";
	public static final String KEY_DATA_TYPE = TAG + "key_data_type";
	public static final String KEY_FIGURE_ITEM_ID = TAG + "key_figure_item_id";
	public static final String KEY_FIGURE_DRESS_INFO = TAG + "key_figure_dress_info";
	public static final String KEY_UNION_ID = TAG + "_key_union_id";
	/**
	 * Page size sent with the list request; together with mLimitBegin it sets which slice of the
	 * list the server returns.
	 */
	public static final int LIMIT_NUM = 5;

	@FindViewById(R.id.layout_figure_name_tv)
	TextView mFigureNameTv;
	@FindViewById(R.id.layout_figure_skin_name_tv)
	TextView mSkinNameTv;
	@FindViewById(R.id.layout_figure_deadline_time_tv)
	TextView mDeadlineTimeTv;
	@FindViewById(R.id.layout_figure_skin_ll)
	LinearLayout mSkinLl;
	@FindViewById(R.id.layout_figure_vp)
	ViewPager mFigureVp;
	@FindViewById(R.id.layout_figure_left_arrows_iv)
	ImageView mLeftArrowsIv;
	@FindViewById(R.id.layout_figure_right_arrows_iv)
	ImageView mRightArrowsIv;
	@FindViewById(R.id.layout_figure_op_tv)
	TextView mOpIv;
	@FindViewById(R.id.layout_figure_present_tv)
	TextView mPresentIv;

	private Animation shakeLeft;
	private Animation shakeRight;

	/**
	 * Thumbnail views in the same order as mDressInfos, so one index selects both the thumbnail
	 * and its data.
	 */
	private List<ImageView> mSkinIvs;
	/**
	 * Inflated pager pages in list order; FigureAdapter hands these out by position.
	 */
	private List<View> figureList;

	private PropManager mPropManager;
	/**
	 * len holds the item count from the last fillData call (1 before any data arrives) and is both
	 * the adapter count and the right-arrow limit. mLimitBegin is assigned only here, so requests
	 * always start at offset 0.
	 */
	private int mGender, mItemId, mLimitBegin = 0, len = 1, mDataType,
			mUnion_id;


	private DressInfo mDressInfo;
	private int mOpType = 0; // -1 使用中 0 穿戴 1 购买
	private List<DressInfo> mDressInfos = new ArrayList<DressInfo>();

	/**
	 * Receives the outcome of NewFigureBuyDialog. The dialog is opened with the pager position
	 * under KEY_FIGURE_TYPE, and that position comes back here to pick the bought entry.
	 */
	private NewFigureBuyDialog.OnFigureOpListener mOnFigureOpListener = new NewFigureBuyDialog.OnFigureOpListener() {

		@Override
		public void onFigureState(int position, int exType, String endTime) {
			// position is the pager index the dialog was opened for.
			changeItemData(mDressInfos.get(position), position, exType,
					endTime);
		}
	};

	private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {

		@Override
		public void onDressOpResult(int opType) {
			// Only 0 counts as success; it notifies another screen and closes this one. The codes
			// -1, -101, -102 and -103 each show their own toast, -101 also opens
			// EmotionPayActivity, and any other code does nothing.
			if (opType == 0) {
				showToast(R.string.user_avatar_dress_wear_succeed);
				// The notice differs by entry path: data type 1 (single item from the intent)
				// sends the backpack code, and the fetched-list path sends the figure code.
				if (mDataType != 1) {
					Message msg = new Message();
					msg.what = AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP;
					MessageSender.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP;
					MessageSender.sendMessage(msg);
				}
				finish();
			} else if (opType == -1) {
				showToast(R.string.backpack_goods_buy_fail);
			} else if (opType == -102) {
				showToast(R.string.user_avatar_dress_no_dress);
			} else if (opType == -101) {
				showToast(R.string.backpack_diamond_not_enough);
				startActivity(new Intent(getActivity(),
						EmotionPayActivity.class));
			} else if (opType == -103) {
				showToast(R.string.user_avatar_dress_no_deadline);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_figure_detail);
		ViewInjecter.inject(this);
		Intent figureIntent = getIntent();

		// Missing extras read as 0, which selects the list-request path with gender 0 and item id
		// 0.
		if (figureIntent != null) {
			mGender = figureIntent.getIntExtra(KEY_USER_GENDER, 0);
			mDataType = figureIntent.getIntExtra(KEY_DATA_TYPE, 0);
			mItemId = figureIntent.getIntExtra(KEY_FIGURE_ITEM_ID, 0);
			mDressInfo = (DressInfo) figureIntent
					.getSerializableExtra(KEY_FIGURE_DRESS_INFO);
			mUnion_id = figureIntent.getIntExtra(KEY_UNION_ID, 0);
		}

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mPropManager is set in initView, which onCreate always calls, so it is non-null here;
		// this unregisters the wear listener set in onClick so results stop reaching a destroyed
		// activity.
		mPropManager.cancelOnBuyDressListener();
	}

	/**
	 * Applies a purchase locally without a new request: it stores the end date, sets itemNum to 1
	 * on every item whose exType matches the bought type, then redraws the position. Because
	 * setState treats itemNum 1 as owned, the button then becomes 穿戴 unless the skin is already in
	 * use.
	 */
	private void changeItemData(DressInfo dress, int pos, int type,
			String deadEndTime) {
		dress.setItemEndDt(deadEndTime);
		for (int i = 0; i < dress.getItems().size(); i++) {
			DressInfo.Item item = dress.getItems().get(i);
			if (type == item.getExType()) {
				item.setItemNum(1);
			}
		}
		setPositionInfo(pos);
	}

	private void initView() {
		// PropManager must be fetched before any click or onDestroy, since both use it.
		mPropManager = AppApplication.getInstance().getManager(
				PropManager.class);
		if (mDataType != 1) { // 请求列表
			mDressInfos.clear();
			requestFigureDress();
		} else { // 处理单个item
			mDressInfos.clear();
			// With data type 1 and no DressInfo extra, nothing is filled, so the pager stays empty
			// and the action clicks hit their isEmpty guards.
			if (mDressInfo != null) {
				mDressInfos.add(mDressInfo);
				fillData(mDressInfos);
			}
		}
	}

	private void initViewPage() {
		FigureAdapter figureAdapter = new FigureAdapter();
		mFigureVp.setAdapter(figureAdapter);
		// Only page selection matters: it is the single trigger that keeps arrows, thumbnails,
		// labels and mOpType in sync with the visible page.
		mFigureVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				setPositionInfo(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Redraws the screen for page pos. With one item both arrows hide; at the first page only the
	 * right arrow shows; at the last page only the left; otherwise both show. Example: size 3, pos
	 * 1 shows both arrows, shrinks thumbnails 0 and 2, enlarges 1 and sets the action for item 1.
	 */
	private void setPositionInfo(int pos) {
		if (mDressInfos == null || mDressInfos.size() == 0) {
			return;
		}
		// 左右箭头显示
		if (mDressInfos.size() == 1) {
			// clearAnimation is needed before hiding, since an infinite repeating shake would
			// otherwise keep running on a hidden view.
			mLeftArrowsIv.clearAnimation();
			mLeftArrowsIv.setVisibility(View.GONE);
			mRightArrowsIv.clearAnimation();
			mRightArrowsIv.setVisibility(View.GONE);
		} else if (pos == 0) {
			mLeftArrowsIv.clearAnimation();
			mLeftArrowsIv.setVisibility(View.GONE);
			mRightArrowsIv.setVisibility(View.VISIBLE);
			// shakeRight is loaded in fillData only when there is more than one item, and with one
			// item this method takes the first branch and never starts it.
			mRightArrowsIv.startAnimation(shakeRight);
		} else if (pos == mDressInfos.size() - 1) {
			mRightArrowsIv.clearAnimation();
			mRightArrowsIv.setVisibility(View.GONE);
			mLeftArrowsIv.setVisibility(View.VISIBLE);
			mLeftArrowsIv.startAnimation(shakeLeft);
		} else {
			mLeftArrowsIv.setVisibility(View.VISIBLE);
			mLeftArrowsIv.startAnimation(shakeLeft);
			mRightArrowsIv.setVisibility(View.VISIBLE);
			mRightArrowsIv.startAnimation(shakeRight);
		}
		// name
		setFigureName(mDressInfos.get(pos).getItemId(), mFigureNameTv,
				mSkinNameTv);
		// 其他item
		for (int i = 0; i < mDressInfos.size(); i++) {
			if (i != pos) {
				// Each non-selected thumbnail is shrunk and reloaded so the previously enlarged
				// one returns to normal size.
				zoomIv(false, mSkinIvs.get(i));
				GamePicUtil.setBackpackFigure(mGender, mDressInfos.get(i)
						.getItemId(), mSkinIvs.get(i));
			}
		}
		zoomIv(true, mSkinIvs.get(pos));
		GamePicUtil.setBackpackFigure(mGender, mDressInfos.get(pos).getItemId(),
				mSkinIvs.get(pos));
		setState(mDressInfos.get(pos));
	}

	private void requestFigureDress() {
		DressRequester requester = new DressRequester(
				new OnResultListener<List<DressInfo>>() {

					@Override
					public void onResult(BaseResult result,
										 List<DressInfo> dataList) {
						// A null result ends the callback silently, leaving the screen with no
						// pages.
						if (result == null) {
							return;
						}
						if (result.getResult() == 0) {
							// fillData builds views straight from dataList, and mDressInfos is
							// filled after it returns; setState and initViewPage inside fillData
							// read only dataList, and page callbacks read mDressInfos later.
							fillData(dataList);
							mDressInfos.addAll(dataList);
						} else {
							// -102 has its own toast; every other non-zero result shows the
							// generic retry message.
							if (result.getResult() == -102) {
								showToast(R.string.user_grid_grade_is_empty);
							} else {
								showToast(R.string.get_data_fail_replay);
							}
						}
					}
				});
		requester.itemType = 302000;
		requester.limitBegin = mLimitBegin;
		requester.limitNum = LIMIT_NUM;
		requester.sortType = 1;
		requester.dataType = 0;
		requester.dataFormat = 2;
		requester.itemId = mItemId;
		// A positive union id sends source 1, and zero or a negative id sends 0.
		if (mUnion_id > 0) {
			requester.source = 1;
		} else {
			requester.source = 0;
		}
		requester.doPost();
	}

	/**
	 * Builds the UI for a list and is expected to run once per screen, because thumbnails are
	 * appended to mSkinLl without clearing it. It reads dataList.get(0), so the list must hold at
	 * least one item.
	 */
	private void fillData(List<DressInfo> dataList) {
		figureList = new ArrayList<View>();
		mSkinIvs = new ArrayList<ImageView>();
		len = dataList.size();
		// 皮肤小图
		for (int i = 0; i < dataList.size(); i++) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// dipTopx converts 5dp to pixels, giving each thumbnail equal left and right spacing.
			lp.setMargins(ScreenUtil.dipTopx(this, 5), 0,
					ScreenUtil.dipTopx(this, 5), 0);
			iv.setLayoutParams(lp);
			// The tag stores the index, so the shared click handler can move the pager to the
			// matching page.
			iv.setTag(i);
			mSkinIvs.add(iv);
			mSkinLl.addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					mFigureVp.setCurrentItem(tag);
				}
			});
		}
		// 图片
		if (dataList.size() > 1) {
			mRightArrowsIv.setVisibility(View.VISIBLE);
			shakeRight = AnimationUtils.loadAnimation(this, R.anim.shake_right);
			shakeRight.setRepeatMode(Animation.REVERSE);
			shakeRight.setRepeatCount(Animation.INFINITE);
			mRightArrowsIv.startAnimation(shakeRight);
			// Starts at 1 because item 0 is enlarged and loaded separately below as the initial
			// selection.
			for (int i = 1; i < dataList.size(); i++) {
				zoomIv(false, mSkinIvs.get(i));
				GamePicUtil.setBackpackFigure(mGender, dataList.get(i)
						.getItemId(), mSkinIvs.get(i));
			}
		} else {
			// With one item there is nothing to swipe to, and the present button is hidden too.
			mLeftArrowsIv.setVisibility(View.GONE);
			mRightArrowsIv.setVisibility(View.GONE);
			mPresentIv.setVisibility(View.GONE);
		}

		// A positive union id hides the present button whatever the list size.
		if (mUnion_id > 0) {
			mPresentIv.setVisibility(View.GONE);
		}

		setFigureName(dataList.get(0).getItemId(), mFigureNameTv, mSkinNameTv);
		zoomIv(true, mSkinIvs.get(0));
		GamePicUtil.setBackpackFigure(mGender, dataList.get(0).getItemId(),
				mSkinIvs.get(0));
		setState(dataList.get(0));

		for (int i = 0; i < dataList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_figure_intro_item, null, false);
			ImageView iv = (ImageView) view
					.findViewById(R.id.layout_figure_intro_iv);
			// This item id gets a bundled drawable chosen by gender (1 gives the male picture, 2
			// or any other value the female one) instead of a picture loaded by GamePicUtil.
			if (dataList.get(i).getItemId() == 302001) {
				if (mGender == 2) {
					iv.setImageResource(R.drawable.ic_store_female);
				} else if (mGender == 1) {
					iv.setImageResource(R.drawable.ic_store_male);
				} else {
					iv.setImageResource(R.drawable.ic_store_female);
				}
			} else {
				GamePicUtil.setSpeakFigure(dataList.get(i).getItemId(), 0, iv);
			}

			figureList.add(view);
		}
		// shakeLeft is loaded here for every list size, so setPositionInfo can start it on any
		// later page change.
		shakeLeft = AnimationUtils.loadAnimation(this, R.anim.shake_left);
		shakeLeft.setRepeatMode(Animation.REVERSE);
		shakeLeft.setRepeatCount(Animation.INFINITE);
		// The adapter is set last, after figureList and len are complete, because it reads both.
		initViewPage();
	}

	@OnClick({R.id.layout_figure_op_tv, R.id.layout_figure_present_tv,
			R.id.layout_figure_left_arrows_iv,
			R.id.layout_figure_right_arrows_iv, R.id.layout_figure_go_back_iv})
	public void onClick(View v) {
		// pos is read once and indexes mDressInfos in every branch, so it must match the page
		// shown.
		int pos = mFigureVp.getCurrentItem();
		switch (v.getId()) {
			case R.id.layout_figure_go_back_iv:
				finish();
				break;
			case R.id.layout_figure_op_tv:
				if (mDressInfos.isEmpty()) {
					break;
				}
				// Dispatch follows mOpType from setState: 1 opens the buy dialog, 0 sends a wear
				// request and -1 only shows a toast.
				if (mOpType == 1) {
					NewFigureBuyDialog newFigureBuyDialog = new NewFigureBuyDialog();
					// The listener is set through a static setter before showing the dialog, so
					// the dialog can report back without holding this activity in its arguments.
					NewFigureBuyDialog.setOnFigureOpListener(mOnFigureOpListener);
					Bundle bundle = new Bundle();
					bundle.putInt(NewFigureBuyDialog.KEY_FIGURE_TYPE, pos);
					bundle.putSerializable(NewFigureBuyDialog.KEY_FIGURE_OP_ITEM,
							mDressInfos.get(pos));
					bundle.putInt(NewFigureBuyDialog.KEY_UNION_ID, mUnion_id);
					newFigureBuyDialog.setArguments(bundle);
					newFigureBuyDialog.show(getSupportFragmentManager(),
							NewFigureBuyDialog.TAG);
				} else if (mOpType == 0) {
					// The listener must be registered before the request so the result reaches
					// mOnDressOpListener; onDestroy removes it.
					mPropManager.setOnBuyDressListener(mOnDressOpListener);
					mPropManager.buyDressReq(0, mDressInfos.get(pos).getItemId(),
							getItemType(mDressInfos.get(pos)));
				} else if (mOpType == -1) {
					showToast(R.string.backpack_figure_using);
				}
				break;
			case R.id.layout_figure_present_tv:
				if (mDressInfos.isEmpty()) {
					break;
				}
				NewDressOpDialog newDressBuyDialog = new NewDressOpDialog();
				Bundle bundle = new Bundle();
				// Operation type 2 is passed to the shared dress dialog together with the current
				// item.
				bundle.putInt(NewDressOpDialog.KEY_DRESS_OP_TYPE, 2);
				bundle.putSerializable(NewDressOpDialog.KEY_DRESS_OP_ITEM,
						mDressInfos.get(pos));
				newDressBuyDialog.setArguments(bundle);
				openDialog(newDressBuyDialog);
				break;
			case R.id.layout_figure_left_arrows_iv:
				// The left bound is page 0 and the right bound is len - 1, so taps at either end
				// are ignored.
				if (pos != 0) {
					mFigureVp.setCurrentItem(pos - 1);
				}
				break;
			case R.id.layout_figure_right_arrows_iv:
				if (pos != len - 1) {
					mFigureVp.setCurrentItem(pos + 1);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the exType of the last item whose itemNum is 1, or 1 when none has it. Example:
	 * items (exType 1, num 0) and (exType 3, num 1) give 3; no owned item gives 1.
	 */
	private int getItemType(DressInfo item) {
		int exType = 1;
		for (int i = 0; i < item.getItems().size(); i++) {
			DressInfo.Item item1 = item.getItems().get(i);
			if (item1.getItemNum() == 1) {
				exType = item1.getExType();
			}
		}
		return exType;
	}

	private void setState(DressInfo dressInfo) {
		// An in-use flag wins over ownership; otherwise any item with itemNum 1 makes the skin
		// wearable, and none makes it purchasable.
		if (dressInfo.getIsUse() == 1) {
			mOpType = -1;
			mOpIv.setText("使用中");
		} else {
			boolean hasBuy = false;
			for (int i = 0; i < dressInfo.getItems().size(); i++) {
				if (dressInfo.getItems().get(i).getItemNum() == 1) {
					hasBuy = true;
				}
			}
			if (hasBuy) {
				mOpIv.setText("穿戴");
				mOpType = 0;
			} else {
				mOpIv.setText("购买");
				mOpType = 1;
			}
		}

		// An empty or null end date hides the deadline with INVISIBLE, not GONE, so its space is
		// kept.
		if (!TextUtils.isEmpty(dressInfo.getItemEndDt())) {
			mDeadlineTimeTv.setText(dressInfo.getItemEndDt());
			mDeadlineTimeTv.setVisibility(View.VISIBLE);
		} else {
			mDeadlineTimeTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps a skin id to a character name and skin label. Unknown ids fall back to the default
	 * figure with the female skin; for the default id, gender 1 picks the male skin and any other
	 * value the female one.
	 */
	private void setFigureName(int itemId, TextView name, TextView skin) {
		switch (itemId) {
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DEFAULT:
				if (mGender == 2) {
					name.setText(R.string.backpack_default_figure);
					skin.setText(R.string.backpack_figure_skin_female);
				} else if (mGender == 1) {
					name.setText(R.string.backpack_default_figure);
					skin.setText(R.string.backpack_figure_skin_male);
				} else {
					name.setText(R.string.backpack_default_figure);
					skin.setText(R.string.backpack_figure_skin_female);
				}
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CONAN_CLASSICS:
				name.setText(R.string.backpack_default_conan);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CONAN_MAGICIAN:
				name.setText(R.string.backpack_default_conan);
				skin.setText(R.string.backpack_figure_skin_magician);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WUKONG_CLASSICS:
				name.setText(R.string.backpack_default_wukong);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WUKONG_KING:
				name.setText(R.string.backpack_default_wukong);
				skin.setText(R.string.backpack_figure_skin_king);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_ZHUGE_CLASSICS:
				name.setText(R.string.backpack_default_zhuge);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_ZHUGE_MASTERMIND:
				name.setText(R.string.backpack_default_zhuge);
				skin.setText(R.string.backpack_figure_skin_mastermind);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DECEPTICON_CLASSICS:
				name.setText(R.string.backpack_default_decepticon);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DECEPTICON_TITAN:
				name.setText(R.string.backpack_default_decepticon);
				skin.setText(R.string.backpack_figure_skin_titan);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BGJ_CLASSICS:
				name.setText(R.string.backpack_default_bgj);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BGJ_DEMON:
				name.setText(R.string.backpack_default_bgj);
				skin.setText(R.string.backpack_figure_skin_demon);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BZ_CLASSICS:
				name.setText(R.string.backpack_default_bz);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BZ_YAMA:
				name.setText(R.string.backpack_default_bz);
				skin.setText(R.string.backpack_figure_skin_yama);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BUMBLEBEE_CLASSICS:
				name.setText(R.string.backpack_default_bumblebee);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_BUMBLEBEE_CAR:
				name.setText(R.string.backpack_default_bumblebee);
				skin.setText(R.string.backpack_figure_skin_car);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DRJ_CLASSICS:
				name.setText(R.string.backpack_default_drj);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_DRJ_DETECTIVE:
				name.setText(R.string.backpack_default_drj);
				skin.setText(R.string.backpack_figure_skin_detective);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_HOLMES_CLASSICS:
				name.setText(R.string.backpack_default_holmes);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_HOLMES_BRICK:
				name.setText(R.string.backpack_default_holmes);
				skin.setText(R.string.backpack_figure_skin_brick);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_KID_CLASSICS:
				name.setText(R.string.backpack_default_kid);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_KID_MAGICIAN:
				name.setText(R.string.backpack_default_kid);
				skin.setText(R.string.backpack_figure_skin_kid_magician);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WY_CLASSICS:
				name.setText(R.string.backpack_default_wy);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_WY_MASTERMIND:
				name.setText(R.string.backpack_default_wy);
				skin.setText(R.string.backpack_figure_skin_wy_mastermind);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CAT_CLASSICS:
				name.setText(R.string.backpack_default_cat);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_CAT_DORAEMON:
				name.setText(R.string.backpack_default_cat);
				skin.setText(R.string.backpack_figure_skin_cat_doraemon);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XD_CLASSICS:
				name.setText(R.string.backpack_default_xd);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XD_COWBOY:
				name.setText(R.string.backpack_default_xd);
				skin.setText(R.string.backpack_figure_skin_xd_cowboy);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XE_CLASSICS:
				name.setText(R.string.backpack_default_xe);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_XE_COWBOY:
				name.setText(R.string.backpack_default_xe);
				skin.setText(R.string.backpack_figure_skin_xe_cowboy);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_FALLER_CLASSICS:
				name.setText(R.string.backpack_default_faller);
				skin.setText(R.string.backpack_figure_skin_classics);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_FALLER_SECURER:
				name.setText(R.string.backpack_default_faller);
				skin.setText(R.string.backpack_figure_skin_faller_securer);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_LEARN:
				name.setText(R.string.backpack_default_snatch);
				skin.setText(R.string.backpack_figure_skin_learn);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_SENIOR:
				name.setText(R.string.backpack_default_snatch);
				skin.setText(R.string.backpack_figure_skin_senior);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_ELITE:
				name.setText(R.string.backpack_default_snatch);
				skin.setText(R.string.backpack_figure_skin_elite);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_MASTER:
				name.setText(R.string.backpack_default_snatch);
				skin.setText(R.string.backpack_figure_skin_master);
				break;
			case AppConstant.FigureSkinType.FIGURE_SKIN_TYPE_SNATCH_TRUGA:
				name.setText(R.string.backpack_default_snatch);
				skin.setText(R.string.backpack_figure_skin_truga);
				break;
			default:
				name.setText(R.string.backpack_default_figure);
				skin.setText(R.string.backpack_figure_skin_female);
				break;
		}
	}

	/**
	 * The selected thumbnail gets the larger pair of dp values (90 and 120) and the others get 75
	 * and 100, each converted to pixels; setLayoutParams is called again so the view is laid out
	 * with the changed params.
	 */
	private void zoomIv(boolean zoom, ImageView iv) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		if (zoom) { // 放大
			lp.weight = ScreenUtil.dipTopx(getActivity(), 90);
			lp.height = ScreenUtil.dipTopx(getActivity(), 120);
		} else { // 缩小
			lp.weight = ScreenUtil.dipTopx(getActivity(), 75);
			lp.height = ScreenUtil.dipTopx(getActivity(), 100);
		}
		iv.setLayoutParams(lp);
	}

	class FigureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// len equals the list size once fillData has run, so the pager has exactly one page
			// per item.
			return len;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Since positions run from 0 to len - 1, position % len returns the position itself;
			// for example, len 3 and position 2 give page 2. Returning the view itself lets
			// isViewFromObject match by identity.
			container.addView(figureList.get(position % len), 0);
			return figureList.get(position % len);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(figureList.get(position % len));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
