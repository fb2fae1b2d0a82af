/*
 * Binds room members to horizontal rows with a name and an avatar, looked up per user through
 * CardManager's database read. Each bind clears the row, then fills it from the callback only if
 * that callback is still the one stored on the holder. A member's remark is shown in place of the
 * nickname when present. Row clicks are passed to the OnItemClickListener with the member and its
 * position.
 */
package com.dravibex.wolfclient.view.room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.room.RoomMemberInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class SidePlayerAdapter extends RecyclerView.Adapter<SidePlayerAdapter.PlayerViewHolder> {

    private List<RoomMemberInfo> roomMemberInfos;
    /**
     * Captured from the parent when a holder is created and used by the card callbacks to load
     * avatars; it stays null until the first holder exists.
     */
    private Context context;

    /**
     * Keeps the given list itself, not a copy, and rebinds every row; later changes to that list
     * show only after another notify.
     */
    public void setData(List<RoomMemberInfo> roomMemberInfos) {
        this.roomMemberInfos = roomMemberInfos;
        notifyDataSetChanged();
    }
    private OnItemClickListener<RoomMemberInfo> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<RoomMemberInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new PlayerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_side_player, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        // The callback may fire after this holder has been recycled for another position, so the
        // row is cleared first and a callback from an earlier bind is ignored.
        holder.nameTv.setText(null);
        holder.avatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        CardManager.OnGetCardListener cardListener = new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo.UserBase userBase) {
                // A null result leaves the cleared row as it is; the identity check drops a
                // callback whose holder has since been bound again.
                if (userBase == null || holder.cardListener != this) {
                    return;
                }
                // An empty or null remark falls back to the nickname.
                if (TextUtils.isEmpty(userBase.getRemark())) {
                    holder.nameTv.setText(userBase.getNickname());
                } else {
                    holder.nameTv.setText(userBase.getRemark());
                }
                if (context != null) {
                    PhotoGlideManager.glideLoader(context, userBase.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.avatarIv, 0);
                }
            }
        };
        holder.cardListener = cardListener;
        // The lookup is keyed by the user id of the member at this position.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(roomMemberInfos.get(position).getUserId(), cardListener);

        // A new click listener is set on each bind, so it reports the position from the latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(roomMemberInfos.get(position), position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        int size = 0;
        // A list that was never set counts as zero items.
        if (roomMemberInfos == null) {
            size = 0;
        } else {
            size = roomMemberInfos.size();
        }
        return size;
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_side_player_name_tv)
        TextView nameTv;

        @FindViewById(R.id.item_side_player_avatar_iv)
        ImageView avatarIv;

        /**
         * Listener from the latest bind, compared by identity in onGetCard.
         */
        CardManager.OnGetCardListener cardListener;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
