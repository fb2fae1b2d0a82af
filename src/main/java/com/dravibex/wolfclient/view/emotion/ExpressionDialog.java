/*
 * Bottom-sheet style dialog that fetches expressions and lets the user pick one. getInstance
 * builds it with a listener. onCreateView inflates the layout, injects views and styles the
 * window: transparent background, bottom gravity and BottomDialog animation. It then calls
 * initView, which posts the fetch request. On a result code of 0, the grid gets five columns and
 * an ExpressionAdapter. A tap passes the item to the listener and dismisses the dialog. onStart
 * stretches the window to the full display width, and onDestroy drops the listener.
 */
package com.dravibex.wolfclient.view.emotion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.ExpressionGetRequester;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

public class ExpressionDialog extends DialogFragment {
    public static final String TAG = "ExpressionDialog";
    @FindViewById(R.id.layout_emotion_expression_data_rv)
    RecyclerView dataRv;
    /**
     * Set only through getInstance or the setter and cleared in onDestroy, so picks after
     * destruction reach no one.
     */
    OnExpressionClickListener onExpressionClickListener;

    public static ExpressionDialog getInstance(OnExpressionClickListener onExpressionClickListener) {
        ExpressionDialog expressionDialog = new ExpressionDialog();
        expressionDialog.setOnExpressionClickListener(onExpressionClickListener);
        return expressionDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.layout_emotion_expression, container, false);
        ViewInjecter.inject(this, dialogView);
        // The dialog already exists when the fragment inflates its view, so its window can be
        // styled here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        initView();
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full display width in pixels, with height wrapping the content.
            dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onExpressionClickListener = null;
    }

    @OnClick(R.id.layout_bottom_dialog_close_rl)
    public void onClick(View view) {
        // Dismissing while allowing state loss avoids the exception a normal dismiss throws after
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        ExpressionGetRequester expressionGetRequester = new ExpressionGetRequester(new OnResultListener<List<ExpressionInfo>>() {
            @Override
            public void onResult(BaseResult result, final List<ExpressionInfo> expressionInfos) {
                // The result can arrive after the fragment has left its activity; in that case
                // nothing is built.
                if (getActivity() == null) {
                    return;
                }
                // Only a non-null result with code 0 builds the grid. Any other outcome leaves the
                // list empty with no message.
                if (result != null && result.getResult() == 0) {
                    dataRv.setLayoutManager(new GridLayoutManager(getActivity(),5));
                    ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(), expressionInfos);
                    dataRv.setAdapter(expressionAdapter);
                    expressionAdapter.setOnItemClickListener(new OnItemClickListener<ExpressionInfo>() {
                        @Override
                        public void onItemClick(ExpressionInfo item, int position) {
                            if (onExpressionClickListener != null) {
                                onExpressionClickListener.onExpressionClick(item);
                            }
                            // The dialog dismisses after every pick, whether or not a listener is
                            // set.
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }
        });
        // A single request is posted with limitBegin 0 and limitNum 100; no further requests are
        // made from this dialog.
        expressionGetRequester.limitBegin = 0;
        expressionGetRequester.limitNum = 100;
        expressionGetRequester.doPost();
    }

    public interface OnExpressionClickListener {
        void onExpressionClick(ExpressionInfo expressionInfo);
    }

    public void setOnExpressionClickListener(OnExpressionClickListener onExpressionClickListener) {
        this.onExpressionClickListener = onExpressionClickListener;
    }
}
