/*
 * Binds a list of blacklisted members into rows built from items_room_admin_list. Each row shows
 * the member's avatar, nickname, ID line, and charm and wealth level icons, plus a cancel image.
 * The owning activity fills the list through setData for a first page and addData for later pages,
 * and taps on the cancel image go to the registered OnRoomBlackListener.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.BlacklistMemberInfo;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 黑名单列表
 */
public class RoomBlackAdapter extends RecyclerView.Adapter<RoomBlackAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Rows are read straight from this list; addData appends into the same object, so it must be a
     * mutable list.
     */
    private List<BlacklistMemberInfo> mData;
    /**
     * May be null, in which case cancel taps are ignored.
     */
    private OnRoomBlackListener onRoomBlackListener;

    public RoomBlackAdapter(Context context, List<BlacklistMemberInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.items_room_admin_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is captured when the row is bound and is what the listener later receives.
        final BlacklistMemberInfo info = mData.get(position);
        // The default avatar is used both while the image loads and when loading fails.
        PhotoGlideManager.glideLoader(mContext, info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.avatarIv, 0);
        holder.nicknameTv.setText(info.getNickName());
        // The member id is shown with an "ID:" prefix, e.g. 12345 becomes "ID:12345".
        holder.idTv.setText("ID:" + info.getToUserId());
        LevelUtils.setCharmLevel(holder.mCharmIv, info.getCharm_level(),info.getCharm_level_ex());
        LevelUtils.setWealthLevel(holder.mWealthIv, info.getWealth_level(),info.getWealth_level_ex());
        // A new click listener is attached on every bind, so a recycled row always reports its
        // current item.
        holder.cancelAdminTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRoomBlackListener != null) {
                    onRoomBlackListener.onCancelClickListener(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<BlacklistMemberInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list and then redraws every row, not only the new ones.
     */
    public void addData(List<BlacklistMemberInfo> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Its views are found by ViewInjecter from the annotated ids when the holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_room_admin_list_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.items_room_admin_list_nickname_tv)
        TextView nicknameTv;
        @FindViewById(R.id.items_room_admin_list_id_tv)
        TextView idTv;
        @FindViewById(R.id.items_room_admin_list_cancel_iv)
        ImageView cancelAdminTv;
        @FindViewById(R.id.items_room_admin_list_charm_iv)
        ImageView mCharmIv;
        @FindViewById(R.id.items_room_admin_list_wealth_iv)
        ImageView mWealthIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * The adapter calls onCancelClickListener from the row's cancel image, passing the item and
     * its bind-time position.
     */
    public interface OnRoomBlackListener {
        void onItemClickListener(BlacklistMemberInfo info, int position);

        void onCancelClickListener(BlacklistMemberInfo info, int position);
    }

    public void setOnRoomBlackListener(OnRoomBlackListener onRoomBlackListener) {
        this.onRoomBlackListener = onRoomBlackListener;
    }
}
