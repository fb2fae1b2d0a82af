/*
 * A six-player room-creation panel that builds mode tabs from a stored mode preference. It tracks
 * the role-list string and room type of the selected tab, and it shows or hides a password field
 * with an image toggle. The constructor inflates the layout, injects the views and builds the tabs
 * before adding the view. Each tab click goes through setSelectedIv, which recolours the tabs and
 * updates the description, mRoleList and mRoomType. Callers read the result through the getters.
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

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.view.user.PayPsdInputView;

/**
 * 功能\    创建6人房间 特殊模式  自定义控件
 */
public class RoomSixView extends LinearLayout {
	private static final String TAG = "RoomSixView";

	@FindViewById(R.id.layout_create_room_dec_tv)
	TextView mCreateDecTv;
	@FindViewById(R.id.layout_create_room_pwd_view)
	PayPsdInputView mPwdView;
	@FindViewById(R.id.layout_create_room_pwd_switch_iv)
	ImageView mSwitchIv;
	@FindViewById(R.id.layout_create_room_container_gl)
	GridLayout mContainerGl;
	/**
	 * Records whether the password field is shown; onClick keeps it in step with mSwitchIv's
	 * selected state.
	 */
	private boolean isOpen = false;

	/**
	 * These defaults match the standard tab, so the getters return a valid pair even when no tab
	 * was built or clicked.
	 */
	private String mRoleList = "2,2,3,5";
	private int mRoomType = 1;
	private TextView[] mTitleIvs;

	public RoomSixView(Context context) {
		this(context, null);
	}

	public RoomSixView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomSixView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_room_create_view, this, false);
		// Must run before initView, because initData adds tabs to mContainerGl and setSelectedIv
		// writes mCreateDecTv.
		ViewInjecter.inject(this, view);
		initView();
		addView(view);
	}

	public void initView() {
		// Example: a stored 1 calls initData(1, 2), which builds the "标准局" and "双预言家" tabs. A
		// value other than 0, 1 or 2 builds no tabs, leaves mTitleIvs null and keeps the standard
		// defaults.
		int mNum6FunMode = AppPreference.getIntValue("key_num6_fun_mode", 0);
		Logger.log(0, "每周轮流开启的模式为：" + mNum6FunMode);

		if (mNum6FunMode == 0) {
			initData(mNum6FunMode, 3);
		} else if (mNum6FunMode == 1) {
			initData(mNum6FunMode, 2);
		} else if (mNum6FunMode == 2) {
			initData(mNum6FunMode, 2);
		}
	}

	/**
	 * 数据初始化
	 */
	private void initData(int functionMode, int count) {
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
			layoutParams.setMargins(ScreenUtil.dipTopx(getContext(), 6.0f), 0,
					ScreenUtil.dipTopx(getContext(), 6.0f), 0);
			textView.setLayoutParams(layoutParams);
			textView.setBackgroundResource(R.drawable.selector_dialog_create_room_tv);
			textView.setFocusable(false);


			//设置标签
			if (i == 0) {
				textView.setText("标准局");
			}

			if (functionMode == 0 && count == 3) {
				if (i == 1) {
					textView.setText("双预言家");
				} else if (i == 2) {
					textView.setText("四猎人");
				}
			} else if (functionMode == 1 && count == 2) {
				if (i == 1) {
					textView.setText("双预言家");
				}
			} else if (functionMode == 2 && count == 2) {
				if (i == 1) {
					textView.setText("四猎人");
				}
			}

			// The tag stores the tab index so the listener can recover the position; the boxed
			// Integer unboxes back to an int.
			textView.setTag(i);
			// Copied into a final local so the anonymous listener can capture it.
			final int finalFunctionMode = functionMode;
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (int) v.getTag();
					setSelectedIv(finalFunctionMode, position);
				}
			});

			mTitleIvs[i] = textView;
			mContainerGl.addView(textView);
		}
		// Selects the first tab at build time, which also fills in the description text and the
		// defaults.
		setSelectedIv(functionMode, 0);
	}

	//设置选择的tag
	private void setSelectedIv(int functionMode, int position) {
		// Clears every tab first so that exactly one tab ends up selected and white.
		for (int i = 0; i < mTitleIvs.length; i++) {
			mTitleIvs[i].setSelected(false);
			mTitleIvs[i].setTextColor(getResources().getColor(R.color.color_ae6cff));
			Logger.log(1, TAG + "->setSelectedIv(),i:" + i + mTitleIvs[i].isSelected() + "getTextColors" + mTitleIvs[i].getTextColors());
		}
		mTitleIvs[position].setSelected(true);
		mTitleIvs[position].setTextColor(Color.WHITE);
		Logger.log(1, TAG + "->setSelectedIv(),position:" + position + mTitleIvs[position].isSelected() + "getTextColors" + mTitleIvs[position].getTextColors());
		// The room type follows the variant, not the tab position. Example: mode 2, position 1
		// gives "2,2,5,5,5,5" and type 3, the same as mode 0, position 2.
		if (functionMode == 0) {
			if (position == 0) {
				mRoleList = "2,2,3,5";
				mRoomType = 1;
				mCreateDecTv.setText(R.string.room_create_six_standard);
			} else if (position == 1) {
				mRoleList = "2,2,3,3";
				mRoomType = 2;
				mCreateDecTv.setText(R.string.room_create_six_double_seer);
			} else if (position == 2) {
				mRoleList = "2,2,5,5,5,5";
				mRoomType = 3;
				mCreateDecTv.setText(R.string.room_create_six_four_hunter);
			}
		} else if (functionMode == 1) {
			if (position == 0) {
				mRoleList = "2,2,3,5";
				mRoomType = 1;
				mCreateDecTv.setText(R.string.room_create_six_standard);
			} else if (position == 1) {
				mRoleList = "2,2,3,3";
				mRoomType = 2;
				mCreateDecTv.setText(R.string.room_create_six_double_seer);
			}
		} else if (functionMode == 2) {
			if (position == 0) {
				mRoleList = "2,2,3,5";
				mRoomType = 1;
				mCreateDecTv.setText(R.string.room_create_six_standard);
			} else if (position == 1) {
				mRoleList = "2,2,5,5,5,5";
				mRoomType = 3;
				mCreateDecTv.setText(R.string.room_create_six_four_hunter);
			}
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
		// Returns the trimmed text even while the field is hidden; the caller decides whether to
		// use it based on the toggle.
		return mPwdView.getText().toString().trim();
	}

	@OnClick({R.id.layout_create_room_pwd_switch_iv})
	public void onClick(View view) {
		if (view.getId() == R.id.layout_create_room_pwd_switch_iv) {
			if (isOpen) {
				isOpen = false;
				mSwitchIv.setSelected(false);
				// INVISIBLE keeps the field's space in the layout, so toggling does not shift the
				// other views.
				mPwdView.setVisibility(INVISIBLE);
			} else {
				isOpen = true;
				mSwitchIv.setSelected(true);
				mPwdView.setVisibility(VISIBLE);
			}
		}
	}
}
