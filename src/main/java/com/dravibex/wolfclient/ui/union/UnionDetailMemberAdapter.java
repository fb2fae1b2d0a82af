/*
 * Supplies rows for a RecyclerView of union members from a list of FriendInfo. Each bind shows a
 * row only for one of eight union role ids, then sets the nickname and avatar and applies one of
 * three avatar decoration cases. Because rows are recycled, the avatar container hierarchy and
 * image margins are reset on every bind. Clicks go through the OnItemClickListener that each
 * MemberViewHolder copies when it is created.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

/**
 * 帮会详情界面成员列表adapter
 */
public class UnionDetailMemberAdapter extends RecyclerView.Adapter<UnionDetailMemberAdapter.MemberViewHolder> {
    /**
     * Prefixed to the bind log lines.
     */
    private final String TAG = UnionDetailMemberAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Held by reference: setData swaps the list, addData appends into the same object.
     */
    private List<FriendInfo> mFriendInfos;
    private OnItemClickListener mListener;

    /**
     * The click listener is not passed here; it is handed to holders only when they are created.
     */
    public UnionDetailMemberAdapter(Context context, List<FriendInfo> userRelalist) {
        this.mContext = context;
        this.mFriendInfos = userRelalist;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is copied now, so holders created before setItemOnClickListener keep a null
        // listener and ignore clicks.
        return new MemberViewHolder(mInflater.inflate(R.layout.layout_union_detail_member_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        //设置数据
        FriendInfo info = mFriendInfos.get(position);
        Logger.log(1, TAG + "item()->onBindViewHolder:friendinfo:" + info.toString());
        //只显示有帮会职位的成员
        int roleId = info.getRoleId();
        // Rows with any other role id are set GONE but still counted by getItemCount, so adapter
        // positions keep matching list indexes.
        if (roleId == AppConstant.UnionRole.UNION_ROLE_GRAND_MASTER
                || roleId == AppConstant.UnionRole.UNION_ROLE_DEPUTY_HELP
                || roleId == AppConstant.UnionRole.UNION_ROLE_CUSTODIAN
                || roleId == AppConstant.UnionRole.UNION_ROLE_PRESBYTER
                || roleId == AppConstant.UnionRole.UNION_ROLE_PETERXS
                || roleId == AppConstant.UnionRole.UNION_ROLE_HENGYE
                || roleId == AppConstant.UnionRole.UNION_ROLE_ELITE
                || roleId == AppConstant.UnionRole.UNION_ROLE_MASSES) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
            // Hidden rows skip the nickname and avatar work.
            return;
        }
        //好友昵称信息
        if (info.getFuserex() != null && !TextUtils.isEmpty(info.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(info.getFuserex().getFriendRemark());
        } else if (TextUtils.isEmpty(info.getNickName())) {
            holder.mNicknameTv.setText(R.string.user_nickname_default);
        } else {
            holder.mNicknameTv.setText(info.getNickName());
        }
        //清空
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        //设置用户头像
        if (!TextUtils.isEmpty(info.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        //头像装扮
        if (info.getDecorate().getDecAvatar() == 0 && info.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // Item 303003 gets a 5 dp top margin on both images; other lovers items get zero
            // margins, overwriting whatever a recycled row had.
            if (info.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, info.getDecorate().getLoversAvatar().getItemId(), info.getDecorate()
                            .getLoversAvatar().getGender(),
                    info.getDecorate().getLoversAvatar().getConstellation(), holder.mContainerFl);
        } else if (info.getDecorate().getDecAvatar() != 0) {
            // This one item id goes into the root container via addSpecialAvatar; other ids use
            // setFigure on the inner container.
            if (info.getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext, info.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, info.getDecorate().getDecAvatar(), holder.mContainerFl, holder.mAvatarBgIv, holder
                        .mAvatarIv);
            }
        } else {
            // Clearing margins stops a recycled row from keeping a decorated row's offsets.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mFriendInfos == null ? 0 : mFriendInfos.size();
    }

    /**
     * 设置新数据
     */
    public void setData(List<FriendInfo> infos) {
        this.mFriendInfos = infos;
        // Redraws every row, since the whole list may differ.
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<FriendInfo> infos) {
        // Needs a non-null list already set, and adds into the caller's own list object.
        mFriendInfos.addAll(infos);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 帮会成员条目ViewHolder
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @FindViewById(R.id.layout_union_detail_mem_root_container_fl)
        FrameLayout mRootContainerFl;//最外部布局的FrameLayout
        @FindViewById(R.id.layout_union_detail_mem_container_fl)
        FrameLayout mContainerFl;//头像+头像装扮

        @FindViewById(R.id.layout_union_detail_mem_avatar_bg_iv)
        ImageView mAvatarBgIv;//头像装扮
        @FindViewById(R.id.layout_union_detail_mem_avatar_iv)
        ImageView mAvatarIv;//头像
        @FindViewById(R.id.layout_union_detail_mem_nickname_tv)
        TextView mNicknameTv;//昵称

        OnItemClickListener listener;

        public MemberViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the holder's current layout position; a null listener means the tap does
                // nothing.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
