/*
 * Activity screen that loads one album, lets the user change its cover and name, and saves or
 * deletes it. onCreate reads the union and album ids from the launching intent and requests the
 * album info, and fillData then shows the current cover and name. Tapping the cover opens a photo
 * dialog, and the chosen path is uploaded. mCoverFileName holds the file name the uploader
 * returns, so an upload must finish before save sends that cover. Save checks the cover and name,
 * then posts them with both ids, and delete posts only after the user confirms.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumCreateInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyAlbumInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumCreateRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumDeleteRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAlbumInfoRequester;
import com.dravibex.wolfclient.core.http.upload.SociatyUploader;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.editme.NewPhotoDialog;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * 功能： 公会相册编辑页面
 */

public class SociatyAlbumEditActivity extends BaseActivity {
    /**
     * TAG is also the prefix of both intent keys, so renaming it changes the keys callers must
     * use.
     */
    private static final String TAG = "SociatyAlbumEditActivity";

    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_ALBUM_ID = TAG + "_key_album_INFO";

    /**
     * Set either by fillData from the server record or by a finished upload, and commitData
     * refuses to save while it is null or empty.
     */
    private String mCoverFileName;// 相册封面名称
    /**
     * Stays 0 when the intent lacks the extra, and every request method then returns without
     * sending anything.
     */
    private int mUnion_id;// 公会id
    private int mAlbum_id;// 相册id

    @FindViewById(R.id.activity_sociaty_album_edit_cover_iv)
    ImageView mCoverIv;

    @FindViewById(R.id.activity_sociaty_album_edit_name_et)
    EditText mNameEt;

