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

import java.util.List;

/**
 * Plain stand-in for the video module's "nearby videos" page (missing from the tree): the same
 * two-column grid as the hot page, built in code, that loads the nearby category on refresh
 * (replacing the list) and on load-more (appending), and starts its first load when shown.
 */
public class YYVideoNearbyFragment extends Fragment {
    private XRefreshView xrv;
    private YYVideoAdapter nearbyAdapter;

    public static YYVideoNearbyFragment newInstance() {
        YYVideoNearbyFragment fragment = new YYVideoNearbyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.xrv = new XRefreshView(getContext());
        RecyclerView rvNearby = new RecyclerView(getContext());
        rvNearby.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvNearby.addItemDecoration(new YYVideoGridSpace(10, 2));
        rvNearby.setHasFixedSize(true);
        this.xrv.addView(rvNearby, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.xrv.setPullLoadEnable(true);

        this.nearbyAdapter = new YYVideoAdapter(getContext());
        this.nearbyAdapter.setHasStableIds(true);
        this.nearbyAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        rvNearby.setAdapter(this.nearbyAdapter);

        this.xrv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                load(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                load(false);
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        this.xrv.startRefresh();
        return this.xrv;
    }

    private void load(final boolean replace) {
        YYVideoManager.getInstance(getContext()).loadVideoHot(YYVideoHomeActivity.VIDEO_CATEGORY_NEARBY,
                new YYVideoManager.Callback() {
                    @Override
                    public void onSuccess(List<YYVideoBean> data) {
                        if (replace) {
                            nearbyAdapter.resetVideos(data);
                            xrv.stopRefresh();
                        } else {
                            nearbyAdapter.appendVideos(data);
                            xrv.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (replace) {
                            xrv.stopRefresh();
                        } else {
                            xrv.stopLoadMore();
                        }
                    }
                });
    }
}
