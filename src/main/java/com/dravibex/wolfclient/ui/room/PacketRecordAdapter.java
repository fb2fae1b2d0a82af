/*
 * Feeds a RecyclerView that shows one summary header followed by red packet records. Position 0
 * always binds the header through HeadViewHolder.fillDataTotal, using the user info from
 * setHeaderData. Each later position binds the record at position minus one through
 * RecordViewHolder. The shared recrodType field changes the wording in both. Value 2 shows friend
 * remarks or nicknames and the receive-format header, 1 adds a finished or unfinished state line,
 * and other values show a fixed title. setData and setRecrodType do not refresh the list, so call
 * them before the adapter is shown or refreshed.
 */
package com.dravibex.wolfclient.ui.room;

import android.support.annotation.NonNull;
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
import com.dravibex.wolfclient.core.entity.room.RedPacketRecordInfo;
import com.dravibex.wolfclient.core.entity.room.RedPacketUserInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

public class PacketRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 maps to the header type; every other position is a normal record row, as
     * getItemViewType decides.
     */
    public static final int ITEM_TYPE_HEADER = 0x0001;
    public static final int ITEM_TYPE_NORMAL = 0x0002;

    /**
     * Summary shown in the header; it may stay null until setHeaderData is called, and the header
     * then binds nothing.
     */
    RedPacketUserInfo redPacketUserInfo;
    private List<RedPacketRecordInfo> recordInfos;

    /**
     * Read at bind time by both view holders; changing it does not redraw rows that are already
     * bound.
     */
    private int recrodType;//记录类型


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_packet_record, parent, false));
        }
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_packet_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_HEADER:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.fillDataTotal(redPacketUserInfo, recrodType);
                break;
            case ITEM_TYPE_NORMAL:
                // The header takes position 0, so records are shifted by one. With three records,
                // position 2 reads index 1.
                int index = position - 1;
                // Skips binding when there is no list entry for this row, for example when the
                // list is shorter than the row count.
                if (index < 0 || index >= recordInfos.size()) {
                    break;
                }
                RedPacketRecordInfo recordInfo = recordInfos.get(index);
                RecordViewHolder recordViewHolder = (RecordViewHolder) holder;

                // Type 2 rows name the other user, preferring a non-empty friend remark over the
                // nickname. All other types show the fixed detail title string.
                if (recrodType == 2) {
                    if (recordInfo.getFuserEx() != null && !TextUtils.isEmpty(recordInfo.getFuserEx().getFriendRemark())) {
                        recordViewHolder.nameTv.setText(recordInfo.getFuserEx().getFriendRemark());
                    } else {
                        recordViewHolder.nameTv.setText(recordInfo.getNickName());
                    }
                } else {
                    recordViewHolder.nameTv.setText(R.string.red_packet_detail_title);
                }
                recordViewHolder.timeTv.setText(recordInfo.getInsertDt());
                recordViewHolder.diamondTv.setText(holder.itemView.getContext().getString(R.string.red_packet_detail_match_diamond_unit, recordInfo.getCoinVal()));

                // Only type 1 rows show a state line. It reads as finished when the current coin
                // value equals the total coin value, and as not finished otherwise.
                if (recrodType == 1) {
                    recordViewHolder.stateTv.setVisibility(View.VISIBLE);
                    recordViewHolder.stateTv.setText(recordInfo.getCurCoinVal() == recordInfo.getCoinVal() ? R.string.red_packet_record_rob_finish : R.string.red_packet_record_rob_not_finish);
                } else {
                    recordViewHolder.stateTv.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count is always one more than the record count, for the header. A null list still
        // yields the single header row, and three records yield four rows.
        return recordInfos != null ? recordInfos.size() + 1 : 1;
    }

    /**
     * Stores the caller's list by reference without notifying. addData later appends into this
     * same list, so it must already be set.
     */
    public void setData(List<RedPacketRecordInfo> mRecordInfos) {
        this.recordInfos = mRecordInfos;
    }

    public void addData(List<RedPacketRecordInfo> mRecordInfos) {
        // Appends into the stored list, then redraws every row, including the header.
        this.recordInfos.addAll(mRecordInfos);
        this.notifyDataSetChanged();
    }

    public void setHeaderData(RedPacketUserInfo redPacketUserInfo) {
        this.redPacketUserInfo = redPacketUserInfo;
        // Only the header row is redrawn, because the records do not depend on this value.
        notifyItemChanged(0);
    }

    public void setRecrodType(int recrodType) {
        this.recrodType = recrodType;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_NORMAL;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_packet_record_name_tv)
        TextView nameTv;
        @FindViewById(R.id.item_packet_record_time_tv)
        TextView timeTv;
        @FindViewById(R.id.item_packet_record_diamond_tv)
        TextView diamondTv;
        @FindViewById(R.id.item_packet_record_state_tv)
        TextView stateTv;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_header_packet_record_name_tv)
        TextView nameTv;
        @FindViewById(R.id.item_header_packet_record_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_header_packet_record_packet_num_tv)
        TextView packetNumTv;
        @FindViewById(R.id.item_header_packet_record_diamond_num_tv)
        TextView diamondNumTV;

        @FindViewById(R.id.item_header_packet_record_avatar_bg_iv)
        ImageView avatarBgIv;
        @FindViewById(R.id.item_header_packet_record_avatar_container_fl)
        FrameLayout avatarContainerFl;
        @FindViewById(R.id.item_header_packet_record_avatar_root_container_fl)
        FrameLayout mRootContainerFl;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }

        /**
         * Leaves the header views as they were when the info is null. Otherwise it fills the name,
         * avatar, decoration, coin total and packet count in that order.
         */
        public void fillDataTotal(RedPacketUserInfo redPacketUserInfo, int recordType) {
            if (redPacketUserInfo == null) {
                return;
            }
            // A non-empty friend remark wins over the nickname. Either is formatted into the
            // receive string for type 2 and the send string for any other type.
            if (redPacketUserInfo.getFuserEx() != null && !TextUtils.isEmpty(redPacketUserInfo.getFuserEx().getFriendRemark())) {
                nameTv.setText(itemView.getContext().getString(recordType == 2 ? R.string.red_packet_record_receive : R.string.red_packet_record_send, redPacketUserInfo.getFuserEx().getFriendRemark()));
            } else {
                nameTv.setText(itemView.getContext().getString(recordType == 2 ? R.string.red_packet_record_receive : R.string.red_packet_record_send, redPacketUserInfo.getNickname()));
            }

            PhotoGlideManager.glideLoader(itemView.getContext(), redPacketUserInfo.getAvatar(),
                    R.drawable.ic_room_player_avatar_default,
                    R.drawable.ic_room_player_avatar_default,
                    avatarIv,
                    0);

            if (redPacketUserInfo.getDecorate() != null) {
                // A lovers avatar frame is used only when no regular decoration id is set and
                // lovers avatar data exists.
                if (redPacketUserInfo.getDecorate().getDecAvatar() == 0 && redPacketUserInfo.getDecorate().getLoversAvatar() != null) {//判断项链挂饰框
                    avatarBgIv.setVisibility(View.VISIBLE);
                    // These layout params are changed in place, so the margins persist on this
                    // recycled view until a later bind resets them.
                    FrameLayout.LayoutParams avatarBgIvParams = (FrameLayout.LayoutParams) avatarBgIv.getLayoutParams();
                    FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatarIv.getLayoutParams();

                    // Item id 303003 pushes both the frame background and the avatar down by 5 dp.
                    // Every other lovers item resets both margins to zero, so no offset is left
                    // over from a previous bind.
                    if (redPacketUserInfo.getDecorate().getLoversAvatar().getItemId()==303003){
                        avatarBgIvParams.setMargins(0, ScreenUtil.dipTopx(itemView.getContext(),5), 0, 0);
                        avatarParams.setMargins(0, ScreenUtil.dipTopx(itemView.getContext(),5), 0, 0);
                    }else{
                        avatarBgIvParams.setMargins(0, 0, 0, 0);
                        avatarParams.setMargins(0, 0, 0, 0);
                    }

                    AvatarDressUtil.setLoversFigure(itemView.getContext(),
                            redPacketUserInfo.getDecorate().getLoversAvatar().getItemId(),
                            redPacketUserInfo.getDecorate().getLoversAvatar().getGender(),
                            redPacketUserInfo.getDecorate().getLoversAvatar().getConstellation(),
                            avatarContainerFl);
                } else if (redPacketUserInfo.getDecorate().getDecAvatar() != 0) {//显示普通挂件框
                    // Decoration id 301032 goes to addSpecialAvatar on the root container. Any
                    // other non-zero id goes to setFigure with the avatar container, background
                    // and avatar views.
                    if (redPacketUserInfo.getDecorate().getDecAvatar() == 301032){
                        AvatarDressUtil.addSpecialAvatar(itemView.getContext(),redPacketUserInfo.getDecorate().getDecAvatar(),mRootContainerFl);
                    }else {
                        AvatarDressUtil.setFigure(itemView.getContext(),
                                redPacketUserInfo.getDecorate().getDecAvatar(),
                                avatarContainerFl, avatarBgIv, avatarIv);
                    }

                } else {
                    // With no decoration id and no lovers avatar, the frame background is hidden
                    // and both margins are reset. When getDecorate() is null this whole block is
                    // skipped and the decoration views keep their earlier state.
                    avatarBgIv.setVisibility(View.GONE);
                    ((FrameLayout.LayoutParams) avatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
                    ((FrameLayout.LayoutParams) avatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            }
            // The empty-string concatenation turns the numeric coin value into text, so setText
            // receives a string rather than a resource id.
            diamondNumTV.setText("" + redPacketUserInfo.getCoinVal());
            packetNumTv.setText(itemView.getContext().getString(R.string.red_packet_record_packet_unit, redPacketUserInfo.getRedEnvNum()));

        }
    }
}
