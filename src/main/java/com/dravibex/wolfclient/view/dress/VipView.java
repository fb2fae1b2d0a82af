/*
 * Shows a VIP avatar decoration. The constructor inflates a layout that holds one image, and
 * setVipPic picks that image's picture from a VIP dress type id. Nothing animates, and the image
 * stays as the layout sets it until setVipPic gets a matching id.
 */
package com.dravibex.wolfclient.view.dress;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;

/**
 * 萌系VIP View
 */
public class VipView extends LinearLayout {

    @FindViewById(R.id.layout_avatar_dress_vip_iv)
    ImageView mVipIv;

    public VipView(Context context) {
        this(context, null);
    }

    public VipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching and then added, which makes the inflated root this view's
        // single child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dress_avatar_vip, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    /**
     * Maps each AppConstant dress type from VIP5 to VIP10 to its own drawable. The case labels are
     * compile-time constants and must be distinct for the switch to compile. An id that matches
     * none of them falls through, since there is no default, and the current image stays
     * unchanged.
     */
    public void setVipPic(int vipId) {
        switch (vipId) {
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP5:
                mVipIv.setImageResource(R.drawable.ic_dress_avatar_vip5);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP6:
                mVipIv.setImageResource(R.drawable.ic_dress_avatar_vip6);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP7:
                mVipIv.setImageResource(R.drawable.ic_dress_avatar_vip7);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP8:
                mVipIv.setImageResource(R.drawable.ic_dress_avatar_vip8);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP9:
                mVipIv.setImageResource(R.drawable.ic_dress_avatar_vip9);
                break;
            case AppConstant.AvatarDressType.AVATAR_DRESS_TYPE_VIP10:
                mVipIv.setImageResource(R.drawable.ic_dress_avatar_vip10);
                break;
        }
    }

}
