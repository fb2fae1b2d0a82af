/*
 * Binds a list of FriendInfo entries to swipe-menu rows showing avatar, nickname and level over
 * alternating background colours. The library calls onCreateContentView for the row layout and
 * onCompatCreateViewHolder to wrap it in a PhoneBookViewHolder. Each holder handles its own taps:
 * row taps go to the adapter's item listener, while locate-button taps go straight to the
 * application's FriendManager. setData replaces the data and addData extends it, and both redraw
 * the whole list.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * 好友列表的Adapter
 */

public class PhoneBookAdapter extends SwipeMenuAdapter<PhoneBookAdapter.PhoneBookViewHolder> {

    private Context context;
    private List<FriendInfo> mFriendInfos;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater inflater;
    private FriendManager mFriendManager;

    /**
     * Call this before rows are created: each holder copies the listener when it is built, so
     * later calls do not reach existing holders.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * friendInfos may be null; getItemCount then reports 0 until setData supplies a list.
     */
    public PhoneBookAdapter(Context context, List<FriendInfo> friendInfos, FriendManager friendManager){
        this.context = context;
        this.mFriendInfos = friendInfos;
        this.mFriendManager = friendManager;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return inflater
                .inflate(R.layout.layout_phone_book_item, parent, false);
    }

    @Override
    public PhoneBookViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        PhoneBookViewHolder holder = new PhoneBookViewHolder(realContentView);
        // The listener is copied at creation time rather than read from the adapter on each click.
        holder.mOnItemClickListener = mOnItemClickListener;

        return holder;
    }

    @Override
    public void onBindViewHolder(PhoneBookViewHolder holder, int position) {
        // Odd and even positions get different colours so neighbouring rows alternate, e.g.
        // position 3 uses color_54C3F1 and position 4 uses color_50C9FC.
        if (position % 2 == 1) {
            holder.mContainerRl.setBackgroundColor(context.getResources().getColor(R.color.color_54C3F1));
        } else {
            holder.mContainerRl.setBackgroundColor(context.getResources().getColor(R.color.color_50C9FC));
        }
        FriendInfo mFriendInfo = mFriendInfos.get(position);
        holder.mNicknameTv.setText(mFriendInfo.getNickName());
        // The level is shown with an L prefix, e.g. level 12 becomes "L12".
        holder.mGameLevelTv.setText("L" + mFriendInfo.getGameLevel());
        // An empty avatar string shows the default image directly; otherwise PhotoGlideManager
        // loads the avatar, with the default avatar resource passed as both of its image
        // arguments.
        if (!"".equals(mFriendInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(context, mFriendInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    /**
     * 得到实际Item的个数。
     */
    @Override
    public int getItemCount() {
        return mFriendInfos == null ? 0 : mFriendInfos.size();
    }

    public void setData(List<FriendInfo> friendInfos) {
        this.mFriendInfos = friendInfos;
        notifyDataSetChanged();
    }

    public void addData(List<FriendInfo> friendInfos) {
        // Appends to the list the adapter already holds, so a non-null list must have come from
        // the constructor or setData first.
        mFriendInfos.addAll(friendInfos);
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so it can read the adapter's mFriendInfos when the locate button
     * is tapped.
     */
    class PhoneBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnItemClickListener mOnItemClickListener;
        /**
         * 背景容器
         */
        @FindViewById(R.id.friend_container_rl)
        RelativeLayout mContainerRl;

        /**
         * 头像
         */
        @FindViewById(R.id.friend_avatar_iv)
        ImageView mAvatarIv;

        /**
         * 昵称
         */
        @FindViewById(R.id.friend_nickname_tv)
        TextView mNicknameTv;

        /**
         * 等级
         */
        @FindViewById(R.id.friend_game_level_tv)
        TextView mGameLevelTv;

        /**
         * 定位
         */
        @FindViewById(R.id.friend_location_btn)
        ImageButton mLocationBtn;

        public PhoneBookViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);

            // The whole row and the locate button share this holder as their listener; onClick
            // tells them apart by view id.
            itemView.setOnClickListener(this);
            mLocationBtn.setOnClickListener(this);
        }

        @Override
        @OnClick({R.id.friend_location_btn})
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.friend_location_btn:
                    // NO_POSITION means the row is no longer bound to an adapter position, e.g.
                    // while it is being removed, so no friend is located.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // Picks the friend at the row's current adapter position and uses the
                    // application-wide FriendManager, not the one passed to the constructor.
                    AppApplication.getInstance().getManager(FriendManager.class).locateFriend(mFriendInfos.get(position).getUserId());

                    break;
                default:
                    // A tap anywhere else on the row is forwarded with its current adapter
                    // position, if a listener was set.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    break;
            }
        }

    }
}
