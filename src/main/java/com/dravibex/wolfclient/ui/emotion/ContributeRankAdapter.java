/*
 * Binds contribution ranking rows to list items, each showing rank, decorated avatar, nickname and
 * contribution value. The adapter holds the list it is given rather than a copy; setData swaps it
 * and addData appends to it, and both redraw the whole list. Taps are forwarded with the row and
 * its position to an optional listener.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.ContributeRankInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.List;

/**
 * Describe:贡献榜列表适配器
 */

public class ContributeRankAdapter extends RecyclerView.Adapter<ContributeRankAdapter.ViewHolder> {

    private List<ContributeRankInfo.RankInfo> rankInfoList;
    private Context                           context;
    private OnItemClickListener<ContributeRankInfo.RankInfo> onItemClickListener;

    public ContributeRankAdapter(List<ContributeRankInfo.RankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here because onBindViewHolder needs it for colors and the avatar
        // view, and binding always follows creation of a holder.
        this.context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contribute_rank, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ContributeRankInfo.RankInfo rankInfo = rankInfoList.get(position);

        //rank number
        holder.numTv.setText("" + rankInfo.getRankValue());
        // Ranks below 4, such as 1 to 3, use color_8a58ff, and rank 4 or more uses color_444444.
        // The rank and value texts are built by empty-string concatenation so setText receives
        // text, not an int it would read as a resource id.
        holder.numTv.setTextColor(context.getResources().getColor(rankInfo.getRankValue() < 4 ?  R.color.color_8a58ff : R.color.color_444444));
        //user avatar and dress
        holder.avatarAdv.setAvatarDress(context, rankInfo.getDecorateInfo());
        //user nickname
        holder.nickNameTv.setText(rankInfo.getNickname());
        //user contribute value
        holder.charmTv.setText("" + rankInfo.getContributeValue());

        // The listener is read at click time, so one set after binding still applies; the position
        // passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(rankInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list from the constructor or setData.
        return rankInfoList.size();
    }

    public void setData(List<ContributeRankInfo.RankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<ContributeRankInfo.RankInfo> rankInfoList) {
        // Appends into whatever list was last given, so that list must accept additions.
        this.rankInfoList.addAll(rankInfoList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ContributeRankInfo.RankInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_contribute_rank_num_tv)
        TextView numTv;
        @FindViewById(R.id.item_contribute_rank_avatar_adv)
        AvatarDressView avatarAdv;
        @FindViewById(R.id.item_contribute_rank_nickname_tv)
        TextView nickNameTv;
        @FindViewById(R.id.item_contribute_rank_charm_tv)
        TextView charmTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
