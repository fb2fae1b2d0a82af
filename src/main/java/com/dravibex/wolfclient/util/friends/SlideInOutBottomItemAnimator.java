/*
 * An item animator for the chat list that makes added rows slide up from below into place, on top
 * of DefaultItemAnimator's own add handling. animateAdd sets the starting offset. onAddFinished
 * and endAnimation clear the translation, so reused views do not keep an offset.
 */
package com.dravibex.wolfclient.util.friends;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * 聊天列表动画：新消息从列表底部滑入
 */
public class SlideInOutBottomItemAnimator extends DefaultItemAnimator {

    private final RecyclerView mRecyclerView;

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // super is called first, so the holder is registered for the default add animation before
        // the slide is added.
        boolean result = super.animateAdd(holder);
        // The start offset is at least the item's own height. For example, a list 1000 tall with
        // an item top of 900 and height 150 gives distance 100, so the offset is 150.
        int distance = mRecyclerView.getHeight() - holder.itemView.getTop();
        holder.itemView.setTranslationY(Math.max(distance, holder.itemView.getHeight()));
        holder.itemView.animate().translationY(0).setDuration(getAddDuration()).start();
        return result;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        // The translation is cleared before super dispatches the finished add, so the view is at
        // rest by then.
        item.itemView.setTranslationY(0);
        super.onAddFinished(item);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        // After super cancels the animation, the translation is forced to 0 in case it stopped
        // mid-slide.
        item.itemView.setTranslationY(0);
    }
}
