/*
 * Shows VIP levels as a row of tab views above a pager with one page per level, opening on the
 * level passed in the arguments. The first onCreateView injects views and posts a request; on
 * success the callback sizes titles, then initTab builds the tabs and calls initData, which stores
 * the data, creates the page fragments and marks the current tab, and then fillData attaches the
 * pager. Tab taps move the pager, and page changes remark the tabs and scroll the strip, so tabUvs
 * and mVipVp stay paired by index. A posted runnable does the first centering scroll.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserVipRequester;
import com.dravibex.wolfclient.ui.backpack.PayEntryActivity;
import com.dravibex.wolfclient.ui.personal.uservip.UserVipFragment;
import com.dravibex.wolfclient.ui.personal.uservip.VipPageAdapter;
import com.dravibex.wolfclient.view.user.UserVipView;

import java.util.ArrayList;
import java.util.List;

public class RoomVipDialog extends DialogFragment {
    public static final String TAG = "RoomVipDialog";
    public static final String KEY_USER_CURRENT_VIP_LEVEL = TAG + "_key_user_current_vip_level";
    @FindViewById(R.id.layout_room_vip_rank_container_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.layout_room_vip_vp)
    ViewPager mVipVp;
    @FindViewById(R.id.layout_room_vip_hsv)
    HorizontalScrollView mVipHsv;
    private String[] titles;
    private UserVipView[] tabUvs;
    private int currentVipLevel;
    private View mContainerView;
    private List<Fragment> fragmentList;
    private Handler handler;
    /**
     * Worked example: on a 1080 px screen with a 200 px tab at left 1000 and 9 dp equal to 27 px,
     * the offset is 1000 - 440 + 100 - 27 = 633.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int width = getResources().getDisplayMetrics().widthPixels;
            int uvScreenWidth = (width - tabUvs[currentVipLevel].getWidth()) / 2;  //屏幕宽度的一半-自己宽度的一半 为自己居中的偏移距离
            int mAllTabWidth = tabUvs[currentVipLevel].getLeft() - uvScreenWidth + tabUvs[currentVipLevel].getWidth() / 2 - ScreenUtil.dipTopx(getActivity(), 9f);
            Logger.log(0, "偏移距离为：" + mAllTabWidth);
            mVipHsv.smoothScrollTo(mAllTabWidth, 0);
        }
    };
    /**
     * initData appends to this list, and the same list is handed to every page fragment.
     */
    private ArrayList<UserVipInfo> mUserVipInfos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the level stays 0; it is later used as an index into tabUvs, so it
            // must be below the returned data size.
            currentVipLevel = bundle.getInt(KEY_USER_CURRENT_VIP_LEVEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the view means inflation, injection and the request run once per fragment
        // instance even if the view is requested again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_room_vip_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            requestUserVipInfo();
        }
        return mContainerView;
    }

    public void requestUserVipInfo() {
        UserVipRequester requester = new UserVipRequester(new OnResultListener<List<UserVipInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserVipInfo> data) {
                // Only result code 0 with an attached activity builds the UI; titles is sized from
                // data so initTab makes one tab per entry.
                if (result != null && result.getResult() == 0 && getActivity() != null) {
                    titles = new String[data.size()];
                    initTab(data);
                    fillData();
                    Logger.log(0, "vip" + mUserVipInfos.toString());
                }
            }
        });
        // The flag is set before doPost so the request carries it.
        requester.vipConf = 1;
        requester.doPost();
    }

    /**
     * Needs titles already sized by the request callback.
     */
    public void initTab(List<UserVipInfo> data) {
        if (getActivity() == null) return;
        tabUvs = new UserVipView[titles.length];
        for (int i = 0; i < tabUvs.length; i++) {
            titles[i] = getString(R.string.me_vip, i);
            UserVipView uv = new UserVipView(getContext());
            // Level 0 gets a fixed hint text and no next arrow; other levels show getCurVal from
            // the entry at the same index.
            if (i == 0) {
                uv.setCurrentVip(i, "升级至VIP2还需消费30元", false);
                uv.setVipNextHint(false);
            } else {
                uv.setCurrentVip(i, data.get(i).getCurVal(), false);
            }
            mContainerLl.addView(uv);
            uv.setTag(i);
            uv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVipVp.setCurrentItem((int) v.getTag());
                }
            });
            tabUvs[i] = uv;
        }
        initData(data);
    }

    /**
     * 初始化数据
     */
    public void initData(List<UserVipInfo> data) {
        // Skips setup if initTab returned early and no tabs exist.
        if (tabUvs == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            mUserVipInfos.add(data.get(i));
        }
        fragmentList = new ArrayList<>();
        for (int i = 0; i < tabUvs.length; i++) {
            fragmentList.add(UserVipFragment.getInstance(0, i, mUserVipInfos));
        }
        // Marks the starting level up front, so it is highlighted even before any page-change
        // callback.
        tabUvs[currentVipLevel].setVipPointer(true);
        tabUvs[currentVipLevel].setVipNextHint(true); //是否显示箭头
        tabUvs[currentVipLevel].setSelectedVip(true);
    }

    public void fillData() {
        // Child fragment manager is used because the pages live inside this dialog fragment.
        VipPageAdapter adapter = new VipPageAdapter(getChildFragmentManager(), getActivity(), fragmentList);

        mVipVp.setAdapter(adapter);

        mVipVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clear every tab, then mark only the selected one; level 0 never gets the next
                // arrow.
                for (int i = 0; i < tabUvs.length; i++) {
                    tabUvs[i].setVipPointer(false);
                    tabUvs[i].setVipNextHint(false);
                    tabUvs[i].setSelectedVip(false);
                }
                if (position == 0) {
                    tabUvs[position].setVipNextHint(false);
                } else {
                    tabUvs[position].setVipNextHint(true);
                }
                tabUvs[position].setVipPointer(true);
                tabUvs[position].setSelectedVip(true);
                // Same centering formula as the runnable, applied directly because the tabs are
                // already laid out by the time a page is selected.
                int width = getResources().getDisplayMetrics().widthPixels;
                int uvScreenWidth = (width - tabUvs[position].getWidth()) / 2;  //屏幕宽度的一半-自己宽度的一半 为自己居中的偏移距离
                int mAllTabWidth = tabUvs[position].getLeft() - uvScreenWidth + tabUvs[position].getWidth() / 2 - ScreenUtil.dipTopx(getActivity(), 9f);
                mVipHsv.smoothScrollTo(mAllTabWidth, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mVipVp.setCurrentItem(currentVipLevel);
        //等布局完成后再居中滚动到当前等级
        handler = new Handler();
        handler.post(runnable);
    }

    @OnClick({R.id.layout_room_vip_close_iv, R.id.layout_room_vip_go_shopping_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_room_vip_close_iv: //取消
                dismiss();
                break;
            case R.id.layout_room_vip_go_shopping_btn: //去商城
                // Guards against a detached fragment before building the intent; the dialog closes
                // after the shop activity starts.
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), PayEntryActivity.class);
                intent.putExtra(PayEntryActivity.KEY_PAY_WAY, 1);
                startActivity(intent);
                dismiss();
                break;
        }
    }
}
