/*
 * Binds a list of NewFriendInfo entries into friend rows for a RecyclerView and turns row gestures
 * into callbacks or a delete flow. onBindViewHolder fills each ContextHolder and wires the avatar,
 * join-label and row taps to the optional OnFriendClick listener. A long press goes through
 * popDeleteFriend to a confirmation dialog and then to requestDeleteFriend. The backing list is
 * the shared state: setData, addData and a successful delete all change it and then call
 * notifyDataSetChanged, and getItemCount reads its size. The list passed in is held, not copied,
 * so the caller's list and the adapter's rows change together.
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
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.newfriend.NewFriendInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.friends.FriendOperateRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友适配器
 */
public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list for the rows; the constructor and setData replace this initial empty list with
     * the caller's own list object, which addData and deletes then change in place.
     */
    private List<NewFriendInfo> mDataInfoList = new ArrayList<>();
    
    /**
     * Optional listener; each tap handler checks it for null, so taps do nothing until
     * setOnFriendClick has been called.
     */
    private OnFriendClick mOnFriendClick;
    
    public FriendAdapter(Context mContext, List<NewFriendInfo> mDataInfoList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataInfoList = mDataInfoList;
    }
    
    public void setOnFriendClick(OnFriendClick mOnFriendClick) {
        this.mOnFriendClick = mOnFriendClick;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params apply.
        return new ContextHolder(mInflater.inflate(R.layout.items_friend_adapter, parent, false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder ignores viewType and only ever returns a
        // ContextHolder.
        final ContextHolder contextHolder = (ContextHolder) holder;
        final NewFriendInfo info = this.mDataInfoList.get(position);
        Logger.log(1, "每个好友信息——>" + info.toString());
        /**
         * 填充数据
         */
        contextHolder.mAvatarAdv.setAvatarDress(this.mContext, info.getDecorateInfo());
        
        // Listeners are set again on every bind because holders are recycled between rows, so the
        // captured info and position always belong to the row being bound now.
        contextHolder.mAvatarAdv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnFriendClick != null) {
                    mOnFriendClick.OnAvatarClick(info, position);
                }
            }
        });
        contextHolder.mNickNameTv.setText(info.getNickName());
        
        // Gender 1 shows the male flag; every other value, including 0 or an unknown code, shows
        // the female flag.
        if (info.getGender() == 1) {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        } else {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }
        
        LevelUtils.setCharmLevel(contextHolder.mCharmIv, info.getCharm_level(), info.getCharm_level_ex());
        
        LevelUtils.setWealthLevel(contextHolder.mWealthIv, info.getWealth_level(), info.getWealth_level_ex());
        
        // An empty signature collapses the line with GONE so it takes no space, which also resets
        // a recycled row that showed a sign before.
        if (!info.getSign().isEmpty()) {
            contextHolder.mSignTv.setText(info.getSign());
            contextHolder.mSignTv.setVisibility(View.VISIBLE);
        } else {
            contextHolder.mSignTv.setVisibility(View.GONE);
        }
        
        
        // The in-room label appears only when both room type and room id are positive; type 1
        // reads as in-game, and any other positive type as an invitation to play.
        if (info.getRoomType() > 0 && info.getRoomId() > 0) {
            if (info.getRoomType() == 1) {
                contextHolder.mIsInRoomTv.setText("游戏中");
            } else {
                contextHolder.mIsInRoomTv.setText("找TA玩");
            }
            
            
            contextHolder.mIsInRoomTv.setVisibility(View.VISIBLE);
            
            contextHolder.mIsInRoomTv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mOnFriendClick != null) {
                        mOnFriendClick.OnJoinClick(info, position);
                    }
                }
            });
        } else {
            // Hidden with GONE; a click listener left from an earlier bind stays attached, but a
            // gone view receives no taps.
            contextHolder.mIsInRoomTv.setVisibility(View.GONE);
        }
        
        
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFriendClick != null) {
                    mOnFriendClick.OnItemClick(info, position);
                }
            }
        });
        
        contextHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                //提示是否要删除好友
                popDeleteFriend(info);
                // Returning true consumes the long press, so the row's ordinary click does not
                // also fire.
                return true;
            }
        });
    }
    
    /**
     * 弹出删除好友提示框
     */
    private void popDeleteFriend(final NewFriendInfo info) {
        // Cancel does nothing and confirm calls requestDeleteFriend; the dialog is made
        // non-cancelable below, so back or outside taps cannot dismiss it and one of the two
        // buttons must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage("你确定要删除\t" + info.getNickName() + "\t好友吗？");
        builder.setNegativeButton(this.mContext.getString(R.string.friend_cancel)
                , new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    
                    }
                });
        builder.setPositiveButton(this.mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 请求删除对方
                requestDeleteFriend(info);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
    
    
    /**
     * 请求删除对方后台
     */
    private void requestDeleteFriend(final NewFriendInfo info) {
        FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // A non-null result with code 0 counts as success; a null result or any other code
                // only shows the failure toast and leaves both the list and the database
                // untouched.
                if (result != null && result.getResult() == 0) {
                    ToastUtils.show(mContext, "删除好友成功");
                    //删除列表中该记录
                    mDataInfoList.remove(info);
                    //通知更新
                    notifyDataSetChanged();
                    
                    // 删除数据库中该记录
                    AppApplication.getInstance().getManager(FriendManager.class).deleteFriendToDB(info.getUserId());
                } else {
                    ToastUtils.show(mContext, "删除好友失败");
                }
                
            }
        });
        // The friend is identified by userId and type selects the remove operation; doPost sends
        // the request, and the listener above runs with its outcome.
        requester.fromUserId = info.getUserId();
        requester.type = AppConstant.FriendType.FRIEND_OPERATE_TYPE_REMOVE;
        requester.doPost();
    }
    
    
    /**
     * 设置数据
     */
    public void setData(List<NewFriendInfo> infoList) {
        // Adopts the given list without copying, so later addData calls and deletes modify that
        // same list object.
        this.mDataInfoList = infoList;
        this.notifyDataSetChanged();
    }
    
    /**
     * 添加数据
     */
    public void addData(List<NewFriendInfo> infoList) {
        // Appends to whatever list is current, so it needs a mutable list from the constructor or
        // setData; notifyDataSetChanged rebinds the rows so the positions captured in listeners
        // stay current.
        this.mDataInfoList.addAll(infoList);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return this.mDataInfoList.size();
    }
    
    /**
     * Each field is annotated with a view id from items_friend_adapter, and ViewInjecter.inject
     * receives the holder and its item view; onBindViewHolder then uses the fields with no null
     * checks.
     */
    public class ContextHolder extends RecyclerView.ViewHolder {
        
        @FindViewById(R.id.items_friend_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;
        
        @FindViewById(R.id.items_friend_adapter_nickname_tv)
        TextView mNickNameTv;
        
        @FindViewById(R.id.items_friend_adapter_gender_iv)
        ImageView mGenderIv;
        
        @FindViewById(R.id.items_friend_adapter_charm_iv)
        ImageView mCharmIv;
        
        @FindViewById(R.id.items_friend_adapter_wealth_iv)
        ImageView mWealthIv;
        
        @FindViewById(R.id.items_friend_adapter_is_in_tv)
        TextView mIsInRoomTv;
        
        @FindViewById(R.id.items_friend_adapter_sign_tv)
        TextView mSignTv;
        
        
        public ContextHolder(View v) {
            super(v);
            ViewInjecter.inject(this, v);
        }
    }
    
    
    /**
     * Callbacks fired from onBindViewHolder; position is the adapter position at bind time. None
     * of them fires for a long press, which the adapter handles itself.
     */
    public interface OnFriendClick {
        void OnItemClick(NewFriendInfo item, int position);
        
        void OnJoinClick(NewFriendInfo item, int position);
        
        void OnAvatarClick(NewFriendInfo item, int position);
    }
}
