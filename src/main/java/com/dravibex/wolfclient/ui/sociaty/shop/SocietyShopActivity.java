/*
 * Opens the union shop as two tabs over a ViewPager. It reads the union id from the intent, gives
 * it to an avatar-frame fragment and a figure fragment, and pages them with
 * FragmentListPagerAdapter. setupWithViewPager has to run before the titles are set, because it
 * creates the tabs that the loop then relabels.
 */
package com.dravibex.wolfclient.ui.sociaty.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会商店 of the union {@link #KEY_UNION_ID}: the union's avatar frames and figures.
 */
public class SocietyShopActivity extends BaseActivity {

    private static final String TAG = SocietyShopActivity.class.getSimpleName();
    public static final String KEY_UNION_ID = TAG + "_key_union_id";

    /**
     * Tab titles by page index, avatar frames first and figure dress-up second, matching the order
     * the fragments are added below.
     */
    private static final String[] TITLES = {"头像框", "形象装扮"};

    @FindViewById(R.id.activity_society_shop_tl)
    TabLayout mTabLayout;
    @FindViewById(R.id.activity_society_shop_vp)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_shop);
        ViewInjecter.inject(this);
        int unionId = getIntent().getIntExtra(KEY_UNION_ID, 0);
        SocietyAvatarDressFragment avatar = new SocietyAvatarDressFragment();
        // The id is set on each fragment before the fragments go to the pager.
        avatar.setUnionId(unionId);
        SocietyFigureDressFragment figure = new SocietyFigureDressFragment();
        figure.setUnionId(unionId);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(avatar);
        fragments.add(figure);
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), this, fragments));
        mTabLayout.setupWithViewPager(mViewPager);
        // Stops at the shorter of the titles and the tabs, so neither is indexed past its end; any
        // extra tabs keep their own text.
        for (int i = 0; i < TITLES.length && i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setText(TITLES[i]);
        }
    }

    @OnClick({R.id.activity_society_shop_back_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_society_shop_back_iv) {
            finish();
        }
    }
}
