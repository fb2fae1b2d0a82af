/*
 * Subclasses NoScrollViewPager and adds only its two constructors, which pass straight to the
 * parent, so layouts in the talk package can use it.
 */
package com.dravibex.wolfclient.ui.talk;

import android.content.Context;
import android.util.AttributeSet;

import com.dravibex.wolfclient.view.friends.NoScrollViewPager;

/**
 * The talk tab's name for {@link NoScrollViewPager}: pages change only through the tabs.
 */
public class NoSrcollViewPage extends NoScrollViewPager {

    public NoSrcollViewPage(Context context) {
        super(context);
    }

    public NoSrcollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
