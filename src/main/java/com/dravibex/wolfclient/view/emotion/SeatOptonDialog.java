/*
 * Pops up a small, undimmed list of text options at a given screen point and reports which one the
 * user picks. getInstance packs x, y and the option texts into the fragment arguments, and
 * onCreate copies them into fields via initData, so they are read back from arguments whenever the
 * fragment is created. onCreateView injects the list view and fills it with a SingleSelectAdapter,
 * and onStart places the window with its top-left corner at x, y. Picking a row calls the select
 * listener, if set, with the text and its index, then closes the dialog.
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
import android.view.WindowManager;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.MyDividerItemDecoration;

/**
 * Description: 麦位操作选项窗口
 */
public class SeatOptonDialog extends DialogFragment {

    public static final String TAG = "SeatOptonDialog";

    @FindViewById(R.id.dialog_seat_option_data_rv)
    RecyclerView dataRv;


    private int x;
    private int y;
    private String[] texts;

    OnSelectListener onSelectListener;

    /**
     * Arguments are the only source for x, y and texts; without arguments initData leaves x and y
     * at 0 and texts null.
     */
    public static SeatOptonDialog getInstance(int x, int y, String[] texts) {
        SeatOptonDialog seatOptonDialog = new SeatOptonDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putStringArray("texts", texts);
        seatOptonDialog.setArguments(bundle);
        return seatOptonDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style with a minimum-width dialog theme; together with the transparent window
        // background set in onCreateView, only the inflated layout is visible.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_seat_option, container, false);
        // Injection must run before initView, which reads dataRv.
        ViewInjecter.inject(this,view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the popup dismisses it without a selection, so the listener is not called.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            //取手机屏幕参数
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setDimAmount(0f);//背景不变暗
            // With the LEFT | TOP gravity set below, lp.x and lp.y act as offsets from the
            // top-left corner rather than from the centre, so x and y are taken as pixel positions
            // on screen.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置dialog在屏幕中的位置
            lp.x = x;
            lp.y = y;
            lp.width = ScreenUtil.dipTopx(getActivity(), 100);
            dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initData() {
        if (getArguments() != null) {
            x = getArguments().getInt("x");
            y = getArguments().getInt("y");
            texts = getArguments().getStringArray("texts");
        }
    }

    private void initView() {
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(getActivity(), 1);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.divider_single_select));
        dataRv.addItemDecoration(decoration);
        SingleSelectAdapter singleSelectAdapter = new SingleSelectAdapter(getActivity(), texts, R.color.color_333333);

        dataRv.setAdapter(singleSelectAdapter);
        singleSelectAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String s, int position) {
                if (null != onSelectListener) {
                    onSelectListener.OnSelect(s, position);
                }
                // Allowing state loss keeps a tap that lands after the host has saved its state
                // from throwing.
                dismissAllowingStateLoss();
            }
        });
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void OnSelect(String text, int position);
    }
}
