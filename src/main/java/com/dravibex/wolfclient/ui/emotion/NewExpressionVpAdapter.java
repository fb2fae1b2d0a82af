/*
 * Splits a list of expressions into pages of up to 15 and serves them to a ViewPager; each page is
 * a RecyclerView in a 5-column grid. All pages are built once in the constructor and kept in
 * mPagers. instantiateItem therefore only attaches an existing view, and destroyItem only detaches
 * it. setupWithPagerPoint adds one indicator dot per page to a LinearLayout and keeps the selected
 * dot in step with the current page. It also stores the page index in EmotionManager. Item clicks
 * on every page go to one shared listener, set with setOnVPExpressionClickListener.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.emotion.ExpressionInfo;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.view.emotion.ExpressionAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewExpressionVpAdapter extends PagerAdapter {
    /**
     * Items per page; divided by 3 it also gives the grid's column count, 5.
     */
    private static final int EXPRESSION_MAX_NUM = 15;
    private int mPagePosition;
    private Context mContext;
    private List<ExpressionInfo> dataList;
    private List<View> mPagers;
    /**
     * One ExpressionAdapter per page, in page order; filled while the pages are built.
     */
    private List<ExpressionAdapter> expressionAdapterList;
    /**
     * Read when a click happens, not when the pages are built, so a listener set after
     * construction still receives clicks from every page.
     */
    private OnNewVPExpressionClickListener onExpressionClickListener;


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, since instantiateItem returns the view.
        return view == object;
    }

    public NewExpressionVpAdapter(Context context, List<ExpressionInfo> dataList) {
        mContext = context;
        this.dataList = dataList;
        expressionAdapterList = new ArrayList<>();
        // Pages are built only here, so later changes to the list are not shown.
        mPagers = getPagerList();
    }

    @Override
    public int getCount() {
        // Zero when the context was null or the data list null or empty, since getPagerList then
        // returns null.
        int count = 0;
        if (mPagers != null) {
            count = mPagers.size();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPagers.get(position);
        // Each page view lives as long as the adapter, so the same view is added again whenever
        // the pager asks for that position.
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private List<View> getPagerList() {
        // Without a context no views can be made, so the result is null and getCount gives 0.
        if (mContext == null) {
            return null;
        }
        List<View> pagers = null;


        if (dataList != null && dataList.size() > 0) {
            // 按照页数区分数据，显示在不同的界面
            pagers = new ArrayList<>();

            // Integer division counts the full pages, and the loop adds one more page for the
            // rest. For example, 32 items give 32 / 15 = 2, so j runs from 0 to 2 and the pages
            // hold 15, 15 and 2 items.
            int pageSize = dataList.size() / EXPRESSION_MAX_NUM;
            Logger.log(0, "需要显示的页数为：" + pageSize);

            for (int j = 0; j < pageSize + 1; j++) {

                List<ExpressionInfo> curList = new ArrayList<>();

                // The last, partial page copies items up to the end of the list. A full page
                // copies exactly 15 items starting at j * 15, so page 1 covers indices 15 to 29.
                if ((j + 1) * EXPRESSION_MAX_NUM > dataList.size()) {
                    for (int i = j * EXPRESSION_MAX_NUM; i < dataList.size(); i++) {
                        curList.add(dataList.get(i));
                    }
                } else {
                    for (int i = j * EXPRESSION_MAX_NUM; i < j * EXPRESSION_MAX_NUM + EXPRESSION_MAX_NUM; i++) {
                        curList.add(dataList.get(i));
                    }
                }
                RecyclerView rvEmotion = new RecyclerView(mContext);
                // 15 / 3 = 5 columns, so a full page is 3 rows of 5.
                rvEmotion.setLayoutManager(new GridLayoutManager(mContext, EXPRESSION_MAX_NUM / 3));

                ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, curList);
                rvEmotion.setAdapter(expressionAdapter);
                expressionAdapterList.add(expressionAdapter);
                expressionAdapter.setOnItemClickListener(new OnItemClickListener<ExpressionInfo>() {
                    @Override
                    public void onItemClick(ExpressionInfo item, int adapterPosition) {
                        if (onExpressionClickListener != null) {
                            // adapterPosition comes from the page's own ExpressionAdapter, which
                            // holds only that page's items.
                            onExpressionClickListener.onClick(item, adapterPosition);
                        }
                    }
                });
                pagers.add(rvEmotion);
            }
            Logger.log(0, "需要显示的界面有：" + pagers.size());
        }
        return pagers;
    }

    public void setupWithPagerPoint(ViewPager viewPager, final LinearLayout pointLayout) {
        // Shows the dot row and appends one dot per page, counted by getCount, so the pages must
        // already exist; the first dot starts out selected.
        pointLayout.setVisibility(View.VISIBLE);
        int count = getCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.shape_gift_page_normal);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // A right margin taken from R.dimen.dp3 spaces the dots apart.
            layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.dp3);

            if (i == 0) {
                imageView.setImageResource(R.drawable.shape_gift_page_selected);
            }
            pointLayout.addView(imageView, layoutParams);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to normal, then selects the dot at the new position; this
                // relies on the dots matching the pages one to one.
                if (pointLayout != null && pointLayout.getChildCount() > 0) {
                    for (int i = 0; i < pointLayout.getChildCount(); i++) {
                        ((ImageView) pointLayout.getChildAt(i)).setImageResource(R.drawable.shape_gift_page_normal);
                    }
                    ((ImageView) pointLayout.getChildAt(position)).setImageResource(R.drawable.shape_gift_page_selected);
                    mPagePosition = position;
                    Logger.log(0, "当前显示的是第" + position + "页");
                }
                // Runs on every page selection, even when there are no dots, and stores the page
                // index in the application's EmotionManager as its gift index.
                AppApplication application = AppApplication.getInstance();
                EmotionManager emotionManager = application.getManager(EmotionManager.class);
                emotionManager.setGiftIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }



    @Deprecated
    public interface OnNewVPExpressionClickListener {
        void onClick(ExpressionInfo bean, int adapterPosition);
    }

    public void setOnVPExpressionClickListener(OnNewVPExpressionClickListener onExpressionClickListener) {
        this.onExpressionClickListener = onExpressionClickListener;
    }

}
