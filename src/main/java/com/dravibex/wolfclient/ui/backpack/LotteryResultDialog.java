/*
 * Shows a full-screen dialog with the outcome of a draw, which the user cannot cancel. onCreate
 * reads picture resource ids, names, a title kind and an optional chips item id and name from the
 * arguments. onCreateView inflates the layout once, injects the views, starts the circle spin and
 * then fills the layout. With a zero chips item id, one result goes in a single slot and several
 * are split across two rows; a nonzero id shows the exchange panel with that item's picture and
 * name instead. Any of the three get buttons shows a success toast and dismisses the dialog, and
 * onDestroy stops the spin.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;

/**
 * @ClassName LotteryResultDialog
 * @Description 抽奖结果dialog
 */
public class LotteryResultDialog extends DialogFragment {
    public static final String TAG = "LotteryResultDialog";

    /**
     * Values for the KEY_RESULT_TITLE argument that pick the title image; any other value,
     * including the default 0, leaves the title image as the layout defines it.
     */
    public static final int KEY_LOTTERY_TITLE = 1;
    public static final int KEY_LUCK_TITLE = 2;

    /**
     * Argument keys are prefixed with TAG. KEY_PIC_RES_ID and KEY_PIC_NAME hold serializable
     * ArrayLists that are read by the same index, so name i labels picture i.
     */
    public static final String KEY_PIC_RES_ID = TAG + "key_pic_res_id";
    public static final String KEY_PIC_NAME = TAG + "key_pic_name";
    public static final String KEY_RESULT_TITLE = TAG + "key_result_title";
    public static final String KEY_CHIPS_ITEM_ID = TAG + "key_chips_item_id";
    public static final String KEY_CHIPS_ITEM_NAME = TAG + "key_chips_item_name";

    private ArrayList<Integer> mPicResList;
    private ArrayList<String> mResNameList;

    @FindViewById(R.id.layout_result_title_iv)
    ImageView mTitleIv;
    @FindViewById(R.id.layout_result_one_time_ll)
    LinearLayout mOneTimeLl;
    @FindViewById(R.id.layout_result_one_ll)
    LinearLayout mOneLl;
    @FindViewById(R.id.layout_result_five_time_ll)
    LinearLayout mFiveTimeLl;
    @FindViewById(R.id.layout_result_one_row_ll)
    LinearLayout mOneRowLl;
    @FindViewById(R.id.layout_result_two_row_ll)
    LinearLayout mTwoRowLl;
    @FindViewById(R.id.layout_result_circle_iv)
    ImageView mCircleIv;
    /**
     * Compared against KEY_LOTTERY_TITLE and KEY_LUCK_TITLE in initView.
     */
    private int mResultTitle = 0;
    /**
     * Kept after the first inflation, so a repeated onCreateView returns the same view and does
     * not inject, animate or add result items a second time.
     */
    private View mContainerView;

