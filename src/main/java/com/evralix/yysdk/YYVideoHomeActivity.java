/*
 * A screen that switches between a hot video list and a nearby video list with one toggle button,
 * and has a back button that closes it. The window is set to draw under transparent system bars
 * before the layout is inflated. The toggle's checked state picks the category: checked shows hot,
 * unchecked shows nearby. transmitToVideo adds each fragment on its first use and afterwards only
 * hides and shows the two. Fragments are tagged so that after recreation the fragment manager
 * hands back the existing ones.
 */
package com.evralix.yysdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ToggleButton;

/**
 * The activity handles both the back button's clicks and the category toggle's changes.
 */
public class YYVideoHomeActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    // 视频热点
    public static final int VIDEO_CATEGORY_HOT      = 0x00F1;
    // 同城视频
    public static final int VIDEO_CATEGORY_NEARBY   = 0x00F2;

    /**
     * Tags used when adding the fragments and again when looking them up after recreation. The two
     * places must agree.
     */
    private static final String TAG_HOT_FRAG = "yysdk_video_hot";
    private static final String TAG_NEARBY_FRAG = "yysdk_video_nearby";

    private ImageButton btnPageBack;
    private ToggleButton tbCategory;
    private FrameLayout frameVideoHome;

    /**
     * Cached fragment references. They stay null until restored by tag or first created in
     * transmitToVideo.
     */
    private YYVideoHotFragment hotFrag;
    private YYVideoNearbyFragment nearByFrag;

    /**
     * Returns quietly on a null context. NEW_TASK lets a non-activity context start the screen,
     * and REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
     */
    public static void enter(Context context) {
        if (context == null) {
            return;
        }
        Intent pageIntent = new Intent(context, YYVideoHomeActivity.class);
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pageIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 this translucent status bar is the final setup.
            setTranslucentStatus(true);
        }

        // From API 21 on, the translucent flags just set are cleared again. The content is laid
        // out under the status and navigation bars instead, and both bars are painted transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // The layout is set only after the window flags, so it is laid out with them already in
        // place.
        this.setContentView(R.layout.yysdk_act_home);

        this.btnPageBack = (ImageButton) this.findViewById(R.id.yysdk_home_back);
        this.btnPageBack.setOnClickListener(this);

        // Fragments restored after recreation are picked up again instead of adding new ones.
        this.hotFrag = (YYVideoHotFragment) this.getSupportFragmentManager().findFragmentByTag(TAG_HOT_FRAG);
        this.nearByFrag = (YYVideoNearbyFragment) this.getSupportFragmentManager().findFragmentByTag(TAG_NEARBY_FRAG);

        ToggleButton tbCategory = (ToggleButton) this.findViewById(R.id.yysdk_tb_home_category);
        tbCategory.setOnCheckedChangeListener(this);
        // CompoundButton.setChecked calls the listener only when the state actually changes, so
        // this reading shows whether the next line will fire it.
        boolean wasChecked = tbCategory.isChecked();
        // If the toggle was unchecked, this fires onCheckedChanged, which already shows the hot
        // category. The call on the next lines is then skipped, as it is after recreation, where the
        // restored fragments keep their shown or hidden state.
        tbCategory.setChecked(true);

        this.frameVideoHome = (FrameLayout) this.findViewById(R.id.yysdk_video_frame);
        // On a first launch with the toggle already checked, no change event fires, so the hot
        // category is shown here.
        if (wasChecked && savedInstanceState == null) {
            this.transmitToVideo(VIDEO_CATEGORY_HOT);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.yysdk_home_back) {
            this.finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Filters by id, so only the category toggle switches lists.
        if (compoundButton.getId() == R.id.yysdk_tb_home_category) {
            ToggleButton rbCategory = (ToggleButton) compoundButton;
            if (isChecked) {
                // The button already holds this state, so this call fires no second callback.
                rbCategory.setChecked(true);
                // The icon follows the category shown: hot when checked, nearby when unchecked.
                rbCategory.setButtonDrawable(R.drawable.yysdk_hot);
                transmitToVideo(VIDEO_CATEGORY_HOT);
            }
            else {
                rbCategory.setChecked(false);
                rbCategory.setButtonDrawable(R.drawable.yysdk_nearby);
                transmitToVideo(VIDEO_CATEGORY_NEARBY);
            }
        }
    }

    /**
     * Shows the fragment for cat and hides the other one. A cat other than the two category
     * constants does nothing.
     */
    private void transmitToVideo(int cat) {
        if (cat == VIDEO_CATEGORY_HOT) {
            // Created lazily, on the first switch to hot that finds no restored fragment.
            if (this.hotFrag == null) {
                this.hotFrag = YYVideoHotFragment.newInstance();
            }
            // First use: the other list is hidden if visible, then hot is added with its tag so it
            // can be found again after recreation.
            if (this.hotFrag.isAdded() == false) {
                if (this.nearByFrag != null && this.nearByFrag.isVisible()) {
                    this.getSupportFragmentManager().beginTransaction()
                            .hide(this.nearByFrag).commit();
                }
                this.getSupportFragmentManager().beginTransaction()
                        .add(R.id.yysdk_video_frame, this.hotFrag, TAG_HOT_FRAG).commit();
            }
            else {
                // nearByFrag may still be null here when nearby was never created.
                if (this.nearByFrag != null && this.nearByFrag.isVisible()) {
                    // Hide and show go in one transaction, so both apply together.
                    this.getSupportFragmentManager().beginTransaction()
                            .hide(this.nearByFrag).show(this.hotFrag).commit();
                }
                else {
                    this.getSupportFragmentManager().beginTransaction()
                            .show(this.hotFrag).commit();
                }
            }
        }
        else if (cat == VIDEO_CATEGORY_NEARBY) {
            // Created lazily, like hot, on the first switch to nearby.
            if (this.nearByFrag == null) {
                this.nearByFrag = YYVideoNearbyFragment.newInstance();
            }
            if (this.nearByFrag.isAdded() == false) {
                // First use of nearby: hot is hidden if it was created and visible, then nearby is
                // added with its tag.
                if (this.hotFrag != null && this.hotFrag.isVisible()) {
                    this.getSupportFragmentManager().beginTransaction()
                            .hide(this.hotFrag).commit();
                }
                this.getSupportFragmentManager().beginTransaction()
                        .add(R.id.yysdk_video_frame, this.nearByFrag, TAG_NEARBY_FRAG).commit();
            }
            else {
                // Nearby was added before, so hot is hidden only if it is visible. Either way
                // nearby is then shown.
                if (this.hotFrag.isVisible()) {
                    this.getSupportFragmentManager().beginTransaction()
                            .hide(this.hotFrag).show(this.nearByFrag).commit();
                }
                else {
                    this.getSupportFragmentManager().beginTransaction()
                            .show(this.nearByFrag).commit();
                }
            }
        }
    }

    /**
     * Sets or clears the translucent status bit with OR or AND NOT and writes the attributes back
     * so the window applies them. Only onCreate calls it, and always with true.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
