/*
 * Binds fan records into RecyclerView rows and passes three kinds of taps to an optional listener.
 * onCreateViewHolder inflates each row into a ContextHolder, whose annotated fields are filled by
 * injection. onBindViewHolder fills those views from the record at that position and installs
 * fresh click handlers. setData swaps the whole list and addData appends to it, and both redraw
 * every row. The listener is read only when a tap happens, so it can be set before or after rows
 * are bound.
 */
package com.dravibex.wolfclient.ui.editme;

import android.content.Context;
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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.emotion.FansInfo;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = FansAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself rather than a copy, because the constructor and setData
     * assign the reference. The empty ArrayList is replaced as soon as the constructor runs.
     */
    private List<FansInfo> mDataInfoList = new ArrayList<>();
    /**
     * Optional; every click handler checks it for null, so taps are ignored until
     * setOnFansClickListener is called.
     */
    private OnFansClickListener mOnFriendClick;

    public interface OnFansClickListener {
        /**
         * 点击头像
         */
        void OnAvatarClick(FansInfo info, int position);

        /**
         * 加入房间
         */
        void OnJoinClick(FansInfo info, int position);

        /**
         * item点击
         */
        void OnItemClick(FansInfo info, int position);
    }


    public FansAdapter(Context context, List<FansInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataInfoList = list;
    }

    public void setOnFansClickListener(OnFansClickListener onFansClick) {
        mOnFriendClick = onFansClick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_friend_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ContextHolder rows.
        ContextHolder contextHolder = (ContextHolder) holder;
        final FansInfo info = mDataInfoList.get(position);
        Logger.log(1, TAG + "->onBindViewHolder(),info每个粉丝——>" + info.toString());
        contextHolder.mAvatarAdv.setAvatarDress(mContext, info.getDecorateInfo());

        // Handlers are set again on every bind because a recycled row keeps the handler from its
        // previous record. Each handler captures this record and this position.
        contextHolder.mAvatarAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFriendClick != null) {
                    mOnFriendClick.OnAvatarClick(info, position);
                }
            }
        });

        // An empty nickname shows placeholder text instead of a blank line.
        if (info.getNickName().isEmpty()) {
            contextHolder.mNickNameTv.setText("还没有名字哟～");
        } else {
            contextHolder.mNickNameTv.setText(info.getNickName());
        }
        // Any gender value other than GENDER_MALE, including unknown values, gets the woman flag.
        if (info.getGender() == AppConstant.Gender.GENDER_MALE) {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        } else {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }
        // Both level icons get fixed zeros, so they look the same for every fan whatever the
        // record holds.
        LevelUtils.setCharmLevel(contextHolder.mCharmIv, 0, 0);
        LevelUtils.setWealthLevel(contextHolder.mWealthIv, 0, 0);

        // An empty signature is hidden with GONE, so it takes no space and the row shrinks.
        if (!info.getSign().isEmpty()) {
            contextHolder.mSignTv.setText(info.getSign());
            contextHolder.mSignTv.setVisibility(View.VISIBLE);
        } else {
            contextHolder.mSignTv.setVisibility(View.GONE);
        }

        // The room badge shows only when both room type and room id are positive. Type 1 shows
        // "游戏中" and any other positive type shows "房间中". For example, type 2 with id 0 hides the
        // badge. Only this badge reports OnJoinClick.
        if (info.getRoomType() > 0 && info.getRoomId() > 0) {
            if (info.getRoomType() == 1) {
                contextHolder.mIsInRoomTv.setText("游戏中");
            } else {
                contextHolder.mIsInRoomTv.setText("房间中");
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
            contextHolder.mIsInRoomTv.setVisibility(View.GONE);
        }

        // A tap on the row itself reports OnItemClick with the same record and position.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFriendClick != null) {
                    mOnFriendClick.OnItemClick(info, position);
                }
            }
        });
    }

    /**
     * 刷新
     *
     * @param list
     */
    public void setData(List<FansInfo> list) {
        // Replaces the held reference without copying. notifyDataSetChanged then rebinds every
        // visible row rather than animating single changes.
        mDataInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param list
     */
    public void addData(List<FansInfo> list) {
        // Appends into the list object last passed to the constructor or setData, so that caller's
        // list grows too.
        mDataInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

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

        @FindViewById(R.id.items_friend_adapter_sign_tv)
        TextView mSignTv;

        @FindViewById(R.id.items_friend_adapter_is_in_tv)
        TextView mIsInRoomTv;

        /**
         * Injection fills the annotated fields from itemView, so they can be used as soon as the
         * holder is constructed.
         */
        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
