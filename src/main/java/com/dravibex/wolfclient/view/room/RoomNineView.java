/*
 * Custom LinearLayout for the nine-player room creation form. It inflates the form, adds four mode
 * buttons to a grid, and toggles a password input. The selected mode is kept as a role-list string
 * and a room-type number, which callers read with getRoleList and getRoomType, along with getPwd.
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
 * <p/>
 * 创建房间之九人新开局
 * <p/>
 *
 */
public class RoomNineView extends LinearLayout  {

    @FindViewById(R.id.layout_create_room_container_gl)
    GridLayout mContainerGl;
    @FindViewById(R.id.layout_create_room_pwd_switch_iv)
    ImageView mSwitchIv;
    @FindViewById(R.id.layout_create_room_pwd_view)
    PayPsdInputView mPwdView;
    @FindViewById(R.id.layout_create_room_dec_tv)
    TextView mCreateDecTv;

    /**
     * Mirrors the password switch; starts closed.
     */
    private boolean isOpen = false;

    /**
     * Mode buttons indexed by position; each button's tag holds the same index.
     */
    private TextView[] mTitleIvs;


    /**
     * The defaults match mode 0, which is also selected at construction.
     */
    private String mRoleList = "2,2,2,3,4,5";
    private int mRoomType = 1;

    public RoomNineView(Context context) {
        this(context, null);
    }

    public RoomNineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomNineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching to this view, filled by initData, then added as the only
        // child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_create_view, this, false);
        ViewInjecter.inject(this, view);

        // Creates four buttons; setSelectedIv and the title chain only handle positions 0 to 3.
        initData(4);

        addView(view);

    }


    /**
     * 初始化数据
     */
    private void initData(int count) {

        mTitleIvs = new TextView[count];
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            // Padding is 15 dp horizontally and 10 dp vertically, converted to pixels for this
            // screen.
            textView.setPadding(ScreenUtil.dipTopx(getContext(), 15), ScreenUtil.dipTopx(getContext(), 10),
                    ScreenUtil.dipTopx(getContext(), 15), ScreenUtil.dipTopx(getContext(), 10));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dipTopx(getContext(), 8), ScreenUtil.dipTopx(getContext(), 5),
                    ScreenUtil.dipTopx(getContext(), 8), 5);
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.selector_dialog_create_room_tv);
            if (i == 0) {
                textView.setText("标准局");
            } else if (i == 1) {
                textView.setText("欢乐局");
            } else if (i == 2) {
                textView.setText("白痴局");
            }else if (i == 3){
                textView.setText("守卫局");
            }
            // The click listener reads this tag back to know which mode was tapped.
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();

                    setSelectedIv(pos);

                }
            });
            mTitleIvs[i] = textView;
            mContainerGl.addView(textView);
        }

        setSelectedIv(0);
    }

    /**
     * 设置选中的头像的状态
     */
    private void setSelectedIv(int pos) {
        // Clears every button's selection first, so exactly one button ends up selected and white.
        for (int i = 0; i < mTitleIvs.length; i++) {
            mTitleIvs[i].setSelected(false);
            mTitleIvs[i].setTextColor(getResources().getColor(R.color.color_ae6cff));
        }
        mTitleIvs[pos].setSelected(true);
        mTitleIvs[pos].setTextColor(Color.WHITE);

        // Modes 0 and 1 share the same role list and differ only in room type (1 and 0). Mode 2
        // changes the last role to 6 with type 6, and mode 3 changes it to 7 with type 5.
        if (pos == 0) {
            mRoleList = "2,2,2,3,4,5";
            mRoomType = 1;
            mCreateDecTv.setText(R.string.room_create_nine_standard);
        } else if (pos == 1) {
            mRoleList = "2,2,2,3,4,5";
            mRoomType = 0;
            mCreateDecTv.setText(R.string.room_create_nine_happy);
        } else if (pos == 2) {
            mRoleList = "2,2,2,3,4,6";
            mRoomType = 6;
            mCreateDecTv.setText(R.string.room_create_nine_idiot);
        }else if (pos == 3){
            mRoleList = "2,2,2,3,4,7";
            mRoomType = 5;
            mCreateDecTv.setText(R.string.room_create_nine_savior);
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
     * Returns the trimmed input whether or not the password switch is open.
     */
    public String getPwd() {
        return mPwdView.getText().toString().trim();
    }


    @OnClick({R.id.layout_create_room_pwd_switch_iv})
    public void onClick(View v) {

        // Each tap flips isOpen, the switch's selected state and the input's visibility; INVISIBLE
        // keeps the input's space in the layout.
        if (v.getId() == R.id.layout_create_room_pwd_switch_iv) {
            if (isOpen) {
                isOpen = false;
                mSwitchIv.setSelected(false);
                mPwdView.setVisibility(INVISIBLE);
            } else {
                isOpen = true;
                mSwitchIv.setSelected(true);
                mPwdView.setVisibility(VISIBLE);
            }
        }
    }


}
