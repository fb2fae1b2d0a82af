/*
 * Shows the user's VIP rank in a full-screen dialog that the back key and outside touches cannot
 * close. A strip of tabs for the levels above the current one sits over a pager: page 0 is the
 * current level and page p is level currentVip + p. When the view is first built,
 * requestUserVipInfo posts a request, and a successful reply runs initTab, initData and fillData
 * in that order. The order matters because initData sizes its pages from the tabUvs array that
 * initTab builds, and fillData hands initData's fragmentList to the adapter. Tab clicks move the
 * pager, page changes highlight the matching tab and scroll the strip, and the buttons claim the
 * reward, open the shop or open the VIP description page.
 */
package com.dravibex.wolfclient.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConfig;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserVipInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserVipRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserVipResultRequester;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.personal.uservip.UserVipFragment;
import com.dravibex.wolfclient.ui.personal.uservip.VipPageAdapter;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.user.UserVipView;

import java.util.ArrayList;
import java.util.List;

public class UserVipDialog extends DialogFragment {
    public static final String TAG = "UserVipDialog";
    public static final String KEY_CURRENT_VIP_LEVEL = TAG + "_key_current_vip_level";


    @FindViewById(R.id.layout_user_vip_rank_container_ll)
    LinearLayout mContainerLl;
    @FindViewById(R.id.layout_user_vip_current_rank_uvv)
    UserVipView mVipCurrentRankUvv;
    @FindViewById(R.id.layout_user_vip_vp)
    ViewPager mVipVp;
    @FindViewById(R.id.layout_user_vip_hsv)
    HorizontalScrollView mVipHsv;
    @FindViewById(R.id.layout_user_vip_intro_red_iv)
    ImageView mIntroRedIv;


    /**
     * Server flag from the last successful info request: 0 lets the claim button post a claim, and
     * any other value shows the failure toast without a network call.
     */
    private int isFinish;
    private View mContainerView;

    private int vipLevel;
    /**
     * Tab views indexed by VIP level: index currentVip holds the current-rank view and higher
     * indices hold the created tabs, while lower indices stay null, so every loop over the array
     * starts at currentVip + 1.
     */
    private UserVipView[] tabUvs;
    /**
     * Every page fragment receives this list and reads the entry at level - currentVip; a
     * successful request appends to it.
     */
    private ArrayList<UserVipInfo> mUserVipInfos = new ArrayList<>();
    private String[] titles;
    private List<Fragment> fragmentList;

    /**
     * Only the current level goes into the arguments, and onCreate reads it back, so the value
     * survives when the fragment is recreated.
     */
    public static UserVipDialog getInstance(int currentLevel) {
        UserVipDialog userVipDialog = new UserVipDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CURRENT_VIP_LEVEL, currentLevel);
        userVipDialog.setArguments(bundle);
        return userVipDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle args = getArguments();
        if (args != null) {
            vipLevel = args.getInt(KEY_CURRENT_VIP_LEVEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and injected once per instance, so returning to this fragment
        // reuses it and the info request is not sent again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_me_vip, container, false);
            ViewInjecter.inject(this, mContainerView);
            // The red dot shows until the intro entry has been clicked once, because that click
            // stores the flag as true.
            if (AppPreference.getBooleanValue("key_vip_intro_red", false)) {
                mIntroRedIv.setVisibility(View.INVISIBLE);
            } else {
                mIntroRedIv.setVisibility(View.VISIBLE);
            }
            requestUserVipInfo();
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With both flags off, the dialog closes in this code only through the close button or the
        // shop button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 请求用户vip 特权信息
     */
    public void requestUserVipInfo() {
        new UserVipRequester(new OnResultListener<List<UserVipInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserVipInfo> userVipInfoList) {
                // A null result is ignored, and so is any result code other than 0.
                if (baseResult == null) {
                    return;
                }
                if (baseResult.getResult() == 0) {
                    isFinish = baseResult.getIsFinish();
                    // getIsLevel on the first entry decides whether that entry is the user's own
                    // level. Example: with taskNum 3 and isLevel 1, currentVip is 3 and titles
                    // gets one slot per entry after the first; with isLevel 0, currentVip is 2 and
                    // titles gets one slot per entry.
                    int isFindCurrent = userVipInfoList.get(0).getIsLevel();
                    int currentVip;
                    if (isFindCurrent == 1) {
                        currentVip = userVipInfoList.get(0).getTaskNum();
                        titles = new String[userVipInfoList.size() - 1];
                    } else {
                        currentVip = userVipInfoList.get(0).getTaskNum() - 1;
                        titles = new String[userVipInfoList.size()];
                    }
                    // The reply can arrive after the dialog has left its activity, and building
                    // views then would have no context, so the work stops here.
                    if (getActivity() == null) {
                        return;
                    }

                    initTab(currentVip, userVipInfoList);
                    initData(currentVip, userVipInfoList);
                    fillData(currentVip, userVipInfoList);
                    Logger.log(0, "vip" + mUserVipInfos.toString());
                }

            }
        }).doPost();
    }

