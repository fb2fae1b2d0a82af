/*
 * Feeds a RecyclerView of rooms drawn in two layouts: entries whose room list type is 1 use the
 * recommend layout, and all others use the online layout. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts it back and fills it
 * from the same list entry. addHeaderData puts header entries at the front of the list, and their
 * count drives adjustSpanSize. In a grid, the leading header items therefore sit several to a row
 * while every later item takes a full row. Taps go to one optional listener with the bound entry
 * and its position.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.dravibex.wolfclient.core.entity.emotion.RoomListInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RoomListInfo> mRoomListInfos;
    /**
     * Number of leading list entries that take one grid span each; it is set only by addHeaderData
     * and read by the span lookup built in adjustSpanSize.
     */
    private int mRecommendSize = 0;
    /**
     * Optional; while it is null, taps on items do nothing.
     */
    private OnItemClickListener<RoomListInfo> mOnItemClickListener;

    /**
     * Keeps the given list itself, so later addData and addHeaderData calls change the caller's
     * list until setData replaces the reference.
     */
    public RoomListAdapter(Context context, List<RoomListInfo> infos) {
        mContext = context;
        mRoomListInfos = infos;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item root's layout attributes apply
        // without adding the view, which RecyclerView does itself.
        return viewType == 1 ? new RecommendViewHolder(mInflater.inflate(R.layout.layout_item_room_list_recommend, parent, false)) : new OnlineViewHolder(mInflater.inflate(R.layout.layout_item_room_list_online, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder was created for the view type of this same position, so the casts below match
        // it.
        final RoomListInfo info = mRoomListInfos.get(position);
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                OnlineViewHolder viewHolder = (OnlineViewHolder) holder;
                // Each branch sets the avatar, so a recycled holder never keeps the previous row's
                // picture; with no room image the default avatar is shown.
                if (!TextUtils.isEmpty(info.getRoomPos())) {
                    PhotoGlideManager.glideLoader(mContext, info.getRoomPos(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, viewHolder.mOnlineAvatarIv, 0);
                } else {
                    viewHolder.mOnlineAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                // Appending an empty string turns the count into text, so the CharSequence
                // overload of setText is used instead of the one that takes a resource ID.
                viewHolder.mOnlineNumTv.setText(info.getOnlineNumber() + "");
                viewHolder.mOnlineRoomNameTv.setText(info.getRoomName());
                viewHolder.mOnlineIdTv.setText(mContext.getString(R.string.me_user_id, info.getRoomId()));
                // Both branches set the icon visibility and the ID color, because holders are
                // reused across rows with different values.
                if (info.getIsBeautiful() == 1) {
                    viewHolder.mOnlinePrettyIv.setVisibility(View.VISIBLE);
                    viewHolder.mOnlineIdTv.setTextColor(mContext.getResources().getColor(R.color.color_8a58ff));
                } else {
                    viewHolder.mOnlinePrettyIv.setVisibility(View.GONE);
                    viewHolder.mOnlineIdTv.setTextColor(mContext.getResources().getColor(R.color.color_b6b6b6));
                }
                // Types 1 to 5 show a tag image and 0 hides it; any other value leaves the tag as
                // this holder had it from its last bind.
                switch (info.getRoomType()) {
                    case 0:
                        viewHolder.mOnlineTagTv.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.mOnlineTagTv.setVisibility(View.VISIBLE);
                        viewHolder.mOnlineTagTv.setImageResource(R.drawable.bg_emotion_home_new);
                        break;
                    case 2:
                        viewHolder.mOnlineTagTv.setVisibility(View.VISIBLE);
                        viewHolder.mOnlineTagTv.setImageResource(R.drawable.bg_emotion_home_music);
                        break;
                    case 3:
                        viewHolder.mOnlineTagTv.setVisibility(View.VISIBLE);
                        viewHolder.mOnlineTagTv.setImageResource(R.drawable.bg_emotion_home_emotion);
                        break;
                    case 4:
                        viewHolder.mOnlineTagTv.setVisibility(View.VISIBLE);
                        viewHolder.mOnlineTagTv.setImageResource(R.drawable.bg_emotion_home_cp);
                        break;
                    case 5:
                        viewHolder.mOnlineTagTv.setVisibility(View.VISIBLE);
                        viewHolder.mOnlineTagTv.setImageResource(R.drawable.bg_emotion_home_black);
                        break;
                }
                // position and info are captured at bind time; every data change in this adapter
                // calls notifyDataSetChanged, which rebinds all rows and refreshes them.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(info, position);
                        }
                    }
                });
                break;
            case 1:
                RecommendViewHolder viewHolder2 = (RecommendViewHolder) holder;
                if (!TextUtils.isEmpty(info.getRoomPos())) {
                    PhotoGlideManager.glideLoader(mContext, info.getRoomPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, viewHolder2.mRecommendAvatarIv, 1, 5);
                } else {
                    viewHolder2.mRecommendAvatarIv.setImageResource(R.drawable.ic_user_default_avatar_big);
                }
                viewHolder2.mRecommendNumTv.setText(info.getOnlineNumber() + "");
                viewHolder2.mRecommendRoomNameTv.setText(info.getRoomName());
                viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(info, position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only a room list type of exactly 1 is a recommend item; any other value, such as 0 or 2,
        // falls back to the online layout.
        return mRoomListInfos.get(position).getRoomListType() == 1 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mRoomListInfos == null ? 0 : mRoomListInfos.size();
    }


    public void setItemOnClickListener(OnItemClickListener<RoomListInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and redraws everything; mRecommendSize is left as it was, so a
     * header count from an earlier addHeaderData still shapes the grid.
     */
    public void setData(List<RoomListInfo> infos, int getType) {
        mRoomListInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, so a list must already be set; new items land after headers
     * and earlier items.
     */
    public void addData(List<RoomListInfo> infos) {
        mRoomListInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * mRecommendSize is set to the new header count; a null list is replaced by a new list that
     * holds the headers.
     */
    public void addHeaderData(List<RoomListInfo> infos) {
        mRecommendSize = infos.size();
        if (mRoomListInfos == null) {
            mRoomListInfos = new ArrayList<RoomListInfo>();
        }
        if (mRoomListInfos != null) {
            // Inserting at index 0 puts the headers before all existing items, in the positions
            // the span lookup treats as headers; for an empty list a plain append gives the same
            // order.
            if (mRoomListInfos.size() > 0) {
                mRoomListInfos.addAll(0, infos);
            } else {
                mRoomListInfos.addAll(infos);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 调整Item的网格模式
     */
    public void adjustSpanSize(RecyclerView recycler) {
        // Only a GridLayoutManager has spans, so other layout managers are left untouched; call
        // this after the layout manager is set.
        if (recycler.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recycler.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3 and mRecommendSize 6, positions 0 to 5 fill two rows
                    // of three, and each position from 6 on takes a whole row. The field is read
                    // on every call, so later header changes apply without calling this again.
                    return position < mRecommendSize ? 1 : layoutManager.getSpanCount();
                }
            });
        }
    }


    /**
     * ViewInjecter.inject fills the annotated fields from the item view in the constructor, so
     * they are set before onBindViewHolder reads them.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_item_recommend_avatar_iv)
        ImageView mRecommendAvatarIv;
        @FindViewById(R.id.layout_item_recommend_name_tv)
        TextView mRecommendRoomNameTv;
        @FindViewById(R.id.layout_item_recommend_num_tv)
        TextView mRecommendNumTv;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Holder for the online row, filled the same way by ViewInjecter.inject.
     */
    public class OnlineViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_item_online_avatar_iv)
        ImageView mOnlineAvatarIv;
        @FindViewById(R.id.layout_item_online_name_tv)
        TextView mOnlineRoomNameTv;
        @FindViewById(R.id.layout_item_online_num_tv)
        TextView mOnlineNumTv;
        @FindViewById(R.id.layout_item_online_id_tv)
        TextView mOnlineIdTv;
        @FindViewById(R.id.layout_item_online_pretty_iv)
        ImageView mOnlinePrettyIv;
        @FindViewById(R.id.layout_item_online_tag_iv)
        ImageView mOnlineTagTv;

        public OnlineViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