    @FindViewById(R.id.layout_result_chips_exchange_ll)
    LinearLayout mExchangeLl;
    @FindViewById(R.id.layout_result_chips_exchange_iv)
    ImageView mExchangeIv;
    @FindViewById(R.id.layout_result_chips_exchange_tv)
    TextView mExchangeTv;
    /**
     * Zero, the default when the argument is absent, selects the draw-result layout; any other
     * value selects the exchange panel.
     */
    private int mChipsItemId;
    private String mChipsItemName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme makes the dialog cover the whole screen with no title
        // bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Without arguments all fields keep their defaults: the lists stay null, so initView adds
        // no result items, and the chips id stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPicResList = (ArrayList<Integer>) bundle.getSerializable(KEY_PIC_RES_ID);
            mResNameList = (ArrayList<String>) bundle.getSerializable(KEY_PIC_NAME);
            mResultTitle = bundle.getInt(KEY_RESULT_TITLE, 0);
            mChipsItemId = bundle.getInt(KEY_CHIPS_ITEM_ID, 0);
            mChipsItemName = bundle.getString(KEY_CHIPS_ITEM_NAME, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_lottery_result_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            // The dialog can be closed only through a get button, which calls
            // dismissAllowingStateLoss.
            setCancelable(false);

            // Both calls use injected views, so they must come after ViewInjecter.inject.
            init();
            initView(inflater);
        }
        return mContainerView;
    }

    /**
     * Holds the running spin so that onDestroy can cancel the animation, which repeats without
     * end.
     */
    private ObjectAnimator mAnimator;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * Spins the background circle one full turn every 8 seconds at constant speed, until the
     * dialog is destroyed.
     */
    private void init() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCircleIv, "rotation", 0f, 360f);
        animator.setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mAnimator = animator;
    }

    /**
     * Fills either the results area or the exchange panel. For example, with five pictures,
     * indices 0 and 1 go to the first row and 2, 3 and 4 go to the second row; with exactly one
     * picture the single slot is used. A null or empty list leaves all result areas hidden and the
     * title unchanged.
     */
    private void initView(LayoutInflater inflater) {
        if (mChipsItemId == 0) {
            if (mPicResList != null && mPicResList.size() >= 1) {
                // 根据结果显示布局
                if (mResultTitle == KEY_LOTTERY_TITLE) {
                    mTitleIv.setImageResource(R.drawable.ic_lottery_result_title);
                } else if (mResultTitle == KEY_LUCK_TITLE) {
                    mTitleIv.setImageResource(R.drawable.ic_mystery_bag_title);
                }
                if (mPicResList.size() == 1) {
                    mOneTimeLl.setVisibility(View.VISIBLE);
                    setPic(inflater, 0, mOneLl, mPicResList.size());
                } else {
                    mFiveTimeLl.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mPicResList.size(); i++) {
                        if (i < 2) {
                            setPic(inflater, i, mOneRowLl, mPicResList.size());
                        } else {
                            setPic(inflater, i, mTwoRowLl, mPicResList.size());
                        }
                    }
                }
            }
        } else {
            mTitleIv.setImageResource(R.drawable.ic_lottery_result_title);
            mExchangeLl.setVisibility(View.VISIBLE);
            mExchangeTv.setText(mChipsItemName);
            // Ids below 302000 are looked up in setFigure. Other ids go to
            // GamePicUtil.setSpeakFigure, with 0 as its second argument.
            if (mChipsItemId < 302000) {
                setFigure(mChipsItemId, mExchangeIv);
            } else {
                // 说话特效
                GamePicUtil.setSpeakFigure(mChipsItemId, 0, mExchangeIv);
            }
        }
    }

    /**
     * Maps a figure id to its avatar drawable. An id with no case, such as 301001 or 301032,
     * leaves the image view as it was.
     */
    private void setFigure(int figureId, ImageView iv) {
        switch (figureId) {
            case 301002:
                iv.setImageResource(R.drawable.ic_dress_avatar_rabbit);
                break;
            case 301003:
                iv.setImageResource(R.drawable.ic_dress_avatar_sea_star);
                break;
            case 301004:
                iv.setImageResource(R.drawable.ic_dress_avatar_wolverine);
                break;
            case 301005:
                iv.setImageResource(R.drawable.ic_dress_avatar_grass);
                break;
            case 301006:
                iv.setImageResource(R.drawable.ic_dress_avatar_love);
                break;
            case 301007:
                iv.setImageResource(R.drawable.ic_dress_avatar_minions);
                break;
            case 301008:
                iv.setImageResource(R.drawable.ic_dress_avatar_angel);
                break;
            case 301009:
                iv.setImageResource(R.drawable.ic_dress_avatar_music);
                break;
            case 301010:
                iv.setImageResource(R.drawable.ic_dress_avatar_love_bubble);
                break;
            case 301011:
                iv.setImageResource(R.drawable.ic_dress_avatar_foodie);
                break;
            case 301012:
                iv.setImageResource(R.drawable.ic_dress_avatar_kneel);
                break;
            case 301013:
                iv.setImageResource(R.drawable.ic_dress_avatar_ocean_star);
                break;
            case 301014:
                iv.setImageResource(R.drawable.ic_dress_avatar_peace_dove);
                break;
            case 301015:
                iv.setImageResource(R.drawable.ic_dress_avatar_streamer);
                break;
            case 301016:
                iv.setImageResource(R.drawable.ic_dress_avatar_green);
                break;
            case 301017:
                iv.setImageResource(R.drawable.ic_dress_avatar_dazzling);
                break;
            case 301018:
                iv.setImageResource(R.drawable.ic_dress_avatar_neon);
                break;
            case 301019:
                iv.setImageResource(R.drawable.ic_dress_avatar_snow);
                break;
            case 301020:
                iv.setImageResource(R.drawable.ic_dress_avatar_hairpin);
                break;
            case 301021:
                iv.setImageResource(R.drawable.ic_dress_avatar_lecture);
                break;
            case 301022:
                iv.setImageResource(R.drawable.ic_dress_avatar_grievance);
                break;
            case 301023:
                iv.setImageResource(R.drawable.ic_dress_avatar_chicken_beer);
                break;
            case 301024:
                iv.setImageResource(R.drawable.ic_dress_avatar_hot_wheel);
                break;
            case 301025:
                iv.setImageResource(R.drawable.ic_dress_avatar_moth_orchid);
                break;
            case 301026:
                iv.setImageResource(R.drawable.ic_dress_avatar_fire);
                break;
            case 301027:
                iv.setImageResource(R.drawable.ic_dress_avatar_spring);
                break;
            case 301028:
                iv.setImageResource(R.drawable.ic_dress_avatar_greenback);
                break;
            case 301029:
                iv.setImageResource(R.drawable.ic_dress_avatar_pansy);
                break;
            case 301030:
                iv.setImageResource(R.drawable.ic_dress_avatar_tulip);
                break;
            case 301031:
                iv.setImageResource(R.drawable.ic_dress_avatar_wisteria);
                break;
            case 301033:
                iv.setImageResource(R.drawable.ic_dress_avatar_peach_blossom);
                break;
        }
    }

    /**
     * Inflates one result item and appends it to the given row. The picture is scaled against the
     * gift frame bitmap. If its width is at least the frame's width, it shrinks to 80%; then, if
     * the height of that result is still at least the frame's height, it shrinks to 70% again.
     * Example: a 200x200 picture over a 150x150 frame becomes 160x160 and then 112x112.
     */
    private void setPic(LayoutInflater inflater, int index, LinearLayout linearLayout, int size) {
        // With a null parent, the item's root layout attributes are not turned into LayoutParams,
        // so addView gives it the row's default ones.
        View view = inflater.inflate(R.layout.layout_lottery_result_item, null, false);
        ImageView iv = (ImageView) view.findViewById(R.id.layout_result_item_gift_iv);
        TextView tv = (TextView) view.findViewById(R.id.layout_result_item_name_tv);

        Bitmap bgBm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_gift_frame);
        Bitmap picBm = BitmapFactory.decodeResource(getResources(), mPicResList.get(index));
        if (picBm.getWidth() >= bgBm.getWidth()) {
            picBm = small(picBm, 0.8f);
        }
        if (picBm.getHeight() >= bgBm.getHeight()) {
            picBm = small(picBm, 0.7f);
        }
        iv.setImageBitmap(picBm);
        tv.setText(mResNameList.get(index));
        linearLayout.addView(view);
    }

    /**
     * Returns a new bitmap scaled by the same factor on both axes, with filtering on.
     */
    private Bitmap small(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBitmap;
    }

    /**
     * All three get buttons act the same. The toast appears only while the dialog is attached to
     * an activity, and dismissAllowingStateLoss does not throw if the state has already been
     * saved.
     */
    @OnClick({R.id.layout_result_one_get_iv, R.id.layout_result_five_get_iv, R.id.layout_result_chips_exchange_get_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_result_five_get_iv:
            case R.id.layout_result_one_get_iv:
            case R.id.layout_result_chips_exchange_get_iv:
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.me_vip_get_succeed);
                }
                dismissAllowingStateLoss();
                break;
        }
    }
}
