/*
 * Shows the SVIP centre screen, built from three parts: an auto-scrolling banner with a dot
 * indicator, a two-page ViewPager (MonthSvipFragment, YearSvipFragment) driven by a row of
 * SvipCenterTab views, and a button that starts the purchase flow. onCreate injects views, builds
 * the tabs and pager, then fires the banner and user-detail requests. Their callbacks fill the
 * banner and, for a user whose sVip level is above 0, relabel the button and jump to page 1. A
 * button tap branches on the stored user detail: without a phone it runs bind dialog,
 * verification-code request and bind request. On a successful bind, or when a phone already
 * exists, it loads the price list, shows the purchase dialog and hands the chosen item to
 * PayEntryActivity.
 */
package com.dravibex.wolfclient.ui.svipcenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.BackpackDiamondInfo;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.SVipPriceRequester;
import com.dravibex.wolfclient.core.http.requester.login.BindPhoneRequester;
import com.dravibex.wolfclient.core.http.requester.login.GetVerifyCodeRequester;
import com.dravibex.wolfclient.core.http.requester.user.BannerRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.backpack.PayEntryActivity;
import com.dravibex.wolfclient.view.AdViewPager;

import java.util.List;

public class SvipCenterActivity extends BaseActivity {
    private static final String TAG = "SvipCenterActivity";

    @FindViewById(R.id.activity_vip_center_page_banner_avp)
    AdViewPager mBannerAdVp;// 页面banner滚动栏
    /**
     * Holds the single LinearLayout built by addIndex, whose children are the banner dots;
     * switchIndex reads it back as child 0.
     */
    @FindViewById(R.id.activity_vip_center_banner_index_rl)
    RelativeLayout mIndexRl;

    @FindViewById(R.id.activity_vip_center_tab_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.activity_vip_center_vp)
    ViewPager mBackpackVp;
    @FindViewById(R.id.activity_vip_center_tab_hsv)
    HorizontalScrollView mTabHsv;
    @FindViewById(R.id.activity_vip_center_get_vip_btn)
    Button mGetVipBtn;

    private SvipAdAdapter mBannerAdapter;


    /**
     * One tab per entry of the vip_center_tab_title array, in order; tab i carries tag i and
     * selects pager page i.
     */
    private SvipCenterTab[] mSvipCenterTabs;
    private String[] mTitles;

    /**
     * Filled by reqUserDetail and later handed to the purchase dialog together with the price
     * list.
     */
    private UserDetailInfo mUserDetailInfo;

    /**
     * Replaced by a fresh getInstance result each time showBindPhone runs; the callbacks read this
     * field rather than a local, so they act on the dialog last shown.
     */
    private BindPhoneDialog mBindPhoneDialog = BindPhoneDialog.getInstance();

    private GetSvipDialog mGetSvipDialog = GetSvipDialog.getInstance();

