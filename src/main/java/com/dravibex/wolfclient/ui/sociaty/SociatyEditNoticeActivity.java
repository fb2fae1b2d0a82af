/*
 * Lets the user compose a union notice with a title, content and photo attachments, then publishes
 * it. Photos picked through NewPhotoDialog are uploaded with SociatyUploader, and each successful
 * upload adds an attachment item to the photo grid. On submit, the image URLs of the uploaded
 * attachments are joined with commas and sent with the union id through
 * SociatyNoticePublishRequester. A success result closes the screen. A union id of 0, the value
 * used when the extra is missing, blocks publishing.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyNoticePublishRequester;
import com.dravibex.wolfclient.core.http.upload.SociatyUploader;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.editme.NewPhotoDialog;

import java.util.ArrayList;
import java.util.List;

public class SociatyEditNoticeActivity extends BaseActivity {

	private static final String TAG = "SociatyEditNoticeActivity";
	/**
	 * Intent extra key for the union id, prefixed with TAG so it is specific to this activity.
	 */
	public static final String KEY_UNION_ID = TAG+"_key_union_id";

	@FindViewById(R.id.activity_sociaty_edit_notice_content_et)
	EditText mContentEt;

	@FindViewById(R.id.activity_sociaty_edit_notice_rv)
	RecyclerView  mPhotoRv;

	@FindViewById(R.id.activity_sociaty_edit_notice_title_et)
	EditText mTitleEt;

	private PhotoNoticeAdapter photoNoticeAdapter;
	private int mUnion_id;

	/**
	 * Gets the file path chosen in the photo dialog and starts its upload. The photo appears in
	 * the grid only after the upload reports success.
	 */
	NewPhotoDialog.OnGetPhotoListener onGetPhotoListener = new NewPhotoDialog.OnGetPhotoListener() {
		@Override
		public void onGetPhoto(String filePath) {
			Logger.log(1, TAG + "->onGetPhotoListener()->path:" + filePath);
			upLoadNoticeFile(filePath);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sociaty_edit_notice);
		ViewInjecter.inject(this);

		// Defaults to 0 when the caller passes no id. Both onClick and requesterPublishNotice
		// treat 0 as having no union and skip publishing.
		mUnion_id = getIntent().getIntExtra(KEY_UNION_ID, 0);

		initView();
  }

	private void initView() {

		// The photo grid shows three cells per row.
		mPhotoRv.setLayoutManager(new GridLayoutManager(this, 3));
		photoNoticeAdapter = new PhotoNoticeAdapter(this, new ArrayList<SociatyNoticeInfo.AttachInfo>());
		mPhotoRv.setAdapter(photoNoticeAdapter);
		mPhotoRv.setFocusable(false);

		//默认“+”
		SociatyNoticeInfo.AttachInfo attachInfo = new SociatyNoticeInfo.AttachInfo();
		// The first grid item is an add-type placeholder. Tapping it opens the photo picker, and
		// commitNotice leaves it out of the URL list because its type is not PHOTO_TYPE_NORMAL.
		attachInfo.setType(SociatyNoticeInfo.AttachInfo.PHOTO_TYPE_ADD);
		photoNoticeAdapter.addDefaultData(attachInfo);

		addPhotoWallListener();

	}

	@OnClick({R.id.activity_sociaty_edit_notice_back_iv,
			R.id.activity_sociaty_edit_notice_tv})
	public void onClick(View view){

		switch (view.getId()){
      case R.id.activity_sociaty_edit_notice_back_iv:
        finish();
        break;
			case R.id.activity_sociaty_edit_notice_tv:
				if (mUnion_id == 0){
					return;
				}

				commitNotice();
				break;
		}
	}

	/**
	 * 提交通知～
	 */
	private void commitNotice() {

		// Title is checked before content, so only the first empty field is reported.
		if (mTitleEt.getText().toString().isEmpty()){

			showToast("请填写标题~");
			return;
		}

		if (mContentEt.getText().toString().isEmpty()){

			showToast("请填写内容");
			return;
		}

		List<SociatyNoticeInfo.AttachInfo> attachInfoList = photoNoticeAdapter.getPicInfos();
		String attachUrl = "";
		//封装图片url
		for (int i = 0; i < attachInfoList.size(); i++) {

			// Only uploaded photos, which have type PHOTO_TYPE_NORMAL, contribute their server
			// img_url, and each one is followed by a comma.
			if (attachInfoList.get(i).getType() == SociatyNoticeInfo.AttachInfo.PHOTO_TYPE_NORMAL){

				attachUrl +=  attachInfoList.get(i).getImg_url()+ ",";
			}
		}

		// Drops the trailing comma, so "u1,u2," becomes "u1,u2". With no photos the string stays
		// empty and is sent that way.
		if (!attachUrl.isEmpty() && attachUrl.length() > 1){

			attachUrl = attachUrl.substring(0,attachUrl.length()-1);
		}

		requesterPublishNotice(mUnion_id,mTitleEt.getText().toString(),attachUrl,mContentEt.getText().toString());


	}

	/**
	 * 发布通知～
	 */
	private void requesterPublishNotice(int union_id, String title,
			String attachUrl, String content) {
		// Checks the field rather than the parameter; the only caller passes the same value.
		if (mUnion_id == 0){
			return;
		}
		SociatyNoticePublishRequester requester = new SociatyNoticePublishRequester(new OnResultListener<Void>() {

			@Override
			public void onResult(BaseResult result, Void data) {

				// A null result is ignored, so the screen stays open with no message.
				if (result == null){
					return;
				}

				// Result 0 shows a toast and closes the screen. Any other code keeps the typed
				// text so the user can submit again.
				if(result.getResult() == 0){
					showToast("发布成功");
					finish();
				}else{
					showToast("发布失败");
				}
			}
		});
		requester.union_id = union_id;
		// The notice type and notice id are the same fixed values for every publish from this
		// screen.
		requester.notice_type = 1;
		requester.title = title;
		requester.attachment = attachUrl;
		requester.content = content;
		requester.notice_id = 0;
		requester.doPost();
	}

	private void addPhotoWallListener() {

		photoNoticeAdapter.setOnItemClickListener(new OnItemClickListener<SociatyNoticeInfo.AttachInfo>() {

			@Override
			public void onItemClick(SociatyNoticeInfo.AttachInfo photoInfo, int position) {

				// Tapping an uploaded photo does nothing. Any other type, such as the add
				// placeholder, opens the picker.
				if (photoInfo.getType() != SociatyNoticeInfo.AttachInfo.PHOTO_TYPE_NORMAL) {

					showPhoto();
				}
			}
		});

		//取消上传照片
		photoNoticeAdapter.setOnDeleteItemClickListener(new OnItemClickListener<SociatyNoticeInfo.AttachInfo>() {

			@Override
			public void onItemClick(SociatyNoticeInfo.AttachInfo photo, int position) {
				// Removes the item at the adapter position of the tapped delete control.
				photoNoticeAdapter.delPhoto(position);
			}
		});

	}

	private void showPhoto() {

		NewPhotoDialog photoDialog = new NewPhotoDialog();
		photoDialog.show(getSupportFragmentManager(), "");
		photoDialog.setOnGetPhotoListener(onGetPhotoListener);
	}

	private void upLoadNoticeFile(final String filePath) {
		SociatyUploader uploader = new SociatyUploader(new SociatyUploader.OnUploadListener() {
			@Override
			public void onFinish(int code, String path) {
				// Only code 0 with a non-empty server path adds a grid item. A failed upload is
				// dropped without any message.
				if (code == 0) {
					if (!path.isEmpty()) {

						SociatyNoticeInfo.AttachInfo attachInfo = new SociatyNoticeInfo.AttachInfo();
						// The local file is kept as the small image for display, and the server
						// path becomes img_url, which commitNotice publishes.
						attachInfo.setImg_s_url(filePath);
						attachInfo.setImg_url(path);
						attachInfo.setType(SociatyNoticeInfo.AttachInfo.PHOTO_TYPE_NORMAL);

						photoNoticeAdapter.addData(attachInfo);

					}

				}
			}
		});
		uploader.uploadNoticeFile(filePath);
	}
}
