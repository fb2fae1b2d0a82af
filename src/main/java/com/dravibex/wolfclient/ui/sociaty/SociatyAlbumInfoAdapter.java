/*
 * Binds each upload record of an album to a row showing the time, the uploader's nick name and the
 * photo count, with that record's photos in a nested three-column grid run by
 * SociatyAlbumItemAdapter. A flag fixed at construction switches between viewing and selection.
 * When it is off, tapping a photo reports that record's photo URLs and the tapped index through
 * OnItemAlbumInfoClickListener. When it is on, photo taps and each row's select button toggle
 * selection flags stored on the record and photo objects, and setAllSelect and getSelectPhotoIds
 * walk those same objects.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.AlbumRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会相册明细 适配器
 */

public class SociatyAlbumInfoAdapter extends RecyclerView.Adapter<SociatyAlbumInfoAdapter.ViewHolder> {

    private final static String TAG = "SociatyAlbumInfoAdapter";

    private OnItemAlbumInfoClickListener onItemAlbumInfoClickListener;
    private LayoutInflater inflate;
    /**
     * Held by reference, not copied: addData appends into whichever list was last passed to the
     * constructor or setData.
     */
    private List<AlbumRecordInfo> mData;
    private Context mContext;

    /**
     * Fixed for the adapter's lifetime; the album info page passes false.
     */
    private boolean isShowSelect = false;

    public SociatyAlbumInfoAdapter(Context context, List<AlbumRecordInfo> list, boolean isShowSelect) {
        mContext = context;
        this.mData = list;
        inflate = LayoutInflater.from(mContext);
        this.isShowSelect = isShowSelect;
    }


    public void setOnItemAlbumInfoClickListener(OnItemAlbumInfoClickListener onItemAlbumInfoClickListener) {
        this.onItemAlbumInfoClickListener = onItemAlbumInfoClickListener;
    }


    public void setData(List<AlbumRecordInfo> list) {
        mData = list;
        this.notifyDataSetChanged();
    }

    public void addData(List<AlbumRecordInfo> list) {
        // Appends into the current list object, then redraws every row, not only the new ones.
        mData.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * 设置全选
     */
    public void setAllSelect(boolean isAllSelect) {
        // Marks each record and each photo under it, then one notify redraws all rows so the
        // select labels match.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelect(isAllSelect);
            for (int j = 0; j < mData.get(i).getPhotoInfo().size(); j++) {
                mData.get(i).getPhotoInfo().get(j).setSelect(isAllSelect);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取选到的照片IDs
     */
    public String getSelectPhotoIds() {
        // Joins the ids of selected photos across all records with commas and cuts the trailing
        // comma: ids 5 and 9 give "5,9," and then "5,9", and with nothing selected the result has
        // length 0.
        StringBuffer photoIdSBuffer = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getPhotoInfo().size(); j++) {
                if (mData.get(i).getPhotoInfo().get(j).isSelect()) {
                    photoIdSBuffer.append(mData.get(i).getPhotoInfo().get(j).getPhoto_id() + ",");
                }
            }
        }
        String photoIds = photoIdSBuffer.toString();
        if (photoIds.length() > 0) {
            photoIds = photoIds.substring(0, photoIds.length() - 1);
        }
        return photoIds;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflate.inflate(R.layout.item_album_info_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position is captured as final because the photo-click callback below reads it later.
        final AlbumRecordInfo info = mData.get(position);
        Logger.log(1,TAG + "->onBindViewHolder()->info:" + info.toString());
        holder.mTimeTv.setText(info.getInsert_dt());
        holder.mNameTv.setText(info.getNick_name());
        holder.mNumTv.setText("上传了" + info.getPhoto_num() + "张图片");

        // A new nested adapter is built on every bind, so the grid gets its state only from the
        // record's own objects.
        final SociatyAlbumItemAdapter sociatyAlbumItemAdapter = new SociatyAlbumItemAdapter(mContext, new ArrayList<AlbumRecordInfo.PhotoInfo>(), isShowSelect);
        holder.mDataRv.setLayoutManager(new GridLayoutManager(mContext, 3));

        holder.mDataRv.setAdapter(sociatyAlbumItemAdapter);

        // In viewing mode the select button is left as the layout defines it.
        if (isShowSelect) {
            holder.mSelectTv.setVisibility(View.VISIBLE);
            holder.mSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a record sets or clears all its photos through the nested adapter
                    // and flips the label to match.
                    if (info.isSelect()) {
                        info.setSelect(false);
                        sociatyAlbumItemAdapter.setAllSelect(false);
                        holder.mSelectTv.setText("选中");
                    } else {
                        info.setSelect(true);
                        sociatyAlbumItemAdapter.setAllSelect(true);
                        holder.mSelectTv.setText("取消选中");
                    }
                }
            });
            if (info.isSelect()) {
                holder.mSelectTv.setText("取消选中");
            } else {
                holder.mSelectTv.setText("选中");
            }
        }


        // Filled with the record's own PhotoInfo objects, so the selection flags set on them are
        // the ones getSelectPhotoIds reads.
        sociatyAlbumItemAdapter.setData(info.getPhotoInfo());
        sociatyAlbumItemAdapter.setOnItemAlbumClickListener(new SociatyAlbumItemAdapter.OnItemAlbumClickListener() {
            @Override
            public void onItemClick(AlbumRecordInfo.PhotoInfo info, int position2) {
                // In selection mode a tap toggles that photo; the log reads the flag back from
                // mData through the bound row position.
                if (isShowSelect) {
                    sociatyAlbumItemAdapter.setSelectItem(position2);
                    Logger.log(1,TAG+"sociatyAlbumItemAdapter->click:"+mData.get(position).getPhotoInfo().get(position2).isSelect());
                } else {
                    // Otherwise the viewer gets every URL of this record, with position2 as the
                    // index inside that record, not the row position.
                    List<AlbumRecordInfo.PhotoInfo> infos = sociatyAlbumItemAdapter.getPicInfos();
                    ArrayList<String> photoList = new ArrayList<>();
                    for (int j = 0; j < infos.size(); j++) {
                        photoList.add(infos.get(j).getFile_url());
                    }
                    if (onItemAlbumInfoClickListener != null) {
                        onItemAlbumInfoClickListener.showPhoto(photoList, position2);
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Fields are filled by ViewInjecter from the ids in their annotations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_album_info_adapter_nick_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.item_album_info_adapter_num_tv)
        TextView mNumTv;
        @FindViewById(R.id.item_album_info_adapter_time_tv)
        TextView mTimeTv;

        @FindViewById(R.id.item_album_info_adapter_data_rv)
        RecyclerView mDataRv;
        @FindViewById(R.id.item_album_info_adapter_select_tv)
        TextView mSelectTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }


    /**
     * Implemented by the album info page, which opens the photo viewer at the given index.
     */
    public interface OnItemAlbumInfoClickListener {
        void showPhoto(List<String> photoList, int position);
    }


}
