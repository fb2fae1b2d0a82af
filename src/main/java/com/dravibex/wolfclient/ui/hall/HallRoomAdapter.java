/*
 * Binds a list of HallRoomInfo entries to RecyclerView cards and forwards card taps to an
 * OnItemClickListener. onCreateViewHolder inflates one item layout per card and gives the
 * HallViewHolder the listener set at that moment. onBindViewHolder sets the card in stages: the
 * lock icon, the guild-versus-role frames, the colors and art chosen by the room's maximum member
 * count, the title and description chosen by the room type, and finally the member counts. setData
 * replaces the backing list and addData appends to it, and both redraw every row.
 */
package com.dravibex.wolfclient.ui.hall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.HallRoomInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.emotion.StrokeTextView;

import java.util.List;

/**
 * Description:大厅房间列表适配器
 */
public class HallRoomAdapter extends RecyclerView.Adapter<HallRoomAdapter.HallViewHolder> {
    /**
     * Backing list, read by position in onBindViewHolder. It may be null only until setData
     * supplies a list, because getItemCount treats null as empty but addData does not.
     */
    private List<HallRoomInfo> mHallRoomInfos;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Localized mode labels, read once in the constructor so each bind only formats strings. They
     * hold whatever resources the construction context resolved, so a later locale change is not
     * picked up until a new adapter is built.
     */
    private String happyType,standardType,doubleSeerType,fourHunterType,idiotType,saviorType,kingType,mixedType,wildType,cupidType;
    /**
     * Captured by each holder when it is created. It is not pushed to existing holders, so
     * setItemOnClickListener should be called before the list first lays out its rows.
     */
    private OnItemClickListener mListener;

    public HallRoomAdapter(Context context, List<HallRoomInfo> mHallRoomInfos) {
        this.mContext = context;
        this.mHallRoomInfos = mHallRoomInfos;
        inflater = LayoutInflater.from(context);
        happyType = mContext.getString(R.string.hall_room_happy);
        standardType = mContext.getString(R.string.hall_room_standard);
        doubleSeerType = mContext.getString(R.string.hall_room_double_seer);
        fourHunterType = mContext.getString(R.string.hall_room_four_hunter);
        idiotType = mContext.getString(R.string.hall_room_idiot);
        saviorType = mContext.getString(R.string.hall_room_savior);
        kingType = mContext.getString(R.string.hall_room_king);
        mixedType = mContext.getString(R.string.hall_room_mixed);
        wildType = mContext.getString(R.string.hall_room_wild);
        cupidType = mContext.getString(R.string.hall_room_cupid);
    }

