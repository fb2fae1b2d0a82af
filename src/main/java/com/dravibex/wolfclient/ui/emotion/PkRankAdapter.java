/*
 * Binds PK ranking rows to a RecyclerView. Each row shows a medal image for ranks 1 to 3 or the
 * rank number otherwise, plus the player's dressed avatar, nickname, win count and a gift icon.
 * Gift taps go to the OnEventListener and row taps go to the OnItemClickListener, each only if
 * set. The current user's id is read once in the constructor so that their own row hides the gift
 * icon. setData replaces the list and addData extends it, and both refresh every row.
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
import com.dravibex.wolfclient.core.entity.emotion.PkRankInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.List;

/**
 * Describe PK排行
 * ============================================================
 **/
public class PkRankAdapter extends RecyclerView.Adapter<PkRankAdapter.ViewHolder> {
	/**
	 * Captured from the parent in onCreateViewHolder and later used in binding for string
	 * formatting and the avatar view.
	 */
	private Context context;
	private List<PkRankInfo.RankInfo> pkInfoList;
    private int userId;

    private OnItemClickListener<PkRankInfo.RankInfo> mOnItemClickListener;
    private OnEventListener onEventListener;

	public PkRankAdapter(List<PkRankInfo.RankInfo> pkInfoList) {
		this.pkInfoList = pkInfoList;
        // Read only here, so every row is compared against the user who was current when the
        // adapter was built.
        userId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.item_pk_rank, null, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final PkRankInfo.RankInfo rankInfo = pkInfoList.get(position);
		//排行榜
		if (rankInfo.getRankValue() <= 3) {
			holder.rankIv.setVisibility(View.VISIBLE);
			holder.rankTv.setVisibility(View.GONE);
			if (rankInfo.getRankValue() == 1) {
				holder.rankIv.setImageResource(R.drawable.ic_rank_first);
			} else if (rankInfo.getRankValue() == 2) {
				holder.rankIv.setImageResource(R.drawable.ic_rank_second);
			} else if (rankInfo.getRankValue() == 3) {
				holder.rankIv.setImageResource(R.drawable.ic_rank_third);
			}
		} else {
			//1-3以上的排行
			holder.rankIv.setVisibility(View.GONE);
			holder.rankTv.setVisibility(View.VISIBLE);
			// Appending "" turns the int into its decimal text; passing the bare int to setText
			// would treat it as a string resource id.
			holder.rankTv.setText(rankInfo.getRankValue() + "");
		}

		//玩家头像
        holder.avatarAdv.setAvatarDress(context, rankInfo.getDecorateInfo());

		//玩家昵称
		holder.nicknameTv.setText(rankInfo.getNickname());

		//PK胜场
        holder.contentTv.setText(context.getString(R.string.pk_rank_text, rankInfo.getPkWin()));

        //礼物
        holder.giftIv.setVisibility(rankInfo.getUserId() != userId ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind so they capture this row's current rankInfo instead
        // of one from a recycled row. The gift icon is hidden on the user's own row, so only other
        // players' rows can fire onGiftClick.
        holder.giftIv.setOnClickListener(new View.OnClickListener() {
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
                    // getAdapterPosition gives the row's position at click time, which can differ
                    // from the bind-time position after the data changes.
                    mOnItemClickListener.onItemClick(rankInfo,holder.getAdapterPosition());
                }
            }
        });
	}

	@Override
	public int getItemCount() {
		// The list must be non-null by the time a RecyclerView queries the count, so setData has
		// to supply one before the adapter is attached.
		return pkInfoList.size();
	}

	public void setData(List<PkRankInfo.RankInfo> pkInfoList) {
		// The caller's list is kept by reference, not copied, so later addData calls append into
		// that same list.
		this.pkInfoList = pkInfoList;
		notifyDataSetChanged();
	}

	public void addData(List<PkRankInfo.RankInfo> pkInfoList) {
		// Needs a prior setData with a mutable list. Appends at the end, then rebinds all rows
		// instead of only the new range.
		this.pkInfoList.addAll(pkInfoList);
		notifyDataSetChanged();
	}

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setOnItemClickListener(OnItemClickListener<PkRankInfo.RankInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * ViewInjecter fills each annotated field from its view id inside the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
		@FindViewById(R.id.item_pk_rank_avatar_adv)
		AvatarDressView avatarAdv;

		@FindViewById(R.id.item_pk_rank_nickname_tv)
		TextView nicknameTv;

		@FindViewById(R.id.item_pk_rank_content_tv)
		TextView contentTv;

		@FindViewById(R.id.item_pk_rank_rank_tv)
		TextView rankTv;

		@FindViewById(R.id.item_pk_rank_rank_iv)
		ImageView rankIv;

        @FindViewById(R.id.item_pk_rank_gift_iv)
        ImageView giftIv;

		public ViewHolder(View itemView) {
			super(itemView);
			ViewInjecter.inject(this, itemView);
		}
	}

    ////////////////////////////////////////////////监听回调///////////////////////////////////////////
    public interface OnEventListener {
        void onGiftClick(PkRankInfo.RankInfo rankInfo);
    }
}
