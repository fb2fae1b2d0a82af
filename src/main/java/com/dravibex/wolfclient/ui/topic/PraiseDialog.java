/*
 * Dialog fragment that shows a 200dp square SVGA view near a given screen point. The factory
 * stores the point in the arguments, onCreate reads it back, onCreateDialog pins the window to the
 * top centre, and onStart turns the point into window offsets with no dimming. onCreateView
 * injects the views and registers a callback that dismisses the dialog when the animation reports
 * it has finished.
 */
package com.dravibex.wolfclient.ui.topic;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * 点赞动画
 *
 */
public class PraiseDialog extends DialogFragment {
    private static final String TAG = "PraiseDialog";
    private static final String KEY_POSITION_X = TAG + "_key_position_x";
    private static final String KEY_POSITION_Y = TAG + "_key_position_y";
    @FindViewById(R.id.dialog_praise_player_svga_iv)
    SVGAImageView mSvgaIv;
    private int positionX;
    private int positionY;

    /**
     * Build through this factory so the point is kept in the arguments and is still there when the
     * fragment is recreated.
     */
    public static PraiseDialog getInstance(int positionX, int positionY) {
        PraiseDialog praiseDialog = new PraiseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION_X, positionX);
        bundle.putInt(KEY_POSITION_Y, positionY);
        praiseDialog.setArguments(bundle);
        return praiseDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to 0, which places the window at the top edge.
            positionX = bundle.getInt(KEY_POSITION_X, 0);
            positionY = bundle.getInt(KEY_POSITION_Y, 0);
            Logger.log(1, TAG + "->onCreate(),positionX:" + positionX + "\tpositionY:" + positionY);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_praise, container, false);
        ViewInjecter.inject(this, rootView);
        // Removes the title bar and makes the window background transparent, so only the animation
        // view shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        startAnimation();
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // With top and horizontal-centre gravity, lp.y counts down from the top edge and lp.x
        // counts from the screen centre, which is what onStart relies on.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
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
            WindowManager.LayoutParams lp = window.getAttributes();
            // A dim amount of 0 leaves the screen behind the animation undimmed.
            window.setDimAmount(0);
            //gravity 为 TOP 时需要设置坐标，否则会贴边显示
            positionY = positionY - ScreenUtil.dipTopx(getContext(), 200);
            // The window's top is placed 200dp above the tap. For example, a tap at y=900 px on a
            // 2x density screen gives lp.y = 900 - 400 = 500. positionY is reassigned, so each
            // onStart call subtracts another 200dp.
            lp.y = positionY;
            // With CENTER_HORIZONTAL gravity, lp.x is the tap's offset from the screen centre.
            lp.x = positionX - dm.widthPixels / 2;

            // The window is 200dp square, the same 200dp used to lift it above the tap. For
            // example, on a 1080 px wide screen a tap at x=800 gives lp.x = 800 - 540 = 260.
            lp.width = ScreenUtil.dipTopx(getContext(), 200);
            lp.height = ScreenUtil.dipTopx(getContext(), 200);

            // The changed attributes take effect only once they are written back to the window.
            window.setAttributes(lp);
            Logger.log(1, TAG + "->onStart(),positionX:" + positionX + "\tpositionY:" + positionY);
        }
    }

    public void startAnimation() {
        // Only onFinished acts; stepping, repeating and pausing are ignored.
        mSvgaIv.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onFinished() {
                // Allowing state loss lets the dismissal go through even if the animation ends
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
    }
}
