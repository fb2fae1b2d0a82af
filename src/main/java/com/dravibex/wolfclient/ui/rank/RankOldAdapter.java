/*
 * Binds single-user rank entries into rows that show a rank badge, one decorated avatar, the
 * display name, the game level and a score labelled by rank type. setData swaps the list and
 * addData appends to it. Both call notifyDataSetChanged, which rebinds every row through
 * onBindViewHolder. The click listener is set once, when the holder is created, and reads the
 * entry at the holder's adapter position at tap time. That way it follows the row through
 * recycling without being registered again on each bind.
 */
package com.dravibex.wolfclient.ui.rank;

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

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.RankOldInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.friends.OtherDetailActivity;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

/**
 * 旧排行榜adapter
 */
public class RankOldAdapter extends RecyclerView.Adapter<RankOldAdapter.OldViewHolder> {
    private Context mContext;

    /**
     * May be null, which gives 0 items and makes addData a no-op. addData appends into this list
     * object itself, so the caller's list grows as well.
     */
    private List<RankOldInfo.RankInfo> mRankInfos;
    /**
     * Only types 103 to 107 write the score text. Any other type leaves the text from an earlier
     * bind of the row.
     */
    private int mRankType;
    private LayoutInflater inflater;

    /**
     * Types map to titles out of order: 103→3, 104→4, 105→5, 106→2, 107→6.
     */
    private String[] abilityTitles;

    public RankOldAdapter(Context context, List<RankOldInfo.RankInfo> infos) {
        this.mContext = context;
        this.mRankInfos = infos;
        inflater = LayoutInflater.from(mContext);
        abilityTitles = mContext.getResources().getStringArray(R.array.rank_ability_titles);
    }

