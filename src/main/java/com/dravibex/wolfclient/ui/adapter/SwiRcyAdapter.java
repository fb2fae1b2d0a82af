/*
 * Multi-layout adapter with empty-state helpers: a plain empty layout, or a text-bearing empty
 * layout whose whole view is clickable. The listener and text are stored first and applied when
 * the empty view is bound.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.text.Html;
import android.view.View;

import com.dravibex.wolfclient.R;

public class SwiRcyAdapter extends BaseMultiAdapter {
    private View.OnClickListener emptyClickListener;
    private String emptyText;

    @Override
    public void setEmptyLayout(int emptyLayout) {
        super.setEmptyLayout(emptyLayout);
    }

    public void setEmpty() {
        super.setEmptyLayout(R.layout.realy_emple_layout);
    }

    /**
     * Installs a listener that does nothing, so that the text is still shown.
     */
    public void setEmptyClickListener(String text) {
        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, text);
    }
    @Override
    public void bind(BaseViewHolder holder, int position) {
    }

    public void setEmptyClickListener(View.OnClickListener emptyClickListener, String text) {
        this.emptyClickListener = emptyClickListener;
        this.emptyText = text;
        setEmptyLayout(R.layout.default_empty_wz);
    }

    @Override
    protected void bindEmpty(BaseViewHolder holder) {
        super.bindEmpty(holder);
        // Text and click handling are applied only when a listener was set, and emptyText is
        // parsed as HTML.
        if (emptyClickListener != null) {
            holder.findText(R.id.tv).setText(Html.fromHtml(emptyText));
            holder.itemView.setOnClickListener(emptyClickListener);
        }
    }
}
