/*
 * Shows a dialog at the bottom of the screen, as wide as the screen. It fetches a list of
 * expressions once, pages them in a ViewPager through NewExpressionVpAdapter, and reports the
 * expression the user picks. The view is inflated and the request is sent only on the first
 * onCreateView. The request callback then builds the adapter from the fetched list. A pick goes to
 * the listener given to getInstance or setOnExpressionClickListener, and the dialog then dismisses
 * itself; the close icon dismisses it without a pick.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.ExpressionGetRequester;

import java.util.List;

public class NewExpressionDialog extends DialogFragment {
    /**
     * Sent as limitNum together with mLimitBegin as limitBegin, so the one request made here goes
     * out with 0 and 100.
     */
    public static final int LIMIT_NUM = 100;

    @FindViewById(R.id.dialog_new_expression_vp)
    ViewPager mGiftVp;

    @FindViewById(R.id.dialog_new_expression_point_ll)
    LinearLayout mPointLl;

    private View mContainerView;
    /**
     * Start offset sent with the request; nothing in this class changes it from 0.
     */
    private int mLimitBegin = 0;
    private NewExpressionVpAdapter newExpressionVpAdapter;

    /**
     * May be null; a pick then only dismisses the dialog.
     */
    OnNewExpressionClickListener onExpressionClickListener;


    public interface OnNewExpressionClickListener {
        void onExpressionClick(ExpressionInfo giftInfo);
    }

    /**
     * Builds the dialog with its pick listener already set, the same as calling
     * setOnExpressionClickListener after construction.
     */
    public static NewExpressionDialog getInstance(OnNewExpressionClickListener onExpressionClickListener) {
        NewExpressionDialog newExpressionDialog = new NewExpressionDialog();
        newExpressionDialog.setOnExpressionClickListener(onExpressionClickListener);
        return newExpressionDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title style over a light Holo min-width dialog theme; onCreateDialog and
        // onCreateView then restyle the window.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mContainerView, so injection, window setup and the network
        // request run only the first time; later calls return the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_new_expression, container, false);
            // Injection must come before initView, because the request callback writes to mGiftVp
            // and mPointLl.
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the layout's own background visible, and
            // BOTTOM gravity anchors the window to the lower edge with the BottomDialog animation
            // style.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialog;


            initView();
        }

        return mContainerView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, once the window exists, and sets its width to the screen width in
        // pixels and its height to wrap the content; a 1080-pixel-wide screen gives a
        // 1080-pixel-wide dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
//            获取屏幕宽、高数据
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initView() {
        requestExpression();
    }


    private void requestExpression() {
        ExpressionGetRequester expressionGetRequester = new ExpressionGetRequester(new OnResultListener<List<ExpressionInfo>>() {
            @Override
            public void onResult(BaseResult result, List<ExpressionInfo> data) {
                // Only a non-null result with code 0 fills the pager; any other outcome leaves it
                // empty and shows no error.
                if (result != null && result.getResult() == 0) {
                    newExpressionVpAdapter = new NewExpressionVpAdapter(getContext(), data);
                    mGiftVp.setAdapter(newExpressionVpAdapter);
                    // Must follow setAdapter, so that the number of dots, taken from the adapter's
                    // page count, matches the pages.
                    newExpressionVpAdapter.setupWithPagerPoint(mGiftVp, mPointLl);
                    // Starts on the first page, which setupWithPagerPoint has already marked as
                    // selected.
                    mGiftVp.setCurrentItem(0);
                    newExpressionVpAdapter.setOnVPExpressionClickListener(new NewExpressionVpAdapter.OnNewVPExpressionClickListener() {
                        @Override
                        public void onClick(ExpressionInfo expressionInfo, int index) {
                            if (onExpressionClickListener != null) {
                                onExpressionClickListener.onExpressionClick(expressionInfo);
                            }
                            // Dismissing while allowing state loss avoids the exception a plain
                            // dismiss throws after the host has saved its state.
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }
        });
        // The paging fields must be set before doPost sends the request.
        expressionGetRequester.limitBegin = mLimitBegin;
        expressionGetRequester.limitNum = LIMIT_NUM;
        expressionGetRequester.doPost();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        // A tap outside the window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick(R.id.dialog_new_expression_close_iv)
    public void onClick(View view) {
        dismissAllowingStateLoss();
    }

    public void setOnExpressionClickListener(OnNewExpressionClickListener onExpressionClickListener) {
        this.onExpressionClickListener = onExpressionClickListener;
    }
}
