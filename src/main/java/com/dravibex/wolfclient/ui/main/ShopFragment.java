/*
 * Shows a four-page shop screen whose tab strip displays the user's diamond and gold balances. The
 * root view is inflated once. View injection, registration for the backpack-change message and the
 * pager adapter are set up with it, and later calls reuse that view. Each resume re-requests the
 * balances and moves the pager to the page chosen through the static setter, and the registered
 * message also triggers a fresh balance request.
 */
package com.dravibex.wolfclient.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.backpack.AvatarDressFragment;
import com.dravibex.wolfclient.ui.backpack.BackpackActivity;
import com.dravibex.wolfclient.ui.backpack.DiamondFragment;
import com.dravibex.wolfclient.ui.backpack.FigureDressFragment;
import com.dravibex.wolfclient.ui.backpack.LotteryActivity;
import com.dravibex.wolfclient.ui.backpack.PropsFragment;
import com.dravibex.wolfclient.view.ShopTab;

public class ShopFragment extends BaseFragment {

    @FindViewById(R.id.fragment_backpack_tab_bpt)
    ShopTab mTabBbt;
    @FindViewById(R.id.fragment_backpack_vp)
    ViewPager mVp;

    View mContainerView;
    /**
     * Shared by every instance because it is static, so it keeps its value across fragment
     * recreation until set again; it starts at 0, the first page.
     */
    private static int selectedNum = 0;

    public static void setSelectedNum(int selectedNum){
        ShopFragment.selectedNum = selectedNum;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping the view in a field means a second call returns the same hierarchy, so
        // injection, handler registration and adapter setup run only once per fragment instance.
        if(mContainerView == null){
            mContainerView = inflater.inflate(R.layout.fragment_backpack, container, false);
            ViewInjecter.inject(this, mContainerView);
            registerHandler();
            mVp.setAdapter(new ShopPageAdapter(getChildFragmentManager()));
            mTabBbt.setupWithViewPager(mVp);

        }
        return mContainerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balances are requested on every resume, not just on creation, so the tab shows current
        // values each time the page comes back.
        requestUserAccount();
        // Only 0 to 3 move the pager, and any other value leaves the current page as it is. For
        // example, selectedNum 2 shows the page from FigureDressFragment.getInstance().
        switch (selectedNum){
            case 0 :
                mVp.setCurrentItem(0);
                break;
            case 1 :
                mVp.setCurrentItem(1);
                break;
            case 2 :
                mVp.setCurrentItem(2);
                break;
            case 3 :
                mVp.setCurrentItem(3);
                break;
        }
    }

    /**
     * 请求金币钻石
     */
    public void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult result, UserAccountInfo data) {
                // A null result leaves the tab untouched. A non-zero result code shows 0 and 0,
                // since both counts start at 0 and are only overwritten on success, where the coin
                // value becomes the diamond count.
                if (result != null) {
                    int diamondNum = 0;
                    int goldNum = 0;
                    if (result.getResult() == 0) {
                        diamondNum = data.getCoinValue();
                        goldNum = data.getGoldValue();
                        mTabBbt.setDiamondNum(diamondNum, goldNum);
                    } else {
                        mTabBbt.setDiamondNum(diamondNum, goldNum);
                    }
                }
            }
        });
        requester.doPost();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateView, so the destroyed fragment no longer reacts
        // to the message.
        mHandler.unregistMessages();
        super.onDestroy();
    }

    /**
     * Created along with the fragment, but it only receives this code after registerHandler has
     * run.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK:
                    requestUserAccount();
                    break;
            }
        }
    });

    private void registerHandler(){
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK);
    }

    /**
     * 道具和头像和形象
     */
    public class ShopPageAdapter extends FragmentPagerAdapter {

        public ShopPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 come from the page classes' getInstance factories. Any other
            // position, which given getCount can only be 3, gets a new DiamondFragment.
            return position == 0 ? PropsFragment.getInstance() :
                    (position == 1 ? AvatarDressFragment.getInstance() :
                            (position == 2 ? FigureDressFragment.getInstance() : new DiamondFragment()));
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * 幸运抽奖和背包
     */
    @OnClick({R.id.layout_backpack_diamond_snatch_iv, R.id.layout_shop_backpack_iv})
    public void onClick(View view){
        // Both image views are bound to this method by the annotation, and the view id chooses
        // between starting LotteryActivity and BackpackActivity.
        switch (view.getId()){
            case R.id.layout_backpack_diamond_snatch_iv:
                startActivity(LotteryActivity.class);
                break;
            case R.id.layout_shop_backpack_iv:
                startActivity(BackpackActivity.class);
                break;
        }
    }

}
