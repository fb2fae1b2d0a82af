/*
 * Shows a notice's attachments as thumbnails: normal photos load from a URL, and any other type
 * shows an add-photo placeholder. The list is shared by reference with the caller, and the add and
 * delete methods mutate it in place, each redrawing the whole list. An add-type entry at index 0
 * stays first: single photos are inserted after it, and delPhoto refuses to remove an add-type
 * entry. Taps on any row go to one listener, while long presses on normal photos go to a separate
 * delete listener.
 */
package com.dravibex.wolfclient.ui.sociaty;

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
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class PhotoNoticeAdapter extends RecyclerView.Adapter<PhotoNoticeAdapter.ViewHolder> {
    private static final String TAG = PhotoNoticeAdapter.class.getSimpleName();
    private Context mContext;
    private List<SociatyNoticeInfo.AttachInfo> mData;
    private LayoutInflater inflate;

    public PhotoNoticeAdapter(Context context, List<SociatyNoticeInfo.AttachInfo> data) {
        this.mContext = context;
        this.mData = data;
        inflate = LayoutInflater.from(context);
    }


    /**
     * Tap handler for every row, whatever its type; it receives the bound entry and its bind-time
     * position.
     */
    private OnItemClickListener<SociatyNoticeInfo.AttachInfo> onItemClickListener;
    /**
     * Long-press handler, attached only to normal photo rows in onBindViewHolder.
     */
    private OnItemClickListener<SociatyNoticeInfo.AttachInfo> onDeleteItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<SociatyNoticeInfo.AttachInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteItemClickListener(OnItemClickListener<SociatyNoticeInfo.AttachInfo> onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public void setData(List<SociatyNoticeInfo.AttachInfo> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end with no check of the entry's type, so a placeholder added here follows
     * any photos already present.
     */
    public void addDefaultData(SociatyNoticeInfo.AttachInfo info) {
        mData.add(info);
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list in place, so the list passed to the constructor or setData
     * grows as well.
     */
    public void addData(List<SociatyNoticeInfo.AttachInfo> mData) {
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, with any placeholder entries still in it.
     */
    public List<SociatyNoticeInfo.AttachInfo> getPicInfos() {
        return this.mData;
    }

    /**
     * New photos go in front of the existing photos. With an add entry at index 0 the photo goes
     * to index 1, e.g. [add, a, b] becomes [add, new, a, b]. Otherwise it goes to index 0, e.g.
     * [a, add] becomes [new, a, add].
     */
    public void addData(SociatyNoticeInfo.AttachInfo info) {
        if (mData.size() > 0 && mData.get(0).getType() == SociatyNoticeInfo.AttachInfo.PHOTO_TYPE_ADD) {
            mData.add(1, info);
        } else {
            mData.add(0, info);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored, and so is an add-type entry, so the placeholder
     * survives a delete request aimed at it.
     */
    public void delPhoto(int position) {
        if (position >= mData.size()) {
            return;
        }
        if (mData.get(position).getType() == SociatyNoticeInfo.AttachInfo.PHOTO_TYPE_ADD) {
            return;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflate.inflate(R.layout.item_photo_notice, parent, false));
    }

    private int maxHeight = 100;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Copied into a final local so the anonymous listeners below can capture it; it holds the
        // position as of this bind.
        final int position_f = position;
        final SociatyNoticeInfo.AttachInfo info = mData.get(position);
        Logger.log(1, TAG + "->onBindViewHolder()->info:" + info.toString());
        // Only pictures get a long-click delete callback; the placeholder branch clears it, so a
        // recycled holder does not keep the previous picture's long-click listener.
        if (info.getType() == SociatyNoticeInfo.AttachInfo.PHOTO_TYPE_NORMAL) {
            // Each branch sets both image views' visibility, because a recycled holder may last
            // have shown the other type.
            holder.mDefaultIv.setVisibility(View.GONE);
            holder.mPicIv.setVisibility(View.VISIBLE);
            holder.mPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PhotoGlideManager.glideLoader(mContext, info.getImg_s_url(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, holder.mPicIv);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.log(1, TAG + "->onLongClick()->position:" + position_f);
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onItemClick(info, position_f);
                        return true;
                    }
                    // Returning false leaves the long press unconsumed when no listener handles it.
                    return false;
                }
            });
        } else {
            holder.mPicIv.setVisibility(View.GONE);
            holder.mDefaultIv.setVisibility(View.VISIBLE);
            holder.mDefaultIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.mDefaultIv.setImageResource(R.drawable.ic_sociaty_default_add_photo);
            holder.itemView.setOnLongClickListener(null);
        }
        // Set for both types, so taps on the placeholder also reach onItemClickListener, which has
        // to tell the entry types apart itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(info, position_f);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as the constructor or setData may receive, counts as empty here.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_photo_notice_pic_iv)
        ImageView mPicIv;
        @FindViewById(R.id.item_photo_notice_default_iv)
        ImageView mDefaultIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the two annotated image views from the inflated row; onBindViewHolder relies
            // on both being present.
            ViewInjecter.inject(this, itemView);

        }
    }
}
