/*
 * First step of creating a union: the user picks an avatar, types a name and taps next. The avatar
 * is uploaded as soon as it is chosen, and its returned URL is kept in mAvatar. The name is
 * checked by the server before SociatyEditIntroActivity opens with the category id, avatar URL and
 * name. A local receiver for the "com.dravibex.wolfclient.sociaty_create" broadcast, which
 * SociatyEditIntroActivity sends after a successful creation, closes this screen. On start, a
 * config request fills the hint text under the name field.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.ConfigInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyCheckRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyConfigRequester;
import com.dravibex.wolfclient.core.http.upload.SociatyUploader;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.editme.NewPhotoDialog;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * Function: 编辑公会信息
 *
 */
public class SociatyEditInfoActivity extends BaseActivity {

    private static final String TAG = SociatyEditInfoActivity.class.getSimpleName();

    /**
     * Intent extra key for the category id. A missing extra leaves mCateId at 0, and checkInfo
     * then stops.
     */
    public static final String KEY_CATE_ID = TAG + "_key_cate_id";

    @FindViewById(R.id.activity_sociaty_edit_info_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_sociaty_edit_info_name_et)
    EditText mNameEt;
    @FindViewById(R.id.activity_sociaty_edit_info_config_tv)
    TextView mConfigTv;

    private int mCateId = 0;

    /**
     * Uploaded avatar URL, empty until an upload succeeds; checkInfo requires it to be non-empty.
     */
    private String mAvatar = "";
    private String mSociatyName = "";

    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_edit_info);
        ViewInjecter.inject(this);
        initView();


        intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravibex.wolfclient.sociaty_create");
        localReceiver = new LocalReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    /**
     * 初始界面
     */
    private void initView() {
        mCateId = getIntent().getIntExtra(KEY_CATE_ID,0);
        // Passes union_id 0, because no union exists yet during creation.
        requesterSociatyNameConfig(0);
    }

    @OnClick({R.id.activity_sociaty_edit_info_avatar_iv, R.id.activity_sociaty_edit_info_next_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sociaty_edit_info_avatar_iv:
                showPhoto();
                break;
            case R.id.activity_sociaty_edit_info_next_tv:
                checkInfo();
                break;
        }
    }

    /**
     * 检测输入信息
     */
    private void checkInfo(){
        // The checks run in this order: category, avatar, then name. The first missing value is
        // toasted and nothing is sent.
        if(mCateId == 0){
            showToast("无偏好信息");
            return;
        }

        if(mAvatar.isEmpty()){
            showToast("未设置公会头像");
            return;
        }

        // Read when the user taps, so mSociatyName always matches the name that is sent for
        // checking and later passed on.
        mSociatyName = mNameEt.getText().toString();
        if(mSociatyName.isEmpty()){
            showToast("未设置公会名称");
            return;
        }

        // Only a zero result opens the next step. Codes -105 and -106 get their own toasts, and
        // any other code gets a generic one.
        SociatyCheckRequester requester = new SociatyCheckRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if(result == null) return;
                if(result.getResult() == 0){
                    Intent intent = new Intent(getActivity(),SociatyEditIntroActivity.class);
                    intent.putExtra(SociatyEditIntroActivity.KEY_CATE_ID, mCateId);
                    intent.putExtra(SociatyEditIntroActivity.KEY_AVATAR_NAME, mAvatar);
                    intent.putExtra(SociatyEditIntroActivity.KEY_SOCIATY_NAME, mSociatyName);
                    startActivity(intent);
                }else if(result.getResult() == -105){
                    showToast("公会名称已存在");
                }else if(result.getResult() == -106){
                    showToast("已达到房间数上限");
                }else showToast("网络错误~");
            }
        });
        // Checks the "union_name" field with union id 0.
        requester.data_key = "union_name";
        requester.data_val = mSociatyName;
        requester.union_id = 0;
        requester.doPost();
    }

    /**
     * 显示获取照片界面
     */
    private void showPhoto() {
        NewPhotoDialog mGender = new NewPhotoDialog();
        mGender.show(getSupportFragmentManager(), "");
        mGender.setOnGetPhotoListener(onGetPhotoListener);
    }

    NewPhotoDialog.OnGetPhotoListener onGetPhotoListener = new NewPhotoDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String path) {
            Logger.log(1, TAG + "->onGetPhotoListener()->path:" + path);
            upLoadAvatar(path);
        }
    };

    /**
     * 上传公会头像
     *
     * @param path 头像路径
     */
    private void upLoadAvatar(final String path) {
        new SociatyUploader(new SociatyUploader.OnUploadListener() {
            @Override
            public void onFinish(int code, String url) {
                if (code == 0 && !url.isEmpty()) {
                    mAvatar = url;
                    // The view shows the local file path, not the uploaded URL, and only after the
                    // upload succeeds.
                    PhotoGlideManager.glideLoader(getActivity(),path, R.drawable.ic_error_photo, R.drawable.ic_error_photo, mAvatarIv, 0);
                }
            }
        }).uploadAvatar(path);
    }

    /**
     * 获取公会名称配置参数
     * @param union_id   公会id
     */
    private void requesterSociatyNameConfig(int union_id){
        SociatyConfigRequester requester = new SociatyConfigRequester(new OnResultListener<ConfigInfo>() {
            @Override
            public void onResult(BaseResult result, ConfigInfo data) {
                if(result == null) return;
                if(result.getResult() == 0 && data != null){
                    // Shows the server's description for the name type; a failure leaves the text
                    // unchanged.
                    mConfigTv.setText(data.getDesc());
                }
            }
        });
        requester.type = SociatyConfigRequester.TYPE_SOCIETY_NAME;
        requester.union_id = union_id;
        requester.doPost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter ends this screen, taking it off the back stack
            // once creation succeeds.
            finish();
        }
    }


}
