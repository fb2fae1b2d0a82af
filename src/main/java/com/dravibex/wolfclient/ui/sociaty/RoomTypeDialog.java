/*
 * Dialog fragment that lists the room types for a union id and returns the one the user taps. On
 * first view creation it builds an empty adapter and attaches it to a vertical RecyclerView. It
 * then posts a request with the union id from the arguments, and a result code of 0 replaces the
 * adapter's data. Tapping a row passes the type to the registered listener and then dismisses the
 * dialog. The window has no title, a transparent background, horizontal centring and 78% of the
 * screen width.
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
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRoomType;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyRoomTypeRequester;

import java.util.ArrayList;
import java.util.List;

public class RoomTypeDialog extends DialogFragment {
    private static final String TAG = RoomTypeDialog.class.getSimpleName();
    /**
     * Argument key for the union id; a missing key or missing arguments leave the id at 0.
     */
    public static final String KEY_UNION_ID = TAG+"_key_union_id";
    private View mContainerView;
    @FindViewById(R.id.dialog_room_type_data_rv)
    RecyclerView mDataRv;
    private int mUnion_id;
    private SociatyRoomTypeAdapter sociatyRoomTypeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle arg = getArguments();
        if (arg != null) {
            mUnion_id = arg.getInt(KEY_UNION_ID, 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per fragment instance, so initView, and with it the network request, runs
        // only on the first onCreateView.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_room_type, container, false);
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            initView();
        }
        return mContainerView;
    }

    /**
     * The adapter must exist before the request and the click hookup, since both use it. It starts
     * empty, so the list shows nothing until a successful response arrives.
     */
    private void initView() {
        sociatyRoomTypeAdapter = new SociatyRoomTypeAdapter(getContext(), new ArrayList<SociatyRoomType>());
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(sociatyRoomTypeAdapter);
        requesterRoomType(mUnion_id);
        recyclerViewListener();
    }

    private void recyclerViewListener() {
        sociatyRoomTypeAdapter.setOnItemClickListener(new SociatyRoomTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SociatyRoomType roomType, int position) {
                if (onRoomTypeListener != null) {
                    onRoomTypeListener.onSelect(roomType);
                }
                // Dismisses after every selection, including when no listener is set.
                dismissAllowingStateLoss();
            }
        });
    }

    private void requesterRoomType(int union_id) {
        SociatyRoomTypeRequester requester = new SociatyRoomTypeRequester(new OnResultListener<List<SociatyRoomType>>() {
            @Override
            public void onResult(BaseResult result, List<SociatyRoomType> data) {
                // A null result is dropped, and so is any result code other than 0, leaving the
                // list as it was (empty on first load).
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    sociatyRoomTypeAdapter.setData(data);
                }
            }
        });
        // The union id goes into a public field of the requester and has to be set before doPost.
        requester.union_id = union_id;
        requester.doPost();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // Get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Set layout
        int width = (int) (metrics.widthPixels * 0.78);
        // For example, a 720-pixel-wide screen gives (int) 561.6 = 561 pixels; the height wraps
        // the list.
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Gravity only centres horizontally, so the vertical placement comes from the theme and
        // window defaults.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog; // 设置Dialog动画
        dialog.setCanceledOnTouchOutside(true); // 点击其他地方dialog dismiss
        return dialog;
    }

    public interface OnRoomTypeListener {
        void onSelect(SociatyRoomType sociatyRoomType);
    }

    /**
     * Null until set, in which case a selection only dismisses the dialog.
     */
    private OnRoomTypeListener onRoomTypeListener;

    public void setOnRoomTypeListener(OnRoomTypeListener onRoomTypeListener) {
        this.onRoomTypeListener = onRoomTypeListener;
    }
}
