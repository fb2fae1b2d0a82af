package com.dravibex.wolfclient.ui.ad;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.ad.AdListResp;
import com.dravibex.wolfclient.core.entity.ad.AdStringResp;
import com.dravibex.wolfclient.core.entity.ad.AdWallInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.ad.AdWallAddUserRequester;
import com.dravibex.wolfclient.core.http.requester.ad.AdWallListRequester;
import com.dravibex.wolfclient.core.http.requester.ad.AdWallRequester;
import com.dravibex.wolfclient.core.manager.ad.AdManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

/**
 * Shows the ad wall task list and a diamond total. The flow is a chain in which each step starts
 * from the previous callback. requestPermission makes sure READ_PHONE_STATE is granted, then
 * bindAdUser calls AdWallAddUserRequester. Its callback calls addAdUser whatever the result.
 * AdWallRequester's message is stored as the preference key_ad_wall_user_id, and reqAdList then
 * fills the adapter and sums the diamonds. A row click opens AdDetailActivity with the ad; a retry
 * click keeps the ad in mAdWallInfo and downloads it.
 */
public class AdListActivity extends BaseActivity


{
    @FindViewById(R.id.activity_ad_list_task_rv)
    RecyclerView mTaskRv;
    @FindViewById(R.id.activity_ad_list_diamond_total_iv)
    TextView     mDiamondTotalTv;

    private AdAdapter mAdAdapter;
    /**
     * Only element 0 is checked and reported on in the result handler.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Set by the retry listener just before installApk, which reads it.
     */
    AdWallInfo mAdWallInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_list);
        ViewInjecter.inject(this);

        requestPermission();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == AppConstant.PermissionType.PERMISSION_CALL_BACK) {
            // Below M no runtime request is made, so no result here needs handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限申请成功
                    bindAdUser();
                } else {
                    // False after a denial means the user asked the system not to prompt again, so
                    // the user is sent toward the settings dialog; true means a plain denial,
                    // which shows a toast and closes the screen.
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRequestPermission) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        showToast(R.string.permission_phone_denied);
                        finish();
                    }
                }
            }
        }
    }

    @OnClick(R.id.activity_ad_list_back_iv)
    public void onClick(View view) {
        finish();
    }

    private void initView() {
        mTaskRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTaskRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdAdapter = new AdAdapter();
        mTaskRv.setAdapter(mAdAdapter);

        listenAdapter();
    }

    private void bindAdUser() {
        AdWallAddUserRequester requester = new AdWallAddUserRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                // Runs whatever baseResult holds, so a failed bind still goes on to the next step.
                addAdUser();
            }
        });
        requester.userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doGetAdUp();
    }

    private void addAdUser() {
        AdWallRequester requester = new AdWallRequester(new OnResultListener<AdStringResp>() {
            @Override
            public void onResult(BaseResult baseResult, AdStringResp adStringResp) {
                // A null response ends the chain, and the list is never requested.
                if (adStringResp != null) {
                    AppPreference.setStringValue("key_ad_wall_user_id", adStringResp.getMessage());
                    reqAdList();
                }
            }
        });
        requester.doPostUrlEncode();
    }

    private void listenAdapter() {
        mAdAdapter.setOnItemClickListener(new OnItemClickListener<AdWallInfo>() {
            @Override
            public void onItemClick(AdWallInfo adWallInfo, int position) {
                Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                intent.putExtra(AdDetailActivity.KEY_AD_INFO, adWallInfo);
                startActivity(intent);
            }
        });

        mAdAdapter.setOnRetryClickListener(new AdAdapter.OnRetryClickListener() {
            @Override
            public void onRetryClick(AdWallInfo adWallInfo) {
                mAdWallInfo = adWallInfo;
                installApk();
            }
        });
    }


    private void reqAdList() {
        AdWallListRequester requester = new AdWallListRequester(new OnResultListener<AdListResp>() {
            @Override
            public void onResult(BaseResult baseResult, AdListResp adListResp) {
                // The list is shown only for status 0 with a non-null list; anything else leaves
                // the current rows as they are.
                if (adListResp != null && adListResp.getStatus() == 0 && adListResp.getMessage().getAdWallInfos() != null) {
                    mAdAdapter.setData(adListResp.getMessage().getAdWallInfos());
                    countDiamond(adListResp.getMessage().getAdWallInfos());
                }
            }
        });
        requester.doPostUrlEncode();
    }

    private void countDiamond(List<AdWallInfo> adWallInfos) {
        int countDiaond = 0;
        for (AdWallInfo adWallInfo : adWallInfos) {
            // Each item is divided by 100 before adding, so incomes 150 and 150 give 1 + 1 = 2,
            // not 3.
            countDiaond += adWallInfo.getAdInsIncome() / 100;
        }
        // Appending "" makes this the CharSequence overload; setText(int) would treat the number
        // as a resource id.
        mDiamondTotalTv.setText(countDiaond + "");
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissions[0])
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back in onRequestPermissionsResult under the same request code.
                requestPermissions(permissions, AppConstant.PermissionType.PERMISSION_CALL_BACK);
            } else {
                bindAdUser();
            }
        } else {
            bindAdUser();
        }
    }

    private void showDialogTipUserGoToAppSetting() {
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_phone_no_use))
                .setMessage(getString(R.string.permission_phone_no_use))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; the activity stays open with no list loaded.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI for this app's own package opens its system details page, where the
        // permission can be granted.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);

        startActivityForResult(intent, AppConstant.PermissionType.SETTING_ALLOW_PERMISSION);
    }

    private void installApk() {
        // Ads without a download URL are ignored silently.
        if (!TextUtils.isEmpty(mAdWallInfo.getAdUrl())){
            AdManager.getInstance().downloadAPP(this, mAdWallInfo);
        }

    }

}
