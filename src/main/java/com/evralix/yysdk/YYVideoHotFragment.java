/*
 * Shows the hot video category in a two-column grid inside a pull-to-refresh view. Pulling down
 * asks YYVideoManager for hot videos and replaces the adapter's list. Loading more asks again and
 * appends the results. Both paths stop their loading indicator whether the request succeeds or
 * fails. The first refresh starts as soon as the view is built. loadAd fetches an ad through
 * AdLilupingMgr and registers it with the adapter at position 1.
 */
package com.evralix.yysdk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.yysdk.ad.AdLilupingMgr;
import com.evralix.yysdk.ad.AdLilupingReponse;

import java.util.List;

public class YYVideoHotFragment extends Fragment {
    private XRefreshView xrv;
    private RecyclerView rvHot;

    private YYVideoAdapter hotAdapter;

    private GridLayoutManager glm;

    /**
     * Attaches an empty arguments bundle.
     */
    public static YYVideoHotFragment newInstance() {
        Bundle args = new Bundle();
        YYVideoHotFragment fragment = new YYVideoHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yysdk_frag_hot, container, false);
        this.xrv = (XRefreshView) view.findViewById(R.id.yysdk_xrv_hot);
        this.rvHot = (RecyclerView) view.findViewById(R.id.yysdk_rv_hot);

        // Two columns. The 2 passed to YYVideoGridSpace below matches this span count.
        this.glm = new GridLayoutManager(this.getContext(), 2);
        this.rvHot.setLayoutManager(this.glm);
        this.rvHot.addItemDecoration(new YYVideoGridSpace(10, 2));
        // Declares that item changes do not change the RecyclerView's own size.
        this.rvHot.setHasFixedSize(true);

        this.xrv.setPinnedTime(500);
        this.xrv.setMoveForHorizontal(true);
        // Enables pull-to-load, so onLoadMore is called.
        this.xrv.setPullLoadEnable(true);

        this.hotAdapter = new YYVideoAdapter(this.getContext());
        // Stable ids here use the adapter's getItemId, which returns the position.
        this.hotAdapter.setHasStableIds(true);
        // Footer view used while more items load.
        this.hotAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this.getContext()));
        this.rvHot.setAdapter(this.hotAdapter);

        this.xrv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down refresh loads the hot category and replaces the list.
                YYVideoManager.getInstance(YYVideoHotFragment.this.getContext()).loadVideoHot(YYVideoHomeActivity.VIDEO_CATEGORY_HOT,
                    new YYVideoManager.Callback() {
                        @Override
                        public void onSuccess(List<YYVideoBean> data) {
                            YYVideoHotFragment.this.hotAdapter.resetVideos(data);
                            // Stopping the refresh after the list is reset ends the header
                            // animation once the new rows are in place.
                            YYVideoHotFragment.this.xrv.stopRefresh();
                        }

                        @Override
                        public void onFail() {
                            // A failure leaves the current list as it is and only stops the
                            // refresh indicator.
                            YYVideoHotFragment.this.xrv.stopRefresh();
                        }
                    });
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // Load more passes the hot category, the same as this fragment shows.
                    // The results are appended, not replaced.
                    YYVideoManager.getInstance(YYVideoHotFragment.this.getContext()).loadVideoHot(YYVideoHomeActivity.VIDEO_CATEGORY_HOT,
                        new YYVideoManager.Callback(){
                            @Override
                            public void onSuccess(List<YYVideoBean> data) {
                                // The new page goes after the rows already shown.
                                YYVideoHotFragment.this.hotAdapter.appendVideos(data);
                                YYVideoHotFragment.this.xrv.stopLoadMore();
                            }

                            @Override
                            public void onFail() {
                                // A failure stops the footer, so another load-more can start.
                                YYVideoHotFragment.this.xrv.stopLoadMore();
                            }
                        });
                }

                @Override
                public void onRelease(float direction) {

                }

                @Override
                public void onHeaderMove(double headerMovePercent, int offsetY) {

                }
            });


        // Called after the listener is set, so this first refresh goes through the same onRefresh
        // path.
        this.xrv.startRefresh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests an ad through the AdLilupingMgr singleton. A failure changes nothing in the grid.
     */
    private void loadAd() {
        AdLilupingMgr adMgr = AdLilupingMgr.getInstance(this.getContext());
        adMgr.loadAd(2, "YOUR_AD_SLOT_ID", new AdLilupingMgr.LoadAdCallback() {
            @Override
            public void onSuccess(AdLilupingReponse ad) {
                // Stores the ad under key 1 in the adapter's ad map, which then redraws the grid.
                hotAdapter.enableAdPos(1, ad);
            }

            @Override
            public void onFailure() {

            }
        });

    }
}
