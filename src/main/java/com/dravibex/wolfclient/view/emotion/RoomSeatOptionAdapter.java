/*
 * Shows each RoomSeatOptionInfo's option description as one row and reports the clicked item, with
 * its position, to an OnRoomSeatOptionItemClickListener. The adapter holds the caller's list
 * directly, so the caller must notify it after changing that list; a null list counts as zero
 * rows.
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
import com.dravibex.wolfclient.core.entity.emotion.RoomSeatOptionInfo;

import java.util.List;

public class RoomSeatOptionAdapter extends RecyclerView.Adapter<RoomSeatOptionAdapter.ViewHolder> {

    private OnRoomSeatOptionItemClickListener onItemClickListener;
    private Context mContext;
    private List<RoomSeatOptionInfo> mDataList;

    public RoomSeatOptionAdapter(Context context, List<RoomSeatOptionInfo> dataList) {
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
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener gets this item and the index captured when the row was bound.
        final RoomSeatOptionInfo info = mDataList.get(position);
        holder.mTextIv.setText(info.getOption_desc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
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

    /**
     * Set through setOnRoomSeatOptionItemClickListener. Each click reads the field when it
     * happens, so a replaced listener also serves rows that were already bound.
     */
    public interface OnRoomSeatOptionItemClickListener {
        void onItemClick(RoomSeatOptionInfo info, int position);
    }

}
