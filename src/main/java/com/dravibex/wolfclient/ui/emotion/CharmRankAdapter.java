/*
 * Binds a list of charm-rank entries to RecyclerView rows and hands row events back to the screen
 * through two optional callbacks: OnEventListener for the gift and more buttons, and
 * OnItemClickListener for a tap on the whole row. The list is replaced with setData or extended
 * with addData, and each is followed by a full refresh. The current user's id is read once at
 * construction and compared on every bind to hide the gift button on that user's own row.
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
import com.dravibex.wolfclient.core.entity.emotion.CharmRankInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the charm rank: rank (medal for the first three), avatar, nickname, charm value, a gift
 * button (hidden on the user's own row) and a "more" button that opens the room's contribution
 * rank.
 */
public class CharmRankAdapter extends RecyclerView.Adapter<CharmRankAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, which always runs before a holder is bound, and
     * used to load the avatar decoration.
     */
    private Context context;
    private List<CharmRankInfo.RankInfo> rankInfoList;
    /**
     * Read at construction from the current user, so the adapter expects a logged-in user to exist
     * when it is created.
     */
    private final int userId;
    private OnEventListener onEventListener;
    private OnItemClickListener<CharmRankInfo.RankInfo> mOnItemClickListener;

    public interface OnEventListener {
        void onGiftClick(CharmRankInfo.RankInfo rankInfo);

        void onMoreClick(CharmRankInfo.RankInfo rankInfo);
    }

    public CharmRankAdapter(List<CharmRankInfo.RankInfo> rankInfoList) {
        // A null list becomes an empty one, so getItemCount never sees null.
        this.rankInfoList = rankInfoList != null ? rankInfoList : new ArrayList<CharmRankInfo.RankInfo>();
        userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_charm_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CharmRankInfo.RankInfo rankInfo = rankInfoList.get(position);
        int rank = rankInfo.getRankValue();
        // Ranks 1 to 3 get a medal image and any other value, including 0 or a negative, is
        // printed: rank 2 shows the second medal and rank 4 shows the text "4". Both views are set
        // in each branch because a recycled holder may carry the other state.
        if (rank >= 1 && rank <= 3) {
            holder.numIv.setVisibility(View.VISIBLE);
            holder.numTv.setVisibility(View.GONE);
            holder.numIv.setImageResource(rank == 1 ? R.drawable.ic_rank_first
                    : rank == 2 ? R.drawable.ic_rank_second : R.drawable.ic_rank_third);
        } else {
            holder.numIv.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.VISIBLE);
            holder.numTv.setText(String.valueOf(rank));
        }
        holder.avatarAdv.setAvatarDress(context, rankInfo.getDecorateInfo());
        holder.nicknameTv.setText(rankInfo.getNickname());
        holder.charmTv.setText(String.valueOf(rankInfo.getCharmValue()));
        holder.giftIv.setVisibility(rankInfo.getUserId() != userId ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind so each one captures the entry of the current
        // position. A null listener makes the click do nothing.
        holder.giftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onGiftClick(rankInfo);
                }
            }
        });
        holder.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onMoreClick(rankInfo);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it reflects any moves since the row
                    // was bound.
                    mOnItemClickListener.onItemClick(rankInfo, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rankInfoList.size();
    }

    public void setData(List<CharmRankInfo.RankInfo> list) {
        // Keeps the given list by reference, so later addData calls append into that same list
        // object.
        rankInfoList = list != null ? list : new ArrayList<CharmRankInfo.RankInfo>();
        notifyDataSetChanged();
    }

    public void addData(List<CharmRankInfo.RankInfo> list) {
        rankInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setOnItemClickListener(OnItemClickListener<CharmRankInfo.RankInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_charm_rank_avatar_adv)
        AvatarDressView avatarAdv;
        @FindViewById(R.id.item_charm_rank_nickname_tv)
        TextView nicknameTv;
        @FindViewById(R.id.item_charm_rank_charm_tv)
        TextView charmTv;
        @FindViewById(R.id.item_charm_rank_gift_iv)
        ImageView giftIv;
        @FindViewById(R.id.item_charm_rank_more_tv)
        TextView moreTv;
        @FindViewById(R.id.item_charm_rank_num_iv)
        ImageView numIv;
        @FindViewById(R.id.item_charm_rank_num_tv)
        TextView numTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
