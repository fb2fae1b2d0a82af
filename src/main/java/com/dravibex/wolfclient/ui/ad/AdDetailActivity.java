/*
 * Shows the details of one ad, passed as a serializable extra under KEY_AD_INFO. onCreate reads
 * the extra before filling the views, so initData must come before initView. Pipe-separated task
 * steps are numbered one per line. Up to two screenshots are taken from a comma-separated image
 * list. The download button starts AdManager.downloadAPP only when the ad has a URL.
 */
package com.dravibex.wolfclient.ui.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.ad.AdWallInfo;
import com.dravibex.wolfclient.core.manager.ad.AdManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

public class AdDetailActivity extends BaseActivity {
    public static final String TAG = AdDetailActivity.class.getSimpleName();
    /**
     * The key is prefixed with the class name; AdListActivity uses it to put the ad into the
     * launching intent.
     */
    public static final String KEY_AD_INFO = TAG + "_key_ad_info";

    @FindViewById(R.id.activity_ad_detail_title_tv)
    TextView  mTitleTv;
    // 包含第一步第二步的信息
    @FindViewById(R.id.activity_ad_detail_task_desc_tv)
    TextView  mTaskDescTv;
    @FindViewById(R.id.activity_ad_detail_screen_one_iv)
    ImageView mScreenOneIv;
    @FindViewById(R.id.activity_ad_detail_screen_two_iv)
    ImageView mScreenTwoIv;
    @FindViewById(R.id.activity_ad_detail_app_desc_tv)
    TextView  mAppDescTv;

    private AdWallInfo mAdWallInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        // Must follow setContentView, because the annotated views and the @OnClick handler are
        // looked up in the inflated layout.
        ViewInjecter.inject(this);

        initData();
        initView();
    }

    @OnClick({R.id.activity_ad_detail_back_iv, R.id.activity_ad_detail_download_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_ad_detail_back_iv:
                finish();
                break;
            case R.id.activity_ad_detail_download_btn:
                // With an empty URL the click does nothing: no toast and no download.
                if (!TextUtils.isEmpty(mAdWallInfo.getAdUrl())) {
                    showToast(R.string.ad_app_downloading_progress);
                    AdManager.getInstance().downloadAPP(this, mAdWallInfo);
                }
                break;
        }
    }

    private void initData() {
        // Null when the extra is absent; initView then leaves every view untouched.
        mAdWallInfo = (AdWallInfo) getIntent().getSerializableExtra(KEY_AD_INFO);
    }

    private void initView() {
        if (mAdWallInfo != null) {
            mTitleTv.setText(mAdWallInfo.getAdTitle());
            if (!TextUtils.isEmpty(mAdWallInfo.getAdChargeDesc())) {
                String[] taskDescStrings = mAdWallInfo.getAdChargeDesc().split("\\|");
                StringBuffer taskSb = new StringBuffer();
                // 加序号和换行格式处理
                for (int i = 0; i < taskDescStrings.length; i++) {
                    taskSb.append((i + 1) + "、" + taskDescStrings[i] + "\n");
                }
                // A description of only pipes splits into an empty array, so the builder stays
                // empty; this check keeps deleteCharAt from getting index -1.
                if (taskSb.length() > 0) {
                    taskSb.deleteCharAt(taskSb.length() - 1);
                    mTaskDescTv.setText(taskSb.toString());
                }
            }
            // Only the first two image names are used; any view without an image is not made
            // visible here.
            if (!TextUtils.isEmpty(mAdWallInfo.getAdImages())) {
                String[] images = mAdWallInfo.getAdImages().split(",");
                // Needed because a string such as "," splits into an empty array.
                if (images.length > 0) {
                    mScreenOneIv.setVisibility(View.VISIBLE);
                    PhotoGlideManager.glideLoader(
                            AppApplication.getInstance(),
                            "http://ad-assets.example/" + images[0],
                            R.drawable.bg_hall,
                            R.drawable.bg_hall,
                            mScreenOneIv);
                }
                if (images.length > 1) {
                    mScreenTwoIv.setVisibility(View.VISIBLE);
                    PhotoGlideManager.glideLoader(
                            AppApplication.getInstance(),
                            "http://ad-assets.example/" + images[1],
                            R.drawable.bg_hall,
                            R.drawable.bg_hall,
                            mScreenTwoIv);
                }
            }
            mAppDescTv.setText(mAdWallInfo.getAdDisc());
        }
    }

}
