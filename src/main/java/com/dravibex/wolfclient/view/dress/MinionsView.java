/*
 * Shows a minion avatar decoration whose eye image loops a frame animation. The constructor
 * inflates and adds the layout, then starts the animation once.
 */
package com.dravibex.wolfclient.view.dress;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

/**
 * 小黄人  装扮View
 */
public class MinionsView extends LinearLayout {

    @FindViewById(R.id.layout_dress_minions_eye_iv)
    ImageView mMinionsEyeIv;

    public MinionsView(Context context) {
        this(context, null);
    }


    public MinionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dress_avatar_minions,this,false);
        ViewInjecter.inject(this,view);
        addView(view);
        minionsAnim();
    }




    /**
     * 眼睛闪动
     */
    private void minionsAnim(){
        // The resource must be an animation-list drawable, or the cast below fails with
        // ClassCastException. Setting it first is what makes getDrawable return the
        // AnimationDrawable that gets started.
        mMinionsEyeIv.setImageResource(R.drawable.ic_avatar_dress_minions_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mMinionsEyeIv.getDrawable();
        animationDrawable.start();
    }

}
