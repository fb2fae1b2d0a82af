/*
 * Shows the reward for a completed sign-in. getInstance stores a UserTaskInfo in the arguments
 * bundle, onCreate reads it back, and onCreateView injects the views and calls initView. initView
 * starts an endless rotation of the today background, then fills the reward icon and label from
 * the task's first item. The animator is kept in mAnimator so onDestroy can cancel it, and the
 * known button or a touch outside dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.play;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserTaskInfo;

public class SignInHintDialog extends DialogFragment {

    public final static String TAG = SignInHintDialog.class.getSimpleName();
    /**
     * Built from the simple class name, so the key reads "SignInHintDialog_key_user_sign_info".
     */
    public static final String KEY_USER_SIGN_INFO = TAG + "_key_user_sign_info";

    /**
     * Task whose reward is shown; it is null when no arguments or a null task were given, and then
     * only the animation runs.
     */
    private UserTaskInfo userTaskInfo;
    @FindViewById(R.id.dialog_sign_in_hint_today_bg)
    ImageView mTodayBgIv;
    @FindViewById(R.id.dialog_sign_in_hint_reward_iv)
    ImageView mRewardIv;
    @FindViewById(R.id.dialog_sign_in_hint_reward_num_tv)
    TextView mRewardNumTv;

    public static SignInHintDialog getInstance(UserTaskInfo userTaskInfo) {
        SignInHintDialog mSignInHintDialog = new SignInHintDialog();

        Bundle bundle = new Bundle();
        // Passing the task through arguments lets it survive the fragment being recreated, where a
        // field set directly on the instance would be lost.
        bundle.putSerializable(KEY_USER_SIGN_INFO, userTaskInfo);
        mSignInHintDialog.setArguments(bundle);
        return mSignInHintDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getSerializable returns null when the key is absent, which leaves userTaskInfo null.
            userTaskInfo = (UserTaskInfo) arguments.getSerializable(KEY_USER_SIGN_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mDialogView = inflater.inflate(R.layout.dialog_sign_in_hint, container, false);
        ViewInjecter.inject(this, mDialogView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        return mDialogView;
    }

    /**
     * Holds the running rotation so onDestroy can cancel it; an infinite animator would otherwise
     * keep running after the dialog is gone.
     */
    private ObjectAnimator mAnimator;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void initView() {
        // One full turn every 8000 ms at constant speed, which is 45 degrees per second,
        // restarting from 0 forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTodayBgIv, "rotation", 0, 360);//value旋转角度
        animator.setDuration(8000);//playTime动画时长
        animator.setInterpolator(new LinearInterpolator());//动画运动方式，默认是先加速后减速
        animator.setRepeatMode(ValueAnimator.RESTART);//重新开始
        animator.setRepeatCount(ValueAnimator.INFINITE);//不断循环
        animator.start();
        mAnimator = animator;

        // The animation starts even without a task; only the reward views depend on it.
        if (userTaskInfo == null) {
            return;
        }

        Logger.log(1, TAG + "->initView(),userTaskInfo:" + userTaskInfo.toString());

        // Only the first item decides the icon and label, so getItems() must hold at least one
        // entry. Mode 1 with item ID 1 shows diamonds, e.g. itemNum 20 gives "钻石x20"; other IDs
        // under modes 1 and 3 leave the views as inflated.
        if (userTaskInfo.getItems().get(0).getTaskItemMode() == 1) {
            if (userTaskInfo.getItems().get(0).getItemID() == 1) {
                mRewardIv.setImageResource(R.drawable.ic_sign_in_diamond);
                mRewardNumTv.setText("钻石" + "x" + userTaskInfo.getItems().get(0).getItemNum());
            }
        } else if (userTaskInfo.getItems().get(0).getTaskItemMode() == 2) {
            // Mode 2 chooses between the avatar chip and figure chip artwork by item ID; any other
            // ID leaves both the icon and the text unchanged.
            switch (userTaskInfo.getItems().get(0).getItemID()) {
                case AppConstant.PropIdType.GAME_PROP_AVATAR_CHIP://头像碎片
                    mRewardIv.setImageResource(R.drawable.ic_new_sign_avatar_chip);
                    mRewardNumTv.setText("头像碎片" + "x" + userTaskInfo.getItems().get(0).getItemNum());
                    break;
                case AppConstant.PropIdType.GAME_PROP_FIGURE_CHIP://形象碎片
                    mRewardIv.setImageResource(R.drawable.ic_new_sign_figure_chip);
                    mRewardNumTv.setText("形象碎片" + "x" + userTaskInfo.getItems().get(0).getItemNum());
                    break;
            }
        } else if (userTaskInfo.getItems().get(0).getTaskItemMode() == 3) {
            if (userTaskInfo.getItems().get(0).getItemID() == 1) {
                mRewardIv.setImageResource(R.drawable.ic_new_sign_in_coin);
                mRewardNumTv.setText("金币" + "x" + userTaskInfo.getItems().get(0).getItemNum());
            }
        } else {
            // Any other mode sets only the count, such as "x3", and keeps the layout's default
            // icon.
            mRewardNumTv.setText("x" + userTaskInfo.getItems().get(0).getItemNum());
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        //点击空白处取消
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window window = dialog.getWindow();
            // Same sizing as SignInDialog: 78% of the screen width, e.g. 720 px gives (int) 561.6
            // = 561, with the height wrapping the content.
            window.setLayout((int) (dm.widthPixels * 0.78), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.dialog_sign_in_hint_known_tv})
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_sign_in_hint_known_tv) {
            // Allowing state loss keeps the dismissal from throwing if the activity has already
            // saved its state.
            dismissAllowingStateLoss();
        }
    }
}
