package com.dravibex.wolfclient.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dravibex.wolfclient.core.entity.Message.LastMessageInfo;
import com.dravibex.wolfclient.core.manager.common.LastMessageManager;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.DateFormatUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交消息列表页面的Adapter
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = ChatListAdapter.class.getSimpleName();
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CONTENT = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list's row order carries meaning: a guild row (type 4), when present, is kept at index 0
     * by addUnionData and changeData.
     */
    private List<LastMessageInfo> mDataInfoList = new ArrayList<>();
    private OnLastMsgClickListener mOnLastMsgClickListener;
    /**
     * This is the running unread total handed to LastMessageManager. It is only added to, in
     * addFriendData.
     */
    private int redPoint = 0;       //全部消息未读条数累计
    private boolean isUnionShowLine = false;//公会横线是否显示


    /**
     * 构造函数
     *
     * @param context
     * @param data
     */
    public ChatListAdapter(Context context, List<LastMessageInfo> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataInfoList = data;

    }

    /**
     * 条目点击监听
     *
     * @param onLastMsgClickListener
     */
    public void setLastMsgClickListener(OnLastMsgClickListener onLastMsgClickListener) {
        mOnLastMsgClickListener = onLastMsgClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout and holder serve every view type, so onBindViewHolder must reset every
        // view it changes per type.
        return new ContextHolder(mInflater.inflate(R.layout.items_chat_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LastMessageInfo info = mDataInfoList.get(position);
        Logger.log(1, TAG + "每条最新消息——>" + info.toString());
        final ContextHolder contextHolder = (ContextHolder) holder;
        contextHolder.mNameTv.setText(info.getNickname());
        // Only a 13-digit string is treated as epoch milliseconds and formatted. For example,
        // "1500000000000" passes, while a 10-digit seconds value or any other length shows an
        // empty time.
        if (info.getSendDt() != null && (!info.getSendDt().isEmpty()) && info.getSendDt().length() == 13) {
            String sendDt = DateFormatUtil.formatDate(Long.parseLong(info.getSendDt()));
            Logger.log(1, TAG + "-onBindViewHolder(),转后的时间是sendDt:" + sendDt);
            contextHolder.mTimeTv.setText(sendDt);
        } else {
            contextHolder.mTimeTv.setText("");
        }
        contextHolder.mMsgTv.setText(info.getContent());
        // Counts above 99 are capped to "99+" so the badge width stays fixed. Zero or negative
        // counts hide the badge.
        if (info.getUnreadNum() > 99) {
            contextHolder.mMsgNumTv.setVisibility(View.VISIBLE);
            contextHolder.mMsgNumTv.setText("99+");
        } else if (info.getUnreadNum() > 0) {
            contextHolder.mMsgNumTv.setVisibility(View.VISIBLE);
            contextHolder.mMsgNumTv.setText("" + info.getUnreadNum());
        } else {
            contextHolder.mMsgNumTv.setVisibility(View.GONE);
        }
        // Holders are recycled, so the accept/refuse row is hidden first and only the
        // request-style types below turn it back on.
        contextHolder.mAddFriendL.setVisibility(View.GONE);
        switch (info.getMsgType()) {
            case 1:
                contextHolder.mAvatarIv.setImageResource(R.drawable.ic_new_world_msg);
                break;
            case 2:
                contextHolder.mAvatarIv.setImageResource(R.drawable.ic_new_system_msg);
                break;
            case 3:
                contextHolder.mAvatarIv.setImageResource(R.drawable.ic_new_interactive_msg);
                break;
            case 4:
                if (!TextUtils.isEmpty(info.getAvatar())){
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(),info.getAvatar(),R.drawable.ic_union_flag_default,R.drawable.ic_union_flag_default,contextHolder.mAvatarIv,0);
                }else {
                    contextHolder.mAvatarIv.setImageResource(R.drawable.ic_union_flag_default);
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
                } else {
                    contextHolder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                break;
            case 6:
                // Request-style rows (6, 7, 9 and 10) hide the time and badge and show the
                // accept/refuse row. Other types never set the time view back to visible here.
                contextHolder.mTimeTv.setVisibility(View.GONE);
                contextHolder.mMsgNumTv.setVisibility(View.GONE);
                contextHolder.mAddFriendL.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
                } else {
                    contextHolder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                contextHolder.mAgreeIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            // The captured position is the one at bind time. If the list later
                            // shifts without a rebind, the callback receives a stale index, so use
                            // info to identify the row.
                            mOnLastMsgClickListener.OnAgreeClick(info, position);
                        }

                    }
                });
                contextHolder.mRefusedIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            mOnLastMsgClickListener.OnRefusedClick(info, position);
                        }

                    }
                });
                // Tapping the avatar of a friend request opens that user's profile, keyed by
                // info.getUserId().
                contextHolder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 7:
                contextHolder.mTimeTv.setVisibility(View.GONE);
                contextHolder.mMsgNumTv.setVisibility(View.GONE);
                contextHolder.mAddFriendL.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
                } else {
                    contextHolder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }
                // For this type the last-message text is replaced by a fixed confession label,
                // whatever info.getContent() holds.
                contextHolder.mMsgTv.setText("向你表白");
                contextHolder.mAgreeIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            mOnLastMsgClickListener.onCpAgreeClick(info, position);
                        }

                    }
                });
                contextHolder.mRefusedIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            mOnLastMsgClickListener.onCpRefusedClick(info, position);
                        }

                    }
                });
                contextHolder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewMeActivity.class);
                        intent.putExtra(NewMeActivity.KEY_USER_ID, info.getUserId());
                        mContext.startActivity(intent);
                    }
                });

                break;
            case 8:
                contextHolder.mAvatarIv.setImageResource(R.drawable.ic_new_suggestion_msg);
                break;
            case 9:
                contextHolder.mTimeTv.setVisibility(View.GONE);
                contextHolder.mMsgNumTv.setVisibility(View.GONE);
                contextHolder.mAddFriendL.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
                } else {
                    contextHolder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }

                contextHolder.mAgreeIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            mOnLastMsgClickListener.OnUnionInviteAgreeClick(info, position);
                        }

                    }
                });
                contextHolder.mRefusedIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            mOnLastMsgClickListener.OnUnionInviteRefusedClick(info, position);
                        }

                    }
                });

                break;
            case 10:
                // Game invites always show a fixed label instead of the stored content.
                contextHolder.mMsgTv.setText("狼人杀游戏邀请");
                contextHolder.mTimeTv.setVisibility(View.GONE);
                contextHolder.mMsgNumTv.setVisibility(View.GONE);
                contextHolder.mAddFriendL.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
                } else {
                    contextHolder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
                }

                contextHolder.mAgreeIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            mOnLastMsgClickListener.OnGameInviteAgreeClick(info, position);
                        }

                    }
                });
                contextHolder.mRefusedIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnLastMsgClickListener != null) {
                            mOnLastMsgClickListener.OnGameInviteRefusedClick(info, position);
                        }

                    }
                });
                break;
            default:
                break;
        }
        // The item click is set for every type, including rows that also carry accept/refuse
        // buttons.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLastMsgClickListener != null) {
                    mOnLastMsgClickListener.OnItemClick(info, position);

                }
            }
        });

        // Returning true consumes the long press so no click follows. Other types return false and
        // fall through to a normal click.
        contextHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 仅公会消息和好友消息可长按删除
                if (info.getMsgType() == 4 || info.getMsgType() == 5) {
                    deleteMsgDialog(info);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 删除消息确认对话框
     */
    private void deleteMsgDialog(final LastMessageInfo info) {
        // The dialog cannot be dismissed by back or outside taps, so the user must pick cancel or
        // confirm.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage("你确定要删除\t" + info.getNickname() + "\t消息吗？");
        builder.setNegativeButton(mContext.getString(R.string.friend_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(mContext.getString(R.string.friend_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMsg(info);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * 删除聊天消息操作
     *
     * @param info
     */
    private void deleteMsg(LastMessageInfo info) {
        // Friend chats (type 5) are removed from the list and also from the stored last-message
        // data, the chat records with codes 7010/7011, the emotion messages and the unread index.
        // Guild rows (type 4) are removed from the list only.
        if (info.getMsgType() == 5) {
            // remove(Object) relies on LastMessageInfo equality. If no element matches, nothing is
            // removed, but the later deletes still run for that user id.
            mDataInfoList.remove(info); //删除
            notifyDataSetChanged();//刷新
            LastMessageManager.getInstance().deleteMsgToDb(info);//删除本地最新消息数据
            AppApplication.getInstance().getManager(FriendManager.class).deleteMsgToDB(info.getUserId(), 7010, 7011); //删除数据库聊天记录
            AppApplication.getInstance().getManager(FriendManager.class).deleteEmotionMsgListToDB(info.getUserId()); // 删除表情消息信息
            AppApplication.getInstance().getManager(FriendManager.class).mUnreadMap.remove(info.getUserId()); //删除未读索引
        } else if (info.getMsgType() == 4) {
            mDataInfoList.remove(info); //删除
            notifyDataSetChanged();//刷新
        }
    }

    /**
     * The caller's list is kept by reference, not copied. Later changes to it by the caller show
     * up here after the next notify.
     */
    public void setData(List<LastMessageInfo> data) {
        mDataInfoList = data;
        notifyDataSetChanged();

    }

    /**
     * The total sums unread counts over the whole list after appending, not only over the new
     * items, and adds that sum onto the existing redPoint before publishing it.
     */
    public void addFriendData(List<LastMessageInfo> data) {
        mDataInfoList.addAll(data);
        notifyDataSetChanged();
        for (LastMessageInfo info : mDataInfoList) {
            redPoint += info.getUnreadNum();
        }
        Logger.log(1, TAG + "->addFriendData(),redPoint:" + redPoint);
        LastMessageManager.getInstance().setRedPointNum(redPoint);
    }

    /**
     * 添加公会动态到LIst
     *
     * @param data
     */
    public void addUnionData(LastMessageInfo data) {
        // The guild row is kept at index 0. An existing guild row there is replaced in place;
        // otherwise the new one is inserted at the front.
        isUnionShowLine = true;
        // TYPE_HEAD is 0, so this refreshes adapter position 0.
        notifyItemChanged(TYPE_HEAD);
        if (mDataInfoList.size() == 0) {
            mDataInfoList.add(TYPE_HEAD, data);
            notifyDataSetChanged();
        } else if (mDataInfoList.get(0).getMsgType() == 4) {
            mDataInfoList.set(0, data);
            notifyItemChanged(TYPE_HEAD);
        } else {
            mDataInfoList.add(TYPE_HEAD, data);
            notifyDataSetChanged();
        }

    }

    public void addData(LastMessageInfo data) {
        mDataInfoList.add(data);
        notifyDataSetChanged();
    }


    public void deleteData(LastMessageInfo data) {
        mDataInfoList.remove(data);
        notifyDataSetChanged();
    }

    /**
     * 修改当前聊天对象的最新消息状态
     *
     * @param data
     * @param chatingUserId 当前聊天对象的ID
     */
    public void changeData(LastMessageInfo data, int chatingUserId) {
        Logger.log(1, TAG + "->changeData()->info:" + data.toString() + "\n" + "chatingUserId:" + chatingUserId);
        // The lookup uses indexOf, which relies on LastMessageInfo equality, so the incoming
        // object can stand in for the stored one.
        if (mDataInfoList.indexOf(data) >= 0) { //社交消息状态改变
            int index = mDataInfoList.indexOf(data);

            if (data.getMsgType() == 5) {
                // If the conversation is not open, the stored unread count is added to the
                // incoming one. For example, stored 3 plus incoming 1 gives 4. If it is open, the
                // count is reset to 0.
                if (chatingUserId != data.getUserId()) { //未打开会话框，接收消息
                    data.setUnreadNum(mDataInfoList.get(index).getUnreadNum() + data.getUnreadNum());
                } else { //自己打开了会话框不累加未读数
                    data.setUnreadNum(0);
                }
                // A friend chat with new activity moves to the top, but goes below a guild row at
                // index 0 so the guild row stays first.
                mDataInfoList.remove(index);
                notifyItemRemoved(index);
                Logger.log(1, TAG + "->changeData()->lastMessage:" + data.toString());
                if (mDataInfoList.size() > 0) {
                    if (mDataInfoList.get(0).getMsgType() == 4) {
                        mDataInfoList.add(1, data);
                        notifyItemInserted(1);
                    } else {
                        mDataInfoList.add(0, data);
                        notifyItemInserted(0);
                    }
                } else {
                    mDataInfoList.add(0, data);
                    notifyItemInserted(0);
                }

            } else { //其他类型消息，原位累加未读数
                // Non-friend types keep their position and only have their unread count
                // accumulated.
                data.setUnreadNum(mDataInfoList.get(index).getUnreadNum() + data.getUnreadNum());
                mDataInfoList.set(index, data);
                notifyItemChanged(index);
            }

        } else { //社交消息中新增一条此类消息状态
            // Only these types get a new row. Any other type that is not already in the list is
            // dropped silently.
            if (data.getMsgType() == 5
                    || data.getMsgType() == 6
                    || data.getMsgType() == 7
                    || data.getMsgType() == 9
                    || data.getMsgType() == 10) {
                if (chatingUserId != data.getUserId()) { //未打开会话框，接收消息
                    // For a new row, the incoming unread count is kept unchanged unless the
                    // conversation is open.
                    data.setUnreadNum(data.getUnreadNum());
                } else { //自己打开了会话框不累加未读数
                    data.setUnreadNum(0);
                }
                // A new row is inserted at the top, or at index 1 when a guild row holds index 0.
                if (mDataInfoList.size() > 0) {
                    if (mDataInfoList.get(0).getMsgType() == 4) {
                        mDataInfoList.add(1, data);
                        notifyItemInserted(1);
                    } else {
                        mDataInfoList.add(0, data);
                        notifyItemInserted(0);
                    }
                } else {
                    mDataInfoList.add(0, data);
                    notifyItemInserted(0);
                }

            }
        }

    }

    /**
     * 刷新基本资料的变化
     *
     * @param data
     * @param mNickname
     * @param mAvatar
     */
    public void updateUserData(LastMessageInfo data, String mNickname, String mAvatar) {
        if (mDataInfoList == null) {
            return;
        }
        if (mDataInfoList.indexOf(data) >= 0) {
            int index = mDataInfoList.indexOf(data);
            mDataInfoList.get(index).setNickname(mNickname);
            mDataInfoList.get(index).setAvatar(mAvatar);
            notifyItemChanged(index);
        }
    }

    /**
     * 清除未读数
     */
    public void cleanUnRead(LastMessageInfo lastMessage) {
        // This log reads mDataInfoList.size() before the null check below.
        Logger.log(1, TAG + "->cleanUnRead(),lastMessage:" + lastMessage.toString() + "\t" + "mDataInfoList.size()" + mDataInfoList.size());
        if (mDataInfoList == null) {
            return;
        }
        if (mDataInfoList.indexOf(lastMessage) >= 0) {
            // This zeroes the count on the passed object, not on the list element. It only affects
            // the displayed row when the two are the same instance.
            lastMessage.setUnreadNum(0);
            notifyItemChanged(mDataInfoList.indexOf(lastMessage));
        }

    }

    /**
     * 获取指定用户的最新一条信息
     */
    public LastMessageInfo getMsgInfo(int userId) {
        // When no row matches userId, a new empty LastMessageInfo is returned rather than null.
        // Null is returned only when the list itself is null.
        LastMessageInfo lastMessageInfo = new LastMessageInfo();
        if (mDataInfoList == null) {
            return null;
        }
        for (LastMessageInfo data : mDataInfoList) {
            if (data.getUserId() == userId) {
                lastMessageInfo = data;
                break;
            }
        }
        return lastMessageInfo;

    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 to 4 map to TYPE_HEAD and all others to TYPE_CONTENT. Both kinds inflate the
        // same layout and ContextHolder.
        if (mDataInfoList.get(position).getMsgType() == 1) {
            return TYPE_HEAD;
        } else if (mDataInfoList.get(position).getMsgType() == 2) {
            return TYPE_HEAD;
        } else if (mDataInfoList.get(position).getMsgType() == 3) {
            return TYPE_HEAD;
        } else if (mDataInfoList.get(position).getMsgType() == 4) {
            return TYPE_HEAD;
        } else {
            return TYPE_CONTENT;
        }


    }


    public class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_chat_list_adapter_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.items_chat_list_adapter_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.items_chat_list_adapter_time_tv)
        TextView mTimeTv;
        @FindViewById(R.id.items_chat_list_adapter_last_msg_tv)
        TextView mMsgTv;
        @FindViewById(R.id.items_chat_list_adapter_msg_num_tv)
        TextView mMsgNumTv;
        @FindViewById(R.id.items_chat_list_adapter_add_friend_ll)
        LinearLayout mAddFriendL;
        @FindViewById(R.id.items_chat_list_adapter_agree_iv)
        ImageView mAgreeIv;
        @FindViewById(R.id.items_chat_list_adapter_refused_iv)
        ImageView mRefusedIv;

        public ContextHolder(View itemView) {
            super(itemView);
            // View fields are bound by the @FindViewById annotations, so each ID must exist in
            // items_chat_list_adapter.
            ViewInjecter.inject(this, itemView);
        }

    }


    public interface OnLastMsgClickListener {
        /**
         * item点击回调
         *
         * @param info 对应的info
         */
        void OnItemClick(LastMessageInfo info, int position);

        /**
         * 聊天页面，确定允许添加好友
         *
         * @param info     此用户的info
         * @param position
         */
        void OnAgreeClick(LastMessageInfo info, int position);

        /**
         * 拒绝添加好友
         *
         * @param info     此用户的info
         * @param position
         */
        void OnRefusedClick(LastMessageInfo info, int position);


        /**
         * 公会邀请同意
         */
        void OnUnionInviteAgreeClick(LastMessageInfo info, int position);

        /**
         * 公会邀请拒绝
         */
        void OnUnionInviteRefusedClick(LastMessageInfo info, int position);

        /**
         * 同意cp关系
         */
        void onCpAgreeClick(LastMessageInfo info, int position);

        /**
         * 拒绝cp关系
         */
        void onCpRefusedClick(LastMessageInfo info, int position);

        /**
         * 同意游戏邀请
         */
        void OnGameInviteAgreeClick(LastMessageInfo info, int position);

        /**
         * 拒绝游戏邀请
         */
        void OnGameInviteRefusedClick(LastMessageInfo info, int position);
    }

}
