/*
 * Shows a swipeable set of figure or dress items, with a row of skin thumbnails underneath, left
 * and right arrows, and one action button that buys, wears or reports that the item is in use.
 * When the data type is 1 the single DressInfo passed in the intent is shown; any other value
 * posts a DressRequester and shows the server's list. fillData builds the thumbnails and pages and
 * shows item 0. After that, each page change runs setPositionInfo, which updates the arrows,
 * names, thumbnail sizes and mOpType, and onClick reads mOpType. The buy-dialog and PropManager
 * listeners registered here are cancelled in onDestroy.
 */
package com.dravibex.wolfclient.ui.backpack;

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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.DressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DressRequester;
import com.dravibex.wolfclient.core.manager.backpack.OnDressOpListener;
import com.dravibex.wolfclient.core.manager.backpack.PropManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.GamePicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 形象详情
 */

public class FigureDetailActivity extends BaseActivity {


	public static final String TAG = FigureDetailActivity.class.getSimpleName();

	/**
	 * Each intent key is the class's simple name followed by a suffix, so it cannot collide with
	 * same-suffix keys defined by other classes.
	 */
	public static final String KEY_USER_GENDER = TAG + "key_user_gender";
	public static final String KEY_DATA_TYPE = TAG + "key_data_type";
	public static final String KEY_FIGURE_ITEM_ID = TAG +"key_figure_item_id";
	public static final String KEY_FIGURE_DRESS_INFO = TAG +"key_figure_dress_info";


	//滑动图片
	@FindViewById(R.id.layout_figure_vp)
	ViewPager mFigureVp;
	@FindViewById(R.id.layout_figure_left_arrows_iv)
	ImageView mLeftArrowsIv;
	@FindViewById(R.id.layout_figure_right_arrows_iv)
	ImageView mRightArrowsIv;
	@FindViewById(R.id.layout_figure_present_iv)
	ImageView mPresentIv;
	@FindViewById(R.id.layout_figure_op_iv)
	ImageView mOpIv;

	//底部皮肤位置
	@FindViewById(R.id.layout_figure_skin_ll)
	LinearLayout mSkinLl;
	@FindViewById(R.id.layout_figure_name_tv)
	TextView mFigureNameTv;
	@FindViewById(R.id.layout_figure_skin_name_tv)
	TextView mSkinNameTv;
	@FindViewById(R.id.layout_figure_deadline_time_tv)
	TextView mDeadlineTimeTv;

	/**
	 * Page count used by FigureAdapter and the upper bound checked by the right arrow; it is
	 * replaced by the list size in fillData.
	 */
	private int len = 1;
	private int mGender,mItemId;
	/**
	 * mOpType is set only by setState and is read by the action-button click: -1 means in use, 0
	 * means owned and ready to wear, 1 means not owned (buy).
	 */
	private int mDataType,mOpType;

	/**
	 * Together with mLimitBegin = 0, the server request asks for the first page of at most 5
	 * items.
	 */
	public static final int LIMIT_NUM = 5;
	private int mLimitBegin = 0;

