/*
 * Result popup for a PK round that closes itself after five seconds. getInstance packs the result
 * code and avatar URL into the arguments, and onCreate reads them back. onCreateView inflates and
 * binds the layout, then calls initView to reveal either the win panel or the loss/draw panel with
 * the avatar. It also schedules the auto-dismiss on a main-thread handler, and onDestroy removes
 * that pending callback. show adds the fragment through a transaction that tolerates state loss.
 */
package com.dravibex.wolfclient.view.emotion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * desc:pk结果界面
 */
public class PKResultDialog extends DialogFragment {

    public static final String TAG = PKResultDialog.class.getSimpleName();

    // 胜利
    public static final int RESULT_WIN = 0;
    // 平局
    public static final int RESULT_DRAW = 1;
    // 失败
    public static final int RESULT_LOSS = 2;

    // 胜利的KEY
    public static final String KEY_RESULT_IS_WIN = TAG + "_key_result_is_win";

    // 头像url
    public static final String KEY_AVATAR_URL = TAG + "_key_avatar_url";

    @FindViewById(R.id.layout_pk_result_loss_ll)
    LinearLayout lossLl;

    @FindViewById(R.id.layout_pk_result_loss_avatar_iv)
    ImageView lossAvatarIv;

    @FindViewById(R.id.layout_pk_result_loss_text_tv)
    TextView lossTextTv;

    @FindViewById(R.id.layout_pk_result_win_avatar_iv)
    ImageView winAvatarIv;

    @FindViewById(R.id.layout_pk_result_win_ll)
    LinearLayout winLl;

    /**
     * Holds one of the RESULT_ codes and defaults to a win when no arguments were set.
     */
    private int result = RESULT_WIN;
    private String avatarUrl;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PKResultDialog getInstance(int result, String avatarUrl) {
        PKResultDialog dialog = new PKResultDialog();
        Bundle args = new Bundle();
        // Although the key is named for a win flag, it stores the full int result code, so draw
        // and loss pass through it too.
        args.putInt(KEY_RESULT_IS_WIN, result);
        args.putString(KEY_AVATAR_URL, avatarUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        initData();
    }

    private void initData() {
        if (null != getArguments()) {
            // A missing key falls back to RESULT_WIN.
            result = getArguments().getInt(KEY_RESULT_IS_WIN, RESULT_WIN);
            avatarUrl = getArguments().getString(KEY_AVATAR_URL);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pk_result, container, false);
        ViewInjecter.inject(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        initView();
        // Auto-dismiss after 5000 ms, whether or not the user touches the dialog; it is cancelled
        // in onDestroy.
        handler.postDelayed(runnable, 5000L);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending dismiss so it cannot fire on a destroyed fragment.
        handler.removeCallbacks(runnable);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Only RESULT_WIN shows the win panel; every other value, including codes outside the
        // three constants, goes to the loss panel.
        if (result == RESULT_WIN) {
            winLl.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getContext(), avatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, winAvatarIv, 0);
        } else {
            lossLl.setVisibility(View.VISIBLE);
            PhotoGlideManager.glideLoader(getContext(), avatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, lossAvatarIv, 0);
            // The loss text shows only for RESULT_LOSS; RESULT_DRAW and any unknown code show the
            // draw text, so 1 and 7 both read as a draw.
            lossTextTv.setText(result == RESULT_LOSS ? R.string.pk_result_loss : R.string.pk_result_draw);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class clazz = Class.forName("android.support.v4.app.DialogFragment");
            Constructor constructor = clazz.getConstructor();
            Object object = constructor.newInstance();
            Field fieldDismissed = clazz.getDeclaredField(" mDismissed");
            fieldDismissed.setAccessible(true);
            fieldDismissed.set(object, false);
            Field fieldShownByMe = clazz.getDeclaredField("mShownByMe");
            fieldShownByMe.setAccessible(true);
            fieldShownByMe.set(object, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is added directly and committed with commitAllowingStateLoss, so showing it
        // after the host saved its state does not throw; super.show is never called.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
