/*
 * Builds the twelve-player room-creation panel: it inflates a shared layout, adds three mode tabs
 * to a grid, and keeps a role list string, a room type and a description text in step with
 * whichever tab is selected. Every tab tap goes through setSelectedIv, which is the only place
 * those three values change. A separate switch image toggles the password input, and the owner
 * reads the result through getRoleList, getRoomType and getPwd.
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

public class RoomTwelveView extends LinearLayout {
    @FindViewById(R.id.layout_create_room_container_gl)
    GridLayout mContainerGl;
    @FindViewById(R.id.layout_create_room_dec_tv)
    TextView mCreateDecTv;
    @FindViewById(R.id.layout_create_room_pwd_view)
    PayPsdInputView mPwdView;
    @FindViewById(R.id.layout_create_room_pwd_switch_iv)
    ImageView mSwitchIv;
    private TextView[] mTitleIvs;
    private boolean isOpen = false; //是否设置房间密码
    /**
     * Starts equal to the tab 0 values; setSelectedIv(0) in initData sets them again anyway.
     */
    private String mRoleList = "2,2,2,2,3,4,5,7";
    private int mRoomType = 1;

    public RoomTwelveView(Context context) {
        this(context, null);
    }

    public RoomTwelveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTwelveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching so injection can bind fields first; initData needs
        // mContainerGl and mCreateDecTv bound, and only then is the tree added to this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_create_view, this, false);
        ViewInjecter.inject(this, view);
        initData(3);
        addView(view);
    }

    private void initData(int length) {
        mTitleIvs = new TextView[length];
        for (int i = 0; i < length; i++) {
            TextView tv = new TextView(getContext());
            tv.setPadding(ScreenUtil.dipTopx(getContext(), 15), ScreenUtil.dipTopx(getContext(), 10), ScreenUtil.dipTopx(getContext(), 15), ScreenUtil.dipTopx(getContext(),10));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ScreenUtil.dipTopx(getContext(),8), 0, ScreenUtil.dipTopx(getContext(),8), 0);
            tv.setLayoutParams(layoutParams);
            // This color is replaced by the fixed colors set in setSelectedIv straight after, so
            // the selected look comes from that method.
            tv.setTextColor(getContext().getResources().getColor(R.color.text_color_ae6cff_white_selected));
            tv.setBackgroundResource(R.drawable.selector_dialog_create_room_tv);
            if (i == 0) {
                tv.setText("守卫局");
            } else if (i == 1) {
                tv.setText("白痴局");
            } else if (i == 2) {
                tv.setText("白狼王");
            }
            // The Integer tag carries the tab index, so one listener body can tell tabs apart; the
            // cast on read depends on it being an int.
            tv.setTag(i);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    setSelectedIv(index);
                }
            });
            mTitleIvs[i] = tv;
            mContainerGl.addView(tv);
        }
        setSelectedIv(0);
    }

    /**
     * index must lie within mTitleIvs (0 to 2 here). The method clears every tab before marking
     * one, so exactly one tab is ever selected; for example index 2 gives role list
     * "2,2,2,11,3,4,5,7" and type 8.
     */
    private void setSelectedIv(int index) {
        for (int i = 0; i < mTitleIvs.length; i++) {
            mTitleIvs[i].setSelected(false);
            mTitleIvs[i].setTextColor(getResources().getColor(R.color.color_ae6cff));
        }
        mTitleIvs[index].setSelected(true);
        mTitleIvs[index].setTextColor(Color.WHITE);
        if (index == 0) {
            mRoleList = "2,2,2,2,3,4,5,7";
            mRoomType = 1;
            mCreateDecTv.setText(R.string.room_create_twelve_standard);
        } else if (index == 1) {
            mRoleList = "2,2,2,2,3,4,6,7";
            mRoomType = 7;
            mCreateDecTv.setText(R.string.room_create_twelve_idiot);
        } else if (index == 2) {
            mRoleList = "2,2,2,11,3,4,5,7";
            mRoomType = 8;
            mCreateDecTv.setText(R.string.room_create_twelve_king);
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

    /**
     * Returns the trimmed input whether or not the password switch is on.
     */
    public String getPwd() {
        return mPwdView.getText().toString().trim();
    }

    @OnClick(R.id.layout_create_room_pwd_switch_iv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_create_room_pwd_switch_iv:
                // INVISIBLE rather than GONE keeps the input's space, so the layout does not shift
                // when toggled.
                if (isOpen) {
                    isOpen = false;
                    mSwitchIv.setSelected(false);
                    mPwdView.setVisibility(INVISIBLE);
                } else {
                    isOpen = true;
                    mSwitchIv.setSelected(true);
                    mPwdView.setVisibility(VISIBLE);
                }
                break;
        }
    }
}
