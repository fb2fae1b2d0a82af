/*
 * Final step of creating a union. It receives the category id, avatar URL and name from
 * SociatyEditInfoActivity, adds a typed intro, and posts them all in a create request. On success
 * it broadcasts "com.dravibex.wolfclient.sociaty_create" so that SociatyEditInfoActivity finishes.
 * It then reloads the current user's data to store grade levels and the new union id, opens
 * SociatyMeActivity and finishes itself. A progress dialog covers the time between sending the
 * create request and getting its answer.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.decorate.GradeInfo;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyCreateRequester;
import com.dravibex.wolfclient.core.manager.user.UserGradeManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;

public class SociatyEditIntroActivity extends BaseActivity {

    private static final String TAG = SociatyEditIntroActivity.class.getSimpleName();

    /**
     * The three keys are built from TAG and must match what SociatyEditInfoActivity puts in its
     * intent.
     */
    public static final String KEY_CATE_ID = TAG + "_key_cate_id";
    public static final String KEY_AVATAR_NAME = TAG + "_key_avatar_name";
    public static final String KEY_SOCIATY_NAME = TAG + "_key_sociaty_name";

    @FindViewById(R.id.activity_sociaty_edit_intro_et)
    EditText mManifestoEt;
    @FindViewById(R.id.activity_sociaty_edit_intro_num_tv)
    TextView mTextNumTv;


    private ProgressDialog mProgressDialog;

    private LocalBroadcastManager localBroadcastManager;

    private int mCateId = 0;
    private String mAvatarName = "";
    private String mSociatyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_edit_intro);
        ViewInjecter.inject(this);
        initView();

        // Obtained after initView and used only when a create succeeds.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * 初始界面
     */
    private void initView() {
        mCateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
        // Both strings are taken directly from the intent extras, with no default.
        mAvatarName = getIntent().getStringExtra(KEY_AVATAR_NAME);
        mSociatyName = getIntent().getStringExtra(KEY_SOCIATY_NAME);

        // Created once here and reused for each create attempt.
        mProgressDialog = createProgressDialog("创建中...");

        initEditTextListener();
    }

    /**
     * EditText监听文字改变
     */
    private void initEditTextListener() {
        mManifestoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full field length on each change, for example "37/120"; the 120 is
                // only displayed, not enforced here.
                mTextNumTv.setText(mManifestoEt.getText().length() + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.activity_sociaty_edit_intro_ok_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sociaty_edit_intro_ok_tv:
                checkInfo();
                break;
        }
    }

    /**
     * 检测输入信息
     */
    private void checkInfo() {
        if (mCateId == 0) {
            showToast("无偏好信息");
            return;
        }
        if (mAvatarName.isEmpty()) {
            showToast("无公会头像");
            return;
        }
        if (mSociatyName.isEmpty()) {
            showToast("无公会名称");
            return;
        }
        // The intro is checked last, after the values carried over from the previous step.
        if (mManifestoEt.getText().toString().isEmpty()) {
            showToast("无公会简介，请填写~");
            return;
        }

        reqCreateSociaty(mCateId, mAvatarName, mSociatyName, mManifestoEt.getText().toString());
    }


    /**
     * 创建公会
     *
     * @param cate_id            cate_id
     * @param avatar             avatar
     * @param union_name         union_name
     * @param union_manifesto    union_manifesto
     */
    private void reqCreateSociaty(int cate_id, String avatar, String union_name, String union_manifesto) {
        // Repeats the checks of checkInfo, so the request is never built with a zero category or
        // an empty field.
        if (cate_id == 0 || avatar.isEmpty() || union_name.isEmpty() || union_manifesto.isEmpty()) {
            showToast("创建公会信息不全");
            return;
        }

        mProgressDialog.show();
        SociatyCreateRequester requester = new SociatyCreateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // Dismissed first, before the null check, so the dialog closes on every answer,
                // even a null result.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                if (result == null) return;
                if (result.getResult() == 0) {
                    showToast("创建成功");
                    // The broadcast is sent before the user data request, so the previous step
                    // closes even if that request fails.
                    sendCreateSuccess();
                    checkUserInfoSociaty();
                } else if (result.getResult() == -105) {
                    showToast("已有公会");
                } else {
                    showToast("创建失败");
                }
            }
        });
        requester.cate_id = cate_id;
        requester.avatar = avatar;
        requester.union_name = union_name;
        requester.union_manifesto = union_manifesto;
        requester.doPost();
    }

    /**
     * 创建成功，结束页面
     */
    private void sendCreateSuccess() {
        // The action string must equal the one registered in SociatyEditInfoActivity; the intent
        // carries no extras.
        Intent intent = new Intent("com.dravibex.wolfclient.sociaty_create");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 获取公会信息检测
     */
    private void checkUserInfoSociaty() {
        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, UserDataInfo data) {
                // Ignores a response that arrives after the activity is gone.
                if(getActivity() == null) return;
                if (result == null || result.getResult() != 0) return;

                if (data != null) {
                    //保存用户等级信息
                    GradeInfo gradeInfo = new GradeInfo();
                    // Charm and wealth levels are copied field by field into a GradeInfo, which is
                    // then stored.
                    gradeInfo.setUserId(data.getUserId());
                    gradeInfo.setCharm_level(data.getCharm_level());
                    gradeInfo.setCharm_level_str(data.getCharm_level_str());
                    gradeInfo.setCharm_level_ex(data.getCharm_level_ex());
                    gradeInfo.setWealth_level(data.getWealth_level());
                    gradeInfo.setWealth_level_str(data.getWealth_level_str());
                    gradeInfo.setWealth_level_ex(data.getWealth_level_ex());

                    UserGradeManager.getInstance().saveMsgToDb(gradeInfo);
                }

                // Without user data the union id is not saved and no union page opens, so this
                // screen stays open.
                if (data == null) return;

                // The preference key is "key_self_society_id" followed by the current user id. A
                // missing union, or an id of 0, stores 0.
                if (data.getUnionInfo() != null && data.getUnionInfo().getUnion_id() != 0) {
                    AppPreference.setIntValue("key_self_society_id" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), data.getUnionInfo().getUnion_id());
                } else {
                    AppPreference.setIntValue("key_self_society_id" + AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), 0);
                }
                Intent intent = new Intent(getActivity(), SociatyMeActivity.class);
                // Opens the union page with the returned id, or 0 when no union info came back.
                intent.putExtra(SociatyMeActivity.KEY_UNION_ID, data.getUnionInfo() != null ? data.getUnionInfo().getUnion_id() : 0);
                startActivity(intent);
                // Closes this last creation step, so pressing back does not return to the filled
                // form.
                finish();
            }
        });
        // Requests data for the current user, the one who just created the union.
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }
}
