/*
 * Shows a full-screen popup, which the user cannot cancel, announcing that the player at a given
 * position is speaking. onCreate reads a position, a figure id, a gender and an optional avatar
 * and nickname from the arguments. onCreateView then inflates the layout, binds the annotated
 * views, fills them and starts a 4000 ms timer that closes the dialog. The figure picture, and the
 * avatar block when it is shown, pops in over 1000 ms. The speaking text then appears, and 2000 ms
 * later everything fades out over 1000 ms, so the sequence ends near the moment the timer
 * dismisses the dialog.
 */
package com.dravibex.wolfclient.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.MyCountDownTimer;

/**
 * Description: 角色发言弹窗
 */
public class FigureSpeakDialog extends DialogFragment {
    public static final String TAG = FigureSpeakDialog.class.getSimpleName();

    /**
     * Argument keys are prefixed with the class name, and callers must put their values under
     * these keys before showing the dialog, because onCreate reads nothing else.
     */
    public static final String KEY_PLAYER_POSITION =
            TAG + "_key_player_position";

    public static final String KEY_PLAYER_FIGURE_ID =
            TAG + "_key_player_figure_id";

    public static final String KEY_LOVERS_FIGURE_GENDER =
            TAG + "_key_lovers_figure_gender";

    public static final String KEY_LOVERS_FIGURE_AVATAR =
            TAG + "_key_lovers_figure_avatar";

    public static final String KEY_LOVERS_FIGURE_NICKNAME =
            TAG + "_key_lovers_figure_nickname";

    /**
     * Fields marked with FindViewById are filled by ViewInjecter.inject in onCreateView and cannot
     * be used before that call.
     */
    @FindViewById(R.id.layout_lovers_figure_container_fl)
    FrameLayout mContainerFl;

    @FindViewById(R.id.layout_lovers_figure_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.layout_lovers_figure_nickname_tv)
    TextView mNicknameTv;

    @FindViewById(R.id.layout_figure_speak_pic_iv)
    ImageView mPicIv;

    @FindViewById(R.id.layout_figure_speak_text_iv)
    TextView mTextTv;

    private int mPosition;

    private int mFigureId;

    /**
     * Passed along with the figure id to pick the speaking picture; it defaults to 0 when the
     * argument is absent.
     */
    private int mGender;

    private String mAvatar;
    private String mNickname;


    public FigureSpeakDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle args = getArguments();

        if (args != null) {
            mPosition = args.getInt(KEY_PLAYER_POSITION);
            mFigureId = args.getInt(KEY_PLAYER_FIGURE_ID);
            mGender = args.getInt(KEY_LOVERS_FIGURE_GENDER, 0);
            // A missing avatar or nickname falls back to an empty string, which initView treats as
            // no avatar, hiding the avatar block.
            mAvatar = args.getString(KEY_LOVERS_FIGURE_AVATAR, "");
            mNickname = args.getString(KEY_LOVERS_FIGURE_NICKNAME, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_figure_speak, container, false);
        ViewInjecter.inject(this, inflate);
        // Back presses and outside touches do not close the dialog; only the timer started by
        // countTime dismisses it.
        setCancelable(false);
        initView();
        countTime();
        return inflate;
    }

    private void initView() {
        if (!TextUtils.isEmpty(mAvatar)){
            mContainerFl.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getActivity(), mAvatar, R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, mAvatarIv, 0);
            mNicknameTv.setText(mNickname);
        } else {
            mContainerFl.setVisibility(View.GONE);
        }
        setFigurePic(mFigureId, mPicIv);
    }

    private void setFigurePic(int figureId, ImageView imageView) {
        GamePicUtil.setSpeakFigure(figureId, mGender, imageView);
        imageView.setScaleX(0.4f);
        imageView.setScaleY(0.4f);
        imageView.setAlpha(0.0f);
        // The avatar block is pre-shrunk and made transparent only when isShown reports it
        // visible, so a block set to GONE is left untouched.
        if (mContainerFl.isShown()) {
            mContainerFl.setScaleX(0.4f);
            mContainerFl.setScaleY(0.4f);
            mContainerFl.setAlpha(0.f);
        }
        // The pivot and animation are set inside post because the view has no width or height
        // until it has been laid out; before that both are 0 and the pivot would land on the
        // corner.
        mPicIv.post(new Runnable() {
            @Override
            public void run() {
                mPicIv.setPivotX(mPicIv.getWidth() / 2);
                // A pivot at the horizontal centre and the bottom edge makes the picture grow
                // upward from its base while scaling from 0.4 to 1.
                mPicIv.setPivotY(mPicIv.getHeight());
                ViewPropertyAnimator animate = mPicIv.animate().scaleX(1f)
                        .scaleY(1f).alpha(1f).setDuration(1000);

                if(mContainerFl.isShown()){
                    mContainerFl.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(1000).start();
                }
                animate.setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The animation can end after the fragment has been removed, and
                                // getString needs an attached fragment, so in that case the text
                                // and the fade-out are skipped.
                                if (isAdded()) {
                                    mTextTv.setVisibility(View.VISIBLE);
                                    mTextTv.setText(getString(R.string.room_player_mic_speak, mPosition));
                                    figureDismiss();
                                }
                            }
                        });
                animate.start();
            }
        });
    }

    private void figureDismiss() {
        // The fade-out starts 2000 ms after the pop-in ends; with a 1000 ms pop-in and a 1000 ms
        // fade, this finishes close to the 4000 ms mark of countTime.
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPicIv.animate().alpha(0f).setDuration(1000).start();
                mTextTv.animate().alpha(0f).setDuration(1000).start();
                mContainerFl.animate().alpha(0f).setDuration(1000).start();
            }
        }, 2000);
    }

    private void countTime() {
        // Counts 4000 ms in 1000 ms ticks; the ticks do nothing, and only onFinish has an effect.
        MyCountDownTimer countDownTimer = new MyCountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    // dismissAllowingStateLoss avoids the exception a plain dismiss would raise if
                    // the timer fires after the host has saved its state.
                    dismissAllowingStateLoss();
                }
            }
        };
        countDownTimer.start();
    }
}
