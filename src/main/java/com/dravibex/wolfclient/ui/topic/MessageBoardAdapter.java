/*
 * Feeds a RecyclerView with leave-message rows from a list of LeaveMessageInfo. It inflates one
 * layout per row and fills the holder's injected views with avatar, gender, nickname, signature,
 * text, location, room icon, counters and photos. onBindViewHolder attaches click handlers that
 * pass the row's info and bind-time position to a single OnBoardClickListener. That listener is
 * set through setBoardClickListener and checked for null at click time. setData, both addData
 * overloads and ChangeInfo change the shared list and then notify the adapter so the affected rows
 * are rebound.
 */
package com.dravibex.wolfclient.ui.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.util.TopicUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with its argument, so the adapter keeps the
     * caller's list object itself, and addData adds into that same object where the caller also
     * sees the change.
     */
    private List<LeaveMessageInfo> mLeaveMessageInfoList = new ArrayList<>();
    private Context mContext;
    private int mUserId;
    private LayoutInflater mInflater;
    private OnBoardClickListener mOnBoardClickListener;
    private WordsPhotoAdapter mAdapter;

    public MessageBoardAdapter(Context mContext, List<LeaveMessageInfo> mLeaveMessageInfoList, int mUserId) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mLeaveMessageInfoList = mLeaveMessageInfoList;
        this.mUserId = mUserId;
    }

    /**
     * The listener may be set before or after rows are bound, because each click handler reads
     * this field when clicked instead of capturing it at bind time.
     */
    public void setBoardClickListener(OnBoardClickListener onBoardClickListener) {
        this.mOnBoardClickListener = onBoardClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and each holder is a
        // ContextHolder; attachToRoot is false because RecyclerView adds the view to the parent
        // itself.
        View view = mInflater.inflate(R.layout.items_message_board_adapter, parent, false);
        return new ContextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContextHolder instances.
        ContextHolder holder = (ContextHolder) viewHolder;
        // This is a final copy so the anonymous listeners can capture it; they report the position
        // as of this bind, which stays current because each list change in this class triggers a
        // rebind.
        final int position2 = position;
        final LeaveMessageInfo info = mLeaveMessageInfoList.get(position);
        Logger.log(1, (position2 + "位置") + mLeaveMessageInfoList.get(position).toString());
        holder.mAvatarAdv.setAvatarDress(mContext, info.getDecorateInfo());
        // A gender of 1 shows the man flag; any other value, such as 0 or 2, shows the woman flag.
        if (info.getGender() == 1) {
            holder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        } else {
            holder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }
        holder.mNickNameTv.setText(info.getUserNickName());
        // 签名
        if (info.getSign() == null || info.getSign().isEmpty()) {
            // Both branches set the visibility because holders are recycled and would otherwise
            // keep the previous row's state; GONE collapses the signature line when there is no
            // text.
            holder.mSignTv.setVisibility(View.GONE);
        } else {
            holder.mSignTv.setVisibility(View.VISIBLE);
            holder.mSignTv.setText(info.getSign());
        }
        // 留言信息
        if (!info.getMsgText().isEmpty()) {
            holder.mContextTv.setText(info.getMsgText());
        }
        TopicUtils.parseLeaveWord(info.getMsgText(), mContext, holder.mContextTv);
        // 有定位信息
        if (info.getAddress() != null && !info.getAddress().isEmpty()) {
            holder.mAddressTv.setVisibility(View.VISIBLE);
            holder.mAddressTv.setText(info.getAddress());
        } else {
            // INVISIBLE rather than GONE keeps the address line's space, so rows without a
            // location keep the same layout there.
            holder.mAddressTv.setVisibility(View.INVISIBLE);
        }
        // 有房间信息
        if (info.getRoomType() > 0 && info.getRoomId() > 0) {
            // Both values must be positive; for example, roomType 2 with roomId 0 hides the icon.
            holder.mIsInRoomIv.setVisibility(View.VISIBLE);
            holder.mIsInRoomIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnBoardClickListener != null) {
                        mOnBoardClickListener.OnIsInRoomClick(info, position2);
                    }
                }
            });
        } else {
            holder.mIsInRoomIv.setVisibility(View.GONE);
        }
        // 为留言点赞数量和是否已经点赞
        if (info.getPraiseCt() > 9999) {
            // Counts above 9999 collapse to "1W+", so 10000 shows "1W+" while 9999 shows "9999";
            // the look and comment counters below use the same cap.
            holder.mPraiseTv.setText("1W+");
        } else {
            holder.mPraiseTv.setText("" + info.getPraiseCt());
        }
        if (info.getIsPraise() > 0) {
            // The selected state marks a praise that already exists, and a click on it then asks
            // to cancel that praise instead of adding another.
            holder.mPraiseTv.setSelected(true);
            holder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnBoardClickListener != null) {
                        mOnBoardClickListener.OnCancelPraiseClick(info, position2);
                    }
                }
            });
        } else {
            holder.mPraiseTv.setSelected(false);
            holder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLocationOnScreen fills this array with the praise view's x and y in
                    // screen pixels at click time, so the listener receives the button's current
                    // position after any scrolling.
                    int[] location = {0, 0};
                    holder.mPraiseTv.getLocationOnScreen(location);
                    if (mOnBoardClickListener != null) {
                        mOnBoardClickListener.OnPraiseClick(info, position2, location);
                    }
                }
            });
        }
        // 留言查看数量
        if (info.getLookCt() > 9999) {
            // This view shows the look count from getLookCt().
            holder.mShareTv.setText("1W+");
        } else {
            holder.mShareTv.setText("" + info.getLookCt());
        }
        // 留言评论
        if (info.getCommentCt() > 9999) {
            holder.mCommentTv.setText("1W+");
        } else {
            holder.mCommentTv.setText("" + info.getCommentCt());
        }
        holder.mCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBoardClickListener != null) {
                    mOnBoardClickListener.OnCommentClick(info, position2);
                }
            }
        });
        // Both photo fields must be non-null, but only getPhotoPicS() is handed to the image grid.
        if (info.getPhotoPicS() != null && info.getPhotoPic() != null) {
            holder.mPhotoMiv.setVisibility(View.VISIBLE);
            holder.mPhotoMiv.setList(info.getPhotoPicS());
            holder.mPhotoMiv.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mOnBoardClickListener != null) {
                        mOnBoardClickListener.OnPhotoViewClick(info, position);
                    }
                }
            });
        } else {
            holder.mPhotoMiv.setVisibility(View.GONE);
        }

        // A tap on the whole row goes to OnItemClick, while the avatar and the user data block
        // below both go to OnItemLookUserDetail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBoardClickListener != null) {
                    mOnBoardClickListener.OnItemClick(info, position2);
                }
            }
        });
        holder.mAvatarAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBoardClickListener != null) {
                    mOnBoardClickListener.OnItemLookUserDetail(info, position2);
                }
            }
        });
        holder.mUserDataLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBoardClickListener != null) {
                    mOnBoardClickListener.OnItemLookUserDetail(info, position2);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(List<LeaveMessageInfo> infoList) {
        // The new list reference is used as given, without a copy, and every row is redrawn.
        this.mLeaveMessageInfoList = infoList;
        notifyDataSetChanged();
        Logger.log(1, "位置总数" + mLeaveMessageInfoList.size());
    }

    /**
     * 增加数据
     */
    public void addData(LeaveMessageInfo info) {
        // Inserting at index 0 makes the new message the first row; notifyDataSetChanged rebinds
        // every row, so each captured position moves up by one.
        mLeaveMessageInfoList.add(0, info);
        notifyDataSetChanged();
    }

    public void addData(List<LeaveMessageInfo> infoList) {
        // New items are appended after the existing rows, so 20 rows plus 10 new items puts the
        // new ones at positions 20 to 29.
        mLeaveMessageInfoList.addAll(infoList);
        notifyDataSetChanged();
        Logger.log(1, "位置总数" + mLeaveMessageInfoList.size());
    }

    @Override
    public int getItemCount() {
        return mLeaveMessageInfoList.size();
    }

    /**
     * The annotated fields of this holder are filled by ViewInjecter.inject from the row view,
     * using the listed ids.
     */
    private class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_message_board_adapter_visible_tv)
        TextView mVisibleTv;
        @FindViewById(R.id.items_message_board_adapter_attention_tv)
        TextView mAttentionTv;
        @FindViewById(R.id.items_message_board_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;
        @FindViewById(R.id.items_message_board_adapter_nickname_tv)
        TextView mNickNameTv;
        @FindViewById(R.id.items_message_board_adapter_gender_iv)
        ImageView mGenderIv;
        @FindViewById(R.id.items_message_board_adapter_is_in_iv)
        ImageView mIsInRoomIv;
        @FindViewById(R.id.items_message_board_adapter_sign_tv)
        TextView mSignTv;
        @FindViewById(R.id.items_message_board_adapter_context_tv)
        TextView mContextTv;
        @FindViewById(R.id.items_message_board_adapter_photo_miv)
        MultiImageView mPhotoMiv;
        @FindViewById(R.id.items_message_board_adapter_address_tv)
        TextView mAddressTv;
        @FindViewById(R.id.items_message_board_adapter_praise_tv)
        TextView mPraiseTv;
        @FindViewById(R.id.items_message_board_adapter_share_tv)
        TextView mShareTv;
        @FindViewById(R.id.items_message_board_adapter_comment_tv)
        TextView mCommentTv;
        @FindViewById(R.id.items_message_board_adapter_user_data_ll)
        LinearLayout mUserDataLl;

        public ContextHolder(View itemView) {
            super(itemView);
            // Injection runs in the constructor so every field is set before onBindViewHolder
            // reads it.
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * 改变一条心情数据的数据
     */
    public void ChangeInfo(LeaveMessageInfo changeInfo) {
        if (mLeaveMessageInfoList == null) return;
        // indexOf finds the item, so a match depends on LeaveMessageInfo's equals; if that
        // compares identity, only the same object already in the list is found. The matching slot
        // is replaced and only that row is rebound, and an item not in the list is ignored.
        if (mLeaveMessageInfoList.indexOf(changeInfo) >= 0) {
            int index = mLeaveMessageInfoList.indexOf(changeInfo);
            mLeaveMessageInfoList.set(index, changeInfo);
            notifyItemChanged(index);
        }
    }

    /**
     * 留言框的点击事件接口
     */
    public interface OnBoardClickListener {
        /**
         * Each callback receives the row's LeaveMessageInfo and a position; OnPraiseClick also
         * gets the praise button's screen location as an {x, y} array.
         */
        void OnPraiseClick(final LeaveMessageInfo info, int position, int[] location);

        void OnCancelPraiseClick(final LeaveMessageInfo info, int position);

        void OnShareClick(final LeaveMessageInfo info, int position);

        void OnAttentionClick(final LeaveMessageInfo info, int position);

        void OnCancelAttentionClick(final LeaveMessageInfo info, int position);

        void OnPhotoViewClick(final LeaveMessageInfo info, int position);

        void OnIsInRoomClick(final LeaveMessageInfo info, int position);

        void OnCommentClick(final LeaveMessageInfo info, int position);

        void OnItemClick(final LeaveMessageInfo info, int position);

        void OnItemLookUserDetail(final LeaveMessageInfo info, int position);
    }
}
