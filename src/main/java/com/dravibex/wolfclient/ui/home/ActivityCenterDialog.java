/*
 * Shows a full-screen, title-less dialog that holds three pages in a ViewPager, with a TabLayout
 * whose tabs show only icons. onCreateView inflates the layout once and caches it in
 * mContainerView, so field injection, initData and initTab run only on that first pass. initData
 * must run before initTab because the page adapter is built from fragmentList. The first page can
 * close the whole dialog through a listener, and the dialog opens on the middle page.
 */
package com.dravibex.wolfclient.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心对话框
 */

public class ActivityCenterDialog extends DialogFragment {

    public static final String TAG = ActivityCenterDialog.class.getSimpleName();
    @FindViewById(R.id.layout_activity_center_activity_vp)
    ViewPager mActivityVp;

    @FindViewById(R.id.layout_activity_center_activity_tl)
    TabLayout mActivityTl;
    /**
     * Icon order matches page order: initData builds one page per entry, and initTab indexes this
     * array by tab position, so the tab count must not exceed its length.
     */
    int[] mTabIcons =
            {R.drawable.ic_activity_center_recommend, R.drawable.ic_activity_center_day, R.drawable.ic_activity_center_notice};
    private View mContainerView;

    private List<Fragment> fragmentList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the translucent full-screen theme with no title bar, so the layout draws over the
        // whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls, such as after the dialog's view is recreated, return the cached tree
        // without inflating, injecting or building pages again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_activity_center, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initTab(inflater);
        }
        return mContainerView;
    }

    @OnClick({R.id.layout_activity_center_close_iv})
    public void onClick(View view) {
        // dismissAllowingStateLoss still dismisses after the host's state has been saved, where
        // dismiss() would throw.
        dismissAllowingStateLoss();
    }

    /**
     * 实例对象数据
     */
    private void initData() {
        fragmentList = new ArrayList<>();
        // Index 0 maps to the recommend page, 1 to the daily activity page and 2 to the system
        // message page; an index past 2 adds nothing.
        for (int i = 0; i < mTabIcons.length; i++) {
            if (i == 0) {
                RecommendFragment recommendFragment = RecommendFragment.getInstance();
                // The listener lets the recommend page close this dialog from inside its own
                // content.
                recommendFragment.setOnCloseDialogListener(
                        new RecommendFragment.OnCloseDialogListener() {
                            @Override
                            public void onCloseDialog() {
                                dismissAllowingStateLoss();
                            }
                        });
                fragmentList.add(recommendFragment);
            } else if (i == 1) {
                ActivityDayFragment activityDayFragment = ActivityDayFragment.getInstance();
                fragmentList.add(activityDayFragment);
            } else if (i == 2) {
                SystemMsgFragment systemMsgFragment = SystemMsgFragment.getInstance();
                fragmentList.add(systemMsgFragment);
            }
        }
    }

    /**
     * 初始化TabLayout
     *
     * @param inflater 布局生成器
     */
    private void initTab(LayoutInflater inflater) {
        mActivityVp.setAdapter(
                new ActivityCenterPageAdapter(getChildFragmentManager(), getContext(), fragmentList));
        // setupWithViewPager creates one tab per adapter page, so the custom icon views have to be
        // set after this call.
        mActivityTl.setupWithViewPager(mActivityVp);
        for (int i = 0; i < mActivityTl.getTabCount(); i++) {
            View view = inflater.inflate(R.layout.layout_activity_center_tab, null, false);
            ImageView imageView = view.findViewById(R.id.layout_activity_center_tab_iv);
            imageView.setImageResource(mTabIcons[i]);
            // The text is cleared so that each tab shows only its icon view.
            mActivityTl.getTabAt(i).setText("").setCustomView(view);
        }
        // Index 1, the daily activity page, is selected when the dialog opens.
        mActivityVp.setCurrentItem(1);
    }
}
