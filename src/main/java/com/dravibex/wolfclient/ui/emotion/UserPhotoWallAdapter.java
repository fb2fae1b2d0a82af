/*
 * Wraps a list of photo-wall entries for the shared zoomable photo pager by turning each entry
 * into its file URL before the parent adapter is built. The page-dot row is then sized from the
 * parent's page count, so the dots match the URLs one for one.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dravibex.wolfclient.core.entity.emotion.UserPhotoWallInfo;
import com.dravibex.wolfclient.ui.adapter.PagerPoints;
import com.dravibex.wolfclient.ui.topic.PhotoViewVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's photo wall as pages of zoomable photos (the photo pager), with page dots.
 */
public class UserPhotoWallAdapter extends PhotoViewVpAdapter {

    /**
     * Kept because PagerPoints needs a context, and the parent's own copy is not reachable from
     * here.
     */
    private final Activity mActivity;

    public UserPhotoWallAdapter(Activity activity, List<UserPhotoWallInfo> photos) {
        // toUrls is static so it can run inside the super call, before any field of this object
        // exists.
        super(activity, toUrls(photos));
        mActivity = activity;
    }

    private static List<String> toUrls(List<UserPhotoWallInfo> photos) {
        List<String> urls = new ArrayList<>();
        // A null list gives an empty URL list, so the pager shows no pages instead of failing.
        if (photos != null) {
            for (UserPhotoWallInfo photo : photos) {
                urls.add(photo.getFileUrl());
            }
        }
        return urls;
    }

    /**
     * Call after the adapter is built, since the dot count comes from getCount() at the moment of
     * the call.
     */
    public void setupWithPagerPoint(ViewPager viewPager, LinearLayout pointLayout) {
        PagerPoints.setup(mActivity, viewPager, pointLayout, getCount());
    }
}
