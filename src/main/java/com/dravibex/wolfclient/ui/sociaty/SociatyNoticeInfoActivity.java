/*
 * Shows one union notice. onCreate injects the views, reads the union and notice ids from the
 * launching intent and posts a SociatyNoticeInfoRequester. The callback either shows a toast
 * saying the notice is missing or deleted, or hands the entity to fillData, which fills the four
 * text views and the picture grid. Pictures are kept as two parallel lists, thumbnails for the
 * grid and full images for PhotoViewDialog, so a tapped grid position points to the same
 * attachment in both lists.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyNoticeInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.sociaty.SociatyNoticeInfoRequester;
import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.topic.MultiImageView;
import com.dravibex.wolfclient.ui.topic.PhotoViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告详情: one union notice ({@link #KEY_NOTICE_ID} of union {@link #KEY_UNION_ID}) with its
 * author, date, text and pictures (tap a picture to view it full size).
 */
public class SociatyNoticeInfoActivity extends BaseActivity {

    private static final String TAG = SociatyNoticeInfoActivity.class.getSimpleName();
    public static final String KEY_UNION_ID = TAG + "_key_union_id";
    public static final String KEY_NOTICE_ID = TAG + "_key_notice_id";

    @FindViewById(R.id.activity_sociaty_notice_info_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.activity_sociaty_notice_info_author_tv)
    TextView mAuthorTv;
    @FindViewById(R.id.activity_sociaty_notice_info_date_tv)
    TextView mDateTv;
    @FindViewById(R.id.activity_sociaty_notice_info_content_tv)
    TextView mContentTv;
    @FindViewById(R.id.activity_sociaty_notice_info_photo_miv)
    MultiImageView mPhotoMiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sociaty_notice_info);
        ViewInjecter.inject(this);
        // A missing extra yields id 0, and that id is posted as is.
        requestNotice(getIntent().getIntExtra(KEY_UNION_ID, 0), getIntent().getIntExtra(KEY_NOTICE_ID, 0));
    }

    @OnClick({R.id.activity_sociaty_notice_info_back_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_sociaty_notice_info_back_iv) {
            finish();
        }
    }

    private void requestNotice(int unionId, int noticeId) {
        SociatyNoticeInfoRequester requester = new SociatyNoticeInfoRequester(new OnResultListener<SociatyNoticeInfo>() {
            @Override
            public void onResult(BaseResult result, SociatyNoticeInfo info) {
                // A null result, a non-zero result code or a null entity all count as not found;
                // the views then keep their layout defaults.
                if (result == null || result.getResult() != 0 || info == null) {
                    showToast("公告不存在或已删除");
                    return;
                }
                fillData(info);
            }
        });
        requester.union_id = unionId;
        requester.notice_id = noticeId;
        requester.doPost();
    }

    private void fillData(SociatyNoticeInfo info) {
        mTitleTv.setText(info.getTitle());
        mAuthorTv.setText(info.getNick_name());
        mDateTv.setText(info.getInsert_dt());
        mContentTv.setText(info.getContent());
        // Final because the click listener below captures it; it holds the full-size URLs in
        // attachment order.
        final ArrayList<String> photos = new ArrayList<>();
        List<String> thumbs = new ArrayList<>();
        if (info.getAttach() != null) {
            for (SociatyNoticeInfo.AttachInfo attach : info.getAttach()) {
                photos.add(attach.getImg_url());
                // Falls back to the full image when an attachment has no small URL, so both lists
                // stay the same length and positions line up.
                thumbs.add(attach.getImg_s_url() != null ? attach.getImg_s_url() : attach.getImg_url());
            }
        }
        // With no attachments the grid is hidden, but it still receives the empty list and the
        // listener below.
        mPhotoMiv.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        mPhotoMiv.setList(thumbs);
        mPhotoMiv.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid position indexes photos directly; tapping the second thumbnail, for
                // example, opens the dialog on photos.get(1).
                PhotoViewDialog.getInstance(photos, position).show(getSupportFragmentManager(), "");
            }
        });
    }
}