    @Override
    public OldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, because RecyclerView attaches the row itself.
        return new OldViewHolder(inflater.inflate(R.layout.layout_old_rank_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OldViewHolder holder, int position) {
        RankOldInfo.RankInfo rankInfo = mRankInfos.get(position);
        // Positions 0 to 2 show a medal with the order text kept INVISIBLE. From position 3 on,
        // the rank number is shown and the medal is GONE.
        switch (position) {
            case 0:
                holder.mRankTopIv.setVisibility(View.VISIBLE);
                holder.mRankOrderTv.setVisibility(View.INVISIBLE);
                holder.mRankTopIv.setImageResource(R.drawable.ic_rank_first);
                break;
            case 1:
                holder.mRankTopIv.setVisibility(View.VISIBLE);
                holder.mRankOrderTv.setVisibility(View.INVISIBLE);
                holder.mRankTopIv.setImageResource(R.drawable.ic_rank_second);
                break;
            case 2:
                holder.mRankTopIv.setVisibility(View.VISIBLE);
                holder.mRankOrderTv.setVisibility(View.INVISIBLE);
                holder.mRankTopIv.setImageResource(R.drawable.ic_rank_third);
                break;
            default:
                holder.mRankOrderTv.setVisibility(View.VISIBLE);
                holder.mRankTopIv.setVisibility(View.GONE);
                holder.mRankOrderTv.setText(rankInfo.getRankNum());
                break;
        }

        // Restores root → container → (background, avatar). The avatar is added last so it draws
        // on top, and anything a previous bind of this recycled row left in the containers is
        // removed.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // An empty or null URL uses the default drawable without starting a load.
        if (!TextUtils.isEmpty(rankInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // A lovers avatar applies only when the decorated avatar id is 0. A non-zero decorated
        // avatar takes priority. With neither, the background is hidden and the margins are reset.
        if (rankInfo.getDecorate().getDecAvatar() == 0 && rankInfo.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // Item 303003 gets a 5dp top margin on both views. All other items get 0. This is
            // always written because layout params survive recycling.
            if (rankInfo.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }

            AvatarDressUtil.setLoversFigure(mContext, rankInfo.getDecorate().getLoversAvatar().getItemId(), rankInfo.getDecorate().getLoversAvatar().getGender(), rankInfo.getDecorate().getLoversAvatar().getConstellation(), holder.mContainerFl);
        } else if (rankInfo.getDecorate().getDecAvatar() != 0) {
            // Id 301032 is passed the outer root container. Other decorated ids get the inner
            // container along with both image views.
            if (rankInfo.getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext, rankInfo.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, rankInfo.getDecorate().getDecAvatar(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        } else {
            // Clears any 5dp offset left by an earlier lovers-avatar bind of this row.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // The display name prefers a non-empty friend remark, then the nickname, then the default
        // nickname string.
        if (rankInfo.getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFuserex().getFriendRemark())) {
            holder.mRankNicknameTv.setText(rankInfo.getFuserex().getFriendRemark());
        } else {
            if (TextUtils.isEmpty(rankInfo.getNickName())) {
                holder.mRankNicknameTv.setText(mContext.getString(R.string.user_nickname_default));
            } else {
                holder.mRankNicknameTv.setText(rankInfo.getNickName());
            }
        }
        // The game level is inserted into the me_level format string as its argument.
        holder.mRankLevelTv.setText(mContext.getString(R.string.me_level, rankInfo.getGameLevel()));
        // Writes "title:value". For example, type 106 with a value of 12 shows abilityTitles[2]
        // followed by ":12".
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
        return mRankInfos == null ? 0 : mRankInfos.size();
    }

    /**
     * An inner, non-static class, so its listener can read the adapter's current list and context.
     */
    public class OldViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_rank_root_container_fl)
        FrameLayout mRootContainerFl;
        @FindViewById(R.id.layout_rank_container_fl)
        FrameLayout mContainerFl;
        // 顶部前三图标
        @FindViewById(R.id.me_rank_top_three_iv)
        ImageView mRankTopIv;
        // 排名
        @FindViewById(R.id.me_rank_order_tv)
        TextView mRankOrderTv;
        @FindViewById(R.id.layout_rank_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_rank_avatar_bg_iv)
        ImageView mAvatarBgIv;
        // 昵称
        @FindViewById(R.id.me_rank_nickname_tv)
        TextView mRankNicknameTv;
        // 等级
        @FindViewById(R.id.me_rank_level_tv)
        TextView mRankLevelTv;
        // 内容
        @FindViewById(R.id.me_rank_content_tv)
        TextView mRankContentTv;

        public OldViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);

            // Registered once per holder rather than per bind. The position is resolved at tap
            // time, so the tap follows whatever entry the row now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the layout is pending
                    // after a data change. A click at that moment is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads from the adapter's current list, so after setData a tap opens the user
                    // from the new data at that position.
                    skipUserDetail(mRankInfos.get(position).getUserId());
                }
            });
        }

        /**
         * 根据用户id跳转用户详情页面
         *
         * @param userId 用户id
         */
        private void skipUserDetail(int userId) {
            // Matching the signed-in user's id opens their own detail screen with no extra. Any
            // other id opens the other-user screen.
            if (userId == AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId()) {
                Intent intent = new Intent(mContext, UserDetailActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, OtherDetailActivity.class);
                // The key "from_user_id" carries the id of the user to show.
                intent.putExtra("from_user_id", userId);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Stores the given list by reference and rebinds every row with the new rank type.
     */
    public void setData(List<RankOldInfo.RankInfo> infos, int rankType) {
        mRankInfos = infos;
        mRankType = rankType;
        notifyDataSetChanged();
    }

    /**
     * Ignored completely, rank type included, until a list exists. Otherwise it appends in place
     * and rebinds all rows, so earlier rows are also relabelled under the new type.
     */
    public void addData(List<RankOldInfo.RankInfo> infos, int rankType) {
        if (mRankInfos != null) {
            mRankInfos.addAll(infos);
            mRankType = rankType;
            notifyDataSetChanged();
        }
    }
}
