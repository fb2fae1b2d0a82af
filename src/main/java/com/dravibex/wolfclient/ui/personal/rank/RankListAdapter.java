/*
 * Binds a list of rank entries to ListView rows, recycling each row's view holder through the view
 * tag. The first three positions show medal images in place of a number. Each row shows the avatar
 * with its decoration, the nickname, the level and a value labelled by an ability title chosen
 * from rankType.
 */
package com.dravibex.wolfclient.ui.personal.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserRankInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

public class RankListAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserRankInfo> userRankInfos;
    private LayoutInflater inflater;
    private int rankType;
    /**
     * Indexed with the same type-to-index mapping that MeRankTypeFragment uses for its titles.
     */
    private String[] abilityTitles;

    public RankListAdapter(Context context, List<UserRankInfo> userRankInfos, int rankType) {
        mContext = context;
        this.userRankInfos = userRankInfos;
        this.rankType = rankType;
        inflater = LayoutInflater.from(mContext);
        abilityTitles = context.getResources().getStringArray(R.array.me_rank_ability_titles);
    }

    @Override
    public int getCount() {
        // Caps the row count at 100: a list of 150 shows 100 rows, and a list of 30 shows 30.
        return userRankInfos.size() < 100 ? userRankInfos.size() : 100;
    }

    @Override
    public Object getItem(int position) {
        return userRankInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        // A new row is inflated and injected once, with its holder stored in the tag. A recycled
        // row reuses that holder, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_rank_list_item, parent, false);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (RankViewHolder) convertView.getTag();
        UserRankInfo rankInfo = userRankInfos.get(position);
        // Each branch sets the visibility of both the medal and the number view, because a
        // recycled row may come from another position. From position 3 on, the server's rank
        // string is shown.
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
        // Resets the container to just the background and avatar images before the decoration step
        // works on it.
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // An empty avatar URL sets the default image directly; otherwise the loader fetches the
        // URL with the default avatar passed for both fallback slots.
        if (!TextUtils.isEmpty(rankInfo.getAvatar()))
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), rankInfo.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        else
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        // Requires getDecorate() to be non-null for every entry.
        AvatarDressUtil.setFigure(mContext, rankInfo.getDecorate().getDecAvatar(), holder.mContainerFl
                , holder.mAvatarBgIv, holder.mAvatarIv);
        holder.mRankNicknameTv.setText(rankInfo.getNickName());
        holder.mRankLevelTv.setText(mContext.getString(R.string.me_level, rankInfo.getGameLevel()));
        // Types outside 1–4 and 7 do not set the content text.
        switch (rankType) {
            case 1:
                holder.mRankContentTv.setText(abilityTitles[0] + ":" + rankInfo.getValue());
                break;
            case 2:
                holder.mRankContentTv.setText(abilityTitles[1] + ":" + rankInfo.getValue());
                break;
            case 3:
                holder.mRankContentTv.setText(abilityTitles[2] + ":" + rankInfo.getValue());
                break;
            case 4:
                holder.mRankContentTv.setText(abilityTitles[3] + ":" + rankInfo.getValue());
                break;
            case 7:
                holder.mRankContentTv.setText(abilityTitles[4] + ":" + rankInfo.getValue());
                break;
        }

        return convertView;
    }

    /**
     * Its fields are filled by ViewInjecter from the annotated ids when the holder is constructed.
     */
    public class RankViewHolder {
        @FindViewById(R.id.me_rank_top_three_iv)
        ImageView mRankTopIv;
        @FindViewById(R.id.me_rank_order_tv)
        TextView mRankOrderTv;

        @FindViewById(R.id.layout_rank_container_fl)
        FrameLayout mContainerFl;
        @FindViewById(R.id.layout_rank_avatar_bg_iv)
        ImageView mAvatarBgIv;
        @FindViewById(R.id.layout_rank_avatar_iv)
        ImageView mAvatarIv;

        @FindViewById(R.id.me_rank_nickname_tv)
        TextView mRankNicknameTv;
        @FindViewById(R.id.me_rank_level_tv)
        TextView mRankLevelTv;
        @FindViewById(R.id.me_rank_content_tv)
        TextView mRankContentTv;

        public RankViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }
    }
}
