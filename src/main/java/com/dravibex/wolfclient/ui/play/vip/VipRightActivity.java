/*
 * Shows the user's VIP benefits screen: onCreate injects the views and requests VIP info, and the
 * response callback fills the header, the level tabs and one page per level. The callback
 * allocates titles with one slot per returned entry; initData fills it and builds the tab strip,
 * initFragment builds a page fragment per title, and initTab hands those pages to the ViewPager.
 * These steps share titles, mDataList, fragments and mUserVipInfos, so they must run in that
 * order. The gift button reads the isFinish value saved from that response to decide whether to
 * send the claim request.
 */
package com.dravibex.wolfclient.ui.play.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserVipRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserVipResultRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.play.WrapContentHeightViewPager;
import com.dravibex.wolfclient.ui.play.shop.ShopActivity;
import com.dravibex.wolfclient.ui.search.ColorFlipPagerTitleView;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Vip权益
 */
public class VipRightActivity extends BaseActivity {

    private static final String TAG = "VipRightActivity";

    /**
     * After a response whose isFinish is 1, this shows "已领取" and is made unclickable.
     */
    @FindViewById(R.id.activity_vip_right_get_gift_tv)
    TextView mGetGiftTv;

    @FindViewById(R.id.activity_vip_right_vip_level_tv)
    TextView mVipLevelTv; //vip等级提示
    @FindViewById(R.id.activity_vip_right_next_vip_hint_tv)
    TextView mNextVipHintTv;//vip经验范围提示
    @FindViewById(R.id.activity_vip_right_is_vip_flag_iv)
    ImageView mIsVipFlagIv; //是否是vip标识图标

    @FindViewById(R.id.activity_vip_right_magic_indicator)
    MagicIndicator magicIndicator;

    @FindViewById(R.id.activity_vip_right_vp)
    WrapContentHeightViewPager mViewPager;

    @FindViewById(R.id.activity_vip_right_shopping_gift_ll)
    LinearLayout mShoppingGiftLl;

    /**
     * Read by the tab navigator for its count and title text; stays empty until a VIP info
     * response with entries arrives.
     */
    List<String> mDataList = new ArrayList<>();

    /**
     * Null until the callback allocates it, sized to the number of returned entries; initData and
     * initFragment both take their loop bounds from its length.
     */
    private String[] titles;

    /**
     * Built by initFragment and handed to the pager adapter by initTab.
     */
    private List<Fragment> fragments;

    /**
     * initFragment appends every returned entry here, and the same list is passed to each page
     * fragment.
     */
    private ArrayList<UserVipInfo> mUserVipInfos = new ArrayList<>();

