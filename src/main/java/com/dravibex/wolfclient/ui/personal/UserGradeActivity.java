/*
 * Shows a user's game record: summary totals taken from the launching Intent, and a paged list of
 * past games loaded from the server through a SwipeToLoadLayout. Pull to refresh resets the offset
 * to 0, and load-more reuses the current offset. Each UserGradeRequester reply either replaces or
 * appends rows and advances the offset by the number of rows received. mUserGradeInfos mirrors the
 * adapter's rows so that tapping a row can open ReplayGameDialog with that game's id.
 */
package com.dravibex.wolfclient.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.UserGradeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.user.UserGradeRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.room.ReplayGameDialog;

import java.util.ArrayList;
import java.util.List;

public class UserGradeActivity extends BaseActivity {
    @FindViewById(R.id.layout_app_bar_title_tv)TextView mTitleTv;

    @FindViewById(R.id.layout_user_grade_stll)SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)ListView mGradeLv;
    @FindViewById(R.id.layout_user_grade_total_num_tv)TextView mTotalNumTv;
    @FindViewById(R.id.layout_user_grade_win_tv)TextView mWinNumTv;
    @FindViewById(R.id.layout_user_grade_win_rate_tv)TextView mWinRateTv;

    private GradeListAdapter mAdapter;

    /**
     * Read from the user_id extra and 0 when missing; sent as the queried user and passed to the
     * adapter and the replay dialog.
     */
    private int mUserId;//用户id

    private UserGradeRequester requester;

    /**
     * Offset of the next page; refresh sets it to 0, which the reply handler treats as replace the
     * list.
     */
    private int mLimitBegin = 0;//查询的起点
    public static final int LIMIT_NUM = 10;//每次查询的个数
    private List<UserGradeInfo> mUserGradeInfos = new ArrayList<>();

    /**
     * Counts swallowed touches in dispatchTouchEvent; after the first one it stays at 1.
     */
    private int clickNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_grade);
        ViewInjecter.inject(this);

        Intent intent = getIntent();
        if (intent != null) {
            mTotalNumTv.setText(""+intent.getIntExtra("game_total",0));
            mWinNumTv.setText(""+intent.getIntExtra("game_win",0));
            // The float is printed as is, e.g. 62.5 becomes "62.5%".
            mWinRateTv.setText(intent.getFloatExtra("game_win_rate",0)+""+"%");
            mUserId = intent.getIntExtra("user_id",0);
        }
        mTitleTv.setText(R.string.me_grade);

        // Shows the refresh state; the refresh listener that issues the first request is attached
        // in init() below.
        mSwipeToLoadLayout.setRefreshing(true);

        // Starts with null data and is set on the ListView only once the first page arrives.
        mAdapter = new GradeListAdapter(getActivity(),null,getSupportFragmentManager(),mUserId);

        init();

    }

    @Override
    protected void onDestroy() {
        mSwipeToLoadLayout.setRefreshing(false);
        if (requester != null) {
            // Detaches the result listener of the latest request so a reply arriving after
            // destruction does not touch the views.
            requester.cancelOnResultListener();
        }

        super.onDestroy();
    }

    private void init() {
        listenerSwipeToLoadLayout();

        //回顾游戏,直接通过gameId去请求数据
        mGradeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReplayGameDialog replayGameDialog = new ReplayGameDialog();
                Bundle bundle = new Bundle();
                // Indexes mUserGradeInfos by the clicked row, so this list must keep the same
                // order and length as the adapter's data.
                bundle.putString(ReplayGameDialog.KEY_GAME_ID,mUserGradeInfos.get(position).getGameId());
                bundle.putInt(ReplayGameDialog.KEY_USER_ID,mUserId);
                Log.i("aaa","游戏id为："+mUserGradeInfos.get(position).getGameId());
                replayGameDialog.setArguments(bundle);
                replayGameDialog.show(getSupportFragmentManager(),"review");
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch that arrives while no refresh is running is consumed and dropped; every
        // later touch goes through normally.
        if (clickNum == 0 && !mSwipeToLoadLayout.isRefreshing()) {
            clickNum++;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void requestUserGrade() {
        requester = new UserGradeRequester(new OnResultListener<List<UserGradeInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserGradeInfo> data) {
                if (null == result) {
                    return;
                }

                // E.g. the first page returns 10 rows, so the offset becomes 10; a load-more
                // returning 4 appends them and the offset becomes 14.
                if (0 == result.getResult()) {
                    if (0 == mLimitBegin) {
                        mUserGradeInfos.clear();
                    }
                    mUserGradeInfos.addAll(data);
                    if (0 == mLimitBegin) {
                        mAdapter.setData(data);
                        mGradeLv.setAdapter(mAdapter);

                        mLimitBegin = data.size();

                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(data);

                        mLimitBegin += data.size();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else if (-102 == result.getResult()) {
                    // Result -102 on the first page stops both indicators and empties the list; on
                    // a later page it only stops load-more and keeps the rows.
                    if (0 == mLimitBegin) {
                        if (mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }

                        if (mSwipeToLoadLayout.isLoadingMore()) {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }

                        mUserGradeInfos.clear();
                        mAdapter.setData(new ArrayList<UserGradeInfo>());
                    } else {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    // Other errors stop both refreshing and a load-more in progress.
                    if (getActivity() == null) {
                        // Without an activity, no indicator is reset and no toast is shown.
                        return;
                    }
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    ToastUtils.show(getActivity(), R.string.get_data_fail_replay);
                }

            }
        });

        requester.fromUserId = mUserId;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    private void listenerSwipeToLoadLayout(){
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLimitBegin = 0;
                requestUserGrade();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reuses the current offset, so this requests the page after the rows already
                // shown.
                requestUserGrade();
            }
        });
    }

    @OnClick(R.id.layout_go_back_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.layout_go_back_btn){
            finish();
        }
    }
}
