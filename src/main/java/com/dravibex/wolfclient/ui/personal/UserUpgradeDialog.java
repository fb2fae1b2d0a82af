/*
 * Full-screen dialog shown after a level-up: it reads the new level and a reward list from its
 * arguments, draws the level as one or two digit images and lists each reward in a grid. The close
 * path is the claim button, since the dialog cannot be cancelled. A tap posts the level to the
 * server, shows a toast picked by the result code and then dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserUpgradeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UpgradeGetRequester;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;

/**
 * 用户升级弹窗，显示新等级并领取升级奖励
 */
public class UserUpgradeDialog extends DialogFragment {
    /**
     * Argument keys for callers: an int level and a Serializable ArrayList of UserUpgradeInfo,
     * prefixed with the class name to keep them distinct.
     */
    public static final String KEY_USER_GAME_LEVEL = UserUpgradeDialog.class.getSimpleName() + "_key_user_game_level";
    public static final String KEY_USER_UPGRADE_GIFT = UserUpgradeDialog.class.getSimpleName() + "_key_user_upgrade_gift";

    @FindViewById(R.id.layout_user_upgrade_grade1_iv)
    ImageView mGradeIv1;
    @FindViewById(R.id.layout_user_upgrade_grade2_iv)
    ImageView mGradeIv2;
    @FindViewById(R.id.layout_user_upgrade_gift_gl)
    GridLayout mGiftGl;
    @FindViewById(R.id.layout_user_upgrade_perch_view)
    View mPerchView;

    private View mContainerView;
    private int mLevel;
    private ArrayList<UserUpgradeInfo> mUpgradeInfos;
    /**
     * Indexed by a decimal digit: entry d is the image for digit d, 0 through 9.
     */
    private int[] gradeIcons = {R.drawable.ic_user_upgrade_zero, R.drawable.ic_user_upgrade_one,
            R.drawable.ic_user_upgrade_two, R.drawable.ic_user_upgrade_three, R.drawable.ic_user_upgrade_four,
            R.drawable.ic_user_upgrade_five, R.drawable.ic_user_upgrade_six, R.drawable.ic_user_upgrade_seven,
            R.drawable.ic_user_upgrade_eight, R.drawable.ic_user_upgrade_nine};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mLevel = bundle.getInt(KEY_USER_GAME_LEVEL, 0);
            // fillData walks this list, so callers are expected to supply it along with the level.
            mUpgradeInfos = (ArrayList<UserUpgradeInfo>) bundle.getSerializable(KEY_USER_UPGRADE_GIFT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and filled only on the first call; later calls return the same cached
        // view without re-reading data.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_user_upgrade_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            setCancelable(false);
            init();
            setGrade();
            fillData();
        }
        return mContainerView;
    }

    private void init() {
        // A one-digit level hides the second digit image and shows the spacer in its place;
        // two-digit levels show both images.
        if (mLevel < 10) {
            mPerchView.setVisibility(View.VISIBLE);
            mGradeIv2.setVisibility(View.GONE);
        } else {
            mPerchView.setVisibility(View.GONE);
            mGradeIv2.setVisibility(View.VISIBLE);
        }
    }

    private void fillData() {
        mGiftGl.removeAllViews();
        // Each reward gets its own inflated item: the count text comes from getGn and the picture
        // is picked by GamePicUtil from getGid.
        for (int i = 0; i < mUpgradeInfos.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.layout_user_upgrade_item, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_user_upgrade_gift_pic_iv);
            TextView giftNumTv = (TextView) view.findViewById(R.id.item_user_upgrade_gift_num_tv);
            giftNumTv.setText(getString(R.string.me_sign_in_diamond_num, mUpgradeInfos.get(i).getGn()));
            GamePicUtil.setTaskPic(mUpgradeInfos.get(i).getGid(), imageView);
            mGiftGl.addView(view);
        }
    }

    private void setGrade() {
        // The range picks the tens image and the remainder picks the ones image. Example: level 37
        // falls in 30 to 39, so the first image is three and the second is gradeIcons[37 % 30],
        // which is seven. Level 100 or more matches no branch, and both images keep what the
        // layout set.
        if (mLevel < 10) {
            mGradeIv1.setImageResource(gradeIcons[mLevel]);
        } else if (mLevel > 9 && mLevel < 20) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_one);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 10)]);
        } else if (mLevel > 19 && mLevel < 30) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_two);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 20)]);
        } else if (mLevel > 29 && mLevel < 40) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_three);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 30)]);
        } else if (mLevel > 39 && mLevel < 50) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_four);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 40)]);
        } else if (mLevel > 49 && mLevel < 60) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_five);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 50)]);
        } else if (mLevel > 59 && mLevel < 70) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_six);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 60)]);
        } else if (mLevel > 69 && mLevel < 80) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_seven);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 70)]);
        } else if (mLevel > 79 && mLevel < 90) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_eight);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 80)]);
        } else if (mLevel > 89 && mLevel < 100) {
            mGradeIv1.setImageResource(R.drawable.ic_user_upgrade_nine);
            mGradeIv2.setImageResource(gradeIcons[(mLevel % 90)]);
        }
    }

    @OnClick({R.id.layout_user_upgrade_get_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_user_upgrade_get_btn:
                requesterGiftGet();
                break;
        }
    }

    private void requesterGiftGet() {
        UpgradeGetRequester requester = new UpgradeGetRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void aVoid) {
                // A null result returns before dismissal, so the dialog stays open and the button
                // can be tapped again.
                if (result == null) {
                    return;
                }
                // Each of three codes shows its own toast; any other non-null code shows none but
                // still closes the dialog.
                if (result.getResult() == 0) {
                    ToastUtils.show(getActivity(), R.string.user_upgrade_gift_get_succeed);
                } else if (result.getResult() == 104003) {
                    ToastUtils.show(getActivity(), R.string.user_upgrade_gift_get_already);
                } else if (result.getResult() == -102) {
                    ToastUtils.show(getActivity(), R.string.user_upgrade_gift_no);
                }
                // The answer can come after the host saved its state, or after the host is gone,
                // which took the dialog with it.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        // The server is told which level's reward is being claimed.
        requester.gameLevel = mLevel;
        requester.doPost();
    }
}
