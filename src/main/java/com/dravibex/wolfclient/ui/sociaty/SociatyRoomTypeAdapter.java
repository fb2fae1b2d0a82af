/*
 * A RecyclerView adapter that shows room types as centred TextViews built in code. Each row is
 * labelled with the type name and tinted through SociatyUtils by the type's room_type, and a tap
 * passes the type and its current position to an optional listener. setData swaps the whole list
 * and redraws every row.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.wolfclient.core.entity.sociaty.SociatyRoomType;
import com.dravibex.wolfclient.util.SociatyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The room types a union room can be created with: one row per type, its name on the type's
 * colour; a tap reports the type.
 */
public class SociatyRoomTypeAdapter extends RecyclerView.Adapter<SociatyRoomTypeAdapter.TypeHolder> {

    private final Context mContext;
    private List<SociatyRoomType> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(SociatyRoomType roomType, int position);
    }

    public SociatyRoomTypeAdapter(Context context, List<SociatyRoomType> dataList) {
        mContext = context;
        // A null list becomes an empty one; setData does the same, so getItemCount and
        // onBindViewHolder never see null.
        mDataList = dataList != null ? dataList : new ArrayList<SociatyRoomType>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<SociatyRoomType> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<SociatyRoomType>();
        notifyDataSetChanged();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView nameTv = new TextView(mContext);
        // 12 dp in pixels, truncated; at density 1.5 this gives 18 px of padding on each side and
        // a 9 px bottom margin between rows.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        nameTv.setPadding(padding, padding, padding, padding);
        nameTv.setGravity(Gravity.CENTER);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = padding / 2;
        nameTv.setLayoutParams(params);
        return new TypeHolder(nameTv);
    }

    @Override
    public void onBindViewHolder(final TypeHolder holder, int position) {
        final SociatyRoomType roomType = mDataList.get(position);
        holder.nameTv.setText(roomType.getType_name());
        // The background is chosen from room_type, not from position, so each row's colour follows
        // its type.
        SociatyUtils.setRoomTypeTextViewBackground(holder.nameTv, roomType.getRoom_type());
        // A new listener is set on every bind and replaces the one left from the row's previous
        // type.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time rather than using the bind-time
                    // position, so it reflects the row's current place.
                    mOnItemClickListener.onItemClick(roomType, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        TypeHolder(TextView itemView) {
            super(itemView);
            nameTv = itemView;
        }
    }
}
