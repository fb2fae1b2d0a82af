/*
 * Shows a room's backgrounds in a three-column grid that loads in pages, and lets the user preview
 * a background, switch to one, or upload a new one. The room id and type come from the launching
 * intent. Putting the SwipeToLoadLayout into refreshing state reaches onRefresh, which resets
 * mLimitBegin and calls requestRoomBg; load-more calls requestRoomBg again with the current
 * offset. Tapping the add tile runs requestSetBGReq, then the upload dialog, mOnBGResultListener
 * and requestSetBGConfirm. Choosing an unused background runs requestSetBG. A successful switch or
 * upload calls sendMessageUpdate and reloads from offset 0, and result -3 opens the pay screen.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.RoomBgInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgSeReqRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgSetConfirmRequester;
import com.dravibex.wolfclient.core.http.requester.emotion.RoomBgSetRequester;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.emotion.EmotionPayActivity;
import com.dravibex.wolfclient.ui.emotion.PicPreviewActivity;
import com.dravibex.wolfclient.ui.emotion.UploadRoomBGDialog;
import com.dravibex.wolfclient.ui.emotion.UploadRoomPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间背景
 */
public class RoomBackgroundActivity extends BaseActivity {
    private static final String TAG = "RoomBackgroundActivity";
    public static final String KEY_ROOM_ID = TAG + "_key_room_id";
    public static final String KEY_ROOM_TYPE = TAG + "_key_room_type";
    /**
     * Page size sent as limitNum with every background request.
     */
    public static final int LIMIT_NUM = 100;
    /**
     * Offset of the next page, counting only server items already shown, so the add tile is
     * excluded. A value of 0 also tells the result callback to replace the list instead of
     * appending.
     */
    private int mLimitBegin = 0;
    @FindViewById(R.id.activity_room_background_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    private RoomBackGroundAdapter roomBackGroundAdapter;
    /**
     * Read from the intent in initView; if it is 0, setup stops early and nothing is loaded.
     */
    private int mRoomId;
    private int mRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_background);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        // A missing extra yields 0. The early return then leaves the adapter unset and no
        // listeners attached, so the screen stays empty.
        mRoomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
        mRoomType = getIntent().getIntExtra(KEY_ROOM_TYPE, 0);
        if (mRoomId == 0) {
            return;
        }
        Logger.log(1, TAG + "->mRoomId:" + mRoomId + ",mRoomType:" + mRoomType);
        roomBackGroundAdapter = new RoomBackGroundAdapter(this, new ArrayList<RoomBgInfo>());
        mDataRv.setLayoutManager(new GridLayoutManager(this, 3));
        mDataRv.setAdapter(roomBackGroundAdapter);
        listenerRecycleView();
        listenerSwipeToLoadLayout();
        // The first page loads through the refresh listener reached from this call, so both
        // listeners are attached just before it.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is cleared here, otherwise it would stay visible
                // because no request callback will stop it.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Resetting to 0 makes the callback replace the grid with a fresh first page.
                mLimitBegin = 0;
                requestRoomBg();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    return;
                }
                // The offset is not reset, so this page is appended after what is already shown.
                requestRoomBg();
            }
        });
    }

    private void listenerRecycleView() {
        roomBackGroundAdapter.setOnRoomBackGroundListener(new RoomBackGroundAdapter.OnRoomBackGroundListener() {
            @Override
            public void onPicClick(RoomBgInfo bgInfo, int position) {
                // A positive id is a real background; id 0 is the add tile that requestRoomBg puts
                // at index 0.
                if (bgInfo.getBgId() > 0) {//查看图片并详情
                    Intent intent = new Intent(getActivity(), PicPreviewActivity.class);
                    intent.putExtra(PicPreviewActivity.KEY_ROOM_BG_INFO, bgInfo);
                    startActivity(intent);
                } else {//添加，0为添加图标，不为0为房间背景
                    requestSetBGReq();
                }
            }

            @Override
            public void onChangeState(RoomBgInfo bgInfo, int position) {//设置房间背景
                // The add tile (id 0) is ignored here. isUse 1 marks the background already in
                // use; any other value sends it to requestSetBG with bg_type 0.
                if (bgInfo.getBgId() > 0) {
                    if (bgInfo.getIsUse() == 1) {
                        showToast("正在使用~");
                    } else {
                        requestSetBG(bgInfo.getBgId(), 0);
                    }
                }
            }
        });
    }

    /**
     * 获取房间背景
     */
    private void requestRoomBg() {
        RoomBgRequester roomBgRequester = new RoomBgRequester(new OnResultListener<List<RoomBgInfo>>() {
            @Override
            public void onResult(BaseResult result, List<RoomBgInfo> data) {
                // Whichever indicator started the request is stopped before any result check, so
                // even a null result clears it.
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                // On a null result the list and offset stay as they were.
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0) {
                    // A first page gets the add tile at index 0 before it is shown. mLimitBegin
                    // counts only the server items, so with 100 server items the next offset is
                    // 100.
                    if (mLimitBegin == 0) {
                        RoomBgInfo info = new RoomBgInfo();
                        info.setBgId(0);
                        data.add(0, info);
                        roomBackGroundAdapter.setData(data);
                        mLimitBegin = data.size() - 1;
                    } else {
                        // A later page is appended, and the offset grows by its size: after a full
                        // second page of 100 it moves from 100 to 200.
                        roomBackGroundAdapter.addData(data);
                        mLimitBegin += data.size();
                    }
                } else if (result.getResult() == -102) {//-102,暂无房间背景
                    if (mLimitBegin == 0) {
                        List<RoomBgInfo> list = new ArrayList<>();
                        RoomBgInfo info = new RoomBgInfo();
                        info.setBgId(0);
                        data.add(0, info);
                        list.add(info);
                        roomBackGroundAdapter.setData(list);
                    }
                }
            }
        });
        // Each call sends the current offset, the fixed page size and the room id.
        roomBgRequester.limitBegin = mLimitBegin;
        roomBgRequester.limitNum = LIMIT_NUM;
        roomBgRequester.room_id = mRoomId;
        roomBgRequester.doPost();
    }

    /**
     * The isUse argument is sent as bg_type. On success the layout refreshes, which reloads from
     * offset 0 so the in-use state is redrawn. Result -3 opens the pay screen, and any other
     * outcome, including a null result, shows the failure toast.
     */
    private void requestSetBG(int bgId , int isUse) {
        RoomBgSetRequester roomBgSetRequester = new RoomBgSetRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    showToast(R.string.emotion_room_change_success);
                    sendMessageUpdate();
                    mSwipeToLoadLayout.setRefreshing(true);
                } else if (result != null && result.getResult() == -3) {//钻石不足
                    showToast("您的钻石不足");
                    skipFastPay();
                } else {
                    showToast("设置失败");
                }
            }
        });
        roomBgSetRequester.roomId = mRoomId;
        roomBgSetRequester.bgId = bgId;
        roomBgSetRequester.roomType = mRoomType;
        roomBgSetRequester.bg_type = isUse;
        roomBgSetRequester.doPost();
    }

    /**
     * 发送更新消息并广播房间背景变更
     */
    private void sendMessageUpdate() {
        // Two notifications go out: a handler message with code 149 through MessageSender, and an
        // EmotionManager room broadcast of type 3 carrying the room id as a string.
        Message message = new Message();
        message.what = 149;
        MessageSender.sendMessage(message);
        AppApplication.getInstance().getManager(EmotionManager.class).sendRoomCommonBC(3, mRoomId + "");
    }

    /**
     * 请求设置房间背景，成功后弹出上传对话框
     */
    private void requestSetBGReq() {
        // The upload dialog opens only when this pre-request returns 0. Its result listener is set
        // on the dialog class before it is shown, and the room type reaches it through the
        // arguments bundle. Result -3 opens the pay screen; other results do nothing visible.
        RoomBgSeReqRequester roomBgSeReqRequester = new RoomBgSeReqRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    UploadRoomBGDialog.setOnPhotoResultListener(mOnBGResultListener);
                    UploadRoomBGDialog uploadRoomPhoto = new UploadRoomBGDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt(UploadRoomBGDialog.KEY_ROOM_TYPE, mRoomType);
                    uploadRoomPhoto.setArguments(bundle);
                    uploadRoomPhoto.show(getSupportFragmentManager(), UploadRoomPhoto.TAG);
                } else if (result != null && result.getResult() == -3) {//钻石不足
                    showToast("您的钻石不足");
                    skipFastPay();
                }
            }
        });
        roomBgSeReqRequester.roomId = mRoomId;
        roomBgSeReqRequester.doPost();
    }

    /**
     * Receives the upload dialog's result. A non-empty localPath counts as a finished upload and
     * leads to the confirm request; an empty one stops the flow there.
     */
    private UploadRoomBGDialog.OnPhotoResultListener mOnBGResultListener = new UploadRoomBGDialog.OnPhotoResultListener() {

        @Override
        public void onPhotoResult(String localPath, String path) {
            if (!TextUtils.isEmpty(localPath)) {//上传成功，然后请求设置房间背景
                requestSetBGConfirm();
            }
        }
    };

    /**
     * 设置房间背景
     */
    private void requestSetBGConfirm() {
        // Confirms the uploaded background for this room id and type. On success it broadcasts the
        // change and reloads the first page; on failure nothing is shown.
        RoomBgSetConfirmRequester roomBgSetConfirmRequester = new RoomBgSetConfirmRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null && result.getResult() == 0) {
                    showToast(R.string.emotion_room_create_photo_upload_succeed);
                    sendMessageUpdate();
                    // This reloads from offset 0, so the first page is replaced and the confirmed
                    // background is shown.
                    mLimitBegin = 0;
                    requestRoomBg();
                }
            }
        });
        roomBgSetConfirmRequester.roomId = mRoomId;
        roomBgSetConfirmRequester.roomType = mRoomType;
        roomBgSetConfirmRequester.doPost();
    }

    /**
     * 跳转快充
     */
    private void skipFastPay() {
        // Opens the payment screen when a request fails with -3.
        startActivity(new Intent(getActivity(), EmotionPayActivity.class));
    }

}
