/*
 * Binds a list of NewMoodInfo entries to album rows, each with a header that depends on the mood
 * type, a short date, content text, capped counters and a nested photo list drawn by
 * AlbumPhotoAdapter. No click is handled here; each one goes, with the entry and its row position,
 * to the single optional OnAlbumEventListener, and nothing happens when none is set. The adapter
 * keeps the list reference it is given, so setData, addData, deleteData and changePraiseData
 * change the caller's list and then refresh the rows. Clicks capture their position at bind time,
 * so changes that shift rows use a full refresh.
 */
package com.dravibex.wolfclient.ui.me;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.util.TopicUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the list passed to a constructor or to setData; it may become null that way,
     * which getItemCount and the guards in changePraiseData and deleteData allow for.
     */
    private List<NewMoodInfo> mMoodInfos = new ArrayList<>();
    private OnAlbumEventListener onAlbumEventListener;
    /**
     * Controls only whether the delete icon shows; the two-argument constructor leaves it false.
     */
    private boolean isMe = false;

    public AlbumAdapter(Context context, List<NewMoodInfo> mMoodInfos) {
        this(context, mMoodInfos, false);
    }

    /**
     * isMe true=查找自己  false=其他人
     *
     * @param context
     * @param mMoodInfos
     * @param isMe
     */
    public AlbumAdapter(Context context, List<NewMoodInfo> mMoodInfos, boolean isMe) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mMoodInfos = mMoodInfos;
        this.isMe = isMe;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = inflater.inflate(R.layout.item_me_album, parent, false);
        return new ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final NewMoodInfo moodInfo = mMoodInfos.get(position);

        // Mood type picks the header: 1 hides both the label and the avatar row, 2 shows the label
        // text, and 3 shows the two avatar images. Any other value leaves the visibility from the
        // holder's last bind.
        switch (moodInfo.getMoodType()) {
            case 1:
                viewHolder.moodTv.setVisibility(View.GONE);
                viewHolder.cpAvatarLl.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.moodTv.setVisibility(View.VISIBLE);
                viewHolder.cpAvatarLl.setVisibility(View.GONE);
                viewHolder.moodTv.setText(moodInfo.getMoodLabel());
                break;
            case 3:
                viewHolder.moodTv.setVisibility(View.GONE);
                viewHolder.cpAvatarLl.setVisibility(View.VISIBLE);
                // At least two entries are needed; with fewer, the avatar views are not reloaded
                // on this bind.
                if (moodInfo.getCpInfo() != null && moodInfo.getCpInfo().size() >= 2) {
                    PhotoGlideManager.glideLoader(context, moodInfo.getCpInfo().get(0).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, viewHolder.cpAvatarOneIv, 0);
                    PhotoGlideManager.glideLoader(context, moodInfo.getCpInfo().get(1).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, viewHolder.cpAvatarTwoIv, 0);
                }
                break;
            default:
                break;
        }

        // Null or empty dates leave timeTv unchanged.
        if (!TextUtils.isEmpty(moodInfo.getInsertDt())) {
            try {
                // Takes the characters at indexes 5 to 9: for a value in yyyy-MM-dd HH:mm:ss form
                // this is the MM-dd part. A value shorter than 10 characters throws, and the catch
                // only logs the error.
                viewHolder.timeTv.setText(moodInfo.getInsertDt().substring(5, 10));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        // A null or empty message text clears the content text.
        if (!TextUtils.isEmpty(moodInfo.getMsgText())) {
            // The text is parsed by TopicUtils.parseLeaveWord, which writes the result into
            // contentTv.
            TopicUtils.parseLeaveWord(moodInfo.getMsgText(), context, viewHolder.contentTv);
        } else {
            viewHolder.contentTv.setText("");
        }

        //点赞数
        if (moodInfo.getPraiseCt() > 9999) {
            // Counts above 9999 show as "1W+": 10000 gives "1W+" and 9999 gives "9999". The look
            // and comment counts below use the same cap.
            viewHolder.praiseTv.setText("1W+");
        } else {
            viewHolder.praiseTv.setText(moodInfo.getPraiseCt() + "");
        }
        //点赞状态
        if (moodInfo.getIsPraise() > 0) {
            // A positive isPraise means already praised, so a click asks to cancel; otherwise a
            // click asks to praise. The click listener is chosen at bind time, so after
            // changePraiseData the row must be bound again for the listener to switch.
            viewHolder.praiseTv.setSelected(true);
            viewHolder.praiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAlbumEventListener != null) {
                        onAlbumEventListener.onCancelPraiseClick(moodInfo, position);
                    }
                }
            });
        } else {
            viewHolder.praiseTv.setSelected(false);
            viewHolder.praiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The screen x and y of the praise view are sent with onPraiseClick, measured
                    // when the click happens.
                    int[] start_location = new int[2];
                    viewHolder.praiseTv.getLocationOnScreen(start_location);
                    if (onAlbumEventListener != null) {
                        onAlbumEventListener.onPraiseClick(moodInfo, position, start_location);
                    }
                }
            });
        }
        //查看数
        if (moodInfo.getLookCt() > 9999) {
            viewHolder.lookTv.setText("1W+");
        } else {
            viewHolder.lookTv.setText(moodInfo.getLookCt() + "");
        }

        viewHolder.lookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAlbumEventListener != null) {
                    onAlbumEventListener.onLookClick(moodInfo, position);
                }
            }
        });
        //评论数
        if (moodInfo.getCommentCt() > 9999) {
            viewHolder.commentTv.setText("1W+");
        } else {
            viewHolder.commentTv.setText(moodInfo.getCommentCt() + "");
        }
        viewHolder.commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAlbumEventListener != null) {
                    onAlbumEventListener.onCommentClick(moodInfo, position);
                }
            }
        });
        //照片
        viewHolder.defaultPicIv.setVisibility(View.GONE);
        // Holders are recycled, so both photo views are reset on every bind before the case for
        // this entry sets them.
        viewHolder.photoRv.setVisibility(View.VISIBLE);
        // Emptiness is judged by getPhotoInfos, while the images shown come from getPhotoPicS.
        // With no photos, only a type 2 entry shows the default picture.
        if (moodInfo.getPhotoInfos() == null || moodInfo.getPhotoInfos().size() <= 0) {
            viewHolder.photoRv.setVisibility(View.GONE);
            if (moodInfo.getMoodType() == 2) {
                viewHolder.defaultPicIv.setVisibility(View.VISIBLE);
            }
        } else {
            // A new layout manager and photo adapter are created on each bind of this row.
            viewHolder.photoRv.setLayoutManager(new LinearLayoutManager(context));
            AlbumPhotoAdapter adapter = new AlbumPhotoAdapter(context, moodInfo.getPhotoPicS());
            viewHolder.photoRv.setAdapter(adapter);
            adapter.setOnPhotoEventListener(new AlbumPhotoAdapter.OnPhotoEventListener() {
                @Override
                public void onItemClick(String pic, int photoPosition) {
                    if (onAlbumEventListener != null) {
                        // Passes the photo's index inside the nested list, not this row's
                        // position.
                        onAlbumEventListener.onPhotoViewClick(moodInfo, photoPosition);
                    }
                }
            });
        }
        //只能自己删除
        viewHolder.deleteIv.setVisibility(isMe ? View.VISIBLE : View.GONE);
        // The listener is set even when the icon is hidden, because a hidden view does not take
        // clicks.
        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAlbumEventListener != null) {
                    onAlbumEventListener.onDeleteClick(moodInfo, position);
                }
            }
        });
        //跳转
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAlbumEventListener != null) {
                    onAlbumEventListener.onItemClick(moodInfo, position);
                }
            }
        });
    }

    public void setData(List<NewMoodInfo> list) {
        // Keeps the given list itself and redraws every row.
        mMoodInfos = list;
        notifyDataSetChanged();
    }

    /**
     * 插入到第一的数据
     *
     * @param info
     */
    public void addData(NewMoodInfo info) {
        // Inserts at the head; a full refresh is used because every existing row's position, and
        // so each captured click position, moves down by one.
        mMoodInfos.add(0, info);
        notifyDataSetChanged();
    }

    public void addData(List<NewMoodInfo> list) {
        // Appends to the current list, so the list from the constructor or setData must allow
        // additions.
        mMoodInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnAlbumEventListener(OnAlbumEventListener onAlbumEventListener) {
        this.onAlbumEventListener = onAlbumEventListener;
    }

    /**
     * 修改点赞数据
     *
     * @param position
     */
    public void changePraiseData(int position) {
        // Positions at or past the end, or a null list, are ignored.
        if (mMoodInfos == null || mMoodInfos.size() <= position) {
            return;
        }
        // Toggles the praise state on the held entry: isPraise 0 becomes 1 and the count goes up,
        // for example from 5 to 6; any other isPraise becomes 0 and the count goes down, for
        // example from 5 to 4.
        if (mMoodInfos.get(position).getIsPraise() == 0) {
            mMoodInfos.get(position).setIsPraise(1);
            mMoodInfos.get(position).setPraiseCt(mMoodInfos.get(position).getPraiseCt() + 1);
        } else {
            mMoodInfos.get(position).setIsPraise(0);
            mMoodInfos.get(position).setPraiseCt(mMoodInfos.get(position).getPraiseCt() - 1);
        }

        notifyItemChanged(position);
    }

    /**
     * 删除数据后
     *
     * @param position
     */
    public void deleteData(int position) {
        if (mMoodInfos == null || mMoodInfos.size() <= position) {
            return;
        }
        // A full refresh is used so that rows after the removed one are bound again with their new
        // positions.
        mMoodInfos.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mMoodInfos == null ? 0 : mMoodInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_me_album_time_tv)
        TextView timeTv;

        @FindViewById(R.id.items_me_album_mood_tv)
        TextView moodTv;

        @FindViewById(R.id.items_me_album_cp_avatar_ll)
        LinearLayout cpAvatarLl;

        @FindViewById(R.id.items_me_album_cp_avatar_one_iv)
        ImageView cpAvatarOneIv;

        @FindViewById(R.id.items_me_album_cp_avatar_two_iv)
        ImageView cpAvatarTwoIv;

        @FindViewById(R.id.items_me_album_content_tv)
        TextView contentTv;

        @FindViewById(R.id.items_me_album_praise_tv)
        TextView praiseTv;

        @FindViewById(R.id.items_me_album_look_tv)
        TextView lookTv;

        @FindViewById(R.id.items_me_album_comment_tv)
        TextView commentTv;

        @FindViewById(R.id.items_me_album_photo_rv)
        RecyclerView photoRv;

        @FindViewById(R.id.items_me_album_default_pic_iv)
        ImageView defaultPicIv;

        @FindViewById(R.id.items_me_album_delete_iv)
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView by their IDs, so they are ready before
            // onBindViewHolder runs.
            ViewInjecter.inject(this, itemView);
        }
    }


    /**
     * Implemented by the host screen; every callback gets the entry and the row position, except
     * onPhotoViewClick, which gets the photo's index, and onPraiseClick also gets screen
     * coordinates.
     */
    public interface OnAlbumEventListener {
        //图片点击
        void onPhotoViewClick(NewMoodInfo moodInfo, int position);

        //点赞
        void onPraiseClick(NewMoodInfo moodInfo, int position, int[] start_location);

        //取消点赞
        void onCancelPraiseClick(NewMoodInfo moodInfo, int position);

        //查看数
        void onLookClick(NewMoodInfo moodInfo, int position);

        //评论数
        void onCommentClick(NewMoodInfo moodInfo, int position);

        //删除
        void onDeleteClick(NewMoodInfo moodInfo, int position);

        //条目点击
        void onItemClick(NewMoodInfo moodInfo, int position);
    }
}
