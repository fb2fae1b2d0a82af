/*
 * Extends the default item animator so that a removed row also slides left by its own width while
 * it fades.
 */
package com.dravibex.wolfclient.view.emotion;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * 礼物数量列表动画：移除的项向左滑出并淡出，其余同默认动画
 */
public class MyItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean result = super.animateRemove(holder);
        // The default removal is queued first. The extra slide starts at once and uses the same
        // remove duration.
        holder.itemView.animate().translationX(-holder.itemView.getWidth()).setDuration(getRemoveDuration()).start();
        return result;
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        // Recycled views would otherwise keep the left offset when they are bound again.
        item.itemView.setTranslationX(0);
        super.onRemoveFinished(item);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        // Also clears the offset when an animation is cut short.
        item.itemView.setTranslationX(0);
    }
}
