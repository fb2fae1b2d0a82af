/*
 * Feeds a RecyclerView chat thread of suggestion messages, showing each SuggestionInfo as a sent
 * or received bubble according to its message type. getItemViewType returns the item's getMsgType
 * value, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills in
 * the text, the time and, for sent items, the user's avatar decoration and optional custom bubble.
 * The list, decoration, bubble id and text colour are adapter state changed through the add, set
 * and setter methods. Each of these calls notifyDataSetChanged, so every visible row is rebound.
 * The private time helpers build "HH:mm:ss" labels and prefix a date once a message is a day or
 * more old.
 */
package com.dravibex.wolfclient.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.DecorateInfo;
import com.dravibex.wolfclient.core.entity.SuggestionInfo;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * View type values compared against SuggestionInfo.getMsgType(): 1 is a message the user sent,
     * 2 is one the user received.
     */
    private static final int TO_EMOTION_USER_MSG = 1;
    private static final int FROM_EMOTION_USER_MSG = 2;
    /**
     * After the constructor or setData this holds the caller's list object itself, so addData
     * appends into that same list.
     */
    private List<SuggestionInfo> dataList = new ArrayList<>();
    public Handler handler;
    /**
     * Avatar decoration drawn on every sent row; it is null until setMeAvatarDecorate is called.
     */
    private DecorateInfo mDecorateInfo;
    /**
     * Bubble id and hex colour (without the leading "#") from setTextBg; the custom bubble is
     * applied only when the id is non-zero and the colour is non-null.
     */
    private int itemId;
    private String textColor;
    private String mMeAvatar;
    private FriendMsgInfo msgInfo;

    public SuggestionAdapter(Context context, List<SuggestionInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        handler = new Handler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // The layout and holder class follow the view type from getItemViewType, with separate
        // item layouts for sent and received messages.
        switch (viewType) {
            case TO_EMOTION_USER_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion_msgto, parent, false);
                holder = new ToUserMsgViewHolder(view);
                break;
            case FROM_EMOTION_USER_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion_msgfrom, parent, false);
                holder = new FromUserMsgViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionInfo msgInfo = dataList.get(position);

        switch (getItemViewType(position)) {
            case TO_EMOTION_USER_MSG:
                ToUserMsgViewHolder toUserHolder = (ToUserMsgViewHolder) holder;
                // A recycled holder may still carry an earlier bind's frame contents and bubble.
                // The frame is therefore cut back to just the text view and given the default
                // sender bubble before any custom styling runs.
                toUserHolder.mSendContentFl.removeAllViews();
                toUserHolder.mSendContentFl.addView(toUserHolder.mSendContentTv);
                toUserHolder.mSendContentTv.setBackgroundResource(R.drawable.ic_chat_message_sender);
                // Custom styling needs both values from setTextBg; a colour "FF8800" becomes
                // Color.parseColor("#FF8800"), which throws IllegalArgumentException for a string
                // that is not a valid colour.
                if (itemId != 0 && textColor != null) {
                    GamePicUtil.setMsgBg(context, itemId, toUserHolder.mSendContentFl, toUserHolder.mSendContentTv);
                    toUserHolder.mSendContentTv.setTextColor(Color.parseColor("#" + textColor));
                }
                toUserHolder.mSendContentTv.setText(msgInfo.getMsgText());
                toUserHolder.mSendTimeTv.setText(msgInfo.getInsertDt());
                // Every sent row shows the same decoration, the current user's, whatever message
                // it holds.
                toUserHolder.mSendAvatarAdv.setAvatarDress(context, mDecorateInfo);
                break;
            case FROM_EMOTION_USER_MSG:
                FromUserMsgViewHolder fromUserHolder = (FromUserMsgViewHolder) holder;
                // Received rows bind only text and time; no background or colour is reset here.
                fromUserHolder.mReceiveContentTv.setText(msgInfo.getMsgText());
                fromUserHolder.mReceiveTimeTv.setText(msgInfo.getInsertDt());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 is always overwritten by the item's own type, so the view type is exactly
        // getMsgType().
        int _type = -1;
        SuggestionInfo msgInfo = dataList.get(position);
            _type = msgInfo.getMsgType();
        return _type;
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), reports no rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 追加消息列表
     */
    public void addData(List<SuggestionInfo> msgList) {
        // Appends in place and redraws every row rather than notifying only the inserted range.
        this.dataList.addAll(msgList);
        notifyDataSetChanged();
    }

    /**
     * 新增一项
     */
    public void addData(SuggestionInfo msgInfo) {
        this.dataList.add(msgInfo);
        notifyDataSetChanged();
    }

    /**
     * 设置消息列表
     */
    public void setData(List<SuggestionInfo> msgList) {
        // Replaces the reference without copying, so later changes the caller makes to msgList
        // appear here after the next notify.
        this.dataList = msgList;
        notifyDataSetChanged();
    }

    /**
     * 获取自己的装饰
     */
    public void setMeAvatarDecorate(DecorateInfo decorateInfo) {
        mDecorateInfo = decorateInfo;
        notifyDataSetChanged();
    }

    /**
     * 气泡和字体颜色
     */
    public void setTextBg(int id, String textColor) {
        // Both values are checked together in onBindViewHolder; with id 0 or a null colour, sent
        // rows keep the default sender bubble set on each bind.
        itemId = id;
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    public void setSendFail(SuggestionInfo msgInfo) {

    }

    /**
     * 显示时间
     */
    private void showTime(TextView textView, String time, String beforeTime, int position) {
        // time and beforeTime are epoch milliseconds as decimal strings, and Long.parseLong throws
        // NumberFormatException for anything else. The first row always shows its label; later
        // rows show it only when getTime returns non-null for the gap to the previous message.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String showShiJian = simpleDateFormat.format(Long.parseLong(time));
        if (position != 0) {
            String showNeiRong = getTime(showShiJian, simpleDateFormat.format(Long.parseLong(beforeTime)));
            if (showNeiRong != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(showNeiRong);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            String showNeiRong = getTime(showShiJian, null);
            textView.setVisibility(View.VISIBLE);
            textView.setText(showNeiRong);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(String time, String beforeTime) {
        String showNeiRong = null;
        if (beforeTime != null) {
            try {
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = simpleDateFormat.parse(time);
                Date endDate = simpleDateFormat.parse(beforeTime);
                long interval = startDate.getTime() - endDate.getTime();
                // Whole days and whole hours of the gap; min is the minutes left after removing
                // whole hours. A 90-minute gap gives day 0, hour 1 and min 90 - 0 - 60 = 30, so
                // the label is shown, while exactly 60 minutes gives min 0 and no label.
                long day = interval / (24 * 60 * 60 * 1000);
                long hour = interval / (60 * 60 * 1000);
                long min = ((interval) / (60 * 1000) - day * 24 * 60 - (hour - day * 24) * 60);
                if (min >= 1) {
                    // substring(11) of a "yyyy-MM-dd HH:mm:ss" string is its "HH:mm:ss" part.
                    showNeiRong = time.substring(11);
                }
            } catch (Exception e) {
                // On a parse failure showNeiRong stays null, so no time is shown.
                e.printStackTrace();
            }
        } else {
            showNeiRong = time.substring(11);
        }
        // The date prefix from getDay is added only when there is a time to show. The result is
        // "yyyy-MM-dd HH:mm:ss" or "MM-dd HH:mm:ss" for older messages, the time alone for
        // messages under a day old, or null.
        String showTime2 = getDay(time);
        if (showNeiRong != null && showTime2 != null) {
            return showTime2 + " " + showNeiRong;
        } else {
            return showNeiRong;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String strDate = returnTime();
        String showTime2 = null;
        String showTime = null;
        try {

            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = simpleDateFormat.parse(strDate);
            Date endDate = simpleDateFormat.parse(time);
            long interval = startDate.getTime() - endDate.getTime();
            // Whole days between now and time, truncated. 365 or more gives the "yyyy-MM-dd" part
            // and 1 to 364 gives "MM-dd". Under a day, a future time or a parse failure gives
            // null.
            long day = interval / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                showTime2 = time.substring(0, 10);
                showTime = showTime2;
            } else if (day >= 1 && day < 365) {
                showTime2 = time.substring(5, 10);
                showTime = showTime2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showTime;
    }


    /**
     * 发送用户的消息
     */
    public class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the user's own messages; mSendContentFl wraps the text view and is cleared on
         * each bind.
         */
        @FindViewById(R.id.item_suggestion_send_time_tv)
        TextView mSendTimeTv;
        @FindViewById(R.id.item_suggestion_send_msg_tv)
        TextView mSendContentTv;
        @FindViewById(R.id.item_suggestion_send_msg_fl)
        FrameLayout mSendContentFl;
        @FindViewById(R.id.item_suggestion_send_fail_img_iv)
        ImageView mSendFailedIv;
        @FindViewById(R.id.item_suggestion_send_avatar_adv)
        AvatarDressView mSendAvatarAdv;

        public ToUserMsgViewHolder(View view) {
            super(view);
            // Binds the annotated fields against this item view; until it runs they are null.
            ViewInjecter.inject(this, view);
        }
    }

    /**
     * Holder for received messages; only its text and time are bound.
     */
    public class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_suggestion_receive_time_tv)
        TextView mReceiveTimeTv;
        @FindViewById(R.id.item_suggestion_receive_content_tv)
        TextView mReceiveContentTv;

        public FromUserMsgViewHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }
}
