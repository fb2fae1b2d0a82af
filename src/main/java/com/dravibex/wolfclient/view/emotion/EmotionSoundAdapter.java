/*
 * Adapter that lists sound titles and keeps a single selection. The selection lives in two places:
 * each SoundInfo's selected flag, which decides the text state and color when a row is bound, and
 * mSelectedPos, which the click handler uses to find the previous choice. A click clears the old
 * item, marks the clicked one, refreshes both rows and then tells the listener. The RecyclerView
 * is passed in so the old row's holder can be found when it is on screen.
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
import com.dravibex.wolfclient.core.entity.emotion.SoundInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.List;

public class EmotionSoundAdapter extends RecyclerView.Adapter<EmotionSoundAdapter.SoundViewHolder>{
    private Context mContext;
    private List<SoundInfo> mSoundList;
    private LayoutInflater mInflater;
    private OnItemClickListener<SoundInfo> onItemClickListener;
    /**
     * -1 means nothing has been picked yet. The first click treats it as 0 and clears item 0's
     * flag before marking the clicked item.
     */
    private int mSelectedPos = -1;
    private RecyclerView mRv;

    public EmotionSoundAdapter(Context context, List<SoundInfo> mSoundList, RecyclerView recyclerView) {
        this.mContext = context;
        this.mSoundList = mSoundList;
        mInflater = LayoutInflater.from(context);
        mRv = recyclerView;
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SoundViewHolder holder = new SoundViewHolder(mInflater.inflate(R.layout.item_emotion_sound, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final SoundViewHolder holder, final int position) {
        final SoundInfo item = mSoundList.get(position);
        holder.mContentTv.setText(item.getTitle());
        // The stored flag, not the click handler, decides the look whenever a row is bound or
        // rebound after notifyItemChanged.
        if (item.isSelected()) {
            holder.mContentTv.setSelected(true);
            holder.mContentTv.setTextColor(mContext.getResources().getColor(R.color.color_a556e5));
        } else {
            holder.mContentTv.setSelected(false);
            holder.mContentTv.setTextColor(mContext.getResources().getColor(R.color.color_4e4d4d));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also guards against a shorter list passed to setData after a selection was made.
                if (mSelectedPos < 0 || mSelectedPos >= mSoundList.size()) {
                    mSelectedPos = 0;
                }
                // If the old row is on screen, its text is unselected at once; otherwise it is
                // left to rebind from its cleared flag.
                EmotionSoundAdapter.SoundViewHolder selectedHolder =
                        (EmotionSoundAdapter.SoundViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                if (selectedHolder != null) {
                    selectedHolder.mContentTv.setSelected(false);
                } else {
                    notifyItemChanged(mSelectedPos);
                }
                mSoundList.get(mSelectedPos).setSelected(false);
                notifyItemChanged(mSelectedPos);

                // The position was captured when this row was bound, so it is the row's index at
                // bind time.
                mSelectedPos = position;
                mSoundList.get(mSelectedPos).setSelected(true);
                notifyItemChanged(mSelectedPos);
                holder.mContentTv.setSelected(true);

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSoundList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<SoundInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_emotion_content_tv)
        TextView mContentTv;

        public SoundViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Replaces the list and rebinds every row; mSelectedPos is kept and range-checked on the next
     * click.
     */
    public void setData(List<SoundInfo> mSoundList) {
        this.mSoundList = mSoundList;
        notifyDataSetChanged();
    }
}
