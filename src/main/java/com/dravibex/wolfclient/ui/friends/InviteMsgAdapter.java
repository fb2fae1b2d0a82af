/*
 * Shows pending friend and union invitation messages in a RecyclerView and handles agreeing to,
 * rejecting or deleting each one. The adapter fills each row with a name, level, request text,
 * time and decorated avatar from an InviteMsgInfo, and the inner holder turns button clicks and
 * long presses into server calls and local removals. Adapter and holders share one list, msgInfos:
 * every removal deletes the stored message through FriendManager, drops the list entry, notifies
 * the RecyclerView and then broadcasts a CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG message. An empty
 * room name marks a friend invitation and a non-empty one a union invitation, and that test picks
 * both the displayed text and the agree path.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.OnClick;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.AppPreference;
import com.dravibex.wolfclient.core.entity.UserDetailInfo;
import com.dravibex.wolfclient.core.entity.friend.InviteMsgInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionJoinRequester;
import com.dravibex.wolfclient.core.http.requester.user.UserDetailRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.util.DateFormatUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.List;

/**
 * 功能：新的朋友
 **/
public class InviteMsgAdapter extends RecyclerView.Adapter<InviteMsgAdapter.InviteMsgViewHolder>{

    /**
     * Used to inflate rows, read strings, build dialogs and show toasts from inside the holders.
     */
    private Context context;
    /**
     * Shared with every holder, which index it by adapter position and remove entries from it
     * directly; setData swaps the reference, and a null list shows as zero rows.
     */
    private List<InviteMsgInfo> msgInfos;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public InviteMsgAdapter(Context context, List<InviteMsgInfo> msgInfos) {
        this.context = context;
        this.msgInfos = msgInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public InviteMsgAdapter.InviteMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InviteMsgAdapter.InviteMsgViewHolder holder = new InviteMsgAdapter.InviteMsgViewHolder(inflater.inflate(R.layout.layout_new_friends_item, parent, false));
        // The listener is copied into each holder as it is created, so a listener set after
        // holders exist reaches only holders created afterwards.
        holder.mOnItemClickListener = mOnItemClickListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(InviteMsgAdapter.InviteMsgViewHolder holder, final int position) {
        // A non-empty remark is shown in place of the nickname.
        InviteMsgInfo msgInfo = msgInfos.get(position);

        if (!TextUtils.isEmpty(msgInfo.getFriendRemark())) {
            holder.mNicknameTv.setText(msgInfo.getFriendRemark());
        } else {
            holder.mNicknameTv.setText(msgInfo.getFriendNickname());
        }

        holder.mGameLevelTv.setText(context.getString(R.string.me_level, msgInfo.getFriendGameLevel()));

        // The same room-name test in onClick decides whether agreeing replies to a friend invite
        // or sends a union join request.
        if (TextUtils.isEmpty(msgInfo.getRoomName())) {
            holder.mRequestContentTv.setText(context.getResources().getString(R.string.friend_invitation_content));
        } else {
            holder.mRequestContentTv.setText(context.getString(R.string.union_invite_content_dec, msgInfo.getRoomName()));
        }

        // 时间
        holder.mRequestTimeTv.setText(DateFormatUtil.formatDate(Integer.parseInt(msgInfo.getInviteDt())*1000L));

        // Removing all children and re-adding the three known views resets a recycled holder's
        // layouts to the same shape before the decoration calls below are given them.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);

        // 加载头像
        if (!TextUtils.isEmpty(msgInfo.getFriendAvatar())) {
            // The default avatar serves as both placeholder and error image; an empty URL sets it
            // directly so a recycled row doesn't keep the previous row's picture.
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), msgInfo.getFriendAvatar(), R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // A decoration id of 0 takes the lovers-figure branch; any other id is either the special
        // id 301032, drawn on the root container, or passed to setFigure.
        if (msgInfo.getFromAvatarDecorate() == 0) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();

            // Only lovers avatar id 303003 shifts both views down by 5 dp; every other id resets
            // the margins to zero, since a recycled holder keeps the params from its last bind.
            if (msgInfo.getFromLoversAvatarId() == 303003){
                bgParams.setMargins(0, ScreenUtil.dipTopx(context, 5f), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(context, 5f), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }

            AvatarDressUtil.setLoversFigure(context, msgInfo.getFromLoversAvatarId(),
                    msgInfo.getFromLoversAvatarGender(), msgInfo.getFromLoversAvatarConstellation(), holder.mContainerFl);
        } else if (msgInfo.getFromAvatarDecorate() != 0){
            if (msgInfo.getFromAvatarDecorate() == 301032) {
                AvatarDressUtil.addSpecialAvatar(context, msgInfo.getFromAvatarDecorate(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(context, msgInfo.getFromAvatarDecorate(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return msgInfos == null ? 0 : msgInfos.size();
    }

    /**
     * Replaces the shared list and redraws every row, as no per-item diff is available.
     */
    public void setData(List<InviteMsgInfo> msgInfos) {
        this.msgInfos = msgInfos;
        notifyDataSetChanged();
    }

    /**
     * Binds one row's views by annotation and carries out that row's actions, removing it from
     * msgInfos once it has been handled.
     */
    class InviteMsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        OnItemClickListener mOnItemClickListener;

        /**
         * 头像的容器
         */
        @FindViewById(R.id.layout_friends_new_container_fl)
        FrameLayout mContainerFl;

        /**
         * 头像挂件
         */
        @FindViewById(R.id.layout_friends_new_avatar_bg_iv)
        ImageView mAvatarBgIv;

        /**
         * 头像
         */
        @FindViewById(R.id.layout_friends_new_avatar_iv)
        ImageView mAvatarIv;

        /**
         * 昵称
         */
        @FindViewById(R.id.friend_nickname_tv)
        TextView mNicknameTv;

        /**
         *游戏等级
         */
        @FindViewById(R.id.friend_game_level_tv)
        TextView mGameLevelTv;

        /**
         *请求内容
         */
        @FindViewById(R.id.request_add_content_tv)
        TextView mRequestContentTv;

        /**
         *请求时间
         */
        @FindViewById(R.id.request_add_friend_time_tv)
        TextView mRequestTimeTv;

        /**
         * 头像的container
         */
        @FindViewById(R.id.layout_friends_new_root_container_fl)
        FrameLayout mRootContainerFl;

        /**
         * Only index 0 is read, by checkPermission.
         */
        private String[] permissions = new String[]{
                android.Manifest.permission.RECORD_AUDIO,
        };

        /**
         * Views are injected before any click can arrive; a tap on the row goes to onClick and a
         * long press opens the delete dialog.
         */
        public InviteMsgViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so no ordinary click follows it.
                    popDeleteMsg(getAdapterPosition());
                    return true;
                }
            });
        }

        /**
         * Asks for confirmation before deleting a message without replying to the sender; Cancel
         * does nothing, and the dialog can't be dismissed without choosing a button.
         */
        private void popDeleteMsg(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.friend_msg_delete_hint);
            builder.setNegativeButton(context.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setPositiveButton(context.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The position is the one captured at long-press time and is read again when
                    // confirmed.
                    AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(msgInfos.get(position).getFromUid(),msgInfos.get(position).getUserId());

                    msgInfos.remove(position);
                    notifyItemRemoved(position);

                    // The same three steps — remove entry, notify removal, broadcast this code —
                    // close deleteInvite and rejectInvite too, so listeners hear of every change
                    // to the invite list.
                    Message message = new Message();
                    message.what = AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG;
                    MessageSender.sendMessage(message);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * The annotation routes both buttons here; a tap on the row itself matches neither id and
         * reaches default, which forwards it to the item listener.
         */
        @OnClick({R.id.layout_friends_msg_agree_btn, R.id.layout_friends_msg_reject_btn})
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 when the row is being removed or isn't laid out yet,
            // so clicks on such rows are ignored.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < msgInfos.size()) {
                switch (v.getId()) {
                    case R.id.layout_friends_msg_agree_btn: // 同意
                        // An empty room name is a friend invite and is answered at once; otherwise
                        // the union join is requested with join type 1 and the row is resolved
                        // only when the server answers.
                        if (TextUtils.isEmpty(msgInfos.get(getAdapterPosition()).getRoomName()))
                            agreeInvite(getAdapterPosition(), "同意", msgInfos.get(getAdapterPosition()).getRoomName());
                        else
                            requestApplyOp(getAdapterPosition(), msgInfos.get(getAdapterPosition()).getRoomName(), msgInfos.get(getAdapterPosition()).getRoomId(), 1);
                        break;
                    case R.id.layout_friends_msg_reject_btn: // 拒绝
                        rejectInvite(getAdapterPosition(), "拒绝", msgInfos.get(getAdapterPosition()).getRoomName());
                        break;
                    default:
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(getAdapterPosition());
                        }
                        break;
                }
            }
        }

        /**
         * The entry is held by reference and found again with indexOf when the answer arrives,
         * because other rows may have been removed meanwhile; an index of -1 skips all list
         * changes.
         */
        private void requestApplyOp(final int position, final String roomName, int unionId, int joinType) {
            final InviteMsgInfo info = msgInfos.get(position);
            UnionJoinRequester requester = new UnionJoinRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult baseResult, Void aVoid) {
                    final int index = msgInfos.indexOf(info);
                    if (baseResult != null) {
                        // Result 0 replies through rejectInvite with "同意", sending a union reply
                        // and removing the row, then refreshes the user's own union data; -2, -3,
                        // -4 and -7 remove the row without a reply; -1 and -102 only show a toast;
                        // other codes and a null result do nothing.
                        if (baseResult.getResult() == 0) {
                            showToast(R.string.union_invite_agree_join);
                            if (index >= 0) rejectInvite(index, "同意", roomName);
                            requestSelfDetail();
                        } else if (baseResult.getResult() == -1) {
                            showToast(R.string.union_join_fail);
                        } else if (baseResult.getResult() == -2) {
                            showToast(R.string.union_join_fail_full);
                            if (index >= 0) deleteInvite(index);
                        } else if (baseResult.getResult() == -3) {
                            showToast(R.string.union_join_fail_time_limit);
                            if (index >= 0) deleteInvite(index);
                        } else if (baseResult.getResult() == -4) {
                            showToast(R.string.union_join_fail_level_limit);
                            if (index >= 0) deleteInvite(index);
                        } else if (baseResult.getResult() == -7) {
                            showToast(R.string.union_join_fail_had);
                            if (index >= 0) deleteInvite(index);
                        } else if (baseResult.getResult() == -102) {
                            showToast(R.string.union_join_fail_no_data);
                        }
                    }
                }
            });
            // The join request carries the union id from the invite and the current user as its
            // target.
            requester.societyId = unionId;
            requester.toUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            requester.joinType = joinType;
            requester.doPost();
        }

        /**
         * Removes a message locally and from storage without sending any reply to the inviter.
         */
        private void deleteInvite(int position) {
            AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(msgInfos.get(position).getFromUid(),msgInfos.get(position).getUserId());
            msgInfos.remove(position);
            notifyItemRemoved(position);
            Message message = new Message();
            message.what = AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG;
            MessageSender.sendMessage(message);
        }

        /**
         * On success the union id and role id from the user's details are saved to preferences
         * under fixed keys; on failure nothing is stored.
         */
        private void requestSelfDetail() {
            UserDetailRequester requester = new UserDetailRequester(new OnResultListener<UserDetailInfo>() {
                @Override
                public void onResult(BaseResult baseResult, UserDetailInfo userDetailInfo) {
                    if (baseResult != null && baseResult.getResult() == 0) {
                        AppPreference.setIntValue("key_self_union_id", userDetailInfo.getUserLevel().getUnionId());
                        AppPreference.setIntValue("key_self_union_role_id", userDetailInfo.getUserLevel().getRoleId());
                    }
                }
            });
            requester.formUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
            requester.doPost();
        }

        /**
         * A null context skips the toast rather than failing inside a network callback.
         */
        private void showToast(int resId) {
            if (context != null) {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 同意请求
         */
        private void agreeInvite(int position, String friendOp, String roomName) {
            // 如果是游戏邀请，则需要先检查录音权限
            if (TextUtils.isEmpty(roomName)) {
                // This path is reached only for friend invites, and the check runs before
                // rejectInvite removes the row, so checkPermission can still read the row by
                // adapter position.
                checkPermission();
                // 是否需要检测密码
                MsgFragment.setIsNeedPwd(false);
            }
            // The same method answers both agree and reject; friendOp carries which reply is sent.
            rejectInvite(position, friendOp, roomName);
        }

        /**
         * 回执邀请并删除消息
         */
        private void rejectInvite(int position, String friendOp, String roomName) {
            // Every field needed for the reply is read from the list here, before the entry is
            // removed further down.
            AppApplication.getInstance().getManager(FriendManager.class).deleteInviteMsgToDB(msgInfos.get(position).getFromUid(),msgInfos.get(position).getUserId());
            // 回执同意、拒绝请求
            if (TextUtils.isEmpty(roomName))
                AppApplication.getInstance().getManager(FriendManager.class).sendInviteMsgReq(msgInfos.get(position).getFromUid(), AppApplication.getInstance().getManager(FriendManager.class).getInviteMsg(msgInfos.get(position).getFromUid(), msgInfos.get(position).getRoomId(), "", friendOp));
            else
                AppApplication.getInstance().getManager(FriendManager.class).sendUnionInviteMsgReq(msgInfos.get(position).getFromUid(), AppApplication.getInstance().getManager(FriendManager.class).getInviteMsg(msgInfos.get(position).getFromUid(), msgInfos.get(position).getRoomId(), "", friendOp));
            // After this removal the position refers to a different entry or to none, so nothing
            // below reads the list.
            msgInfos.remove(position);
            notifyItemRemoved(position);

            Message message = new Message();
            message.what = AppConstant.CLIENT_MESSAGE_CODE_RECEIVE_INVITE_MSG;
            MessageSender.sendMessage(message);
        }

        /**
         * 检查权限
         */
        private void checkPermission() {
            // From Android M on, audio recording needs a runtime grant; without it a toast is
            // shown and no locate is done, while the agree reply still goes out afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionResult = ContextCompat.checkSelfPermission(context, permissions[0]);
                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, context.getString(R.string.friend_locate_no_permission), Toast.LENGTH_SHORT).show();
                } else {
                    AppApplication.getInstance().getManager(FriendManager.class).locateFriend(msgInfos.get(getAdapterPosition()).getFromUid());
                }
            } else {
                // Below M the permission is granted at install time, so the locate call is made
                // directly.
                AppApplication.getInstance().getManager(FriendManager.class).locateFriend(msgInfos.get(getAdapterPosition()).getFromUid());
            }
        }
    }
}
