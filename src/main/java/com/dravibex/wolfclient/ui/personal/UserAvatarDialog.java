/*
 * Shows a user's avatar full-screen in a zoomable PhotoView. getInstance packs the image URL and a
 * crop flag into the arguments, and onCreate reads them back. onCreateView either sizes the view
 * to a near-square box or lets the image fit inside it, then loads the image. A tap on the image
 * or on the surrounding container closes the dialog.
 */
package com.dravibex.wolfclient.ui.personal;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class UserAvatarDialog extends DialogFragment{
    public final static String TAG = "UserAvatarDialog";
    public final static String KEY_USER_AVATAR_URL = TAG +"_key_user_avatar_url";
    public final static String KEY_IS_CROP = TAG +"_key_is_crop";
    private String avatarUrl;
    private View mContainerView;
    private int ivWidth;
    /**
     * Defaults to true, and onCreate also falls back to true when the argument is missing.
     */
    private boolean isCrop = true;//是否裁剪

    @FindViewById(R.id.layout_user_avatar_iv)
    PhotoView mAvatarIv;



    public static UserAvatarDialog getInstance(String avatarUrl,boolean isCrop) {
        UserAvatarDialog dialog = new UserAvatarDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_AVATAR_URL, avatarUrl);
        bundle.putBoolean(KEY_IS_CROP,isCrop);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing URL becomes an empty string, which initView treats like no avatar.
            avatarUrl = bundle.getString(KEY_USER_AVATAR_URL, "");
            isCrop = bundle.getBoolean(KEY_IS_CROP,true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mContainerView) {
            mContainerView = inflater.inflate(R.layout.layout_user_avatar_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);

           if (getActivity() != null) {
               if (isCrop) {
                   // The height is the display width minus 5 dp in pixels; e.g. a 1080 px wide
                   // display at density 3 gives 1080 - 15 = 1065.
                   ivWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() - ScreenUtil.dipTopx(getActivity(), 5.0F);
                   Logger.log(0, "屏幕宽度为：" + ivWidth);
                   // The cast requires the PhotoView's parent to be a FrameLayout; any other
                   // parent makes it throw ClassCastException.
                   FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAvatarIv.getLayoutParams();
                   layoutParams.height = ivWidth;
                   mAvatarIv.setLayoutParams(layoutParams);
               } else {
                   mAvatarIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
               }
               // initView runs only while attached to an activity, because the image loader uses
               // it as its context.
               initView();
           }
        }
        return mContainerView;
    }

    private void initView() {
        Logger.log(0, "头像网址为：" + avatarUrl);
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Passes the default avatar for both drawable arguments of the loader.
            PhotoGlideManager.glideLoader(getActivity(), avatarUrl, R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mAvatarIv);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar_big);
        }
        mAvatarIv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Taps on the image are handled by PhotoView itself, so dismissal is wired here as
                // well as on the container.
                dismissAllowingStateLoss();
            }
        });

    }

    @OnClick(R.id.layout_user_avatar_container_fl)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_avatar_container_fl:
                dismiss();
                break;
        }
    }
}
