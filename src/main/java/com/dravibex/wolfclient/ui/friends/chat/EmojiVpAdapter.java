/*
 * Builds every emoji page in code as a grid of square text keys, taking a fixed slice of the emoji
 * list for each page and ending each page with a delete key. getCount and instantiateItem share
 * the same slice arithmetic, so the page count and the keys on each page always agree. All keys
 * report to one optional listener that setOnEmojiClickListener can swap at any time.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.wolfclient.ui.adapter.PagerPoints;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji keyboard of the chat screens: pages of emoji (three rows of seven, the last key of
 * each page deletes), with page dots. A tap reports the emoji text, or {@link #KEY_DELETE}.
 */
public class EmojiVpAdapter extends PagerAdapter {

    /** Reported by the delete key. */
    public static final String KEY_DELETE = "del";

    /**
     * With seven columns, twenty emoji plus the delete key fill exactly three rows.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * The delete key takes one of the 21 cells, leaving 20 for emoji.
     */
    private static final int EMOJI_PER_PAGE = COLUMNS * ROWS - 1;

    private final Context mContext;
    /**
     * Filled once in the constructor and never changed, so the page count stays fixed.
     */
    private final List<String> mEmojis = new ArrayList<>();
    /**
     * May stay null; taps are then ignored, because each key reads this field when it is tapped.
     */
    private OnEmojiClickListener mOnEmojiClickListener;

    public interface OnEmojiClickListener {
        void onClick(String emoji);
    }

    public EmojiVpAdapter(Context context) {
        mContext = context;
        // The emoticons block (faces) of Unicode.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            // Character.toChars yields a surrogate pair, because these code points lie above the
            // 16-bit range. That makes each entry a two-char String.
            mEmojis.add(new String(Character.toChars(codePoint)));
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        mOnEmojiClickListener = listener;
    }

    /**
     * The dot count is read once here, which is safe because the emoji list never changes after
     * construction.
     */
    public void setupWithPagerPoint(ViewPager viewPager, LinearLayout pointLayout) {
        PagerPoints.setup(mContext, viewPager, pointLayout, getCount());
    }

    @Override
    public int getCount() {
        // This is a ceiling division. For 80 emoji: (80 + 19) / 20 = 4 pages, and an empty list
        // gives 0 pages.
        return (mEmojis.size() + EMOJI_PER_PAGE - 1) / EMOJI_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridLayout page = new GridLayout(mContext);
        page.setColumnCount(COLUMNS);
        // For page 3 of 80 emoji, start is 60 and end is min(80, 80) = 80, so a last page that is
        // short is clamped to the list size.
        int start = position * EMOJI_PER_PAGE;
        int end = Math.min(start + EMOJI_PER_PAGE, mEmojis.size());
        for (int i = start; i < end; i++) {
            page.addView(createKey(mEmojis.get(i), mEmojis.get(i)));
        }
        // The delete key is added after the emoji, so it always takes the next free cell. On a
        // full page that is the last cell of the third row.
        page.addView(createKey("⌫", KEY_DELETE));
        container.addView(page);
        return page;
    }

    private View createKey(String label, final String value) {
        TextView key = new TextView(mContext);
        key.setText(label);
        key.setTextSize(24);
        key.setGravity(Gravity.CENTER);
        // 44 dp is converted to pixels and rounded. At a density of 2.0 that is (int)(88 + 0.5) =
        // 88 px square.
        int size = (int) (44 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        key.setLayoutParams(params);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, not when the key is built, so a listener set
                // after the pages exist still gets the taps.
                if (mOnEmojiClickListener != null) {
                    mOnEmojiClickListener.onClick(value);
                }
            }
        });
        return key;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are built anew on every instantiateItem, so a removed page is simply dropped.
        container.removeView((View) object);
    }
}
