/*
 * Full-screen, frameless DialogFragment that shows fixed PK rules text and closes from its close
 * icon or a tap outside. The view is inflated once, filled, and cached in mContainerView, and
 * later onCreateView calls return that same view.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * PK规则说明
 */

public class PkRulerDialog extends DialogFragment {

    private static final String TAG = "PkRulerDialog";

    @FindViewById(R.id.dialog_pk_ruler_content_tv)
    TextView mContentTv;

    private View mContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 drops the standard dialog frame and uses the default theme
        // for that style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text is set only when the view is first inflated. A later call reuses the cached
        // view with its already injected fields.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_pk_ruler, container, false);
            ViewInjecter.inject(this, mContainerView);
            mContentTv.setText("华山论剑的游戏规则\n" +
                    "1. 华山论剑是一种PK玩法，每场PK限定时长10分钟\n" +
                    "2. PK开始后，进入房间的用户都可获得一张免费的应援票\n" +
                    "3. 房间的用户可将获得的应援票送给心选的PKer，也可以通过赠送礼物给心选的PKer应援\n" +
                    "4. 赠送礼物的应援值算法如下：\n" +
                    "● 1张票=1应援值\n" +
                    "● 10金币=1应援值\n" +
                    "● 1钻石=10应援值\n" +
                    "温馨提醒：君子动口不动手，快乐且逍遥(ˉ▽￣～) \n");
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The enter and exit animation comes from the BottomDialog style, while the window itself
        // is centred.
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is sized
        // only when one exists. The size is applied in onStart so both dimensions fill the screen.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @OnClick(R.id.dialog_pk_ruler_close_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_pk_ruler_close_iv:
                // Unlike dismiss(), dismissAllowingStateLoss does not throw if the host's state
                // has already been saved.
                dismissAllowingStateLoss();
                break;
        }
    }
}
