/*
 * Feeds a RecyclerView of square photo tiles from a list of UserPhotoWallInfo entries. Entry 0
 * also shows an avatar marker, and any entry whose type is not 0 draws the add-photo icon instead
 * of loading an image. Tiles are sized in onCreateViewHolder from the screen width and filled in
 * onBindViewHolder, which forwards taps and long presses, with the entry and its position, to
 * optional listeners. The add, delete, setData and update methods either edit the list in place or
 * swap in a new one, then ask the RecyclerView to rebind.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.UserPhotoWallInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.OnItemLongClickListener;
import com.dravibex.wolfclient.util.photo.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class EmotionPhotoAdapter extends RecyclerView.Adapter<EmotionPhotoAdapter.ViewHolder> {

    /**
     * Entry 0 is the avatar; later entries are photos, and the list may end with a type 1
     * add-photo tile.
     */
    private List<UserPhotoWallInfo> photoInfoList;//照片信息
    /**
     * Taken from the parent in onCreateViewHolder; getPhotoWidth and Glide both need it, so
     * neither works before the first view holder is created.
     */
    private Context context;

    private OnItemClickListener<UserPhotoWallInfo> onItemClickListener;//点击事件
    private OnItemLongClickListener<UserPhotoWallInfo> onItemLongClickListener;

    /**
     * Side length in pixels of each square tile, recomputed on every onCreateViewHolder and
     * applied in onBindViewHolder.
     */
    private int photoWidth;

    public void setOnItemClickListener(OnItemClickListener<UserPhotoWallInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<UserPhotoWallInfo> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public EmotionPhotoAdapter(List<UserPhotoWallInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        photoWidth = getPhotoWidth();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emotion_me_photo, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UserPhotoWallInfo photoInfo = photoInfoList.get(position);
        // The cast needs the photo view to sit inside a FrameLayout in the item layout; width and
        // height both get photoWidth to keep the tile square.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.photoIv.getLayoutParams();
        params.width = photoWidth;
        params.height = photoWidth;
        holder.photoIv.setLayoutParams(params);
        // Type 0 loads its URL with rounded corners of radius 10, showing the default avatar while
        // loading and on error.
        if (photoInfo.getType() == 0) {
            Glide.with(context)
                    .load(photoInfo.getFileUrlS())
                    .placeholder(R.drawable.ic_user_default_avatar)
                    .error(R.drawable.ic_user_default_avatar)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(AppApplication.getInstance(), 10)})
                    .into(holder.photoIv);
        } else {
            holder.photoIv.setImageResource(R.drawable.ic_emotion_me_add_photo);
        }

        // GONE is set explicitly because a recycled holder may still be VISIBLE from position 0.
        holder.avatarIv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // The handler reports the entry and the position it was bound at; each notify call
        // rebinds, so both stay current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(photoInfo, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemClick(photoInfo, position);
                    return true;
                }
                // Returning false leaves the long press unconsumed when no listener handles it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoInfoList.size();
    }


    /**
     * Both image fields are filled by ViewInjecter from their FindViewById ids when the holder is
     * built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_emotion_me_photo_iv)
        ImageView photoIv;//照片
        @FindViewById(R.id.item_emotion_me_avatar_iv)
        ImageView avatarIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * 增加图片
     *
     * @param photo
     * @param posion
     */
    public void addPhoto(String  photo, int posion) {
        // If the entry at posion has photo id 0, a new type 0 entry goes in just before the last
        // entry; otherwise that entry's URL is replaced. Example: avatar, six photos and the add
        // tile make 8 entries; inserting gives 9, and removing index 8 drops the tile, leaving 8
        // entries.
        if (getPhoto(posion).getPhotoId() == 0) {
            UserPhotoWallInfo enti = new UserPhotoWallInfo();
            enti.setType(0);
            enti.setFileUrlS(photo);
            photoInfoList.add(photoInfoList.size() - 1, enti);
            if (photoInfoList.size() > 8) {
                photoInfoList.remove(8);
            }
        } else {
            getPhoto(posion).setFileUrlS(photo);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, no add tile is appended here; a null or empty current list leaves everything
     * unchanged.
     */
    public void addPhoto(List<UserPhotoWallInfo> userPhotoWallInfos) {
        if (photoInfoList != null && photoInfoList.size() > 0) {
            // The result keeps only the avatar entry, copied into a new list before adding.
            photoInfoList = new ArrayList<>(photoInfoList.subList(0, 1));
            photoInfoList.addAll(1, userPhotoWallInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除照片
     *
     * @param posion
     */
    public void delPhoto(int posion) {
        // After removal, the add tile is restored only when seven entries remain and the last is
        // not already type 1. Example: avatar plus seven photos (8 entries, no tile) minus one
        // gives 7 ending in a photo, so a tile is appended, back to 8.
        photoInfoList.remove(posion);
        if (photoInfoList.size() == 7) {
            if (photoInfoList.get(photoInfoList.size() - 1).getType() != 1) {
                UserPhotoWallInfo enti = new UserPhotoWallInfo();
                enti.setType(1);
                photoInfoList.add(enti);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取图片位置的
     */
    public UserPhotoWallInfo getPhoto(int position) {
        return photoInfoList.get(position);
    }

    public void setData(List<UserPhotoWallInfo> data) {
        // subList(0, 1) needs the current list to hold at least one entry; the avatar entry is
        // kept and data follows it.
        photoInfoList = new ArrayList<>(photoInfoList.subList(0, 1));
        photoInfoList.addAll(data);
        // The tile is added only below eight entries, so five photos give six entries plus the
        // tile; eight or more entries get no tile and are not trimmed.
        if (photoInfoList.size() < 8) {
            UserPhotoWallInfo enti = new UserPhotoWallInfo();
            enti.setType(1);// 添加照片
            photoInfoList.add(enti);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only entry 0's URL and rebinds just that row.
     */
    public void updateAvatar(String path) {
        if (photoInfoList != null && photoInfoList.size() > 0) {
            photoInfoList.get(0).setFileUrlS(path);
            notifyItemChanged(0);
        }
    }

    /**
     * Returns the live list; after setData or addPhoto(List) this is a new list, not the one
     * passed to the constructor.
     */
    public List<UserPhotoWallInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public int getPhotoWidth() {
        // For example, if dipTopx turns 80dp into 240 px on a 1080 px screen, each tile is (1080 −
        // 240) / 4 = 210 px; integer division drops any remainder.
        return (ScreenUtil.getScreenWidth() - ScreenUtil.dipTopx(context, 80.0F)) / 4;
    }
}
