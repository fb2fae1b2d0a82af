/*
 * Binds reply entries (LeaveMessageInfo) to rows showing an avatar, a nickname, the message and a
 * date. setData swaps in a list and records CommentUserId, which decides whether a reply's text is
 * shown plain or with a reply prefix; addData appends to the current list. Avatar taps and
 * whole-row taps go to an optional OnReplyClickListener with the entry and its position.
 */
package com.dravibex.wolfclient.ui.topic;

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
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复的适配器
 */

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor and by setData, so addData appends into whichever list was
     * passed in last; that list must be mutable.
     */
    private List<LeaveMessageInfo> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays 0 until setData is called, and is compared with each reply's target user id.
     */
    private int CommentUserId;

    private OnReplyClickListener mOnReplyClickListener;

    public ReplyAdapter(Context context, List<LeaveMessageInfo> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    public interface OnReplyClickListener {
        void onLookDetailClick(LeaveMessageInfo leaveMessageInfo, int position);

        void onItemClick(LeaveMessageInfo leaveMessageInfo, int position);

    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        mOnReplyClickListener = onReplyClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_reply_dialog_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContextHolder viewHolder = (ContextHolder) holder;
        // The position is captured at bind time, so the listeners report the position this row had
        // when it was bound.
        final LeaveMessageInfo info = mDataList.get(position);

        Logger.log(1, "每一个子回复——>" + info.toString());

        viewHolder.mAvatarAdv.setAvatarDress(mContext, info.getDecorateInfo());
        viewHolder.mAvatarAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReplyClickListener != null) {
                    mOnReplyClickListener.onLookDetailClick(info, position);
                }
            }
        });


        //设置昵称、留言内容、时间
        if (info.getUserNickName().isEmpty()) {
            // An empty nickname shows fixed fallback text; getUserNickName must not return null,
            // or isEmpty throws.
            viewHolder.mNickNameTv.setText("还没有名字哟～");
        } else {
            viewHolder.mNickNameTv.setText(info.getUserNickName());
        }
        if (info.getToUserId() == CommentUserId) {
            // A reply aimed at CommentUserId shows only its text. Any other target gets a prefix
            // with that user's nickname, so a reply to "A" saying "hi" shows as "回复A:hi".
            viewHolder.mMsgTv.setText(info.getMsgText());
        } else {
            viewHolder.mMsgTv.setText("回复" + info.getToUserNickName() + ":" + info.getMsgText());
        }
        // Keeps only the first ten characters of insertDt; a shorter string makes substring throw.
        viewHolder.mCommentDateTv.setText(info.getInsertDt().substring(0, 10));
        //点击子回复
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReplyClickListener != null) {
                    mOnReplyClickListener.onItemClick(info, position);
                }
            }
        });
    }

    public void setData(List<LeaveMessageInfo> leaveMessageInfos, int commentUserId) {
        mDataList = leaveMessageInfos;
        CommentUserId = commentUserId;
        // A full refresh is needed because the whole list was replaced.
        notifyDataSetChanged();
    }

    public void addData(List<LeaveMessageInfo> leaveMessageInfos) {
        // Appends in place into the list held now, which may be the caller's own list.
        mDataList.addAll(leaveMessageInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_reply_dialog_adapter_nickname_tv)
        TextView mNickNameTv;//昵称
        @FindViewById(R.id.items_reply_dialog_adapter_context_tv)
        TextView mMsgTv;//内容
        @FindViewById(R.id.items_reply_dialog_adapter_comment_date_tv)
        TextView mCommentDateTv;//时间
        @FindViewById(R.id.items_reply_dialog_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
