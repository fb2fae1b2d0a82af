/*
 * Splits a flat gift list into pages of eight and builds one four-column GridView per page up
 * front, each with its own EmotionGiftGvAdapter. The ViewPager is served these prebuilt views. The
 * page adapters share the original entry maps. A tap on any page makes every page adapter re-mark
 * the selection by giftId before the event is forwarded to the outer OnDoubleTapListener, and a
 * double tap also lowers the tapped gift's owned count by one. setupWithPagerPoint adds page dots
 * and tracks the visible page, which updateGiftNum uses to choose the page to edit.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.emotion.EmotionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmotionGiftVpAdapter extends PagerAdapter {
    private Context mContext;
    private List<Map<String, String>> giftList;
    /**
     * Index of the page last selected in the ViewPager. It stays 0 until the listener from
     * setupWithPagerPoint sees a page change.
     */
    private int mPagePosition;
    /**
     * Every page view, built once in the constructor; null when the gift list is null or empty,
     * which makes getCount return 0.
     */
    private List<View> mPagers;
    private OnGiftClickListener mGiftClickListener;
    /**
     * Page adapters in page order, indexed by mPagePosition in updateGiftNum; holds the same
     * adapters as the adapters list.
     */
    private List<EmotionGiftGvAdapter> mGiftGvAdapters;
    private OnDoubleTapListener mOnDoubleTapListener;

    /**
     * 每一页的 GridView 适配器，用于同步选中状态
     */
    private List<EmotionGiftGvAdapter> adapters = new ArrayList<>();

    public EmotionGiftVpAdapter(Context context, List<Map<String, String>> giftList) {
        mContext = context;
        this.giftList = giftList;
        mGiftGvAdapters = new ArrayList<>();
        // Field initializers, including adapters, have already run at this point, and
        // mGiftGvAdapters is set just above, so getPagerList can fill both.
        mPagers = getPagerList();
    }

    @Override
    public int getCount() {
        return mPagers == null ? 0 : mPagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the prebuilt view itself as the page key, matching isViewFromObject. destroyItem
        // only detaches it, so a later call reattaches the same view with its state.
        View view = mPagers.get(position);
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);// 删除页卡
    }

    /**
     * 实际上返回ViewPager数据源
     */
    private List<View> getPagerList() {
        if (giftList != null && giftList.size() > 0) {
            List<View> list = new ArrayList<>();

            int pageSize = 8;
            // For example, 10 gifts give count 2 and pages i = 0 and 1. Page 0 gets gifts 0–7 and
            // page 1 gets gifts 8–9.
            int count = (giftList.size() + pageSize - 1) / pageSize;

            Logger.log(0, "需要显示的页数为：" + count);
            for (int i = 0; i < count; i++) {
                List<Map<String, String>> m_list = new ArrayList<>();

                GridView gv = new GridView(mContext);

                gv.setNumColumns(4);
                gv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除GridView默认背景
                gv.setCacheColorHint(0);// 防止闪烁
                gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gv.setGravity(Gravity.CENTER);

                // A page is treated as the last partial one only when it would run past the end.
                // With 16 gifts, page 1 gives 2*8 = 16, which is not greater than 16, so it takes
                // the full-page loop over entries 8 to 15.
                if ((i + 1) * pageSize > giftList.size()) {// 最后一组
                    /**
                     * 标识这里的位置应为当前组的第一个
                     */
                    for (int j = i * pageSize; j < (giftList.size()); j++) {
                        m_list.add(giftList.get(j));
                    }
                } else {

                    /**
                     * 标识这里循环时应该循环这一组开始的第一个位置，
                     * 那么第一组为[0到7]循环就为 j=0 第二组就为j=8,以此类推
                     * 即 : j=i*pageSize
                     *      来确保每次从每一组的第一个位置开始循环，
                     */
                    for (int j = i * pageSize; j < (i * pageSize + pageSize); j++) {
                        m_list.add(giftList.get(j));// 当前为第一页即 0-7 第二页即8-15 以此类推
                    }
                }
                // m_list holds the same map objects as giftList, so edits made through a page
                // adapter also show in the outer list.
                final EmotionGiftGvAdapter giftGvAdapter = new EmotionGiftGvAdapter(mContext, m_list);
                adapters.add(giftGvAdapter);
                gv.setAdapter(giftGvAdapter);
                if (mGiftGvAdapters == null) {
                    mGiftGvAdapters = new ArrayList<>();
                }
                mGiftGvAdapters.add(giftGvAdapter);

                giftGvAdapter.setOnDoubleTapListener(new EmotionGiftGvAdapter.OnDoubleTapListener() {
                    @Override
                    public void onSingleTapConfirmed(Map<String, String> map, int position) {
                        // The selection is synced on every page by giftId, so tapping a gift on
                        // page 2 clears a mark left on page 1.
                        for (int i = 0; i < adapters.size(); i++) {
                            adapters.get(i).selectGift(Integer.parseInt(map.get("giftId")));
                        }
                        if (null != mOnDoubleTapListener) {
                            mOnDoubleTapListener.onSingleTapConfirmed(map, position);
                        }
                    }

                    @Override
                    public void onDoubleTap(Map<String, String> map, int position) {
                        // The tapped gift becomes the selection, with its count before this send.
                        onSingleTapConfirmed(map, position);
                        // The call above also forwards onSingleTapConfirmed to the outer listener,
                        // so the outer listener sees that first. The count is lowered only while
                        // it is above zero; at zero the entry stays as it is, but the outer
                        // onDoubleTap still fires. With giftNum "3", the map becomes "2", and the
                        // cell shows it after changGiftNum redraws.
                        int num = Integer.parseInt(map.get("giftNum"));
                        if (num > 0) {
                            map.put("giftNum", (num - 1) + "");
                            m_list.remove(position);
                            m_list.add(position, map);
                            giftGvAdapter.changGiftNum(Integer.parseInt(map.get("giftId")), num - 1);
                        }
                        if (null != mOnDoubleTapListener) {
                            mOnDoubleTapListener.onDoubleTap(map, position);
                        }

                    }
                });
                list.add(gv);
            }

            Logger.log(0, "需要显示的界面有：" + list.size());
            return list;
        }

        return null;
    }

    /**
     * Appends one dot per page to pointLayout, drawing the first as selected, with a right margin
     * of R.dimen.dp3. Dots are added to whatever the layout already holds, and a new page listener
     * is added each time, so a second call doubles both.
     */
    public void setupWithPagerPoint(ViewPager viewPager, final LinearLayout pointLayout) {
        pointLayout.setVisibility(View.VISIBLE);
        int pagerSize = getCount();
        for (int i = 0; i < pagerSize; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.shape_gift_page_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) (mContext.getResources().getDimension(R.dimen.dp3));
            if (i == 0) {
                imageView.setImageResource(R.drawable.shape_gift_page_selected);
            }
            pointLayout.addView(imageView, params);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dot highlighting and mPagePosition change only when dots exist, and position is
                // assumed to be within the dot count. The index is passed to EmotionManager either
                // way.
                if (pointLayout != null && pointLayout.getChildCount() > 0) {
                    for (int i = 0; i < pointLayout.getChildCount(); i++) {
                        ImageView imageView = (ImageView) pointLayout.getChildAt(i);
                        imageView.setImageResource(R.drawable.shape_gift_page_normal);
                    }

                    ImageView currentImageView = (ImageView) pointLayout.getChildAt(position);
                    currentImageView.setImageResource(R.drawable.shape_gift_page_selected);
                    mPagePosition = position;
                    Logger.log(0, "当前显示的是第" + position + "页");
                }
                AppApplication.getInstance().getManager(EmotionManager.class).setGiftIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets giftNum to num for the entry at position within the page now shown, then refreshes that
     * page's grid. An out-of-range page or position does nothing. With mPagePosition 1 and
     * position 3, the entry at index 11 of the full list is changed.
     */
    public void updateGiftNum(int num, int position) {
        if (mGiftGvAdapters.size() > mPagePosition) {
            List<Map<String, String>> m_list = mGiftGvAdapters.get(mPagePosition).getGiftList();
            if (m_list.size() > position) {
                Map<String, String> map = m_list.get(position);
                map.put("giftNum", num + "");
                m_list.remove(position);
                m_list.add(position, map);
                mGiftGvAdapters.get(mPagePosition).changGiftNum(Integer.parseInt(map.get("giftId")), num);
            }
        }

    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.mGiftClickListener = onGiftClickListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        mOnDoubleTapListener = onDoubleTapListener;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap(Map<String, String> map, int position);
        void onSingleTapConfirmed(Map<String, String> map, int position);
    }

    @Deprecated
    public interface OnGiftClickListener {
        void onClick(Map<String, String> map);
    }

}
