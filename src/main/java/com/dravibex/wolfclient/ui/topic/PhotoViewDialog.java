/*
 * Shows a list of photo URLs in a full-screen ViewPager, starting at a given index, with a row of
 * dots marking the current page. getInstance packs the list and index into the fragment arguments,
 * onCreate reads them back, and onCreateView builds the pager and dots once. A single tap on a
 * photo, reported through the adapter's listener, closes the dialog.
 */
package com.dravibex.wolfclient.ui.topic;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewDialog extends DialogFragment {
    private static final String TAG = "PhotoViewDialog";

    private View mContainerView;
    @FindViewById(R.id.dialog_photo_view_vp)
    ViewPager mPhotoViewVp;
    public static final String KEY_LEAVE_MSG_INFO = TAG + "_key_leave_message_info";
    public static final String KEY_CURRENT_POSITION = TAG + "key_current_position";
    /**
     * Starts empty so the adapter and the dot count have a list even without arguments; onCreate
     * replaces it with the argument list.
     */
    private List<String> photoUrlList = new ArrayList<>();
    private PhotoViewVpAdapter photoViewVpAdapter;
    @FindViewById(R.id.dialog_photo_view_point_ll)
    LinearLayout mPointLl;
    /**
     * The index of the page shown first. It sets the starting page and dot, and swiping does not
     * change it.
     */
    private int curPosition;

    /**
     * photoList must be an ArrayList, because it is cast for Bundle.putStringArrayList. position
     * is the page opened first.
     */
    public static PhotoViewDialog getInstance(List<String> photoList, int position) {
        PhotoViewDialog dialog = new PhotoViewDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_LEAVE_MSG_INFO, (ArrayList<String>) photoList);
        bundle.putInt(KEY_CURRENT_POSITION, position);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle arguments = getArguments();
        if (arguments != null) {
            photoUrlList = arguments.getStringArrayList(KEY_LEAVE_MSG_INFO);
            // Falls back to the first page when the key is absent.
            curPosition = arguments.getInt(KEY_CURRENT_POSITION, 0);
            Logger.log(1, TAG + "传过来的值为,photoUrlList:" + photoUrlList.toString() + "\tcurPosition:" + curPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call, and the cached view is returned after that.
        // This also keeps the dots from being added twice.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.dialog_photo_view, container, false);
            ViewInjecter.inject(this, mContainerView);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            initView();
        }
        return mContainerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    private void initView() {
        photoViewVpAdapter = new PhotoViewVpAdapter(getContext(), photoUrlList);
        mPhotoViewVp.setAdapter(photoViewVpAdapter);
        // The page is set before setupWithPagerPoint adds its listener, so the loop there marks
        // the starting dot, not onPageSelected.
        mPhotoViewVp.setCurrentItem(curPosition);
        setupWithPagerPoint();
        photoViewVpAdapter.setPhotoViewPagerAdapterClickListener(new PhotoViewVpAdapter.OnPhotoViewPagerAdapterClickListener() {
            @Override
            public void OnSingleClick() {
                dismissAllowingStateLoss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Appends one dot per photo to mPointLl, 3dp apart, with the dot at curPosition marked as
     * selected. For example, three photos opened at index 1 give normal, selected, normal. It does
     * not clear the row first.
     */
    public void setupWithPagerPoint() {
        mPointLl.setVisibility(View.VISIBLE);
        // 获取要添加点的数量
        int pagerSize = photoUrlList.size();
        for (int i = 0; i < pagerSize; i++) {// 添加 page 数量的点
            ImageView point = new ImageView(getActivity());
            point.setImageResource(R.drawable.shape_gift_page_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = (int) getActivity().getResources().getDimension(R.dimen.dp3);
            if (i == curPosition) {
                point.setImageResource(R.drawable.shape_gift_page_selected);
            }
            mPointLl.addView(point, layoutParams);
        }
        mPhotoViewVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the one at position is marked, so only one dot shows
                // as selected. This relies on one dot per page, as built above.
                if (mPointLl != null && mPointLl.getChildCount() > 0) {// 改变点点的指向
                    for (int j = 0; j < mPointLl.getChildCount(); j++) {// 所有点为常规图片
                        ImageView childAt = (ImageView) mPointLl.getChildAt(j);
                        childAt.setImageResource(R.drawable.shape_gift_page_normal);
                    }
                    ImageView childAt = (ImageView) mPointLl.getChildAt(position);
                    childAt.setImageResource(R.drawable.shape_gift_page_selected);

                    Logger.log(0, "当前显示的是第" + position + "页");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
