/*
 * Lists emotion tags as text rows and reports taps to an optional listener. Selection is stored in
 * each EmotionConfigInfo's select flag, which binding copies into the TextView's selected state.
 * setSelectItem moves the selection by clearing the tag it last selected and marking the new one.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.EmotionConfigInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

public class MoodTagAdapter extends RecyclerView.Adapter<MoodTagAdapter.ViewHolder> {

    private Context context;
    private List<EmotionConfigInfo> names;
    private LayoutInflater inflate;

    public MoodTagAdapter(Context context, List<EmotionConfigInfo> names) {
        this.context = context;
        this.names = names;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate.inflate(R.layout.item_mood_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final EmotionConfigInfo name = names.get(position);
        holder.mNameTv.setText(name.getItemValue());
        // The selected state comes only from the data flag, so a recycled row never keeps a stale
        // selection.
        holder.mNameTv.setSelected(name.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(name, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return names == null ? 0 : names.size();
    }

    private OnItemClickListener<EmotionConfigInfo> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<EmotionConfigInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * -1 means setSelectItem has not selected anything yet.
     */
    private int lastSelectPosition = -1;

    /**
     * Clears and rebinds only the previous row, then marks and rebinds the new one. Selecting 2
     * and then 5 unsets 2, sets 5 and stores 5. Choosing the same position again leaves it
     * selected. The position must lie inside the list.
     */
    public void setSelectItem(int position) {
        if (lastSelectPosition >= 0) {
            names.get(lastSelectPosition).setSelect(false);
            notifyItemChanged(lastSelectPosition);
        }
        names.get(position).setSelect(true);
        notifyItemChanged(position);
        lastSelectPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_mood_tag_name_tv)
        TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
