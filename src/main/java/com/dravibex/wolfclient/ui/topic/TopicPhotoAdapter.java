/*
 * Shows a grid of picked pictures for a message, where a cell of type 0 is a photo with a delete
 * badge and any other type is an add-picture tile. addPhoto, delPhoto and setData edit the list to
 * keep at most 9 cells, with the add tile at the end while there is room. Taps on a cell and taps
 * on its delete badge go to two separate optional listeners. The square cell size is computed from
 * the screen width each time a holder is created.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.word.TopicPicInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class TopicPhotoAdapter extends RecyclerView.Adapter<TopicPhotoAdapter.ViewHolder> {
    private List<TopicPicInfo> picInfos;
    private Context context;
    private OnItemClickListener<TopicPicInfo> onItemClickListener;
    private int picWidth;
    /**
     * Delete listener; it is called only for photo cells, never for the add tile.
     */
    private OnItemClickListener<TopicPicInfo> onItemDeleteistener;

    public TopicPhotoAdapter(List<TopicPicInfo> picInfos) {
        this.picInfos = picInfos;
    }

    @Override
    public TopicPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and cell size are taken from the parent here; getPicWidth needs the context, so
        // it must run after this assignment.
        context = parent.getContext();
        picWidth = getPicWidth();
        return new TopicPhotoAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_leave_word_pic, null, false));
    }

    @Override
    public void onBindViewHolder(TopicPhotoAdapter.ViewHolder holder, final int position) {
        final TopicPicInfo picInfo = picInfos.get(position);
        ViewGroup.LayoutParams layoutParams = holder.photoIv.getLayoutParams();
        // The cast requires the photo view's parent to be a FrameLayout; the cell is made square
        // at picWidth on each bind.
        FrameLayout.LayoutParams photoLayoutParams = (FrameLayout.LayoutParams) layoutParams;
        photoLayoutParams.width = picWidth;
        photoLayoutParams.height = picWidth;
        holder.photoIv.setLayoutParams(photoLayoutParams);

        ViewGroup.LayoutParams layoutParams2 = holder.deleteIv.getLayoutParams();
        FrameLayout.LayoutParams deleteLayoutParams = (FrameLayout.LayoutParams) layoutParams2;
        // The delete badge is aligned to the end edge of the cell.
        deleteLayoutParams.gravity = Gravity.END;
        holder.deleteIv.setLayoutParams(deleteLayoutParams);

        // A type 0 cell loads its local file path with cropping and shows the delete badge.
        if (picInfo.getType() == 0) {
            holder.photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PhotoGlideManager.glideLoader(context, picInfo.getFilePath(), R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, holder.photoIv, 1, 10);
            holder.deleteIv.setVisibility(View.VISIBLE);
        } else {
            // Any other type is drawn as the add tile, stretched to fill, with the delete badge
            // hidden.
            holder.photoIv.setImageResource(R.drawable.ic_leave_word_add_pic);
            holder.photoIv.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.deleteIv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(picInfo, position);
                }
            }
        });

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type check keeps the add tile's badge from reporting a deletion even though
                // the badge is hidden there.
                if (onItemDeleteistener != null && picInfo.getType() == 0) {
                    onItemDeleteistener.onItemClick(picInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return picInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener<TopicPicInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Inserts a new photo just before the last cell, expecting that cell to be the add tile; an
     * empty list would give index -1. For example, 8 photos plus the tile make 9 cells; inserting
     * gives 10 with the tile at index 9, which is then removed, leaving 9 photos.
     */
    public void addPhoto(String localPhotoPathList) {
        TopicPicInfo picInfo = new TopicPicInfo();
        picInfo.setType(0);
        picInfo.setFilePath(localPhotoPathList);
        picInfos.add(picInfos.size() - 1, picInfo);
        if (picInfos.size() > 9) {
            picInfos.remove(9);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only the first cell and puts the given items after it, with no add tile appended; a
     * null or empty current list leaves everything unchanged.
     */
    public void addPhoto(List<TopicPicInfo> localPhotoPathList) {
        if (picInfos != null && picInfos.size() > 0) {
            // The first cell is copied into a new list before adding.
            picInfos = new ArrayList<>(picInfos.subList(0, 1));
            picInfos.addAll(1, localPhotoPathList);
            notifyDataSetChanged();
        }
    }

    /**
     * After a removal, an add tile is appended only when 8 cells remain and the last is not
     * already a tile. For example, deleting from 9 photos leaves 8 photos and adds the tile;
     * deleting from 8 photos plus the tile leaves 7 photos plus the tile.
     */
    public void delPhoto(int position) {
        picInfos.remove(position);
        if (picInfos.size() == 8 && picInfos.get(picInfos.size() - 1).getType() != 1) {
            TopicPicInfo picInfo = new TopicPicInfo();
            picInfo.setType(1);
            picInfos.add(picInfo);
        }
        notifyDataSetChanged();
    }

    public TopicPicInfo getPhoto(int position) {
        return picInfos.get(position);
    }

    /**
     * The first cell is kept if it is a photo and the new items go after it. The add tile is
     * appended only while fewer than 9 cells remain.
     */
    public void setData(List<TopicPicInfo> list) {
        // get(0) needs at least one existing cell. For example, with a photo first and 7 new items
        // the list has 8 cells, so the tile is added to make 9; with 8 new items it has 9 and no
        // tile.
        picInfos = new ArrayList<>(picInfos.subList(0, picInfos.get(0).getType() == 0 ? 1 : 0));
        picInfos.addAll(list);
        if (picInfos.size() < 9) {
            TopicPicInfo picInfo = new TopicPicInfo();
            picInfo.setType(1);
            picInfos.add(picInfo);
        }
        notifyDataSetChanged();
    }

    public List<TopicPicInfo> getPicInfos() {
        // Returns the adapter's own list, not a copy; setData and the list form of addPhoto later
        // swap in a new list, so a list obtained earlier no longer tracks the adapter.
        return picInfos;
    }

    public void setOnItemDeleteistener(OnItemClickListener<TopicPicInfo> onItemDeleteistener) {
        this.onItemDeleteistener = onItemDeleteistener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_topic_leave_word_pic_iv)
        ImageView photoIv;

        @FindViewById(R.id.item_topic_leave_word_delete_iv)
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * 宽高相等
     */
    public int getPicWidth() {
        // Splits the screen width, minus 68 dp converted through ScreenUtil.dipTopx, into three
        // equal cells. If that conversion gives 204 on a 1080-pixel-wide screen, each cell is
        // (1080 - 204) / 3 = 292 pixels, with integer division dropping any remainder.
        return (ScreenUtil.getScreenWidth() - ScreenUtil.dipTopx(context, 68)) / 3;
    }
}
