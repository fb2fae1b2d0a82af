/*
 * Binds NewFriendInfo rows to an avatar, name, ID and checkbox, and hands row taps to a listener
 * set from outside. Selection lives in each entity's selected flag: setSelectItem clears the
 * previously picked row, sets the new one and remembers its position, so at most one row is
 * checked, and tapping the same row again toggles it. The checkbox is set from that flag on every
 * bind.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class ConfessionUserAdapter extends RecyclerView.Adapter<ConfessionUserAdapter.ViewHolder> {
    private Context context;
    private List<NewFriendInfo> newFriendInfos;
    private OnItemClickListener<NewFriendInfo> onItemClickListener;
    private LayoutInflater inflate;

    public ConfessionUserAdapter(Context context, List<NewFriendInfo> friendInfos) {
        this.context = context;
        // The list is kept by reference and addData appends into it, so the caller must pass a
        // list that supports addAll.
        this.newFriendInfos = friendInfos;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public ConfessionUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate.inflate(R.layout.item_confession_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ConfessionUserAdapter.ViewHolder holder, int position) {
        final NewFriendInfo newFriendInfo = newFriendInfos.get(position);
        // The default avatar is used both while loading and when loading fails.
        PhotoGlideManager.glideLoader(context, newFriendInfo.getAvatar(),R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        holder.mNameTv.setText(newFriendInfo.getNickName());
        holder.mIdTv.setText("ID:" + newFriendInfo.getUserId());
        holder.mSelectCb.setChecked(newFriendInfo.isSelected());

        // The click hands back the position captured at bind; notifyItemChanged and
        // notifyDataSetChanged rebind rows, which refreshes it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(newFriendInfo, position);
                }
            }
        });
    }

    /**
     * Position of the last picked row; -1 means none has been picked yet.
     */
    private int lastSelectPosition = -1;
    @Override
    public int getItemCount() {
        return newFriendInfos == null ? 0 : newFriendInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener<NewFriendInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectItem(int position) {
        // Repeat tap on the same row toggles it; e.g. tap row 3 to check it, tap 3 to uncheck it,
        // tap 3 again to check it, while lastSelectPosition stays 3.
        if(position == lastSelectPosition){
            newFriendInfos.get(lastSelectPosition).setSelected(!newFriendInfos.get(lastSelectPosition).isSelected());
            notifyItemChanged(lastSelectPosition);
            return;
        }
        // Bounds check keeps a position from an earlier, longer list from failing on a shorter
        // one.
        if(lastSelectPosition >= 0 && lastSelectPosition < newFriendInfos.size()){
            newFriendInfos.get(lastSelectPosition).setSelected(false);
            notifyItemChanged(lastSelectPosition);
        }

        newFriendInfos.get(position).setSelected(true);
        notifyItemChanged(position);
        lastSelectPosition = position;
    }
    public void setData(List<NewFriendInfo> friendInfos) {
        // Replaces the list reference with the caller's list; later addData calls append into that
        // list.
        this.newFriendInfos = friendInfos;
        notifyDataSetChanged();
    }

    public void addData(List<NewFriendInfo> friendInfos) {
        this.newFriendInfos.addAll(friendInfos);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_confession_user_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.item_confession_user_id_tv)
        TextView mIdTv;
        @FindViewById(R.id.item_confession_user_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.item_confession_select_cb)
        CheckBox mSelectCb;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from this row's view.
            ViewInjecter.inject(this, itemView);
        }
    }
}
