/*
 * Screen for posting a mood entry. On creation it shows a guide panel unless the user dismissed it
 * before, locks the text field, and starts two config requests: one fills a horizontal tag list
 * and preselects its first tag, the other loads a default picture and text. The user may pick a
 * photo through a dialog, remove it, or unlock the text for editing. Publishing first uploads the
 * chosen photo, if there is one, and passes the returned name to the publish request; with no
 * photo it publishes an empty name. A shared progress dialog spans both steps.
 */
package com.dravibex.wolfclient.ui.me;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.common.DateUtil;
import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.entity.word.TopicPicInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionConfigListRequester;
import com.dravibex.wolfclient.core.http.requester.me.MoodPublishRequester;
import com.dravibex.wolfclient.core.http.upload.MoodPicUploader;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.editme.NewPhotoDialog;
import com.dravibex.wolfclient.util.KeyBoardUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MoodPunchCardActivity
 * @Description: 心情打卡
 */
public class MoodPunchCardActivity extends BaseActivity {
    public static final String TAG = "MoodPunchCardActivity";

    @FindViewById(R.id.activity_mood_punch_card_mood_tag_rv)
    private RecyclerView mTagRv;
    @FindViewById(R.id.activity_mood_punch_card_delete_iv)
    private ImageView mDeleteIv;
    @FindViewById(R.id.activity_mood_punch_card_guide_ll)
    private LinearLayout mGuideLl;
    @FindViewById(R.id.activity_mood_punch_card_mood_pic_iv)
    private ImageView mMoodPicIv;
    @FindViewById(R.id.activity_mood_punch_card_month_tv)
    private TextView mMonthTv;
    @FindViewById(R.id.activity_mood_punch_card_date_tv)
    private TextView mDateTv;
    @FindViewById(R.id.activity_mood_punch_card_content_et)
    private EditText mContentEt;
    /**
     * Created once in initView and shared by the upload and publish steps; it is dismissed when
     * the upload fails or when the publish reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to the first tag's value when the tag list arrives and replaced on each tap; stays null
     * if that request fails or returns no items, and is sent as is.
     */
    private String mMoodLabel;
    /**
     * Null or empty means no photo, and startUploadPhoto checks with TextUtils.isEmpty, so both
     * the initial null and the "" set by the delete button skip the upload.
     */
    private String mPhotoPath; // 选中图片的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_punch_card);
        // Must follow setContentView so the annotated fields can be found in the inflated layout;
        // initView relies on them being bound.
        ViewInjecter.inject(this);
        initView();
    }

    @OnClick({R.id.activity_mood_punch_card_back_iv, R.id.activity_mood_punch_card_edit_iv,
            R.id.activity_mood_punch_card_mood_pic_iv, R.id.activity_mood_punch_card_delete_iv,
            R.id.activity_mood_punch_card_publish_tv, R.id.activity_mood_punch_card_know_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_mood_punch_card_know_iv:// 我知道了
                // Writes the same key that initView reads, so the guide stays hidden on later
                // visits.
                AppPreference.setBooleanValue("key_mood_card_flag", true);
                mGuideLl.setVisibility(View.GONE);
                break;
            case R.id.activity_mood_punch_card_back_iv:// 返回
                finish();
                break;

            case R.id.activity_mood_punch_card_mood_pic_iv:// 图片框
                NewPhotoDialog newPhotoDialog = new NewPhotoDialog();
                newPhotoDialog.show(getSupportFragmentManager(), "");
                newPhotoDialog.setOnGetPhotoListener(onGetPhotoListener);
                break;

            case R.id.activity_mood_punch_card_delete_iv:// 移除图片
                mDeleteIv.setVisibility(View.GONE);
                mMoodPicIv.setImageResource(R.drawable.ic_mood_punch_card_default);
                // Clearing the path is what makes publishing skip the upload; only resetting the
                // image would still send the old photo.
                mPhotoPath = "";
                break;

            case R.id.activity_mood_punch_card_edit_iv:// 编辑
                // Undoes the lock set in initView; the selection is placed at the text length so
                // the cursor lands after any existing text.
                mContentEt.setFocusableInTouchMode(true);
                mContentEt.setFocusable(true);
                mContentEt.setSelection(mContentEt.getText().toString().length());
                KeyBoardUtils.showKeyBoard(this, mContentEt);
                break;

            case R.id.activity_mood_punch_card_publish_tv:// 发布
                startUploadPhoto();
                break;

            default:
                break;
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        // Defaults to false, so the guide shows on first use until the know button stores true.
        boolean isKnow = AppPreference.getBooleanValue("key_mood_card_flag", false);
        if (!isKnow) {// 是否“知道了”动画提示框
            mGuideLl.setVisibility(View.VISIBLE);
        }
        // The field starts non-focusable so it cannot be edited until the edit button unlocks it.
        mContentEt.setFocusableInTouchMode(false);
        mContentEt.setFocusable(false);
        progressDialog = createProgressDialog("发布心情中");
        mTagRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both requests run independently and touch different fields and views, so the order of
        // their replies does not matter.
        reqTagList();
        reqMoodPicText();
        // 设置图片框宽高
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_mood_punch_card_default);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMoodPicIv.getLayoutParams();
        // The picture box takes the placeholder's intrinsic size, so photos loaded later into this
        // view fill the same box.
        layoutParams.width = drawable.getIntrinsicWidth();
        layoutParams.height = drawable.getIntrinsicHeight();
        mMoodPicIv.setLayoutParams(layoutParams);
        // 设置打卡时间
        mMonthTv.setText(DateUtil.getCurrentMonth());
        mDateTv.setText(DateUtil.millisecondToYMD2(System.currentTimeMillis()));
    }

    /**
     * 获取心情标签列表
     */
    private void reqTagList() {
        EmotionConfigListRequester requester = new EmotionConfigListRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult result, List<EmotionConfigInfo> emotionConfigInfoList) {
                // A result code of 0 is treated as success; a successful reply with an empty list
                // leaves the list without an adapter and shows no toast.
                if (result != null && result.getResult() == 0) {
                    if (emotionConfigInfoList != null && emotionConfigInfoList.size() > 0) {
                        mMoodLabel = emotionConfigInfoList.get(0).getItemValue();
                        MoodTagAdapter tagAdapter = new MoodTagAdapter(getActivity(), emotionConfigInfoList);
                        mTagRv.setAdapter(tagAdapter);
                        // Index 0 is highlighted to match mMoodLabel, which was just taken from
                        // item 0.
                        tagAdapter.setSelectItem(0);
                        tagAdapter.setOnItemClickListener(new OnItemClickListener<EmotionConfigInfo>() {
                            @Override
                            public void onItemClick(EmotionConfigInfo emotionConfigInfo, int position) {
                                tagAdapter.setSelectItem(position);
                                mMoodLabel = emotionConfigInfo.getItemValue();
                            }
                        });
                    }
                } else {
                    ToastUtils.show(getActivity(), "获取心情标签失败");
                }
            }
        });
        // The two requests differ only in itemType, 3000 here and 7000 in reqMoodPicText, and in
        // limitNum.
        requester.itemType = 3000;
        requester.doPost();
    }

    /**
     * 获取图文
     */
    private void reqMoodPicText() {
        EmotionConfigListRequester requester = new EmotionConfigListRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult result, List<EmotionConfigInfo> emotionConfigInfoList) {
                if (result != null && result.getResult() == 0) {
                    if (emotionConfigInfoList != null && emotionConfigInfoList.size() > 0) {
                        // getItemEx supplies the image source; the same default drawable is used
                        // as both the loading and the error placeholder.
                        PhotoGlideManager.glideLoader(getActivity(), emotionConfigInfoList.get(0).getItemEx(),
                                R.drawable.ic_mood_punch_card_default, R.drawable.ic_mood_punch_card_default, mMoodPicIv);
                        // Replaces the whole field with the item's value, so text typed before
                        // this reply arrives is overwritten.
                        mContentEt.setText(emotionConfigInfoList.get(0).getItemValue());
                    }
                } else {
                    ToastUtils.show(getActivity(), "获取心情图文失败");
                }
            }
        });
        requester.itemType = 7000;
        // One entry is enough because only index 0 of the reply is used.
        requester.limitNum = 1;
        requester.doPost();
    }

    /**
     * 选中图片回调
     */
    NewPhotoDialog.OnGetPhotoListener onGetPhotoListener = new NewPhotoDialog.OnGetPhotoListener() {
        @Override
        public void onGetPhoto(String path) {
            // A new pick replaces the previous path, so at most one photo is kept.
            mPhotoPath = path;
            PhotoGlideManager.glideLoader(MoodPunchCardActivity.this, path, R.drawable.ic_mood_punch_card_default,
                    R.drawable.ic_mood_punch_card_default, mMoodPicIv);
            mDeleteIv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 开始上传图片
     */
    private void startUploadPhoto() {
        // Both branches show the progress dialog; it stays up until the upload callback or
        // publishMood's reply dismisses it.
        if (TextUtils.isEmpty(mPhotoPath)) {
            progressDialog.show();
            publishMood("");
        } else {
            progressDialog.show();
            List<TopicPicInfo> topicPicInfos = new ArrayList<>();
            TopicPicInfo topicPicInfo = new TopicPicInfo();
            // A single-element list is built because the uploader takes a list, and only the first
            // returned name is used.
            topicPicInfo.setType(0);
            topicPicInfo.setFilePath(mPhotoPath);
            topicPicInfos.add(topicPicInfo);
            Logger.log(1, TAG + "->startUploadPhoto(),topicPicInfos:" + topicPicInfos.toString());
            new MoodPicUploader(new MoodPicUploader.OnUploadPicListener() {
                @Override
                public void onFinish(int result, List<String> picNames) {
                    if (result == 0) {
                        Logger.log(2, TAG + "->startUploadPhoto()->onFinish(),picNames:" +
                                picNames.toString());
                        if (picNames != null && picNames.size() > 0) {
                            // Only the first uploaded name is sent as photoNames.
                            publishMood(picNames.get(0));
                        }
                    } else {
                        showToast("发布失败");
                        // Dismissed here because publishMood, whose reply would otherwise dismiss
                        // it, is not reached on this path.
                        progressDialog.dismiss();
                    }
                }
            }).uploadImages(topicPicInfos);
        }
    }

    /**
     * 发布心情
     */
    private void publishMood(String photoNames) {
        MoodPublishRequester requester = new MoodPublishRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // Dismissed before the result is checked, so the dialog closes on both success and
                // failure.
                progressDialog.dismiss();
                if (result != null && result.getResult() == 0) {
                    showToast("发布成功");
                    // RESULT_OK tells the caller that a mood was published before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("发布失败");
                }
            }
        });
        requester.visibleMode = 1;
        requester.moodType = 2;
        // The text is trimmed before sending, and it is sent even when the trimmed text is empty.
        requester.msgText = mContentEt.getText().toString().trim();
        requester.photoNames = photoNames;
        requester.moodLabel = mMoodLabel;
        requester.doPost();
    }

}