    /**
     * Keeps its default 0 until the info response sets it, so a click before then still sends the
     * claim request.
     */
    private int isFinish;// 0 领取任务1 完成任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before inject binds the annotated fields, and the request comes last
        // because its callback writes to those fields.
        setContentView(R.layout.activity_vip_right);
        ViewInjecter.inject(this);
        requestUserVipInfo();
    }

    @OnClick({R.id.activity_vip_right_back_iv, R.id.activity_vip_right_explanation_tv, R.id.activity_vip_right_get_gift_tv,
            R.id.activity_vip_right_shopping_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_vip_right_back_iv:
                finish();
                break;
            case R.id.activity_vip_right_explanation_tv: {
                // Sets the "key_vip_intro_red" preference flag before opening the help page, built
                // from the help API base URL plus "vip_desc.php".
                AppPreference.setBooleanValue("key_vip_intro_red", true);
                String urlPath = AppConfig.getHelpApiUrl() + "vip_desc.php";
                Intent intent = new Intent(VipRightActivity.this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, urlPath);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 0);
                startActivity(intent);
                break;
            }
            case R.id.activity_vip_right_get_gift_tv: {

                // Any nonzero isFinish shows the failure toast without a network call.
                if (isFinish == 0) {
                    requestGetVipGift();
                } else {
                    showToast(R.string.me_vip_get_fail);
                }
                break;
            }
            case R.id.activity_vip_right_shopping_tv:
                startActivity(ShopActivity.class);
                break;
            default:
                break;
        }
    }

    /*---------- ---------- Request Methods ---------- ---------- */

    /**
     * 请求领取Vip礼物接口
     */
    private void requestGetVipGift() {
        // The callback only shows a toast; it changes neither isFinish nor the button, which only
        // the info request sets.
        new UserVipResultRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void extra) {
                if (result == null) {
                    return;
                }
                // Returns early when getActivity() is null, so no toast is built without a host.
                if (getActivity() == null) {
                    return;
                }

                Logger.log(0, "领取结果为：" + result.toString());

                // Only codes 0, 104003 and 104006 produce a toast; any other code is only logged
                // above.
                if (result.getResult() == 0) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.me_vip_get_succeed);
                    }
                } else if (result.getResult() == 104003) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.me_vip_get_fail);
                    }
                } else if (result.getResult() == 104006) {
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), R.string.me_vip_get_fail_no);
                    }
                }

            }
        }).doPost();
    }

    /**
     * 请求获取用户VipInfo
     */
    public void requestUserVipInfo() {
        UserVipRequester userVipRequester = new UserVipRequester(new OnResultListener<List<UserVipInfo>>() {
            @Override
            public void onResult(BaseResult result, final List<UserVipInfo> userVipInfos) {

                // Nothing happens on a null result or a nonzero result code.
                if (result != null) {
                    if (result.getResult() == 0) {
                        // Saved before the empty-list return below, so the gift button state
                        // updates even when no levels come back.
                        isFinish = result.getIsFinish();

                        if (result.getIsFinish() == 1) {
                            mGetGiftTv.setText("已领取");
                            mGetGiftTv.setClickable(false);

                        }

                        // An empty or missing list leaves the views untouched; otherwise the first
                        // entry's task number is used as the user's current VIP level.
                        if (userVipInfos == null || userVipInfos.isEmpty()) {
                            return;
                        }
                        final int userVipNumber = userVipInfos.get(0).getTaskNum();

                        // One title, and so one tab and one page, per returned entry.
                        titles = new String[userVipInfos.size()];


                        // initData needs titles allocated, initFragment takes its page count from
                        // titles.length, and initTab needs the fragments that initFragment builds.
                        initData(userVipNumber);
                        initFragment(userVipNumber, userVipInfos);
                        initTab();
                        Logger.log(0, TAG + "->requestUserVipInfo(),userVipInfos" + userVipInfos.toString());
                        // The second entry's curVal supplies the hint; with a single entry the
                        // hint view is hidden.
                        if (userVipInfos.size() > 1) {
                            fillData(userVipNumber, userVipInfos.get(1).getCurVal());
                        } else {
                            fillData(userVipNumber, null);
                        }

                    }
                }

            }
        });
        userVipRequester.doPost();
    }

    /**
     * @param userVipNumber
     * @param curVal        填充数据
     */
    private void fillData(final int userVipNumber, String curVal) {
        Logger.log(1, TAG + "->fillData(),curVal:" + curVal);
        // Levels below 1, including 0 and negatives, show the not-VIP icon and text; level 3 gives
        // "尊贵的VIP3用户您好！".
        if (userVipNumber < 1) {
            mIsVipFlagIv.setImageResource(R.drawable.ic_not_vip_flag);
            mVipLevelTv.setText("你还不是VIP");
        } else {
            mIsVipFlagIv.setImageResource(R.drawable.ic_vip_flag);
            mVipLevelTv.setText("尊贵的VIP" + userVipNumber + "用户您好！");
        }
        // A non-null value is shown in parentheses; null hides the hint view entirely.
        if (curVal != null) {
            mNextVipHintTv.setText("(" + curVal + ")");
        } else {
            mNextVipHintTv.setVisibility(View.GONE);
        }
    }

    /*---------- ---------- Private Methods ---------- ---------- */


    private void initData(final int userVipNumber) {

        // Index i runs from the level up to level + length − 1 and is stored at i − level.
        // Example: level 2 with 3 entries gives titles for 2, 3 and 4 at indexes 0, 1 and 2, each
        // formatted from R.string.me_vip.
        for (int i = userVipNumber; i < titles.length + userVipNumber; i++) {
            titles[i - userVipNumber] = getString(R.string.me_vip, i);
        }

        // Arrays.asList wraps titles in a fixed-size list backed by the same array.
        mDataList = Arrays.asList(titles);

        Logger.log(1, TAG + "->initData(),titles:" + titles.length);
        // Must follow the assignment above, because the navigator adapter reads mDataList.
        initMagicIndicator();
    }

    /**
     * @param userVipInfo
     */
    private void initFragment(final int userVipNumber, List<UserVipInfo> userVipInfo) {


        for (int i = 0; i < userVipInfo.size(); i++) {
            mUserVipInfos.add(userVipInfo.get(i));
        }

        fragments = new ArrayList<>();
        NewUserVipFragment userVipFragment = NewUserVipFragment.newInstance(NewUserVipFragment.class, null);
        // The first page gets the current level both as the user's level and as its page level.
        userVipFragment.setData(userVipNumber, userVipNumber, mUserVipInfos);
        fragments.add(userVipFragment);

        // The loop begins one past the current level and stops at titles.length past the current
        // level, so there is one page per title. Example: level 1 with 4 entries adds pages for
        // levels 2, 3 and 4, giving 4 pages for 4 titles.
        for (int i = userVipNumber + 1; i < titles.length + userVipNumber; i++) {
            NewUserVipFragment userNoVipFragment = NewUserVipFragment.newInstance(NewUserVipFragment.class, null);
            userNoVipFragment.setData(userVipNumber, i, mUserVipInfos);
            fragments.add(userNoVipFragment);
        }

        // The shopping gift row is visible only when the first entry has a non-empty item list.
        if (userVipInfo == null || userVipInfo.size() == 0) {
            mShoppingGiftLl.setVisibility(View.GONE);
        } else if (userVipInfo.get(0).getItems() == null || userVipInfo.get(0).getItems().size() == 0) {
            mShoppingGiftLl.setVisibility(View.GONE);
        } else {
            mShoppingGiftLl.setVisibility(View.VISIBLE);
        }

        mViewPager.setCurrentItem(0);
    }

    private void initTab() {
        // The adapter uses the activity's support FragmentManager, and page 0 is the current
        // level's page.
        VipRightPagerAdapter adapter = new VipRightPagerAdapter(getSupportFragmentManager(), this, fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }


    /**
     * Serves the pre-built fragments by position. Its count equals the fragment list size, which
     * matches the title count, so a tab index is also a page index.
     */
    public class VipRightPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        private List<Fragment> mFragmentList;

        public VipRightPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
            super(fm);
            mContext = context;
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initFragment rather than creating one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * Builds the level tab strip from mDataList, styles its underline, and links it to the
     * ViewPager.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 while the list is null.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.color_bbbec0));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                simplePagerTitleView.setTextSize(15.0f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps to the page with the same index without a scroll animation.
                        mViewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the line use the fixed 22dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 22));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's two ends move with different easing while sliding: one accelerates,
                // the other decelerates with factor 2.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.color_7f48ff));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and selection, so tab and page
        // stay in step.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


}
