/*
 * Shows the chat panel's extra actions, taking a photo or picking an image, and turns each button
 * click into a numeric source code for one listener. The constructor inflates the layout into this
 * LinearLayout and binds the two buttons through their annotations. It then attaches click
 * handlers that read the listener field at click time, so the listener may be set before or after
 * construction.
 */
package com.dravibex.wolfclient.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

public class ChatMoreFunctionView extends LinearLayout {
    @FindViewById(R.id.chat_more_take_photo_btn)
    private Button cameraGroup;
    @FindViewById(R.id.chat_more_image_btn)
    private Button imageGroup;
    private View baseView;

    /**
     * Source codes passed to the listener: 1 for the camera button, 2 for the gallery button.
     */
    public static final int FROM_CAMERA = 1;
    public static final int FROM_GALLERY = 2;

    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;


    public ChatMoreFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // findView must run first, because init dereferences both buttons and they stay null until
        // injection fills them.
        findView();
        init();
    }

    private void findView() {
        baseView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_more, this);
        ViewInjecter.inject(this, baseView);
    }

    private void init() {
        cameraGroup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_CAMERA);
                }
            }
        });

        // 从相册选取
        imageGroup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(FROM_GALLERY);
                }
            }
        });
    }

    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }
}
