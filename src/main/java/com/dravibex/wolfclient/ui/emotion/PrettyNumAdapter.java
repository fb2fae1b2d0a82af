/*
 * Binds a list of PrettyNumInfo entries into grid cells that show the room id, a diamond price and
 * a selection tick, and tracks one selected index. While PrettyNumDialog.isAllow() is false, a tap
 * posts CLIENT_MESSAGE_CODE_EMOTION_PRETTY through MessageSender so the dialog can enable its buy
 * button. The tap then hides the previous cell's tick and marks the tapped cell. The adapter keeps
 * the list it is given, so the selected flags it writes and the index from getSelectedPosition
 * both refer to the caller's list.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.emotion.PrettyNumInfo;

import java.util.List;

public class PrettyNumAdapter extends RecyclerView.Adapter<PrettyNumAdapter.PrettyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PrettyNumInfo> mPrettyNumInfos;
    /**
     * Used to reach the holder of the previously selected row so its tick can be hidden without
     * rebinding it.
     */
    private RecyclerView mRv;
    /**
     * Index of the selected row; it starts at 0 and is changed by setData or by a tap.
     */
    private int mSelectedPos = 0;


    public PrettyNumAdapter(Context context, List<PrettyNumInfo> infoList, RecyclerView rv) {
        mContext = context;
        mPrettyNumInfos = infoList;
        mInflater = LayoutInflater.from(context);
        mRv = rv;
    }


    @Override
    public PrettyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrettyViewHolder(mInflater.inflate(R.layout.layout_item_pretty_num, parent, false));
    }

    @Override
    public void onBindViewHolder(PrettyViewHolder holder, final int position) {
        final PrettyNumInfo numInfo = mPrettyNumInfos.get(position);
        holder.mNumTv.setText("" + numInfo.getRoomId());
        holder.mDiamondTv.setText(mContext.getString(R.string.backpack_diamond_x, numInfo.getCoinValue()));
        if (numInfo.isSelected()) {
            holder.mSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrettyNumDialog.isAllow()) {
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_EMOTION_PRETTY;
                    MessageSender.sendMessage(message);
                }
                // 先取消上一次的选中
                if (mSelectedPos < 0 || mSelectedPos >= mPrettyNumInfos.size()) {
                    mSelectedPos = 0;
                }
                // Only a holder laid out at the old index is changed directly; if there is none,
                // notifyItemChanged makes that row rebind later from its selected flag, which is
                // cleared just below.
                PrettyViewHolder prettyViewHolder = (PrettyViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                if (prettyViewHolder != null) {
                    prettyViewHolder.mSelectIv.setVisibility(View.GONE);
                } else {
                    notifyItemChanged(mSelectedPos);
                }
                // After the clamp above, this holds only when the list is empty, because the index
                // was reset to 0.
                if (mSelectedPos >= mPrettyNumInfos.size()) {
                    return;
                }
                mPrettyNumInfos.get(mSelectedPos).setSelected(false);

                // 高亮当前选中
                mSelectedPos = position;
                // Example: the tick is on index 0 and the user taps index 4, so index 0 loses its
                // flag and tick, the index becomes 4, and the tapped holder shows its tick at
                // once.
                mPrettyNumInfos.get(mSelectedPos).setSelected(true);
                holder.mSelectIv.setVisibility(View.VISIBLE);
            }
        });

    }

    public int getSelectedPosition() {
        return mSelectedPos;
    }


    @Override
    public int getItemCount() {
        // The list can be null until setData runs, as when the dialog builds the adapter before
        // its request returns.
        return mPrettyNumInfos == null ? 0 : mPrettyNumInfos.size();
    }

    public void setData(List<PrettyNumInfo> infoList) {
        mPrettyNumInfos = infoList;
        // Takes the last entry flagged as selected; if no entry is flagged, the previous index is
        // kept.
        for (int i = 0; i < mPrettyNumInfos.size(); i++) {
            if (mPrettyNumInfos.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
        notifyDataSetChanged();
    }

    public class PrettyViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_item_pretty_diamond_tv)
        TextView mDiamondTv;
        @FindViewById(R.id.layout_item_pretty_num_tv)
        TextView mNumTv;
        @FindViewById(R.id.layout_item_pretty_select_iv)
        ImageView mSelectIv;

        public PrettyViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
