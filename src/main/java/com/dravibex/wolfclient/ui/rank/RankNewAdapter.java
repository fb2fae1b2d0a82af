/*
 * Binds pairing-rank entries into rows that each show a rank badge, two users side by side with
 * decorated avatars and display names, and one score line. setData replaces the list and rank
 * type, and addData appends to the current list. Both call notifyDataSetChanged, so every visible
 * row is bound again through onBindViewHolder. Each bind first resets both avatar containers to
 * their base children, then applies the decoration for that user, so a recycled row never keeps
 * views from an earlier entry. Tapping either avatar container opens the own-profile screen when
 * the id is the signed-in user's, and the other-user screen otherwise.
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
import com.dravibex.wolfclient.core.entity.RankNewInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.friends.OtherDetailActivity;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

/**
 * 新配对排行榜adapter
 */
public class RankNewAdapter extends RecyclerView.Adapter<RankNewAdapter.NewViewHolder> {
    /**
     * Used to inflate rows, read string resources, convert dp to pixels and start the detail
     * activities.
     */
    private Context mContext;

    /**
     * May be null, in which case getItemCount reports 0 and addData does nothing. addData appends
     * into this same list object, so the caller's list grows too.
     */
    private List<RankNewInfo.Data> mRankInfos;
    /**
     * Chooses the ability title that prefixes the score. Only 101 and 102 set the text, so any
     * other value leaves the content text from an earlier bind of the same row.
     */
    private int mRankType;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor. Type 101 uses index 0 and type 102 uses index 1.
     */
    private String[] abilityTitles;

    public RankNewAdapter(Context context, List<RankNewInfo.Data> infos) {
        this.mContext = context;
        this.mRankInfos = infos;
        inflater = LayoutInflater.from(mContext);
        abilityTitles = mContext.getResources().getStringArray(R.array.rank_ability_titles);
    }

