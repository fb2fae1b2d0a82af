/*
 * Shows a list of EmotionConfigInfo tags as text rows in a RecyclerView, drawing each row's
 * selected state from the tag's own isSelect flag. A row tap is only forwarded to the click
 * listener with its tag and position. The highlight changes only when the caller then calls
 * setSelectItem, which moves the flag and rebinds the affected rows.
 */
package com.dravibex.wolfclient.view.emotion;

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

public class RoomTagAdapter extends RecyclerView.Adapter<RoomTagAdapter.ViewHolder> {

    private Context context;
    private List<EmotionConfigInfo> tags;
    private LayoutInflater inflate;
    private OnItemClickListener<EmotionConfigInfo> onItemClickListener;
    /**
     * Index of the row last marked through setSelectItem; -1 means none has been marked yet, so
     * there is no earlier flag to clear.
     */
    private int lastSelectPosition = -1;

    public RoomTagAdapter(Context context, List<EmotionConfigInfo> tags) {
        this.context = context;
        this.tags = tags;
        this.inflate = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate.inflate(R.layout.item_room_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final EmotionConfigInfo tag = tags.get(position);
        holder.mTagTv.setText(tag.getItemValue());

        // The TextView's selected state follows the data flag, so a row changes its look only when
        // it is rebound after setSelect.
        holder.mTagTv.setSelected(tag.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(tag, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return tags == null ? 0 : tags.size();
    }

    public void setOnItemClickListener(OnItemClickListener<EmotionConfigInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears the old flag before setting the new one: selecting 2 then 5 rebinds row 2 unselected
     * and row 5 selected; selecting the same position twice clears and sets it again, leaving it
     * selected.
     */
    public void setSelectItem(int position) {
        if (lastSelectPosition >= 0) {
            tags.get(lastSelectPosition).setSelect(false);
            notifyItemChanged(lastSelectPosition);
        }
        tags.get(position).setSelect(true);
        notifyItemChanged(position);
        lastSelectPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_room_tag_tag_tv)
        TextView mTagTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
