/*
 * Binds a list of NewFriendInfo entries into friend rows that show the decorated avatar, the
 * nickname, a gender flag and, when present, the signature. Each row tap goes to an OnFriendClick
 * callback along with the entry and its position. The adapter keeps the caller's list by
 * reference: setData swaps it, addData appends into it, and both then rebind all rows with
 * notifyDataSetChanged. Each bind sets every view in the row, because holders are recycled and
 * would otherwise keep a previous friend's state.
 */
package com.dravibex.wolfclient.ui.me;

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
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, so the list in use always comes
     * from the caller.
     */
    private List<NewFriendInfo> mDataInfoList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This callback is optional and is read when a row is tapped, so it can be set at any time.
     */
    private OnFriendClick mOnFriendClick;

    public SelectFriendAdapter(Context context, List<NewFriendInfo> infoList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataInfoList = infoList;
    }

    public void setOnFriendClick(OnFriendClick onFriendClick) {
        mOnFriendClick = onFriendClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        ContextHolder holder = new ContextHolder(mInflater.inflate(
                R.layout.items_select_friend_adapter, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ContextHolder instances.
        ContextHolder contextHolder = (ContextHolder) holder;
        final NewFriendInfo info = mDataInfoList.get(position);

        Logger.log(1, "每个好友信息——>" + info.toString());

        contextHolder.mAvatarAdv.setAvatarDress(mContext,
                info.getDecorateInfo());

        contextHolder.mNickNameTv.setText(info.getNickName());

        // Only GENDER_MALE picks the man flag; every other gender value shows the woman flag.
        if (info.getGender() == AppConstant.Gender.GENDER_MALE) {
            contextHolder.mGenderIv
                    .setImageResource(R.drawable.ic_new_man_flag);
        } else {
            contextHolder.mGenderIv
                    .setImageResource(R.drawable.ic_new_woman_flag);
        }

        // An empty signature hides the line with GONE so the row closes up, and the other branch
        // restores VISIBLE for recycled holders.
        if (!info.getSign().isEmpty()) {
            contextHolder.mSignTv.setText(info.getSign());
            contextHolder.mSignTv.setVisibility(View.VISIBLE);
        } else {
            contextHolder.mSignTv.setVisibility(View.GONE);
        }

        // The position is declared final so this listener can capture it, and the full rebinds
        // after setData and addData give each listener a fresh value.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFriendClick != null) {
                    mOnFriendClick.OnItemClick(info, position);
                }
            }
        });
    }

    private void popDeleteFriend(final NewFriendInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.friend_delete_reminder);
        builder.setMessage("你确定要删除\t" + info.getNickName() + "\t好友吗？");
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
                        requestDeleteFriend(info);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 请求删除好友
     *
     * @param info
     */
    private void requestDeleteFriend(final NewFriendInfo info) {
        FriendOperateRequester requester = new FriendOperateRequester(
                new OnResultListener<Void>() {
                    @Override
                    public void onResult(BaseResult data, Void extra) {
                        if (data != null && data.getResult() == 0) {
                            ToastUtils.show(mContext, "删除好友成功");

                            mDataInfoList.remove(info);
                            notifyDataSetChanged();

                            AppApplication.getInstance()
                                    .getManager(FriendManager.class)
                                    .deleteFriendToDB(info.getUserId());
                        } else {
                            ToastUtils.show(mContext, "删除好友失败");
                        }
                    }
                });
        requester.fromUserId = (info.getUserId());
        requester.type = (5);
        requester.doPost();
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<NewFriendInfo> list) {
        // Takes the new list by reference and redraws all rows.
        mDataInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void addData(List<NewFriendInfo> list) {
        // Appends into the list last given to the constructor or to setData, so that caller-owned
        // list grows too.
        mDataInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_select_friend_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;

        @FindViewById(R.id.items_select_friend_adapter_nickname_tv)
        TextView mNickNameTv;

        @FindViewById(R.id.items_select_friend_adapter_gender_iv)
        ImageView mGenderIv;

        @FindViewById(R.id.items_select_friend_adapter_sign_tv)
        TextView mSignTv;

        /**
         * None of the four view fields is assigned elsewhere in this class; they are left to
         * ViewInjecter.inject with the row view.
         */
        public ContextHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }

    /**
     * The callback receives the bound entry and its adapter position as they were at bind time.
     */
    public interface OnFriendClick {
        void OnItemClick(NewFriendInfo info, int position);
    }
}
