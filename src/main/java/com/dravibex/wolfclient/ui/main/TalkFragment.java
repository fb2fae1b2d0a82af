/*
 * Shows two child pages in a pager with a tab strip above them and one of two corner image
 * buttons. onCreateView inflates and injects the root view once, then builds the child fragments,
 * the pager adapter and the tab strip in that order, because the adapter needs the fragment list
 * and the strip binds to the pager once the pager has its adapter. Tapping a title moves the pager
 * and calls selectTab, which swaps the visible corner button and notifies the children. The corner
 * buttons call methods on the two stored child fragments, so those fields must be set before any
 * click arrives.
 */
package com.dravibex.wolfclient.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.DisplayUtil;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.play.PlayPagerAdapter;
import com.dravibex.wolfclient.ui.talk.NoSrcollViewPage;
import com.dravibex.wolfclient.ui.talk.SoundWallFragment;
import com.dravibex.wolfclient.ui.talk.YuFragment;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TalkFragment extends BaseFragment {

    /**
     * Cached root view: once it is set, later onCreateView calls return it as is, so the
     * inflation, the injection and the child and tab setup each run only once for this fragment
     * instance.
     */
    View mContainerView;
    @FindViewById(R.id.fragment_talk_magic_indicator)
    MagicIndicator magicIndicator;

    @FindViewById(R.id.fragment_talk_vp)
    NoSrcollViewPage mViewPager;

    @FindViewById(R.id.fragment_talk_room_iv)
    ImageView mRoomIv;

    @FindViewById(R.id.fragment_talk_voice_iv)
    ImageView mVoiceIv;

    /**
     * Typed references to the same two objects held in fragments, kept so that selectTab and
     * onClick can call page-specific methods without casting.
     */
    private SoundWallFragment soundWallFragment;
    private YuFragment yuFragment;
    private List<Fragment> fragments;

    /**
     * Title order must match the order in initFragment: index 0 is the SoundWallFragment page and
     * index 1 is the YuFragment page, and selectTab relies on the same indexes.
     */
    private String[] mTitles = {"声音墙", "鱼塘"};
    private List<String> mDataList = Arrays.asList(mTitles);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null check instead of unconditional inflation, so a returning view keeps its injected
        // fields and its existing child pages.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_talk, container, false);
            ViewInjecter.inject(this, mContainerView);

            // Order matters: initTab hands fragments to the adapter and calls selectTab, which
            // uses soundWallFragment and yuFragment, and initMagicIndicator binds to the pager
            // after it has its adapter.
            initFragment();
            initTab();
            initMagicIndicator();
        }
        return mContainerView;
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        Fragment fragment = newInstance(SoundWallFragment.class, null);
        soundWallFragment = (SoundWallFragment) fragment;
        fragments.add(fragment);

        fragment = newInstance(YuFragment.class, null);
        yuFragment = (YuFragment) fragment;
        fragments.add(fragment);
    }


    private void initTab() {
        PlayPagerAdapter playPagerAdapter = new PlayPagerAdapter(getChildFragmentManager(), getContext(), fragments);
        mViewPager.setAdapter(playPagerAdapter);
        // Starts on the first page and applies the first page's button state right away, because
        // setting the pager does not call selectTab.
        mViewPager.setCurrentItem(0);
        selectTab(0);
    }

    /**
     * Only the initial setup and title clicks call this; swiping the pager does not. For position
     * 0 the voice button shows; for any other value the room button shows and yuFragment reloads.
     * soundWallFragment receives the position in both branches.
     */
    private void selectTab(int position) {
        if (position == 0) {
            mRoomIv.setVisibility(View.GONE);
            mVoiceIv.setVisibility(View.VISIBLE);

            soundWallFragment.isPlayVoice(position);
        } else {
            mRoomIv.setVisibility(View.VISIBLE);
            mVoiceIv.setVisibility(View.GONE);
            soundWallFragment.isPlayVoice(position);
            yuFragment.refreshData();
        }
    }


    private void initMagicIndicator() {
        // The fragment must be attached before the navigator can be built; if there is no context,
        // the strip is left without a navigator.
        if (getContext() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList comes from Arrays.asList over two titles, so this gives 2 and matches
                // the two pager pages.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.item_title, null);
                final TextView titleTv = customLayout.findViewById(R.id.title_text);
                titleTv.setText(mDataList.get(index));
                // Every title gets the same fixed 55dp width, so the tabs line up evenly whatever
                // their text length.
                titleTv.setWidth(DisplayUtil.dp2px(55));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTv.setTextColor(0xff333333);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTv.setTextColor(0xff9b9b9b);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Scale shrinks linearly from 1.2 to 0.8 as the title leaves: leavePercent
                        // 0 gives 1.2, 0.5 gives 1.0 and 1 gives 0.8.
                        titleTv.setScaleX(1.2f + (0.8f - 1.2f) * leavePercent);
                        titleTv.setScaleY(1.2f + (0.8f - 1.2f) * leavePercent);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // The reverse of onLeave: enterPercent 0 gives 0.8, 0.5 gives 1.0 and 1
                        // gives 1.2, so the selected title ends up larger.
                        titleTv.setScaleX(0.8f + (1.2f - 0.8f) * enterPercent);
                        titleTv.setScaleY(0.8f + (1.2f - 0.8f) * enterPercent);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Smooth scroll to the tapped page, then the button state is applied
                        // directly, because selectTab is not tied to the pager's own page changes.
                        mViewPager.setCurrentItem(index, true);
                        selectTab(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below instead of the
                // title's width; the two interpolators move its two ends at different speeds while
                // the pager scrolls.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.color_a86eff));
                indicator.setTop(1000000);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Only one of these two buttons is visible at a time, set by selectTab, so each tap reaches
     * the child of the current page.
     */
    @OnClick({R.id.fragment_talk_room_iv, R.id.fragment_talk_voice_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_talk_voice_iv:
                soundWallFragment.jumpMySoundWall();
                break;
            case R.id.fragment_talk_room_iv:
                yuFragment.checkBindPhone();
                break;
        }
    }

}
