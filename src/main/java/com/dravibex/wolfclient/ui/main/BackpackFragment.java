/*
 * Hosts the backpack pager and its tab strip, and keeps the strip's diamond count current. The
 * view is built once and reused on later onCreateView calls. On that first build it fetches the
 * account, registers for the backpack-change message, and links the pager adapter to the tabs.
 * Each such message fetches the account again. onResume moves the pager to the page chosen through
 * the static setter, a value shared by every instance.
 */
package com.dravibex.wolfclient.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.util.handler.MessageHandler;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.UserAccountInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.pay.UserAccountRequester;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.backpack.BackpackPageAdapter;
import com.dravibex.wolfclient.view.BackPackTab;

public class BackpackFragment extends BaseFragment {

    @FindViewById(R.id.fragment_backpack_vp)
    ViewPager mVp;
    @FindViewById(R.id.fragment_backpack_tab_bpt)
    BackPackTab mTabBbt;

    /**
     * Cached root view; non-null means injection, registration and adapter setup have already run.
     */
    View mContainerView;
    /**
     * Static, so a value set before the fragment exists is read on its next resume; it is not
     * reset after use.
     */
    private static int selectedNum = 0;

    public static void setSelectedNum(int selectedNum) {
        BackpackFragment.selectedNum = selectedNum;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_backpack, container, false);
            // Injection must come first because mVp and mTabBbt are used below and by the account
            // callback.
            ViewInjecter.inject(this, mContainerView);
            //请求用户账户信息
            requestUserAccount();
            //注册消息处理器
            registerHandler();
            mVp.setAdapter(new BackpackPageAdapter(getChildFragmentManager(), getActivity()));
            mTabBbt.setupWithViewPager(mVp);
        }
        return mContainerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("aaa","当前的选择为："+selectedNum);
        // Only 0 to 3 move the pager; any other value leaves the current page unchanged.
        switch (selectedNum){
            case 0:
                mVp.setCurrentItem(0);
                break;
            case 1:
                mVp.setCurrentItem(1);
                break;
            case 2:
                mVp.setCurrentItem(2);
                break;
            case 3:
                mVp.setCurrentItem(3);
                break;
        }
    }

    /**
     * Receives only the codes registered in registerHandler; the backpack-change code triggers a
     * fresh account request.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK:
                    requestUserAccount();
                    break;
            }
        }
    });

    public void requestUserAccount() {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult data, UserAccountInfo result) {
                // A null response is ignored; a non-zero result code sets the count to zero
                // instead of keeping the previous value.
                if (data != null) {
                    int diamondNum = 0;
                    if (data.getResult() == 0) {
                        diamondNum = result.getCoinValue();
                        mTabBbt.setDiamondNum(diamondNum);
                    } else {
                        mTabBbt.setDiamondNum(diamondNum);
                    }
                }
            }
        });
        requester.doPost();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops later backpack-change messages from reaching this destroyed
        // fragment.
        mHandler.unregistMessages();
        super.onDestroy();
    }

    private void registerHandler() {
        // Registers the backpack-change code so it reaches mHandler.
        mHandler.registMessage(AppConstant.CLIENT_MESSAGE_CODE_CHANGE_BACKPACK);
    }
}
