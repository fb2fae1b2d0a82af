/*
 * Builds a row of clickable tabs from a string array resource and pairs them with a ViewPager of
 * avatar pages, so that tapping a tab switches pages and selecting a page highlights its tab and
 * scrolls the row toward it. onCreateView inflates and injects the layout once, then initTab
 * creates the tabs and calls fillData, which attaches the page adapter and the page-change
 * listener. The tab array is shared by the click handlers and the listener, and it must be filled
 * before any page is selected. The adapter supplies two pages, both with data type 0.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.view.user.CommTab;

public class AvatarDressFragment extends BaseFragment {
    @FindViewById(R.id.fragment_avatar_dress_tab_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.fragment_avatar_dress_tab_hsv)
    HorizontalScrollView mTabHsv;
    @FindViewById(R.id.fragment_avatar_dress_vp)
    ViewPager mAvatarDressVp;

    private CommTab[] mCommTabs;
    private String[] mTitles;
    private View mContainerView;

    public static AvatarDressFragment getInstance(){
        return new AvatarDressFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field, so later calls return the same view without inflating
        // it or adding tabs again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_avatar_dress, container, false);
            // Injection must come before initTab, which reads mContainerLl and mAvatarDressVp.
            ViewInjecter.inject(this, mContainerView);
            initTab();
        }
        return mContainerView;
    }

    private void initTab() {
        mTitles = getResources().getStringArray(R.array.avatar_tab_title);
        mCommTabs = new CommTab[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {
            CommTab tab = new CommTab(getActivity());
            tab.setTitle(mTitles[i]);
            mContainerLl.addView(tab);
            // The tab's index is stored as an autoboxed Integer, which the click handler unboxes
            // to pick the page.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAvatarDressVp.setCurrentItem((int) v.getTag());
                }
            });
            mCommTabs[i] = tab;
        }
        // The first tab is highlighted by hand because onPageSelected does not fire for the page
        // shown at start. An empty title array would throw here.
        mCommTabs[0].setPointer(true);
        fillData();
    }

    public void fillData(){
        // The child fragment manager is used because the pages are nested inside this fragment.
        AvatarDressPageAdapter adapter = new AvatarDressPageAdapter(getChildFragmentManager());
        mAvatarDressVp.setAdapter(adapter);
        mAvatarDressVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing every tab before setting one leaves only the selected tab highlighted.
                for (int i = 0; i < mCommTabs.length; i ++){
                    mCommTabs[i].setPointer(false);
                }
                mCommTabs[position].setPointer(true);

                //实现tab滚动动画
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int leftSpace = (screenWidth - mCommTabs[position].getWidth()) / 2;
                // Example at density 3 on a 1080px screen, with a 200px tab whose left edge is at
                // 900: leftSpace is 440, and the offset is 900 - 440 + 100 - 27 = 533.
                int offset = (mCommTabs[position].getLeft() - leftSpace) + mCommTabs[position].getWidth() / 2 - ScreenUtil.dipTopx(getActivity(), 9);
                mTabHsv.smoothScrollTo(offset, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class AvatarDressPageAdapter extends FragmentPagerAdapter {

        public AvatarDressPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when the manager has no fragment for that
         * position yet, so the setters run only on new instances. Position 0 gives a lovers page,
         * and any other position gives a common page.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                fragment = LoversAvatarDress.getInstance();
                ((LoversAvatarDress) fragment).setDataType(0);
            } else {
                fragment = CommonAvatarDress.getInstance();
                ((CommonAvatarDress) fragment).setDataType(0);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title is returned because the visible labels come from the CommTab row.
            return "";
        }
    }
}