    /**
     * 初始化tab
     */
    public void initTab(int currentVip, List<UserVipInfo> userVipInfoList) {
        if (getActivity() == null) {
            return;
        }
        // One slot per level, from 0 up to the highest tab. Example: currentVip 3 with 4 titles
        // gives a length of 8, which means tabs for levels 4 to 7.
        tabUvs = new UserVipView[titles.length + currentVip + 1];
        mVipCurrentRankUvv.setCurrentVip(currentVip, "", true);
        mVipCurrentRankUvv.setPerchView();
        tabUvs[currentVip] = mVipCurrentRankUvv;

        for (int i = currentVip + 1; i < tabUvs.length; i++) {
            titles[i - currentVip - 1] = getString(R.string.me_vip, i);
            UserVipView vipView = new UserVipView(getContext());
            // The last entry belongs to the highest level, so level i maps to the entry that
            // lies tabUvs.length - i places from the end, whether or not entry 0 is the current level.
            vipView.setCurrentVip(i, userVipInfoList.get(userVipInfoList.size() - (tabUvs.length - i)).getCurVal(), false);
            mContainerLl.addView(vipView);
            vipView.setTag(i);
            // The tag holds the level, so the pager index is its distance from the current level:
            // level 5 with currentVip 3 opens page 2.
            vipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mVipVp.setCurrentItem(position - currentVip);
                }
            });
            tabUvs[i] = vipView;
        }
    }

    /**
     * 初始化数据
     */
    public void initData(int currentVip, List<UserVipInfo> userVipInfoList) {
        // The entries are appended to the shared list that the page fragments receive, not swapped
        // in for the list's earlier contents.
        for (int i = 0; i < userVipInfoList.size(); i++) {
            mUserVipInfos.add(userVipInfoList.get(i));
        }
        fragmentList = new ArrayList<>();
        // Page 0 shows the current level, and the loop adds one page per tab above it, so page p
        // pairs with tabUvs[currentVip + p].
        fragmentList.add(UserVipFragment.getInstance(currentVip, currentVip, mUserVipInfos));
        for (int i = currentVip + 1; i < tabUvs.length; i++) {
            fragmentList.add(UserVipFragment.getInstance(currentVip, i, mUserVipInfos));
        }
        mVipVp.setCurrentItem(0);
    }

    /**
     * 填充数据
     */
    public void fillData(int currentVip, List<UserVipInfo> userVipInfoList) {
        // The child fragment manager ties the page fragments to this dialog's lifecycle.
        VipPageAdapter viewPagerAdapter = new VipPageAdapter(UserVipDialog.this.getChildFragmentManager(),
                getActivity(), fragmentList);

        mVipVp.setAdapter(viewPagerAdapter);
        mVipVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every higher tab loses its highlight, and then the selected tab is marked; page
                // 0 has no tab of its own in the strip, so selecting it only clears the marks and
                // scrolls.
                for (int i = currentVip + 1; i < tabUvs.length; i++) {
                    tabUvs[i].setVipPointer(false);
                    tabUvs[i].setVipNextHint(false);
                    tabUvs[i].setSelectedVip(false);
                }
                if (position != 0) {
                    tabUvs[currentVip + position].setVipPointer(true);
                    tabUvs[currentVip + position].setVipNextHint(true);
                    tabUvs[currentVip + position].setSelectedVip(true);

                }
                // Worked scroll example: with a screen 1080 px wide, a tab 200 px wide whose left
                // edge is at 800, and 9 dp equal to 27 px, the offset is 440 and the target is 800
                // - 440 + 100 - 27 = 433.
                int offset = (getResources().getDisplayMetrics().widthPixels - tabUvs[currentVip + position].getWidth()) / 2;
                int targetWidth = tabUvs[currentVip + position].getLeft() - offset
                        + tabUvs[currentVip + position].getWidth() / 2 - ScreenUtil.dipTopx(getActivity(), 9.0F);
                mVipHsv.smoothScrollTo(targetWidth, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @OnClick({R.id.layout_user_vip_current_rank_uvv, R.id.layout_user_vip_close_iv
            , R.id.layout_user_vip_get_btn, R.id.layout_user_vip_go_shopping_btn
            , R.id.layout_user_vip_intro_fl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_vip_current_rank_uvv:
                mVipVp.setCurrentItem(0);
                break;
            case R.id.layout_user_vip_close_iv:
                dismiss();
                break;
            case R.id.layout_user_vip_get_btn:
                if (isFinish == 0) {
                    new UserVipResultRequester(new OnResultListener<Void>() {
                        @Override
                        public void onResult(BaseResult result, Void obj) {
                            if (result == null) {
                                return;
                            }
                            // The claim reply can arrive after the dialog is detached, when there
                            // is no activity to show a toast.
                            if (getActivity() == null) {
                                return;
                            }
                            Logger.log(0, "领取结果为：" + result.toString());
                            // Code 0 shows the success text, 104003 and 104006 each show their own
                            // failure text, and any other code shows nothing.
                            if (result.getResult() == 0) {
                                ToastUtils.show(getActivity(), R.string.me_vip_get_succeed);
                            } else if (result.getResult() == 104003) {
                                ToastUtils.show(getActivity(), R.string.me_vip_get_fail);
                            } else if (result.getResult() == 104006) {
                                ToastUtils.show(getActivity(), R.string.me_vip_get_fail_no);
                            }
                        }
                    }).doPost();
                } else {
                    ToastUtils.show(getActivity(), R.string.me_vip_get_fail);
                }
                break;
            case R.id.layout_user_vip_go_shopping_btn:
                // 跳转到商城
                Message msg = new Message();
                // The shop switch is requested by sending message code 100 through MessageSender,
                // and the dialog closes right after.
                msg.what = 100;
                MessageSender.sendMessage(msg);
                dismiss();
                break;
            case R.id.layout_user_vip_intro_fl: {
                mIntroRedIv.setVisibility(View.INVISIBLE);
                // Storing the flag keeps the red dot hidden in later dialogs, because onCreateView
                // checks it.
                AppPreference.setBooleanValue("key_vip_intro_red", true);
                // 跳转到vip介绍
                String loadingUrl = AppConfig.getHelpApiUrl() + "vip_desc.php";
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, loadingUrl);
                intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_CLOSE, 0);
                getContext().startActivity(intent);
            }
            break;

        }

    }
}