	/**
	 * figureList holds one inflated intro page per item, and mSkinIvs holds one thumbnail per
	 * item; both are index-aligned with the list passed to fillData and with mDressInfos.
	 */
	private List<View> figureList;
	private List<ImageView> mSkinIvs;
	private List<DressInfo> mDressInfos = new ArrayList<>();
	private Animation shakeLeft,shakeRight;
	private PropManager mPropManager;
	private DressInfo mDressInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_figure_detail);
		ViewInjecter.inject(this);

		Intent mIntent = getIntent();
		if(mIntent != null){
			mGender = mIntent.getIntExtra(KEY_USER_GENDER,0);
			mDataType = mIntent.getIntExtra(KEY_DATA_TYPE,0);
			mItemId = mIntent.getIntExtra(KEY_FIGURE_ITEM_ID,0);
			// Read only when the data type is 1; in that mode this object is the whole list shown.
			mDressInfo = (DressInfo) mIntent.getSerializableExtra(KEY_FIGURE_DRESS_INFO);
		}

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FigureBuyDialog.cancelOnFigureOpListener();
		// mPropManager is assigned in initView, which onCreate always calls, so it is set before
		// this runs.
		mPropManager.cancelOnBuyDressListener();
	}

	private void initView(){
		mPropManager = AppApplication.getInstance().getManager(PropManager.class);

		// Both branches clear the list first so it only ever holds the items from this load; with
		// data type 1 and no DressInfo extra nothing is filled and the pager gets no adapter.
		if(mDataType != 1){
			mDressInfos.clear();
			requestFigureDress();
		}else{
			mDressInfos.clear();
			if(mDressInfo != null){
				mDressInfos.add(mDressInfo);
				fillData(mDressInfos);
			}
		}
	}

	private void initViewPage(){
		FigureAdapter mAdapter = new FigureAdapter();
		mFigureVp.setAdapter(mAdapter);

		// Swiping or calling setCurrentItem reaches setPositionInfo through onPageSelected, and
		// that is what keeps the header text, thumbnails and action button in step with the
		// visible page.
		mFigureVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				setPositionInfo(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	/**
	 * Rebuilds everything that depends on the selected index. Arrows: at index 0 the left arrow is
	 * hidden and the right arrow shows only when there are two or more items; at the last index
	 * the right arrow is hidden; in between both arrows shake. For 3 items, position 2 hides the
	 * right arrow and shows the left one. Every other thumbnail is then shrunk and the selected
	 * one enlarged, which relies on mSkinIvs being as long as mDressInfos.
	 */
	private void setPositionInfo(int position){
		if(mDressInfos != null && mDressInfos.size() != 0){

			// A single-item list always takes this branch, because index 0 is also the last index.
			if(position == 0){
				mLeftArrowsIv.clearAnimation();
				mLeftArrowsIv.setVisibility(View.GONE);
				if(mDressInfos.size() > 1){
					mRightArrowsIv.setVisibility(View.VISIBLE);
					mRightArrowsIv.startAnimation(shakeRight);
				}
			}else if(position == mDressInfos.size() - 1){
				mRightArrowsIv.clearAnimation();
				mRightArrowsIv.setVisibility(View.GONE);
				mLeftArrowsIv.setVisibility(View.VISIBLE);
				mLeftArrowsIv.startAnimation(shakeLeft);
			}else{
				mLeftArrowsIv.setVisibility(View.VISIBLE);
				mLeftArrowsIv.startAnimation(shakeLeft);
				mRightArrowsIv.setVisibility(View.VISIBLE);
				mRightArrowsIv.startAnimation(shakeRight);
			}
			setFigureName(mDressInfos.get(position).getItemId(), mFigureNameTv, mSkinNameTv);
			for(int i  = 0;i < mDressInfos.size();i++){
				if(i != position){
					zoomIv(false,mSkinIvs.get(i));
					GamePicUtil.setBackpackFigure(mGender, mDressInfos.get(i).getItemId(),mSkinIvs.get(i));
				}
			}
			zoomIv(true, mSkinIvs.get(position));

			GamePicUtil.setBackpackFigure(mGender,mDressInfos.get(position).getItemId(), mSkinIvs.get(position));
			setState(mDressInfos.get(position));
		}
	}

	/**
	 * On result code 0 the views are built from the returned list, and the same items are then
	 * added to mDressInfos for later page and click handling. Code -102 and any other non-zero
	 * code each show their own toast. A null BaseResult is ignored.
	 */
	private void requestFigureDress() {
		DressRequester requester = new DressRequester(new OnResultListener<List<DressInfo>>() {

			@Override
			public void onResult(BaseResult baseResult, List<DressInfo> result) {
				if (baseResult != null) {
					if (baseResult.getResult() == 0) {
						fillData(result);
						mDressInfos.addAll(result);
					} else if (baseResult.getResult() == -102) {
						showToast(R.string.user_grid_grade_is_empty);
					}else{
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
		requester.doPost();
	}

	/**
	 * Builds the UI for the list passed in rather than mDressInfos, because in the server path
	 * mDressInfos is only filled after this call. It creates one tagged thumbnail per item in the
	 * skin row, sets the arrows, shows item 0 as selected, and inflates one intro page per item.
	 * shakeLeft is loaded here before the pager is attached, so setPositionInfo can start it
	 * later. It reads index 0 directly.
	 */
	private void fillData(List<DressInfo> list){
		figureList = new ArrayList<>();
		mSkinIvs = new ArrayList<>();

		//皮肤图片
		len = list.size();
		for(int i = 0;i < list.size();i ++){
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(ScreenUtil.dipTopx(this, 5),0,ScreenUtil.dipTopx(this, 5),0);
			iv.setLayoutParams(params);
			// The tag stores the thumbnail's index, so a tap can jump the pager to the matching
			// page.
			iv.setTag(i);
			mSkinIvs.add(iv);
			mSkinLl.addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();
					mFigureVp.setCurrentItem(tag);
				}
			});
		}


		// shakeRight is loaded only when there is more than one item. setPositionInfo starts it
		// only when there is more than one item.
		if(list.size() > 1){
			mRightArrowsIv.setVisibility(View.VISIBLE);
			shakeRight = AnimationUtils.loadAnimation(this, R.anim.shake_right);
			shakeRight.setRepeatMode(Animation.REVERSE);
			shakeRight.setRepeatCount(Animation.INFINITE);
			mRightArrowsIv.startAnimation(shakeRight);

			// Index 0 is skipped here because it is drawn enlarged just below.
			for(int i = 1; i < list.size();i++){

				zoomIv(false,mSkinIvs.get(i));

				GamePicUtil.setBackpackFigure(mGender,list.get(i).getItemId(), mSkinIvs.get(i));
			}
		}else{
			// With only one item there is nothing to scroll to, so both arrows and the present
			// button are hidden.
			mLeftArrowsIv.setVisibility(View.GONE);
			mRightArrowsIv.setVisibility(View.GONE);
			mPresentIv.setVisibility(View.GONE);
		}

		setFigureName(list.get(0).getItemId(), mFigureNameTv, mSkinNameTv);
		zoomIv(true, mSkinIvs.get(0));

		GamePicUtil.setBackpackFigure(mGender,list.get(0).getItemId(), mSkinIvs.get(0));
		setState(list.get(0));

		//皮肤介绍
		for (int i = 0; i < list.size(); i++) {
			View mIntroduceView = LayoutInflater.from(this).inflate(R.layout.layout_figure_intro_item, null, false);
			ImageView figurePicIv = (ImageView) mIntroduceView.findViewById(R.id.layout_figure_intro_iv);
			// This item id gets a fixed store drawable chosen by gender: 2 gives the female image,
			// 1 the male image, and any other value falls back to female. Every other id is loaded
			// through GamePicUtil.setSpeakFigure.
			if(list.get(i).getItemId() == 302001){
				if(mGender == 2){
					figurePicIv.setImageResource(R.drawable.ic_store_female);
				}else if(mGender == 1){
					figurePicIv.setImageResource(R.drawable.ic_store_male);
				}else{
					figurePicIv.setImageResource(R.drawable.ic_store_female);
				}
			}else {
				GamePicUtil.setSpeakFigure(list.get(i).getItemId(), 0, figurePicIv);
			}

			figureList.add(mIntroduceView);
		}
		shakeLeft = AnimationUtils.loadAnimation(this, R.anim.shake_left);
		shakeLeft.setRepeatMode(Animation.REVERSE);
		shakeLeft.setRepeatCount(Animation.INFINITE);

		initViewPage();
	}

	@OnClick({R.id.layout_figure_go_back_iv,R.id.layout_figure_left_arrows_iv,
			R.id.layout_figure_op_iv,R.id.layout_figure_present_iv,R.id.layout_figure_right_arrows_iv})
	public void onClick(View view){
		// position is the page now on screen; the buy, wear and present actions all act on
		// mDressInfos at this index.
		int position = mFigureVp.getCurrentItem();
		switch (view.getId()){
			case R.id.layout_figure_go_back_iv:
				finish();
				break;
			case R.id.layout_figure_left_arrows_iv:
				if(position != 0){
					mFigureVp.setCurrentItem(position - 1);
				}
				break;
			case R.id.layout_figure_right_arrows_iv:
				// Stops at the last page: with len 3, position 2 does nothing.
				if(position != len - 1){
					mFigureVp.setCurrentItem(position + 1);
				}
				break;
			case R.id.layout_figure_op_iv:
				// Guards the op and present actions while the server list has not arrived or came
				// back empty.
				if(mDressInfos.isEmpty()){
					break;
				}
				// mOpType matches the current page because setState runs on every page selection
				// and after each purchase callback.
				if(mOpType == 1){//购买
					FigureBuyDialog mFigureBuyDialog = new FigureBuyDialog();
					// The listener is set through a static method, which is why onDestroy clears
					// it with the matching static cancel.
					FigureBuyDialog.setOnFigureOpListener(mOnFigureOpListener);
					Bundle bundle = new Bundle();
					bundle.putInt(FigureBuyDialog.KEY_FIGURE_TYPE,position);
					bundle.putSerializable(FigureBuyDialog.KEY_FIGURE_OP_ITEM,mDressInfos.get(position));
					mFigureBuyDialog.setArguments(bundle);
					mFigureBuyDialog.show(getSupportFragmentManager(),FigureBuyDialog.TAG);
				}else if(mOpType == 0){//穿戴
					mPropManager.setOnBuyDressListener(mOnDressOpListener);
					// Sends the wear request with the item id and the exType that getItemType
					// picks; the outcome comes back through mOnDressOpListener.
					mPropManager.buyDressReq(0, mDressInfos.get(position).getItemId(),getItemType(mDressInfos.get(position)));
				}else if(mOpType == -1){
					showToast(R.string.backpack_figure_using);
				}
				break;
			case R.id.layout_figure_present_iv:
				if(mDressInfos.isEmpty()){
					break;
				}
				DressOpDialog mDrssOpDialog = new DressOpDialog();

				Bundle bundle = new Bundle();
				// Opens DressOpDialog with op type 2 for the current item.
				bundle.putInt(DressOpDialog.KEY_DRESS_OP_TYPE, 2);
				bundle.putSerializable(DressOpDialog.KEY_DRESS_OP_ITEM,mDressInfos.get(position));
				mDrssOpDialog.setArguments(bundle);

				openDialog(mDrssOpDialog);
				break;
		}
	}

	/**
	 * Supplies the intro pages from figureList. pos is always below len, so pos % len equals pos
	 * and each page is added or removed exactly as stored.
	 */
	class FigureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return len;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public Object instantiateItem(ViewGroup vg, int pos) {
			((ViewPager)vg).addView(figureList.get(pos % len), 0);
			return figureList.get(pos % len);
		}

		public void destroyItem(View vg, int pos, Object arg2) {
			((ViewPager)vg).removeView(figureList.get(pos % len));
		}
	}

	/**
	 * Returns the exType of the last item whose itemNum is 1, or 1 if none qualifies. For example,
	 * items (num 0, ex 7), (num 1, ex 30), (num 1, ex 90) give 90.
	 */
	private int getItemType(DressInfo dressInfo){
		int itemType = 1;

		for (int i = 0;i < dressInfo.getItems().size();i++){
			DressInfo.Item item = dressInfo.getItems().get(i);
			if(item.getItemNum() == 1){
				itemType = item.getExType();
			}
		}
		return itemType;
	}

	/**
	 * Chooses the action button from ownership: isUse == 1 gives the in-use icon and -1.
	 * Otherwise, any item with itemNum 1 gives the wear icon and 0, and none gives the buy icon
	 * and 1. The deadline is hidden with INVISIBLE rather than GONE, so the layout keeps its
	 * space.
	 */
	private void setState(DressInfo dressInfo){
		boolean isHave = false;
		if(dressInfo.getIsUse() == 1){
			mOpType = -1;
			mOpIv.setImageResource(R.drawable.ic_store_using);
		}else{
			for(int i = 0;i < dressInfo.getItems().size();i++){
				if(dressInfo.getItems().get(i).getItemNum() == 1){
					isHave = true;
				}
			}
			if(isHave){
				mOpIv.setImageResource(R.drawable.ic_store_wear);
				mOpType = 0;
			}else{
				mOpIv.setImageResource(R.drawable.ic_store_buy);
				mOpType = 1;
			}
		}

		if(!TextUtils.isEmpty(dressInfo.getItemEndDt())){
			mDeadlineTimeTv.setText(dressInfo.getItemEndDt());
			mDeadlineTimeTv.setVisibility(View.VISIBLE);
		}else{
			mDeadlineTimeTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps each known item id to a pair of figure-name and skin-name strings. For 302001 the skin
	 * text depends on gender (2 female, 1 male, otherwise female). Any unlisted id falls back to
	 * the default figure with the female skin text.
	 */
	private void setFigureName(int figureId,TextView figureNameTv,TextView skinNameTv){
		switch (figureId)
		{
			case 302001:
				if(mGender == 2){
					figureNameTv.setText(R.string.backpack_default_figure);
					skinNameTv.setText(R.string.backpack_figure_skin_female);
				}else if(mGender == 1){
					figureNameTv.setText(R.string.backpack_default_figure);
					skinNameTv.setText(R.string.backpack_figure_skin_male);
				}else{
					figureNameTv.setText(R.string.backpack_default_figure);
					skinNameTv.setText(R.string.backpack_figure_skin_female);
				}
				break;
			case 302002:
				figureNameTv.setText(R.string.backpack_default_conan);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302003:
				figureNameTv.setText(R.string.backpack_default_conan);
				skinNameTv.setText(R.string.backpack_figure_skin_magician);
				break;
			case 302004:
				figureNameTv.setText(R.string.backpack_default_wukong);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302005:
				figureNameTv.setText(R.string.backpack_default_wukong);
				skinNameTv.setText(R.string.backpack_figure_skin_king);
				break;
			case 302006:
				figureNameTv.setText(R.string.backpack_default_zhuge);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302007:
				figureNameTv.setText(R.string.backpack_default_zhuge);
				skinNameTv.setText(R.string.backpack_figure_skin_mastermind);
				break;
			case 302008:
				figureNameTv.setText(R.string.backpack_default_decepticon);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302009:
				figureNameTv.setText(R.string.backpack_default_decepticon);
				skinNameTv.setText(R.string.backpack_figure_skin_titan);
				break;
			case 302010:
				figureNameTv.setText(R.string.backpack_default_bgj);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302011:
				figureNameTv.setText(R.string.backpack_default_bgj);
				skinNameTv.setText(R.string.backpack_figure_skin_demon);
				break;
			case 302012:
				figureNameTv.setText(R.string.backpack_default_bz);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302013:
				figureNameTv.setText(R.string.backpack_default_bz);
				skinNameTv.setText(R.string.backpack_figure_skin_yama);
				break;
			case 302014:
				figureNameTv.setText(R.string.backpack_default_bumblebee);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302015:
				figureNameTv.setText(R.string.backpack_default_bumblebee);
				skinNameTv.setText(R.string.backpack_figure_skin_car);
				break;
			case 302016:
				figureNameTv.setText(R.string.backpack_default_drj);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302017:
				figureNameTv.setText(R.string.backpack_default_drj);
				skinNameTv.setText(R.string.backpack_figure_skin_detective);
				break;
			case 302018:
				figureNameTv.setText(R.string.backpack_default_holmes);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302019:
				figureNameTv.setText(R.string.backpack_default_holmes);
				skinNameTv.setText(R.string.backpack_figure_skin_brick);
				break;
			case 302020:
				figureNameTv.setText(R.string.backpack_default_kid);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302021:
				figureNameTv.setText(R.string.backpack_default_kid);
				skinNameTv.setText(R.string.backpack_figure_skin_kid_magician);
				break;
			case 302022:
				figureNameTv.setText(R.string.backpack_default_wy);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302023:
				figureNameTv.setText(R.string.backpack_default_wy);
				skinNameTv.setText(R.string.backpack_figure_skin_wy_mastermind);
				break;
			case 302024:
				figureNameTv.setText(R.string.backpack_default_cat);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302025:
				figureNameTv.setText(R.string.backpack_default_cat);
				skinNameTv.setText(R.string.backpack_figure_skin_cat_doraemon);
				break;
			case 302026:
				figureNameTv.setText(R.string.backpack_default_xd);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302027:
				figureNameTv.setText(R.string.backpack_default_xd);
				skinNameTv.setText(R.string.backpack_figure_skin_xd_cowboy);
				break;
			case 302028:
				figureNameTv.setText(R.string.backpack_default_xe);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302029:
				figureNameTv.setText(R.string.backpack_default_xe);
				skinNameTv.setText(R.string.backpack_figure_skin_xe_cowboy);
				break;
			case 302030:
				figureNameTv.setText(R.string.backpack_default_faller);
				skinNameTv.setText(R.string.backpack_figure_skin_classics);
				break;
			case 302031:
				figureNameTv.setText(R.string.backpack_default_faller);
				skinNameTv.setText(R.string.backpack_figure_skin_faller_securer);
				break;
			case 302501:
				figureNameTv.setText(R.string.backpack_default_snatch);
				skinNameTv.setText(R.string.backpack_figure_skin_learn);
				break;
			case 302502:
				figureNameTv.setText(R.string.backpack_default_snatch);
				skinNameTv.setText(R.string.backpack_figure_skin_senior);
				break;
			case 302503:
				figureNameTv.setText(R.string.backpack_default_snatch);
				skinNameTv.setText(R.string.backpack_figure_skin_elite);
				break;
			case 302504:
				figureNameTv.setText(R.string.backpack_default_snatch);
				skinNameTv.setText(R.string.backpack_figure_skin_master);
				break;
			case 302505:
				figureNameTv.setText(R.string.backpack_default_snatch);
				skinNameTv.setText(R.string.backpack_figure_skin_truga);
				break;
			default:
				figureNameTv.setText(R.string.backpack_default_figure);
				skinNameTv.setText(R.string.backpack_figure_skin_female);
				break;
		}
	}

	/**
	 * The selected thumbnail gets the 90 and 120 dp values and the others get 75 and 100 dp, each
	 * converted to pixels. Layout params are reassigned so the change is applied.
	 */
	private void zoomIv(boolean isSelected,ImageView figurePicIv ){
		LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams ) figurePicIv.getLayoutParams();

		if(isSelected){
			params.weight = ScreenUtil.dipTopx(getActivity(), 90);
			params.height = ScreenUtil.dipTopx(getActivity(),120);
		}else{
			params.weight = ScreenUtil.dipTopx(getActivity(), 75);
			params.height = ScreenUtil.dipTopx(getActivity(),100);
		}
		figurePicIv.setLayoutParams(params);
	}

	//购买形象
	private FigureBuyDialog.OnFigureOpListener mOnFigureOpListener = new FigureBuyDialog.OnFigureOpListener() {
		@Override
		public void onFigureState(int postion,int exDay,String endDt) {
			changeItemData(mDressInfos.get(postion), postion, exDay, endDt);
		}
	};

	/**
	 * Applies a purchase locally without reloading: it stores the new end date and marks as owned
	 * every item whose exType equals exDay. It then reruns setPositionInfo so setState switches
	 * the button to wear. For example, exDay 30 sets itemNum 1 on the exType-30 item, and the
	 * button shows the wear icon.
	 */
	private void changeItemData(DressInfo dressInfo,int postion,int exDay,String endDt){
		dressInfo.setItemEndDt(endDt);
		for (int i = 0;i < dressInfo.getItems().size();i++ ){
			DressInfo.Item item = dressInfo.getItems().get(i);
			if(exDay == item.getExType()){
				item.setItemNum(1);
			}
		}
		setPositionInfo(postion);
	}

	private OnDressOpListener mOnDressOpListener = new OnDressOpListener() {
		@Override
		public void onDressOpResult(int result) {
			// On success the screen broadcasts a message and closes. The server-list mode and the
			// single-item mode each send a different message code. Failure codes -1, -102, -101
			// and -103 each show their own toast, and any other code is ignored.
			if(result == 0){
				showToast(R.string.user_avatar_dress_wear_succeed);
				if(mDataType != 1){
					Message msg = new Message();
					msg.what = AppConstant.CLIENT_MESSAGE_CODE_FIGURE_OP;
					MessageSender.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = AppConstant.CLIENT_MESSAGE_CODE_BACKPACK_FIGURE_OP;
					MessageSender.sendMessage(msg);
				}

				finish();
			}else if(result == -1){
				showToast(R.string.backpack_goods_buy_fail);
			}else if(result == -102){
				showToast(R.string.user_avatar_dress_no_dress);
			}else if(result == -101){
				showToast(R.string.backpack_diamond_not_enough);
			}else if(result == -103){
				showToast(R.string.user_avatar_dress_no_deadline);
			}
		}
	};
}
