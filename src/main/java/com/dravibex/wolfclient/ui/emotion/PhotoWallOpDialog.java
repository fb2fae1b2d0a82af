/*
 * Shows a bottom-anchored action dialog for one photo-wall picture, whose id and file name are
 * placed in the fragment arguments by getInstance and read back in onCreate. Tapping the delete
 * entry posts a request carrying that id and name. On a zero result code it shows a toast, calls
 * the OnPicOptionListener and dismisses itself. The cancel entry only dismisses. The listener
 * lives in a plain field rather than in the arguments, so a re-created dialog has none until
 * setOnPicOptionListener is called again.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionPhotoWallOpRequester;
import com.dravibex.wolfclient.util.ToastUtils;

public class PhotoWallOpDialog extends DialogFragment{
	public static final String TAG = "PhotoWallOpDialog";
	public static final String KEY_PHOTO_WALL_PIC_ID = TAG + "_key_photo_wall_pic_id";
	public static final String KEY_PHOTO_WALL_PIC_NAME = TAG + "_key_photo_wall_pic_name";

	private int mPicId;
	private String mPicName;


	private View mContainerView;

	private OnPicOptionListener mOnPicOptionListener;

	/**
	 * The values go into the arguments bundle, not fields, so the fragment framework can restore
	 * them when it re-creates the dialog.
	 */
	public static PhotoWallOpDialog getInstance(int picId, String fileName) {
		PhotoWallOpDialog dialog = new PhotoWallOpDialog();
		Bundle args = new Bundle();
		args.putInt(KEY_PHOTO_WALL_PIC_ID, picId);
		args.putString(KEY_PHOTO_WALL_PIC_NAME, fileName);
		dialog.setArguments(args);
		return dialog;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme of 0 makes the dialog use the default theme for STYLE_NORMAL.
		setStyle(STYLE_NORMAL, 0);
		Bundle args = getArguments();
		if (args != null) {
			// If no arguments bundle was set, mPicId stays 0 and mPicName stays null.
			mPicId = args.getInt(KEY_PHOTO_WALL_PIC_ID, 0);
			mPicName = args.getString(KEY_PHOTO_WALL_PIC_NAME, "");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so inflation and click injection run once per instance even
		// if onCreateView is called again.
		if (mContainerView == null) {
			mContainerView = inflater.inflate(R.layout.layout_photo_wall_op_dialog, container, false);
			ViewInjecter.inject(this, mContainerView);
			Logger.log(0, "--------图片的ID为：" + this.mPicId);
		}

		return mContainerView;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Bottom gravity and the BottomDialog animation style make the window slide in as a bottom
		// sheet; touching outside it cancels it.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@OnClick({R.id.layout_photo_wall_op_delete_tv, R.id.layout_photo_wall_op_cancel_tv, R.id.layout_photo_wall_op_set_as_avatar_tv})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_photo_wall_op_delete_tv://删除图片
				// Deletion uses the id and name captured in onCreate, not anything read from the
				// clicked view.
				photoWallOp(mPicId, mPicName);
				break;
			case R.id.layout_photo_wall_op_cancel_tv://关闭该对话框
				dismiss();
				break;
		}
	}

	private void photoWallOp(int picId, String fileName) {
		EmotionPhotoWallOpRequester requester = new EmotionPhotoWallOpRequester(new OnResultListener<Void>() {
			@Override
			public void onResult(BaseResult result, Void var) {
				// A null result or a non-zero result code returns without feedback and leaves the
				// dialog open.
				if(result == null) {
					return;
				}
				if(result.getResult() == 0) {
					Logger.log(0, "图片删除成功了");
					// getActivity() is null once the fragment is detached; in that case the toast,
					// the callback and the dismiss are all skipped.
					if(getActivity() != null) {
						ToastUtils.show(getActivity(), R.string.emotion_user_photo_wall_delete_succeed);
						if(mOnPicOptionListener != null) {
							// This is reached only after a zero result code, so onDelete always
							// receives true from here.
							mOnPicOptionListener.onDelete(true);
						}
						// The reply can arrive after the host has saved its state, where a plain
						// dismiss would throw IllegalStateException.
						dismissAllowingStateLoss();
					}
				}
			}
		});

		// These fields must be filled before doPost, which sends them; the type value is passed on
		// as given.
		requester.type = 3;
		requester.fileName = fileName;
		requester.photoId = picId;
		requester.doPost();
	}

	public void setOnPicOptionListener(OnPicOptionListener onPicOptionListener) {
		this.mOnPicOptionListener = onPicOptionListener;
	}

	public interface OnPicOptionListener {
		void onDelete(boolean isDeleted);
	}
}
