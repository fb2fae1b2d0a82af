/*
 * Shows the backpack screen: a row of tabs built from a string array resource, paired with a
 * seven-page ViewPager. onCreate injects the views and then calls initTab, which creates the tabs
 * and calls fillData to attach the adapter and the page-change listener. Tab taps change the page,
 * and page changes move the highlight and scroll the tab row. Two header icons either close the
 * screen or open the chips shop dialog.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.view.user.CommTab;

public class BackpackActivity extends BaseActivity {
    @FindViewById(R.id.layout_backpack_tab_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.layout_backpack_tab_hsv)
    HorizontalScrollView mTabHsv;
    @FindViewById(R.id.layout_backpack_vp)
    ViewPager mBackpackVp;

    private CommTab[] mCommTabs;
    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backpack);

        // Views must be injected before initTab uses the tab container and the pager.
        ViewInjecter.inject(this);
        initTab();
    }

    private void initTab() {
        mTitles = getResources().getStringArray(R.array.backpack_tab_title);
        mCommTabs = new CommTab[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {
            CommTab tab = new CommTab(this);
            tab.setTitle(mTitles[i]);
            mContainerLl.addView(tab);
            // The index is stored as the tag so that one click handler can find the page to show.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBackpackVp.setCurrentItem((int) v.getTag());
                }
            });
            mCommTabs[i] = tab;
        }
        // Tab 0 is highlighted up front because no page-selected event fires for the first page
        // shown.
        mCommTabs[0].setPointer(true);
        fillData();
    }

    public void fillData(){
        // The activity's support fragment manager owns the pages. They stay in it, so getItem runs
        // only for positions that have no fragment yet.
        BackpackPageAdapter adapter = new BackpackPageAdapter(getSupportFragmentManager());
        mBackpackVp.setAdapter(adapter);
        mBackpackVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All highlights are cleared first, so only the selected tab stays marked.
                for (int i = 0; i < mCommTabs.length; i ++){
                    mCommTabs[i].setPointer(false);
                }
                mCommTabs[position].setPointer(true);

                //实现tab滚动动画
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int leftSpace = (screenWidth - mCommTabs[position].getWidth()) / 2;
                // Example on a 1080px screen, with a 240px tab whose left edge is at 1000 and 9dp
                // equal to 27px: leftSpace is 420, so the offset is 1000 - 420 + 120 - 27 = 673.
                // HorizontalScrollView clamps the result to its scroll range.
                int offset = (mCommTabs[position].getLeft() - leftSpace) + mCommTabs[position].getWidth() / 2 - ScreenUtil.dipTopx(getActivity(), 9);
                mTabHsv.smoothScrollTo(offset, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both header icons share this handler, and the view id decides the action.
     */
    @OnClick({R.id.layout_backpack_back_iv, R.id.layout_backpack_chip_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_backpack_back_iv:
                finish();
                break;
            case R.id.layout_backpack_chip_iv:
                ChipsShopDialog dialog = new ChipsShopDialog();
                // The TAG lets the fragment manager find the dialog again.
                dialog.show(getSupportFragmentManager(), ChipsShopDialog.TAG);
                break;
        }
    }

    public class BackpackPageAdapter extends FragmentPagerAdapter {

        public BackpackPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page map, all with data type 1: 0 is props with item type 10000, 1 is common avatar,
            // 2 is lovers avatar, 3 is common figure with data format 0, 4 is lovers figure, 5 is
            // danmu, and the else branch is props with item type 30000.
            Fragment fragment = null;
            if (position == 0) {
                fragment = PropsFragment.getInstance();
                ((PropsFragment) fragment).setDataType(1);
                ((PropsFragment) fragment).setItemType(10000);
            } else if (position == 1){
                fragment = CommonAvatarDress.getInstance();
                ((CommonAvatarDress)fragment).setDataType(1);
            } else if (position == 2){
                fragment = LoversAvatarDress.getInstance();
                ((LoversAvatarDress)fragment).setDataType(1);
            } else if (position == 3){
                fragment = CommonFigureDress.getInstance();
                ((CommonFigureDress)fragment).setDataType(1);
                ((CommonFigureDress)fragment).setDataFormat(0);
            } else if (position == 4){
                fragment = LoversFigureDress.getInstance();
                ((LoversFigureDress)fragment).setDataType(1);
            } else if (position == 5){
                fragment = DanmuDress.getInstance();
                ((DanmuDress)fragment).setDataType(1);
            } else {
                fragment = PropsFragment.getInstance();
                ((PropsFragment) fragment).setDataType(1);
                ((PropsFragment) fragment).setItemType(30000);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // With seven pages, only position 6 reaches the final else branch in getItem.
            return 7;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
