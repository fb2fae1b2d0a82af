/*
 * Shows one guild album as a pull-to-refresh list of upload records, paged ten at a time, and lets
 * the user upload new photos into it. The union and album ids come from intent extras. initView
 * asks for the current user's member detail, whose title decides whether the edit and settings
 * buttons stay visible, and onCreate and onResume both request the album title. Record pages are
 * fetched from the refresh and load-more listeners, with mLimitBegin as the running offset. An
 * upload has two stages: SociatyUploader sends the local files and returns server paths, then
 * SociatyAlbumPhotoRequester registers those pairs with the album, and the title and list are then
 * reloaded. The progress dialog opens when an upload starts and is dismissed on each exit of that
 * chain.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumRecordInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyAlbumInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberDetail;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumPhotoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumRecordRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberDetailRequester;
import com.dravibex.wolfclient.core.http.upload.SociatyUploader;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.topic.NewPhotoSelectDialog;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.Uri2Path;
import com.dravibex.wolfclient.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会相册明细页面（也是公会相册上传页）
 */
public class SociatyAlbumInfoActivity extends BaseActivity {

    private final static String TAG = "SociatyAlbumInfoActivity";

    /**
     * Extra keys are prefixed with TAG; both extras are read as ints that default to 0, and a 0 id
     * stops the album and record requests and the upload, setting and edit buttons.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_ALBUM_ID = TAG + "_key_album_id";

    /**
     * Request code for the edit screen; onActivityResult closes this page only when that screen
     * returns RESULT_OK.
     */
    public static final int REQUEST_CODE_EDIT_ALBUM = 300;


