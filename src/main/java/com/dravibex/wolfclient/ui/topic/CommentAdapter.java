/*
 * Binds a list of comment records to RecyclerView rows. Each row shows the avatar, nickname, date,
 * text and praise count, up to two reply previews, and a view-all link. Every tap is passed to a
 * single OnCommentClickListener together with the record and its bind-time position. setData swaps
 * the list reference and stores the user id; onBindViewHolder compares that id with each record's
 * user id to decide whether previews show the reply target. addData and ChangeInfo change the list
 * object currently held, then refresh every row.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * 评论界面adapter
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Replaced by the constructor and by setData with the caller's own list. addData and
     * ChangeInfo therefore change that same list object.
     */
    private List<LeaveMessageInfo> mDataInfoList = new ArrayList<LeaveMessageInfo>();

    private LayoutInflater mInflater;

    private OnCommentClickListener mOnCommentClickListener;

    /**
     * Set only through setData and 0 before that. When it differs from a comment's user id,
     * previews add "回复" and the target nickname.
     */
    private int mLeaveMsgUserId;

    /**
     * 评论点击监听器
     */
    public interface OnCommentClickListener {
        void OnLookAllCommentClick(LeaveMessageInfo leaveMessageInfo, int position);//查看所有子评论点击

        void OnLookDetailClick(LeaveMessageInfo leaveMessageInfo, int position);//查看详情点击

        void OnPraiseClick(LeaveMessageInfo leaveMessageInfo, int position, int[] locations);//点赞

        void OnCancelPraiseClick(LeaveMessageInfo leaveMessageInfo, int position);//取消点赞

        void OnReplyCommentClick(LeaveMessageInfo leaveMessageInfo, int position);//回复

        void OnSub1CommentClick(LeaveMessageInfo leaveMessageInfo, int position);//第一条子评论点击

        void OnSub2CommentClick(LeaveMessageInfo leaveMessageInfo, int position);//第二条子评论点击

        void OnItemClick(LeaveMessageInfo leaveMessageInfo, int position);//item点击
    }

    public CommentAdapter(Context context, List<LeaveMessageInfo> leaveMessageInfoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataInfoList = leaveMessageInfoList;
    }

    public void setOnCommentClickListener(OnCommentClickListener clickListener) {
        this.mOnCommentClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContextHolder holder = new ContextHolder(mInflater.inflate(R.layout.items_comment_adapter, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContextHolder mHolder = (ContextHolder) holder;
        // Listeners are assigned again on every bind because rows are recycled. Each branch below
        // sets both the state and the listener, so a reused row never keeps an old record's
        // handlers.
        final LeaveMessageInfo leaveMessageInfo = mDataInfoList.get(position);

        Logger.log(1, "每条评论信息——>" + leaveMessageInfo.toString());

        //头像设置，呢称，留言时间，文本内容，点赞数量设置
        mHolder.mAvatarAdv.setAvatarDress(mContext, leaveMessageInfo.getDecorateInfo());
        mHolder.mAvatarAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.OnLookDetailClick(leaveMessageInfo, position);
                }
            }
        });
        // Needs a non-null nickname; an empty one shows a placeholder instead.
        if (leaveMessageInfo.getUserNickName().isEmpty()) {
            mHolder.mNickNameTv.setText("还没有名字哟～");
        } else {
            mHolder.mNickNameTv.setText(leaveMessageInfo.getUserNickName());
        }

        //只显示年月日
        mHolder.mCommentDateTv.setText(leaveMessageInfo.getInsertDt().substring(0, 10));

        mHolder.mContextTv.setText(leaveMessageInfo.getMsgText());
        // For example, 1000 shows the fixed label and 999 shows "999".
        if (leaveMessageInfo.getPraiseCt() > 999) {
            mHolder.mPraiseTv.setText("1W+");
        } else {
            mHolder.mPraiseTv.setText(leaveMessageInfo.getPraiseCt() + "");
        }

        // A positive isPraise marks the view selected and makes a tap cancel the praise. Otherwise
        // the view is unselected and a tap praises.
        if (leaveMessageInfo.getIsPraise() > 0) {
            mHolder.mPraiseTv.setSelected(true);
            mHolder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消点赞
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnCancelPraiseClick(leaveMessageInfo, position);
                    }
                }
            });
        } else {
            mHolder.mPraiseTv.setSelected(false);
            mHolder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点赞
                    int[] locations = {0, 0};
                    // The praise view's screen coordinates are passed on with the click, so the
                    // listener knows where on screen the tap happened.
                    mHolder.mPraiseTv.getLocationOnScreen(locations);
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnPraiseClick(leaveMessageInfo, position, locations);
                    }
                }
            });
        }

        //子评论显示设置
        if (leaveMessageInfo.getSubMessageCount() > 1) {
            //显示两个
            mHolder.mSubLl.setVisibility(View.VISIBLE);

            //第一条评论
            mHolder.mSub1CommentTv.setVisibility(View.VISIBLE);

            //第二条评论
            mHolder.mSub2CommentTv.setVisibility(View.VISIBLE);

            //第一条字评论
            StringBuffer sub1Comment = new StringBuffer();
            // htmlText escapes each value before it is wrapped in font tags, so a nickname
            // containing < or & shows as text instead of becoming markup.
            sub1Comment.append("<font color='#2563bf'>" + htmlText(leaveMessageInfo.getCommentInfoList().get(0).getUserNickname()) + "</font>");
            if (mLeaveMsgUserId != leaveMessageInfo.getUserId()) {
                sub1Comment.append("\t回复\t");
                sub1Comment.append("<font color='#2563bf'>" + htmlText(leaveMessageInfo.getCommentInfoList().get(0).getToUserNickname()) + "</font>");
            }
            sub1Comment.append("：" + htmlText(leaveMessageInfo.getCommentInfoList().get(0).getMsgText()));
            mHolder.mSub1CommentTv.setText(Html.fromHtml(sub1Comment.toString()));

            //第二字评论
            StringBuffer sub2Comment = new StringBuffer();
            sub2Comment.append("<font color='#2563bf'>" + htmlText(leaveMessageInfo.getCommentInfoList().get(1).getUserNickname()) + "</font>");
            if (mLeaveMsgUserId != leaveMessageInfo.getUserId()) {
                sub2Comment.append("\t回复\t");
                sub2Comment.append("<font color='#2563bf'>" + htmlText(leaveMessageInfo.getCommentInfoList().get(1).getToUserNickname()) + "</font>");
            }
            sub2Comment.append("：" + htmlText(leaveMessageInfo.getCommentInfoList().get(1).getMsgText()));
            mHolder.mSub2CommentTv.setText(Html.fromHtml(sub2Comment.toString()));

            mHolder.mSub1CommentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnSub1CommentClick(leaveMessageInfo, position);
                    }
                }
            });

            mHolder.mSub2CommentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnSub2CommentClick(leaveMessageInfo, position);
                    }
                }
            });
        } else if (leaveMessageInfo.getSubMessageCount() > 0) {
            //显示一个
            mHolder.mSubLl.setVisibility(View.VISIBLE);
            mHolder.mSub1CommentTv.setVisibility(View.VISIBLE);
            mHolder.mSub2CommentTv.setVisibility(View.GONE);
            //第一条字评论
            StringBuffer sub1Comment = new StringBuffer();
            sub1Comment.append("<font color='#2563bf'>" + htmlText(leaveMessageInfo.getCommentInfoList().get(0).getUserNickname()) + "</font>");
            if (mLeaveMsgUserId != leaveMessageInfo.getUserId()) {
                sub1Comment.append("\t回复\t");
                sub1Comment.append("<font color='#2563bf'>" + htmlText(leaveMessageInfo.getCommentInfoList().get(0).getToUserNickname()) + "</font>");
            }
            sub1Comment.append("：" + htmlText(leaveMessageInfo.getCommentInfoList().get(0).getMsgText()));
            mHolder.mSub1CommentTv.setText(Html.fromHtml(sub1Comment.toString()));
            mHolder.mSub1CommentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnSub1CommentClick(leaveMessageInfo, position);
                    }
                }
            });
        } else {
            //不显示
            mHolder.mSubLl.setVisibility(View.GONE);
        }

        //查看全部按钮显示设置
        if (leaveMessageInfo.getSubMessageCount() > 2) {
            mHolder.mLookAllTv.setVisibility(View.VISIBLE);
            mHolder.mLookAllTv.setText("查看全部" + leaveMessageInfo.getSubMessageCount() + "条评论");
            mHolder.mLookAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.OnLookAllCommentClick(leaveMessageInfo, position);
                    }
                }
            });
        } else {
            mHolder.mLookAllTv.setVisibility(View.GONE);
        }


        //回复按钮
        mHolder.mReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.OnReplyCommentClick(leaveMessageInfo, position);
                }
            }
        });

        //item点击监听
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.OnItemClick(leaveMessageInfo, position);
                }
            }
        });

    }

    /**
     * 设置数据
     *
     * @param leaveMessageInfoList
     */
    public void setData(List<LeaveMessageInfo> leaveMessageInfoList,int userId) {
        this.mDataInfoList = leaveMessageInfoList;
        mLeaveMsgUserId = userId;
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     * @param leaveMessageInfoList
     */
    public void addData(List<LeaveMessageInfo> leaveMessageInfoList) {
        mDataInfoList.addAll(leaveMessageInfoList);
        notifyDataSetChanged();
    }


    /**
     * The position must be in the range 0 to size minus 1, or List.set throws. All rows are
     * refreshed, not just the one changed.
     */
    public void ChangeInfo(LeaveMessageInfo leaveMessageInfo, int position) {
            mDataInfoList.set(position, leaveMessageInfo);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, so a missing value shows as
     * "null" and does not throw.
     */
    private static String htmlText(Object text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }


    /**
     * Holds one row's views, filled by annotation injection when the holder is built from the
     * inflated row layout.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_comment_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;//头像
        @FindViewById(R.id.items_comment_adapter_nickname_tv)
        TextView mNickNameTv;//呢称
        @FindViewById(R.id.items_comment_adapter_comment_date_tv)
        TextView mCommentDateTv;//留言时间
        @FindViewById(R.id.items_comment_adapter_context_tv)
        TextView mContextTv;//留言内容
        @FindViewById(R.id.items_comment_adapter_praise_tv)
        TextView mPraiseTv;//点赞数
        @FindViewById(R.id.items_comment_adapter_sub_ll)
        LinearLayout mSubLl;//留言的回复显示
        @FindViewById(R.id.items_comment_adapter_sub1_comment_tv)
        TextView mSub1CommentTv;//第一条子评论
        @FindViewById(R.id.items_comment_adapter_sub2_comment_tv)
        TextView mSub2CommentTv;//第二条子评论
        @FindViewById(R.id.items_comment_adapter_look_all_tv)
        TextView mLookAllTv;//查看全部
        @FindViewById(R.id.items_comment_adapter_reply_tv)
        TextView mReplyTv;//回复

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
