/*
 * Binds union members to list rows. Each row shows the display name, the post name looked up in a
 * role-id map from the screen, the level, the activity value and the avatar. setData replaces the
 * list and addData appends to it, both redrawing every row. A row tap goes to the
 * OnItemClickListener with the row's position.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the union member list: avatar, name (friend remark first), post name (from the union's
 * own post names by role id), level and activity. A tap reports the row; the screen anchors the
 * member menu on the row's avatar frame (layout_union_mem_container_fl).
 */
public class UnionMemberAdapter extends RecyclerView.Adapter<UnionMemberAdapter.MemberViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Role id to post name; when it is null every post text is empty.
     */
    private final Map<Integer, String> mRoleNames;
    /**
     * The list passed in is kept as the same object, so addData appends to the caller's list.
     */
    private List<FriendInfo> mFriendInfos;
    private OnItemClickListener mListener;

    public UnionMemberAdapter(Context context, List<FriendInfo> friendInfos, Map<Integer, String> roleNames) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFriendInfos = friendInfos != null ? friendInfos : new ArrayList<FriendInfo>();
        mRoleNames = roleNames;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(mInflater.inflate(R.layout.layout_union_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        FriendInfo info = mFriendInfos.get(position);
        // The name shown is the friend remark if set, else the nickname, else the default nickname
        // text.
        if (info.getFuserex() != null && !TextUtils.isEmpty(info.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(info.getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(info.getNickName())) {
            holder.mNicknameTv.setText(R.string.user_nickname_default);
        } else {
            holder.mNicknameTv.setText(info.getNickName());
        }
        // A role with no entry in the map shows empty text, so a reused row keeps no earlier post
        // name.
        String roleName = mRoleNames != null ? mRoleNames.get(info.getRoleId()) : null;
        holder.mRoleTv.setText(roleName != null ? roleName : "");
        // The level is inserted into the me_level format string.
        holder.mLevelTv.setText(mContext.getString(R.string.me_level, info.getGameLevel()));
        holder.mActiveTv.setText(String.valueOf(info.getActiveValue()));
        // With no avatar URL the default image is set directly instead of being loaded.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            PhotoGlideManager.glideLoader(mContext, info.getAvatar(), R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return mFriendInfos.size();
    }

    public void setData(List<FriendInfo> infos) {
        // null becomes an empty list, so getItemCount returns 0.
        mFriendInfos = infos != null ? infos : new ArrayList<FriendInfo>();
        notifyDataSetChanged();
    }

    public void addData(List<FriendInfo> infos) {
        // Appends to whichever list is current, then redraws every row.
        mFriendInfos.addAll(infos);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @FindViewById(R.id.layout_union_mem_container_fl)
        FrameLayout mContainerFl;
        @FindViewById(R.id.layout_union_mem_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_union_mem_nickname_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.layout_union_mem_role_tv)
        TextView mRoleTv;
        @FindViewById(R.id.layout_union_mem_level_tv)
        TextView mLevelTv;
        @FindViewById(R.id.layout_union_mem_active_tv)
        TextView mActiveTv;

        public MemberViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getLayoutPosition gives the row's position as currently laid out.
                mListener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
