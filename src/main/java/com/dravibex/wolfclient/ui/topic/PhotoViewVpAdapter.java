/*
 * Pages through a list of image URLs, creating one zoomable PhotoView per page, adding it to the
 * pager container and loading its image through PhotoGlideManager with the same error drawable for
 * both the placeholder and a failed load. A tap on a photo goes to the optional single-click
 * listener. The view itself is the page key, so isViewFromObject compares identity and destroyItem
 * removes that same view.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewVpAdapter extends PagerAdapter {
    List<String> imagesUrl;
    Context mContext;
    private OnPhotoViewPagerAdapterClickListener mOnPagerAdapterClickListener;

    public PhotoViewVpAdapter(Context context, List<String> imagesUrl) {
        this.imagesUrl = imagesUrl;
        this.mContext = context;
    }

    public interface OnPhotoViewPagerAdapterClickListener {
        void OnSingleClick();

    }

    public void setPhotoViewPagerAdapterClickListener(OnPhotoViewPagerAdapterClickListener onPagerAdapterClickListener) {
        mOnPagerAdapterClickListener = onPagerAdapterClickListener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager never calls instantiateItem on it.
        return imagesUrl != null && imagesUrl.size() != 0 ? imagesUrl.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager only asks for positions below getCount, so the index is within the list.
        String url = imagesUrl.get(position);
        PhotoView photoView = new PhotoView(mContext);
        Logger.log(1, "url地址——>" + url);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PhotoGlideManager.glideLoader(mContext, url, R.drawable.ic_error_photo, R.drawable.ic_error_photo, photoView);
        // This click listener does nothing; taps reach the outside listener through the view-tap
        // callback below.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // With no listener set, taps are ignored.
                if (mOnPagerAdapterClickListener != null) {
                    mOnPagerAdapterClickListener.OnSingleClick();
                }
            }
        });
        // The returned view is the page key that destroyItem and isViewFromObject receive.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
