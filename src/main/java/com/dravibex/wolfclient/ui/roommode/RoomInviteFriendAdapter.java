/*
 * Adapter listing invite candidates. Each row shows the avatar, nickname, gender badge, charm and
 * wealth levels, and a tick when the row is chosen. Selection lives in each NewFriendInfo's own
 * selected flag: tapping a row flips it, and getSelectFriendInfos collects the flagged items. The
 * list handed in is held by reference and both addData methods append to it, so callers must pass
 * a mutable list.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * This initial list is always replaced by the constructor's argument.
     */
    private List<NewFriendInfo> mDataInfoList = new ArrayList<>();
    private Context mContext;

    public RoomInviteFriendAdapter(Context context, List<NewFriendInfo> infoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is stored as is, so later changes to it by the caller show up here
        // too.
        this.mDataInfoList = infoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_room_invite_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        NewFriendInfo info = mDataInfoList.get(position);
        PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);

        contextHolder.mNickNameTv.setText(info.getNickName());

        // Defaults to the female icon and pink background; only gender 1 switches to the male icon
        // and blue background, and every other value keeps the default.
        Drawable genderDrawable = mContext.getResources().getDrawable(R.drawable.room_online_gender_woman_ic);
        contextHolder.mGenderAgeTv.setBackgroundResource(R.drawable.bg_ff8bb5_11);
        if (info.getGender() == 1) {
            genderDrawable = mContext.getResources().getDrawable(R.drawable.room_online_gender_man_ic);
            contextHolder.mGenderAgeTv.setBackgroundResource(R.drawable.bg_80b6fc_11);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size.
        genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
        contextHolder.mGenderAgeTv.setCompoundDrawables(genderDrawable, null, null, null);
        contextHolder.mGenderAgeTv.setText("0");

        LevelUtils.setCharmLevel(contextHolder.mCharmIv, info.getCharm_level(), info.getCharm_level_ex());
        LevelUtils.setWealthLevel(contextHolder.mWealthIv, info.getWealth_level(), info.getWealth_level_ex());

        // Visibility is set in both branches because holders are recycled and may still show an
        // earlier row's tick.
        if (info.isSelected()) {
            contextHolder.mSelectedIv.setVisibility(View.VISIBLE);
        } else {
            contextHolder.mSelectedIv.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time; every add or replace calls
        // notifyDataSetChanged, which rebinds rows and refreshes the positions.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(position);
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(List<NewFriendInfo> infoList) {
        // Replaces the list reference outright, so the new list's own selected flags are what the
        // rows show.
        this.mDataInfoList = infoList;
        notifyDataSetChanged();
    }

    public void addData(List<NewFriendInfo> infoList) {
        mDataInfoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public void addData(NewFriendInfo info) {
        mDataInfoList.add(info);
        notifyDataSetChanged();
    }

    /**
     * 设置选中的item
     */
    private void setSelectItem(int checkPosition) {
        // Guards against a stale position captured before the list was replaced with a shorter
        // one.
        if (checkPosition >= mDataInfoList.size()) {
            return;
        }
        // Flips the flag on the item itself. Example: tapping row 2 twice selects it and then
        // clears it again, and only that row is rebound.
        mDataInfoList.get(checkPosition).setSelected(!mDataInfoList.get(checkPosition).isSelected());
        notifyItemChanged(checkPosition);
    }

    /**
     * Returns a new list in display order that holds only the flagged items; it is empty when
     * nothing is selected.
     */
    public List<NewFriendInfo> getSelectFriendInfos() {
        List<NewFriendInfo> selectInfos = new ArrayList<>();
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (mDataInfoList.get(i).isSelected()) {
                selectInfos.add(mDataInfoList.get(i));
            }
        }
        return selectInfos;
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_room_invite_friend_selected_iv)
        ImageView mSelectedIv;
        @FindViewById(R.id.items_room_invite_friend_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.items_room_invite_friend_nickname_tv)
        TextView mNickNameTv;
        @FindViewById(R.id.items_room_invite_friend_gender_age_tv)
        TextView mGenderAgeTv;
        @FindViewById(R.id.items_room_invite_friend_charm_iv)
        ImageView mCharmIv;
        @FindViewById(R.id.items_room_invite_friend_wealth_iv)
        ImageView mWealthIv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
