/*
 * Binds gift-send records to rows of a list. Each row shows the sender's avatar and nickname, the
 * receiver's nickname, the gift picture and name, the count and the send time. The list is held by
 * reference: setData swaps it and addData appends to it, and each then triggers a full redraw.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomGiftRecordInfo;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class RoomGiftRecordAdapter extends RecyclerView.Adapter<RoomGiftRecordAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Not copied. The constructor and setData keep the caller's list, and addData appends into
     * that same list, so it must support addAll.
     */
    private List<RoomGiftRecordInfo> mDataList;

    private String mRoomUserName;

    public RoomGiftRecordAdapter(Context ct, List<RoomGiftRecordInfo> data) {
        mDataList = data;
        mContext = ct;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_gift_record, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RoomGiftRecordInfo recordInfo = mDataList.get(position);
        Logger.log(3, "在线列表成员信息——>" + recordInfo.toString());

        // The same default drawable serves as both the placeholder and the error image.
        PhotoGlideManager.glideLoader(mContext, recordInfo.getGiftFromUser().getAvatar(), R.drawable.ic_union_flag_default,
                R.drawable.ic_union_flag_default, holder.mAvatarIv, 0);

        holder.mSendNameTv.setText(recordInfo.getGiftFromUser().getNick_name());

        holder.mReceiverNameTv.setText(recordInfo.getGiftToUser().getNick_name());

        // A nonzero resource id means the gift has a bundled picture. Otherwise the picture is
        // fetched from a URL built from the item id, with the flower drawable shown while loading
        // or on error.
        if (GamePicUtil.getGiftRes(recordInfo.getItem_id()) != 0) {
            GamePicUtil.setGiftPic(recordInfo.getItem_id() + "", holder.mGiftIv);
        } else {
            PhotoGlideManager.glideLoader(mContext, AvatarSaveUtil.buildGiftUrl(100014, String.valueOf(recordInfo.getItem_id()), "0"),
                    R.drawable.ic_gift_table_flower, R.drawable.ic_gift_table_flower, holder.mGiftIv);
        }

        holder.mGiftNameTv.setText(recordInfo.getGiftItem().getItem_name());

        // Concatenating with "" turns the count into text. Passing the int itself to setText would
        // look up a string resource with that id.
        holder.mGiftNumTv.setText(recordInfo.getItem_num() + "");

        holder.mGiftTimeTv.setText(recordInfo.getSend_dt());

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setRoomUserName(String roomUserName) {
        this.mRoomUserName = roomUserName;
    }

    public void setData(List<RoomGiftRecordInfo> data) {
        mDataList = data;
        // Redraws every row, since no changed item ranges are tracked.
        notifyDataSetChanged();
    }

    public void addData(List<RoomGiftRecordInfo> data) {
        mDataList.addAll(data);
        // The new records go onto the end of the current list, which is also the caller's list.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_room_gift_record_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.item_room_gift_record_send_name_tv)
        TextView mSendNameTv;
        @FindViewById(R.id.item_room_gift_record_receiver_name_tv)
        TextView mReceiverNameTv;
        @FindViewById(R.id.item_room_gift_record_gift_iv)
        ImageView mGiftIv;
        @FindViewById(R.id.item_room_gift_record_gift_name_tv)
        TextView mGiftNameTv;
        @FindViewById(R.id.item_room_gift_record_gift_num_tv)
        TextView mGiftNumTv;
        @FindViewById(R.id.item_room_gift_record_gift_time_tv)
        TextView mGiftTimeTv;

        /**
         * Injection fills the annotated fields from itemView once per holder, so binding only has
         * to set their contents.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ViewInjecter.inject(this, itemView);
        }
    }
}
