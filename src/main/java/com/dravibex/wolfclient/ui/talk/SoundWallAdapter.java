/*
 * Binds a list of SoundWallInfo entries into RecyclerView rows that show a topic label, title,
 * content, poster nickname, avatar, age with a gender icon, audio length and a play or stop icon.
 * Taps on the avatar, share, record and play views are passed, with the entry and its position, to
 * the one OnSoundWallClickListener set from outside. The adapter keeps the list reference it is
 * given, so setData and both addData overloads change that list and then refresh every row.
 * setPlayVoice and setStopVoice start or stop audio through SoundAudioManager, update each entry's
 * playing flag, and refresh only the rows that changed, passing the "upload" payload.
 */
package com.dravibex.wolfclient.ui.talk;

import android.graphics.drawable.Drawable;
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
 * Description: 声音墙适配器
 */
public class SoundWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SoundWallAdapter.class.getSimpleName();
    /**
     * Shared with the caller: the constructor and setData store the reference, and addData appends
     * to that same list.
     */
    private List<SoundWallInfo> mData;
    private LayoutInflater mInflater;
    /**
     * May stay null. Each click handler checks it, so taps do nothing until
     * setSoundWallClickListener is called.
     */
    private OnSoundWallClickListener listener;
    private FragmentActivity mContext;

    /**
     * @param context 上下文
     * @param data    数据源
     */
    public SoundWallAdapter(FragmentActivity context, List<SoundWallInfo> data) {
        this.mData = data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.item_sound_wall, parent, false));
    }

    /**
     * This is left empty because RecyclerView binds rows through the three-argument overload
     * below. That overload is overridden here and does not call this one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Runs for full binds and for partial refreshes such as notifyItemChanged(i, "upload"). Every
     * call rebinds all fields and listeners, not just the play icon.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        final SoundWallInfo info = mData.get(position);
        Logger.log(1, TAG + "->item()->info:" + info.toString());
        ContextHolder viewholder = (ContextHolder) holder;
        // The label shows only the first topic's name. It is hidden when the topic list is null or
        // empty, so a recycled row does not keep an older label.
        if (info.getTopic() != null && info.getTopic().size() > 0) {
            viewholder.mLabelTv.setText(info.getTopic().get(0).getTopic_name());
            viewholder.mLabelTv.setVisibility(View.VISIBLE);
        } else {
            viewholder.mLabelTv.setVisibility(View.GONE);
        }
        viewholder.mTitleTv.setText(info.getTitle());                //设置标题
        viewholder.mContentTv.setText(TextUtils.setTopicContent(info.getContent()));    //设置内容
        viewholder.mNickNameTv.setText(info.getUser().getNick_name());      //设置昵称
        // Appends two single quotes as a seconds mark. For example, an audio_time of 15 displays
        // as 15''.
        viewholder.mTimeTv.setText(info.getAudio_time() + "''");              //设置音频时长
        if (payloads != null || payloads.get(position).equals("upload")) {
            //设置播放状态图标
            if (info.isPlaying()) {
                viewholder.mPlayIv.setImageResource(R.drawable.ic_sound_stop);
            } else {
                viewholder.mPlayIv.setImageResource(R.drawable.ic_sound_play);
            }
        }

        //设置背景ImageView
        PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getBg_img_url(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, viewholder.mBgIv, 0);

        //设置头像
        PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getUser().getAvatar_url(),
                R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, viewholder.mAvatarIv, 0);

        // A missing or non-positive age displays as "18". An age of 0 shows "18", and an age of 25
        // shows "25".
        if (info.getUser().getAge() <= 0) {
            viewholder.mAgeTv.setText("18");
        } else {
            viewholder.mAgeTv.setText(info.getUser().getAge() + "");
        }
        // The woman icon is the default. Only a gender value of exactly 1 switches it to the man
        // icon.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_woman);
        if (info.getUser().getGender() == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_man);
        }
        // setCompoundDrawables draws the drawable using its own bounds. Without these bounds set,
        // the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewholder.mAgeTv.setCompoundDrawables(drawable, null, null, null);

        // Each listener captures info and position from this bind. A click reports the row as it
        // was last bound, so rows that shift without being rebound report their old position.
        viewholder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAvatarClick(info, position);
            }
        });
        viewholder.mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onShareClick(info, position);
            }
        });
        viewholder.mRecordingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRecordClick(info, position);
            }
        });
        viewholder.mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPlayClick(info, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces any earlier listener. Passing null turns off all four click callbacks.
     */
    public void setSoundWallClickListener(OnSoundWallClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from row taps. Each one gets the bound entry and its adapter position.
     */
    public interface OnSoundWallClickListener {
        void onAvatarClick(SoundWallInfo info, int position);

        void onRecordClick(SoundWallInfo info, int position);

        void onShareClick(SoundWallInfo info, int position);

        void onPlayClick(SoundWallInfo info, int position);

        void onItemClick(SoundWallInfo info, int position);
    }

    /**
     * 播放声音
     */
    public void setPlayVoice(int itemPosition) {
        // When mData is null, the loop does nothing. When itemPosition is outside the list, no
        // audio starts, but the second check below still clears every playing entry.
        for (int i = 0; mData != null && i < mData.size(); i++) {
            if (itemPosition == i) {
                //播放声音
                SoundAudioManager.getInstance().playVoice(mData.get(itemPosition).getAudio_name(),
                        mData.get(itemPosition).getAudio_name_url(), true);
                mData.get(i).setPlaying(true);
                notifyItemChanged(i, "upload");
            }
            // Stops every other row that was marked playing, so at most one entry keeps the flag.
            // For example, with row 0 playing and itemPosition 2, row 0 is cleared at i=0 and row
            // 2 is started at i=2, and only those two rows are refreshed.
            if (mData.get(i).isPlaying() && i != itemPosition) {
                mData.get(i).setPlaying(false);
                notifyItemChanged(i, "upload");
            }
        }
    }

    /**
     * 停止播放 刷新播放状态
     */
    public void setStopVoice() {
        // Playback is stopped unconditionally, even when no entry is flagged as playing. Only the
        // rows whose flag was set get refreshed.
        SoundAudioManager.getInstance().stopPlay();
        //遍历数据 将正在播放的状态关掉
        for (int i = 0; mData != null && i < mData.size(); i++) {
            if (mData.get(i).isPlaying()) {
                mData.get(i).setPlaying(false);
                notifyItemChanged(i, "upload");
            }
        }
    }

    /**
     * 更新数据
     */
    public void setData(List<SoundWallInfo> data) {
        // The new list replaces the old one without any copy. Later calls to addData append to
        // this new list.
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(SoundWallInfo data) {
        // Throws if the adapter was built with, or set to, a null list.
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(List<SoundWallInfo> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Each annotated field is filled from the row view by ViewInjecter.inject in the constructor,
     * using the id given in its annotation.
     */
    private class ContextHolder extends RecyclerView.ViewHolder {
        /*------------整个布局-----------------*/
        @FindViewById(R.id.item_sound_wall_line_iv)
        ImageView mLineIv;                              //贯穿图标

        /*---------------标题-------------------*/
        @FindViewById(R.id.item_sound_wall_bg_iv)
        ImageView mBgIv;                                //背景图

        @FindViewById(R.id.item_sound_wall_label_tv)
        TextView mLabelTv;                              //标签

        @FindViewById(R.id.item_sound_wall_title_tv)
        TextView mTitleTv;                              //标题

        /*---------------内容-------------------*/
        @FindViewById(R.id.item_sound_wall_content_tv)
        TextView mContentTv;                            //内容

        /*---------------用户-------------------*/
        @FindViewById(R.id.item_sound_wall_nickname_tv)
        TextView mNickNameTv;                           //昵称

        @FindViewById(R.id.item_sound_wall_avatar_iv)
        ImageView mAvatarIv;                            //头像

        @FindViewById(R.id.item_sound_wall_age_tv)
        TextView mAgeTv;                                //年龄

        /*---------------录音-------------------*/
        @FindViewById(R.id.item_sound_wall_time_tv)
        TextView mTimeTv;                               //时长

        @FindViewById(R.id.item_sound_wall_recording_tv)
        TextView mRecordingTv;                          //录音

        /*---------------操作-------------------*/
        @FindViewById(R.id.item_sound_wall_play_iv)
        ImageView mPlayIv;                              //播放按钮

        @FindViewById(R.id.item_sound_wall_share_iv)
        ImageView mShareIv;                             //分享按钮

        /**
         * The injection must run before the first bind, because onBindViewHolder reads these
         * fields directly.
         */
        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
