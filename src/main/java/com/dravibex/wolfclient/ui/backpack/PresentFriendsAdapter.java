/*
 * Binds a list of FriendInfo entries into RecyclerView rows that show a display name, a level
 * line, a dressed avatar and a selection mark, and tracks a single selected row. onBindViewHolder
 * rebuilds each recycled row's avatar views from the friend's decoration data, then wires a click
 * handler that moves the selection. The selected index is held in mSelectedPos and mirrored in
 * each FriendInfo's selected flag; setData recomputes the index from those flags, and the owning
 * dialog reads it through getSelectedPosition. The RecyclerView passed in is used to find the
 * previously selected row so its mark can be cleared in place.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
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
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

public class PresentFriendsAdapter extends RecyclerView.Adapter<PresentFriendsAdapter.PresentViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FriendInfo> mFriendInfos;

    /**
     * -1 means no row selected; setData only overwrites it when some entry is flagged, so
     * otherwise the previous value stays.
     */
    private int mSelectedPos = -1;

    /**
     * Used only to look up the holder of the old selected row when a click moves the selection.
     */
    private RecyclerView mRv;

    /**
     * friendInfos may be null, in which case getItemCount reports zero until setData supplies a
     * list.
     */
    public PresentFriendsAdapter(Context context, List<FriendInfo> friendInfos, RecyclerView recyclerView) {
        mContext = context;
        mFriendInfos = friendInfos;
        mInflater = LayoutInflater.from(mContext);
        mRv = recyclerView;
    }

    @Override
    public PresentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PresentViewHolder holder = new PresentViewHolder(mInflater.inflate(R.layout.layout_present_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PresentViewHolder holder, final int position) {
        FriendInfo friendInfo = mFriendInfos.get(position);
        // Prefers a non-empty friend remark and falls back to the nick name when getFuserex() is
        // null or its remark is empty.
        if(friendInfo.getFuserex() != null && (!TextUtils.isEmpty(friendInfo.getFuserex().getFriendRemark()))) {
            holder.mNicknameTv.setText(friendInfo.getFuserex().getFriendRemark());
        } else {
            holder.mNicknameTv.setText(friendInfo.getNickName());
        }
        holder.mLevelTv.setText(mContext.getString(R.string.me_level, friendInfo.getGameLevel()));

        // Holders are recycled and the decoration helpers add views into these containers, so both
        // are emptied and rebuilt with only the base views; otherwise a previous friend's
        // decoration would stay in the row.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);

        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);

        // An empty avatar URL shows the default drawable directly; otherwise the loader gets the
        // default as both placeholder and error image.
        if (!TextUtils.isEmpty(friendInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(mContext, friendInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Three cases: no decorative avatar but a lovers avatar draws the lovers figure; a
        // non-zero decorative avatar draws a figure, with item 301032 going into the outer root
        // container; neither hides the background. getDecorate() must be non-null here.
        if (0 == friendInfo.getDecorate().getDecAvatar() &&
                null != friendInfo.getDecorate().getLoversAvatar()) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // Item 303003 shifts both image views down 5dp; other items reset the margins, since a
            // recycled holder may still carry the shift.
            if (friendInfo.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgLayoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
                layoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5f), 0, 0);
            } else {
                bgLayoutParams.setMargins(0, 0, 0, 0);
                layoutParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(
                    mContext,
                    friendInfo.getDecorate().getLoversAvatar().getItemId(),
                    friendInfo.getDecorate().getLoversAvatar().getGender(),
                    friendInfo.getDecorate().getLoversAvatar().getConstellation(),
                    holder.mContainerFl
            );
        } else if (friendInfo.getDecorate().getDecAvatar() != 0) {
            if (friendInfo.getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext, friendInfo.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext,
                        friendInfo.getDecorate().getDecAvatar(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        } else {
            // Margins are reset as well because an earlier binding of this holder may have set
            // them to 5dp.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // The mark follows the model flag, not mSelectedPos.
        holder.mSelectIv.setSelected(friendInfo.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns null when the old row is not laid out, for example scrolled off screen;
                // then notifyItemChanged schedules a rebind, which reads the flag cleared just
                // below.
                PresentViewHolder oldSelectedViewHolder = (PresentViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPos);

                if ( oldSelectedViewHolder!= null) {
                    oldSelectedViewHolder.mSelectIv.setSelected(false);
                } else {
                    notifyItemChanged(mSelectedPos);
                }
                mFriendInfos.get(mSelectedPos).setSelected(false);

                //更改选中的位置
                mSelectedPos = position;
                // position is the value captured when this row was bound.
                mFriendInfos.get(mSelectedPos).setSelected(true);
                holder.mSelectIv.setSelected(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFriendInfos != null ? mFriendInfos.size() : 0;
    }

    /**
     * Keeps the given list itself; when several entries are flagged the last wins, e.g. flags at 0
     * and 3 give mSelectedPos 3.
     */
    public void setData(List<FriendInfo> list) {
        mFriendInfos = list;
        for (int i = 0; i < mFriendInfos.size(); i ++) {
            if (mFriendInfos.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the list from setData, so a non-null list must have been set first; mSelectedPos
     * is not recomputed.
     */
    public void addData(List<FriendInfo> list) {
        mFriendInfos.addAll(list);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPos;
    }

    public static class PresentViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.present_friends_avatar_root_container_fl)
        FrameLayout mRootContainerFl;
        @FindViewById(R.id.present_friends_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.present_friends_name_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.present_friends_level_tv)
        TextView mLevelTv;
        @FindViewById(R.id.present_friends_selected_iv)
        ImageView mSelectIv;
        @FindViewById(R.id.present_friends_avatar_container_fl)
        FrameLayout mContainerFl;
        @FindViewById(R.id.present_friends_avatar_bg_iv)
        ImageView mAvatarBgIv;

        /**
         * ViewInjecter fills the annotated fields from itemView, so they are ready before any
         * bind.
         */
        public PresentViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
