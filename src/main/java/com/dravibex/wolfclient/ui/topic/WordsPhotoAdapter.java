/*
 * Shows a list of photo URLs as images and reports taps on non-empty entries to an optional
 * listener. Empty or null entries show the default avatar drawable instead of loading anything.
 * setData swaps in a new list and getItem reads an entry by position.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class WordsPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The initializer is replaced by the constructor's list, which is held by reference, so
     * changes the caller makes show up after the next notify.
     */
    private List<String> mPhotoUrlList = new ArrayList<>();
    private OnItemClickListener<String> mOnItemClickListener;

    public WordsPhotoAdapter(Context context, List<String> photoUrlList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPhotoUrlList = photoUrlList;
    }

    public void setItemClickListener(OnItemClickListener<String> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContextHolder holder = new ContextHolder(mInflater.inflate(R.layout.items_words_photo_adapter, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        // TextUtils.isEmpty treats both null and "" as empty, so neither starts an image load.
        if (!TextUtils.isEmpty(mPhotoUrlList.get(position))) {
            // The error-photo drawable is given for both fallback image slots.
            PhotoGlideManager.glideLoader(mContext, mPhotoUrlList.get(position), R.drawable.ic_error_photo, R.drawable.ic_error_photo, contextHolder.mPicIv);
        } else {
            contextHolder.mPicIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Each bind sets a new click listener, replacing the one from the row's previous use; the
        // position captured is this bind's.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty entries are not clickable. The URL is looked up again at click time, so a
                // list changed by setData affects it, and TextUtils.isEmpty also treats null as
                // empty.
                if (mOnItemClickListener != null && !TextUtils.isEmpty(mPhotoUrlList.get(position))) {
                    mOnItemClickListener.onItemClick(mPhotoUrlList.get(position), position);
                }
            }
        });
    }

    public void setData(List<String> wordInfoList) {
        // Replaces the list reference rather than copying it, and redraws every row.
        mPhotoUrlList = wordInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPhotoUrlList.size();
    }

    public String getItem(int position) {
        // Reads straight from the current list, so a position out of range throws
        // IndexOutOfBoundsException.
        return mPhotoUrlList.get(position);
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_words_photo_adapter_iv)
        ImageView mPicIv;


        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
