/*
 * Binds a list of room entries to rows inflated from items_room_adapter, with one ContextHolder
 * per row. onBindViewHolder reads the RoomListInfo at a position and fills the background image,
 * room-type flag, online count, lock icon, gender-tagged nickname and room name. It then wires a
 * row click to the optional listener. The adapter keeps the list it is given rather than a copy;
 * setData swaps that reference and addData appends into it, and both refresh every row.
 */
package com.dravibex.wolfclient.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.RoomUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class NewEmotionRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = NewEmotionRoomAdapter.class.getSimpleName();

    /**
     * Read directly by position. It is the caller's own list, so addData changes it for the caller
     * too.
     */
    private List<RoomListInfo> mRoomListInfoList;

    private Context mContext;

    private OnItemClickListener<RoomListInfo> mOnItemClickListener;

    private LayoutInflater mInflater;

    /**
     * May be set at any time. The click handler reads this field when a row is tapped, so a
     * listener set after binding still takes effect.
     */
    public void setItemClickListener(OnItemClickListener<RoomListInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public NewEmotionRoomAdapter(Context context, List<RoomListInfo> roomListInfoList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mRoomListInfoList = roomListInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_room_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder)holder;
        final RoomListInfo info = mRoomListInfoList.get(position);
        Logger.log(1,TAG + "onBindViewHolder()->info:" + info.getRoomPos());
        // An empty position string sets the big default avatar directly. Otherwise the string goes
        // to PhotoGlideManager, with that avatar passed for both drawable arguments.
        if(!info.getRoomPos().isEmpty()){
                PhotoGlideManager.glideTopLoader(mContext, info.getRoomPos(), R.drawable.ic_user_default_avatar_big,
                        R.drawable.ic_user_default_avatar_big,contextHolder.mBgIv, 5);
        }else{
            contextHolder.mBgIv.setImageResource(R.drawable.ic_user_default_avatar_big);
        }

        RoomUtils.setRoomModeFlag(contextHolder.mRoomTypeIv,info.getRoomType());

        // start is called on every bind, including for recycled rows.
        contextHolder.mVPI.start();
        // Concatenating with an empty string turns the number into text, because setText with a
        // bare int would be read as a string resource id.
        contextHolder.mOnlineNumTv.setText("" + info.getOnlineNumber());
        // Any non-empty password shows the lock. Visibility is set in both branches because a
        // recycled holder keeps the previous row's state.
        if(!info.getRoomPwd().isEmpty()){
            contextHolder.mLockIv.setVisibility(View.VISIBLE);
        }else{
            contextHolder.mLockIv.setVisibility(View.GONE);
        }

        if(info.getNickName() != null && !info.getNickName().isEmpty()){
            contextHolder.mGenderNickNameTv.setText(info.getNickName());
        }else{
            contextHolder.mGenderNickNameTv.setText("还没有名字哟～");
        }

        // Gender 1 selects the man icon; every other value keeps the woman icon.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.room_item_gender_woman_ic);
        if(info.getGender() == 1){
            drawable = mContext.getResources().getDrawable(R.drawable.room_item_gender_man_ic);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the icon
        // would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contextHolder.mGenderNickNameTv.setCompoundDrawables(drawable, null, null, null);


        if(info.getRoomName() != null && !info.getRoomName().isEmpty()){
            contextHolder.mRoomNameTv.setText(""+info.getRoomName());
        }else{
            contextHolder.mRoomNameTv.setText("还没有名字哟～");
        }
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // position is the value captured when this row was bound.
                    mOnItemClickListener.onItemClick(info,position);
                }
            }
        });
    }

    public void setData(List<RoomListInfo> roomListInfoList){
        this.mRoomListInfoList = roomListInfoList;
        // notifyDataSetChanged rebinds every visible row rather than animating single items.
        notifyDataSetChanged();
    }
    public void addData(List<RoomListInfo> roomListInfoList){
        this.mRoomListInfoList.addAll(roomListInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRoomListInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder{

        @FindViewById(R.id.items_room_adapter_bg_iv)
        ImageView mBgIv;
        @FindViewById(R.id.items_room_adapter_vpi)
        VoisePlayingIcon mVPI;
        @FindViewById(R.id.items_room_adapter_room_type_iv)
        ImageView mRoomTypeIv;
        @FindViewById(R.id.items_room_adapter_lock_iv)
        ImageView mLockIv;
        @FindViewById(R.id.items_room_adapter_online_num_tv)
        TextView mOnlineNumTv;
        @FindViewById(R.id.items_room_adapter_gender_nickname_tv)
        TextView mGenderNickNameTv;
        @FindViewById(R.id.items_room_adapter_room_name_tv)
        TextView mRoomNameTv;
        public ContextHolder(View itemView) {
            super(itemView);
            // ViewInjecter receives this holder and itemView to resolve the @FindViewById fields,
            // so those fields are usable only after this constructor has run.
            ViewInjecter.inject(this,itemView);
        }
    }

}
