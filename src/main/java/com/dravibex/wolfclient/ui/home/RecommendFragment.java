/*
 * Shows promotional banners in a pull-to-refresh list and routes banner clicks by jump type. init
 * turns the refresh indicator on and installs the swipe and click listeners. The only call to
 * requestBanner is in the refresh listener. A successful response puts the banners into the
 * adapter, attaches the adapter to the RecyclerView and stops the indicator. Banner clicks open a
 * browser or the invite screen, or send message 100 with an arg1 of 1 to 3 and then tell the host
 * through OnCloseDialogListener. Load more requests nothing; it only clears its indicator after
 * two seconds.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.BannerInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.BannerRequester;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.BrowserActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.personal.InviteSystemActivity;

import java.util.List;

/**
 * A host that embeds this fragment in a dialog sets the close listener to learn when a jump type
 * of 3 to 5 was chosen.
 */
public class RecommendFragment extends BaseFragment {

    private View mContainerView;

    @FindViewById(R.id.layout_activity_recommend_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * SwipeToLoadLayout finds its content view by the swipe_target id, so this id cannot be
     * renamed on its own.
     */
    @FindViewById(R.id.swipe_target)
    RecyclerView mRecommendRv;

    private RecommendAdapter mAdapter;
    /**
     * Set by the host and cleared in onDestroy; every use checks it for null.
     */
    private OnCloseDialogListener mOnCloseDialogListener;

    public static RecommendFragment getInstance(){
        return new RecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_recommend, container, false);
            ViewInjecter.inject(this, mContainerView);
            init();
        }
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's click listener and the host callback, so neither reference stays
        // held after destruction.
        if(mAdapter != null){
            mAdapter.setOnItemClickListener(null);
        }
        mOnCloseDialogListener = null;
    }

    private void init(){
        // The list starts with the refresh indicator showing, before the refresh listener is
        // installed just below.
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();

        // Starts with a null list, counted as zero items. The adapter is set on the RecyclerView
        // only in a successful banner response.
        mAdapter = new RecommendAdapter(getActivity(), null);
        mRecommendRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        listenerAdapterItem();
    }

    /**
     * 监听适配器中的子项点击事件
     */
    private void listenerAdapterItem(){
       mAdapter.setOnItemClickListener(new OnItemClickListener<BannerInfo>() {
           @Override
           public void onItemClick(BannerInfo bannerInfo, int position) {
               String pathUrl = bannerInfo.getJumpUrl();

               // No default branch, so any other jump type does nothing on click.
               switch (bannerInfo.getJumpType()){
                   case 1: //(url)
                       // An empty jump URL ignores the click, for both type 1 and type 2.
                       if(!TextUtils.isEmpty(pathUrl)) {
                           Intent intent = new Intent(getActivity(), BrowserActivity.class);
                           intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_LOADING_URL, pathUrl);
                           // Banner id 4 also stores its URL under the preference key
                           // key_game_ability_exp, and id 13 sets the browser's version extra.
                           if(bannerInfo.getBannerId() == 4){    //游戏能力说明
                               AppPreference.setStringValue("key_game_ability_exp", pathUrl);
                           }else
                           if(bannerInfo.getBannerId() == 13){
                               intent.putExtra(BrowserActivity.EXTRA_DATA_KEY_VERSION, true);
                           }
                           getActivity().startActivity(intent);
                       }
                       break;
                   case 2:
                       if(!TextUtils.isEmpty(pathUrl)) {
                           // The jump URL is passed as the skip type, together with from-way 1.
                           Intent intent = new Intent(getActivity(), InviteSystemActivity.class);
                           intent.putExtra(InviteSystemActivity.KEY_FROM_WAY, 1);
                           intent.putExtra(InviteSystemActivity.KEY_SKIP_TYPE, pathUrl);
                           getActivity().startActivity(intent);
                       }
                       break;
                   case 3:
                       // Types 3, 4 and 5 differ only in arg1, which is 1, 2 or 3; each then asks
                       // the host to close.
                       Message message = new Message();
                       message.what = 100;
                       message.arg1 = 1;
                       MessageSender.sendMessage(message);
                       if(mOnCloseDialogListener != null){
                           mOnCloseDialogListener.onCloseDialog();
                       }
                       break;
                   case 4:
                       Message message1 = new Message();
                       message1.what = 100;
                       message1.arg1 = 2;
                       MessageSender.sendMessage(message1);
                       if(mOnCloseDialogListener != null){
                           mOnCloseDialogListener.onCloseDialog();
                       }
                       break;
                   case 5:
                       Message msg = new Message();
                       msg.what = 100;
                       msg.arg1 = 3;
                       MessageSender.sendMessage(msg);
                       if (mOnCloseDialogListener != null) {
                           mOnCloseDialogListener.onCloseDialog();
                       }
                       break;
               }

           }
       });
    }
    /**
     * 请求推荐活动
     */
    private void requestBanner() {

        BannerRequester requester = new BannerRequester(new OnResultListener<List<BannerInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BannerInfo> bannerInfos) {
                // With a null result neither branch runs, so the refresh indicator stays on.
                if(baseResult != null){
                    if(baseResult.getResult() == 0){
                        // Replaces the adapter's list with the response list and sets the adapter
                        // again on each success. For example, a second refresh rebinds from the
                        // new list.
                        mAdapter.setData(bannerInfos);
                        mRecommendRv.setAdapter(mAdapter);
                        mSwipeToLoadLayout.setRefreshing(false);
                    }else {
                        mSwipeToLoadLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Banner type 1 is the only type this fragment requests.
        requester.bannerType = 1;
        requester.doPost();

    }

    /**
     * 监听下拉刷新、上拉加载更多
     */
    private void listenerSwipeToLoadLayout(){

        // 设置刷新监听事件
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a network, the indicator is stopped at once and no request is sent.
                if(!NetStateReceiver.hasNetConnected(getActivity())){
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                }else {
                    requestBanner();
                }
            }
        });

        // 设置加载更多监听事件
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if(!NetStateReceiver.hasNetConnected(getActivity())){
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }else {

                    // No data is loaded here; the load-more indicator is cleared 2000 ms later on
                    // the handler that AppHandlerProxy uses.
                    AppHandlerProxy.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    }, 2000);
                }
            }
        });

    }

    public void setOnCloseDialogListener(OnCloseDialogListener onCloseDialogListener) {
        mOnCloseDialogListener = onCloseDialogListener;
    }

    /**
     * Package-private, so only hosts in this package can implement it.
     */
    interface OnCloseDialogListener {

        /**
         * 监听对话框被关闭
         */
        void onCloseDialog();
    }
}
