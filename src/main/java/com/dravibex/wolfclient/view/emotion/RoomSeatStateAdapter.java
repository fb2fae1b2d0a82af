/*
 * Lists seats as rows: an empty seat is labelled with its position, and an occupied seat with the
 * occupant's nickname and position. Row clicks go to a listener. Nicknames come from an
 * asynchronous CardManager lookup by user id, and each row's tag holds the item it is bound to, so
 * a late result can tell whether the row still shows that seat.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatStateInfo;
import com.dravibex.wolfclient.core.manager.user.CardManager;

import java.util.List;

public class RoomSeatStateAdapter extends RecyclerView.Adapter<RoomSeatStateAdapter.ViewHolder> {

    private OnRoomSeatOptionItemClickListener onItemClickListener;
    private Context mContext;
    private List<RoomSeatStateInfo> mDataList;

    public RoomSeatStateAdapter(Context context, List<RoomSeatStateInfo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_room_seat_option, parent, false)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RoomSeatStateInfo info = mDataList.get(position);
        // The tag marks the item this holder shows now. Rebinding replaces it, and that is what
        // the check in onGetCard compares against.
        holder.itemView.setTag(info);
        // A user id of 0 means the seat is empty.
        if (info.getUser_id() != 0) {
            // The row is cleared first, and a lookup that returns after the view has been rebound to
            // another row is ignored.
            holder.mTextIv.setText(null);
            AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(info.getUser_id(), new CardManager.OnGetCardListener() {
                @Override
                public void onGetCard(UserDetailInfo.UserBase user) {
                    // The nickname is stored on the item even when the row has since been rebound,
                    // so the item still keeps the name.
                    info.setNick_name(user.getNickname());
                    if (holder.itemView.getTag() != info) {
                        return;
                    }
                    holder.mTextIv.setTextColor(mContext.getResources().getColor(R.color.color_fb9958));
                    // For example, nickname "A" at position 3 is shown as "A(3麦)".
                    holder.mTextIv.setText(info.getNick_name() + "(" + info.getPosition() + "麦)");
                }
            });
        } else {
            // An empty seat shows only its number; position 3 gives "3麦".
            holder.mTextIv.setText(info.getPosition() + "麦");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the item and the index captured at bind time; without a
                // listener, clicks do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_room_seat_option_text_tv)
        TextView mTextIv;

        public ViewHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }

    public void setOnRoomSeatOptionItemClickListener(
            OnRoomSeatOptionItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnRoomSeatOptionItemClickListener {
        void onItemClick(RoomSeatStateInfo info, int position);
    }

}
