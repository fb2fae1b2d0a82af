/*
 * Binds reply entries to rows showing avatar, nickname, date and message, and passes row taps to
 * the listener set by the activity. setData replaces the list and records the comment author's id,
 * which decides whether a row's text gets a reply-to prefix. addData appends the next page to
 * whatever list is current.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.me.MoodReplyInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class MoodReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MoodReplyInfo> mDataList = new ArrayList<>();

    /**
     * Comment author's id; it stays 0 until setData is called.
     */
    private int CommentUserId;

    public MoodReplyAdapter(Context context, List<MoodReplyInfo> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Keeps the caller's list reference; setData swaps it out later, and addData appends into
        // it.
        mDataList = data;
    }

    private OnItemClickListener<MoodReplyInfo> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<MoodReplyInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.items_reply_dialog_adapter, parent, false);
        return new ContextHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContextHolder h = (ContextHolder) holder;
        final MoodReplyInfo info = mDataList.get(position);
        Logger.log(1, "每一个子回复——>" + info.toString());
        h.mAvatarAdv.setAvatarDress(mContext, info.getDecorateInfo());
        // An empty nickname is replaced by a placeholder line.
        if (info.getUserNick().isEmpty()) {
            h.mNickNameTv.setText("还没有名字哟～");
        } else {
            h.mNickNameTv.setText(info.getUserNick());
        }

        // Replies addressed to the comment author show plain text; others are prefixed with the
        // target's nickname. For example, with author id 7 a reply to 7 shows just its text, while
        // a reply to user 9 nicknamed A shows "回复A:" before its text.
        if (info.getToUserId() == CommentUserId) {
            h.mMsgTv.setText(info.getMsgText());
        } else {
            h.mMsgTv.setText("回复" + info.getToUserNick() + ":" + info.getMsgText());
        }

        // Shows the first ten characters of the insert time, so that string needs at least ten
        // characters.
        h.mCommentDateTv.setText(info.getInsertDt().substring(0, 10));

        // The position is captured at bind time. Every data change calls notifyDataSetChanged,
        // which rebinds the rows so the captured positions stay current.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    public void setData(List<MoodReplyInfo> data, int commentUserId) {
        mDataList = data;
        CommentUserId = commentUserId;
        notifyDataSetChanged();
    }

    public void addData(List<MoodReplyInfo> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_reply_dialog_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;
        @FindViewById(R.id.items_reply_dialog_adapter_nickname_tv)
        TextView mNickNameTv;
        @FindViewById(R.id.items_reply_dialog_adapter_comment_date_tv)
        TextView mCommentDateTv;
        @FindViewById(R.id.items_reply_dialog_adapter_context_tv)
        TextView mMsgTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