    @Override
    public HallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false so that RecyclerView, not the inflater, attaches the item view
        // to the parent.
        return new HallViewHolder(inflater.inflate(R.layout.layout_hall_room_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(HallViewHolder holder, int position) {
        HallRoomInfo hallRoomInfo = mHallRoomInfos.get(position);
        //是否显示房间锁
        if(TextUtils.isEmpty(hallRoomInfo.getRoomPwd())){
            // INVISIBLE rather than GONE keeps the lock's space, so the title position does not
            // shift between locked and open rooms.
            holder.mLockIv.setVisibility(View.INVISIBLE);
        }else{
            holder.mLockIv.setVisibility(View.VISIBLE);
        }
        //判断是否是公会房
        if(hallRoomInfo.getRoomType()==9){
            holder.mUnionFl.setVisibility(View.VISIBLE);
            holder.mRoleFl.setVisibility(View.INVISIBLE);
        }else{
            holder.mUnionFl.setVisibility(View.GONE);
            holder.mRoleFl.setVisibility(View.VISIBLE);
        }
        //获取房间背景
        if(hallRoomInfo.getMaxMember()==6){
            holder.mTitleTv.init(mContext,"dc4edc",2);
            holder.mRoomBgFl.setBackgroundResource(R.drawable.bg_game_hall_six);
            holder.mRoleIV.setImageResource(R.drawable.ic_game_hall_wolf);
            // A game state of 1 shows the playing badge that matches this room size. Any other
            // state hides the badge with GONE.
            if(hallRoomInfo.getGameState()==1){
                holder.mGamingIv.setVisibility(View.VISIBLE);
                holder.mGamingIv.setImageResource(R.drawable.ic_game_hall_room_six_playing);
            }else{
                holder.mGamingIv.setVisibility(View.GONE);
            }
            switch (hallRoomInfo.getRoomType()) {
                case 9:
                    break;
            }
        }else if(hallRoomInfo.getMaxMember()==9){
            holder.mTitleTv.init(mContext,"33b5f1",2);
            holder.mRoomBgFl.setBackgroundResource(R.drawable.bg_game_hall_nine);
            holder.mRoleIV.setImageResource(R.drawable.ic_game_hall_witch);
            if(hallRoomInfo.getGameState()==1){
                holder.mGamingIv.setVisibility(View.VISIBLE);
                holder.mGamingIv.setImageResource(R.drawable.ic_game_hall_room_nine_playing);
            }else{
                holder.mGamingIv.setVisibility(View.GONE);
            }
            switch (hallRoomInfo.getRoomType()) {
                case 9:
                    break;
            }
        }else if(hallRoomInfo.getMaxMember()==12){
            holder.mTitleTv.init(mContext,"d683dc",2);
            holder.mRoomBgFl.setBackgroundResource(R.drawable.bg_game_hall_twelve);
            holder.mRoleIV.setImageResource(R.drawable.ic_game_hall_savior);
            if(hallRoomInfo.getGameState()==1){
                holder.mGamingIv.setVisibility(View.VISIBLE);
                holder.mGamingIv.setImageResource(R.drawable.ic_game_hall_room_twelve_playing);
            }else{
                holder.mGamingIv.setVisibility(View.GONE);
            }
            switch (hallRoomInfo.getRoomType()) {
                // Types 7 and 8 keep the 12-member role image set above. Only types outside 7, 8
                // and 9 fall to the default and replace it.
                case 7:
                case 8:
                    break;
                case 9:
                    // A guild room with a flag URL loads the flag from the network. Without a URL
                    // it shows the bundled default flag in the union view, so the flag slot is
                    // never left empty.
                    if (!TextUtils.isEmpty(hallRoomInfo.getFlagUrl())) {
                        // A banner flag of 1 switches to the upload image view and hides the union
                        // one. This is the only call that passes the extra trailing 0 to the
                        // loader, and both views are toggled so exactly one of them is visible.
                        if (hallRoomInfo.getIsSetBanner() == 1) {
                            holder.mUnionFlagIv.setVisibility(View.GONE);
                            holder.mUploadFlagIv.setVisibility(View.VISIBLE);
                            // The same drawable serves as both the placeholder and the error
                            // image, so a failed load looks the same as a missing flag.
                            PhotoGlideManager.glideLoader(mContext, hallRoomInfo.getFlagUrl(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, holder.mUploadFlagIv, 0);
                        } else {
                            holder.mUploadFlagIv.setVisibility(View.GONE);
                            holder.mUnionFlagIv.setVisibility(View.VISIBLE);
                            PhotoGlideManager.glideLoader(mContext, hallRoomInfo.getFlagUrl(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, holder.mUnionFlagIv);
                        }
                    } else {
                        holder.mUploadFlagIv.setVisibility(View.GONE);
                        holder.mUnionFlagIv.setVisibility(View.VISIBLE);
                        holder.mUnionFlagIv.setImageResource(R.drawable.ic_union_flag_default);
                    }
                    break;
                default:
                    // Every other 12-member type replaces the role art with a different savior
                    // drawable from the one set at the top of this branch.
                    holder.mRoleIV.setImageResource(R.drawable.ic_hall_room_savior);
                    break;
            }
        }else if(hallRoomInfo.getMaxMember()==10){
            holder.mTitleTv.init(mContext,"ffb85c",2);
            holder.mRoomBgFl.setBackgroundResource(R.drawable.bg_game_hall_ten);
            holder.mRoleIV.setImageResource(R.drawable.ic_game_hall_idiot);
            if(hallRoomInfo.getGameState()==1){
                holder.mGamingIv.setVisibility(View.VISIBLE);
                holder.mGamingIv.setImageResource(R.drawable.ic_game_hall_room_ten_playing);
            }else{
                holder.mGamingIv.setVisibility(View.GONE);
            }
            switch (hallRoomInfo.getRoomType()) {
                // For 10-member guild rooms only the union flag view is loaded. The visibility of
                // the upload view is left as it is.
                case 9:
                    if (!TextUtils.isEmpty(hallRoomInfo.getFlagUrl())) {
                        PhotoGlideManager.glideLoader(mContext, hallRoomInfo.getFlagUrl(), R.drawable.ic_union_flag_default, R.drawable.ic_union_flag_default, holder.mUnionFlagIv);
                    } else {
                        holder.mUnionFlagIv.setImageResource(R.drawable.ic_union_flag_default);
                    }
                    break;
            }
        }
        //设置房间标题和描述
        switch (hallRoomInfo.getRoomType()){
            case 0:
                // A room flagged as system (isSys == 1) uses the system title with the room name.
                // Any other value uses the plain title with the numeric room id. Each mode fills
                // the same second placeholder with its own label. For example, a type 2 user room
                // becomes hall_room_title formatted with its id and the double-seer label.
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), happyType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), happyType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_happy_dec));
                break;
            case 1:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), standardType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), standardType));
                }
                // A standard-mode room with 6 members shares the lighter happy description. All
                // other member counts use the standard description.
                if(hallRoomInfo.getMaxMember()==6){
                    holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_happy_dec));
                }else{
                    holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                }

                break;
            case 9:
                // Guild rooms always use the system title format with the room name and a fixed
                // literal label, whatever their isSys value is.
                holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), "帮会练功房"));
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                break;
            case 2:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), doubleSeerType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), doubleSeerType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_happy_dec));
                break;
            case 5:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), saviorType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), saviorType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                break;
            case 6:
            // Types 6 and 7 share the idiot label and the standard description.
            case 7:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), idiotType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), idiotType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                break;
            case 3:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), fourHunterType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), fourHunterType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_happy_dec));
                break;
            case 8:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), kingType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), kingType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                break;
            case 11:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), wildType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), wildType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                break;
            case 10:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), mixedType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), mixedType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                break;
            case 12:
                if (hallRoomInfo.getIsSys() == 1) {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_system_title, hallRoomInfo.getRoomName(), cupidType));
                } else {
                    holder.mTitleTv.setText(mContext.getString(R.string.hall_room_title, hallRoomInfo.getRoomId(), cupidType));
                }
                holder.mRoomDecTv.setText(mContext.getString(R.string.hall_room_standard_dec));
                break;
        }
        // Both counts use the same hall_room_num format. For example, max 12 and current 5 format
        // 12 and 5 into two separate views. Room types with no case above set no title or
        // description in this step.
        holder.mRoomNumTv.setText(mContext.getString(R.string.hall_room_num, hallRoomInfo.getMaxMember()));
        holder.mRoomCurNumTv.setText(mContext.getString(R.string.hall_room_num, hallRoomInfo.getCurMember()));

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be attached before setData supplies
        // data.
        return mHallRoomInfos == null ? 0 : mHallRoomInfos.size();
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * at the next bind. notifyDataSetChanged redraws every row without item animations.
     */
    public void setData(List<HallRoomInfo> hallRoomInfos) {
        this.mHallRoomInfos = hallRoomInfos;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list in place, which also changes the list object the caller handed
     * to the constructor or setData. It needs a non-null current list, and a full refresh follows
     * rather than a range insert.
     */
    public void addData(List<HallRoomInfo> list){
        mHallRoomInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Affects only holders created after this call, because each holder copies the listener in its
     * constructor.
     */
    public void setItemOnClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * Holds the views of one room card and turns a tap on the whole item into a position callback.
     */
    public static class HallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @FindViewById(R.id.layout_hall_room_title_tv)
        StrokeTextView mTitleTv;
        @FindViewById(R.id.layout_hall_room_lock_iv)
        ImageView mLockIv;
        @FindViewById(R.id.layout_hall_room_gaming_iv)
        ImageView mGamingIv;
        @FindViewById(R.id.layout_hall_room_bg_fl)
        FrameLayout mRoomBgFl;
        @FindViewById(R.id.layout_hall_room_union_fl)
        FrameLayout mUnionFl;
        @FindViewById(R.id.layout_hall_room_role_fl)
        FrameLayout mRoleFl;
        @FindViewById(R.id.layout_hall_room_union_pic_iv)
        ImageView mUnionFlagIv;
        @FindViewById(R.id.layout_hall_room_union_update_iv)
        ImageView mUploadFlagIv;
        @FindViewById(R.id.layout_hall_room_dec_tv)
        TextView mRoomDecTv;
        @FindViewById(R.id.layout_hall_room_role_iv)
        ImageView mRoleIV;
        @FindViewById(R.id.layout_hall_room_num_tv)
        TextView mRoomNumTv;
        @FindViewById(R.id.layout_hall_room_cur_num_tv)
        TextView mRoomCurNumTv;

        /**
         * Listener copied at creation. It may be null, in which case taps are ignored.
         */
        OnItemClickListener listener;
        public HallViewHolder(View itemView,OnItemClickListener listen) {
            super(itemView);
            // Must run before any bind, because the annotated view fields are assigned nowhere
            // else in this class and onBindViewHolder reads them directly.
            ViewInjecter.inject(this, itemView);
            // The click target is the whole item view, so the view passed to the callback is the
            // item root, not an inner child.
            itemView.setOnClickListener(this);
            this.listener =listen;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition reports the position as currently laid out. It can differ briefly
            // from the adapter position while an update is pending.
            if(listener!=null){
                listener.onItemOnClick(v,getLayoutPosition());
            }
        }
    }
}
