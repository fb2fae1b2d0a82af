/*
 * Shows a short profile of one union, chosen by an int id from the launching intent, and lets the
 * current user apply to join it. On creation it sends four separate asynchronous requests. Union
 * info fills the header views. Apply state sets the apply button's label, clickability and
 * visibility. Current user data hides the button when the user already has union info. A visit
 * record is posted and its result ignored. The apply-state query runs again in onResume and after
 * a successful application, so the button follows the latest server state.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.me.UserDataInfo;
import com.dravibex.wolfclient.core.entity.sociaty.JoinExitInfo;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyInfo;
import com.dravibex.wolfclient.core.entity.sociaty.UserApplyStateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.me.UserDataRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyActionRecordRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyApplyRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyApplyStateRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyInfoRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class SociatyBriefActivity extends BaseActivity {
    private static final String TAG = "SociatyBriefActivity";

    /**
     * Intent extra key under which callers must put the union id as an int; it is read only in
     * initView.
     */
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    @FindViewById(R.id.activity_sociaty_brief_bg_iv)
    ImageView mBgIv;
    @FindViewById(R.id.activity_sociaty_brief_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.activity_sociaty_brief_union_id_tv)
    TextView mUnionIdTv;
    @FindViewById(R.id.activity_sociaty_brief_member_num_tv)
    TextView mMemberNumTv;
    @FindViewById(R.id.activity_sociaty_brief_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_sociaty_brief_level_iv)
    ImageView mLevelIv;
    @FindViewById(R.id.activity_sociaty_brief_tag_tv)
    TextView mTagTv;
    @FindViewById(R.id.activity_sociaty_brief_apply_tv)
    TextView mApplyTv;
    @FindViewById(R.id.activity_sociaty_brief_manifest_tv)
    TextView mManifestTv;
    @FindViewById(R.id.activity_sociaty_brief_intro_tv)
    TextView mIntroTv;

    /**
     * Zero is the "no union" sentinel: it is the intent default, and the info, apply-state and
     * apply methods return early on it.
     */
    private int mUnion_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_brief);
        // Runs after setContentView because every annotated id belongs to the layout set on the
        // line above.
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        // A launch without the extra yields 0, so only reqUserData and requesterVisit still send
        // requests.
        mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        reqSociatyInfo(mUnion_id);
        // onResume also calls this, so on first launch the apply-state query is sent twice, once
        // from onCreate and once from onResume.
        requesterApplyState(mUnion_id);
        reqUserData();
        requesterVisit();
    }

    @OnClick({R.id.activity_sociaty_brief_apply_tv, R.id.activity_sociaty_brief_ok_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_brief_apply_tv:// 申请
                // The click handler checks the sentinel itself, so a tap with no union id sends no
                // request.
                if (mUnion_id == 0) {
                    return;
                }

                requesterApply(mUnion_id);
                break;
            case R.id.activity_sociaty_brief_ok_tv:// 了解公会
                // Opens the detail screen with the same id, even when it is 0; the sentinel is not
                // checked on this branch.
                Intent infoIntent = new Intent(this, SociatyDetailActivity.class);
                infoIntent.putExtra(SociatyDetailActivity.KEY_UNION_ID, mUnion_id);
                startActivity(infoIntent);
                break;
        }
    }


    /**
     * 查询公会信息
     *
     * @param union_id
     */
    private void reqSociatyInfo(int union_id) {
        if (union_id == 0)
            return;

        // On a null result or a nonzero code the callback does nothing, so the views keep their
        // layout defaults.
        SociatyInfoRequester requester = new SociatyInfoRequester(new OnResultListener<SociatyInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyInfo data) {
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0 && data != null) {
                    // 填充数据
                    fillData(data);
                }
            }
        });
        requester.union_id = union_id;
        requester.doPost();
    }

    private void fillData(SociatyInfo data) {
        if (data == null) {
            return;
        }

        PhotoGlideManager.glideLoader(this, data.getBg_img_url(), R.drawable.bg_sociaty_list, R.drawable.bg_sociaty_list, mBgIv);
        PhotoGlideManager.glideLoader(this, data.getAvatar_s_url(), R.drawable.ic_error_photo, R.drawable.ic_error_photo, mAvatarIv, 0);

        mNameTv.setText(data.getUnion_name());
        // For example, a union_id of 1024 shows "ID:1024".
        mUnionIdTv.setText("ID:" + data.getUnion_id());
        mMemberNumTv.setText("成员：" + data.getMember_num());
        mTagTv.setText(data.getCate_name());
        // 设置分类背景
        SociatyUtils.setCateTextViewBackGround(mTagTv, data.getCate_id());

        LevelUtils.setSocietyLevel(mLevelIv, data.getUnion_level());

        // An empty manifesto shows a fixed placeholder; the intro below follows the same pattern.
        if (!data.getUnion_manifesto().isEmpty()) {
            mManifestTv.setText(data.getUnion_manifesto());
        } else {
            mManifestTv.setText("暂无宣言~");
        }

        if (!data.getUnion_intro().isEmpty()) {
            mIntroTv.setText(data.getUnion_intro());
        } else {
            mIntroTv.setText("暂无简介~");
        }
    }

    /**
     * 查询申请公会的状态
     *
     * @param union_id
     */
    private void requesterApplyState(int union_id) {
        if (union_id == 0)
            return;

        SociatyApplyStateRequester requester = new SociatyApplyStateRequester(new OnResultListener<UserApplyStateInfo>() {
            @Override
            public void onResult(BaseResult result, UserApplyStateInfo data) {
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0 && data != null) {
                    // Membership is checked before the apply flag, so a member never sees the
                    // "applied" label, only a hidden button.
                    if (data.getIs_member() == 1) {
                        // 已是公会成员
                        mApplyTv.setVisibility(View.GONE);
                    } else {
                        if (data.getIs_apply() == 1) {
                            // 已申请
                            mApplyTv.setText("已申请");
                            // The "already applied" branch disables clicks; the "apply"
                            // branch enables them again, so a later state query that
                            // reports no application makes the button usable.
                            mApplyTv.setClickable(false);
                            mApplyTv.setBackgroundResource(R.drawable.bg_ff4d4558_11);
                        } else {
                            mApplyTv.setText("申请");
                            mApplyTv.setClickable(true);
                            mApplyTv.setBackgroundResource(R.drawable.bg_a86eff_11);
                        }
                    }
                }
            }
        });
        requester.union_id = union_id;
        requester.doPost();
    }

    /**
     * 申请加入公会
     *
     * @param union_id
     */
    private void requesterApply(int union_id) {
        if (union_id == 0)
            return;

        SociatyApplyRequester requester = new SociatyApplyRequester(new OnResultListener<JoinExitInfo>() {
            @Override
            public void onResult(BaseResult result, JoinExitInfo data) {
                if (result == null) {
                    return;
                }

                // On success the state is queried again with the union id returned in the response
                // rather than mUnion_id, which swaps the button to its "applied" look.
                if (result.getResult() == 0 && data != null) {
                    // 申请成功，刷新UI
                    requesterApplyState(data.getUnion_id());
                } else if (result.getResult() == -105) {
                    showToast("已创建公会或加入公会~");
                } else if (result.getResult() == -106) {
                    showToast("申请公会数量超过限制~");
                } else if (result.getResult() == -110) {
                    showToast("您已申请，请勿重复操作~");
                } else {
                    showToast("申请失败~");
                }
            }
        });
        requester.union_id = union_id;
        // JOIN sets this request's action type; the union id alone does not say which action is
        // wanted.
        requester.type = SociatyApplyRequester.JOIN;
        requester.doPost();
    }

    private void requesterVisit() {
        // The callback is empty, so the visit is posted without waiting on the result and no UI
        // depends on it.
        SociatyActionRecordRequester requester = new SociatyActionRecordRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {

            }
        });
        // Unlike the other request methods there is no zero guard, so a visit is posted even when
        // the id is 0.
        requester.union_id = mUnion_id;
        requester.type = SociatyActionRecordRequester.VISITOR;
        requester.doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The button state is re-read on every return to this screen, for example after coming
        // back from the detail screen.
        requesterApplyState(mUnion_id);
    }

    private void reqUserData() {

        UserDataRequester requester = new UserDataRequester(new OnResultListener<UserDataInfo>() {
            @Override
            public void onResult(BaseResult result, final UserDataInfo data) {
                // Stops when the callback finds no activity, before it touches any view.
                if (getActivity() == null) {
                    return;
                }
                if (result == null) {
                    return;
                }

                if (result.getResult() == 0 && data != null) {
                    // A null decorate ends the callback, so the union check below runs only when
                    // decorate is present.
                    if (data.getDecorate() == null) {
                        return;
                    }

                    // Any union info on the user hides the button, whatever the apply state says.
                    // Nothing in this class makes the button visible again after this.
                    if (data.getUnionInfo() != null) {
                        mApplyTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The request is sent for the current user's id, taken from the user info manager held by
        // the application instance.
        requester.formUserId = AppApplication.getInstance().getManager(
                UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }
}
