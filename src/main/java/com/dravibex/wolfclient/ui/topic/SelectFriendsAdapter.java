/*
 * Shows friends with a nickname or remark, a level, an avatar and a check box, and tracks the
 * check state in a map from row position to Boolean. setData replaces the list and marks every row
 * unselected; addData appends and marks only the new positions; onBindViewHolder reads the map to
 * set each box. Row clicks go to the OnItemClickListener with the row's current layout position,
 * and callers can change the check state through the static getIsSelected.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.HashMap;
import java.util.List;

/**
 * 选择好友适配器
 *
 */

public class SelectFriendsAdapter extends RecyclerView.Adapter<SelectFriendsAdapter.FriendsViewHolder> {
    private Context mContext;
    private List<FriendInfo> mFriendInfos;
    private LayoutInflater inflater;
    private OnItemClickListener mListener;
    /**
     * Static, so one map is shared by every instance, and each constructor replaces it with an
     * empty one.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public SelectFriendsAdapter(Context context, List<FriendInfo> friendInfos) {
        mContext = context;
        mFriendInfos = friendInfos;
        inflater = LayoutInflater.from(context);

        // The constructor adds no entries for the initial list; rows without an entry are shown
        // unchecked.
        isSelected = new HashMap<Integer, Boolean>();
    }

    public void setData(List<FriendInfo> friendInfos) {
        mFriendInfos = friendInfos;
        // A new list starts with every row unselected.
        getIsSelected().clear();
        initDate(0);
        notifyDataSetChanged();
    }

    /**
     * Size of the list before an append, which is the index of the first new row.
     */
    private int mLimitBegin;

    public void addData(List<FriendInfo> friendInfos) {
        // For example, with 20 rows and 10 new ones, entries 20 to 29 are set to false and rows 0
        // to 19 keep their state.
        mLimitBegin = mFriendInfos.size();
        mFriendInfos.addAll(friendInfos);
        initDate(mLimitBegin);
        notifyDataSetChanged();
    }

    private void initDate(int LimitBegin) {
        // Puts false for every position from LimitBegin up to the end of the current list.
        for (int i = LimitBegin; i < mFriendInfos.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public FriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed over when the holder is created, so it must be set before rows
        // are created; existing holders keep the one they got.
        FriendsViewHolder holder = new FriendsViewHolder(inflater.inflate(R.layout.item_select_friend, parent, false), mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(FriendsViewHolder holder, int position) {
        FriendInfo info = mFriendInfos.get(position);

        // A non-empty friend remark is shown in place of the nickname.
        if (info.getFuserex() != null && !TextUtils.isEmpty(info.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(info.getFuserex().getFriendRemark());
        } else {
            holder.mNicknameTv.setText(info.getNickName());
        }

        //等级
        holder.mLevelTv.setText(mContext.getString(R.string.me_level, info.getGameLevel()));

        //头像
        if (!TextUtils.isEmpty(info.getAvatar())) {
            PhotoGlideManager.glideLoader(mContext, info.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // A row with no entry is shown unselected, so a recycled row never keeps its
        // previous check state.
        if (getIsSelected() != null && getIsSelected().get(position) != null) {
            holder.mSelectCb.setChecked(getIsSelected().get(position));
        } else {
            holder.mSelectCb.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mFriendInfos == null ? 0 : mFriendInfos.size();
    }

    public class FriendsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @FindViewById(R.id.item_select_friend_nickname_tv)
        TextView mNicknameTv;//昵称
        @FindViewById(R.id.item_select_friend_avatar_iv)
        ImageView mAvatarIv;//头像
        @FindViewById(R.id.item_select_friend_select_cb)
        CheckBox mSelectCb;//选择框
        @FindViewById(R.id.item_select_friend_id_tv)
        TextView mLevelTv;//等级
        OnItemClickListener listener;

        public FriendsViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is read at click time, so it reflects where the row is now,
                // not where it was bound.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
