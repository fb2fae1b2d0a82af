/*
 * Shows a chat's images in a ViewPager built in code, using the shared photo adapter. A single tap
 * on a photo ends the screen.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.topic.PhotoViewVpAdapter;

import java.util.ArrayList;

/**
 * The pictures of a chat, full screen and zoomable, opened on the one tapped ("images": the
 * addresses, "clickedIndex": the one to show first); a single tap closes it.
 */
public class ImageViewActivity extends BaseActivity {

    public static final String KEY_IMAGES = "images";
    public static final String KEY_CLICKED_INDEX = "clickedIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        // A missing extra becomes an empty list, so the pager opens with no pages instead of
        // failing.
        ArrayList<String> images = getIntent().getStringArrayListExtra(KEY_IMAGES);
        PhotoViewVpAdapter adapter = new PhotoViewVpAdapter(this,
                images != null ? images : new ArrayList<String>());
        // This is the only way out apart from Back. It runs on any single tap inside a photo.
        adapter.setPhotoViewPagerAdapterClickListener(new PhotoViewVpAdapter.OnPhotoViewPagerAdapterClickListener() {
            @Override
            public void OnSingleClick() {
                finish();
            }
        });
        pager.setAdapter(adapter);
        // This must come after setAdapter, because ViewPager ignores a current item set while it
        // has no adapter. An index out of range is clamped to the first or last page.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_CLICKED_INDEX, 0));
    }
}
