/*
 * A full-screen, frameless dialog that lists room types in up to three titled three-column grids
 * and reports the type the user taps. The first onCreateView inflates the layout, builds one
 * RoomTypeAdapter per grid, wires their click listeners and starts a RoomTypeListRequester. Its
 * callback routes each returned group to a grid by F_id and marks items whose id equals the type
 * passed in arguments under KEY_ROOM_TYPE. A tap passes the item id to the
 * OnSwitchRoomTypeClickListener, if one is set, and dismisses the dialog, so the listener should
 * be set before the dialog is shown.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomTypeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomTypeListRequester;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.createroom.RoomTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SwitchRoomTypeDialog extends DialogFragment{
    private static final String TAG = "SwitchRoomTypeDialog";
    /**
     * Argument key whose int value is compared with each item id to pre-select the current room
     * type.
     */
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    /**
     * Cached root view, so inflating, injecting, building adapters and requesting data happen only
     * on the first onCreateView of this fragment instance; later calls return the same view.
     */
    private View mContainerView;
    @FindViewById(R.id.dialog_switch_room_type_name_1_tv)
    TextView mNameOneTv;
    @FindViewById(R.id.dialog_switch_room_type_type_1_rv)
    RecyclerView mTypeOneRv;
    @FindViewById(R.id.dialog_switch_room_type_name_2_tv)
    TextView mNameTwoTv;
    @FindViewById(R.id.dialog_switch_room_type_type_2_rv)
    RecyclerView mTypeTwoRv;
    @FindViewById(R.id.dialog_switch_room_type_name_3_tv)
    TextView mNameThreeTv;
    @FindViewById(R.id.dialog_switch_room_type_type_3_rv)
    RecyclerView mTypeThreeRv;
    /**
     * One adapter per grid, fed by the response group whose F_id is 1, 2 or 3 respectively.
     */
    private RoomTypeAdapter roomTypeAdapter_1;
    private RoomTypeAdapter roomTypeAdapter_2;
    private RoomTypeAdapter roomTypeAdapter_3;
    /**
     * Stays 0 when there are no arguments or the key is absent; then any item whose id is 0 gets
     * pre-selected.
     */
    private int mRoomType;
    private OnSwitchRoomTypeClickListener onSwitchRoomTypeClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-frame style, so the layout draws its own
        // background and borders.
        setStyle(DialogFragment.STYLE_NO_FRAME,0);
        Bundle bundle = getArguments();

        if (bundle != null){
            mRoomType = bundle.getInt(KEY_ROOM_TYPE,0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null){
            mContainerView = inflater.inflate(R.layout.dialog_switch_room_type,container,false);
            // Injection must come before the adapter setup below, because it fills the annotated
            // view fields that the setup uses.
            ViewInjecter.inject(this,mContainerView);
            roomTypeAdapter_1 = new RoomTypeAdapter(getActivity(),new ArrayList<RoomTypeInfo.RoomTypeItem>());
            mTypeOneRv.setLayoutManager(new GridLayoutManager(getActivity(),3));
            mTypeOneRv.setAdapter(roomTypeAdapter_1);
            roomTypeAdapter_2 = new RoomTypeAdapter(getActivity(),new ArrayList<RoomTypeInfo.RoomTypeItem>());
            mTypeTwoRv.setLayoutManager(new GridLayoutManager(getActivity(),3));
            mTypeTwoRv.setAdapter(roomTypeAdapter_2);
            roomTypeAdapter_3 = new RoomTypeAdapter(getActivity(),new ArrayList<RoomTypeInfo.RoomTypeItem>());
            mTypeThreeRv.setLayoutManager(new GridLayoutManager(getActivity(),3));
            mTypeThreeRv.setAdapter(roomTypeAdapter_3);

            // Runs only after all three adapters exist, since each click listener touches every
            // adapter.
            initListener();
            requestRoomType();
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(android.view.Gravity.CENTER);
        // Changes the animation style on the window's current attributes object directly.
        dialog.getWindow().getAttributes().windowAnimations = R.style.TopDialog;
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Done in onStart, once the dialog's window exists, so the window fills the screen
            // instead of wrapping its content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @OnClick({R.id.dialog_switch_room_type_close_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_switch_room_type_close_iv:
                // Allowing state loss avoids the exception that a plain dismiss throws after the
                // host's state has been saved.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }

    }

    /**
     * Each listener reports the id first, then highlights the tapped position in its own adapter
     * and clears the other two, so at most one item across the three grids looks selected.
     */
    private void initListener(){
        roomTypeAdapter_1.setOnItemClickListener(new OnItemClickListener<RoomTypeInfo.RoomTypeItem>() {
            @Override
            public void onItemClick(RoomTypeInfo.RoomTypeItem item, int position) {
                selectRoomType(item.getId());
                roomTypeAdapter_1.setSelcted(position);
                roomTypeAdapter_2.setAllUnSelected();
                roomTypeAdapter_3.setAllUnSelected();
            }
        });
        roomTypeAdapter_2.setOnItemClickListener(new OnItemClickListener<RoomTypeInfo.RoomTypeItem>() {
            @Override
            public void onItemClick(RoomTypeInfo.RoomTypeItem item, int position) {
                selectRoomType(item.getId());
                roomTypeAdapter_1.setAllUnSelected();
                roomTypeAdapter_2.setSelcted(position);
                roomTypeAdapter_3.setAllUnSelected();
            }
        });
        roomTypeAdapter_3.setOnItemClickListener(new OnItemClickListener<RoomTypeInfo.RoomTypeItem>() {
            @Override
            public void onItemClick(RoomTypeInfo.RoomTypeItem item, int position) {
                selectRoomType(item.getId());
                roomTypeAdapter_1.setAllUnSelected();
                roomTypeAdapter_2.setAllUnSelected();
                roomTypeAdapter_3.setSelcted(position);
            }
        });
    }

    /**
     * The listener is optional; the dialog is dismissed whether or not one is set.
     */
    private void selectRoomType(int roomType){
        if (onSwitchRoomTypeClickListener != null){
            onSwitchRoomTypeClickListener.onSelectRoomType(roomType);
        }
        dismissAllowingStateLoss();
    }

    /**
     * A null result returns early; a nonzero result code or null data leaves the grids empty and
     * their titles unchanged.
     */
    private void requestRoomType() {
        RoomTypeListRequester request = new RoomTypeListRequester(new OnResultListener<List<RoomTypeInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RoomTypeInfo> data) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0&&data!= null) {
                    // Items are marked before setData, so an adapter receives its list with the
                    // pre-selected flag already set.
                    for (RoomTypeInfo roomTypeInfo:data){
                        for (RoomTypeInfo.RoomTypeItem item:roomTypeInfo.getRoomTypeItems()){
                            if (mRoomType == item.getId()){
                                item.setSelected(true);
                            }
                        }
                        // Groups with any other F_id are skipped; a second group with the same
                        // F_id replaces the first one's title and items.
                        if (roomTypeInfo.getF_id() == 1){
                            mNameOneTv.setText(roomTypeInfo.getF_name());
                            roomTypeAdapter_1.setData(roomTypeInfo.getRoomTypeItems());
                        }else if (roomTypeInfo.getF_id() == 2){
                            mNameTwoTv.setText(roomTypeInfo.getF_name());
                            roomTypeAdapter_2.setData(roomTypeInfo.getRoomTypeItems());
                        }
                        else if (roomTypeInfo.getF_id() == 3){
                            mNameThreeTv.setText(roomTypeInfo.getF_name());
                            roomTypeAdapter_3.setData(roomTypeInfo.getRoomTypeItems());
                        }
                    }

                    // Checked in the order 1, 2, 3; only the title and grid of the first group
                    // whose adapter reports no items are hidden.
                    if (roomTypeAdapter_1.getItemCount() == 0){
                        mNameOneTv.setVisibility(View.GONE);
                        mTypeOneRv.setVisibility(View.GONE);
                    }else if (roomTypeAdapter_2.getItemCount() == 0){
                        mNameTwoTv.setVisibility(View.GONE);
                        mTypeTwoRv.setVisibility(View.GONE);
                    }else if (roomTypeAdapter_3.getItemCount() == 0){
                        mNameThreeTv.setVisibility(View.GONE);
                        mTypeThreeRv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The field is set before doPost, which sends the request.
        request.limitNum = 10;
        request.doPost();
    }

    /**
     * Receives the id of the tapped room type item.
     */
    public interface OnSwitchRoomTypeClickListener{
        void onSelectRoomType(int typeId);
    }

    public void setOnSwitchRoomTypeClickListener(OnSwitchRoomTypeClickListener onSwitchRoomTypeClickListener) {
        this.onSwitchRoomTypeClickListener = onSwitchRoomTypeClickListener;
    }
}