    /**
     * Banner page whose dot is drawn as checked; initBanner resets it to 0 to match the first dot
     * that addIndex checks.
     */
    private int mCurrentIndex = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listener and stopping auto-play keeps the banner from calling switchIndex
        // or scrolling after the activity is destroyed.
        if (mBannerAdVp != null) {
            pageChangeListener = null;
            mBannerAdVp.setOnPageChangeListener(null);
            mBannerAdVp.setScanScroll(false);
            mBannerAdVp.stop();
        }
    }

    /**
     * Only page selection is handled: it moves the dot indicator to the newly selected banner
     * page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        // Injection must run before initTab and the requests, because all of them use the
        // annotated view fields.
        ViewInjecter.inject(this);

        // initTab also installs the pager adapter, so the later setCurrentItem(1) in the
        // user-detail callback has pages to move to.
        initTab();
        requestBanner();

        // 全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LIGHT_STATUS_BAR
            // draws the status bar icons dark for a light background.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        reqUserDetail();
    }

    /**
     * mUserDetailInfo is set only once reqUserDetail has succeeded; a tap before that, or after a
     * failed request, does nothing.
     */
    @OnClick(R.id.activity_vip_center_get_vip_btn)
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }

        if (view.getId() == R.id.activity_vip_center_get_vip_btn) {
            if (mUserDetailInfo == null) {
                return;
            }
            // A null or empty userTel sends the user through showBindPhone first; a successful
            // bind calls reqSVipPrice itself, so both branches end at the price list.
            if (mUserDetailInfo.getUserTel() == null || mUserDetailInfo.getUserTel().isEmpty()) {
                showBindPhone();
            } else {
                reqSVipPrice();
            }
        }
    }

    /***************
     * 请求 用户详情的数据
     ***************/
    private void reqUserDetail() {
        UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
            @Override
            public void onResult(BaseResult result, UserDetailInfo data) {
                // A null result or any non-zero code leaves mUserDetailInfo unchanged, so the
                // button keeps ignoring taps.
                if (result == null || result.getResult() != 0) {
                    return;
                } else {
                    Logger.log(2, "用户详情——>" + data.toString());
                    mUserDetailInfo = data;
                }

                // For sVip above 0 the button gets the renewal wording and the pager moves to page
                // 1; that page change runs the pager's onPageSelected, which also moves the tab
                // pointer.
                if (data.getUserLevel().getsVip() > 0) {
                    mGetVipBtn.setText("续费超级会员");
                    mBackpackVp.setCurrentItem(1);
                }
            }
        });

        // The request is keyed by the id of the user currently held by UserInfoManager.
        requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /****************
     * 显示绑定手机号界面
     *****************/
    private void showBindPhone() {
        mBindPhoneDialog = BindPhoneDialog.getInstance();
        mBindPhoneDialog.setOnClickListener(new BindPhoneDialog.OnClickListener() {
            @Override
            public void onGetCode() {
                // The checks run in order: empty input shows the not-empty toast, then fewer than
                // 11 trimmed characters shows the wrong-number toast. For example, "1380013" (7
                // chars) stops at the second check, while any input of 11 or more characters is
                // sent on.
                if (mBindPhoneDialog.mPhoneEt.getText().toString().trim().isEmpty()) {
                    showToast(getString(R.string.vip_center_tip_phone_not_empty));
                    return;
                }

                if (mBindPhoneDialog.mPhoneEt.getText().toString().trim().length() < 11) {
                    showToast(getString(R.string.phone_number_not_right));
                    return;
                }
                reqPhoneCode(mBindPhoneDialog.mPhoneEt.getText().toString().trim());
            }

            @Override
            public void onNext() {
                // Nothing is checked here; reqBindPhone performs the emptiness checks for both the
                // phone and the code.
                reqBindPhone(mBindPhoneDialog.mPhoneEt.getText().toString().trim(), mBindPhoneDialog.mCodeEt.getText().toString().trim());
            }
        });
        mBindPhoneDialog.show(getSupportFragmentManager(), "");
    }

    /**************
     * 请求后台绑定手机号码的接口
     *
     * @param userTel 用户的电话号码
     * @param code    验证码
     **************/
    private void reqBindPhone(String userTel, String code) {
        if (userTel.isEmpty() || userTel == null) {
            showToast(getString(R.string.vip_center_tip_phone_not_empty));
            return;
        }

        if (code.isEmpty() || code == null) {
            showToast(getString(R.string.vip_center_verify_code_not_empty));
            return;
        }

        BindPhoneRequester requester = new BindPhoneRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // Codes 102007, 102002 and -2 each get their own toast; a null result or any other
                // non-zero code gets the generic failure toast, and the dialog stays open for
                // another try.
                if (result == null || result.getResult() != 0) {
                    if (result == null) {
                        showToast("绑定失败");
                    } else if (result.getResult() == 102007) {
                        showToast("验证码已失效");
                    } else if (result.getResult() == 102002) {
                        showToast("验证码验证失败");
                    } else if (result.getResult() == -2) {
                        showToast("手机号已绑定");
                    } else {
                        showToast("绑定失败");
                    }

                } else {
                    // The price list is requested before the bind dialog closes;
                    // dismissAllowingStateLoss avoids the exception that dismiss would throw if
                    // the callback arrives after the activity state was saved.
                    reqSVipPrice();
                    mBindPhoneDialog.dismissAllowingStateLoss();
                }
            }
        });
        // The code is sent as typed, so leading zeros are kept (for example "0123").
        requester.smsCode = code;
        requester.userTel = userTel;
        requester.doPost();
    }


    /***************
     * 请求后台发送短信的方法
     * @param accountNum 电话
     ***************/
    private void reqPhoneCode(String accountNum) {
        // Only emptiness is checked here; the 11-character rule is applied by onGetCode before
        // this call.
        if (accountNum.isEmpty()) {
            showToast(getString(R.string.vip_center_tip_phone_not_empty));
            return;
        }

        GetVerifyCodeRequester requester = new GetVerifyCodeRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // Both outcomes only show a toast; the user types the received code into the
                // dialog and taps next to reach reqBindPhone.
                if (result == null || result.getResult() != 0) {
                    showToast(getString(R.string.vip_center_tip_verify_code_failed));
                    return;
                } else {
                    showToast(getResources().getString(R.string.register_tip_verify_code_sent));
                }
            }
        });
        requester.accountNum = accountNum;
        requester.doPost();
    }

    /*******
     * 显示获取开通超级会员界面
     *******/
    private void showGetVip(List<BackpackDiamondInfo> list, UserDetailInfo data) {
        // A new dialog instance is taken each time and given the price list and stored user detail
        // before its listener is set and it is shown.
        mGetSvipDialog = GetSvipDialog.getInstance();
        mGetSvipDialog.setData(list, data);
        mGetSvipDialog.setOnClickListener(new GetSvipDialog.OnClickListener() {
            @Override
            public void onGetVip() {
                // getData returns the item chosen in the dialog, which travels to PayEntryActivity
                // as an extra with pay-way value 3; the dialog is dismissed only after the
                // activity is started.
                BackpackDiamondInfo diamondInfo = mGetSvipDialog.getData();
                Logger.log(1, "详细信息——>" + diamondInfo.toString());
                Intent entryIntent = new Intent(getActivity(), PayEntryActivity.class);
                entryIntent.putExtra(PayEntryActivity.KEY_PAY_WAY, 3);
                entryIntent.putExtra(PayEntryActivity.KEY_DIAMOND_INFO, diamondInfo);
                startActivity(entryIntent);
                mGetSvipDialog.dismissAllowingStateLoss();
            }
        });
        mGetSvipDialog.show(getSupportFragmentManager(), "");
    }

    /*****************
     * 请求 svip价格表
     *****************/
    private void reqSVipPrice() {
        SVipPriceRequester requester = new SVipPriceRequester(new OnResultListener<List<BackpackDiamondInfo>>() {
            @Override
            public void onResult(BaseResult result, List<BackpackDiamondInfo> data) {
                // The dialog opens only for a non-null result with code 0 and a non-null list; the
                // log line below runs in every case, failures included.
                if (result != null && result.getResult() == 0 && data != null) {
                    showGetVip(data, mUserDetailInfo);
                }
                Logger.log(2, "会员价格表" + data);
            }
        });
        requester.cfgType = 4;
        requester.doPost();
    }

    /*****
     * 背景轮播
     *****/
    private void requestBanner() {
        BannerRequester bannerRequester = new BannerRequester(new OnResultListener<List<BannerInfo>>() {

            @Override
            public void onResult(BaseResult result, List<BannerInfo> data) {
                // A null result is ignored and a non-zero code keeps the current banner. On
                // success, auto-play is stopped before initBanner swaps in a new adapter.
                if (result == null) {
                    return;
                }
                if (result.getResult() == 0) {
                    mBannerAdVp.stop();
                    initBanner(data);
                }
            }
        });

        bannerRequester.bannerType = 5;
        bannerRequester.doPost();
    }

    /**
     * 初始化Banner
     */
    private void initBanner(List<BannerInfo> bannerList) {
        // Returns without touching anything when there is no host activity or the list is null, so
        // the previous dots and adapter stay in place.
        if (getActivity() == null) {
            return;
        }

        if (bannerList == null) {
            return;
        }


        // The dots are rebuilt first so that their count matches the new list.
        addIndex(bannerList.size());
        // 广告条
        mBannerAdapter = new SvipAdAdapter(this, getSupportFragmentManager());
        mBannerAdapter.setData(bannerList);
        mBannerAdVp.setAdapter(mBannerAdapter);
        // 广告条跳转到第0页
        mCurrentIndex = 0;
        mBannerAdVp.setCurrentItem(mCurrentIndex);
        mBannerAdVp.setOnPageChangeListener(pageChangeListener);
        // Auto-play (play with 3000) runs only with two or more banners; a list of 0 or 1 leaves
        // swiping off and playback stopped.
        if (bannerList.size() > 1) {
            mBannerAdVp.setScanScroll(true);
            mBannerAdVp.play(3000);
        } else {
            mBannerAdVp.setScanScroll(false);
            mBannerAdVp.stop();
        }
    }

    /**
     * 添加“广告位”对应的指示器
     */
    private void addIndex(int bannerSize) {
        if (getActivity() == null) {
            return;
        }
        // Old dots are removed first, so repeated calls never stack indicator rows.
        mIndexRl.removeAllViews();
        LinearLayout idxLinearLayout = new LinearLayout(getActivity());
        ImageView idxImageView;
        for (int i = 0; i < bannerSize; i++) {
            idxImageView = new ImageView(getActivity());
            // The 12 px right padding spaces the dots apart; only dot 0 starts checked, matching
            // the mCurrentIndex of 0 that initBanner sets.
            idxImageView.setPadding(0, 0, 12, 0);
            if (i == 0) {
                idxImageView.setImageResource(R.drawable.ic_banner_index_check);
            } else {
                idxImageView.setImageResource(R.drawable.ic_banner_index_normal);
            }
            idxLinearLayout.addView(idxImageView);

        }
        // The dot row wraps its content and is pinned vertically centred against the right edge of
        // mIndexRl.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mIndexRl.addView(idxLinearLayout, lp);
    }

    /**
     * 把指示器切换到第index个广告位
     *
     * @param index 选中的广告位
     */
    private void switchIndex(int index) {
        if (getActivity() == null) {
            return;
        }
        Logger.log(0, "SvipCenterActivity->switchIndex()->index:" + index + ",mCurrentIndex:" + mCurrentIndex);
        // Reselecting the current page changes nothing.
        if (mCurrentIndex == index) {
            return;
        }
        // The old dot is unchecked and the new one checked; getChildAt returns null for an index
        // outside the row, and the null checks skip it. Example: moving from 0 to 2 unchecks dot
        // 0, checks dot 2 and sets mCurrentIndex to 2.
        LinearLayout vLinearLayout = (LinearLayout) mIndexRl.getChildAt(0);
        ImageView vImageView = (ImageView) vLinearLayout.getChildAt(mCurrentIndex);
        if (vImageView != null) {
            vImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_normal));
        }
        vImageView = (ImageView) vLinearLayout.getChildAt(index);
        if (vImageView != null) {
            vImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_check));
        }
        mCurrentIndex = index;
    }


    private void initTab() {
        // At least one title is needed, because tab 0 is marked selected right after the loop; an
        // empty array would make that access throw.
        mTitles = getResources().getStringArray(R.array.vip_center_tab_title);
        mSvipCenterTabs = new SvipCenterTab[mTitles.length];
        // One shared listener reads the Integer tag set in the loop to choose the pager page, so
        // every tab must carry its index as tag.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBackpackVp.setCurrentItem((Integer) view.getTag());
            }
        };
        for (int i = 0; i < mTitles.length; i++) {
            SvipCenterTab tab = new SvipCenterTab(this);
            tab.setTitle(mTitles[i]);
            mContainerLl.addView(tab);
            tab.setTag(i);
            tab.setOnClickListener(listener);
            mSvipCenterTabs[i] = tab;
        }
        mSvipCenterTabs[0].setPointer(true);
        fillData();
    }


    //填充vp
    public void fillData() {
        VipCenterPageAdapter adapter = new VipCenterPageAdapter(getSupportFragmentManager());
        mBackpackVp.setAdapter(adapter);
        mBackpackVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //改变Tab的指针
                for (int i = 0; i < mSvipCenterTabs.length; i++) {
                    // All tabs are cleared and only the selected one shows its pointer; position
                    // indexes mSvipCenterTabs, so the title array needs at least as many entries
                    // as the adapter's 2 pages.
                    mSvipCenterTabs[i].setPointer(false);
                }
                mSvipCenterTabs[position].setPointer(true);

                // The scroll target puts the selected tab's centre at the screen centre, shifted
                // by 9dp. Example: screen 1080 px, tab left 400 px, width 200 px, 9dp = 27 px at
                // density 3 gives space 440 and target 400 - 440 + 100 - 27 = 33; a negative
                // target is clamped to 0 by the scroll view.
                int widthScreen = getResources().getDisplayMetrics().widthPixels;
                int widthItem = mSvipCenterTabs[position].getWidth();

                int space = (widthScreen - widthItem) / 2;
                int scrollWidth = mSvipCenterTabs[position].getLeft() - space
                        + mSvipCenterTabs[position].getWidth() / 2 - ScreenUtil.dipTopx(getActivity(), 9);
                mTabHsv.smoothScrollTo(scrollWidth, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * The adapter has exactly two pages: position 0 gets a new MonthSvipFragment and any other
     * position a new YearSvipFragment. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager and calls getItem only for a position with none yet. Titles are empty
     * because the custom tab row shows the labels.
     */
    public class VipCenterPageAdapter extends FragmentPagerAdapter {

        public VipCenterPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return MonthSvipFragment.getInstance();
            else
                return YearSvipFragment.getInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

}
