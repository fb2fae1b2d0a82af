/*
 * Turns a list of interaction messages into RecyclerView rows. Each row shows the sender's avatar,
 * a nickname and gender fetched by CardManager, a formatted send time and the message text. When
 * the message links to a talk, the row also shows a preview with photo, author and text. Avatar
 * and row clicks go to an optional OnInteractMsgClickListener, and a long press opens a
 * confirmation dialog that deletes the message from the database and from the list. setData
 * replaces the backing list and addData appends to it. ContextHolder caches the injected views and
 * remembers its bound message so late card replies can be dropped.
 */
package com.dravibex.wolfclient.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.Message.InteractInfo;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.manager.common.InteractMessageManager;
import com.dravibex.wolfclient.core.manager.user.CardManager;
import com.dravibex.wolfclient.util.ChangeEntityUtils;
import com.dravibex.wolfclient.util.DateFormatUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class InteractiveMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = InteractiveMsgAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The backing list is held by reference: the constructor and setData store the caller's list,
     * so deletions and addData change that same list object.
     */
    private List<InteractInfo> mDataInfoList = new ArrayList<>();// 数据集合
    private LayoutInflater mInflater;
    private OnInteractMsgClickListener mOnInteractMsgClickListener;

    /**
     * The context inflates rows, loads images and builds the delete dialog, so it must be able to
     * show an AlertDialog.
     */
    public InteractiveMsgAdapter(Context context, List<InteractInfo> dataInfoList){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataInfoList = dataInfoList;
    }

    /**
     * 点击事件
     */
    public void setOnInteractClickListener(OnInteractMsgClickListener listener){
        // May stay null; every click handler checks for null, so rows still bind and long-press
        // deletion still works without a listener.
        mOnInteractMsgClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ContextHolder(mInflater.inflate(R.layout.items_interactive_msg_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ContextHolder.
        final ContextHolder holder = (ContextHolder) viewHolder;
        final InteractInfo info = mDataInfoList.get(position);// 当前的信息

        Logger.log(1, TAG+"每条互动消息的信息——>"+info.toString());
        // The card lookup is asynchronous and writes into the holder when it returns; a reply for
        // a row that has since been rebound to another message is ignored.
        holder.mBoundInfo = info;
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromNet(info.getSendId(), new CardManager.OnGetCardListener() {// 名片
            @Override
            public void onGetCard(UserDetailInfo.UserBase userInfo) {
                // Compares references, not equals, so a rebind to an equal but different message
                // object also drops the reply.
                if(holder.mBoundInfo != info){
                    return;
                }
                holder.mNickNameTv.setText(userInfo.getNickname());// 昵称
                // Gender 1 picks the man flag; any other value, including 0, shows the woman flag.
                if(userInfo.getGender() == 1){// 性别
                    holder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
                }else{
                    holder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
                }
            }
        });

        holder.mAvatarAdv.setAvatarDress(mContext, info.getSendId());
        holder.mAvatarAdv.setOnClickListener(new View.OnClickListener(){// 头像点击事件
            @Override
            public void onClick(View view) {
                if(mOnInteractMsgClickListener != null){
                    // position is the index captured at bind time, not looked up when the click
                    // happens.
                    mOnInteractMsgClickListener.OnAvatarClick(info, position);
                }
            }
        });

        String sendDt = ChangeEntityUtils.setTimeLength(info.getSendDt(), 13);// 发送时间, 补齐为13位
        // Thirteen digits is the length of a millisecond epoch value; parseLong throws
        // NumberFormatException if the padded string is not numeric.
        String formatDate = DateFormatUtil.formatDate(Long.parseLong(sendDt));
        holder.mTimeTv.setText(formatDate);// 设置时间
        holder.mMsgTv.setText(info.getContent());
        // A talkId of 0 marks a message with no linked talk, so the preview block and reply label
        // are hidden.
        if(info.getTalkInfo().getTalkId() != 0){//有互动数据
            holder.mTalkLl.setVisibility(View.VISIBLE);
            holder.mReplyTv.setVisibility(View.VISIBLE);

            // ic_error_photo is passed for both drawable arguments, so loading and failure show
            // the same image.
            PhotoGlideManager.glideLoader(
                    mContext,
                    info.getTalkInfo().getTalkPhotoPic(),
                    R.drawable.ic_error_photo,
                    R.drawable.ic_error_photo,
                    holder.mPhotoIv);
            holder.mFromNameTv.setText("@"+info.getTalkInfo().getTalkUserNick());// 谁发出了互动
            holder.mContextTv.setText(info.getTalkInfo().getTalkMsgContent());// 互动的内容


            // The item click listener is set in this branch and cleared when the message has no
            // interaction.
            holder.itemView.setOnClickListener(new View.OnClickListener() {// 点击每一个互动的item 触发事件
                @Override
                public void onClick(View view) {
                    if(mOnInteractMsgClickListener != null){
                        mOnInteractMsgClickListener.OnItemClick(info, position);
                    }
                }
            });
        }else{
            // Hiding and clearing are needed because a recycled holder may still carry the visible
            // views and click listener from an earlier bind that had a talk.
            holder.mTalkLl.setVisibility(View.GONE);
            holder.mReplyTv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }

        // Set on every row, with or without a talk; returning true consumes the long press so no
        // click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){// 长按删除

            @Override
            public boolean onLongClick(View view) {
                deleteMsgDialog(info);// 删除
                return true;
            }
        });
    }

    /**
     * 删除提示弹窗
     */
    private void deleteMsgDialog(final InteractInfo info){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);// 构建弹窗
        builder.setTitle(R.string.friend_delete_reminder);// 删除提示

        // The prompt embeds the message content between tab characters.
        builder.setMessage("你确定要删除\t"+info.getContent() + "\t消息吗？");
        builder.setNegativeButton(mContext.getString(R.string.friend_cancel),// 否 不删除

                new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's own dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(mContext.getString(R.string.friend_confirm),// 是 删除

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 删除消息
                        // The database row is removed first, then the list entry;
                        // List.remove(Object) matches with equals, and notifyDataSetChanged
                        // redraws every row because no index is tracked.
                        InteractMessageManager.getInstance().deleteMessageToDb(info);
                        mDataInfoList.remove(info);// 移除当前项

                        notifyDataSetChanged();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // Back presses and outside taps do not close the dialog, so the user must choose cancel or
        // confirm.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    public void setData(List<InteractInfo> dataInfoList){
        // Rows rebind from the new list; later deletions change the list the caller passed in.
        mDataInfoList = dataInfoList;
        notifyDataSetChanged();
    }

    public void addData(List<InteractInfo> list){
        // The current list must support addAll; an unmodifiable list given to setData or the
        // constructor would throw here.
        mDataInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_interactive_msg_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;
        @FindViewById(R.id.items_interactive_msg_adapter_nickname_tv)
        TextView mNickNameTv;
        @FindViewById(R.id.items_interactive_msg_adapter_gender_iv)
        ImageView mGenderIv;
        @FindViewById(R.id.items_interactive_msg_adapter_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.items_interactive_msg_adapter_msg_tv)
        TextView mMsgTv;
        @FindViewById(R.id.items_interactive_msg_adapter_talk_ll)
        LinearLayout mTalkLl;
        @FindViewById(R.id.items_interactive_msg_adapter_reply_tv)
        TextView mReplyTv;
        @FindViewById(R.id.items_interactive_msg_adapter_photo_iv)
        ImageView mPhotoIv;
        @FindViewById(R.id.items_interactive_msg_adapter_from_nickname_tv)
        TextView mFromNameTv;
        @FindViewById(R.id.items_interactive_msg_adapter_context_tv)
        TextView mContextTv;
        /**
         * Set on each bind and read by the card callback to tell whether this holder still shows
         * the same message.
         */
        InteractInfo mBoundInfo;


        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the @FindViewById fields from itemView; it must run here, before
            // onBindViewHolder reads them.
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Both callbacks receive the bound message and its bind-time position.
     */
    public interface OnInteractMsgClickListener{

        void OnAvatarClick(InteractInfo info, int position);

        void OnItemClick(InteractInfo info, int position);
    }
}
