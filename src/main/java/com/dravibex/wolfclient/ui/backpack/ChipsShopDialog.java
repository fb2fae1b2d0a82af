/*
 * A full-screen dialog with two tabs, each paging to a ChipsItem fragment set up with item id
 * 30001 or 30002, and a text label showing the count of that item. The counts start from the
 * fragment arguments and are replaced by a backpack request sent when the view is first built.
 * Selecting a tab, or a successful response, writes the matching count into the shared label. The
 * view is inflated, injected and wired only once, in that order, and later view creations reuse
 * it.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.BackpackGoodInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.BackpackRequester;

import java.util.List;

/**
 * 碎片商店
 */
public class ChipsShopDialog extends DialogFragment {

    /**
     * TAG prefixes both argument keys, so callers must put the two int counts under exactly these
     * keys.
     */
    public static final String TAG = ChipsShopDialog.class.getSimpleName();
    public static final String KEY_CHIPS_AVATAR_NUM = TAG + "key_chips_avatar_num";
    public static final String KEY_CHIPS_FIGURE_NUM = TAG + "key_chips_figure_num";

    @FindViewById(R.id.layout_chips_shop_tl)
    TabLayout mChipsShopTl;
    @FindViewById(R.id.layout_chips_shop_vp)
    ViewPager mChipsShopVp;
    @FindViewById(R.id.layout_chips_shop_num_tv)
    TextView mChipsNumTv;

    private View mContainerView;
    /**
     * Position tag of the selected tab; it starts at 0, so a response arriving before any tab
     * selection updates the first tab's label.
     */
    private int mTag;
    /**
     * This dialog's counts: 0 unless its arguments or the backpack request set them, so a kind the
     * list leaves out (none held) shows 0.
     */
    private int mAvatarChipsNum;
    private int mFigureChipsNum;
    /**
     * Indexed by tab position in initTab, so it needs at least as many entries as getCount returns
     * (2).
     */
    int[] mTabIcons = {
            R.drawable.ic_chips_shop_avatar, R.drawable.ic_chips_shop_figure
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Arguments are optional; without them both counts stay 0 until the request returns.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAvatarChipsNum = bundle.getInt(KEY_CHIPS_AVATAR_NUM, 0);
            mFigureChipsNum = bundle.getInt(KEY_CHIPS_FIGURE_NUM, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view means a rebuilt fragment view skips injection, tab setup and the
        // request; only the first call does them.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_chips_shop_dialog, container, false);
            // Must run before initTab, which dereferences the injected TabLayout, ViewPager and
            // TextView.
            ViewInjecter.inject(this, mContainerView);
            initTab(inflater);
            requestChips();
        }
        return mContainerView;
    }

    private void initTab(final LayoutInflater inflater) {
        // The adapter is set before setupWithViewPager because TabLayout creates one tab per
        // adapter page; with no adapter the loop below would see zero tabs.
        mChipsShopVp.setAdapter(new ChipsShopPageAdapter(getChildFragmentManager()));

        mChipsShopTl.setupWithViewPager(mChipsShopVp);
        for (int num = 0; num < mChipsShopTl.getTabCount(); num++) {
            View view = inflater.inflate(R.layout.layout_hall_tab_icon, null, false);
            ((ImageView) view.findViewById(R.id.layout_hall_tab_icon_iv)).setImageResource(mTabIcons[num]);
            // The custom icon view replaces the tab text, and the position stored as the tag is
            // what onTabSelected reads back.
            mChipsShopTl.getTabAt(num).setText("").setCustomView(view);
            mChipsShopTl.getTabAt(num).setTag(num);
        }

        mChipsShopTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is always an Integer here, since the loop above sets one on every tab.
                mTag = (Integer) tab.getTag();
                if (mTag == 0) {
                    mChipsNumTv.setText(getString(R.string.chips_shop_avatar_num, mAvatarChipsNum));
                } else if (mTag == 1) {
                    mChipsNumTv.setText(getString(R.string.chips_shop_figure_num, mFigureChipsNum));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public class ChipsShopPageAdapter extends FragmentPagerAdapter {

        public ChipsShopPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets id 30001 and every other position gets 30002, the same two ids
            // requestChips matches to counts.
            Fragment fragment;
            if (position == 0) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position, so each page is configured once.
                fragment = ChipsItem.getInstance();
                ((ChipsItem) fragment).setDebrisItemId(30001);
            } else {
                fragment = ChipsItem.getInstance();
                ((ChipsItem) fragment).setDebrisItemId(30002);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the length of mTabIcons.
            return 2;
        }
    }

    /**
     * 商店碎片数量刷新
     */
    public void requestChips() {
        BackpackRequester requester = new BackpackRequester(new OnResultListener<List<BackpackGoodInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BackpackGoodInfo> backpackGoodInfos) {
                // A null result or a nonzero result code leaves both counts and the label as they
                // were.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        // Every entry of the list is read, and items with other ids leave the
                        // counts unchanged; a later entry wins if two carry the same id.
                        for (BackpackGoodInfo info : backpackGoodInfos) {
                            if (info.getItemId() == 30001) {
                                mAvatarChipsNum = info.getItemNum();
                            } else if (info.getItemId() == 30002) {
                                mFigureChipsNum = info.getItemNum();
                            }
                        }
                        // Refreshes only the currently selected tab's label, and none once the
                        // dialog is closed; the other tab picks up the new count from the static
                        // fields when it is next selected.
                        if (mTag == 0 && isAdded()) {
                            mChipsNumTv.setText(getString(R.string.chips_shop_avatar_num, mAvatarChipsNum));
                        } else if (mTag == 1 && isAdded()) {
                            mChipsNumTv.setText(getString(R.string.chips_shop_figure_num, mFigureChipsNum));
                        }
                    }
                }
            }
        });
        // These fields are read when doPost sends the request, so they must be set before that
        // call.
        requester.itemType = 30000;
        requester.limitBegin = 0;
        requester.limitNum = 6;
        requester.sortType = 1;
        requester.dataType = 0;
        requester.doPost();
    }

    @OnClick({R.id.layout_chips_shop_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_chips_shop_close_iv:
                // Unlike dismiss, this does not throw if the close button is tapped after the host
                // has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }
}
