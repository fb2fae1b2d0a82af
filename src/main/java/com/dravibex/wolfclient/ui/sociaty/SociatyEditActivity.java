/*
 * Loads one union's details by id, shows them, and lets the user change the avatar, background,
 * name, manifesto and intro. Each row click first checks that a nonzero union id came in the
 * intent. Avatar and background go through the photo dialog, then an upload, then a modify
 * request; the name opens a dialog, and the two text fields open SociatyEditTextActivity. The
 * file_type field ties the photo steps together: it is set on click and read both when the photo
 * arrives and when the modify result is toasted. Every successful change, and every onResume,
 * reloads the info from the server.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyModifyRequester;
import com.dravibex.wolfclient.core.http.upload.SociatyUploader;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.editme.NewPhotoDialog;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * Function: 管理公会信息
 *
 */
public class SociatyEditActivity extends BaseActivity {

    private static final String TAG = SociatyEditActivity.class.getSimpleName();

    /**
     * Intent extra key for the union id, built from TAG so that it reads
     * "SociatyEditActivity_key_union_id".
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    @FindViewById(R.id.activity_sociaty_edit_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_sociaty_edit_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_sociaty_edit_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.activity_sociaty_edit_manifest_tv)
    TextView mManifestTv;
    @FindViewById(R.id.activity_sociaty_edit_intro_tv)
    TextView mIntroTv;

    /**
     * Last info returned by a successful load. It stays null until then, and showUpdateName
     * refuses to open while it is null.
     */
    private SociatyInfo mSociatyInfo;

    /**
     * A value of 0 means no id was passed; reqSociatyInfo and every click branch then do nothing.
     */
    private int mUnion_id = 0;

