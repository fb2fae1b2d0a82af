/*
 * Shows the reward items of one task in a horizontal RecyclerView inside a dialog fragment.
 * onCreate reads the task from the arguments before onCreateView inflates and injects the views,
 * so initView can build the adapter from that task's item list. The inflated view is cached and
 * reused across view recreations. onStart widens the window to the display width, onCreateDialog
 * sets gravity, animation and outside-touch cancelling, and the close button dismisses the dialog.
 */
package com.dravibex.wolfclient.ui.play;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dravibex.wolfclient.core.entity.active.ActiveInfo;

/**
 * 宝箱奖励Dialog
 */
public class TreasureBoxDialog extends DialogFragment {
    private static final String TAG = TreasureBoxDialog.class.getSimpleName();
    /**
     * Built from the simple class name, so the key is "TreasureBoxDialog_key_task_info"; callers
     * must store the serialized TaskInfo under exactly this key.
     */
    public static final String KEY_ENDOW_TASK_INFO = TAG + "_key_task_info";
    private View mContainerView;
    @FindViewById(R.id.dialog_treasure_box_data_rv)
    RecyclerView mDataRv;

    private TreasureBoxAdapter treasureBoxAdapter;
    private ActiveInfo.TaskInfo taskInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments or the key is absent, taskInfo stays null, yet initView
            // reads it unconditionally, so the argument is a precondition for showing this dialog.
            taskInfo = (ActiveInfo.TaskInfo) bundle.getSerializable(KEY_ENDOW_TASK_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only on the first inflation; on later calls the cached view is detached
        // from its old parent, because a view with a parent cannot be added to another container.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_treasure_box, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        } else if (mContainerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainerView.getParent()).removeView(mContainerView);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return mContainerView;
    }

    private void initView() {
        treasureBoxAdapter = new TreasureBoxAdapter(getContext(), taskInfo.getItemInfo());
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        mDataRv.setAdapter(treasureBoxAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // setLayout runs in onStart, after the dialog window exists; for example, a display
            // 1080 pixels wide gives a window 1080 wide whose height wraps its content.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The attributes object is changed in place, so the BottomDialog animation applies without
        // calling setAttributes.
        layoutParams.windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick(R.id.dialog_treasure_box_close_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_treasure_box_close_iv:
                // The state-loss variant does not throw if the host's state has already been
                // saved.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
