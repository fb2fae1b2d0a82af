/*
 * Lets the user pick a room type before creating a room. It requests up to 10 room-type groups and
 * puts the groups with id 1, 2 and 3, with their titles, into three grids of three columns each. A
 * grid left with no items is hidden after a successful response. Tapping any cell starts
 * CreateRoomActivity for that item's id and makes it the only selection across all three grids.
 * When that activity returns RESULT_OK, this screen closes too.
 */
package com.dravibex.wolfclient.ui.createroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomTypeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomTypeListRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomModeActivity extends BaseActivity {
    private static final String TAG = "SelectRoomModeActivity";
    /**
     * Request code for the CreateRoomActivity launch, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CREATE_ROOM = 10001;
    @FindViewById(R.id.activity_select_room_mode_type_1_rv)
    RecyclerView mTypeOneRv;
    @FindViewById(R.id.activity_select_room_mode_type_2_rv)
    RecyclerView mTypeTwoRv;
    @FindViewById(R.id.activity_select_room_mode_type_3_rv)
    RecyclerView mTypeThreeRv;
    @FindViewById(R.id.activity_select_room_mode_name_1_tv)
    TextView mNameOneTv;
    @FindViewById(R.id.activity_select_room_mode_name_2_tv)
    TextView mNameTwoTv;
    @FindViewById(R.id.activity_select_room_mode_name_3_tv)
    TextView mNameThreeTv;
    private RoomTypeAdapter roomTypeAdapter_1;
    private RoomTypeAdapter roomTypeAdapter_2;
    private RoomTypeAdapter roomTypeAdapter_3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create in CreateRoomActivity closes this screen; backing out of that
        // activity leaves the picker open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CREATE_ROOM) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room_mode);
        ViewInjecter.inject(this);
        // Each adapter starts with an empty list so its grid can be attached before data arrives;
        // requestRoomType later swaps in the real lists through setData.
        roomTypeAdapter_1 = new RoomTypeAdapter(this, new ArrayList<RoomTypeInfo.RoomTypeItem>());
        mTypeOneRv.setLayoutManager(new GridLayoutManager(this, 3));
        mTypeOneRv.setAdapter(roomTypeAdapter_1);
        roomTypeAdapter_2 = new RoomTypeAdapter(this, new ArrayList<RoomTypeInfo.RoomTypeItem>());
        mTypeTwoRv.setLayoutManager(new GridLayoutManager(this, 3));
        mTypeTwoRv.setAdapter(roomTypeAdapter_2);
        roomTypeAdapter_3 = new RoomTypeAdapter(this, new ArrayList<RoomTypeInfo.RoomTypeItem>());
        mTypeThreeRv.setLayoutManager(new GridLayoutManager(this, 3));
        mTypeThreeRv.setAdapter(roomTypeAdapter_3);
        // Listeners are attached only after the adapters exist, and the request runs last because
        // its callback fills these adapters.
        initListener();
        requestRoomType();

    }

    @OnClick({R.id.activity_select_room_mode_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_select_room_mode_close_iv:
                finish();
                break;
        }

    }

    private void initListener() {
        roomTypeAdapter_1.setOnItemClickListener(new OnItemClickListener<RoomTypeInfo.RoomTypeItem>() {
            @Override
            public void onItemClick(RoomTypeInfo.RoomTypeItem data, int position) {
                // The create screen is launched first. Then this grid marks the tapped cell and
                // the other two grids clear theirs, keeping a single selection across all three.
                selectRoomType(data.getId());
                roomTypeAdapter_1.setSelcted(position);
                roomTypeAdapter_2.setAllUnSelected();
                roomTypeAdapter_3.setAllUnSelected();
            }
        });
        roomTypeAdapter_2.setOnItemClickListener(new OnItemClickListener<RoomTypeInfo.RoomTypeItem>() {
            @Override
            public void onItemClick(RoomTypeInfo.RoomTypeItem data, int position) {
                // Same pattern as the first grid, except that the second grid holds the mark.
                selectRoomType(data.getId());
                roomTypeAdapter_1.setAllUnSelected();
                roomTypeAdapter_2.setSelcted(position);
                roomTypeAdapter_3.setAllUnSelected();
            }
        });
        roomTypeAdapter_3.setOnItemClickListener(new OnItemClickListener<RoomTypeInfo.RoomTypeItem>() {
            @Override
            public void onItemClick(RoomTypeInfo.RoomTypeItem data, int position) {
                // Same pattern again, with the third grid holding the mark.
                selectRoomType(data.getId());
                roomTypeAdapter_1.setAllUnSelected();
                roomTypeAdapter_2.setAllUnSelected();
                roomTypeAdapter_3.setSelcted(position);
            }
        });
    }

    private void selectRoomType(int roomType) {
        // The room type id travels as the KEY_ROOM_TYPE extra, which CreateRoomActivity reads with
        // a default of 0.
        Intent mIntent = new Intent(this, CreateRoomActivity.class);
        mIntent.putExtra(CreateRoomActivity.KEY_ROOM_TYPE, roomType);
        startActivityForResult(mIntent, REQUEST_CODE_CREATE_ROOM);
    }

    /**
     * 获取房间类型信息
     */
    private void requestRoomType() {
        RoomTypeListRequester requester = new RoomTypeListRequester(new OnResultListener<List<RoomTypeInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RoomTypeInfo> roomTypeInfos) {
                // A null result or a non-zero code leaves all three grids empty and visible,
                // because no hiding is done.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && roomTypeInfos != null) {
                    for (RoomTypeInfo info : roomTypeInfos) {
                        // Groups are routed by f_id, and ids other than 1, 2 or 3 are dropped. If
                        // two groups share an id, the later one replaces the earlier.
                        if (info.getF_id() == 1) {
                            mNameOneTv.setText(info.getF_name());
                            roomTypeAdapter_1.setData(info.getRoomTypeItems());
                        } else if (info.getF_id() == 2) {
                            mNameTwoTv.setText(info.getF_name());
                            roomTypeAdapter_2.setData(info.getRoomTypeItems());
                        } else if (info.getF_id() == 3) {
                            mNameThreeTv.setText(info.getF_name());
                            roomTypeAdapter_3.setData(info.getRoomTypeItems());
                        }
                    }
                    // Hiding runs after the loop, so a slot whose group was missing from the
                    // response, or arrived with no items, loses both its title and its grid.
                    if (roomTypeAdapter_1.getItemCount() == 0) {
                        mNameOneTv.setVisibility(View.GONE);
                        mTypeOneRv.setVisibility(View.GONE);
                    }
                    if (roomTypeAdapter_2.getItemCount() == 0) {
                        mNameTwoTv.setVisibility(View.GONE);
                        mTypeTwoRv.setVisibility(View.GONE);
                    }
                    if (roomTypeAdapter_3.getItemCount() == 0) {
                        mNameThreeTv.setVisibility(View.GONE);
                        mTypeThreeRv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // At most 10 groups are requested.
        requester.limitNum = 10;
        requester.doPost();
    }
}
