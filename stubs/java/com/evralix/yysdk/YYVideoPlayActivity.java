package com.evralix.yysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plain stand-in for the video module's player page (missing from the tree): shows the video's
 * title and plays its URL (or its old URL) in a VideoView with the standard controls; a video
 * with neither closes the page at once.
 */
public class YYVideoPlayActivity extends AppCompatActivity {
    private static final String EXTRA_VIDEO = "yysdk_video";

    public static void enter(Context context, YYVideoBean video) {
        if (context == null || video == null) {
            return;
        }
        Intent intent = new Intent(context, YYVideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YYVideoBean video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        String url = video == null ? null : (!TextUtils.isEmpty(video.video) ? video.video : video.src);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        VideoView player = new VideoView(this);
        FrameLayout.LayoutParams playerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(player, playerLp);
        TextView title = new TextView(this);
        title.setText(video.title);
        title.setTextColor(0xFFFFFFFF);
        title.setPadding(24, 24, 24, 24);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        player.setMediaController(new MediaController(this));
        player.setVideoURI(Uri.parse(url));
        player.start();
    }
}
