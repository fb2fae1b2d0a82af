/*
 * Bottom-style dialog fragment that lists the reward items of one weekly task in a horizontal
 * strip. The caller passes a TaskWeekInfo.TaskInfo as a Serializable argument under
 * KEY_ENDOW_TASK_INFO, and onCreate reads it. onCreateView inflates and injects the layout once,
 * and initView hands the task's item list to EndowTreasureBoxAdapter. onStart then stretches the
 * window to the screen width, and the close icon dismisses the dialog.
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
import android.view.WindowManager;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.TaskWeekInfo;

public class EndowTreasureBoxDialog extends DialogFragment {
    private static final String TAG = EndowTreasureBoxDialog.class.getSimpleName();
    /**
     * The caller must use this key when putting the task into the arguments Bundle;
     * ExpandActivity.showTreasureBoxDialog does so.
     */
    public static final String KEY_ENDOW_TASK_INFO = TAG + "_key_task_info";
    @FindViewById(R.id.dialog_treasure_box_data_rv)
    RecyclerView mDataRv;

    private View mContainerView;
    private EndowTreasureBoxAdapter endowTreasureBoxAdapter;
    private TaskWeekInfo.TaskInfo taskInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments taskInfo stays null, and initView reads it later, so the dialog
            // must be created with this key set.
            taskInfo = (TaskWeekInfo.TaskInfo) bundle.getSerializable(KEY_ENDOW_TASK_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so a second onCreateView call returns the same view without
        // inflating, injecting or building the list again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_treasure_box, container, false);
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the layout's own drawing visible around
            // the content.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        endowTreasureBoxAdapter = new EndowTreasureBoxAdapter(getContext(), taskInfo.getTaskItem());
        // Items scroll sideways, left to right.
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDataRv.setAdapter(endowTreasureBoxAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // super.onStart has shown the dialog by this point, so the layout call sizes its
            // window to the full display width, with the height wrapping the content.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = 1 * dm.widthPixels; // 设置dialog宽度为屏幕宽度
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Enter and exit animations come from the BottomDialog style, and a tap outside the dialog
        // closes it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @OnClick(R.id.dialog_treasure_box_close_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_treasure_box_close_iv:
                // Dismisses even after the activity state has been saved, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
                break;
        }
    }
}
