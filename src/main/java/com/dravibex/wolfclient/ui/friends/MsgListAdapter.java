package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.util.DateFormatUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

/**
 * List adapter for the message list; it holds the caller's list by reference, so changes made
 * through addData or through getMsgInfos alter the caller's list too.
 */
public class MsgListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<MessageListInfo> mMsgInfos;

    public MsgListAdapter(Context context, List<MessageListInfo> msgInfos) {
        mContext = context;
        mMsgInfos = msgInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem, getView and addData do not check for null, so
        // they must not be reached while the list is null.
        return mMsgInfos == null ? 0 : mMsgInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置数据
     *
     * @param msgInfos
     */
    public void setData(List<MessageListInfo> msgInfos) {
        mMsgInfos = msgInfos;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param msgInfos
     */
    public void addData(List<MessageListInfo> msgInfos) {
        // This appends into the list passed to the constructor or setData, so that list must be
        // non-null and mutable; a fixed-size or unmodifiable list throws here.
        mMsgInfos.addAll(msgInfos);
        Logger.log(0, "消息信息为：" + mMsgInfos.toString());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view state set below must be set on both branches or an old
        // row's values show through.
        MsgListViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_msg_list_item, parent, false);
            holder = new MsgListViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (MsgListViewHolder) convertView.getTag();
        }

        MessageListInfo info = mMsgInfos.get(position);
        // An unread count of zero hides the badge, and any other value, negative included, is
        // shown as text.
        if (info.getUnreadNum() != 0) {
            holder.mUnreadNumTv.setText("" + info.getUnreadNum());
            holder.mUnreadNumTv.setVisibility(View.VISIBLE);
        } else {
            holder.mUnreadNumTv.setVisibility(View.GONE);
        }

        // Sender id 1001 is drawn as the system entry with a fixed name, level 0 and the system
        // icon, and it gets no avatar dressing.
        if (info.getSendUserId() == 1001) {
            holder.mNicknameTv.setText(R.string.friend_system_name);
            holder.mLevelTv.setText(mContext.getString(R.string.me_level, 0));
        } else {
            // A non-empty friend remark takes priority over the sender's nickname.
            if (TextUtils.isEmpty(info.getFriendRemark())) {
                holder.mNicknameTv.setText(info.getSendNickname());
            } else {
                holder.mNicknameTv.setText(info.getFriendRemark());
            }
            // The int overload of setText treats its argument as a string resource id, so
            // getSendGameLevel must return a valid resource id or this throws.
            holder.mLevelTv.setText(info.getSendGameLevel());
        }
        holder.mContentTv.setText(info.getContent());
        String sendDt = DateFormatUtil.formatDate(info.getSend_dt());
        holder.mLastTimeTv.setText(sendDt);

        // The avatar hierarchy is rebuilt from scratch on each bind so that decorations added for
        // a recycled row's earlier item are dropped. The order matters: the root gets the
        // container, then the container gets the background before the avatar so that the avatar
        // is drawn on top.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        if (info.getSendUserId() != 1001) {
            if (!TextUtils.isEmpty(info.getSendAvatar())) {
                /* 下载用户头像 */
                PhotoGlideManager.glideLoader(mContext,
                        info.getSendAvatar(),
                        R.drawable.ic_user_default_avatar,
                        R.drawable.ic_user_default_avatar,
                        holder.mAvatarIv, 0);
            } else {
                holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
            }
            // A decorate id of 0 means the lovers figure is drawn. Item 303003 shifts both images
            // down by 5dp, and every other id resets the margins so a recycled row does not keep
            // the offset.
            if (info.getFriendAvatarDecorate() == 0) {
                holder.mAvatarBgIv.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
                FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
                if (info.getFriendLoversAvatarId() == 303003) {
                    bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                    avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                } else {
                    bgParams.setMargins(0, 0, 0, 0);
                    avatarParams.setMargins(0, 0, 0, 0);
                }

                AvatarDressUtil.setLoversFigure(mContext,
                        info.getFriendLoversAvatarId(),
                        info.getFriendLoversAvatarGender(),
                        info.getFriendLoversAvatarConstellation(),
                        holder.mContainerFl);
            } else if (info.getFriendAvatarDecorate() != 0) {
                // Decoration 301032 is added into the outer root container, while every other
                // decoration is applied inside the inner container with the two avatar images.
                if(info.getFriendAvatarDecorate()==301032){
                    AvatarDressUtil.addSpecialAvatar(mContext, info.getFriendAvatarDecorate(), holder.mRootContainerFl);
                }else{
                    AvatarDressUtil.setFigure(mContext, info.getFriendAvatarDecorate(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
                }
            }
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_friends_system);
        }
        return convertView;
    }

    public List<MessageListInfo> getMsgInfos() {
        return mMsgInfos;
    }

    /**
     * Views are bound from the annotated ids when the holder is built, and the holder is stored as
     * the row's tag so recycled rows reuse it.
     */
    class MsgListViewHolder {
        /* 用户头像 */
        @FindViewById(R.id.layout_msg_list_avatar_iv)
        ImageView mAvatarIv;
        /* 头像背景 */
        @FindViewById(R.id.layout_msg_list_avatar_bg_iv)
        ImageView mAvatarBgIv;
        @FindViewById(R.id.layout_msg_list_root_container_fl)
        FrameLayout mRootContainerFl;

        @FindViewById(R.id.layout_msg_list_container_fl)
        FrameLayout mContainerFl;
        /* 用户昵称 */
        @FindViewById(R.id.chat_list_friend_nickname_tv)
        TextView mNicknameTv;
        /* 用户游戏等级 */
        @FindViewById(R.id.chat_list_friend_level_tv)
        TextView mLevelTv;
        /* 最后一条信息时间 */
        @FindViewById(R.id.chat_list_last_time_tv)
        TextView mLastTimeTv;
        /* 最后的内容 */
        @FindViewById(R.id.chat_list_last_content_tv)
        TextView mContentTv;
        /* 未读信息 */
        @FindViewById(R.id.chat_list_unread_num_tv)
        TextView mUnreadNumTv;

        public MsgListViewHolder(View itemView) {
            ViewInjecter.inject(this, itemView);
        }
    }
}
