/*
 * Manages the photos of one album: it reads the union and album ids from the launching intent,
 * loads album records page by page into a SociatyAlbumInfoAdapter, and lets the user toggle
 * select-all and delete the selected photos after a confirm dialog. Paging state lives in
 * mLimitBegin: a pull-to-refresh resets it to 0 so the next result replaces the list. Load-more
 * keeps it so the result is appended, and each successful page advances it by the number of
 * records received. The first load and the reload after a delete issue no request directly; they
 * only put the layout into its refreshing state. If either id is 0, loading and both buttons do
 * nothing.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumRecordInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumDelPhotoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumRecordRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 工会相册管理页
 */
public class SociatyAlbumMgrActivity extends BaseActivity {
    private final static String TAG = SociatyAlbumMgrActivity.class.getSimpleName();
    /**
     * Extra keys are prefixed with the class name; the launcher must put int extras under them,
     * and a missing extra reads as 0.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_ALBUM_ID = TAG + "_key_album_id";
    /**
     * Page size sent as limit_num on each album request.
     */
    private final static int LIMIT_NUM = 10;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_album_mgr_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.activity_sociaty_album_mgr_no_data_tv)
    TextView mNoDataTv;
    @FindViewById(R.id.activity_sociaty_album_mgr_cancel_tv)
    TextView mCancelTv;      // 取消
    private SociatyAlbumInfoAdapter albumInfoAdapter;
    /**
     * 0 means the id is missing; the click handler and the album request both return early on it.
     */
    private int mUnion_id = 0;
    private int mAlbum_id = 0;
    /**
     * Offset of the next page to request; reset to 0 by refresh and advanced by the count of each
     * successful page.
     */
    private int mLimitBegin = 0;
    /**
     * Decides what the next tap on the select-all button does; it changes only in setAllSelect,
     * not when single items are toggled.
     */
    private boolean isAllSelect = false;    // 是否全选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_album_mgr);
        ViewInjecter.inject(this);
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mAlbum_id = getIntent().getIntExtra(KEY_ALBUM_ID, 0);
        initView();
    }


    private void initView() {
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        albumInfoAdapter = new SociatyAlbumInfoAdapter(this, new ArrayList<AlbumRecordInfo>(), true);
        mDataRv.setAdapter(albumInfoAdapter);
        // No request is made here; the data comes from the refresh listener registered just below.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        recyclerViewListener();
    }

    @OnClick({R.id.activity_sociaty_album_mgr_cancel_tv, R.id.activity_sociaty_album_mgr_delete_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sociaty_album_mgr_delete_tv:     // 删除
                // Both buttons are inert when either id is missing.
                if (mUnion_id == 0 || mAlbum_id == 0) {
                    return;
                }
                // The selected ids come back as one string, and showDeleteConfirmDialog treats an
                // empty string as nothing selected.
                showDeleteConfirmDialog(albumInfoAdapter.getSelectPhotoIds());
                break;

            case R.id.activity_sociaty_album_mgr_cancel_tv:     // 全选或取消
                if (mUnion_id == 0 || mAlbum_id == 0) {
                    return;
                }
                setAllSelect();
                break;
        }
    }

    /**
     * Listener SwipeToLoadLayout
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once and mLimitBegin is left as it
                // was.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // The offset is reset so onResult takes the setData branch and replaces the list
                // instead of appending.
                mLimitBegin = 0;
                requesterAlbumRecordData(mUnion_id, mAlbum_id);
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
                // The current offset is kept, so the page after those already shown is requested
                // and appended.
                requesterAlbumRecordData(mUnion_id, mAlbum_id);
            }
        });
    }

    /**
     * recyclerView条目监听
     */
    private void recyclerViewListener() {
        albumInfoAdapter.setOnItemAlbumInfoClickListener(new SociatyAlbumInfoAdapter.OnItemAlbumInfoClickListener() {
            @Override
            public void showPhoto(List<String> imgs, int index) {
                // Opens the viewer on the tapped image within the list the adapter supplies.
                PhotoViewDialog.getInstance(imgs, index)
                        .show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * 全选或取消
     */
    private void setAllSelect() {
        // Flips flag, items and label together: after selecting all the button reads "取消", and the
        // next tap clears every selection and shows "全选" again.
        if (isAllSelect) {
            isAllSelect = false;
            albumInfoAdapter.setAllSelect(false);
            mCancelTv.setText("全选");
        } else {
            isAllSelect = true;
            albumInfoAdapter.setAllSelect(true);
            mCancelTv.setText("取消");
        }
    }

    /**
     * 请求工会相册
     */
    private void requesterAlbumRecordData(int union_id, int album_id) {
        if (union_id == 0 || album_id == 0) {
            return;
        }
        SociatyAlbumRecordRequester requester = new SociatyAlbumRecordRequester(
                new OnResultListener<List<AlbumRecordInfo>>() {
                    @Override
                    public void onResult(BaseResult result, List<AlbumRecordInfo> albumRecordInfos) {
                        // Both indicators are stopped before the result is checked, so they also
                        // stop when the result is null or an error.
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        if (result == null) {
                            return;
                        }
                        // 如果没有数据，显示默认图
                        if (result.getResult() == 0 && albumRecordInfos != null) {
                            mNoDataTv.setVisibility(View.GONE);
                            if (mLimitBegin == 0) {
                                albumInfoAdapter.setData(albumRecordInfos);
                            } else {
                                albumInfoAdapter.addData(albumRecordInfos);
                            }
                            mLimitBegin += albumRecordInfos.size();
                        } else if (result.getResult() == -102 && mLimitBegin == 0) {
                            albumInfoAdapter.setData(new ArrayList<AlbumRecordInfo>());
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // limit_begin reads mLimitBegin when the request is built, so the offset must be set
        // before this method is called.
        requester.union_id = union_id;
        requester.album_id = album_id;
        requester.limit_begin = mLimitBegin;
        requester.limit_num = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 弹出删除确认提示框
     *
     * @param select 选中的图片
     */
    private void showDeleteConfirmDialog(final String select) {
        // The string must be non-null; an empty one only shows a toast and opens no dialog.
        if (select.isEmpty()) {
            showToast("请选择");
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Deletes the ids captured when the dialog was opened, even if the selection
                // changed while it was showing.
                requesterDelPhoto(select);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 请求删除照片
     */
    private void requesterDelPhoto(String photo_ids) {
        SociatyAlbumDelPhotoRequester requester = new SociatyAlbumDelPhotoRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void avoid) {
                if (result == null) {
                    return;
                }
                // Only code 0 gives feedback; the layout is then put back into its refreshing
                // state, the same way initView starts the first load.
                if (result.getResult() == 0) {
                    showToast("删除成功");
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            }
        });
        requester.union_id = mUnion_id;
        requester.album_id = mAlbum_id;
        requester.photo_ids = photo_ids;
        requester.doPost();
    }
}
