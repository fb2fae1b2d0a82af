/*
 * Shows one category's tags as selectable chips and keeps their selected state in the
 * EmotionConfigInfo items themselves. A tap does not change selection here; it is forwarded to the
 * listener, which is expected to call setSelectItem. setSelectItem toggles an item and caps how
 * many can be selected at once. getSelectTagStr then reads the selected values back out in list
 * order.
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

/**
 * Description: 标签适配器
 */
public class InterestTagAdapter extends RecyclerView.Adapter<InterestTagAdapter.ViewHolder> {
    private LayoutInflater inflate;
    private Context context;
    private List<EmotionConfigInfo> names;
    /**
     * Count of items selected through setSelectItem. It starts at 0 and is only changed there.
     */
    private int selectNum = 0;
    /**
     * Upper bound on selections; the default of 3 is always replaced by the constructor argument.
     */
    private int maxSelectNum = 3;
    private OnItemClickListener<EmotionConfigInfo> onItemClickListener;


    public InterestTagAdapter(Context context, List<EmotionConfigInfo> names, int maxNum ) {
        this.context = context;
        this.names = names;
        this.inflate = LayoutInflater.from(context);
        this.maxSelectNum = maxNum;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new InterestTagAdapter.ViewHolder(inflate.inflate(R.layout.item_interest_tag, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // The item and its bind-time position are captured for the click listener below.
        final EmotionConfigInfo name = names.get(i);
        holder.mNameTv.setText(name.getItemValue());

        // The text view's selected state mirrors the model flag, so the item layout can style
        // selected chips differently.
        holder.mNameTv.setSelected(name.isSelect());

        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick( name,i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_interest_tag_name_tv)
        TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
    public void setOnItemClickListener(OnItemClickListener<EmotionConfigInfo> onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 记录选则了数据
     */
    public void setSelectItem(int i){
        // Example with a cap of 3: if 3 are selected, tapping an unselected tag is ignored;
        // tapping a selected one clears it and the count drops to 2.
        if(!names.get(i).isSelect()){
            if(selectNum < maxSelectNum){
                names.get(i).setSelect(true);
                // Rebinding the row refreshes its selected styling.
                notifyItemChanged(i);
                selectNum++;
            }
        }else{
            names.get(i).setSelect(false);
            notifyItemChanged(i);
            selectNum--;
        }
    }
    /**
     * Each selected value is followed by a comma, for example "a,b,"; the result is "" when
     * nothing is selected.
     */
    public String getSelectTagStr(){
        StringBuffer sb = new StringBuffer();
        for (EmotionConfigInfo name : names) {
            if(name.isSelect()){
                sb.append(name.getItemValue()+",");
            }
        }

        return sb.toString();
    }
}