    /**
     * Says which image the current photo flow is for: 1 is the avatar, 2 the background, and 0
     * before any photo click. The value is kept until the next photo click, so it also picks the
     * success toast in updateData.
     */
    private int file_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_edit);
        ViewInjecter.inject(this);
        // A missing extra yields 0, which leaves the screen empty and inert.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        reqSociatyInfo(mUnion_id);
    }

    /**
     * Only these five rows are bound, and each branch repeats the union id guard.
     */
    @OnClick({R.id.activity_sociaty_edit_background_ll, R.id.activity_sociaty_edit_name_ll, R.id.activity_sociaty_edit_manifest_ll,
            R.id.activity_sociaty_edit_intro_ll, R.id.activity_sociaty_edit_avatar_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sociaty_edit_background_ll:
                if (mUnion_id == 0) return;
                file_type = 2;
                showPhoto();
                break;
            case R.id.activity_sociaty_edit_name_ll:
                if (mUnion_id == 0) return;
                showUpdateName();
                break;
            case R.id.activity_sociaty_edit_avatar_ll:
                if (mUnion_id == 0) return;
                file_type = 1;
                showPhoto();
                break;
            case R.id.activity_sociaty_edit_manifest_ll:
                if (mUnion_id == 0) return;
                Intent manifestIntent = new Intent(this,SociatyEditTextActivity.class);
                manifestIntent.putExtra(SociatyEditTextActivity.KEY_UNION_ID,mUnion_id);
                // The manifesto row passes operation type 2 and the intro row below passes 1, so
                // the same activity serves both.
                manifestIntent.putExtra(SociatyEditTextActivity.KEY_OPTYPE,2);
                startActivity(manifestIntent);
                break;
            case R.id.activity_sociaty_edit_intro_ll:
                if (mUnion_id == 0) return;
                Intent introIntent = new Intent(this,SociatyEditTextActivity.class);
                introIntent.putExtra(SociatyEditTextActivity.KEY_UNION_ID,mUnion_id);
                introIntent.putExtra(SociatyEditTextActivity.KEY_OPTYPE,1);
                startActivity(introIntent);
                break;
        }
    }

    /**
     * 获取公会信息
     *
     * @param union_id 公会id
     */
    private void reqSociatyInfo(int union_id) {
        // Skips the request for id 0, so this screen never queries union 0.
        if (union_id == 0) return;
        SociatyInfoRequester requester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyInfo data) {
                // A null result, or a nonzero result code, leaves the views and mSociatyInfo as
                // they were.
                if (result == null) return;
                if (result.getResult() == 0 && data != null) {
                    fillData(data);
                    mSociatyInfo = data;
                }
            }
        });
        requester.union_id = union_id;
        requester.doPost();
    }

    /**
     * 填充数据
     *
     * @param data 记录
     */
    private void fillData(SociatyInfo data) {
        if (data == null) return;
        // The background falls back to bg_sociaty_list, and the avatar to ic_error_photo, for both
        // placeholder and error.
        PhotoGlideManager.glideLoader(this,data.getBg_img_url(), R.drawable.bg_sociaty_list, R.drawable.bg_sociaty_list,mBgIv);
        PhotoGlideManager.glideLoader(this,data.getAvatar_s_url(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, mAvatarIv, 0);

        mNameTv.setText(data.getUnion_name());
        mManifestTv.setText(data.getUnion_manifesto());
        mIntroTv.setText(data.getUnion_intro());
    }

    /**
     * 获取图片
     */
    private void showPhoto() {
        NewPhotoDialog mGender = new NewPhotoDialog();
        // The listener is attached after show(); the chosen photo comes back through onGetPhoto.
        mGender.show(getSupportFragmentManager(),"");
        mGender.setOnGetPhotoListener(onGetPhotoListener);
    }

    NewPhotoDialog.OnGetPhotoListener onGetPhotoListener = new NewPhotoDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String path) {
            Logger.log(1, TAG + "->onGetPhotoListener()->path:" + path);
            // file_type decides the target; with 0 the path is only logged.
            if (file_type == 1) upLoadAvatar(path);
            else if(file_type == 2) upLoadBackground(path);
        }
    };

    /**
     * 上传公会头像
     *
     * @param path 头像路径
     */
    private void upLoadAvatar(String path) {
        new SociatyUploader(new SociatyUploader.OnUploadListener() {
            @Override
            public void onFinish(int code, String url) {
                // Only a zero code with a non-empty URL is saved, under type "avatar";
                // upLoadBackground uses "bg_img" instead.
                if (code == 0 && !url.isEmpty()) updateData("avatar",url);
            }
        }).uploadAvatar(path);
    }

    /**
     * 上传公会背景
     *
     * @param path 背景路径
     */
    private void upLoadBackground(String path) {
        new SociatyUploader(new SociatyUploader.OnUploadListener() {
            @Override
            public void onFinish(int code, String url) {
                if (code == 0 && !url.isEmpty()) updateData("bg_img",url);
            }
        }).uploadBackground(path);
    }

    /**
     * 提交修改参数
     * @param type      type
     * @param type_val  type_val
     */
    private void updateData(String type, String type_val) {
        // type names the field to change and type_val carries the new value, here an uploaded
        // image URL.
        SociatyModifyRequester requester = new SociatyModifyRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) return;
                if (result.getResult() == 0) {
                    // Reads file_type when the response arrives, so a photo click made before this
                    // answer changes which toast is shown.
                    if(file_type == 1){
                        showToast("公会头像修改成功");
                    }else if(file_type == 2){
                        showToast("公会背景修改成功");
                    }
                    // Reloads from the server rather than patching the views locally.
                    reqSociatyInfo(mUnion_id);
                } else showToast("修改失败~");
            }
        });
        requester.union_id = mUnion_id;
        requester.type = type;
        requester.type_val = type_val;
        requester.doPost();
    }

    /**
     * 编辑公会名称
     */
    private void showUpdateName(){
        // 公会信息尚未加载时不弹出
        if (mSociatyInfo == null) return;
        // The dialog receives the current name and union id as arguments, and on success it
        // triggers a reload.
        SociatyUpdateNameDialog nameDialog = new SociatyUpdateNameDialog();
        nameDialog.setOnSociatyUpdateNameListener(new SociatyUpdateNameDialog.OnSociatyUpdateNameListener() {
            @Override
            public void onSuccess() {
                reqSociatyInfo(mUnion_id);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString(SociatyUpdateNameDialog.KEY_UNION_NAME,mSociatyInfo.getUnion_name());
        bundle.putInt(SociatyUpdateNameDialog.KEY_UNION_ID,mUnion_id);
        nameDialog.setArguments(bundle);
        openDialog(nameDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start, and again on return from
        // SociatyEditTextActivity, so edits made there show up.
        reqSociatyInfo(mUnion_id);
    }
}
