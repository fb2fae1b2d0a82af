/*
 * Builds the lobby screen: a tab strip over a pager of three room-list pages for 6, 9 and 12
 * players, plus a drop-down filter that applies to every loaded page. onCreateView injects the
 * views, then calls initData to fill the page list and build the filter popup, and only then
 * initTab, because the pager adapter is built from fragmentList. A filter choice goes from the
 * popup's click listener into setHallScreen. That method finds the live pages by their pager tags
 * and pushes the new room status into each one.
 */
package com.dravibex.wolfclient.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.hall.HallPageAdapter;
import com.dravibex.wolfclient.ui.hall.HallTypeFragment;
import com.dravibex.wolfclient.view.user.SpinnerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 大厅
 **/
public class HallFragment extends Fragment {
    @FindViewById(R.id.fragment_hall_tl)
    TabLayout mHallTl;
    @FindViewById(R.id.layout_hall_vp)
    ViewPager mHallVp;
    @FindViewById(R.id.layout_hall_screen_iv)
    ImageView mScreenIv;
    /**
     * One page per entry of mTabIcons, in tab order: index 0 is the 6-player page, 1 the 9-player
     * page and 2 the 12-player page.
     */
    private List<Fragment> fragmentList;
    private List<String> screenTitleList;
    private SpinnerPopWindow<String> mSpinnerPopWindow;
    private View mContainerView;
    /**
     * Icons in page order. Its length sets how many pages initData builds, and initTab reads it by
     * tab index.
     */
    int[] mTabIcons = new int[]{R.drawable.ic_hall_six,
            R.drawable.ic_hall_nine, R.drawable.ic_hall_twelve};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept after the first call, so later calls return the same view without
        // rebuilding the pages, adapter or popup.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_hall, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initTab(inflater);
        }
        return mContainerView;
    }

    public void initData() {
        fragmentList = new ArrayList<>();
        // Only indices 0, 1 and 2 get a fragment, so these branches must stay in step with the
        // length of mTabIcons.
        for (int i = 0; i < mTabIcons.length; i++) {
            HallTypeFragment fragment = null;
            if (i == 0) {
                fragment = HallTypeFragment.getInstance(6);
            } else if (i == 1) {
                fragment = HallTypeFragment.getInstance(9);
            } else if (i == 2) {
                fragment = HallTypeFragment.getInstance(12);
            }
            fragmentList.add(fragment);
        }
        String[] titles = getResources().getStringArray(R.array.hall_screen_title);
        screenTitleList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            screenTitleList.add(titles[i]);

        }
        // On a row tap the listener applies the filter, clears every row's highlight with clearBg,
        // and marks the tapped row with white text and its check icon before closing the popup.
        mSpinnerPopWindow = new SpinnerPopWindow<>(getActivity(), screenTitleList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setHallScreen(position);
                mSpinnerPopWindow.clearBg();
                ((TextView) view.findViewById(R.id.layout_hall_screen_item_title_tv)).setTextColor(Color.WHITE);
                ((ImageView) view.findViewById(R.id.layout_hall_screen_item_selected_iv)).setVisibility(View.VISIBLE);
                mSpinnerPopWindow.setDefItem(-1);
                mSpinnerPopWindow.dismiss();
            }
        });
    }

    private void setHallScreen(int position) {
        // 与FragmentPagerAdapter生成的tag一致
        String fragmentName = "android:switcher:" + mHallVp.getId() + ":";
        // Maps the filter row to the status passed to each page: row 0 (all) gives -1, row 1
        // (idle) gives 1, and row 2 (in game) gives 0. Any other position keeps -1, the same as
        // all.
        int roomStatus = -1;
        switch (position) {
            case 0: //全部
                roomStatus = -1;
                break;
            case 1: //空闲
                roomStatus = 1;
                break;
            case 2: //游戏中
                roomStatus = 0;
                break;
            default:
                break;

        }
        // Each tag ends in the page position, so position 0 is the 6-player page. A page the pager
        // has not added yet is not found, and then it is skipped below.
        HallTypeFragment fragmentSix = (HallTypeFragment) getChildFragmentManager().findFragmentByTag(fragmentName + 0);
        HallTypeFragment fragmentNine = (HallTypeFragment) getChildFragmentManager().findFragmentByTag(fragmentName + 1);
        HallTypeFragment fragmentTwelve = (HallTypeFragment) getChildFragmentManager().findFragmentByTag(fragmentName + 2);
        if (fragmentSix != null) {
            // The room size and new status are set before setRefresh is called on each page.
            fragmentSix.setRoomNum(6);
            fragmentSix.setGameState(roomStatus);
            fragmentSix.setRefresh();
        }

        if (fragmentNine != null) {
            fragmentNine.setRoomNum(9);
            fragmentNine.setGameState(roomStatus);
            fragmentNine.setRefresh();
        }

        if (fragmentTwelve != null) {
            fragmentTwelve.setRoomNum(12);
            fragmentTwelve.setGameState(roomStatus);
            fragmentTwelve.setRefresh();
        }

    }

    //初始化tab
    private void initTab(LayoutInflater inflater) {
        mHallVp.setAdapter(new HallPageAdapter(getChildFragmentManager(), getContext(), fragmentList));
        mHallTl.setupWithViewPager(mHallVp);
        // Replaces each tab's title with an icon view. mTabIcons[i] needs the tab count from the
        // adapter to be no larger than the icon array.
        for (int i = 0; i < mHallTl.getTabCount(); i++) {
            View view = inflater.inflate(R.layout.layout_hall_tab_icon, null, false);
            ImageView mTabIconIv = (ImageView) view.findViewById(R.id.layout_hall_tab_icon_iv);
            mTabIconIv.setImageResource(mTabIcons[i]);
            // The empty text clears the title that setupWithViewPager put on the tab, so only the
            // custom icon view shows.
            mHallTl.getTabAt(i).setText("").setCustomView(view);
        }

        mHallVp.setCurrentItem(0);
    }

    @OnClick({R.id.layout_hall_screen_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_hall_screen_iv:
                // The popup width is matched to the filter icon's current laid-out width each time
                // it is shown.
                mSpinnerPopWindow.setWidth(mScreenIv.getWidth());
                mSpinnerPopWindow.showAsDropDown(mScreenIv);
                break;
        }
    }

}
