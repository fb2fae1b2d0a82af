/*
 * RecyclerView adapter that shows MusicInfo rows with a title, a dash-prefixed artist, a
 * minutes:seconds duration, a state icon, a delete icon and a playing animation. One selected
 * index, mSelectedPos, is kept beside each item's own selected flag, and onBindViewHolder draws a
 * row from that flag. Tapping a row clears the flag at the old index, sets it at the tapped index,
 * asks both rows to rebind and then informs the listener. Callers can also move the index and flag
 * through setSelectedPos, update and refresh.
 */
package com.dravibex.wolfclient.view.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.ui.home.VoisePlayingIcon;

import java.util.List;

public class EmotionMusicAdapter extends RecyclerView.Adapter<EmotionMusicAdapter.MusicViewHolder> {
    private Context context;
    private List<MusicInfo> musicInfoList;
    private RecyclerView mRv;
    /**
     * -1 means nothing is selected yet; the row click handler treats any out-of-range value as 0.
     */
    private int mSelectedPos = -1;
    private OnEmotionMusicListener onEmotionMusicListener;

    public EmotionMusicAdapter(List<MusicInfo> musicInfoList, RecyclerView mRv) {
        this.musicInfoList = musicInfoList;
        this.mRv = mRv;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is only set here, so it is null until the first view holder is created.
        context = parent.getContext();
        return new MusicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emotion_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicViewHolder holder, final int position) {
        final MusicInfo musicInfo = musicInfoList.get(position);
        holder.mTitleTv.setText(musicInfo.getTilte());
        holder.mArtistTv.setText("-" + musicInfo.getArtist());
        holder.durationTv.setText(formatTime(musicInfo.getDuration()));
        // Each branch below resets every indicator, so a recycled holder never keeps the last
        // row's animation or icon.
        holder.mStateIv.setVisibility(View.VISIBLE);
        if (musicInfo.isSelected()) {
            //当前播放的那首歌
            holder.mStateIv.setVisibility(View.GONE);
            holder.voisePlayingIcon.start();
            holder.voisePlayingIcon.setVisibility(View.VISIBLE);
        } else {
            // An unselected first row hides both the state icon and the animation; every other
            // unselected row shows the state icon.
            if (position != 0) {
                holder.mStateIv.setVisibility(View.VISIBLE);
                holder.voisePlayingIcon.stop();
                holder.voisePlayingIcon.setVisibility(View.GONE);
            } else {
                //没有勾选的第一首歌
                holder.mStateIv.setVisibility(View.GONE);
                holder.voisePlayingIcon.stop();
                holder.voisePlayingIcon.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unset or stale index falls back to 0. For example, with the initial -1, row
                // 0's flag is cleared and row 0 is rebound, which has no visible effect if it was
                // already false.
                if (mSelectedPos < 0 || mSelectedPos >= musicInfoList.size()) {
                    mSelectedPos = 0;
                }
                MusicViewHolder viewHolder = (MusicViewHolder) mRv.findViewHolderForLayoutPosition(
                        mSelectedPos);
                // A null result means the old row is not laid out, so it is only queued for
                // rebinding.
                if (viewHolder == null) {
                    notifyItemChanged(mSelectedPos);
                } else {
                    holder.mStateIv.setVisibility(View.GONE);
                    holder.voisePlayingIcon.start();
                    holder.voisePlayingIcon.setVisibility(View.VISIBLE);
                }

                // This moves the flag from the old index to the tapped one and queues both rows
                // for rebinding. For example, with 3 selected and row 5 tapped, row 3 becomes
                // false, mSelectedPos becomes 5, and row 5 becomes true.
                musicInfoList.get(mSelectedPos).setSelected(false);
                notifyItemChanged(mSelectedPos);
                mSelectedPos = position;
                musicInfoList.get(mSelectedPos).setSelected(true);
                notifyItemChanged(mSelectedPos);

                // These direct view changes last only until the queued rebind of this position
                // runs onBindViewHolder, which draws from the flag that is now true.
                if (position == 0) {
                    holder.mStateIv.setVisibility(View.GONE);
                    holder.voisePlayingIcon.stop();
                    holder.voisePlayingIcon.setVisibility(View.GONE);
                } else {
                    holder.mStateIv.setImageResource(R.drawable.room_music_arrow_top_ic);
                    holder.mStateIv.setVisibility(View.VISIBLE);
                    holder.voisePlayingIcon.stop();
                    holder.voisePlayingIcon.setVisibility(View.GONE);
                }
                // Both musicInfo and position are the values captured when this row was last
                // bound.
                if(onEmotionMusicListener != null){
                    onEmotionMusicListener.onItemClickListener(musicInfo, position);
                }
            }
        });

