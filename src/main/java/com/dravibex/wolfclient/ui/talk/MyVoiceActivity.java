/*
 * Shows the current user's own sound wall as a horizontal list with one card per page, and plays
 * the card the user snaps to. A PagerSnapHelper tells the adapter which card to play on each fling
 * and asks for the next batch when the target passes the end of what is loaded. Batches come from
 * SoundWallListRequester, which is sent the id cursor from the previous response. Pull to refresh
 * stops audio, clears the cursor and both lists and reloads from the start, and onPause, onStop
 * and onDestroy each stop playback.
 */
package com.dravibex.wolfclient.ui.talk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.talk.SoundWallInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.talk.SoundWallListRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.core.manager.voice.SoundAudioManager;
import com.dravibex.wolfclient.core.receiver.NetStateReceiver;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.me.NewMeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我的声音页面
 */

public class MyVoiceActivity extends BaseActivity {

    public static final String TAG = MyVoiceActivity.class.getSimpleName();

    @FindViewById(R.id.activity_my_sound_stl)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mDataRv;

    @AppApplication.Manager
    private UserInfoManager userInfoManager;

    private MySoundWallAdapter mAdapter;

    /**
     * A copy of the loaded items kept apart from the adapter's list. It is only read to decide
     * when the snap target has run past the loaded items.
     */
    private List<SoundWallInfo> mSoundWallInfoList = new ArrayList<>();

