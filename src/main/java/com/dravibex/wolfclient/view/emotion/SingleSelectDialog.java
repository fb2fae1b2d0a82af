/*
 * A bottom-anchored dialog that lists the strings passed to getInstance and reports which one was
 * tapped. The strings travel in the fragment's arguments, are read in onCreate and handed to a
 * SingleSelectAdapter when the view is created. A tap on a row passes the text and its index to
 * OnSelectListener and closes the dialog, while the cancel view only closes it. With more than six
 * options, onStart fixes the window to 94% of the screen width and 60% of its height.
 */
package com.dravibex.wolfclient.view.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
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
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.MyDividerItemDecoration;

/**
 * 单项按钮选择框
 */

public class SingleSelectDialog extends DialogFragment {
    //标识
    public static final String TAG = SingleSelectDialog.class.getSimpleName();
    /**
     * 传递参数Key值
     */
    public static final String KEY_TEXTS = TAG + "_key_texts";

    /**
     * Read from the arguments in onCreate; stays null if no arguments were set.
     */
    private String[] texts;
    @FindViewById(R.id.dialog_single_select_data_rv)
    RecyclerView dataRv;

    /**
     * The titles go into a Bundle rather than a field, so the system can restore them when it
     * recreates the fragment.
     */
    public static SingleSelectDialog getInstance(String[] titles) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_TEXTS, titles);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        initData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_select, container, false);
        ViewInjecter.inject(this, view);
        // Removes the title bar and makes the window background transparent, so only the layout's
        // own backgrounds show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Anchors the window to the bottom edge and applies the BottomDialog animation style; a
        // touch outside the window closes it like the cancel view.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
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
            // Only long lists get a fixed size; with six or fewer options the window keeps its
            // default size. Example: seven options on a 1080x1920 screen give 1015 x 1152 pixels
            // (1080*0.94=1015.2 truncated, 1920*0.60=1152).
            if (texts.length > 6){
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.94), (int) (dm.heightPixels * 0.60));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.dialog_single_select_cancel_tv})
    public void onClick(View v) {
        // dismissAllowingStateLoss avoids an exception when the tap arrives after the activity has
        // saved its state.
        this.dismissAllowingStateLoss();
    }

    private void initData() {
        if (getArguments() != null) {
            texts = getArguments().getStringArray(KEY_TEXTS);
        }
    }


    private void initView() {
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(getActivity(), 1);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_single_select));
        dataRv.addItemDecoration(decoration);

        // Passing 0 as the colour keeps the row layout's text colour.
        SingleSelectAdapter adapter = new SingleSelectAdapter(getActivity(), texts, 0);
        dataRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String data, int position) {
                // The listener is called before the dialog is dismissed, so it receives the choice
                // while the fragment is still attached.
                if (onSelectListener != null) {
                    onSelectListener.OnSelect(data, position);
                }
                SingleSelectDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Set by the caller after getInstance; while it is null, a tap only closes the dialog.
     */
    OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void OnSelect(String data, int position);
    }

}
