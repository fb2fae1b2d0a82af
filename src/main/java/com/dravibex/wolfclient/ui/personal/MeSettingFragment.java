/*
 * Shows a full-screen dialog with a title, a tab strip and a pager of settings pages, and the
 * header's close button dismisses it. onCreate picks the full-screen theme before the dialog
 * exists. onCreateView inflates and injects the layout only while mContainerView is null, so later
 * calls on the same instance reuse the built view. Tab labels come from a string array read in tab
 * order, so it must hold at least as many entries as the adapter has pages.
 */
package com.dravibex.wolfclient.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.personal.setting.SettingPageAdapter;

public class MeSettingFragment extends DialogFragment {

    /**
     * 标题
     */
    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    /**
     * 选项卡
     */
    @FindViewById(R.id.me_next_setting_tl)
    TabLayout mSettingTl;
    /**
     * 内容
     */
    @FindViewById(R.id.me_next_setting_vp)
    ViewPager mSettingVp;
    /**
     * 布局
     */
    private View mContainerView;
    /**
     * 标题集合
     */
    private String[] titles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle has to run here, before the dialog is built, or the full-screen theme would not
        // apply to it.
        super.onCreate(savedInstanceState);
        //设置Dialog的样式
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs; the title feature is dropped before
        // any content is placed in its window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置Dialog的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_setting, container, false);
            // Injection fills the annotated fields, so it must come before mTitleTv or the tab
            // views are used.
            ViewInjecter.inject(this, mContainerView);
            mTitleTv.setText(getActivity().getResources().getText(R.string.me_setting));
            //加载资源
            titles = getResources().getStringArray(R.array.me_setting_title);
            initTab(inflater);
        }
        return mContainerView;
    }

    /**
     * 加载适配器
     *
     * @param inflater
     */
    private void initTab(LayoutInflater inflater) {
        //加载适配器
        mSettingVp.setAdapter(new SettingPageAdapter(getChildFragmentManager(), getActivity()));
        // setupWithViewPager builds one tab per adapter page, so getTabCount below equals the page
        // count.
        mSettingTl.setupWithViewPager(mSettingVp);
        for (int i = 0; i < mSettingTl.getTabCount(); i++) {
            View mTabView = inflater.inflate(R.layout.layout_me_tab_btn, null);
            TextView mTabTV = (TextView) mTabView.findViewById(R.id.me_tab_btn);
            mTabTV.setText(titles[i]);
            mTabTV.setVisibility(View.VISIBLE);
            // The tab's own text is blanked and the inflated label takes its place, so tab i shows
            // titles[i].
            mSettingTl.getTabAt(i).setText("").setCustomView(mTabView);
        }
    }

    @OnClick(R.id.me_next_header_close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_next_header_close:
                dismiss();
                break;
        }
    }

}
