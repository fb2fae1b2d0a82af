/*
 * Shows one guild member's details and lets the current user kick that member out. The union id
 * and member id come from the launching Intent, and onCreate binds the views and then requests the
 * member's detail to fill the screen. When the viewed member is not the current user, a second
 * request loads the current user's own detail, and the two titles decide whether the kick text
 * becomes visible. Tapping it sends a kick request and closes the page on success. The help icon
 * and the level bar both open a help page in BrowserActivity.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberDetail;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyAttornRequester;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyMemberDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class SociatyMemberInfoActivity extends BaseActivity {

    private final static String TAG = "SociatyMemberInfoActivity";

    /**
     * Callers must put the ids into the Intent under these keys. A missing extra reads as 0 in
     * initView.
     */
    public final static String KEY_UNION_ID = TAG + "_key_union_id";
    public final static String KEY_MEMBER_USER_ID = TAG + "_key_member_user_id";

    @FindViewById(R.id.activity_sociaty_member_info_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.activity_sociaty_member_info_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.activity_sociaty_member_info_position_iv)
    ImageView mPositionIv;
    @FindViewById(R.id.activity_sociaty_member_info_level_tv)
    TextView mLevelTv;
    @FindViewById(R.id.activity_sociaty_member_info_level_progress_pb)
    ProgressBar mLevelProgressPb;
    @FindViewById(R.id.activity_sociaty_member_info_contrib_tv)
    TextView mContribTv;
    @FindViewById(R.id.activity_sociaty_member_info_apply_date_tv)
    TextView mApplyDateTv;
    @FindViewById(R.id.activity_sociaty_member_info_login_time_tv)
    TextView mLoginTimeTv;
    @FindViewById(R.id.activity_sociaty_member_info_donate_date_tv)
    TextView mDonateDateTv;
    @FindViewById(R.id.activity_sociaty_member_info_contrib_total_tv)
    TextView mTotalTv;
    @FindViewById(R.id.activity_sociaty_member_info_kill_off_tv)
    TextView mKiffOffTv;
    // 公会ID
    private int mUnion_id = 0;
    // 用户ID
    private int mMemberUserId = 0;
    /**
     * The viewed member's title, stored in fillData before the self-detail request goes out, so
     * that request's callback can compare against it.
     */
    private int  mMemberTitle = 0;
    // 当前登录用户ID
    private int self_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_member_info);
        // Must run before initView so the fields are bound before any response calls fillData.
        ViewInjecter.inject(this);

        initView();
    }

    @OnClick({R.id.activity_sociaty_member_info_help_iv, R.id.activity_sociaty_member_info_back_iv,
            R.id.activity_sociaty_member_info_kill_off_tv, R.id.activity_sociaty_member_info_level_progress_pb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_sociaty_member_info_back_iv:
                finish();
                break;
            case R.id.activity_sociaty_member_info_help_iv:
            case R.id.activity_sociaty_member_info_level_progress_pb:
                // 获取webview url
                String webUrl = AppConfig.getHelpApiUrl()+ "union-user-level-3.1.1.php?uid=" + mMemberUserId;
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, webUrl);
                startActivity(intent);
                break;
            case R.id.activity_sociaty_member_info_kill_off_tv:
                // A zero id means the extra was absent, so no kick request is sent.
                if (this.mUnion_id == 0 || this.mMemberUserId == 0) {
                    return;
                }
                this.requesterKillOff(this.mUnion_id, this.mMemberUserId);
                break;
        }
    }

    /** 初始化 */
    private void initView() {
        this.mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);
        this.mMemberUserId = getIntent().getIntExtra(KEY_MEMBER_USER_ID, 0);
        // Read once here; fillData compares it with mMemberUserId to tell whether the page shows
        // the viewer's own profile.
        this.self_user_id = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        this.requesterMemberDetail(this.mUnion_id, this.mMemberUserId);
    }

    /** 请求成员信息*/
    private void requesterMemberDetail(final int union_id, final int from_user_id) {
        SociatyMemberDetailRequester requester = new SociatyMemberDetailRequester(new OnResultListener<SociatyMemberDetail>() {
            @Override
            public void onResult(BaseResult baseResult, SociatyMemberDetail memberDetail) {
                // A null result does nothing. The screen is filled only when the result code is 0
                // and the detail is non-null; any other outcome leaves the views as they are.
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0 && memberDetail != null) {
                    fillData(memberDetail);
                } else {
                    baseResult.getResult();
                }
            }
        });
        requester.union_id = union_id;
        requester.from_user_id = from_user_id;
        requester.doPost();
    }

    private void fillData(SociatyMemberDetail memberDetail) {
        if (memberDetail == null) {
            return;
        }
        PhotoGlideManager.glideLoader(this, memberDetail.getAvatar(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                mAvatarIv, 0);
        SociatyUtils.setSociatyMemberType(mPositionIv, memberDetail.getUnion_title());
        mNameTv.setText(memberDetail.getNick_name());
        // Prepending "" avoids the resource-id overload of setText.
        mLevelTv.setText(""+memberDetail.getContrib_level());
        mContribTv.setText("可用贡献值：" + memberDetail.getContrib_balance());
        // 等级进度
        setProgressValue(memberDetail.getNext_contrib_val(), memberDetail.getContrib_val());
        mTotalTv.setText("" + memberDetail.getContrib_val());
        mApplyDateTv.setText(memberDetail.getApply_dt());
        mLoginTimeTv.setText(memberDetail.getLast_visit_dt());
        mDonateDateTv.setText(memberDetail.getLast_donate_dt());
        // On the viewer's own page the kick text is hidden. Otherwise the self-detail request can
        // only make it visible and never hides it, so in that case its starting state comes from
        // the layout.
        if (mMemberUserId == self_user_id) {
            mKiffOffTv.setVisibility(View.GONE);
        } else {
            this.mMemberTitle = memberDetail.getUnion_title();
            // 获取自己的身份
            this.requesterSelfMemberDetail();
        }
    }

    /** 设置进度条数据*/
    private void setProgressValue(int next_contrib_val, int contrib_val) {
        // The max is set first because setProgress clamps to the current max. For example, next
        // 500 and current 320 show the bar 64% full.
        mLevelProgressPb.setMax(next_contrib_val);
        mLevelProgressPb.setProgress(contrib_val);
    }

    /** 获取自己的身份*/
    private void requesterSelfMemberDetail() {
        SociatyMemberDetailRequester requester = new SociatyMemberDetailRequester(new OnResultListener<SociatyMemberDetail>() {
            @Override
            public void onResult(BaseResult baseResult, SociatyMemberDetail memberDetail) {
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0 && memberDetail != null) {
                    // 身份为1时可踢人
                    if (memberDetail.getUnion_title() == 1) {
                        mKiffOffTv.setVisibility(View.VISIBLE);
                        // 身份为2时只能踢身份为3或0的成员
                    } else if (memberDetail.getUnion_title() == 2 && (mMemberTitle == 3||mMemberTitle == 0)) {
                        mKiffOffTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    baseResult.getResult();
                }
            }
        });
        requester.union_id = this.mUnion_id;
        // Same request type as the member detail, but with the viewer's own id, so the response
        // describes the viewer's title in this union.
        requester.from_user_id = self_user_id;
        requester.doPost();
    }

    /** 请求踢人*/
    private void requesterKillOff(int union_id, int from_user_id) {
        SociatyAttornRequester requester = new SociatyAttornRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult == null) {
                    return;
                }
                // Result 0 shows success and closes the page. -106 and -108 each have their own
                // message, and every other code shows a generic failure. A null result shows
                // nothing.
                if (baseResult.getResult() == 0) {
                    showToast("踢出成功");
                    finish();
                } else if (baseResult.getResult() == -106) {
                    showToast("人数超过限制");
                } else if (baseResult.getResult() == -108) {
                    showToast("无权操作~");
                } else {
                    showToast("踢人失败");
                }
            }
        });
        requester.union_id = union_id;
        requester.from_user_id = from_user_id;
        // The attorn requester is used here with the kill-off type, so this field selects the kick
        // operation for the member id passed in.
        requester.type = SociatyAttornRequester.CHANGE_TYPE_KILL_OFF;
        requester.doPost();
    }
}
