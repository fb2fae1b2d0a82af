/*
 * Shows chat-room messages one at a time in a single-line scrolling strip, switching every ten
 * seconds. Each new message goes into a pending queue, whose head is the one on screen, and into a
 * newest-first history. The first message added starts a self-repeating cycle: showMainWorldMsg
 * shows the head, and startShow later drops it and shows the next. Once the queue runs dry, the
 * cycle refills it one item at a time from the history, walking it by mCachePosition and wrapping
 * to the start.
 */
package com.dravibex.wolfclient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.friend.ChatRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class MainWorldMsgView extends LinearLayout {

    public static final String TAG = "MainWorldMsgView";
    @FindViewById(R.id.layout_world_msg_parent_ll)
    LinearLayout mLl;
    @FindViewById(R.id.layout_world_msg_head_iv)
    ImageView mPicIv;
    @FindViewById(R.id.layout_world_msg_content_tv)
    MarqueeTextView mContentTv;
    private List<ChatRoomInfo> chatRoomInfoList;//主界面显示的数据集合
    private List<ChatRoomInfo> mCacheRoomInfoList;//缓存集合
    private boolean isFirst = true;//是否是第一次
    /**
     * This is the next history index to refill from. It is -1 until the first message is added,
     * and each add resets it to 0 so cycling restarts from the newest.
     */
    private int mCachePosition = -1; //缓存集合的position
    /**
     * This is the cap on history length; an add that exceeds it drops the oldest entry.
     */
    private int show_max_num = 10;

    public MainWorldMsgView(Context context) {
        this(context, null);
    }

    public MainWorldMsgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainWorldMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_world_msg, this, false);
        ViewInjecter.inject(this, view);
        this.addView(view);

        chatRoomInfoList = new ArrayList<>();
        mCacheRoomInfoList = new ArrayList<>();

        mContentTv.setTextColor(0xffffff00);
        // The width comes from the full display width minus 70dp, not from the parent's measured
        // size. For example, 1080px at density 3.0 gives 1080 - 210 = 870px.
        mContentTv.setWidth(getScreenWidth() - dipToPx(70));
        mContentTv.setFocusable(true);
        mContentTv.setFocusableInTouchMode(true);
        mContentTv.setSingleLine();
        mContentTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mContentTv.setMarqueeRepeatLimit(1);
        Logger.log(1, TAG + "->WorldMsgView()—>mContentTv.getWidth():" + mContentTv.getWidth());
        mContentTv.setMarqueeListener(new MarqueeTextView.OnMarqueeListener() {
            @Override
            public void onMarqueeRepeatChanged(int repeatLimit) {
                Logger.log(1, TAG + "->onMarqueeRepeatChanged()->repeatLimit:" + repeatLimit);
            }
        });

    }

    /**
     * 启动轮播
     */
    private void startShow() {
        // Posted through this view: while it is detached from its window the next turn waits in
        // the view's own queue until it is attached again, so a closed screen's strip stops.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatRoomInfoList.size() > 0) {
                    chatRoomInfoList.remove(0);
                }
                showMainWorldMsg();
            }
        }, 10 * 1000);
    }


    public boolean isHaveChatMsgInfo() {
        return chatRoomInfoList != null && chatRoomInfoList.size() <= 0;
    }

    public void addMainMsgInfo(ChatRoomInfo chatRoomInfo) {
        if (chatRoomInfo == null) {
            return;
        }
        Logger.log(1, TAG + "->addMainMsgInfo()->chatRoomInfo:" + chatRoomInfo.toString());
        // The history is newest first: with ten already stored, an eleventh goes to index 0 and
        // the oldest, now at index 10, is removed, keeping ten.
        mCacheRoomInfoList.add(0, chatRoomInfo);
        mCachePosition = 0;
        if (show_max_num < mCacheRoomInfoList.size()) {
            mCacheRoomInfoList.remove(mCacheRoomInfoList.size() - 1);
        }
        // Only the first add calls showMainWorldMsg; after that the running cycle picks queued
        // messages up in arrival order, one per ten seconds.
        chatRoomInfoList.add(chatRoomInfo);
        if (isFirst) {
            showMainWorldMsg();
        }
        isFirst = false;

    }
    private void showMainWorldMsg() {
        // This returns only before any message was added, since the first add sets mCachePosition
        // to 0 and leaves the history non-empty. After that, this method always reaches startShow,
        // so the cycle never stops by itself.
        if (chatRoomInfoList.size() == 0&&mCacheRoomInfoList.size()==0&&mCachePosition<0) {
           return;
        }

        if (mCachePosition < 0 || mCachePosition >= mCacheRoomInfoList.size()) {
            mCachePosition = 0;
        }
        // Refill trace with history [B, A] and position 0: B is queued and position becomes 1. The
        // next turn queues A and position becomes 2. The turn after that, 2 is out of range, so it
        // wraps to 0 and B comes again.
        if (chatRoomInfoList.size() == 0) {
          chatRoomInfoList.add( mCacheRoomInfoList.get(mCachePosition));
            mCachePosition++;

        }
        Logger.log(1, TAG + "->addWorldMsg(()——>chatRoomInfo:" + chatRoomInfoList.get(0).toString());
        fillData(chatRoomInfoList.get(0));
        startShow();
    }

    private void fillData(ChatRoomInfo chatRoomInfo) {
        // Only message type 4 gets the announcement prefix; every other type, VIP or not, is
        // formatted by setWorldMsgString.
        if (chatRoomInfo.getsVip() > 0 && chatRoomInfo.getMsgType() == 1) {
            mContentTv.setText(setWorldMsgString(chatRoomInfo));
        } else {
            if (chatRoomInfo.getMsgType() == 4) {
                mContentTv.setText("系统公告:" + chatRoomInfo.getMsgContent());
            } else {
                mContentTv.setText(setWorldMsgString(chatRoomInfo));
            }
        }
    }

    /**
     * 设置世界消息item对应用户展示的数据
     */
    private String setWorldMsgString(ChatRoomInfo chatRoomInfo) {
        String msg;
        // The remark, when present, takes the place of the nickname. An empty nickname is
        // overwritten on the passed object itself, so later showings of that entry from the
        // history keep the placeholder.
        if (TextUtils.isEmpty(chatRoomInfo.getRemark())) {
            if (TextUtils.isEmpty(chatRoomInfo.getNickname())) {
                chatRoomInfo.setNickname("没有名字哟~");
            }

            // The prefix is the sn value when set, else the room id when positive, else nothing.
            // For example, no sn, room 12, nickname Bo and content hi give 房间ID12_Bo:hi.
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            } else if (chatRoomInfo.getRoomId() > 0) {
                msg = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            } else {
                msg = chatRoomInfo.getNickname() + ":" + chatRoomInfo.getMsgContent();
            }
        } else {
            if (!TextUtils.isEmpty(chatRoomInfo.getSn())) {
                msg = chatRoomInfo.getSn() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            } else if (chatRoomInfo.getRoomId() > 0) {
                msg = "房间ID" + chatRoomInfo.getRoomId() + "_" + chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            } else {
                msg = chatRoomInfo.getRemark() + ":" + chatRoomInfo.getMsgContent();
            }
        }
        return msg;
    }

    /**
     * dip转pix
     */
    private int dipToPx(float dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        return (int) (dip * density + 0.5F);
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


}
