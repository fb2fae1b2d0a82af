/*
 * Shows a bottom sheet listing a room's gift records, fetched from the server 20 at a time into a
 * RoomGiftRecordAdapter inside a SwipeToLoadLayout. onCreate reads the room id from the arguments.
 * The view is inflated once, and init wires up the adapter and the refresh and load-more
 * listeners. Both listeners call requesterRoomGiftRecordList. mLimitBegin is shared between the
 * listeners and the result callback, and it decides whether a reply replaces or extends the list.
 */
package com.dravibex.wolfclient.ui.roommode;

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
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomGiftRecordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomGiftRecordRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftRecordDialog extends DialogFragment {

    private static final String TAG = "RoomGiftRecordDialog";

    /**
     * Argument key for the room id. A missing key or bundle leaves mRoomId at 0, and that 0 is
     * still sent.
     */
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.dialog_room_gift_record_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.dialog_room_gift_record_no_data_tv)
    TextView mNoDataTv;

    private View mContainerView;

    private RoomGiftRecordAdapter roomGiftRecordAdapter;

    private int mRoomId;

    /**
     * Offset of the next request. When it is zero, the reply replaces the list; otherwise the
     * reply is appended. It grows by the number of records received.
     */
    private int mLimitBegin = 0;
    private int LIMIT_NUM = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            mRoomId = getArguments().getInt(KEY_ROOM_ID, 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_room_gift_record, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }

        return mContainerView;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no resizing is
        // done.
        if (dialog != null) {

            DisplayMetrics outsize = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outsize);
            // Stretches the window to the full screen width and fits its height to the content.
            dialog.getWindow().setLayout(outsize.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void init() {
        roomGiftRecordAdapter = new RoomGiftRecordAdapter(getActivity(), new ArrayList<RoomGiftRecordInfo>());
        mDataRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(roomGiftRecordAdapter);

        // Shows the refresh indicator when the list opens. The refresh listener registered below
        // resets the offset to 0 before it requests.
        mSwipeToLoadLayout.setRefreshing(true);

        listenerSwipeToLoadLayout();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the toast and the indicator reset end the refresh without a
                // request. If the activity is already gone, the check is skipped and the request
                // still goes out.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_tip_no_network));
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }

                // Resetting the offset makes the reply replace the list rather than extend it.
                mLimitBegin = 0;
                requesterRoomGiftRecordList();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_tip_no_network));
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }

                // Load-more keeps mLimitBegin, so it asks for records starting after the count
                // already received.
                requesterRoomGiftRecordList();
            }
        });
    }

    private void requesterRoomGiftRecordList() {

        RoomGiftRecordRequester requester = new RoomGiftRecordRequester(new OnResultListener<List<RoomGiftRecordInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<RoomGiftRecordInfo> data) {
                // Both indicators are stopped before the result is examined, so a null or failing
                // reply still ends the loading state.
                if (mSwipeToLoadLayout.isRefreshEnabled()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }

                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }

                if (baseResult == null) {
                    return;
                }

                // Example: a first page of 20 records sets the list and moves the offset to 20. A
                // following load-more of 7 records appends them and moves the offset to 27.
                if (baseResult.getResult() == 0) {
                    mNoDataTv.setVisibility(View.GONE);

                    if (mLimitBegin == 0) {
                        roomGiftRecordAdapter.setData(data);
                    } else {
                        roomGiftRecordAdapter.addData(data);
                    }
                    mLimitBegin += data.size();
                } else if (baseResult.getResult() == -102 && mLimitBegin == 0) {
                    roomGiftRecordAdapter.setData(new ArrayList<RoomGiftRecordInfo>());
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
            }
        });
        requester.room_id = mRoomId;
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

}
