/*
 * Shows the result of opening a red packet, with a light image spinning behind the content. The
 * arguments give the sender id, the packet id and the diamond count. A zero count swaps the
 * content panel for a "too slow" panel; otherwise the sender's remark, or the nickname when the
 * remark is empty, and the amount are filled in. Tapping either panel opens PacketDetailActivity
 * for this packet id and closes the dialog, and onDestroy cancels the animation.
 */
package com.dravibex.wolfclient.view.room;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.room.PacketDetailActivity;

/**
 * 领取红包结果弹窗
 */

public class GetPacketDialog extends DialogFragment {

    public static final String TAG = "GetPacketDialog";

    // 红包id
    public static final String KEY_RED_ID = TAG + "_key_red_id";
    // 红包来源用户id
    public static final String KEY_TO_USER_ID = TAG + "_key_to_user_id";
    // 钻石数量
    public static final String KEY_DIAMOND_NUM = TAG + "_key_diamond_num";

    private View mContainerView;

    // 红包来源用户id
    private int mToUserId;
    // 红包id
    private String mRedId;
    // 钻石数量
    private int mDiamondNum;

    @FindViewById(value = R.id.layout_get_packet_container_ll)
    LinearLayout mPacketLl;
    @FindViewById(value = R.id.layout_get_packet_slow_fl)
    FrameLayout mSlowFl;

    @FindViewById(value = R.id.layout_get_packet_who_tv)
    TextView mWhoTv;
    @FindViewById(value = R.id.layout_get_packet_diamond_num_tv)
    TextView mDiamondNumTv;

    @FindViewById(value = R.id.layout_get_packet_light_iv)
    ImageView mLightIv;

    private ObjectAnimator mRotation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave the sender id at 0, the packet id empty and the count at 0, and a
            // count of 0 sends initView to the "too slow" panel.
            mToUserId = bundle.getInt(KEY_TO_USER_ID, 0);
            mRedId = bundle.getString(KEY_RED_ID, "");
            mDiamondNum = bundle.getInt(KEY_DIAMOND_NUM, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a repeated onCreateView returns it without injecting
        // again or starting a second animator.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_get_packet, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        // The animator repeats forever, so it is stopped here and its reference dropped.
        if (mRotation != null) {
            mRotation.cancel();
            mRotation = null;
        }
        super.onDestroy();
    }

    @OnClick(value = {R.id.layout_get_packet_close_iv, R.id.layout_get_packet_container_ll, R.id.layout_get_packet_slow_fl})
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭按钮
            case R.id.layout_get_packet_close_iv:
                // dismissAllowingStateLoss closes the dialog without throwing if the host's state
                // has already been saved.
                dismissAllowingStateLoss();
                break;
            // 红包内容
            case R.id.layout_get_packet_container_ll:
            // 手慢了，进入红包详情
            case R.id.layout_get_packet_slow_fl:
                // Both panels lead to the detail screen with the packet id from the arguments,
                // which is empty if none was given.
                Intent intent = new Intent(getActivity(), PacketDetailActivity.class);
                intent.putExtra(PacketDetailActivity.KEY_RED_ID, mRedId);
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // 定义ObjectAnimator动画方式
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mLightIv,"rotation",360);
        // With a single target value, the animator starts from the view's current rotation and
        // turns it to 360 degrees. Linear interpolation keeps the speed even across each restart.
        rotation.setInterpolator(new LinearInterpolator());
        // One full turn takes 10 seconds and repeats until the fragment is destroyed.
        rotation.setDuration(10000);//旋转一周时间
        rotation.setRepeatMode(ObjectAnimator.RESTART);//旋转模式
        rotation.setRepeatCount(ObjectAnimator.INFINITE);//重复次数
        rotation.start();
        // Kept so that onDestroy can cancel it.
        mRotation = rotation;

        // 钻石数量为零时显示手慢了
        if (mDiamondNum == 0) {
            mPacketLl.setVisibility(View.GONE);
            mSlowFl.setVisibility(View.VISIBLE);
        } else {
            // 设置内容
            AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(mToUserId, new CardManager.OnGetCardListener() {
                @Override
                public void onGetCard(UserDetailInfo.UserBase userBase) {
                    // The card callback may run after the dialog has left its activity. isAdded
                    // guards getString, which needs an attached fragment.
                    if (userBase != null && isAdded()) {
                        mWhoTv.setText(getString(
                                R.string.red_packet_from_who,
                                TextUtils.isEmpty(userBase.getRemark()) ? userBase.getNickname() : userBase.getRemark()
                        ));
                    }
                }
            });
            // The count is shown as plain digits, so 25 becomes "25".
            mDiamondNumTv.setText(mDiamondNum + "");
        }
    }
}
