/*
 * Binds MoodCommentInfo comments to RecyclerView rows. Each row shows an avatar, nickname, date,
 * text, praise count and praise state, up to two reply lines and a link to all replies. The list
 * given to the constructor or setData is kept by reference, and addData and ChangeInfo change it
 * in place, each followed by notifyDataSetChanged so every row rebinds. The adapter handles no
 * clicks itself. onBindViewHolder attaches listeners that pass the comment and its bind-time
 * position to the listener set through setOnCommentClickListener, and they do nothing while none
 * is set.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.me.MoodCommentInfo;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class MoodCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * This initial list is replaced by the one passed to the constructor.
     */
    private List<MoodCommentInfo> mDataInfoList = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Compared with each comment's userId to decide whether reply lines name the recipient; it
     * stays 0 until setData is called.
     */
    private int mLeaveMsgUserId;

    private OnCommentClickListener mOnCommentClickListener;

    /**
     * Keeps the caller's list itself, so it must support addAll and set for addData and ChangeInfo
     * to work.
     */
    public MoodCommentAdapter(Context context, List<MoodCommentInfo> moodCommentInfoList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataInfoList = moodCommentInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        ContextHolder mContextHolder = new ContextHolder(mInflater.inflate(R.layout.items_comment_adapter, parent, false));
        return mContextHolder;
    }

    /**
     * Replaces the list reference and the owner id together, then rebinds every row.
     */
    public void setData(List<MoodCommentInfo> moodCommentInfoList, int leaveMsgUserId) {
        mDataInfoList = moodCommentInfoList;
        mLeaveMsgUserId = leaveMsgUserId;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, so the caller's list grows as well.
     */
    public void addData(List<MoodCommentInfo> moodCommentInfoList) {
        mDataInfoList.addAll(moodCommentInfoList);
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and size minus 1, or List.set throws IndexOutOfBoundsException.
     */
    public void ChangeInfo(MoodCommentInfo moodCommentInfo, int position) {
        mDataInfoList.set(position, moodCommentInfo);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ContextHolder.
        final ContextHolder holder = (ContextHolder) viewHolder;
        final MoodCommentInfo info = mDataInfoList.get(position);
        // Logs the full comment on every bind.
        Logger.log(1, "每条评论信息——>" + info.toString());
        holder.mAvatarAdv.setAvatarDress(mContext, info.getDecorateInfo());
        if (info.getUserNick().isEmpty()) {
            holder.mNickNameTv.setText("还没有名字哟～");
        } else {
            holder.mNickNameTv.setText(info.getUserNick());
        }

        // Keeps only the first ten characters of insertDt; a shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        holder.mCommentDateTv.setText(info.getInsertDt().substring(0, 10));
        holder.mContextTv.setText(info.getMsgText());

        // For example, 10000 praises show "1W+", while 9999 shows "9999".
        if (info.getPraiseCt() > 9999) {
            holder.mPraiseTv.setText("1W+");
        } else {
            holder.mPraiseTv.setText(info.getPraiseCt() + "");
        }
        // Rows are recycled, so both branches set the selected state and a fresh click listener,
        // and neither carries over from the comment bound before. Only the praise path reports
        // screen coordinates.
        if (info.getIsPraise() > 0) {
            holder.mPraiseTv.setSelected(true);
            holder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnCancelPraiseClick(info, position);
                    }
                }
            });
        } else {
            holder.mPraiseTv.setSelected(false);
            holder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLocationOnScreen fills the array with the view's x and y at click time,
                    // not at bind time.
                    int[] viewCoordinate = new int[2];
                    holder.mPraiseTv.getLocationOnScreen(viewCoordinate);
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnPraiseClick(info, position, viewCoordinate);
                    }
                }
            });
        }
        // With two or more replies only the first two are shown. With none, the whole reply block
        // is hidden so a recycled row shows no stale lines.
        if (info.getReplyInfos() != null && info.getReplyInfos().size() > 0) {
            if (info.getReplyInfos().size() > 1) {
                holder.mSubLl.setVisibility(View.VISIBLE);
                holder.mSub1CommentTv.setVisibility(View.VISIBLE);
                holder.mSub2CommentTv.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append("<font color='#2563bf'>" + info.getReplyInfos().get(0).getUserNick() + "</font>");
                // The "回复" part with the recipient's nickname is added only when mLeaveMsgUserId
                // differs from this comment's userId. For example, if both are 42 the line reads
                // "nick：text"; otherwise it reads "nick 回复 toNick：text", with tabs around 回复.
                if (mLeaveMsgUserId != info.getUserId()) {
                    sb.append("\t回复\t");
                    sb.append("<font color='#2563bf'>" + info.getReplyInfos().get(0).getToUserNick() + "</font>");
                }
                sb.append("：" + info.getReplyInfos().get(0).getMsgText());

                // Html.fromHtml turns the font tags into colored text spans.
                holder.mSub1CommentTv.setText(Html.fromHtml(sb.toString()));

                StringBuffer sb1 = new StringBuffer();
                sb1.append("<font color='#2563bf'>" + info.getReplyInfos().get(1).getUserNick() + "</font>");
                if (mLeaveMsgUserId != info.getUserId()) {
                    sb1.append("\t回复\t");
                    sb1.append("<font color='#2563bf'>" + info.getReplyInfos().get(1).getToUserNick() + "</font>");
                }
                sb1.append("：" + info.getReplyInfos().get(1).getMsgText());
                holder.mSub2CommentTv.setText(Html.fromHtml(sb1.toString()));
                holder.mSub1CommentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCommentClickListener != null) {
                            mOnCommentClickListener.OnSub1CommentClick(info, position);
                        }
                    }
                });
                holder.mSub2CommentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCommentClickListener != null) {
                            mOnCommentClickListener.OnSub2CommentClick(info, position);
                        }
                    }
                });
            } else if (info.getReplyInfos().size() > 0) {
                // Exactly one reply: the second line is hidden so a recycled row does not keep an
                // older second reply.
                holder.mSubLl.setVisibility(View.VISIBLE);
                holder.mSub1CommentTv.setVisibility(View.VISIBLE);
                holder.mSub2CommentTv.setVisibility(View.GONE);
                StringBuffer sb = new StringBuffer();
                sb.append("<font color='#2563bf'>" + info.getReplyInfos().get(0).getUserNick() + "</font>");
                if (mLeaveMsgUserId != info.getUserId()) {
                    sb.append("\t回复\t");
                    sb.append("<font color='#2563bf'>" + info.getReplyInfos().get(0).getToUserNick() + "</font>");
                }
                sb.append("：" + info.getReplyInfos().get(0).getMsgText());
                holder.mSub1CommentTv.setText(Html.fromHtml(sb.toString()));
                holder.mSub1CommentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCommentClickListener != null) {
                            mOnCommentClickListener.OnSub1CommentClick(info, position);
                        }
                    }
                });
            }
        } else {
            holder.mSubLl.setVisibility(View.GONE);
        }

        // Uses the reply count from the comment rather than the size of the reply list. A count of
        // 3 shows "查看全部3条评论", while 2 or fewer hide the link, because that many fit in the two
        // reply lines.
        if (info.getReplyCt() > 2) {
            holder.mLookAllTv.setVisibility(View.VISIBLE);
            holder.mLookAllTv.setText("查看全部" + info.getReplyCt() + "条评论");
            holder.mLookAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnLookAllCommentClick(info, position);
                    }
                }
            });
        } else {
            holder.mLookAllTv.setVisibility(View.GONE);
        }
        // The reply and whole-row listeners are reattached on every bind, so the captured info and
        // position match the current item.
        holder.mReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.OnReplyCommentClick(info, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.OnItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows whatever list setData or the constructor last stored.
        return mDataInfoList.size();
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        mOnCommentClickListener = onCommentClickListener;
    }

    /**
     * Injects its annotated fields from the inflated row view.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_comment_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;

        @FindViewById(R.id.items_comment_adapter_nickname_tv)
        TextView mNickNameTv;

        @FindViewById(R.id.items_comment_adapter_comment_date_tv)
        TextView mCommentDateTv;

        @FindViewById(R.id.items_comment_adapter_context_tv)
        TextView mContextTv;

        @FindViewById(R.id.items_comment_adapter_praise_tv)
        TextView mPraiseTv;

        @FindViewById(R.id.items_comment_adapter_reply_tv)
        TextView mReplyTv;

        @FindViewById(R.id.items_comment_adapter_sub_ll)
        LinearLayout mSubLl;

        @FindViewById(R.id.items_comment_adapter_sub1_comment_tv)
        TextView mSub1CommentTv;

        @FindViewById(R.id.items_comment_adapter_sub2_comment_tv)
        TextView mSub2CommentTv;

        @FindViewById(R.id.items_comment_adapter_look_all_tv)
        TextView mLookAllTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Each callback receives the bound comment and the adapter position from its latest bind.
     */
    public interface OnCommentClickListener {
        void OnCancelPraiseClick(MoodCommentInfo info, int position);

        void OnPraiseClick(MoodCommentInfo info, int position, int[] viewCoordinate);

        void OnReplyCommentClick(MoodCommentInfo info, int position);

        void OnSub1CommentClick(MoodCommentInfo info, int position);

        void OnSub2CommentClick(MoodCommentInfo info, int position);

        void OnLookAllCommentClick(MoodCommentInfo info, int position);

        void OnItemClick(MoodCommentInfo info, int position);
    }
}
