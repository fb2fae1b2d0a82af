/*
 * Binds rich-ranking entries into rows with a rank badge or number, a decorated avatar, a
 * nickname, a value line and a gift button. Ranks 1 to 3 get a medal image, and other ranks show
 * the number as text. The gift button is hidden on the signed-in user's own row, using a user id
 * read once at construction. Taps on the gift button and on the row go to two optional listeners
 * set from outside. setData replaces the list, and addData appends to it in place.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.RankRichInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.List;

/**
 * 魅力排行榜富豪分页adapter
 */

public class RankRichAdapter extends RecyclerView.Adapter<RankRichAdapter.ViewHolder> {
    private List<RankRichInfo.RankInfo> rankInfoList;
    private OnEventListener onEventListener;
    private OnItemClickListener<RankRichInfo.RankInfo> mOnItemClickListener;
    /**
     * Id of the current user, read from UserInfoManager once when the adapter is built and used to
     * hide the gift button on that user's row.
     */
    private int userId;
    /**
     * Captured from the parent in each onCreateViewHolder, which runs before a holder is first
     * bound. It supplies the strings and the avatar dress in onBindViewHolder.
     */
    private Context context;

    public RankRichAdapter(List<RankRichInfo.RankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
        userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }

    @Override
    public RankRichAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rich_rank, null, false));
    }

    @Override
    public void onBindViewHolder(RankRichAdapter.ViewHolder holder, int position) {
        final RankRichInfo.RankInfo rankInfo = rankInfoList.get(position);
        // 排行榜序号（第一名，第二名，第三名）单独处理
        if (rankInfo.getRankValue() <= 3) {
            // Both the image and the text view have their visibility set on every bind, because a
            // recycled holder may still show the other style from an earlier row.
            holder.numIv.setVisibility(View.VISIBLE);
            holder.numTv.setVisibility(View.GONE);
            if (rankInfo.getRankValue() == 1) {
                holder.numIv.setImageResource(R.drawable.ic_rank_first);
            } else if (rankInfo.getRankValue() == 2) {
                holder.numIv.setImageResource(R.drawable.ic_rank_second);
            } else if (rankInfo.getRankValue() == 3) {
                holder.numIv.setImageResource(R.drawable.ic_rank_third);
            }
        } else {
            holder.numIv.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.VISIBLE);
            holder.numTv.setText("" + rankInfo.getRankValue());
        }
        // 自己的榜单不需要送礼物
        holder.giftTv.setVisibility(rankInfo.getUserId() == userId ? View.GONE : View.VISIBLE);
        // 头像带头像框
        holder.avatarAdv.setAvatarDress(context, rankInfo.getDecorateInfo());
        holder.nicknameTv.setText(rankInfo.getNickname());
        holder.expenseTv.setText(context.getString(R.string.charm_rich_expense_what, rankInfo.getCharmValue()));
        // The listener fields are read at click time, so a listener set after binding still
        // receives the event.
        holder.giftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onGiftClick(rankInfo);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the reported position reflects
                    // inserts or removals made after this row was bound.
                    mOnItemClickListener.onItemClick(rankInfo, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rankInfoList.size();
    }

    public void setData(List<RankRichInfo.RankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
        notifyDataSetChanged();

    }

    public void addData(List<RankRichInfo.RankInfo> rankInfoList) {
        // Appends to the list held now, which is the caller's own list object, so that list must
        // accept addAll. The whole data set is redrawn afterwards.
        this.rankInfoList.addAll(rankInfoList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_rich_rank_num_tv)
        TextView numTv;
        @FindViewById(R.id.item_rich_rank_num_iv)
        ImageView numIv;
        @FindViewById(R.id.item_rich_rank_avatar_adv)
        AvatarDressView avatarAdv;
        @FindViewById(R.id.item_rich_rank_expense_tv)
        TextView expenseTv;
        @FindViewById(R.id.item_rich_rank_gift_iv)
        ImageView giftTv;
        @FindViewById(R.id.item_rich_rank_nickname_tv)
        TextView nicknameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnEventListener {
        void onGiftClick(RankRichInfo.RankInfo rankInfo);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setOnItemClickListener(OnItemClickListener<RankRichInfo.RankInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
