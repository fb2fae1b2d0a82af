/*
 * Shows the user's sound wall posts as cards, one per SoundWallInfo, and drives their audio
 * playback through the shared SoundAudioManager. onBindViewHolder fills a card from the item and
 * its user, routes avatar, share, delete and play taps to one OnSoundWallClickListener, and draws
 * the play or stop icon from the item's playing flag. setPlayVoice and setStopVoice start or stop
 * audio and keep those flags in step. They notify only the rows whose flag changed, so just those
 * rows are rebound with the new icon.
 */
package com.dravibex.wolfclient.ui.talk;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.talk.SoundWallInfo;
import com.dravibex.wolfclient.core.manager.voice.SoundAudioManager;
import com.dravibex.wolfclient.util.TextUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 描述: 我的声音墙Adapter
 */

public class MySoundWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MySoundWallAdapter.class.getSimpleName();
    private FragmentActivity mContext;
    private List<SoundWallInfo> mData;
    /**
     * Created once from the activity in the constructor and reused for every card.
     */
    private LayoutInflater mInflater;
    private OnSoundWallClickListener listener;

    public MySoundWallAdapter(FragmentActivity context, List<SoundWallInfo> data) {
        this.mData = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored and every holder is a ContextHolder.
        return new ContextHolder(mInflater.inflate(R.layout.item_my_sound_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, final int position) {
        final SoundWallInfo info = mData.get(position);
        Logger.log(1, TAG + "->item()->info:" + info.toString());

        // The cast holds because onCreateViewHolder only ever creates ContextHolder.
        final ContextHolder holder = (ContextHolder) baseHolder;

        // Only the first topic is shown. With no topic the label is hidden, and it is shown again
        // for items that do have a topic.
        if (info.getTopic() != null && info.getTopic().size() > 0) {
            holder.mLabelTv.setVisibility(View.VISIBLE);
            holder.mLabelTv.setText(info.getTopic().get(0).getTopic_name());
        } else {
            holder.mLabelTv.setVisibility(View.GONE);
        }
        holder.mTitleTv.setText(info.getTitle());

        holder.mContentTv.setText(TextUtils.setTopicContent(info.getContent()));
        holder.mNickNameTv.setText(info.getUser().getNick_name());
        // The audio length is shown with two single quotes appended; for example, an audio_time of
        // 12 is shown as 12''.
        holder.mTimeTv.setText(info.getAudio_time() + "''");

        PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                info.getUser().getAvatar_url(),
                R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar,
                holder.mAvatarIv, 0);

        // An age of zero or less is shown as 18. Any other age is turned into text by joining it
        // to an empty string.
        if (info.getUser().getAge() <= 0) {
            holder.mAgeTv.setText("18");
        } else {
            holder.mAgeTv.setText("" + info.getUser().getAge());
        }
        // A gender of 1 selects the man icon, and every other value keeps the woman icon.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_woman);
        if (info.getUser().getGender() == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_man);
        }
        // setCompoundDrawables needs bounds that are already set, so the bounds are first set to
        // the drawable's own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        holder.mAgeTv.setCompoundDrawables(drawable, null, null, null);
        // The click handlers are reinstalled on each bind so the captured info and position match
        // the row now shown.
        holder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(info, position);
                }
            }
        });
        holder.mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(info, position);
                }
            }
        });
        holder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(info, position);
                }
            }
        });

        // The icon follows the playing flag, so a row's icon is changed by changing its flag and
        // notifying that row.
        if (info.isPlaying()) {
            holder.mPlayIv.setImageResource(R.drawable.ic_sound_stop);
        } else {
            holder.mPlayIv.setImageResource(R.drawable.ic_sound_play);
        }

        holder.mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(info, position);
                }
            }
        });
        // The audio manager holds one completion listener, so each bind replaces it; when playback
        // ends every item's playing flag is cleared and those items are rebound.
        SoundAudioManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.log(1, TAG + "->onCompletion()->" + mp.isPlaying());
                // Acts only when the player has really stopped. Clearing each flag and notifying
                // its row redraws every card that still showed the stop icon.
                if (!mp.isPlaying()) {
                    holder.mPlayIv.setImageResource(R.drawable.ic_sound_play);
                    for (int i = 0; mData != null && i < mData.size(); i++) {
                        if (mData.get(i).isPlaying()) {
                            mData.get(i).setPlaying(false);
                            // The "upload" payload is not read, because the payload overload of
                            // onBindViewHolder is not overridden, so each notified row gets a full
                            // bind.
                            notifyItemChanged(i, "upload");
                        }
                    }
                }
            }

        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, unlike the loops below, which check for null.
        return mData.size();
    }

    /**
     * Plays the item at position and clears the flag on any other playing item, notifying each row
     * that changed. For example, with item 2 playing, setPlayVoice(4) starts item 4's audio, sets
     * its flag, and clears and redraws item 2. A position outside the list, such as -1, starts
     * nothing but still clears every flag.
     */
    public void setPlayVoice(int position) {
        for (int i = 0; mData != null && i < mData.size(); i++) {
            if (position == i) {
                // The manager is given the item's audio name and audio URL.
                SoundAudioManager.getInstance().playVoice(mData.get(position).getAudio_name(), mData.get(position).getAudio_name_url(), true);
                mData.get(i).setPlaying(true);
                notifyItemChanged(i, "upload");
            }
            if (mData.get(i).isPlaying() && i != position) {
                mData.get(i).setPlaying(false);
                notifyItemChanged(i, "upload");
            }
        }
    }

    /**
     * Stops the manager first, then clears and redraws every row whose flag was still set.
     */
    public void setStopVoice() {
        SoundAudioManager.getInstance().stopPlay();
        for (int i = 0; mData != null && i < mData.size(); i++) {
            if (mData.get(i).isPlaying()) {
                mData.get(i).setPlaying(false);
                notifyItemChanged(i, "upload");
            }
        }
    }

    public void setSoundWallClickListener(OnSoundWallClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SoundWallInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<SoundWallInfo> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Audio is stopped only when the removed item is the one playing. The item is found with
     * List.remove(Object), which matches by equals, and the whole list is redrawn because the
     * positions after it shift.
     */
    public void deleteItem(SoundWallInfo info) {
        if (info.isPlaying()) {
            SoundAudioManager.getInstance().stopPlay();
        }
        mData.remove(info);
        notifyDataSetChanged();
    }

    /**
     * Holds a card's views, each bound by ViewInjecter from its annotated id when the holder is
     * built.
     */
    private class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_my_sound_wall_line_iv)
        ImageView mLineIv;
        @FindViewById(R.id.item_my_sound_wall_label_tv)
        TextView mLabelTv;
        @FindViewById(R.id.item_my_sound_wall_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.item_my_sound_wall_content_tv)
        TextView mContentTv;
        @FindViewById(R.id.item_my_sound_wall_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.item_my_sound_wall_nickname_tv)
        TextView mNickNameTv;
        @FindViewById(R.id.item_my_sound_wall_age_tv)
        TextView mAgeTv;
        @FindViewById(R.id.item_my_sound_wall_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.item_my_sound_wall_play_iv)
        ImageView mPlayIv;
        @FindViewById(R.id.item_my_sound_wall_share_iv)
        ImageView mShareIv;
        @FindViewById(R.id.item_my_sound_wall_delete_iv)
        ImageView mDeleteIv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Callbacks for the four tappable parts of a card. Each is given the item and the position it
     * had when it was bound.
     */
    public interface OnSoundWallClickListener {
        void onShareClick(SoundWallInfo info, int position);

        void onDeleteClick(SoundWallInfo info, int position);

        void onPlayClick(SoundWallInfo info, int position);

        void onAvatarClick(SoundWallInfo info, int position);
    }
}
