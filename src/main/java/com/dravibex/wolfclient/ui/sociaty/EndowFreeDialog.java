/*
 * Shows the reward items of one endowment task in a vertical list. The task arrives as a
 * Serializable TaskInfo under KEY_ENDOW_TASK_ITEMS. onCreate reads it, and the first onCreateView
 * inflates the layout and builds an EndowFreeAdapter over the task's item list. The dialog makes
 * no requests. It only displays the items and closes through the close icon or a touch outside.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.EndowInfo;

public class EndowFreeDialog extends DialogFragment {
    private static final String TAG = "EndowFreeDialog";
    public static final String KEY_ENDOW_TASK_ITEMS = TAG + "_key_task_items";

    @FindViewById(R.id.dialog_endow_free_data_rv)
    RecyclerView mDataRv;
    private EndowFreeAdapter endowFreeAdapter;
    private View mContainerView;
    /**
     * Read in onCreate, which runs before onCreateView, so it is set by the time initView builds
     * the adapter.
     */
    private EndowInfo.EndowItem.TaskInfo mTaskInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskInfo = (EndowInfo.EndowItem.TaskInfo) bundle.getSerializable(KEY_ENDOW_TASK_ITEMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection, window setup and adapter creation happen once; later calls return
        // the cached view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_endow_free, container, false);
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        // The adapter holds the TaskInfo's own item list rather than a copy.
        endowFreeAdapter = new EndowFreeAdapter(getContext(), mTaskInfo.getTaskItem());
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(endowFreeAdapter);
    }

    @Override
    public void onStart() {
        // Stretches the window to the full display width with a wrapped height each time the
        // dialog starts.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            dialog.getWindow().setLayout(outMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is only centred horizontally and has no TOP flag; it uses the BottomDialog
        // window animations.
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        //设置dialog的动画
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        // Touching outside the window closes the dialog, just as the close icon does.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick(R.id.dialog_endow_free_close_iv)
    public void onClick(View v) {
        // Dismisses without the state-loss check, so the close works even after the host saved its
        // state.
        int id = v.getId();
        if (id == R.id.dialog_endow_free_close_iv) {
            EndowFreeDialog.this.dismissAllowingStateLoss();
        }
    }
}
