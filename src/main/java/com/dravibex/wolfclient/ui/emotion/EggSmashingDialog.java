/*
 * Plays the hammer animation between a successful draw and its result. onCreate unpacks the
 * lottery info and room id from getInstance and adds one to the smash counter kept in
 * AppPreference. After the first layout pass has measured the views, the hammer is placed level
 * with the egg and then slides and tilts onto it over 500 ms. When that ends, EggSmashResultDialog
 * is shown with the same info and room id, and this dialog dismisses itself. show is overridden to
 * add the fragment with commitAllowingStateLoss.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionLotteryInfo;

import java.lang.reflect.Field;

/**
 * <p>Description:3砸金蛋过程</p>
 */

public class EggSmashingDialog extends DialogFragment {
    public static final String TAG = EggSmashingDialog.class.getSimpleName();
    public static final String KEY_LOTTERY_INFO = TAG+"_Key_lottery_info";
    public static final String KEY_ROOM_ID = TAG + "_Key_room_id";


    private View mContainerView;


    @FindViewById(R.id.layout_egg_smashing_egg_iv)
    ImageView mEggIv;
    @FindViewById(R.id.layout_egg_smashing_hammer_iv)
    ImageView mHammerIv;
    private EmotionLotteryInfo mLotteryInfo;
    private int mRoomId;

    /**
     * 获取对象
     * @param emotionLotteryInfo 砸金蛋结果
     * @param roomId 房间号
     * @return getInstance
     */
    public static EggSmashingDialog getInstance(EmotionLotteryInfo emotionLotteryInfo ,int roomId){
        EggSmashingDialog dialog=new EggSmashingDialog();
        Bundle args=new Bundle();
        args.putSerializable(KEY_LOTTERY_INFO,emotionLotteryInfo);
        args.putSerializable(KEY_ROOM_ID,roomId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle args = getArguments();
        if (args != null) {
            mLotteryInfo = (EmotionLotteryInfo) args.getSerializable(KEY_LOTTERY_INFO);
            mRoomId = (Integer) args.getSerializable(KEY_ROOM_ID);
            Logger.log(1, "房间号3砸金蛋过程" + mRoomId);

            // 记录砸金蛋次数
            int smashedEggCount = AppPreference.getIntValue("key_smashed_egg_count_last", 0)+1;
            // The value just read plus one is written back, e.g. a stored 4 becomes 5, before
            // EggSmashResultDialog reads it.
            AppPreference.setIntValue("key_smashed_egg_count_last",smashedEggCount);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_egg_smashing_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // The animation uses measured sizes and screen positions, which are only valid after
            // layout, so it waits for the first global layout pass.
            mContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so later layout passes do not call
                    // startAnimation again.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){// API v16 才有此方法
                        mContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        startAnimation();
                    }
                }
            });
        }
        return mContainerView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void startAnimation(){

        // Screen coordinates of the egg's top-left corner.
        PointF pointF = getViewPointF(mEggIv); // 金蛋坐标

        // Sets the hammer's y to the egg's screen y minus half the hammer height before showing
        // it, e.g. 600 and 120 give 540.
        mHammerIv.setY(pointF.y-mHammerIv.getHeight()/2);
        mHammerIv.setVisibility(View.VISIBLE);

        // Moves the hammer's x to the egg's x plus six tenths of its width using integer division,
        // e.g. width 250 gives 250/10*6 = 150, while it rotates to -30 degrees over 500 ms.
        mHammerIv.animate().x(pointF.x+mEggIv.getWidth()/10*6)
                .y(pointF.y-mHammerIv.getHeight()/2)
                .rotation(-30).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The result dialog is shown only when info exists, but this dialog dismisses
                // itself in either case.
                if (mLotteryInfo!=null) {
                    EggSmashResultDialog.getInstance(mLotteryInfo,mRoomId).show(getFragmentManager(),"");
                }
                dismissAllowingStateLoss();

            }
        });
    }

    /**
     * 获取view 屏幕坐标
     * @param view
     * @return PointF 坐标
     */
    private PointF getViewPointF(View view){
        PointF pointF =new PointF();
        int[] loc = new int[]{0, 0};
        // getLocationOnScreen fills loc with the view's absolute x and y in pixels.
        view.getLocationOnScreen(loc);
        pointF.x=loc[0];
        pointF.y=loc[1];
        return pointF;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

            // Any exception from the reflective lookup is printed and ignored, so the transaction
            // below still runs.
            try {
            // 通过反射重置 mDismissed 与 mShownByMe
            Class clazz = Class.forName("android.support.v4.app.DialogFragment");
            Object dialogFragment = clazz.getConstructor().newInstance();
            Field fieldDis = clazz.getDeclaredField(" mDismissed");
            fieldDis.setAccessible(true);
            fieldDis.set(dialogFragment, false);

            Field fieldShow = clazz.getDeclaredField("mShownByMe");
            fieldShow.setAccessible(true);
            fieldShow.set(dialogFragment, false);

            } catch (Exception e) {
            e.printStackTrace();
            }
            // Committing with commitAllowingStateLoss lets the dialog be shown from a network
            // callback even after the host's state has been saved.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();


    }
}