    /**
     * The cursor sent with each request and replaced from every response that carries ids. It is
     * empty only before the first batch, which is how an empty first response is told apart from
     * an empty later one.
     */
    private String mSwalled_ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sound_wall);
        ViewInjecter.inject(this);
        initView();
    }

    @OnClick({R.id.activity_my_sound_wall_back_iv, R.id.activity_my_sound_wall_record_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_my_sound_wall_back_iv: // 返回
                finish();
                break;
            case R.id.activity_my_sound_wall_record_iv: // 录音
                startActivity(MakeSoundActivity.class);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Every item animation duration is set to zero and change animations are turned off, so
        // the rebinds made when a playing flag changes swap the play icon at once instead of
        // animating the card.
        mDataRv.getItemAnimator().setChangeDuration(0);
        mDataRv.getItemAnimator().setAddDuration(0);
        mDataRv.getItemAnimator().setChangeDuration(0);
        mDataRv.getItemAnimator().setMoveDuration(0);
        mDataRv.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mDataRv.getItemAnimator()).setSupportsChangeAnimations(false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Runs on a fling with the page the list will settle on. That page is played at
                // once, and any other playing card is stopped.
                int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                Logger.log(1, TAG + "->findTargetSnapPosition()->position:" + pos);
                mAdapter.setPlayVoice(pos);

                // Loads more when the target index is at or past the number of loaded items. For
                // example, with 5 items held, a target of 5 sends a request with the current
                // cursor.
                if (mSoundWallInfoList != null && mSoundWallInfoList.size() <= pos) {
                    requestSoundWallData();
                }
                return pos;
            }

            @Override
            @Nullable
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                View view = super.findSnapView(layoutManager);
                Logger.log(1, TAG + "->findTargetSnapPosition()->tag:" + (view == null ? null : view.getTag()));
                return view;
            }

        };
        pagerSnapHelper.attachToRecyclerView(mDataRv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mDataRv.setLayoutManager(layoutManager);
        // The adapter starts with its own empty list and receives items only through addData after
        // a request returns.
        mAdapter = new MySoundWallAdapter(getActivity(), new ArrayList<SoundWallInfo>());
        mDataRv.setAdapter(mAdapter);
        // Puts the layout into the refreshing state for the first load. initListener then
        // registers the refresh handler and the card callbacks.
        mSwipeToLoadLayout.setRefreshing(true);
        initListener();
    }

    private void initListener() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, the refresh is ended at once and nothing is cleared, so the
                // cards already shown stay.
                if (getActivity() != null && !NetStateReceiver.hasNetConnected(getActivity())) {
                    showToast(R.string.error_tip_no_network);
                    mSwipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Stopping before the lists are replaced clears the playing flags on the old
                // items. The cursor reset makes the next request start from the first batch.
                mAdapter.setStopVoice();
                SoundAudioManager.getInstance().stopPlay();
                mSwalled_ids = "";
                mSoundWallInfoList = new ArrayList<>();
                mAdapter.setData(new ArrayList<SoundWallInfo>());
                requestSoundWallData();

            }
        });
        mAdapter.setSoundWallClickListener(new MySoundWallAdapter.OnSoundWallClickListener() {
            @Override
            public void onShareClick(SoundWallInfo info, int position) {
                Logger.log(1, TAG + "->onShareClick()-info:" + info.toString());
                // The item's share data supplies the URL, title, description and image for the
                // share dialog.
                skipShareDialog(info.getShare().getUrl(), info.getShare().getTitle(), info.getShare().getDesc(), info.getShare().getImage());
            }

            @Override
            public void onDeleteClick(final SoundWallInfo info, int position) {
                Logger.log(1, TAG + "->onDeleteClick()->info:" + info.getSwall_id());
                SoundWallDeleteDialog deleteDialog = new SoundWallDeleteDialog();
                Bundle bundle = new Bundle();
                // The dialog receives only the item's id. Nothing changes here until it calls
                // deleteSuccess.
                bundle.putInt(SoundWallDeleteDialog.KEY_SWALL_ID, info.getSwall_id());
                deleteDialog.setArguments(bundle);
                deleteDialog.setOnCompleteListener(new SoundWallDeleteDialog.onEventListener() {
                    @Override
                    public void deleteSuccess() {
                        // The item leaves both the adapter's list and mSoundWallInfoList, so the
                        // load-more check counts only the remaining items.
                        mAdapter.deleteItem(info);
                        mSoundWallInfoList.remove(info);
                    }
                });
                deleteDialog.show(getSupportFragmentManager(), "");

            }

            @Override
            public void onPlayClick(SoundWallInfo info, int position) {
                // Toggles playback: a playing card is stopped, and any other card starts and stops
                // the rest.
                if (info.isPlaying()) {
                    mAdapter.setStopVoice();
                } else {
                    mAdapter.setPlayVoice(position);
                }
            }

            @Override
            public void onAvatarClick(SoundWallInfo info, int position) {
                Intent intent = new Intent(MyVoiceActivity.this, NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUser_id());
                startActivity(intent);
            }
        });
    }


    private void requestSoundWallData() {
        SoundWallListRequester requester = new SoundWallListRequester(new OnResultListener<List<SoundWallInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<SoundWallInfo> soundWallListResult) {
                // Both the load-more and refresh indicators are cleared first, so the layout is
                // released even when the response is null and nothing else happens.
                if (mSwipeToLoadLayout.isLoadingMore()) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if (baseResult == null) {
                    return;
                }

                Logger.log(1, TAG + "->requestSoundWallData()->baseResult:" + baseResult.toString());
                if (baseResult != null && baseResult.getResult() == 0 && baseResult.getSwall_ids() != null) {
                    // A response whose ids match the current cursor repeats the loaded page and is
                    // not appended.
                    if (!mSwalled_ids.equals(baseResult.getSwall_ids())) {
                        // New items go to the adapter, then to the copied list, then to the audio
                        // manager's download step.
                        mAdapter.addData(soundWallListResult);
                        mSoundWallInfoList.addAll(soundWallListResult);
                        SoundAudioManager.getInstance().downloadSoundAudioFile(soundWallListResult);
                    }

                } else if (baseResult != null && baseResult.getResult() == -102
                        || (baseResult.getSwall_ids() != null && baseResult.getSwall_ids().isEmpty())) {
                    // 没有声音时跳转到录音页面
                    if (mSwalled_ids.isEmpty()) {
                        // Only when no batch has been loaded yet does this answer leave the page
                        // for recording. On later loads nothing is added.
                        startActivity(MakeSoundActivity.class);
                        finish();
                    }
                }
                if (baseResult.getSwall_ids() != null) {
                    // The cursor is saved after the response is handled, so the comparison above
                    // used the previous cursor.
                    mSwalled_ids = baseResult.getSwall_ids();
                }
            }
        });
        // Asks for the current user's posts with the fixed type, limit and empty title set here,
        // continuing after the ids in mSwalled_ids.
        requester.swallUid = userInfoManager.getCurrentUserInfo().getUserId();
        requester.title = "";
        requester.type = 1;
        requester.limitNum = 5;
        requester.swalled_ids = mSwalled_ids;
        requester.doPost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped in onPause, onStop and onDestroy alike, so leaving the page silences
        // the audio whichever of these runs.
        mAdapter.setStopVoice();
        SoundAudioManager.getInstance().stopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdapter.setStopVoice();
        SoundAudioManager.getInstance().stopPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdapter.setStopVoice();
        SoundAudioManager.getInstance().stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page puts the layout into refreshing unless a refresh or a load-more is
        // already running.
        if (mSwipeToLoadLayout != null && !mSwipeToLoadLayout.isLoadingMore() && !mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    private void skipShareDialog(String url, String title, String content, String imageUrl) {
        SoundWallShareDialog shareDailog = new SoundWallShareDialog();
        Bundle bundle = new Bundle();
        // The four values are passed to the dialog as string arguments under these keys and shown
        // through openDialog.
        bundle.putString("share_url", url);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("image_url", imageUrl);
        shareDailog.setArguments(bundle);
        openDialog(shareDailog);
    }
}