    @Override
    public NewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // the parent still lets the row's layout params be resolved.
        return new NewViewHolder(inflater.inflate(R.layout.layout_new_rank_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewViewHolder holder, int position) {
        // The list must hold an entry at every position below getItemCount, or this throws.
        final RankNewInfo.Data rankInfo = mRankInfos.get(position);
        // Only positions 0, 1 and 2 get a medal image. Position 3 and beyond show the entry's rank
        // number and hide the medal. For example, position 3 makes the order text visible and sets
        // the medal to GONE.
        switch (position) {
            case 0:
                holder.mRankTopIv.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the order text still holds its space next to the
                // medal.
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
        // Rebuilds root → container → (background, avatar) in this order, so the avatar draws
        // above its background. Any other children left in either container by an earlier bind of
        // this recycled row are dropped here.
        holder.mLeftRootContainerFl.removeAllViews();
        holder.mLeftRootContainerFl.addView(holder.mLeftContainerFl);
        holder.mLeftContainerFl.removeAllViews();
        holder.mLeftContainerFl.addView(holder.mLeftAvatarBgIv);
        holder.mLeftContainerFl.addView(holder.mLeftAvatarIv);
        // An empty or null URL skips the image load and shows the default drawable straight away.
        if (!TextUtils.isEmpty(rankInfo.getFromUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getFromUser().getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mLeftAvatarIv, 0);
        } else {
            holder.mLeftAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // There are three cases. A lovers avatar applies only when there is no decorated avatar
        // (id 0). Any non-zero decorated avatar takes priority. With neither, the background is
        // hidden.
        if (rankInfo.getFromUser().getDecorate().getDecAvatar() == 0 && rankInfo.getFromUser().getDecorate().getLoversAvatar() != null) {
            holder.mLeftAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mLeftAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mLeftAvatarIv.getLayoutParams();
            // Item 303003 shifts both the background and the avatar down 5dp. Every other lovers
            // item resets both margins to 0. The margins must always be set, because layout params
            // stay on a recycled view.
            if (rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, rankInfo.getFromUser().getDecorate().getLoversAvatar().getItemId(), rankInfo.getFromUser().getDecorate().getLoversAvatar().getGender(), rankInfo.getFromUser().getDecorate().getLoversAvatar().getConstellation(), holder.mLeftContainerFl);
        } else if (rankInfo.getFromUser().getDecorate().getDecAvatar() != 0) {
            // Id 301032 is handed the root container, one level above the container every other
            // decorated id receives.
            if (rankInfo.getFromUser().getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext, rankInfo.getFromUser().getDecorate().getDecAvatar(), holder.mLeftRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, rankInfo.getFromUser().getDecorate().getDecAvatar(), holder.mLeftContainerFl, holder.mLeftAvatarBgIv, holder.mLeftAvatarIv);
            }
        } else {
            // Zeroes the margins so a 5dp offset from an earlier lovers-avatar bind of this row
            // does not carry over.
            holder.mLeftAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mLeftAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mLeftAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // The name comes from the friend remark if it is non-empty, then the nickname, then the
        // default nickname string.
        if (rankInfo.getFromUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getFromUser().getFuserex().getFriendRemark())) {
            holder.mLeftNicknameTv.setText(rankInfo.getFromUser().getFuserex().getFriendRemark());
        } else {
            if (TextUtils.isEmpty(rankInfo.getFromUser().getNickName())) {
                holder.mLeftNicknameTv.setText(mContext.getString(R.string.user_nickname_default));
            } else {
                holder.mLeftNicknameTv.setText(rankInfo.getFromUser().getNickName());
            }
        }


        // The same rebuild and decoration steps as for the left user, applied to the right user's
        // views.
        holder.mRightRootContainerFl.removeAllViews();
        holder.mRightRootContainerFl.addView(holder.mRightContainerFl);
        holder.mRightContainerFl.removeAllViews();
        holder.mRightContainerFl.addView(holder.mRightAvatarBgIv);
        holder.mRightContainerFl.addView(holder.mRightAvatarIv);
        if (!TextUtils.isEmpty(rankInfo.getToUser().getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getToUser().getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mRightAvatarIv, 0);
        } else {
            holder.mRightAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // This uses the same three-way choice and the same 303003 margin rule as the left side.
        if (rankInfo.getToUser().getDecorate().getDecAvatar() == 0 && rankInfo.getToUser().getDecorate().getLoversAvatar() != null) {
            holder.mRightAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mRightAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mRightAvatarIv.getLayoutParams();
            if (rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, rankInfo.getToUser().getDecorate().getLoversAvatar().getItemId(), rankInfo.getToUser().getDecorate().getLoversAvatar().getGender(), rankInfo.getToUser().getDecorate().getLoversAvatar().getConstellation(), holder.mRightContainerFl);
        } else if (rankInfo.getToUser().getDecorate().getDecAvatar() != 0) {
            if (rankInfo.getToUser().getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext, rankInfo.getToUser().getDecorate().getDecAvatar(), holder.mRightRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, rankInfo.getToUser().getDecorate().getDecAvatar(), holder.mRightContainerFl, holder.mRightAvatarBgIv, holder.mRightAvatarIv);
            }
        } else {
            holder.mRightAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mRightAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mRightAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // This uses the same name priority as the left side: remark, then nickname, then the
        // default string.
        if (rankInfo.getToUser().getFuserex() != null && !TextUtils.isEmpty(rankInfo.getToUser().getFuserex().getFriendRemark())) {
            holder.mRightNicknameTv.setText(rankInfo.getToUser().getFuserex().getFriendRemark());
        } else {
            if (TextUtils.isEmpty(rankInfo.getToUser().getNickName())) {
                holder.mRightNicknameTv.setText(mContext.getString(R.string.user_nickname_default));
            } else {
                holder.mRightNicknameTv.setText(rankInfo.getToUser().getNickName());
            }
        }
        // The text takes the form "title:value". For example, type 102 with a value of 50 shows
        // abilityTitles[1] followed by ":50".
        switch (mRankType) {
            case 101:
                holder.mRankContentTv.setText(abilityTitles[0] + ":" + rankInfo.getValue());
                break;
            case 102:
                holder.mRankContentTv.setText(abilityTitles[1] + ":" + rankInfo.getValue());
                break;
        }

        // The listeners are replaced on every bind and capture this bind's entry, so a recycled
        // row opens the users it currently shows.
        holder.mLeftContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the avatar containers are clickable here. Taps elsewhere in the row are not
                // handled by this adapter.
                skipUserDetail(rankInfo.getFromUser().getUserId());
            }
        });

        holder.mRightContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipUserDetail(rankInfo.getToUser().getUserId());
            }
        });
    }


    /**
     * 根据用户id跳转用户详情页面
     *
     * @param userId 用户id
     */
    private void skipUserDetail(int userId) {
        // The current user gets their own detail screen, which needs no id extra. Every other id
        // opens the other-user screen with that id attached.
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

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows before the first setData.
        return mRankInfos == null ? 0 : mRankInfos.size();
    }

    /**
     * The constructor fills each annotated field from the row view through ViewInjecter. The
     * fields must be injected before onBindViewHolder touches them.
     */
    public class NewViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_new_rank_left_root_container_fl)
        FrameLayout mLeftRootContainerFl;
        @FindViewById(R.id.layout_new_rank_left_container_fl)
        FrameLayout mLeftContainerFl;
        // 顶部前三图标
        @FindViewById(R.id.layout_new_rank_top_three_iv)
        ImageView mRankTopIv;
        // 排名
        @FindViewById(R.id.layout_new_rank_order_tv)
        TextView mRankOrderTv;
        @FindViewById(R.id.layout_new_rank_left_avatar_iv)
        ImageView mLeftAvatarIv;
        @FindViewById(R.id.layout_new_rank_left_avatar_bg_iv)
        ImageView mLeftAvatarBgIv;
        @FindViewById(R.id.layout_new_rank_left_nickname_tv)
        TextView mLeftNicknameTv;

        @FindViewById(R.id.layout_new_rank_right_root_container_fl)
        FrameLayout mRightRootContainerFl;
        @FindViewById(R.id.layout_new_rank_right_container_fl)
        FrameLayout mRightContainerFl;
        @FindViewById(R.id.layout_new_rank_right_nickname_tv)
        TextView mRightNicknameTv;
        @FindViewById(R.id.layout_new_rank_right_avatar_bg_iv)
        ImageView mRightAvatarBgIv;
        @FindViewById(R.id.layout_new_rank_right_avatar_iv)
        ImageView mRightAvatarIv;
        @FindViewById(R.id.layout_new_rank_content_tv)
        TextView mRankContentTv;

        public NewViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Keeps a reference to the given list rather than copying it, then rebinds every row under the
     * new rank type.
     */
    public void setData(List<RankNewInfo.Data> infos, int rankType) {
        mRankInfos = infos;
        mRankType = rankType;
        notifyDataSetChanged();
    }

    /**
     * When no list has been set yet, the call is ignored entirely, including the rank type.
     * Otherwise the entries are appended in place and all rows are rebound, so the new rank type
     * also relabels rows that were already loaded.
     */
    public void addData(List<RankNewInfo.Data> infos, int rankType) {
        if (mRankInfos != null) {
            mRankInfos.addAll(infos);
            mRankType = rankType;
            notifyDataSetChanged();
        }
    }
}