        // Only forwards the tap. Removing the item and refreshing the list are left to the
        // listener.
        holder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEmotionMusicListener != null){
                    onEmotionMusicListener.onDeleteClickListener(musicInfo, position);
                }
            }
        });

        holder.mStateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEmotionMusicListener != null){
                    onEmotionMusicListener.onSetTopPosition(musicInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicInfoList.size();
    }

    /**
     * Replaces the list reference and redraws everything. mSelectedPos is kept as is and may point
     * past the end of the new list.
     */
    public void setData(List<MusicInfo> musicInfoList) {
        this.musicInfoList = musicInfoList;
        notifyDataSetChanged();
    }

    public void setSelectedPos(int selectedPos) {
        mSelectedPos = selectedPos;
    }

    /**
     * Converts milliseconds to minutes:seconds with zero-padded seconds. For example, 125000 gives
     * 2 and 5, so "2:05". Minutes are not wrapped at hours, so 3723000 gives "62:03".
     */
    public String formatTime(long time) {
        long seconds = (time / 1000)%60;
        if (seconds < 10) {
            return (time / 60000) + ":0" + seconds;
        } else {
            return (time / 60000) + ":" + seconds;
        }

    }

    /**
     * For a valid index, records it as selected but clears its flag, so the rebind shows that row
     * without the playing animation. Out-of-range indexes are ignored.
     */
    public void update(int currentPosition) {
        if (currentPosition >= 0 && currentPosition < musicInfoList.size()) {
            mSelectedPos = currentPosition;
            musicInfoList.get(mSelectedPos).setSelected(false);
            notifyItemChanged(currentPosition);
            return;
        }
    }

    /**
     * For a valid index, records it and sets its flag, so the rebind shows the playing animation.
     * It does not clear the flag on any other row.
     */
    public void refresh(int currentPosition) {
        if (currentPosition >= 0 && currentPosition < musicInfoList.size()) {
            mSelectedPos = currentPosition;
            musicInfoList.get(mSelectedPos).setSelected(true);
            notifyItemChanged(currentPosition);
            return;
        }
    }

    /**
     * ViewInjecter.inject fills each annotated field from the inflated row, using the id in its
     * FindViewById annotation.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_emotion_music_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.item_emotion_music_artist_tv)
        TextView mArtistTv;
        @FindViewById(R.id.item_emotion_music_duration_tv)
        TextView durationTv;
        @FindViewById(R.id.item_emotion_music_state_iv)
        ImageView mStateIv;
        @FindViewById(R.id.item_emotion_music_delete_iv)
        ImageView mDeleteIv;
        @FindViewById(R.id.item_emotion_music_vpi)
        VoisePlayingIcon voisePlayingIcon;

        public MusicViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public void setOnEmotionMusicListener(
            OnEmotionMusicListener onEmotionMusicListener) {
        this.onEmotionMusicListener = onEmotionMusicListener;
    }

    /**
     * Receives row taps, delete-icon taps and state-icon taps, each with the bound item and its
     * position.
     */
    public interface OnEmotionMusicListener{
        void onItemClickListener(MusicInfo musicInfo, int position);
        void onDeleteClickListener(MusicInfo musicInfo, int position);
        void onSetTopPosition(MusicInfo musicInfo, int position);
    }
}
