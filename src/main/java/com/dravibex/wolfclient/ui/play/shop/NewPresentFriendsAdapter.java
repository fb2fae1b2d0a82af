/*
 * Binds FriendInfo entries into rows that show a name (the friend remark if set), a level, an
 * avatar with its dress decoration and a single-choice selection mark. The selection is held both
 * in each FriendInfo's selected flag and in mSelectedPos, and the click handler keeps the two in
 * step by clearing the previous row before marking the tapped one. setData works out mSelectedPos
 * again from the flags, and getSelectedPosition reports it to callers. The RecyclerView passed in
 * lets the click handler reach the previously selected row's holder directly.
 */
package com.dravibex.wolfclient.ui.play.shop;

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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

public class NewPresentFriendsAdapter extends RecyclerView.Adapter<NewPresentFriendsAdapter.PresentViewHolder> {

    private Context mContext;
    private List<FriendInfo> mFriendInfos;
    private LayoutInflater mInflater;

    private RecyclerView mRv;
    /**
     * Index of the selected friend, or -1 when none is selected.
     */
    private int mSelectedPos = -1;

    /**
     * A null list is allowed here, and getItemCount then reports 0.
     */
    public NewPresentFriendsAdapter(Context mContext, List<FriendInfo> mFriendInfos, RecyclerView mRv) {
        this.mContext = mContext;
        this.mFriendInfos = mFriendInfos;
        mInflater = LayoutInflater.from(mContext);

        this.mRv = mRv;
    }

    @Override
    public PresentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PresentViewHolder holder = new PresentViewHolder(mInflater.inflate(R.layout.items_present_friends, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PresentViewHolder holder, final int position) {
        FriendInfo info = mFriendInfos.get(position);

        // 名字
        if (info.getFuserex() != null && !TextUtils.isEmpty(info.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(info.getFuserex().getFriendRemark());
        } else {
            holder.mNicknameTv.setText(info.getNickName());
        }
        // 等级
        holder.mLevelTv.setText(mContext.getString(R.string.me_level,info.getGameLevel()));
        // Rebuilds the avatar tree to just the container, background and avatar views, removing
        // any other children such as ones left in these layouts by an earlier bind of a recycled
        // holder.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // 头像
        if (!TextUtils.isEmpty(info.getAvatar())) {
            PhotoGlideManager.glideLoader(mContext, info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // 头像装扮
        if (info.getDecorate().getDecAvatar() == 0 && info.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // Margins are set in both branches because the layout params belong to recycled views,
            // so a crown's 5dp top margin would otherwise carry over to other rows.
            if (info.getDecorate().getLoversAvatar().getItemId() == AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                imgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                imgParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, info.getDecorate().getLoversAvatar().getItemId(),
                    info.getDecorate().getLoversAvatar().getGender(),
                    info.getDecorate().getLoversAvatar().getConstellation(),
                    holder.mContainerFl);
        } else if (info.getDecorate().getDecAvatar() != 0) {
            if(info.getDecorate().getDecAvatar() == AppConstant.AvatarDressType.AVATAR_DRESS_UNION_FIRST) {
                AvatarDressUtil.addSpecialAvatar(mContext, info.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            }else{
                AvatarDressUtil.setFigure(mContext, info.getDecorate().getDecAvatar(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        }
        // 选中状态
        holder.mSelectIv.setSelected(info.isSelected());

        // The listener captures the position from this bind, which is used as the index into
        // mFriendInfos.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 取消上一次的选中
                if (mSelectedPos >= 0) {
                    // If the previous row is on screen its mark is cleared directly; otherwise
                    // notifyItemChanged rebinds it from its flag later, and the flag is cleared in
                    // both cases. For example, with row 2 selected, tapping row 5 clears row 2's
                    // flag and sets row 5's flag and mSelectedPos to 5.
                    PresentViewHolder mHolder = (PresentViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                    if (mHolder != null) {
                        mHolder.mSelectIv.setSelected(false);
                    } else {
                        notifyItemChanged(mSelectedPos);
                    }
                    mFriendInfos.get(mSelectedPos).setSelected(false);
                }

                mSelectedPos = position;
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
     * The given list is kept as the backing list, and later addData calls append to it.
     */
    public void setData(List<FriendInfo> mFriendInfos) {
        this.mFriendInfos = mFriendInfos;

        // If several items are flagged as selected, the last one wins for mSelectedPos. If none
        // is, it is -1.
        mSelectedPos = -1;
        for (int i = 0; i < this.mFriendInfos.size(); i++) {
            if(this.mFriendInfos.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; mSelectedPos stays valid because existing indices do not
     * change.
     */
    public void addData(List<FriendInfo> mFriendInfos) {
        this.mFriendInfos.addAll(mFriendInfos);
        notifyDataSetChanged();
    }

    /**
     * Fields are filled by ViewInjecter from the item layout's ids when the holder is created.
     */
    public static class PresentViewHolder extends RecyclerView.ViewHolder{

        @FindViewById(R.id.present_friends_name_tv)
        TextView mNicknameTv;

        @FindViewById(R.id.present_friends_level_tv)
        TextView mLevelTv;

        @FindViewById(R.id.present_friends_selected_iv)
        ImageView mSelectIv;

        @FindViewById(R.id.present_friends_avatar_root_container_fl)
        FrameLayout mRootContainerFl;
        @FindViewById(R.id.present_friends_avatar_container_fl)
        FrameLayout mContainerFl;
        @FindViewById(R.id.present_friends_avatar_bg_iv)
        ImageView mAvatarBgIv;
        @FindViewById(R.id.present_friends_avatar_iv)
        ImageView mAvatarIv;

        public PresentViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Returns -1 when no friend is selected.
     */
    public int getSelectedPosition() {
        return mSelectedPos;
    }

}
