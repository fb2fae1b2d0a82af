/*
 * Shows a room's background choices, each with a picture and a clickable state label, and forwards
 * taps on either view to OnRoomBackGroundListener. An entry whose bgId is above 0 loads its image
 * from getMapPos, and its label depends on getIsUse. An entry whose bgId is 0 or below shows the
 * add icon and a custom-upload label. The list is kept by reference, so addData appends to the
 * caller's list.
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
import com.dravibex.wolfclient.core.entity.emotion.RoomBgInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class RoomBackGroundAdapter extends RecyclerView.Adapter<RoomBackGroundAdapter.RoomBackGroundViewHolder> {
    private Context mContext;
    /**
     * May be null until setData supplies a list; getItemCount treats null as empty, but addData
     * needs a list to append to.
     */
    private List<RoomBgInfo> mRoomBgInfos;
    /**
     * Created once from the context in the constructor and reused for every row.
     */
    private LayoutInflater mInflater;

    private OnRoomBackGroundListener onRoomBackGroundListener;

    public RoomBackGroundAdapter(Context context, List<RoomBgInfo> roomBgInfos){
        mContext=context;
        mRoomBgInfos=roomBgInfos;
        mInflater=LayoutInflater.from(mContext);
    }



    @Override
    public RoomBackGroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomBackGroundViewHolder(mInflater.inflate(R.layout.items_room_back_ground, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomBackGroundViewHolder holder, int position) {
        final RoomBgInfo info = mRoomBgInfos.get(position);
        // Only positive IDs load a remote image; the other entries get the add icon directly, with
        // no load.
        if (info.getBgId() > 0) {
            // The add icon serves as both fallback images for this load.
            PhotoGlideManager.glideLoader(mContext, info.getMapPos(),
                    R.drawable.room_background_default_add_ic, R.drawable.room_background_default_add_ic, holder.mPicIv);
        }else{
            holder.mPicIv.setImageResource(R.drawable.room_background_default_add_ic);
        }

        // Example: bgId 5 with isUse 1 shows the in-use text in dark color with no background;
        // bgId 5 with isUse 0 shows "使用" in white on a filled background.
        if (info.getIsUse() == 1) {
            // 使用中
            holder.mStateTv.setText(R.string.emotion_room_setting_bg_using);
            holder.mStateTv.setBackgroundResource(0);
            holder.mStateTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            // 使用
            holder.mStateTv.setText("使用");
            holder.mStateTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mStateTv.setBackgroundResource(R.drawable.bg_solid_8a62ff_15);
        }

        // This block must stay after the isUse branch. For bgId 0 or below it overwrites whatever
        // that branch set, so the label reads "自定义上传" whatever isUse holds.
        if(info.getBgId()<=0){
            holder.mStateTv.setText("自定义上传");
            holder.mStateTv.setBackgroundResource(0);
            holder.mStateTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        holder.mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info and position are the values captured at bind time; both clicks are dropped
                // while no listener is set.
                if(onRoomBackGroundListener!=null)
                    onRoomBackGroundListener.onPicClick(info,position);
            }
        });

        holder.mStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label, including the custom-upload one, reports its taps separately from
                // taps on the picture.
                if(onRoomBackGroundListener!=null)
                    onRoomBackGroundListener.onChangeState(info,position);
            }
        });
    }



    /**
     * Declared as an inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class RoomBackGroundViewHolder extends RecyclerView.ViewHolder {
        // 图片
        @FindViewById(R.id.items_room_back_ground_pic_iv)
        ImageView mPicIv;
        // 使用状态
        @FindViewById(R.id.items_room_back_ground_state_tv)
        TextView mStateTv;


        public RoomBackGroundViewHolder(View itemView) {
            super(itemView);
            // Fills mPicIv and mStateTv from this row's view.
            ViewInjecter.inject(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mRoomBgInfos ==null?0: mRoomBgInfos.size();
    }

    public void setData(List<RoomBgInfo> roomBgInfoList) {
        // Replaces the reference without copying and redraws all rows.
        mRoomBgInfos =roomBgInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<RoomBgInfo> roomBgInfoList) {
        // Appends in place to the current list, which must be non-null and accept addAll.
        mRoomBgInfos.addAll(roomBgInfoList);
        notifyDataSetChanged();
    }
    public void setOnRoomBackGroundListener(OnRoomBackGroundListener onRoomBackGroundListener) {
        this.onRoomBackGroundListener = onRoomBackGroundListener;
    }

    /**
     * 房间背景监听
     */
    public interface OnRoomBackGroundListener {
        void onPicClick(RoomBgInfo roomBgInfo, int position);

        void onChangeState(RoomBgInfo roomBgInfo, int postion);
    }
}
