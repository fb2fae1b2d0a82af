/*
 * RecyclerView adapter that lists ranking entries starting from the fourth item of the supplied
 * list, so the list's first three entries are never shown as rows. Each bound row gets a rank
 * badge, an avatar layered with an optional decoration, a display name, a level and a value line
 * whose label depends on the current rank type. setData replaces the list and type, and addData
 * appends to the list in place; both redraw everything. Tapping a row opens NewMeActivity for that
 * entry's user id, using the same three-entry offset as binding.
 */
package com.dravibex.wolfclient.ui.play.gamerank;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.RankOldInfo;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

public class SingleRankAdapter extends RecyclerView.Adapter<SingleRankAdapter.SingleRankViewHolder> {
    private static final String TAG = "SingleRankAdapter";

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Full list including the first three entries; adapter positions map to index position + 3,
     * both here and in the holder's click listener.
     */
    private List<RankOldInfo.RankInfo> mRankInfos;

    /**
     * Labels for the value line, picked by mRankType in onBindViewHolder; indices up to 6 are
     * read, so the array needs at least seven entries.
     */
    private String[] abilityTitles;

    /**
     * Stays 0 until setData or addData is called; no switch case matches 0, so the value text is
     * not set.
     */
    private int mRankType;

    public SingleRankAdapter(Context context, List<RankOldInfo.RankInfo> rankInfos) {
        this.mContext = context;
        this.mRankInfos = rankInfos;
        this.inflater = LayoutInflater.from(mContext);
        abilityTitles = mContext.getResources().getStringArray(R.array.rank_ability_titles);
    }

    @Override
    public SingleRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleRankViewHolder(inflater.inflate(R.layout.items_single_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(SingleRankViewHolder holder, int position) {
        // With fewer than three entries no row is bound.
        if (mRankInfos.size() < 3)
            return;
        // Position 0 reads index 3, the fourth entry.
        RankOldInfo.RankInfo rankInfo = mRankInfos.get(position + 3);
        Logger.log(1, TAG + "->onBindViewHolder(),rankInfo:" + rankInfo.toString());
        // Same offset as the index, plus one for 1-based ranks: position 0 shows rank 4.
        GamePicUtil.setRank(position + 4, holder.mRankIv);
        // The decoration helpers can add views into both containers, so the hierarchy is rebuilt
        // from the base views on each bind; otherwise a recycled row could keep an earlier row's
        // decoration.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        if (!TextUtils.isEmpty(rankInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Lovers avatar applies only when there is no avatar decoration; a non-zero decoration id
        // takes the next branch.
        if (rankInfo.getDecorate().getLoversAvatar() != null && rankInfo.getDecorate().getDecAvatar() == 0) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgViewParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams userIconLayoutParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            if (rankInfo.getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                // The crown type pushes both the background and the avatar down 5dp; other lovers
                // types reset the margins to zero.
                bgViewParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                userIconLayoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
            } else {
                bgViewParams.setMargins(0, 0, 0, 0);
                userIconLayoutParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, rankInfo.getDecorate().getLoversAvatar().getItemId(),
                    rankInfo.getDecorate().getLoversAvatar().getGender(), rankInfo.getDecorate().getLoversAvatar().getConstellation(),
                    holder.mContainerFl);
        }
        // 设置头像挂件
        else if (rankInfo.getDecorate().getDecAvatar() != 0) {
            // This decoration type goes into the outer root container, while every other type is
            // drawn into the inner container with both avatar views.
            if (rankInfo.getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(mContext, rankInfo.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, rankInfo.getDecorate().getDecAvatar(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        } else {
            // Without decoration the background is hidden and margins are cleared, so a recycled
            // row does not keep a 5dp offset from a crown row.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // Name priority: friend remark if present, then nickname, then the default nickname
        // string.
        if (rankInfo.getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFuserex().getFriendRemark()))
            holder.mRankNicknameTv.setText(rankInfo.getFuserex().getFriendRemark());
        else {
            if (TextUtils.isEmpty(rankInfo.getNickName()))
                holder.mRankNicknameTv.setText(mContext.getString(R.string.user_nickname_default));
            else
                holder.mRankNicknameTv.setText(rankInfo.getNickName());
        }

        holder.mRankLevelTv.setText(mContext.getString(R.string.me_level, rankInfo.getGameLevel()));

        // Type to label index: 103→3, 104→4, 105→5, 106→2, 107→6. For example, type 106 with value
        // 25 shows the third title, a colon, then 25.
        switch (mRankType) {
            case 103:
                holder.mRankContentTv.setText(abilityTitles[3] + ":" + rankInfo.getValue());
                break;
            case 104:
                holder.mRankContentTv.setText(abilityTitles[4] + ":" + rankInfo.getValue());
                break;
            case 105:
                holder.mRankContentTv.setText(abilityTitles[5] + ":" + rankInfo.getValue());
                break;
            case 106:
                holder.mRankContentTv.setText(abilityTitles[2] + ":" + rankInfo.getValue());
                break;
            case 107:
                holder.mRankContentTv.setText(abilityTitles[6] + ":" + rankInfo.getValue());
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The first three entries are excluded: a list of 10 entries gives 7 rows.
        return mRankInfos == null ? 0 : mRankInfos.size() - 3;
    }

    /**
     * Keeps the given list object itself, so later addData calls append into the caller's list.
     */
    public void setData(List<RankOldInfo.RankInfo> rankInfos, int rankType) {
        this.mRankInfos = rankInfos;
        this.mRankType = rankType;
        notifyDataSetChanged();
    }

    /**
     * Appends only after setData has supplied a list; with no list yet, the call does nothing and
     * the new rank type is not stored.
     */
    public void addData(List<RankOldInfo.RankInfo> rankInfos, int rankType) {
        if (mRankInfos == null)
            return;
        mRankInfos.addAll(rankInfos);
        this.mRankType = rankType;
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) so the click handler can read the adapter's list and context.
     */
    public class SingleRankViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_single_rank_rank_iv)
        ImageView mRankIv;
        @FindViewById(R.id.items_single_rank_root_container_fl)
        FrameLayout mRootContainerFl;
        @FindViewById(R.id.items_single_rank_container_fl)
        FrameLayout mContainerFl;
        @FindViewById(R.id.items_single_rank_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.items_single_rank_avatar_bg_iv)
        ImageView mAvatarBgIv;
        @FindViewById(R.id.items_single_rank_nickname_tv)
        TextView mRankNicknameTv;
        @FindViewById(R.id.items_single_rank_level_tv)
        TextView mRankLevelTv;
        @FindViewById(R.id.items_single_rank_value_tv)
        TextView mRankContentTv;

        public SingleRankViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; must run before any field is used.
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while the item has been removed or its position is
                    // not yet known; the click is then ignored.
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    // rows start after the top three entries, as in onBindViewHolder
                    skipUserDetail(mRankInfos.get(position + 3).getUserId());
                }
            });
        }

        private void skipUserDetail(int userId) {
            // Non-positive ids do not open the profile screen.
            if (userId <= 0)
                return;
            Intent userIntent = new Intent(mContext, NewMeActivity.class);
            userIntent.putExtra(NewMeActivity.KEY_USER_ID, userId);
            mContext.startActivity(userIntent);
        }


    }

}
