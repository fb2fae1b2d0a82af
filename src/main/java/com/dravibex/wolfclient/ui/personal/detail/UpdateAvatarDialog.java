/*
 * Shows a full-width popup at the bottom of the screen for changing the avatar, with camera,
 * gallery and cancel buttons. showUpdateAvatar must run before any click, because onClick
 * dismisses mPopupWindow and only showUpdateAvatar assigns it. Both pickers are started through
 * the stored DialogFragment, so their results reach that fragment as code 201 for the camera and
 * 200 for the gallery. Only the camera path is also reported through the callback.
 */
package com.dravibex.wolfclient.ui.personal.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.manager.storage.SdManager;

import java.io.File;

/**
 * 修改头像Dialog
 */

public class UpdateAvatarDialog {
    private View parentView;

    private PopupWindow mPopupWindow;


    /**
     * The fragment's result handling must use these same values, and they must stay distinct so
     * that camera and gallery results can be told apart.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;

    @FindViewById(R.id.me_update_avatar_camera_btn)
    Button mCameraBtn;
    @FindViewById(R.id.me_update_avatar_photo_btn)
    Button mPhotoBtn;
    @FindViewById(R.id.me_update_avatar_cancel_btn)
    Button mCancelBtn;

    private Callback callback;

    private DialogFragment fragment;

    public UpdateAvatarDialog(View parentView, DialogFragment fragment, Callback callback) {
        this.parentView = parentView;
        this.fragment = fragment;
        this.callback = callback;
    }

    public void showUpdateAvatar(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_me_update_avatar, null);
        ViewInjecter.inject(this, view);

        // 可获得焦点的PopupWindow
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.dipTopx(context, 100), true);

        mPopupWindow.setContentView(view);
        // Gravity.BOTTOM with zero offsets puts the popup at the bottom edge of the window that
        // holds parentView.
        mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.me_update_avatar_camera_btn, R.id.me_update_avatar_photo_btn,
            R.id.me_update_avatar_cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_update_avatar_camera_btn:
                Intent intentCamera =new Intent();
                intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
                // Each capture gets a new name. For example, if currentTimeMillis returns 12345,
                // the path is getTempPath() + "12345.jpg", joined with no separator added. Any
                // leftover file with that name is deleted, so the camera writes a fresh image.
                String mPhotoFileName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                File file = new File(mPhotoFileName);
                if (file.exists()) {
                    file.delete();
                }
                Uri uri = Uri.fromFile(file);
                // EXTRA_OUTPUT makes the camera app save the full image to this file instead of
                // returning only a thumbnail.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                fragment.startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
                // The path is sent right after the camera is launched, before it returns. The
                // caller therefore has it when code 201 arrives, even if the capture is later
                // cancelled and the file never appears.
                callback.send(mPhotoFileName);
                mPopupWindow.dismiss();
                break;
            case R.id.me_update_avatar_photo_btn:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//创建一个隐式意图
                intent.setType("image/*");//图片
                // The chosen image reaches only the fragment, under code 200. The callback is not
                // called on this path.
                fragment.startActivityForResult(intent, REQUEST_CODE_PHOTO);
                mPopupWindow.dismiss();
                break;
            case R.id.me_update_avatar_cancel_btn:
                mPopupWindow.dismiss();
                break;
        }
    }

    public interface Callback {
        void send(String content);
    }
}
