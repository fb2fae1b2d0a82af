/*
 * Settings screen that shows and clears the cache size, checks for a new version, opens the
 * blacklist and offers logout through a dialog. onCreate computes the cache size once, and onClick
 * dispatches the four rows. The version check posts a request whose listener stores the latest
 * version and, on result 101 or 102, hands the info to VersionManager for a non-forced upgrade;
 * -100 only shows a toast. onDestroy removes the activity from AppManager and cancels any pending
 * requesters.
 */
package com.dravibex.wolfclient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppManager;
import com.dravibex.wolfclient.core.entity.VersionUpdateInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UpdateUserInfoRequester;
import com.dravibex.wolfclient.core.http.requester.user.VersionUpdateRequester;
import com.dravibex.wolfclient.core.manager.storage.SdManager;
import com.dravibex.wolfclient.core.manager.user.VersionManager;
import com.dravibex.wolfclient.ui.editme.NewExitDialog;
import com.dravibex.wolfclient.ui.me.MeBlacklistActivity;

/**
 * 设置主页
 */
public class SettingActivity extends BaseActivity {
    /**
     * Filled by countCache on creation and emptied by clearCache.
     */
    @FindViewById(R.id.activity_new_setting_cache_tv)
    TextView mCacheTv;


    /**
     * Replaced on each version check and kept so that onDestroy can cancel a request still in
     * flight.
     */
    VersionUpdateRequester mVersionRequester;
    UpdateUserInfoRequester mUpdateLocationRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        ViewInjecter.inject(this);
        countCache();
    }

    @Override
    protected void onDestroy() {
        // Removes this class from AppManager's tracking before the base teardown runs.
        AppManager.getAppManager().finishActivity(SettingActivity.class);
        super.onDestroy();
        // The requesters stay null unless a request was started, hence the checks.
        if (mVersionRequester != null) {
            mVersionRequester.cancel();
        }

        if (mUpdateLocationRequester != null) {
            mUpdateLocationRequester.cancel();
        }
    }

    @OnClick({R.id.activity_new_setting_update_ll,
            R.id.activity_new_setting_cache_ll,
            R.id.activity_new_setting_heimingdan_ll,
            R.id.activity_new_setting_exit_login_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_new_setting_update_ll://    检查更新
                checkVersionUpdate();
                break;
            case R.id.activity_new_setting_cache_ll:// 清除缓存
                clearCache();
                break;
            case R.id.activity_new_setting_heimingdan_ll:// 黑名单
                startActivity(MeBlacklistActivity.class);
                break;
            case R.id.activity_new_setting_exit_login_tv:// 退出登录
                openDialog(NewExitDialog.getInstance());
                break;
            default:
                break;
        }
    }

    /**
     * 检查版本升级
     */
    private void checkVersionUpdate() {
        mVersionRequester = new VersionUpdateRequester(new OnResultListener<VersionUpdateInfo>() {
            @Override
            public void onResult(BaseResult baseResult, VersionUpdateInfo versionUpdateInfo) {
                Logger.log(1, "checkVersionUpdate(),baseResult:" + baseResult.toString());
                // The info can be null, so the latest version is saved only when it is present.
                if (versionUpdateInfo != null) {
                    Logger.log(1, "checkVersionUpdate(),versionUpdateInfo:" + versionUpdateInfo.toString());
                    // 保存版本号
                    VersionManager.setClientVersionLatest(versionUpdateInfo.getMaxVer());
                }
                // Both 101 and 102 take the same path: the force flag is cleared, the info is set,
                // and then upgrade runs in that order. Any result other than these and -100 does
                // nothing.
                if (baseResult.getResult() == 101
                        || baseResult.getResult() == 102) {
                    VersionManager.getInstance().setForceUpdateFlag(false);
                    VersionManager.getInstance().setVersionUpdateInfo(versionUpdateInfo);
                    VersionManager.getInstance().upgrade(getActivity());
                } else if (baseResult.getResult() == -100) {
                    showToast(R.string.setting_current_version_newest);
                }
            }
        });
        mVersionRequester.doPost();
    }

    /**
     * 计算缓存大小
     */
    private void countCache() {
        // Cleared first, so a failure while measuring leaves the field empty rather than stale;
        // the exception is only printed.
        mCacheTv.setText("");
        try {
            String cacheSize = SdManager.getInstance().getTotalCacheSize(SettingActivity.this);
            mCacheTv.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        SdManager.getInstance().clearAllCache(SettingActivity.this);
        // After clearing, the field is emptied rather than recomputed.
        mCacheTv.setText("");
        showToast("清除成功");
    }

    public static final String TAG = "SettingActivity";
}
