/*
 * Shows stranger message entries in a RecyclerView, one row per MessageListInfo with sender
 * nickname, avatar, content and formatted send time, using defaults when nickname or avatar is
 * empty. Tapping a row opens ChatActivity for the sender unless the message type is 702, then
 * notifies the optional item-click listener. A long press asks for confirmation, then deletes that
 * sender's messages through FriendManager, drops their unread entry and removes the row. The
 * adapter works on the list object it is handed, so those removals also change the caller's list.
 */
package com.dravibex.wolfclient.ui.emotion;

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
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.friend.MessageListInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.ui.message.ChatActivity;
import com.dravibex.wolfclient.util.DateFormatUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class StrangerMsgAdapter extends RecyclerView.Adapter<StrangerMsgAdapter.StrangerMsgViewHolder> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * May be null, in which case getItemCount reports no rows; the delete dialog removes entries
	 * from this same list object.
	 */
	private List<MessageListInfo> mMsgInfos;
	/**
	 * Optional; when unset, a tap only performs the chat navigation.
	 */
	private OnItemClickListener<MessageListInfo> onItemClickListener;

	public StrangerMsgAdapter(Context context, List<MessageListInfo> msgInfos) {
		this.mContext = context;
		this.mMsgInfos = msgInfos;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public StrangerMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the item view itself.
		return new StrangerMsgViewHolder(mInflater.inflate(R.layout.layout_emotion_msg_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(StrangerMsgViewHolder voiceRoomListViewHolder, final int position) {
		final MessageListInfo info = mMsgInfos.get(position);
		// Type 702 shows a fixed string resource instead of the stored content; the same type is
		// also kept out of chat navigation and uses a separate delete path.
		if (info.getMsgType() == 702){
			voiceRoomListViewHolder.mContentTv.setText(R.string.emotion_msg_notice_attention);
		}else {
			voiceRoomListViewHolder.mContentTv.setText(info.getContent());//消息的文字说明
		}
		String dateString = DateFormatUtil.formatDate(info.getSend_dt()); //消息的更新日期
		voiceRoomListViewHolder.mTimeTv.setText(dateString);
		// Both branches always set a value, so a recycled holder never keeps the previous row's
		// nickname.
		if (!TextUtils.isEmpty(info.getSendNickname())) {
			voiceRoomListViewHolder.mNicknameTv.setText(info.getSendNickname());//用户昵称
		}else{
			voiceRoomListViewHolder.mNicknameTv.setText(R.string.user_nickname_default);
		}
		// The default avatar is set explicitly when there is no URL so a recycled row does not
		// show another user's image; otherwise the same drawable serves as placeholder and error
		// image.
		if (!TextUtils.isEmpty(info.getSendAvatar())) {
			//用户头像
			PhotoGlideManager.glideLoader(mContext,info.getSendAvatar(),
					R.drawable.ic_user_default_avatar,
					R.drawable.ic_user_default_avatar,
					voiceRoomListViewHolder.mAvatarIv, 0);
		}else{
			voiceRoomListViewHolder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
		}
		voiceRoomListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					//跳转到陌生人回复
				if (info.getMsgType() != 702){
					// Both click handlers capture the position from bind time and read the list at
					// that index.
					skipChat(position);
				}
				if (onItemClickListener!=null){
					// Called with a null item and position 0 whatever row was tapped.
					onItemClickListener.onItemClick(null,0);
				}

			}
		});
		voiceRoomListViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				popDeleteMsg(mMsgInfos.get(position).getSendUserId(),mMsgInfos.get(position).getMsgType(),position);

				// Returning true consumes the long press so the tap handler does not also run.
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return mMsgInfos == null ? 0 : mMsgInfos.size();
	}

	/**
	 * Replaces the list reference and redraws every row.
	 */
	public void setData(List<MessageListInfo> msgInfos) {
		this.mMsgInfos = msgInfos;

		notifyDataSetChanged();
	}


	/**
	 * 跳转聊天界面
	 */
	private void skipChat(int position) {
		// The sender's id, nickname and avatar are read from the list at the given position and
		// passed as extras.
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra(ChatActivity.KEY_FRIEND_USER_ID,mMsgInfos.get(position).getSendUserId());
		intent.putExtra(ChatActivity.KEY_FRIEND_USER_NICKNAME,mMsgInfos.get(position).getSendNickname());
		intent.putExtra(ChatActivity.KEY_FRIEND_USER_AVATAR,mMsgInfos.get(position).getSendAvatar());
		mContext.startActivity(intent);
	}

	/**
	 * 长按删除消息
	 */
	private void popDeleteMsg(final int fromUserId,final int msgType,final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.friend_delete_reminder);
		builder.setMessage(R.string.friend_msg_delete_hint);
		builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});

		builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Sender id 1001 also resets the key_system_msg_is_exist preference flag.
				if (fromUserId == 1001) {//清除相关未读信息shared preference
					AppPreference.setBooleanValue("key_system_msg_is_exist", false);
				}

				// Type 702 deletes messages with arguments 702 and 0 plus the attention records;
				// any other type deletes with 7010 and 7011 plus the emotion message list records.
				if (msgType == 702){
					AppApplication.getInstance().getManager(FriendManager.class).deleteMsgToDB(fromUserId, 702, 0);//清除消息
					AppApplication.getInstance().getManager(FriendManager.class).deleteAttentionMsgToDB(fromUserId);//清除Attention表

				}else {
					AppApplication.getInstance().getManager(FriendManager.class).deleteMsgToDB(fromUserId, 7010, 7011);//清除消息
					AppApplication.getInstance().getManager(FriendManager.class).deleteEmotionMsgListToDB(fromUserId);//清除EmtionListInfo 表
				}

				// The id is boxed so remove takes it as an object key rather than an index.
				AppApplication.getInstance().getManager(FriendManager.class).mUnreadMap.remove(Integer.valueOf(fromUserId));//清除未读记录

				mMsgInfos.remove(position);
				// A full refresh rebinds the remaining rows, so their click handlers capture the
				// shifted positions.
				notifyDataSetChanged();
			}
		});

		AlertDialog alertDialog = builder.create();
		// The dialog closes only through its buttons; the negative button does nothing beyond that
		// dismissal.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public void setOnItemClickListener(OnItemClickListener<MessageListInfo> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}


	class StrangerMsgViewHolder extends RecyclerView.ViewHolder {
		@FindViewById(R.id.layout_emotion_msg_list_nickname_tv)
		TextView mNicknameTv;
		@FindViewById(R.id.layout_emotion_msg_list_content_tv)
		TextView mContentTv;
		@FindViewById(R.id.layout_emotion_msg_list_time_tv)
		TextView mTimeTv;
		@FindViewById(R.id.layout_emotion_msg_list_avatar_iv)
		ImageView mAvatarIv;

		public StrangerMsgViewHolder(View view) {
			super(view);
			ViewInjecter.inject(this,view);
		}
	}
}
