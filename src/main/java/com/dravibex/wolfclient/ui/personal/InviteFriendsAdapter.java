/*
 * Binds a list of invited friends to RecyclerView rows, each showing a display name, game level,
 * diamond count and a decorated avatar. onBindViewHolder rebuilds the avatar view tree on every
 * bind, because holders are recycled and AvatarDressUtil receives the avatar containers. It then
 * chooses one of four decoration cases from the friend's Decorate data. The list is held by
 * reference: setData swaps it and addData appends into it, each followed by a full refresh. Clicks
 * go from each holder straight to the OnItemClickListener that the adapter held when that holder
 * was created.
 */
package com.dravibex.wolfclient.ui.personal;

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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.InviteFriendsInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.List;

/**
 * @Description: 注册好友列表的适配器
 */

public class InviteFriendsAdapter extends RecyclerView.Adapter<InviteFriendsAdapter.InviteViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, not copied, so addData also grows the caller's list; may be null, which
     * getItemCount reports as zero rows.
     */
    private List<InviteFriendsInfo.FriendsList> mInviteFriendsInfos;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public InviteFriendsAdapter(Context context, List<InviteFriendsInfo.FriendsList> list) {
        this.mContext = context;
        this.mInviteFriendsInfos = list;
        // Built once from the context so every onCreateViewHolder call reuses the same inflater.
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving attachment to the RecyclerView itself.
        InviteViewHolder holder = new InviteViewHolder(mInflater.inflate(R.layout.layout_invite_friends_item, parent, false));
        // The listener is copied into the holder only here, so setOnItemClickListener must be
        // called before rows are created; holders made earlier keep whatever was set at their
        // creation, possibly null.
        holder.mOnItemClickListener = mOnItemClickListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        InviteFriendsInfo.FriendsList list = mInviteFriendsInfos.get(position);
        // A non-empty friend remark wins; a null Fuserex or an empty remark falls back to the
        // nickname.
        if (list.getFuserex() != null && !TextUtils.isEmpty(list.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(list.getFuserex().getFriendRemark());
        } else {
            holder.mNicknameTv.setText(list.getNickName());
        }
        // Level and coin value are passed as format arguments to the string resources rather than
        // concatenated.
        holder.mGameLevelTv.setText(mContext.getString(R.string.me_level, list.getGameLevel()));
        holder.mDiamondNumTv.setText(mContext.getString(R.string.backpack_diamond_x, list.getCoinVal()));

        //头像数据的填充
        holder.mRootContainerFl.removeAllViews();
        // Clearing both containers and re-adding the children restores the base tree that an
        // earlier bind of this recycled holder may have changed: the root holds the avatar
        // container, which holds the background and then the avatar, so the avatar draws on top.
        holder.mRootContainerFl.addView(holder.mContainerFl);

        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        //头像
        if (!TextUtils.isEmpty(list.getAvatar())) {
            // A non-empty URL loads with the default avatar as both placeholder and error image;
            // an empty one sets the default at once.
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), list.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        //头像框
        if (list.getDecorate().getDecAvatar() == 0 && list.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            //该情侣框需要向下偏移
            if (list.getDecorate().getLoversAvatar().getItemId() == 303003) {
                // dipTopx turns 5 dp into pixels for the current density; both image views shift
                // by the same amount so the avatar stays aligned inside the frame.
                layoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                params.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
            } else {
                // Margins are reset explicitly because a recycled holder may still carry the 5 dp
                // shift from a previous bind.
                layoutParams.setMargins(0, 0, 0, 0);
                params.setMargins(0, 0, 0, 0);
            }
            //情侣框
            AvatarDressUtil.setLoversFigure(mContext, list.getDecorate().getLoversAvatar().getItemId(),
                    list.getDecorate().getLoversAvatar().getGender(),
                    list.getDecorate().getLoversAvatar().getConstellation(),
                    holder.mContainerFl);
        } else if (list.getDecorate().getDecAvatar() != 0) {
            if (list.getDecorate().getDecAvatar() == 301032) {
                // Item 301032 is handed the outer root container, while every other id gets the
                // inner container plus both image views.
                AvatarDressUtil.addSpecialAvatar(mContext, list.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, list.getDecorate().getDecAvatar(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        } else {
            // Hiding the background and zeroing both margins undoes any frame or shift left by an
            // earlier bind of this holder.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return mInviteFriendsInfos == null ? 0 : mInviteFriendsInfos.size();
    }

    public void setData(List<InviteFriendsInfo.FriendsList> list) {
        // The reference is replaced rather than merged; passing null leaves the list empty until
        // setData is called again.
        this.mInviteFriendsInfos = list;
        notifyDataSetChanged();
    }

    public void addData(List<InviteFriendsInfo.FriendsList> list) {
        // Appends to the current list, then redraws every row rather than only the inserted range.
        mInviteFriendsInfos.addAll(list);
        notifyDataSetChanged();
    }

    public class InviteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @FindViewById(R.id.layout_invite_friends_avatar_iv)
        ImageView mAvatarIv;//用户头像
        @FindViewById(R.id.layout_invite_friends_avatar_bg_iv)
        ImageView mAvatarBgIv;//用户头像的背景
        @FindViewById(R.id.layout_invite_friends_nickname_tv)
        TextView mNicknameTv;//用户昵称
        @FindViewById(R.id.layout_invite_friends_game_level_tv)
        TextView mGameLevelTv;//用户的游戏等级
        @FindViewById(R.id.layout_invite_friends_diamond_num_tv)
        TextView mDiamondNumTv;//赚取的钻石数量
        @FindViewById(R.id.layout_invite_friends_root_container_fl)
        FrameLayout mRootContainerFl;//最外层的布局的容器的
        @FindViewById(R.id.layout_invite_friends_container_fl)
        FrameLayout mContainerFl;//头像的容器的

        OnItemClickListener mOnItemClickListener;

        public InviteViewHolder(View itemView) {
            super(itemView);
            // Injection runs before the click listener is set, so the view fields are ready before
            // any bind or click.
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition reports the row's current index and can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed or a layout is
                // pending.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Affects only holders created after this call.
        this.mOnItemClickListener = onItemClickListener;
    }
}
