/*
 * Shows the tags of one category, chosen by the type argument, fetched from the server and
 * preselected from the user's existing tags. getInstance stores the type and the existing tags in
 * the fragment arguments, onCreate reads them, and the first onCreateView builds the view and
 * starts the request. Only a successful response creates the adapter, applies preselection within
 * the category's limit (2 for voice control, 3 otherwise) and wires taps. The owning screen gets a
 * callback only when a tap actually changes a tag's state, and reads the selection through
 * getTagStr.
 */
package com.dravibex.wolfclient.ui.me;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.emotion.EmotionConfigListRequester;
import com.dravibex.wolfclient.ui.BaseFragment;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

/**
 * Description:兴趣标签
 */
public class InterestTagFragment extends BaseFragment {
    public static final String TAG = "InterestTagFragment";
    // 标签的类型 4000性格 5000兴趣 6000声控
    private int mType;

    /**
     * These type codes are sent as the request's item type and also choose the tip text and the
     * selection cap.
     */
    public static final int TAG_TYPE_PERSONALITY = 4000;
    public static final int TAG_TYPE_INTEREST = 5000;
    public static final int TAG_TYPE_VOICE_CONTROL = 6000;

    // 已拥有的标签
    private String mHaveTag;
    // 类型
    public static final String KEY_TAG_TYPE = TAG + "_key_tag_type";
    /**
     * Argument key for the comma-separated tags the user already has.
     */
    public static final String KEY_HAVE_TAG = TAG + "_key_have_tag";

    // 标签列表
    @FindViewById(R.id.layout_interest_tag_rv)
    RecyclerView mTagRv;

    // 提示语
    @FindViewById(R.id.layout_interest_tip_tv)
    TextView mTipTv;

    /**
     * Cached root view, so later onCreateView calls reuse it instead of inflating and requesting
     * again.
     */
    private View mContainerView;
    /**
     * Null until the tag list loads successfully.
     */
    InterestTagAdapter tagAdapter;
    private OnSelectTagListener onSelectTagListener;

    /**
     * 提供获取fragment的公共方法
     */
    public static InterestTagFragment getInstance(int type, String haveTag) {
        // The values are stored as arguments rather than fields, so a fragment recreated by the
        // framework can read them again in onCreate.
        InterestTagFragment fragment = new InterestTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAG_TYPE, type);
        bundle.putString(KEY_HAVE_TAG, haveTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here sets mType before onCreateView and reqTagList use it.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the tag list requested only once per fragment instance; later
        // calls return the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_interest_tag, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView();
            reqTagList();
        }

        return mContainerView;
    }

    /**
     * 获取传递来的类型
     */
    private void initData() {
        if (getArguments() != null) {
            mType = getArguments().getInt(KEY_TAG_TYPE);
            mHaveTag = getArguments().getString(KEY_HAVE_TAG);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Chips flow left to right from the start edge, up to 10 per row, with no forced row
        // breaks.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getActivity()).setChildGravity(Gravity.START).setScrollingEnabled(true).setMaxViewsInRow(10).setGravityResolver(new IChildGravityResolver() {
            @Override
            public int getItemGravity(int position) {
                return Gravity.START;
            }
        }).setRowBreaker(new IRowBreaker() {
            @Override
            public boolean isItemBreakRow( @IntRange(from = 0) int position) {
                return false;
            }
        }).setOrientation(ChipsLayoutManager.HORIZONTAL).setRowStrategy(1).withLastRow(true).build();
        mTagRv.setLayoutManager(chipsLayoutManager);

        // The number shown in the tip matches the selection cap passed to the adapter.
        switch (mType) {
            case TAG_TYPE_PERSONALITY:
                mTipTv.setText(getString(R.string.interest_tip_what, 3));
                break;
            case TAG_TYPE_INTEREST:
                mTipTv.setText(getString(R.string.interest_tip_what, 3));
                break;
            case TAG_TYPE_VOICE_CONTROL:
                mTipTv.setText(getString(R.string.interest_tip_what, 2));
                break;
        }

    }

    /**
     * 请求标签列表
     */
    private void reqTagList() {
        EmotionConfigListRequester requester = new EmotionConfigListRequester(new OnResultListener<List<EmotionConfigInfo>>() {
            @Override
            public void onResult(BaseResult result, List<EmotionConfigInfo> object) {
                if (result != null && result.getResult() == 0) {
                    // The adapter is created only after a successful response, so getTagStr gives
                    // no tags before that.
                    tagAdapter = new InterestTagAdapter(mContainerView.getContext(), object, mType == TAG_TYPE_VOICE_CONTROL ? 2 : 3);
                    mTagRv.setAdapter(tagAdapter);
                    // 设置选中个数
                    if (!TextUtils.isEmpty(mHaveTag) && object != null && object.size() > 0) {
                        for (EmotionConfigInfo name : object) {
                            // This is a substring test on the whole comma-separated string. For
                            // example, with "ab,c" a tag valued "a" also counts as owned.
                            if (mHaveTag.contains(name.getItemValue())) {
                                // setSelectItem still enforces the cap. The listener is not called
                                // here, because the activity already counted these tags from the
                                // same string.
                                tagAdapter.setSelectItem(object.indexOf(name));
                            }
                        }
                    }
                    tagAdapter.setOnItemClickListener(new OnItemClickListener<EmotionConfigInfo>() {
                        @Override
                        public void onItemClick(EmotionConfigInfo object, int position) {
                            boolean wasSelected = object.isSelect();
                            tagAdapter.setSelectItem(position);
                            // 只在选中状态真正改变时通知
                            if (onSelectTagListener != null && object.isSelect() != wasSelected) {
                                onSelectTagListener.onSelectTag(object.isSelect());
                            }
                        }
                    });
                }
            }
        });
        // The list requested is the one for this fragment's type code.
        requester.itemType = mType;
        requester.doPost();
    }

    // 获取选中的标签字符串
    public String getTagStr() {
        // Returns "" before a successful load, so a page whose list failed adds nothing to the
        // joined result.
        if (tagAdapter == null) {
            return "";
        }
        return tagAdapter.getSelectTagStr();
    }

    /**
     * 设置选择标签监听
     */
    public void setOnSelectTagListener(OnSelectTagListener onSelectTagListener) {
        this.onSelectTagListener = onSelectTagListener;
    }

    /**
     * 选择标签监听
     */
    public interface OnSelectTagListener {
        /**
         * isAdd is true when a tag became selected and false when one was cleared.
         */
        void onSelectTag(boolean isAdd);
    }
}
