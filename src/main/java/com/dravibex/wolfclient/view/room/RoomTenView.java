/*
 * A ten-player room-creation panel with three fixed variant tabs and an image toggle that shows or
 * hides a password field. The constructor inflates the layout, injects the views and builds the
 * tabs before adding the view. setSelectedIv keeps exactly one tab selected, updates the
 * description and stores the role-list string and room type that callers read through the getters.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.view.user.PayPsdInputView;

/**
 * 功能\    创建10人房间 特殊模式  自定义控件
 */
public class RoomTenView extends LinearLayout {
	@FindViewById(R.id.layout_create_room_dec_tv)
	TextView mCreateDecTv;
	@FindViewById(R.id.layout_create_room_pwd_view)
	PayPsdInputView mPwdView;
	@FindViewById(R.id.layout_create_room_pwd_switch_iv)
	ImageView mSwitchIv;
	@FindViewById(R.id.layout_create_room_container_gl)
	GridLayout mContainerGl;
	private boolean isOpen = false;

	/**
	 * These defaults equal tab 0, so the getters are valid before any click.
	 */
	private String mRoleList = "2,2,2,3,4,5,9";
	private int mRoomType = 10;

	private TextView[] mTitleIvs;

	public RoomTenView(Context context) {
		this(context, null);
	}

	public RoomTenView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomTenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_room_create_view, this, false);
		ViewInjecter.inject(this, view);
		// The count of 3 matches the three label branches in initData; the array length also
		// bounds the loop in setSelectedIv.
		initData(3);
		addView(view);
	}

	/**
	 * 数据初始化
	 */
	private void initData(int count) {
		//创建相应长度的view实例
		mTitleIvs = new TextView[count];

		for (int i = 0; i < count; i++) {
			TextView textView = new TextView(getContext());
			textView.setPadding(ScreenUtil.dipTopx(getContext(), 15.0f),
					ScreenUtil.dipTopx(getContext(), 10.0f),
					ScreenUtil.dipTopx(getContext(), 15.0f),
					ScreenUtil.dipTopx(getContext(), 10.0f));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(ScreenUtil.dipTopx(getContext(), 8.0f), 0,
					ScreenUtil.dipTopx(getContext(), 8.0f), 0);
			textView.setLayoutParams(layoutParams);
			textView.setBackgroundResource(R.drawable.selector_dialog_create_room_tv);

			//设置标签
			if (i == 0) {
				textView.setText("混血儿");
			} else if (i == 1) {
				textView.setText("野孩子");
			} else if (i == 2) {
				textView.setText("丘比特");
			}

			// The index is stored as the tag so one listener shape can resolve which tab was
			// clicked.
			textView.setTag(i);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (int) v.getTag();
					setSelectedIv(position);
				}
			});

			mTitleIvs[i] = textView;
			mContainerGl.addView(textView);
		}
		// Selects the first tab so the description and defaults are set immediately.
		setSelectedIv(0);
	}

	private void setSelectedIv(int position) {
		for (int i = 0; i < mTitleIvs.length; i++) {
			mTitleIvs[i].setSelected(false);
			mTitleIvs[i].setTextColor(getResources().getColor(R.color.color_ae6cff));
		}
		mTitleIvs[position].setSelected(true);
		mTitleIvs[position].setTextColor(Color.WHITE);

		// The variants differ only in the final role code and the type. Example: position 1 ends
		// the list with 12 and gives type 11, while position 2 ends it with 10 and gives type 12.
		if (position == 0) {
			mRoleList = "2,2,2,3,4,5,9";
			mRoomType = 10;
			mCreateDecTv.setText(R.string.room_create_ten_mixed);
		} else if (position == 1) {
			mRoleList = "2,2,2,3,4,5,12";//野孩子
			mRoomType = 11;
			mCreateDecTv.setText(R.string.room_create_ten_wild);
		} else if (position == 2) {
			mRoleList = "2,2,2,3,4,5,10";//丘比特
			mRoomType = 12;
			mCreateDecTv.setText(R.string.room_create_ten_cupid);
		}
	}

	public PayPsdInputView getPwdView() {
		return mPwdView;
	}

	public String getRoleList() {
		return mRoleList;
	}

	public int getRoomType() {
		return mRoomType;
	}

	public String getPwd() {
		// Returns the trimmed text whether or not the field is currently visible.
		return mPwdView.getText().toString().trim();
	}

	@OnClick({R.id.layout_create_room_pwd_switch_iv})
	public void onClick(View view) {
		if (view.getId() == R.id.layout_create_room_pwd_switch_iv) {
			if (isOpen) {
				isOpen = false;
				mSwitchIv.setSelected(false);
				// INVISIBLE hides the field but keeps its space, so the surrounding layout does
				// not shift.
				mPwdView.setVisibility(INVISIBLE);
			} else {
				isOpen = true;
				mSwitchIv.setSelected(true);
				mPwdView.setVisibility(VISIBLE);
			}
		}
	}
}
