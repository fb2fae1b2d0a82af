/*
 * Shows a grid of photo wall entries, loading an image for type 0 entries and drawing the
 * add-photo drawable for any other type. The adapter keeps the caller's list itself, so setData,
 * both addData overloads and delPhoto all change that same list and then rebind every row with
 * notifyDataSetChanged, and getPicInfos returns the live list. A type 1 entry at index 0 keeps its
 * place, because single-photo inserts go behind it and delPhoto never removes type 1 entries. Taps
 * go to onItemClickListener and long presses on photos go to onDeleteItemClickListener, each with
 * the entry and its bound position.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.UserPhotoWallInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class PhotoWallAdapter extends
        RecyclerView.Adapter<PhotoWallAdapter.ViewHolder> {

    private static final String TAG = "PhotoWallAdapter";

    private List<UserPhotoWallInfo> mData;
    private Context mContext;

    private LayoutInflater inflate;

    public PhotoWallAdapter(Context context, List<UserPhotoWallInfo> data) {
        mContext = context;
        mData = data;

        inflate = LayoutInflater.from(mContext);
    }

    /**
     * Both listeners are optional and are read when the event happens, so setting them after
     * binding still takes effect.
     */
    private OnItemClickListener<UserPhotoWallInfo> onItemClickListener;
    private OnItemClickListener<UserPhotoWallInfo> onDeleteItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener<UserPhotoWallInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteItemClickListener(OnItemClickListener<UserPhotoWallInfo> onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<UserPhotoWallInfo> data) {
        // Keeps the given list by reference rather than copying it, so the caller and this adapter
        // share one list.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(List<UserPhotoWallInfo> data) {
        // Appends into whichever list was handed in last, so the caller's list grows as well.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<UserPhotoWallInfo> getPicInfos() {
        return mData;
    }

    /**
     * 向相册墙添加一张照片
     */
    public void addData(UserPhotoWallInfo info) {
        // With a type 1 entry T first, [T, A] plus C gives [T, C, A]; with an empty list, or a
        // different type first, C simply becomes item 0.
        if (mData.size() > 0 && mData.get(0).getType() == 1) {
            mData.add(1, info);
        } else {
            mData.add(0, info);
        }
        notifyDataSetChanged();
    }

    /**
     * 从照片墙中删除一张照片
     */
    public void delPhoto(int position) {
        // Positions at or past the end are ignored, so delPhoto(3) on a three-item list returns
        // without changing anything.
        if (position >= mData.size()) {
            return;
        }

        UserPhotoWallInfo userPhotoWallInfo = mData.get(position);
        // Type 1 entries are kept, so delPhoto(0) on [T, A, B] does nothing while delPhoto(2)
        // leaves [T, A].
        if (userPhotoWallInfo.getType() != 1) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(inflate.inflate(R.layout.item_photo_wall, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // info and position are captured by the listeners created below, and every data change in
        // this adapter triggers a full rebind, which replaces those listeners.
        UserPhotoWallInfo info = mData.get(position);

        Logger.log(1, String.format("%s->onBindViewHolder()->info:%s", TAG, info.toString()));

        if (info.getType() == 0) {
            viewHolder.mPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PhotoGlideManager.glideLoader(mContext, info.getFileUrlS(),
                    R.drawable.ic_user_default_avatar_big,
                    R.drawable.ic_user_default_avatar_big,
                    viewHolder.mPicIv);

            // Only type 0 items get a long-click listener here. Because holders are reused, the
            // add tile branch below clears any long-click listener left from an earlier photo.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.log(1, String.format("%s->onLongClick()->position:" + position, TAG));
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onItemClick(info, position);
                    }
                    return false;
                }
            });
        } else {
            // FIT_CENTER shows the add-photo drawable whole, while photos use CENTER_CROP to fill
            // the cell.
            viewHolder.mPicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.mPicIv.setImageResource(R.drawable.ic_me_add_photo);
            viewHolder.itemView.setOnLongClickListener(null);
        }

        // This listener is set for every item type, so taps on photos and on the add-photo cell
        // both reach onItemClickListener, and the entry passed along carries its type.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty wall.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_photo_wall_pic_iv)
        ImageView mPicIv;

        public ViewHolder(View itemView) {
            super(itemView);

            // mPicIv is not assigned anywhere else in this class; it is left to
            // ViewInjecter.inject with the inflated item view.
            ViewInjecter.inject(this, itemView);
        }
    }

}
