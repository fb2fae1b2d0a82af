/*
 * Binds a list of SmashedRankInfo.RankInfo rows into a RecyclerView, drawing a medal image for
 * ranks 1 to 3 and the rank number as text for higher ranks. The list comes from the constructor,
 * setData replaces it and addData extends it, and each change refreshes the whole list. Taps go to
 * two optional callbacks: the gift icon to OnEventListener and the row itself to
 * OnItemClickListener, each set by its own setter. The current user's id is read once at
 * construction and hides the gift icon on that user's own row.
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
import com.dravibex.wolfclient.core.entity.emotion.SmashedRankInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.List;

public class SmashedRankAdapter extends RecyclerView.Adapter<SmashedRankAdapter.ViewHolder> {
    private Context context;
    private List<SmashedRankInfo.RankInfo> rankInfoList;
    /**
     * Captured once in the constructor, so a later change of the logged-in user does not reach
     * this adapter.
     */
    private int userId;
    private OnEventListener onEventListener;
    private OnItemClickListener<SmashedRankInfo.RankInfo> mOnItemClickListener;

    public interface OnEventListener{
        void onGiftClick(SmashedRankInfo.RankInfo rankInfo);
    }

    public SmashedRankAdapter(List<SmashedRankInfo.RankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
        // The current user info must already exist when the adapter is built, since its id is read
        // directly here.
        userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here and used during binding for the avatar and the string format, so it must be
        // set by a holder being created before any bind.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_smashed_rank, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmashedRankInfo.RankInfo rankInfo = rankInfoList.get(position);
        // Any rank of 3 or below shows the image and hides the text; a rank of 0 or less also
        // lands here but matches none of the three drawables below.
        if (rankInfo.getRankValue() <= 3) {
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
            // A rank of 12, for example, is shown as the text "12".
            holder.numTv.setText(rankInfo.getRankValue() + "");
        }
        // The gift icon appears on every row except the current user's own.
        holder.giftTv.setVisibility(rankInfo.getUserId() != userId ? View.VISIBLE : View.GONE);
        holder.avatarAdv.setAvatarDress(context,rankInfo.getDecorateInfo());
        holder.nicknameTv.setText(rankInfo.getNickname());
        // The egg count is formatted into the smashed_rank_text string resource.
        holder.contentTv.setText(context.getString(R.string.smashed_rank_text,rankInfo.getEggNum()));
        // Both listeners are set again on every bind, so a recycled holder always reports the row
        // it currently shows through the captured final rankInfo.
        holder.giftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEventListener != null){
                    onEventListener.onGiftClick(rankInfo);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // The position is read at click time, so it reflects any shifts in the list
                    // since the row was bound.
                    mOnItemClickListener.onItemClick(rankInfo,holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; the fragment builds this adapter with null but attaches it to its
        // RecyclerView only after setData.
        return rankInfoList.size();
    }

    public void setData(List<SmashedRankInfo.RankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<SmashedRankInfo.RankInfo> list){
        // Appends in place to the list object last given, so that list must be non-null and
        // mutable.
        rankInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setOnItemClickListener(OnItemClickListener<SmashedRankInfo.RankInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Each annotated field is filled by ViewInjecter from the inflated item view in the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_smashed_rank_avatar_adv)
        AvatarDressView avatarAdv;
        @FindViewById(R.id.item_smashed_rank_nickname_tv)
        TextView nicknameTv;
        @FindViewById(R.id.item_smashed_rank_content_tv)
        TextView contentTv;
        @FindViewById(R.id.item_smashed_rank_gift_iv)
        ImageView giftTv;
        @FindViewById(R.id.item_smashed_rank_num_iv)
        ImageView numIv;
        @FindViewById(R.id.item_smashed_rank_num_tv)
        TextView numTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
