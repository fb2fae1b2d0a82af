/*
 * Binds a list of FriendInfo to invite-list rows. Each row shows a remark or nickname, a level, an
 * avatar with optional decorations, and a checkbox. Selection state lives in a static map from
 * list position to Boolean: each constructor replaces it, and setData and addData fill new
 * positions with false. Because the map is static, other code can read and change selections
 * through getIsSelected() without the adapter instance. Row clicks go to the OnItemClickListener
 * with the layout position; this class does not toggle the checkbox itself.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @explain 好友列表适配器
 */
public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.FriendsViewHolder> {
    private OnItemClickListener mListener;
    private Context mContext;
    private List<FriendInfo> mFriendInfos;
    private LayoutInflater inflater;
    /**
     * Holds the list size before the last addData, used as the first index to initialise.
     */
    private int mLimitBegin;

    /**
     * Shared by every instance. Keys are list positions, so entries stay meaningful only while the
     * list order is unchanged.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public FriendsListAdapter(Context context, List<FriendInfo> data) {
        this.mContext = context;
        this.mFriendInfos = data;
        inflater = LayoutInflater.from(context);
        // Creating any new adapter discards the selections held for the previous one.
        isSelected = new HashMap<>();
    }

    /**
     * setData resets every entry of the new list to unselected.
     */
    public void setData(List<FriendInfo> data) {
        mFriendInfos = data;
        initDate(0);
        notifyDataSetChanged();
    }

    public void addData(List<FriendInfo> data) {
        // Example: with 10 rows and 5 added, keys 10–14 are set to false while keys 0–9 keep their
        // selection. mFriendInfos must already be non-null.
        mLimitBegin = mFriendInfos.size();
        mFriendInfos.addAll(data);
        initDate(mLimitBegin);
        notifyDataSetChanged();
    }

    private void initDate(int limitBegin) {
        // Writes false for every index from limitBegin to the current end of the list.
        for (int i = limitBegin; i < mFriendInfos.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public FriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_invite_list_item, parent, false);
        // The listener is captured when the holder is created, so setItemOnClickListener must be
        // called before rows are created to reach them.
        return new FriendsViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(FriendsViewHolder holder, int position) {
        FriendInfo friendInfo = mFriendInfos.get(position);
        // A non-empty friend remark takes priority over the nickname.
        if (friendInfo.getFuserex() != null && !TextUtils
                .isEmpty(friendInfo.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(friendInfo.getFuserex().getFriendRemark());
        } else {
            holder.mNicknameTv.setText(friendInfo.getNickName());
        }
        holder.mLevelTv.setText(mContext.getString(R.string.me_level, friendInfo.getGameLevel()));
        // 每次进行 item 切换，要清空霸气标识
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // An empty avatar URL shows the default drawable without starting a load.
        if (!TextUtils.isEmpty(friendInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(mContext, friendInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // 情侣标识
        if (friendInfo.getDecorate().getDecAvatar() == 0
                && friendInfo.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgLp
                    = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams mAvatarLp
                    = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // Item id 303003 shifts both images down 5dp; every other id resets the margins. The
            // reset is needed because recycled layout params keep the earlier margins.
            if (friendInfo.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgLp.setMargins(0, ScreenUtil.dipTopx(mContext, 5.0F), 0, 0);
                mAvatarLp.setMargins(0, ScreenUtil.dipTopx(mContext, 5.0F), 0, 0);
            } else {
                bgLp.setMargins(0, 0, 0, 0);
                mAvatarLp.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext,
                    friendInfo.getDecorate().getLoversAvatar().getItemId(),
                    friendInfo.getDecorate().getLoversAvatar().getGender(),
                    friendInfo.getDecorate().getLoversAvatar().getConstellation(),
                    holder.mContainerFl);
        } else if (friendInfo.getDecorate().getDecAvatar() != 0) {
            // Decoration id 301032 is added to the outer root container through addSpecialAvatar.
            // Every other id goes through setFigure into the inner container.
            if (friendInfo.getDecorate().getDecAvatar()
                    == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext,
                        friendInfo.getDecorate().getDecAvatar(),
                        holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext,
                        friendInfo.getDecorate().getDecAvatar(),
                        holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        } else {
            // Hides the background and clears margins that an earlier row may have left on
            // recycled params.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // Positions missing from the map are shown as unselected.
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

    public class FriendsViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        @FindViewById(R.id.invite_friends_avatar_iv)
        ImageView mAvatarIv;
        // 头像标识
        @FindViewById(R.id.invite_friends_avatar_bg_iv)
        ImageView mAvatarBgIv;
        @FindViewById(R.id.invite_friends_name_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.invite_friends_level_tv)
        TextView mLevelTv;
        @FindViewById(R.id.invite_friends_select_cb)
        CheckBox mSelectCb;

        // 头像框
        @FindViewById(R.id.invite_friends_avatar_root_container_fl)
        FrameLayout mRootContainerFl;
        // 头像和头像框及覆盖动画的容器
        @FindViewById(R.id.invite_friends_avatar_container_fl)
        FrameLayout mContainerFl;

        /**
         * May be null; onClick then does nothing.
         */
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
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
