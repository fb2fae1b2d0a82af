/*
 * Lists integer ids, one row per id, and draws a figure for each row according to the fixed range
 * its id falls in. Every row's text shows its id. Ids in 301001 to 301042 or in 1005 to 1010 go to
 * AvatarDressUtil.setRoomFigure along with the figure and container frames. Ids in 303001 to
 * 303014 go to AvatarDressUtil.setLoversFigure along with the figure frame only. setData replaces
 * the list and redraws every row.
 */
package com.dravibex.wolfclient.ui.avatartest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private String TAG = RoomAvatarAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The constructor replaces this initial empty list with its argument. The list must not be
     * null, since getItemCount calls size() on it.
     */
    private List<Integer> mDataInfoList = new ArrayList<>();

    public RoomAvatarAdapter(Context context, List<Integer> dataInfoList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataInfoList = dataInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_room_avatar_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only ContextHolder.
        ContextHolder contextHolder = (ContextHolder) holder;
        int avatarId = mDataInfoList.get(position);
        Logger.log(1, TAG + "->onBindViewHolder()" + ",info:" + avatarId);
        contextHolder.mIdTv.setText("头像框ID：" + avatarId);
        // The bounds are inclusive and the three ranges do not overlap, so each id takes at most
        // one branch. For example, 303005 is above 301042 and fails this test, so it takes the
        // lovers branch. 1007 fails the first two tests and takes the last one. An id such as 2000
        // matches none of the ranges and gets only its label.
        if (avatarId >= 301001 && avatarId <= 301042) {
            AvatarDressUtil.setRoomFigure(mContext,avatarId,contextHolder.mFigureFl,contextHolder.mContainerFl);
        } else if (avatarId >= 303001 && avatarId <= 303014) {
            // Every id in this range is passed with the same constants, 2 and 1, so the lovers
            // rows differ only by avatarId. This branch hands over no container frame.
            AvatarDressUtil.setLoversFigure(mContext,avatarId, 2, 1,contextHolder.mFigureFl);
        } else if (avatarId >= 1005 && avatarId <= 1010) {
            AvatarDressUtil.setRoomFigure(mContext,avatarId,contextHolder.mFigureFl,contextHolder.mContainerFl);
        }

    }

    public void setData(List<Integer> dataInfoList) {
        // The new list is kept by reference, and notifyDataSetChanged makes every visible row
        // rebind from it.
        mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    /**
     * The four views are bound once per inflated row by ViewInjecter.inject. onBindViewHolder uses
     * the figure frame, the container frame and the id text.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_room_avatar_adapter_figure_fl)
        FrameLayout mFigureFl;

        @FindViewById(R.id.items_room_avatar_adapter_container_fl)
        FrameLayout mContainerFl;

        @FindViewById(R.id.items_room_avatar_adapter_avatar_iv)
        ImageView mAvatarIv;

        @FindViewById(R.id.items_room_avatar_adapter_avatar_id_tv)
        TextView mIdTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
}