    @FindViewById(R.id.activity_sociaty_album_info_title_aab)
    AppActionBar mTitleAppActionBar;
    @FindViewById(R.id.activity_sociaty_album_info_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;
    @FindViewById(R.id.activity_sociaty_album_info_no_data_tv)
    TextView mNoDataTv;
    @FindViewById(R.id.activity_sociaty_album_info_edit_tv)
    TextView mEditTv;
    @FindViewById(R.id.activity_sociaty_album_info_setting_tv)
    TextView mSettingTv;

    /**
     * Id of the logged-in user, read in initView and sent as from_user_id to fetch this user's own
     * member detail.
     */
    private int mUserId;
    /**
     * Holds the last successful member-detail response for the current user.
     */
    private SociatyMemberDetail mMeSociatyMemberDetail;


    /**
     * Ids from the launching intent; 0 means absent, and every id-guarded request and button does
     * nothing while either is 0.
     */
    private int mUnion_id, mAlbum_id;
    /**
     * Offset of the next record page. It is reset to 0 on refresh and advanced by the size of each
     * successful response, so 0 also tells the callback to replace the list rather than append to
     * it.
     */
    private int mLimitBegin = 0;
    /**
     * Page size sent as limit_num on every record request.
     */
    private static final int LIMIT_NUM = 10;

    private SociatyAlbumInfoAdapter albumInfoAdapter;

    //照片上传及上传结束通知
    private List<String> uploadFileList;
    /**
     * Created on the first upload and reused. Its callback reads the uploadFileList field, so the
     * server paths it returns are paired with the local paths of the most recent upload.
     */
    private SociatyUploader sociatyUploader;
    private ProgressDialog progressDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancelled edit, leave this page open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_ALBUM) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_album_info);
        ViewInjecter.inject(this);
        Intent intent = getIntent();
        // A missing extra yields 0, which the id checks below treat as no album.
        mUnion_id = intent.getIntExtra(KEY_UNION_ID, 0);
        mAlbum_id = intent.getIntExtra(KEY_ALBUM_ID, 0);
        initView();
    }

    private void initView() {


        // The current user's id feeds the member-detail request, whose union title decides whether
        // edit and settings stay visible.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();

        //请求会员信息
        requesterMemberDetail(mUnion_id, mUserId);

        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with an empty list and with selection mode off, so tapping a photo opens the
        // viewer instead of selecting it.
        albumInfoAdapter = new SociatyAlbumInfoAdapter(this, new ArrayList<AlbumRecordInfo>(), false);
        mDataRv.setAdapter(albumInfoAdapter);

        //相册标题信息
        requesterAlbumInfo(mUnion_id, mAlbum_id);
        //明细记录信息
        mSwipeToLoadLayout.setRefreshing(true);
        // The record list is requested only from these refresh and load-more listeners; a refresh
        // resets the offset first.
        listenerSwipeToLoadLayout();
        recyclerViewListener();
        // Built once here and reused by every upload.
        progressDialog = createProgressDialog("图片上传中...");
    }

    @OnClick({R.id.activity_sociaty_album_info_upload_tv,
            R.id.activity_sociaty_album_info_setting_tv,
            R.id.activity_sociaty_album_info_edit_tv})
    public void onClick(View v) {
        // Each button acts only when both ids are nonzero; otherwise the tap is ignored with no
        // message.
        switch (v.getId()) {
            case R.id.activity_sociaty_album_info_upload_tv:
                if (mUnion_id != 0 && mAlbum_id != 0) {
                    // The listener is attached after show(). A pick calls onGetPhoto or
                    // onGetPhotoList below, and both end in uploadPhotoList.
                    NewPhotoSelectDialog instance = NewPhotoSelectDialog.getInstance();
                    instance.show(getSupportFragmentManager(), "");
                    instance.setOnGetPhotoListener(onNewGetPhotoListener);
                }
                break;

            case R.id.activity_sociaty_album_info_setting_tv:
                if (mUnion_id != 0 && mAlbum_id != 0) {
                    Intent setInten = new Intent(this, SociatyAlbumMgrActivity.class);
                    setInten.putExtra(SociatyAlbumMgrActivity.KEY_UNION_ID, mUnion_id);
                    setInten.putExtra(SociatyAlbumMgrActivity.KEY_ALBUM_ID, mAlbum_id);
                    // Started without a result, so coming back from settings leaves this page
                    // open, and onResume reloads the title and list.
                    startActivity(setInten);

                }
                break;

            case R.id.activity_sociaty_album_info_edit_tv:
                if (mUnion_id != 0 && mAlbum_id != 0) {
                    Intent intent = new Intent(this, SociatyAlbumEditActivity.class);
                    intent.putExtra(SociatyAlbumEditActivity.KEY_UNION_ID, mUnion_id);
                    intent.putExtra(SociatyAlbumEditActivity.KEY_ALBUM_ID, mAlbum_id);
                    // Started for a result so that a successful edit closes this page through
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_EDIT_ALBUM);

                }
                break;

            default:
                break;
        }
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the spinner is stopped at once, because no request will be
                // sent to end it.
                if (NetStateReceiver.hasNetConnected(getActivity())) {
                    // Resetting the offset makes the callback call setData, which replaces the
                    // list instead of appending to it.
                    mLimitBegin = 0;
                    requesterAlbumRecordData(mUnion_id, mAlbum_id);
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetStateReceiver.hasNetConnected(getActivity())) {
                    // Load more keeps mLimitBegin, so it asks for the page after the records
                    // already shown: with 20 loaded it sends limit_begin 20 and limit_num 10.
                    requesterAlbumRecordData(mUnion_id, mAlbum_id);
                } else {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        });
    }

    private void recyclerViewListener() {
        albumInfoAdapter.setOnItemAlbumInfoClickListener(new SociatyAlbumInfoAdapter.OnItemAlbumInfoClickListener() {
            @Override
            public void showPhoto(List<String> photoUrls, int position) {
                // photoUrls are the file URLs of one record's photos, and position is the tapped
                // photo's index within that record.
                PhotoViewDialog instance = PhotoViewDialog.getInstance(photoUrls, position);
                instance.show(getSupportFragmentManager(), "");
            }
        });
    }


    /**
     * 请求单个相册信息
     */
    private void requesterAlbumInfo(int union_id, int album_id) {
        // Does nothing when either id is 0.
        if (union_id != 0 && album_id != 0) {
            SociatyAlbumInfoRequester infoRequester = new SociatyAlbumInfoRequester(new OnResultListener<SociatyAlbumInfo>() {
                @Override
                public void onResult(BaseResult baseResult, SociatyAlbumInfo sociatyAlbumInfo) {
                    // A null BaseResult is ignored, and the title stays as it was.
                    if (baseResult == null) {
                        return;
                    }

                    if (baseResult.getResult() == 0 && sociatyAlbumInfo != null) {
                        Logger.log(1, TAG + "->requesterAlbumInfo()->album_name:" + sociatyAlbumInfo.getAlbum_name());
                        mTitleAppActionBar.setTitle(sociatyAlbumInfo.getAlbum_name());
                    } else if (baseResult.getResult() == -102) {
                        finish();
                    }
                }
            });
            infoRequester.union_id = union_id;
            infoRequester.album_id = album_id;
            infoRequester.doPost();
        }
    }

    /**
     * 获取公会成员信息
     */
    private void requesterMemberDetail(int union_id, int from_user_id) {
        // Unlike the album requests, this one is sent even when union_id is 0.
        SociatyMemberDetailRequester requester = new SociatyMemberDetailRequester(new OnResultListener<SociatyMemberDetail>() {
            @Override
            public void onResult(BaseResult baseResult, SociatyMemberDetail sociatyMemberDetail) {
                if (baseResult == null) {
                    return;
                }

                if (baseResult.getResult() == 0
                        && sociatyMemberDetail != null) {
                    mMeSociatyMemberDetail = sociatyMemberDetail;
                    //普通成员不能设置也不能编辑
                    // 职级
                    int union_title = sociatyMemberDetail.getUnion_title();
                    // Any other title leaves both buttons as the layout sets them; nothing here
                    // makes them visible again once hidden.
                    if (union_title == 3
                            || union_title == 0) {
                        mEditTv.setVisibility(View.GONE);
                        mSettingTv.setVisibility(View.GONE);
                    }
                } else if (baseResult.getResult() == -102) {
                    // As with the album info, -102 closes the page.
                    finish();
                }
            }
        });
        requester.union_id = union_id;
        requester.from_user_id = from_user_id;
        requester.doPost();
    }

    /**
     * 获取明细列表
     */
    private void requesterAlbumRecordData(int union_id, int album_id) {
        if (union_id != 0 && album_id != 0) {
            SociatyAlbumRecordRequester recordRequester = new SociatyAlbumRecordRequester(new OnResultListener<List<AlbumRecordInfo>>() {
                @Override
                public void onResult(BaseResult baseResult, List<AlbumRecordInfo> albumRecordInfos) {
                    // Both spinners are stopped before anything else, so they end even on a null
                    // or failed response.
                    if (mSwipeToLoadLayout.isRefreshing()) {
                        mSwipeToLoadLayout.setRefreshing(false);
                    }
                    if (mSwipeToLoadLayout.isLoadingMore()) {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    if (baseResult == null) {
                        return;
                    }
                    if (baseResult.getResult() == 0 && albumRecordInfos != null) {
                        mNoDataTv.setVisibility(View.GONE);
                        // Offset 0 means this response answers a refresh, so the page replaces the
                        // list; otherwise it is appended.
                        if (mLimitBegin == 0) {
                            albumInfoAdapter.setData(albumRecordInfos);
                        } else {
                            albumInfoAdapter.addData(albumRecordInfos);
                        }
                        // Advancing by the returned size instead of LIMIT_NUM keeps the offset
                        // exact when a page is short: pages of 10 and then 4 records give offset
                        // 14.
                        mLimitBegin += albumRecordInfos.size();
                    } else if (baseResult.getResult() == -102) {
                        // -102 on the first page empties the list and shows the no-data text; on a
                        // later page it leaves the loaded records alone.
                        if (mLimitBegin == 0) {
                            albumInfoAdapter.setData(new ArrayList<AlbumRecordInfo>());
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            recordRequester.union_id = union_id;
            recordRequester.album_id = album_id;
            recordRequester.limit_begin = mLimitBegin;
            recordRequester.limit_num = LIMIT_NUM;
            recordRequester.doPost();
        }
    }

    /**
     * Both callbacks turn the picked photos into local file paths and pass them to
     * uploadPhotoList.
     */
    NewPhotoSelectDialog.OnGetPhotoListener onNewGetPhotoListener = new NewPhotoSelectDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String photoPath) {
            Logger.log(1, TAG + "->onGetPhoto()->path:" + photoPath);
            List<String> list = new ArrayList<>();
            list.add(photoPath);
            uploadPhotoList(list);
        }

        /**
         * 多张图片时用到
         */
        @Override
        public void onGetPhotoList(List<Uri> uriList) {
            Logger.log(1, TAG + "->onNewGetPhotoListener(),pathList:" + uriList.toString());
            List<String> pathlist = new ArrayList<>();
            for (int i = 0; i < uriList.size(); i++) {
                // Each Uri is converted to a file path, because the upload chain takes path
                // strings.
                pathlist.add(Uri2Path.getRealPathFromUri(getActivity(), uriList.get(i)));
                Logger.log(1, TAG + "->onNewGetPhotoListener(),pathList:"
                        + Uri2Path.getRealPathFromUri(getActivity(), uriList.get(i)));
            }

            uploadPhotoList(pathlist);

        }

    };


    /**
     * 上传图片列表
     */
    private void uploadPhotoList(final List<String> pathList) {
        // A null list returns before the dialog is shown, so no spinner is left open.
        if (pathList == null) {
            return;
        }
        // The paths are copied into the field so that the shared uploader callback can pair them
        // with the server paths it gets back.
        uploadFileList = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            uploadFileList.add(pathList.get(i));
        }
        Logger.log(1, TAG + "->uploadPhotoList()->uploadFileList:" + uploadFileList.size());
        progressDialog.show();
        if (sociatyUploader == null) {
            sociatyUploader = new SociatyUploader(new SociatyUploader.OnBatchLoadListener() {
                @Override
                public void onUploadResult(int resultCode, List<String> serviceFileList) {
                    // Success needs both code 0 and a server list; any other outcome just closes
                    // the dialog with no message.
                    if (resultCode == 0 && serviceFileList != null) {
                        requesterPhotoUpload(uploadFileList, serviceFileList);
                        Logger.log(1, TAG + "->uploadPhotoList()->uploadFileList:" + uploadFileList.size());
                    } else {
                        progressDialog.dismiss();
                    }
                }
            });
        }
        // Uploads the parameter list; its copy in uploadFileList is what the callback later passes
        // on.
        sociatyUploader.batchUploadImage(pathList);
    }

    /**
     * 上传图片
     *
     * @param pathList        要上传的本地路径地址
     * @param serviceFileList 上传服务器的路径地址
     */
    private void requesterPhotoUpload(List<String> pathList, List<String> serviceFileList) {
        Logger.log(1, TAG + "->requesterPhotoUpload()->pathList:" + pathList.size() + "->serviceFileList:" + serviceFileList.size());
        // The local and server lists are treated as matching pairs, so a size mismatch ends the
        // upload without posting.
        if (pathList == null || serviceFileList == null || pathList.size() != serviceFileList.size()) {
            progressDialog.dismiss();
            return;
        }
        SociatyAlbumPhotoRequester uploadRequester = new SociatyAlbumPhotoRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult == null) {
                    progressDialog.dismiss();
                    return;
                }
                // A null result closes the progress dialog in the branch above before it returns.
                progressDialog.dismiss();
                // On success the list and the title are both reloaded, so the new record shows up.
                if (baseResult.getResult() == 0) {
                    showToast("上传成功");
                    //刷新列表
                    if (mSwipeToLoadLayout != null) {
                        mSwipeToLoadLayout.setRefreshing(true);
                    }
                    //相册标题信息
                    requesterAlbumInfo(mUnion_id, mAlbum_id);
                } else {
                    showToast("上传失败");
                }
            }
        });

        uploadRequester.union_id = mUnion_id;
        uploadRequester.album_id = mAlbum_id;
        // The attachment parameter is built from both lists together.
        uploadRequester.attachment = SociatyUtils.setPhotoRequesterListParam(pathList, serviceFileList);
        uploadRequester.doPost();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so each time the page is shown the record list is
        // refreshed and the title requested again.
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
        //相册标题信息
        requesterAlbumInfo(mUnion_id, mAlbum_id);
    }


}
