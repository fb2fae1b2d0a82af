/*
 * Previews one room background that arrives in the launching Intent as a serializable RoomBgInfo.
 * A use button appears only for an owner whose background is not in use. onCreate injects views,
 * reads the extra, then fills the views, in that order, because initView needs both. Choosing use
 * finishes with RESULT_OK and no data. Going back finishes with the default result,
 * RESULT_CANCELED.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.RoomBgInfo;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

/**
 * Describe 图片预览
 * ============================================================
 **/
public class PicPreviewActivity extends BaseActivity {
    public static final String TAG = "PicPreviewActivity";
    public static final String KEY_ROOM_BG_INFO = TAG + "_key_room_bg_info";

    @FindViewById(R.id.activity_pic_preview_bg_iv)
    ImageView mBgIv;

    @FindViewById(R.id.activity_pic_preview_use_tv)
    TextView mUseTv;

    RoomBgInfo mRoomBgInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        // Injection must come before initView, or mBgIv and mUseTv would still be null there.
        ViewInjecter.inject(this);
        initData();
        initView();
    }

    @OnClick({R.id.activity_pic_preview_back_preview_ll, R.id.activity_pic_preview_use_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pic_preview_back_preview_ll:
                finish();
                break;
            case R.id.activity_pic_preview_use_tv:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves mRoomBgInfo null, and initView then leaves both views as the
        // layout defines them.
        mRoomBgInfo = (RoomBgInfo) intent.getSerializableExtra(KEY_ROOM_BG_INFO);
    }

    private void initView() {
        if(this.mRoomBgInfo != null) {
            // getMapPos is the image source; the big default avatar drawable fills both fallback
            // slots.
            PhotoGlideManager.glideLoader(this, this.mRoomBgInfo.getMapPos(), R.drawable.ic_user_default_avatar_big, R.drawable.ic_user_default_avatar_big, mBgIv);
            // Both flags are tested exactly, for example isOwner 1 with isUse 1 hides the button,
            // as does isOwner 0 with isUse 0.
            if(this.mRoomBgInfo.getIsOwner() == 1 && this.mRoomBgInfo.getIsUse() == 0) {
                mUseTv.setVisibility(View.VISIBLE);
            } else {
                mUseTv.setVisibility(View.GONE);
            }
        }
    }
}