    /**
     * 拍照选择
     */
    NewPhotoDialog.OnGetPhotoListener onGetPhotoListener = new NewPhotoDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String path) {
            Logger.log(1, TAG+"->onGetPhotoListener()->path:"+path);
            // Only the name returned by the upload becomes the cover, not this local path.
            upLoadAlbumCoverFile(path);
        }
    };

    /**
     * 界面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_album_edit);
        // Must run after setContentView so the annotated views can be found, and before fillData
        // touches mCoverIv or mNameEt.
        ViewInjecter.inject(this);

        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        mAlbum_id = getIntent().getIntExtra(KEY_ALBUM_ID, 0);

        // The request is asynchronous, so the name field and cover stay empty until fillData runs
        // in the callback.
        requesterAlbumInfo(mUnion_id, mAlbum_id);
    }


    @OnClick({R.id.activity_sociaty_album_edit_cover_iv,
            R.id.activity_sociaty_album_edit_delete_tv,
            R.id.activity_sociaty_album_edit_save_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sociaty_album_edit_cover_iv:// 封面
                // The cover needs both ids, while delete and save check only the union id here.
                // With an album id of 0, delete still shows the dialog, but confirming sends
                // nothing, and save does nothing without any message.
                if (mUnion_id == 0 || mAlbum_id ==0){
                    return;
                }
                showPhoto();
                break;
            case R.id.activity_sociaty_album_edit_delete_tv:// 删除
                if (mUnion_id == 0) {
                    return;
                }
                showDeleteConfirmDialog();
                break;
            case R.id.activity_sociaty_album_edit_save_tv:// 保存
                if (mUnion_id == 0) {
                    return;
                }
                commitData();
                break;

            default:
                break;
        }
    }

    /**
     * 查看相册详情
     */
    private void requesterAlbumInfo(final int union_id, final int album_id) {
        if (union_id == 0 || album_id == 0) {
            return;
        }

        SociatyAlbumInfoRequester requester = new SociatyAlbumInfoRequester(new OnResultListener<SociatyAlbumInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyAlbumInfo obj) {
                // A null result or a non-zero result code leaves the screen unfilled and shows no
                // message.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0 && obj != null) {
                    fillData(obj);
                }
            }
        });
        requester.union_id = union_id;
        requester.album_id = album_id;
        requester.doPost();
    }

    private void fillData(SociatyAlbumInfo info) {
        if (info == null) {
            return;
        }
        // Keeping the existing cover name lets the user save a rename without uploading a new
        // cover.
        mCoverFileName = info.getCover();
        PhotoGlideManager.glideLoader(getActivity(), info.getCover_s_url(),
                R.drawable.ic_error_photo, R.drawable.ic_error_photo, mCoverIv, 1, 7);
        mNameEt.setText(info.getAlbum_name());
    }

    /**
     * 显示确认删除dialog
     */
    private void showDeleteConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The fields are read when the user confirms, not when the dialog is built.
                requesterDeleteAlbum(mUnion_id, mAlbum_id);
            }
            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 删除相册
     */
    private void requesterDeleteAlbum(int union_id, int album_id) {
        if (union_id == 0 || album_id == 0) {
            return;
        }

        SociatyAlbumDeleteRequester requester = new SociatyAlbumDeleteRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void obj) {
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    showToast("删除成功");
                    // Only deletion reports RESULT_OK, and a successful save finishes without
                    // setting a result.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        requester.union_id = union_id;
        requester.album_id = album_id;
        requester.doPost();
    }

    /**
     * 提交修改
     */
    private void commitData() {
        // The cover is checked before the name, so a missing cover is reported first. The name
        // check uses isEmpty, so a name of only spaces passes.
        if (mCoverFileName == null || mCoverFileName.isEmpty()) {
            showToast("请上传封面~");
            return;
        }

        if (mNameEt.getText().toString().isEmpty()) {
            showToast("请填写相册名称~");
            return;
        }

        requesterCreateAlbum(mUnion_id, mAlbum_id, mCoverFileName, mNameEt.getText().toString());
    }

    /**
     * 创建相册
     */
    private void requesterCreateAlbum(int union_id, int album_id, String cover, String album_name) {
        if (union_id == 0 || album_id == 0) {
            return;
        }

        // The request carries album_id along with the cover and name, so it targets the loaded
        // album rather than a new one.
        SociatyAlbumCreateRequester requester = new SociatyAlbumCreateRequester(new OnResultListener<AlbumCreateInfo>() {
            @Override
            public void onResult(BaseResult result, AlbumCreateInfo obj) {
                if (result == null) {
                    return;
                }
                // On success the activity closes. On failure it stays open with the user's edits
                // so they can retry.
                if (result.getResult() == 0) {
                    showToast("修改成功");
                    finish();
                } else {
                    showToast("修改失败");
                }

            }
        });
        requester.union_id = union_id;
        requester.cover = cover;
        requester.album_name = album_name;
        requester.album_id = album_id;
        requester.doPost();
    }


    /**
     * 弹出相册、拍照选择
     */
    private void showPhoto() {
        NewPhotoDialog newPhotoDialog = new NewPhotoDialog();
        newPhotoDialog.show(getSupportFragmentManager(), "");
        // The listener is attached after show, which is enough because the photo arrives only
        // after the user picks one.
        newPhotoDialog.setOnGetPhotoListener(onGetPhotoListener);
    }

    /**
     * 上传文件
     *
     * @param filePath 文件地址
     */
    private void upLoadAlbumCoverFile(final String filePath) {
        SociatyUploader uploader = new SociatyUploader(new SociatyUploader.OnUploadListener() {
            @Override
            public void onFinish(int status, String filename) {
                // A failed upload leaves mCoverFileName and the shown image unchanged, so the
                // earlier cover is still the one saved.
                if (status == 0 && !filename.isEmpty()) {
                    mCoverFileName = filename;
                    // The local file path is shown instead of a server URL, so the preview appears
                    // without another request.
                    PhotoGlideManager.glideLoader(getActivity(), filePath, R.drawable.ic_error_photo,
                            R.drawable.ic_error_photo, mCoverIv, 1, 7);
                }
            }
        });
        uploader.uploadAlbumCover(filePath);
    }

}
