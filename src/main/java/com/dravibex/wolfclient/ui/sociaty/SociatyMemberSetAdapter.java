/*
 * Binds union members to rows that show avatar, nickname, contribution level and a title icon,
 * plus a delete button. That button is visible only when the viewer's own title allows managing
 * the title this list holds. The list title is fixed at construction, and the viewer's title
 * arrives later through setSelfUnionTitle. Both setSelfUnionTitle and setData rebind every row.
 * Delete taps are forwarded to the registered OnItemClickListener with the row's member and bound
 * position.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberInfo;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

public class SociatyMemberSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the list reference it is given: setData swaps in the caller's list, and addData
     * appends to whichever list was last set.
     */
    private List<SociatyMemberInfo.MemberInfo> mDataInfoList = new ArrayList<>();
    /**
     * The viewer's own title; while it is still 0, every delete button is hidden.
     */
    private int self_union_title = 0;
    /**
     * The title shared by the members of this list, passed by the activity as 2 or 3.
     */
    private int cur_union_title = 0;
    private OnItemClickListener mOnItemClickListener;

    public SociatyMemberSetAdapter(Context context, List<SociatyMemberInfo.MemberInfo> data, int curUnionTitle) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataInfoList = data;
        cur_union_title = curUnionTitle;
    }

    /**
     * 设置自己的公会职位
     */
    public void setSelfUnionTitle(int unionTitle) {
        this.self_union_title = unionTitle;
        // A full rebind is needed so each row's delete button follows the new title.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(
                mInflater.inflate(R.layout.items_sociaty_member_set_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        // Position indexes straight into the current list, so the list and getItemCount must come
        // from the same list.
        final SociatyMemberInfo.MemberInfo info = this.mDataInfoList.get(position);


        // 头像
        PhotoGlideManager.glideLoader(mContext,
                info.getAvatar(),
                R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar,
                contextHolder.mAvatarIv, 0);

        // 昵称
        contextHolder.mNameTv.setText(info.getNick_name());

        // 等级
        contextHolder.mGradeTv.setText(info.getContrib_level() + "");

        // 公会职位
        SociatyUtils.setSociatyMemberType(contextHolder.mPositionIv, info.getUnion_title());

        // 自己的公会职位为3、0或与当前列表职位相同时不能剔除，否则有权限剔除此人
        if (self_union_title == 3
                || self_union_title == 0
                || self_union_title == cur_union_title) {
            // Hidden for viewer titles 3 and 0, and when the viewer holds the list's own title.
            // For example, a viewer with title 2 sees no delete buttons in the list built with 2,
            // but does see them in the list built with 3.
            contextHolder.mDeleteIv.setVisibility(View.GONE);
        } else {
            contextHolder.mDeleteIv.setVisibility(View.VISIBLE);
            // 剔除成员
            contextHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // info and position are captured at bind time; rows with a hidden button
                        // keep any earlier listener, but the button is gone, so it cannot be
                        // tapped.
                        mOnItemClickListener.onDeleteClick(info, position);
                    }
                }
            });

        }
    }

    public void setData(List<SociatyMemberInfo.MemberInfo> list) {
        this.mDataInfoList = list;
        notifyDataSetChanged();
    }

    public void addData(List<SociatyMemberInfo.MemberInfo> list) {
        // Appends to the list currently held, so a list passed earlier to setData or the
        // constructor is changed in place.
        this.mDataInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_sociaty_member_set_adapter_delete_iv)
        ImageView mDeleteIv;

        @FindViewById(R.id.items_sociaty_member_set_adapter_avatar_iv)
        ImageView mAvatarIv;

        @FindViewById(R.id.items_sociaty_member_set_adapter_name_tv)
        TextView mNameTv;

        @FindViewById(R.id.items_sociaty_member_set_adapter_position_iv)
        ImageView mPositionIv;

        @FindViewById(R.id.items_sociaty_member_set_adapter_grade_tv)
        TextView mGradeTv;

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields from this row's inflated view.
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SociatyMemberInfo.MemberInfo itemInfo, int position);

        void onDeleteClick(SociatyMemberInfo.MemberInfo itemInfo, int position);
    }
}
