/*
 * Feeds a ListView of chat messages using two row layouts: one for messages whose sendId equals
 * the current user's id and one for all others. The owner installs a list with setData and appends
 * to it with addData; either call also sets a flag that hides or shows the sending progress bar on
 * every own-message row. getView reuses rows through ChatViewHolder and loads avatars from local
 * files keyed by sender id.
 */
package com.dravibex.wolfclient.ui.friends.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.friend.FriendMsgInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.AvatarSaveUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    private Context context;
    private List<FriendMsgInfo> msgInfos;
    private LayoutInflater inflater;
    /**
     * Read once when the adapter is built. Each row's sendId is compared with it to choose between
     * the send and receive layouts.
     */
    private  int currentUserId;
    /**
     * Applies to every own-message row at once, not per message.
     */
    private boolean mFlag;

    public ChatListAdapter(Context context, List<FriendMsgInfo> msgInfos) {
        this.context = context;
        this.msgInfos = msgInfos;
        inflater=LayoutInflater.from(context);
        currentUserId= AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }

    @Override
    public int getCount() {
        return msgInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return msgInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when setData installs a different list.
        return position;
    }

    //发送和接收两种布局，复用时不能混用
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the layout choice in getView: 0 means send and 1 means receive. The ListView
        // then only recycles a row into a slot of the same layout, which is why getView can cast
        // the tag without checking it.
        return msgInfos.get(position).getSendId() == currentUserId ? 0 : 1;
    }

    /**
     * Stores the caller's list itself, so addData later appends to that same list. It must be
     * called before the adapter is attached, because the constructor may have been given null.
     */
    public void setData(List<FriendMsgInfo> msgInfos,boolean flag){
            this.msgInfos=msgInfos;
            mFlag=flag;
            Logger.log(0,"**********"+msgInfos.size());
    }

    public void addData(FriendMsgInfo msgInfo,boolean flag){
        Logger.log(0,"适配器中加入数据前的集合为：----"+msgInfos.toString());
        Logger.log(0,"适配器中加入数据前的集合长度为：----"+msgInfos.size());
        // Appends at the end. The caller must call notifyDataSetChanged for the row to appear.
        msgInfos.add(msgInfo);
        Logger.log(0,"适配器中加入数据后的集合为：++++"+msgInfos.toString());
        Logger.log(0,"适配器中加入数据后的集合长度为：++++"+msgInfos.size());
        mFlag=flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder = null;
        FriendMsgInfo msgInfo=msgInfos.get(position);
        if (convertView == null) {
            if (msgInfo.getSendId() == currentUserId) {
                convertView = inflater.inflate(R.layout.layout_chat_send, parent, false);
                holder= new ChatViewHolder(convertView, "send");
            }else {
                convertView = inflater.inflate(R.layout.layout_chat_receive, parent, false);
                holder= new ChatViewHolder(convertView, "receive");
            }
            convertView.setTag(holder);
        } else {
            // Both branches take the same holder. The view type guarantees a recycled row already
            // has the layout this message needs.
            if (msgInfo.getSendId() == currentUserId) {
                holder = (ChatViewHolder) convertView.getTag();
            }else {
                holder = (ChatViewHolder) convertView.getTag();
            }
        }
        if (msgInfo.getSendId() == currentUserId) {
            Logger.log(0,"头像地址:"+msgInfo.getUserAvatar());
            // A null avatar also counts as non-empty and takes this branch. The avatar string only
            // decides whether to load an image; the image itself comes from a local file found by
            // sendId. When no file is found, the image view is left unchanged.
            if (!"".equals(msgInfo.getUserAvatar())){
                Logger.log(0,"-------头像地址:"+msgInfo.getUserAvatar());
                String avatarPath= AvatarSaveUtil.getAvatarPathFromSd(msgInfo.getSendId());
                if (avatarPath!=null && holder.sendAvatarIv!=null){
                    PhotoGlideManager.glideLoader(context,avatarPath, R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar, holder.sendAvatarIv,0);
                }
            }else {
                holder.sendAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
            }

            holder.sendMsgTv.setText(msgInfo.getContent());
            // True hides the progress bar on all own-message rows; false shows it on all of them.
            if (mFlag){
                holder.sendMsgPb.setVisibility(View.GONE);
            }else {
                holder.sendMsgPb.setVisibility(View.VISIBLE);
            }
        }else {
            Logger.log(0,"头像地址:"+msgInfo.getFriendAvatar());
            if (!"".equals(msgInfo.getFriendAvatar())){
                // In this branch sendId is the friend's id, so the friend's locally stored avatar
                // is looked up.
                String avatarPath= AvatarSaveUtil.getAvatarPathFromSd(msgInfo.getSendId());
                if (avatarPath!=null && holder.receiveAvatarIv!=null){
                    PhotoGlideManager.glideLoader(context,avatarPath, R.drawable.ic_user_default_avatar,R.drawable.ic_user_default_avatar, holder.receiveAvatarIv,0);
                }
            }else {
                holder.receiveAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
            }
            holder.receiveMsgTv.setText(msgInfo.getContent());
        }
        return convertView;
    }

    //将item的id和控件一一对应起来，避免每次调用都要new 对象
    public class ChatViewHolder{
        TextView sendMsgTv;
        ImageView sendImgIv;
        ImageView sendAvatarIv;
        ProgressBar sendMsgPb;

        TextView receiveMsgTv;
        ImageView receiveImgIv;
        ImageView receiveAvatarIv;

        public ChatViewHolder(View view, String type) {
            switch (type){
                case "send":
                    sendMsgTv=view.findViewById(R.id.chat_send_msg_tv);
                    sendImgIv=view.findViewById(R.id.chat_send_img_iv);
                    sendAvatarIv=view.findViewById(R.id.chat_send_avatar_iv);
                    sendMsgPb=view.findViewById(R.id.chat_send_msg_pb);
                    break;
                case "receive":
                    receiveMsgTv=view.findViewById(R.id.chat_receive_msg_tv);
                    receiveImgIv=view.findViewById(R.id.chat_receive_img_iv);
                    receiveAvatarIv=view.findViewById(R.id.chat_receive_avatar_iv);
                    break;
            }

        }
    }
}
