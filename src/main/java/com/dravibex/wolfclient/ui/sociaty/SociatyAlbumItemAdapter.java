/*
 * Binds a list of album photo records to RecyclerView rows, each loading an image from the
 * record's small-file URL and, in select mode, a checkbox that mirrors the record's select flag.
 * The adapter keeps the caller's list by reference, not a copy, and select changes are written
 * straight into those records. As a result, getPicInfos hands back the same list with its current
 * selection state. Row taps go to an optional listener with the record and the position it was
 * bound at.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumRecordInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class SociatyAlbumItemAdapter extends RecyclerView.Adapter<SociatyAlbumItemAdapter.ViewHolder> {
    private final static String TAG = SociatyAlbumItemAdapter.class.getSimpleName();
    private List<AlbumRecordInfo.PhotoInfo> mData;
    private Context mContext;
    private LayoutInflater inflate;
    /**
     * Fixed at construction; when false, the checkbox's visibility and checked state are never
     * touched, so the row layout's own defaults apply.
     */
    private boolean isShowSelect = false;
    private OnItemAlbumClickListener onItemAlbumClickListener;

    public void setOnItemAlbumClickListener(OnItemAlbumClickListener onItemAlbumClickListener) {
        this.onItemAlbumClickListener = onItemAlbumClickListener;
    }

    public SociatyAlbumItemAdapter(Context mContext, List<AlbumRecordInfo.PhotoInfo> mData, boolean isShowSelect) {
        this.mContext = mContext;
        this.mData = mData;
        // The inflater is made once from the context and reused for every row.
        inflate = LayoutInflater.from(mContext);
        this.isShowSelect = isShowSelect;
    }

    /**
     * Only the reference is replaced, so later addData or select calls change this new list object
     * that the caller passed in.
     */
    public void setData(List<AlbumRecordInfo.PhotoInfo> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void addData(List<AlbumRecordInfo.PhotoInfo> mData) {
        // The current list must be non-null and modifiable, since the new items are appended into
        // it in place before the full redraw.
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * 是否全选
     *
     * @param isAllSelect 是否全部选中
     */
    public void setAllSelect(boolean isAllSelect) {
        // An empty list makes the loop a no-op, and only the redraw runs.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelect(isAllSelect);
        }
        notifyDataSetChanged();
    }

    /**
     * 处理条目的选择状态
     *
     * @param position 位置
     */
    public void setSelectItem(int position) {
        // Positions at or past the end are ignored without a redraw.
        if (position >= mData.size()) {
            return;
        }
        // Toggles the flag: a selected record becomes unselected and vice versa, and only that one
        // row is redrawn through notifyItemChanged.
        boolean isSelect = !mData.get(position).isSelect();
        mData.get(position).setSelect(isSelect);
        notifyItemChanged(position);
    }

    /**
     * 获取数据
     */
    public List<AlbumRecordInfo.PhotoInfo> getPicInfos() {
        return mData;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        return new ViewHolder(inflate.inflate(R.layout.item_album_item_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final AlbumRecordInfo.PhotoInfo info = mData.get(position);
        Logger.log(1, TAG + "->onBindViewHolder()->info:" + info.toString());
        PhotoGlideManager.glideLoader(mContext, info.getFile_s_url(),
                R.drawable.ic_user_default_avatar_big,
                R.drawable.ic_user_default_avatar_big,
                viewHolder.mPicIv,
                1,
                7);
        // The checked state comes from the record on every bind, so a recycled row shows the flag
        // of its new record, not of its previous one.
        if (isShowSelect) {
            viewHolder.mSelectCb.setVisibility(View.VISIBLE);
            viewHolder.mSelectCb.setChecked(
                    info.isSelect()
            );
        }
        // A fresh listener is made on each bind and captures this record and the position as it
        // was at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAlbumClickListener != null) {
                    onItemAlbumClickListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }


    public interface OnItemAlbumClickListener {
        void onItemClick(AlbumRecordInfo.PhotoInfo info, int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_album_item_adapter_photo_iv)
        ImageView mPicIv;    // 图片
        @FindViewById(R.id.item_album_item_adapter_select_cb)
        CheckBox mSelectCb;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
