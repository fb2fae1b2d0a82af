/*
 * Shows up to three gift-count rows in a RecyclerView and holds any further gifts in a waiting
 * queue. addGift either merges the gift into that queue or appends it there when three rows are
 * already shown; otherwise it passes the gift to queueData. queueData adds a row, or adds the
 * count to an equal row and restamps its time, and starts a Timer whose ticks go through
 * AppHandlerProxy.runOnUIThread to remove(). remove() drops one row older than 3000 ms and moves
 * the head of the queue into the freed slot. The timer stops once a tick finds no rows, and the
 * next queueData call starts a fresh one.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dravibex.library.util.handler.AppHandlerProxy;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.GiftNumInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Function:礼物数量view
 *
 */

public class GiftNumView extends LinearLayout {

    public static final String TAG = GiftNumView.class.getSimpleName();
    @FindViewById(R.id.layout_gift_num_data_rv)
    RecyclerView dataRv;
    /**
     * Created in initView with an empty list; that list is the set of shown rows, and every other
     * method reads it.
     */
    GiftNumAdapter giftNumAdapter;
    /**
     * The Timer started most recently; ticks from any earlier Timer compare themselves against it
     * and do nothing.
     */
    private Timer timer;
    /**
     * True from the start of a timer until a tick finds no rows; it keeps queueData from starting
     * a second timer.
     */
    private boolean timerIsLaunch = false;
    /**
     * 队列
     */
    private List<GiftNumInfo> queueGiftNumInfos;

    public GiftNumView(Context context) {
        this(context, null);
    }

    public GiftNumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gift_num, this, false);
        ViewInjecter.inject(this, view);
        queueGiftNumInfos = new ArrayList<>();
        addView(view);
        initView();
    }

    private void initView() {
        dataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        giftNumAdapter = new GiftNumAdapter(getContext(), new ArrayList<GiftNumInfo>());
        MyItemAnimator myItemAnimator = new MyItemAnimator();
        // Removal fades over 1000 ms and insertion over 500 ms; a change duration of 0 makes count
        // updates from notifyItemChanged redraw at once.
        myItemAnimator.setRemoveDuration(1000);
        myItemAnimator.setAddDuration(500);
        myItemAnimator.setChangeDuration(0);
        dataRv.setItemAnimator(myItemAnimator);
        dataRv.setAdapter(giftNumAdapter);
    }

    public void addGift(GiftNumInfo giftNumInfo) {
        if (giftNumAdapter == null) {
            return;
        }

        // With three or more rows shown, the count is added to each equal queued entry, or the
        // gift is appended as a new entry. Example: the queue holds a gift with count 5 and an
        // equal gift with count 2 arrives, so the entry becomes 7.
        if (giftNumAdapter.getGiftNumInfos().size() >= 3) {
            boolean queueGift = false;
            for (GiftNumInfo info : queueGiftNumInfos) {
                if (info.equals(giftNumInfo)) {
                    queueGift = true;
                    info.addGiftNum(giftNumInfo.getGiftNum());
                }
            }
            if (!queueGift) {
                queueGiftNumInfos.add(giftNumInfo);
            }
            return;
        }

        queueData(giftNumInfo);
    }

    private void queueData(GiftNumInfo giftNumInfo) {
        // Every path that shows or updates a row stamps it with the current time; remove() counts
        // the row's 3000 ms lifetime from that stamp.
        if (giftNumAdapter.getGiftNumInfos().size() == 0) {
            giftNumInfo.setTime(System.currentTimeMillis());
            giftNumAdapter.addData(giftNumInfo);
        } else {
            // add or update
            boolean queueGift = false;
            // An equal row already on screen gets the added count and a new stamp, so repeated
            // gifts keep it shown longer; notifyItemChanged redraws only that position.
            for (GiftNumInfo info : giftNumAdapter.getGiftNumInfos()) {
                if (info.equals(giftNumInfo)) {
                    queueGift = true;
                    info.addGiftNum(giftNumInfo.getGiftNum());
                    info.setTime(System.currentTimeMillis());
                    giftNumAdapter.notifyItemChanged(giftNumAdapter.getGiftNumInfos().indexOf(info));
                }
            }
            if (!queueGift) {
                giftNumInfo.setTime(System.currentTimeMillis());
                giftNumAdapter.addData(giftNumInfo);
            }
        }

        if (!timerIsLaunch) {
            timerIsLaunch = true;
            final Timer launchedTimer = new Timer();
            timer = launchedTimer;
            // Delay 0 and period 3000 ms; a TimerTask runs on the Timer's own thread, so the work
            // goes through AppHandlerProxy.runOnUIThread before it touches the adapter.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // A tick queued by a timer that has since been replaced is dropped, so
                            // only the current timer removes rows.
                            if (timer != launchedTimer) {
                                return;
                            }
                            remove();
                            // remove() only posts its removal, so this check sees the row count
                            // from before that removal; the timer stops on a later tick that finds
                            // the list already empty.
                            if (giftNumAdapter.getGiftNumInfos().size() == 0) {
                                timerIsLaunch = false;
                                timer.cancel();
                            }
                        }
                    });
                }
            }, 0, 3000);
        }
    }

    /**
     * 移除
     */
    private void remove() {
        // At most one expired row is removed per tick because of the break. The removal is posted
        // to the UI thread.
        for (final GiftNumInfo numInfo : giftNumAdapter.getGiftNumInfos()) {
            // Example: a row stamped at 10000 ms is kept at 13000 ms and removed at the first tick
            // after that.
            if (numInfo.getTime() + 3000 < System.currentTimeMillis()) {
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        giftNumAdapter.removeData(giftNumAdapter.getGiftNumInfos().indexOf(numInfo));
                        // If fewer than three rows remain, the oldest queued gift goes through
                        // queueData, which stamps it and adds or merges it, and is then taken off
                        // the queue.
                        if (giftNumAdapter.getGiftNumInfos().size() < 3
                                && queueGiftNumInfos.size() > 0) {
                            queueData(queueGiftNumInfos.get(0));
                            queueGiftNumInfos.remove(0);
                        }
                    }
                });

                break;
            }
        }
    }
}
