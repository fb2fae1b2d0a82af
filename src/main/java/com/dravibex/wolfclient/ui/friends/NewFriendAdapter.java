/*
 * Shows a list of incoming friend requests, one row per FriendInfo, with name, game level, request
 * time and an avatar dressed by AvatarDressUtil. The agree and reject buttons post a
 * FriendOperateRequester with type 2 or 5. A long press asks for confirmation in a dialog, then
 * rejects silently. The adapter and its holders share mFriendInfos, which addData and each
 * successful request change in place. After a request succeeds, its row is found again by item and
 * removed with an item animation.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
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
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;
import com.dravibex.wolfclient.view.friends.OnItemClickListener;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendAdapter.NewFriendViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, so addData and removals also change that list.
     * getItemCount treats null as zero rows.
     */
    private List<FriendInfo> mFriendInfos;
    /**
     * Copied into each holder when the holder is created, so holders built before a later
     * setOnItemClickListener call keep the older value.
     */
    private OnItemClickListener mOnItemClickListener;

    public NewFriendAdapter(Context context, List<FriendInfo> friendInfos) {
        this.mContext = context;
        this.mFriendInfos = friendInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public NewFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewFriendViewHolder holder = new NewFriendViewHolder(inflater.inflate(R.layout.layout_new_friends_item, parent, false));
        // Holders are recycled, and this is the only place they receive the listener.
        holder.mOnItemClickListener = mOnItemClickListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(NewFriendViewHolder holder, int position) {
        FriendInfo info = mFriendInfos.get(position);
        // A non-empty friend remark wins over the nickname. With remark "Bob" and nickname
        // "wolf01", the row shows "Bob".
        if(info.getFuserex()!=null&&!TextUtils.isEmpty(info.getFuserex().getFriendRemark())){
            holder.mNicknameTv.setText(info.getFuserex().getFriendRemark());
        }else{
            holder.mNicknameTv.setText(info.getNickName());
        }

        holder.mGameLevelTv.setText(mContext.getString(R.string.me_level, info.getGameLevel()));
        holder.mRequestContentTv.setText(R.string.friend_new_content);
        holder.mRequestTimeTv.setText(info.getInsertDt());
        //        装扮容器
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // Without an avatar URL the default drawable is set directly. With one, Glide uses the
        // same drawable as placeholder and error image.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            /* 下载用户头像 */
            PhotoGlideManager.glideLoader(
                    AppApplication.getInstance(), 
                    info.getAvatar(), 
                    R.drawable.ic_user_default_avatar, 
                    R.drawable.ic_user_default_avatar,
                    holder.mAvatarIv, 
                    0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // Three cases, as the conditions read: lovers dress only when decAvatar is 0 and a lovers
        // avatar exists; a normal or special dress when decAvatar is non-zero; otherwise a plain
        // avatar.
        if (info.getDecorate().getDecAvatar() == 0
                && info.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // Item 303003 moves both images down by 5dp. Every other lovers item resets the
            // margins, because a recycled holder may still carry the offset.
            if (info.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext,
                    info.getDecorate().getLoversAvatar().getItemId(),
                    info.getDecorate().getLoversAvatar().getGender(),
                    info.getDecorate().getLoversAvatar().getConstellation(),
                    holder.mContainerFl);
        } else if (info.getDecorate().getDecAvatar() != 0) {

            // Decoration 301032 is drawn into the outer root container, while all other values go
            // to setFigure with the inner container.
            if(info.getDecorate().getDecAvatar()==301032){
                AvatarDressUtil.addSpecialAvatar(mContext, info.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            }else{
                AvatarDressUtil.setFigure(mContext,
                        info.getDecorate().getDecAvatar(),
                        holder.mContainerFl,
                        holder.mAvatarBgIv,
                        holder.mAvatarIv);
            }

        } else {
            // Hides the background and clears margins left by an earlier dressed row that used
            // this holder.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return mFriendInfos == null ? 0 : mFriendInfos.size();
    }

    /**
     * 设置数据
     *
     * @param friendInfos
     */
    public void setData(List<FriendInfo> friendInfos) {
        // Swaps in the new list reference and redraws every row.
        mFriendInfos = friendInfos;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param friendInfos
     */
    public void addData(List<FriendInfo> friendInfos) {
        // Appends into the list object currently held, then redraws every row.
        mFriendInfos.addAll(friendInfos);
        notifyDataSetChanged();
    }

    /**
     * 删除信息提示框
     *
     * @param position
     */
    private void popDeleteMsg(final int position) {
        // The dialog cannot be dismissed by back or outside touch, so only the two buttons close
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage(R.string.friend_msg_delete_hint);
        /* 取消 */
        builder.setNegativeButton(mContext.getString(R.string.friend_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        /* 确定 */
        builder.setPositiveButton(mContext.getString(R.string.friend_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Long-press rejection passes isLongClick true, so the success path
                        // removes the row without a toast or reply message.
                        requestOperateFriend(position, 5, true);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 请求处理好友申请（2 同意，5 拒绝）
     */
    private void requestOperateFriend(final int position, final int type, final boolean isLongClick) {
        // Rejects out-of-range positions, including the -1 that getAdapterPosition gives when the
        // row has no position.
        if (position < 0 || position >= mFriendInfos.size()) {
            return;
        }
        final FriendInfo info = mFriendInfos.get(position);
        final FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                // Only a non-null result with code 0 counts as success. Any other outcome leaves
                // the row and shows nothing.
                if (baseResult != null && baseResult.getResult() == 0) {
                    // The row is looked up again by its item because the list can change while
                    // the request is in flight.
                    final int index = mFriendInfos.indexOf(info);
                    if (index >= 0) {
                        // Only types 2 and 5 act here. Any other type leaves the row in place.
                        switch (type) {
                            case 2:
                                // Posts the agree event, shows a toast, sends the requester a
                                // reply built by FriendManager.getMsg, then drops the row.
                                Message message = new Message();
                                message.what = AppConstant.CLIENT_MESSAGE_CODE_AGREE_ADD_FRIEND;
                                MessageSender.sendMessage(message);
                                Toast.makeText(mContext, R.string.friend_add_agree, Toast.LENGTH_SHORT).show();
                                AppApplication.getInstance().getManager(FriendManager.class).sendMsg(info.getUserId(),AppApplication.getInstance().getManager(FriendManager.class).getMsg(info.getUserId(),"同意"));
                                mFriendInfos.remove(index);
                                // Removing a single item keeps the other rows in place and updates
                                // the adapter positions of later holders.
                                notifyItemRemoved(index);
                                break;
                            case 5:
                                // A button rejection tells the user and the requester. A
                                // long-press rejection skips both.
                                if (!isLongClick) {
                                    Toast.makeText(mContext, R.string.friend_reject_success, Toast.LENGTH_SHORT).show();
                                    AppApplication.getInstance().getManager(FriendManager.class).sendMsg(info.getUserId(),AppApplication.getInstance().getManager(FriendManager.class).getMsg(info.getUserId(),"拒绝"));
                                }
                                mFriendInfos.remove(index);
                                notifyItemRemoved(index);
                                break;
                        }
                    }
                }
            }
        });
        // The position was checked above; getAdapterPosition can return -1 while the layout is
        // updating.
        requester.fromUserId = info.getUserId();
        requester.type = type;
        // The post returns at once. The list changes only later, inside onResult.
        requester.doPost();

    }

    /**
     * Binds one request row and routes its clicks back to the adapter, which owns the list and the
     * requests.
     */
    class NewFriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /* 用户头像 */
        @FindViewById(R.id.layout_friends_new_avatar_iv)
        ImageView mAvatarIv;
        /* 头像背景 */
        @FindViewById(R.id.layout_friends_new_avatar_bg_iv)
        ImageView mAvatarBgIv;

        @FindViewById(R.id.layout_friends_new_root_container_fl)
        FrameLayout mRootContainerFl;
        @FindViewById(R.id.layout_friends_new_container_fl)
        FrameLayout mContainerFl;

        /* 用户昵称 */
        @FindViewById(R.id.friend_nickname_tv)
        TextView mNicknameTv;
        /* 用户游戏等级 */
        @FindViewById(R.id.friend_game_level_tv)
        TextView mGameLevelTv;
        /* 好友验证留言 */
        @FindViewById(R.id.request_add_content_tv)
        TextView mRequestContentTv;
        /* 申请好友添加时间 */
        @FindViewById(R.id.request_add_friend_time_tv)
        TextView mRequestTimeTv;
        /* 设置Item点击监听 */
        OnItemClickListener mOnItemClickListener;


        public NewFriendViewHolder(View itemView) {
            super(itemView);
            // Injection must run first, because the view fields stay null until it fills them.
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position may be -1 here. The dialog still opens, but
                    // requestOperateFriend ignores that position once it is confirmed.
                    popDeleteMsg(getAdapterPosition());
                    return true;
                }
            });
        }

        /**
         * The annotation lists the two button ids handled here. A click on the row itself has
         * neither id and falls through to default.
         */
        @OnClick({R.id.layout_friends_msg_agree_btn, R.id.layout_friends_msg_reject_btn})
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_friends_msg_agree_btn:
                    /* 同意添加好友申请 */
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // If the row was being removed, getAdapterPosition would be NO_POSITION; that
                    // case already left the switch above.
                    requestOperateFriend(getAdapterPosition(), 2, false);
                    // Runs right after the request is posted and before its callback can remove
                    // the row, so this position still refers to the same FriendInfo.
                    AppApplication.getInstance().getManager(FriendManager.class).saveFriendsToDB(mFriendInfos.get(getAdapterPosition()));
                    break;
                case R.id.layout_friends_msg_reject_btn:
                    /* 拒绝添加好友申请 */
                    requestOperateFriend(getAdapterPosition(), 5, false);
                    break;
                default:
                    if (mOnItemClickListener != null) {
                        // Passes the current adapter position, which can be NO_POSITION while the
                        // layout is updating.
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }

}
