/*
 * RecyclerView adapter for a room's online member list. Each bind fills the avatar, nickname, a
 * role badge, a gender-coloured age badge, charm and wealth level icons, and a seat label. The
 * seat is worked out during the bind from the seat list given to setRoomSeatUserInfo and written
 * back into the RoomOnlineMember itself, so a member's position reflects its most recent bind.
 * Taps pass the bound member and its adapter position to the listener set with
 * setOnItemClickListener.
 */
package com.dravibex.wolfclient.ui.roommode;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.dravibex.wolfclient.core.entity.emotion.RoomOnlineMember;
import com.dravibex.wolfclient.core.entity.emotion.SendGiftUserInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线列表Adapter
 */

public class OnlineMemberAdapter extends RecyclerView.Adapter<OnlineMemberAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The list is kept by reference: setData swaps in the caller's list, and addData appends into
     * that same list object.
     */
    private List<RoomOnlineMember> memberList;
    private OnItemClickListener<RoomOnlineMember> mOnItemClickListener;
    private int mRoomUserId = 0;// 当前公聊大厅的房主Id
    /**
     * Starts empty rather than null. Passing null to setRoomSeatUserInfo switches the bind to its
     * fallback seat rule.
     */
    private List<SendGiftUserInfo> userInfoList = new ArrayList<>();//麦序中的成员信息
    private boolean isSelectUser = false;//是否是选择麦序用户

    public OnlineMemberAdapter(Context context, List<RoomOnlineMember> memberList, boolean isSelectUser, int userId) {
        mContext = context;
        this.memberList = memberList;
        this.isSelectUser = isSelectUser;
        mRoomUserId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_online_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RoomOnlineMember onlineMember = memberList.get(position);
        Logger.log(3, "在线列表成员信息——>" + onlineMember.toString());
        Logger.log(3, "在线列表成员信息——>userInfoList:" + userInfoList);

        //头像
        holder.avatarAdv.setAvatarDress(mContext, onlineMember.getDecorateInfo());
        //昵称
        holder.nicknameTv.setText(onlineMember.getNickName());
        //身份
        holder.mAnchorTv.setVisibility(View.VISIBLE);

        // The owner test comes first, so an owner who is also a manager shows "房主". Members who
        // are neither get the badge hidden.
        if (onlineMember.getUserId() == mRoomUserId) {
            holder.mAnchorTv.setBackgroundResource(R.drawable.bg_fe3e3e_11);
            holder.mAnchorTv.setText("房主");
        } else if (onlineMember.getIsManager() == 1) {
            holder.mAnchorTv.setBackgroundResource(R.drawable.bg_fb9958_11);
            holder.mAnchorTv.setText("管理");
        } else {
            holder.mAnchorTv.setVisibility(View.GONE);
        }

        //性别
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.room_online_gender_woman_ic);
        holder.mGenderAgeTv.setBackgroundResource(R.drawable.bg_ff8bb5_11);
        if (onlineMember.getGender() == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.room_online_gender_man_ic);
            holder.mGenderAgeTv.setBackgroundResource(R.drawable.bg_80b6fc_11);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so they are taken from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mGenderAgeTv.setCompoundDrawables(drawable, null, null, null);

        //年龄
        holder.mGenderAgeTv.setText("0");
        // The text is reset to "0" first so a recycled holder never keeps the previous member's
        // age. Age 0 therefore shows "0".
        if (onlineMember.getAge() != 0) {
            holder.mGenderAgeTv.setText("" + onlineMember.getAge());
        }

        //魅力和财富等级
        LevelUtils.setCharmLevel(holder.mCharmIv, onlineMember.getCharm_level(), onlineMember.getCharm_level_ex());
        LevelUtils.setWealthLevel(holder.mWealthIv, onlineMember.getWealth_level(), onlineMember.getWealth_level_ex());

        //麦位
        holder.mPositionTv.setVisibility(View.VISIBLE);
        // With a seat list, the member starts at 100 and takes the position of the first seat
        // entry with the same user id, so user 42 found at position 3 becomes 3. Null entries are
        // skipped. Without a list, the owner gets 0 and everyone else 100.
        if (userInfoList != null) {
            onlineMember.setPosition(100);
            for (int i = 0; i < userInfoList.size(); i++) {
                if (userInfoList.get(i) != null && userInfoList.get(i).getUser_id() == onlineMember.getUserId()) {
                    onlineMember.setPosition(userInfoList.get(i).getPosition());
                    break;
                }
            }
        } else if (onlineMember.getUserId() == mRoomUserId) {
            onlineMember.setPosition(0);
        } else {
            onlineMember.setPosition(100);
        }

        // The owner always reads "主持" whatever the position. Any other position outside 1 to 8,
        // such as the default 100 or 0, hides the label; position 3 shows "3麦".
        if (onlineMember.getUserId() == mRoomUserId) {
            holder.mPositionTv.setText("主持");
            holder.mPositionTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mPositionTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fe5f3e_2));
        } else if (onlineMember.getPosition() <= 0 || onlineMember.getPosition() > 8) {
            holder.mPositionTv.setVisibility(View.GONE);
        } else {
            holder.mPositionTv.setText(onlineMember.getPosition() + "麦");
        }

        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(onlineMember, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    //设置麦序中的成员列表
    public void setRoomSeatUserInfo(List<SendGiftUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
        notifyDataSetChanged();
    }

    //设置成员列表
    public void setData(List<RoomOnlineMember> memberList) {
        this.memberList = memberList;
        notifyDataSetChanged();
    }

    public void addData(List<RoomOnlineMember> addMemberList) {
        memberList.addAll(addMemberList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<RoomOnlineMember> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds one row's views, which are filled by ViewInjecter from the inflated item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_online_member_avatar_adv)
        AvatarDressView avatarAdv;//头像
        @FindViewById(R.id.item_online_member_nickname_tv)
        TextView nicknameTv;//昵称
        @FindViewById(R.id.item_online_member_anchor_tv)
        TextView mAnchorTv;//身份
        @FindViewById(R.id.item_online_member_gender_age_tv)
        TextView mGenderAgeTv;//年龄
        @FindViewById(R.id.item_online_member_charm_iv)
        ImageView mCharmIv;//魅力等级
        @FindViewById(R.id.item_online_member_wealth_iv)
        ImageView mWealthIv;//财富等级
        @FindViewById(R.id.item_online_member_position_tv)
        TextView mPositionTv;//麦序

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
