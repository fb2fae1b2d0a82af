/*
 * Shows a full-screen dialog of VIP levels: a row of level tabs above a ViewPager, with one page
 * for the current level and one page for each higher level, plus a gift claim button. Creating the
 * view posts a UserVipRequester once. Its reply sets the level and the claim flag, then initTab,
 * initData and fillData run in that order because each reads state the previous one built (tabTvs,
 * then fragmentList). Page changes and tab clicks stay in sync through tab tags and the tabTvs
 * array, which is indexed by level so that the page at position p maps to tabTvs[level + p]. The
 * claim button posts a second request only while the server's finish flag is 0.
 */
package com.dravibex.wolfclient.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.core.entity.UserVipResultInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserVipRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserVipResultRequester;
import com.dravibex.wolfclient.ui.main.MainActivity;
import com.dravibex.wolfclient.ui.main.MeFragment;
import com.dravibex.wolfclient.ui.personal.uservip.UserVipFragment;
import com.dravibex.wolfclient.ui.personal.uservip.VipPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeVipFragment extends DialogFragment {

    @FindViewById(R.id.me_next_header_title)
    TextView mTitleTv;
    @FindViewById(R.id.me_next_vip_vp)
    ViewPager mVipVp;
    @FindViewById(R.id.me_vip_rank_container_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.me_next_vip_go_shopping_btn)
    ImageButton mGoShoppingBtn;
    @FindViewById(R.id.me_next_vip_get_btn)
    ImageButton mVipGetBtn;
    @FindViewById(R.id.me_vip_instruction_iv)
    ImageView mVipInstructionIv;
    @FindViewById(R.id.me_vip_next_rank_tv)
    TextView mVipNextRankTv;
    @FindViewById(R.id.me_vip_current_rank_tv)
    TextView mVipCurrentRankTv;
    @FindViewById(R.id.me_vip_hsv)
    HorizontalScrollView mVipHsv;

    /**
     * Inflated once and kept, so a later onCreateView returns the same view without injecting
     * views or requesting data again.
     */
    private View mContainerView;
    private List<Fragment> fragmentList;
    private ArrayList<UserVipInfo> mUserVipInfos = new ArrayList<>();
    private int vipLevel;
    /**
     * Claim flag copied from the VIP reply. A value of 0 lets the gift button post a claim
     * request; any other value shows the already-claimed toast without a request.
     */
    private int isFinish;
    private String[] titles;
    /**
     * Indexed by level: slots below the current level stay null, the current slot holds
     * mVipCurrentRankTv, and each higher slot holds a created tab.
     */
    private TextView[] tabTvs;

    /**
     * Stores the level in the arguments bundle, which onCreateView reads back under the same key.
     */
    public static MeVipFragment getInstance(int vipLevel) {
        MeVipFragment vipFragment = new MeVipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("vipLevel", vipLevel);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color.parseColor throws IllegalArgumentException if the string resource isn't a colour
        // it can parse.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_vip, container, false);
            ViewInjecter.inject(this, mContainerView);
            vipLevel = getArguments().getInt("vipLevel");
            requestUserVipInfo();
        }
        return mContainerView;
    }

    public void requestUserVipInfo() {
        UserVipRequester requester = new UserVipRequester(new OnResultListener<List<UserVipInfo>>() {

            @Override
            public void onResult(BaseResult baseResult, List<UserVipInfo> userVipInfos) {
                // A null result is ignored: without braces, the inner if runs only when baseResult
                // is non-null.
                if(baseResult!=null)
                if (baseResult.getResult() == 0) {
                    isFinish = baseResult.getIsFinish();
                    // This local shadows the field read from the arguments, so the rest of the
                    // callback uses the level derived from the first entry.
                    int vipLevel;
                    // The first entry decides the level and the tab count, and it must exist
                    // because get(0) on an empty list throws. With isLevel 1, taskNum 3 and five
                    // entries, the level is 3 with four titles; with any other isLevel, taskNum 3
                    // gives level 2 with five titles.
                    if (userVipInfos.get(0).getIsLevel() == 1) {
                        vipLevel = userVipInfos.get(0).getTaskNum();
                        titles = new String[userVipInfos.size() - 1];
                    } else {
                        vipLevel = userVipInfos.get(0).getTaskNum() - 1;
                        titles = new String[userVipInfos.size()];
                    }
                    // The reply can arrive after the fragment is detached. getString and the view
                    // work below need an attached activity, so they are skipped in that case.
                    if(getActivity()!=null) {
                        mTitleTv.setText(getString(R.string.me_vip, vipLevel));
                        mVipCurrentRankTv.setText(getString(R.string.me_vip, vipLevel));
                        // Order matters: initTab sizes tabTvs and fills titles, initData loops
                        // over tabTvs, and fillData hands initData's fragmentList to the adapter.
                        initTab(vipLevel);
                        initData(vipLevel, userVipInfos);
                        fillData(vipLevel, userVipInfos);
                        Logger.log(0,"vip"+mUserVipInfos.toString());
                    }
                }
            }
        });
        requester.doPost();
    }

    public void initTab(int vipLevel) {
        // Length is level + titles + 1. For example, level 2 with three titles gives six slots: 0
        // and 1 stay null, 2 is the current tab, and 3 to 5 are new tabs.
        tabTvs = new TextView[titles.length + vipLevel+1];
        tabTvs[vipLevel] = mVipCurrentRankTv;
        // Each loop pass creates one tab for a level above the current one and tags it with its
        // page position. Its click handler passes that tag to setCurrentItem.
        for (int i = vipLevel + 1; i < tabTvs.length; i++) {
            // Title indices start at 0. For level 2, i = 3 fills titles[0] with the format of 3
            // and tags the tab with page 1.
            titles[i - vipLevel-1] = getString(R.string.me_vip, i);
            TextView tv = new TextView(getActivity());
            // The view is added before its layout params are read, since only then does it hold
            // the LinearLayout.LayoutParams that the cast below expects.
            mContainerLl.addView(tv);
            tv.setWidth(ScreenUtil.dipTopx(getActivity(), 58));
            tv.setHeight(ScreenUtil.dipTopx(getActivity(), 24));
            tv.setText(titles[i - vipLevel-1]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(15);
            tv.setBackgroundResource(R.drawable.ic_frame_normal);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.setMargins(0, 0, ScreenUtil.dipTopx(getActivity(), 9), 0);
            tv.setLayoutParams(params);
            tv.setTag(i - vipLevel);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVipVp.setCurrentItem((Integer) v.getTag());
                }
            });
            tabTvs[i] = tv;
        }
    }

    public void initData(int vipLevel, List<UserVipInfo> userVipInfos) {
        // Appends to the field list that every page fragment receives, so the list grows with each
        // call.
        for (int i = 0; i < userVipInfos.size(); i++) {
            mUserVipInfos.add(userVipInfos.get(i));
        }
        fragmentList = new ArrayList<>();
        // Page 0 shows the current level and each later page shows one higher level. The page
        // count therefore equals titles.length + 1 and lines up with the created tabs.
        fragmentList.add(UserVipFragment.getInstance(vipLevel, vipLevel, mUserVipInfos));
        for (int i = vipLevel + 1; i < tabTvs.length; i++) {
            fragmentList.add(UserVipFragment.getInstance(vipLevel, i, mUserVipInfos));
        }
        mVipVp.setCurrentItem(0);
    }

    public void fillData(final int vipLevel, final List<UserVipInfo> userVipInfos) {
        // The child fragment manager ties the page fragments to this dialog fragment rather than
        // to the activity.
        VipPageAdapter adapter = new VipPageAdapter(getChildFragmentManager(), getActivity(), fragmentList);
        mVipVp.setAdapter(adapter);
        mVipVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeLocation(position, userVipInfos);
                // Every higher tab goes back to the normal frame before the selected one is
                // marked, so only one preview tab is highlighted.
                for (int i = vipLevel+1; i < tabTvs.length; i++) {
                    tabTvs[i].setBackgroundResource(R.drawable.ic_frame_normal);
                }
                // Page 0 is the current level and gets the press frame. Other pages get the
                // preview frame on tabTvs[vipLevel + position].
                if (position == 0) {
                    tabTvs[vipLevel].setBackgroundResource(R.drawable.ic_frame_press);
                } else {
                    tabTvs[vipLevel + position].setBackgroundResource(R.drawable.ic_frame_preview_press);
                }
                // Scroll the tab strip so the selected tab sits near the centre
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Example: a 1080 px screen and a 174 px tab give leftSpace 453. A tab at left
                // 600, with 35 dp = 105 px, yields offset 600 - 453 + 105 = 252.
                int leftSpace = (screenWidth-tabTvs[vipLevel + position].getWidth())/2;
                int offset = tabTvs[vipLevel+position].getLeft() - leftSpace+ScreenUtil.dipTopx(getActivity(),35);
                mVipHsv.smoothScrollTo(offset,0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void changeLocation(int position, List<UserVipInfo> userVipInfos) {
        // The marker image and the next-rank text move in three fixed steps. Pages 1, 2 and any
        // page above 2 put the image at left margins of 100, 167 and 234 dp; page 0 hides both
        // views.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVipInstructionIv.getLayoutParams();
        if (position == 1) {
            params.setMargins(ScreenUtil.dipTopx(getActivity(), 100), ScreenUtil.dipTopx(getActivity(), 73), 0, 0);
            mVipInstructionIv.setLayoutParams(params);
            mVipInstructionIv.setVisibility(View.VISIBLE);
            mVipNextRankTv.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            params.setMargins(ScreenUtil.dipTopx(getActivity(), 167), ScreenUtil.dipTopx(getActivity(), 73), 0, 0);
            mVipInstructionIv.setLayoutParams(params);
            mVipInstructionIv.setVisibility(View.VISIBLE);
            mVipNextRankTv.setVisibility(View.VISIBLE);
        } else if (position > 2) {
            params.setMargins(ScreenUtil.dipTopx(getActivity(), 234), ScreenUtil.dipTopx(getActivity(), 73), 0, 0);
            mVipInstructionIv.setLayoutParams(params);
            mVipInstructionIv.setVisibility(View.VISIBLE);
            mVipNextRankTv.setVisibility(View.VISIBLE);
        } else {
            mVipInstructionIv.setVisibility(View.GONE);
            mVipNextRankTv.setVisibility(View.GONE);
        }
        // userVipInfos is indexed by page position. A page past the end of the list keeps the
        // previous text.
        if (position < userVipInfos.size()) {
            mVipNextRankTv.setText(userVipInfos.get(position).getCurVal());
        }
        // Text margins follow the same three steps at 57, 124 and 157 dp. On page 0 the text is
        // hidden, so its margins are left as they were.
        RelativeLayout.LayoutParams paramsTv = (RelativeLayout.LayoutParams) mVipNextRankTv.getLayoutParams();
        if (position==1){
            paramsTv.setMargins(ScreenUtil.dipTopx(getActivity(), 57), ScreenUtil.dipTopx(getActivity(), 78), 0, 0);
            mVipNextRankTv.setLayoutParams(paramsTv);
        }else if (position==2){
            paramsTv.setMargins(ScreenUtil.dipTopx(getActivity(), 124), ScreenUtil.dipTopx(getActivity(), 78), 0, 0);
            mVipNextRankTv.setLayoutParams(paramsTv);
        }else if (position>2){
            paramsTv.setMargins(ScreenUtil.dipTopx(getActivity(), 157), ScreenUtil.dipTopx(getActivity(), 78), 0, 0);
            mVipNextRankTv.setLayoutParams(paramsTv);
        }
    }

    @OnClick({R.id.me_next_header_close, R.id.me_next_vip_get_btn, R.id.me_next_vip_go_shopping_btn, R.id.me_vip_current_rank_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the current-rank tab returns to page 0, which the page listener then
            // highlights.
            case R.id.me_vip_current_rank_tv:
                mVipVp.setCurrentItem(0);
                break;
            case R.id.me_next_vip_go_shopping_btn:
                // Both casts assume this dialog was shown from MeFragment inside MainActivity. Any
                // other parent throws ClassCastException, and having no parent fragment throws
                // NullPointerException. The host then switches to tab index 4 and the dialog
                // closes.
                MeFragment parentFragment = (MeFragment) getParentFragment();
                MainActivity activity = (MainActivity) parentFragment.getActivity();
                activity.mTabHost.setCurrentTab(4);
                dismiss();
                break;
            case R.id.me_next_vip_get_btn:
                // A flag of 0 sends the claim. Any other flag skips the request and shows the same
                // message as a failed claim.
                if (isFinish==0) {
                    UserVipResultRequester requester = new UserVipResultRequester(new OnResultListener<UserVipResultInfo>() {
                        @Override
                        public void onResult(BaseResult baseResult, UserVipResultInfo userVipResultInfo) {
                            // Success shows the level from the claim reply. A null or non-zero
                            // result falls through to the second message; both toasts appear only
                            // while the fragment is attached.
                            if (baseResult != null && baseResult.getResult() == 0) {
                                if(getActivity()!=null) {
                                    Toast.makeText(getActivity(), "您当前VIP等级为：" + userVipResultInfo.getTaskNum() + ",礼物领取成功。", Toast.LENGTH_SHORT).show();
                                }
                            } else if(getActivity()!=null) {
                                Toast.makeText(getActivity(), "礼物领取已经领取，请明天再来。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    requester.doPost();
                }else{
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), "礼物领取已经领取，请明天再来。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.me_next_header_close:
                dismiss();
                break;
        }
    }
}
