/*
 * Fetches the room tag list from the server and shows it in a three-column grid, highlighting the
 * tag whose id was passed to getInstance. Tapping a tag moves the highlight and remembers that
 * tag. The confirm button hands the remembered tag to OnTagListener and closes the dialog, and
 * cancel just closes it. The listener lives in a static field, so it is shared by every instance
 * and stays set until cancelOnTagListener clears it.
 */
package com.dravibex.wolfclient.view.emotion;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionConfigListRequester;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.emotion.SearchRoomDialog;
import com.dravibex.wolfclient.util.ToastUtils;

import java.util.List;

public class TagDialog extends DialogFragment {
    public static final String TAG = SearchRoomDialog.class.getSimpleName();
    public static final String KEY_TAG_ID = TAG + "key_tag_id";
    @FindViewById(R.id.layout_tag_dialog_data_rv)
    RecyclerView mTagRv;
    /**
     * Cached root view: inflation, view injection and the tag request happen only the first time
     * onCreateView runs, and later calls return the same view.
     */
    private View mContainerView;
    /**
     * The tag chosen by a tap in this dialog; it stays null until the user taps one, because the
     * initial highlight does not set it.
     */
    private EmotionConfigInfo mTagInfo;
    /**
     * Id of the tag to highlight first; 0 when no arguments were given.
     */
    private int mTagId;
    private static OnTagListener mOnTagListener;


    public static TagDialog getInstance(int tagId) {
        TagDialog dialog = new TagDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAG_ID, tagId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        if (getArguments() != null) {
            mTagId = getArguments().getInt(KEY_TAG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_tag_dialog, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
        }
        return mContainerView;
    }

    @OnClick({R.id.layout_tag_dialog_cancel_tv, R.id.layout_tag_dialog_confirm_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tag_dialog_cancel_tv:
                dismiss();
                break;
            case R.id.layout_tag_dialog_confirm_tv:
                // Nothing is reported unless a tag was tapped and a listener is set; the dialog
                // closes in every case.
                if (mTagInfo != null) {
                    if (mOnTagListener != null) {
                        mOnTagListener.onRoomSearch(mTagInfo);
                    }
                }
                dismiss();
                break;

        }
    }

    private void initView() {
        mTagRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        reqTagList();
    }

    private void reqTagList() {
        EmotionConfigListRequester requester = new EmotionConfigListRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<EmotionConfigInfo> result) {
                // A result code of 0 counts as success; any other code, or a null baseResult,
                // shows a failure toast instead of the grid.
                if (baseResult != null && baseResult.getResult() == 0) {
                    final RoomTagAdapter tagAdapter = new RoomTagAdapter(getActivity(), result);
                    mTagRv.setAdapter(tagAdapter);
                    // Highlights the entry whose item id equals mTagId; when no entry matches,
                    // setSelectItem is not called.
                    for (EmotionConfigInfo emotionConfigInfo : result) {
                        if (emotionConfigInfo.getItemId() == mTagId) {
                            tagAdapter.setSelectItem(result.indexOf(emotionConfigInfo));
                        }
                    }
                    tagAdapter.setOnItemClickListener(new OnItemClickListener<EmotionConfigInfo>() {
                        @Override
                        public void onItemClick(EmotionConfigInfo tagInfo, int position) {
                            // Moves the highlight to the tapped cell and records the tag for the
                            // confirm button.
                            tagAdapter.setSelectItem(position);
                            mTagInfo = tagInfo;

                        }
                    });

                } else {
                    ToastUtils.show(getActivity(), "获取房间标签失败");
                }
            }
        });
        // itemType must be set before doPost sends the request; the answer comes back through the
        // listener above.
        requester.itemType = 1000;
        requester.doPost();
    }

    /**
     * Because the field is static, this affects every TagDialog; callers clear it with
     * cancelOnTagListener when they no longer need it.
     */
    public static void setOnTagListener(OnTagListener onTagSearchListener) {
        TagDialog.mOnTagListener = onTagSearchListener;
    }

    public static void cancelOnTagListener() {
        TagDialog.mOnTagListener = null;
    }

    public interface OnTagListener {
        void onRoomSearch(EmotionConfigInfo tagInfo);
    }
}
