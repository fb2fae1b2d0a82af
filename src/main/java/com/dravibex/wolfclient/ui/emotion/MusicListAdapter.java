/*
 * RecyclerView adapter for the music list: each row shows a number, "artist-title", an m:ss
 * duration and a checkbox. It keeps two lists, mMusicInfos with all data and mFilterList from
 * which rows are bound; setData points both at the same list, and the Filter replaces only
 * mFilterList with matches. Selection is stored on the MusicInfo objects themselves, so it
 * survives filtering. A row click toggles the checkbox, writes the state into the entity and then
 * calls the item listener.
 */
package com.dravibex.wolfclient.ui.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.emotion.MusicInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicsViewHolder> implements Filterable {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Full data set; every filter pass searches this list.
     */
    private List<MusicInfo> mMusicInfos;
    /**
     * The list rows are bound from; the constructor replaces this empty list with the passed one,
     * which may be null.
     */
    private List<MusicInfo> mFilterList = new ArrayList<>();

    public MusicListAdapter(Context mContext, List<MusicInfo> mMusicInfos) {
        this.mContext = mContext;
        this.mMusicInfos = mMusicInfos;
        this.mFilterList = mMusicInfos;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Both fields point at the new list, so any active filter is dropped.
     */
    public void setData(List<MusicInfo> musicInfos) {
        this.mMusicInfos = musicInfos;
        this.mFilterList = musicInfos;
        notifyDataSetChanged();
    }

    public void setIsAllSelect(boolean isAllSelect) {
        if (mMusicInfos == null) {
            return;
        }
        // Filtered rows are the same objects as in the full list; when no filter is active the two
        // fields are one list and the second loop sets the same flags again.
        for (MusicInfo musicInfo : mMusicInfos) {
            musicInfo.setSelected(isAllSelect);
        }
        for (MusicInfo musicInfo : mFilterList) {
            musicInfo.setSelected(isAllSelect);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the visible list, filtered while a search is active, not the full data.
     */
    public List<MusicInfo> getMusicInfos() {
        return mFilterList;
    }

    private OnItemClickListener<MusicInfo> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<MusicInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MusicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicsViewHolder(inflater.inflate(R.layout.item_music_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicsViewHolder holder, final int position) {
        final MusicInfo musicInfo = mFilterList.get(position);
        // Numbers rows from 1 by position in the visible list: position 0 shows "1.".
        holder.mMusicNumTv.setText((position + 1) + ".");
        holder.mMusicNameTv.setText(musicInfo.getArtist() + "-" + musicInfo.getTilte());
        holder.mDurationTv.setText(formatTime(musicInfo.getDuration()));
        holder.mSelectCb.setChecked(musicInfo.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle comes first so the entity and the listener both see the new state.
                holder.mSelectCb.toggle();
                musicInfo.setSelected(holder.mSelectCb.isChecked());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(musicInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, gives zero rows.
        return mFilterList == null ? 0 : mFilterList.size();
    }

    public class MusicsViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_music_num_tv)
        TextView mMusicNumTv;
        @FindViewById(R.id.item_music_name_tv)
        TextView mMusicNameTv;
        @FindViewById(R.id.item_music_duration_tv)
        TextView mDurationTv;
        @FindViewById(R.id.item_music_select_cb)
        CheckBox mSelectCb;

        public MusicsViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }

    }

    // Formats a duration in milliseconds as m:ss
    public String formatTime(long time) {
        // Integer division drops the sub-second part: 65999 ms gives totalSec 65, minutes 1, sec
        // 5, and the zero-pad branch returns "1:05".
        long totalSec = time / 1000L;
        long sec = totalSec % 60L;
        if (sec < 10L) {
            return totalSec / 60L + ":0" + sec;
        }
        return totalSec / 60L + ":" + sec;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<MusicInfo> resultList;
                // An empty query, or no data yet, restores the full list.
                if (charString.isEmpty() || mMusicInfos == null) {
                    resultList = mMusicInfos;
                } else {
                    List<MusicInfo> filteredList = new ArrayList<>();
                    for (MusicInfo musicInfo : mMusicInfos) {
                        // Case-sensitive substring match on the title, then on the artist; the
                        // else-if adds each track at most once.
                        if (musicInfo.getTilte().contains(charString)) {
                            filteredList.add(musicInfo);
                        } else if (musicInfo.getArtist().contains(charString)) {
                            filteredList.add(musicInfo);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces only the visible list; the full list stays intact for the next query.
                mFilterList = (ArrayList<MusicInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
