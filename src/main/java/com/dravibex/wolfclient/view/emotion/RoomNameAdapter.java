/*
 * Binds a list of EmotionConfigInfo items to rows that show each item's value and its selected
 * state, and forwards row clicks to an optional listener. The selection is kept both on the items,
 * through setSelect, and in lastSelectPosition, so setSelectItem can clear the previous choice
 * without scanning the list. The adapter keeps the caller's list reference, so changes to that
 * list must be followed by notify calls.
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

public class RoomNameAdapter extends RecyclerView.Adapter<RoomNameAdapter.ViewHolder>{
    private List<EmotionConfigInfo> names;
    private Context context;
    private LayoutInflater inflate;
    private OnItemClickListener<EmotionConfigInfo> onItemClickListener;
    /**
     * Index of the item now marked selected, or -1 before the first setSelectItem call.
     */
    private int lastSelectPosition = -1;

    public RoomNameAdapter(Context context, List<EmotionConfigInfo> names) {
        this.context = context;
        this.names = names;
        this.inflate = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflate.inflate(R.layout.item_room_name,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final EmotionConfigInfo name = names.get(position);
        holder.mNameTv.setText(name.getItemValue());
        // The item's flag drives the TextView's selected state, which is how the chosen row is
        // shown.
        holder.mNameTv.setSelected(name.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // position is the index captured when this row was bound.
                    onItemClickListener.onItemClick(name,position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<EmotionConfigInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Moves the single selection. For example, with item 2 selected, setSelectItem(5) sets item 2
     * to false and item 5 to true and rebinds both rows. The index must lie within the list;
     * passing the current index clears it and sets it again, so it stays selected.
     */
    public void setSelectItem(int lastSelectPosition){
        if(this.lastSelectPosition>=0){
            names.get(this.lastSelectPosition).setSelect(false);
            notifyItemChanged(this.lastSelectPosition);
        }
        names.get(lastSelectPosition).setSelect(true);
        notifyItemChanged(lastSelectPosition);
        this.lastSelectPosition = lastSelectPosition;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return names==null?0:names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.item_room_name_name_tv)
        TextView mNameTv;
        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
}
