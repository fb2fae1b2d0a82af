/*
 * Shows members with avatar, nickname, contribution level and a checkbox that mirrors each
 * member's selected flag. Selection is stored in the member objects, not in the adapter.
 * setSingleSelectItem and setSelectItem change those flags and refresh only the rows they touch,
 * and getSelectItem collects the flagged members in list order. A row tap only reports the member
 * and position to the listener, so the caller picks which selection method to call.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyMemberInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择公会成员
 */

public class SelectMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor overwrites this with the caller's list, so selection flags changed here are
     * visible through the caller's references too.
     */
    private List<SociatyMemberInfo.MemberInfo> mDataInfoList = new ArrayList<>();
    private OnItemClickListener<SociatyMemberInfo.MemberInfo> mOnItemClickListener;

    public SelectMemberAdapter(Context mContext, List<SociatyMemberInfo.MemberInfo> data) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataInfoList = data;
    }

    public void setOnItemClickListener(OnItemClickListener<SociatyMemberInfo.MemberInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContextHolder(mInflater.inflate(R.layout.items_select_member_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContextHolder viewHolder = (ContextHolder) holder;
        final SociatyMemberInfo.MemberInfo info = mDataInfoList.get(position);
        // Uses the same default avatar drawable for both drawable arguments, with the extra
        // argument 0.
        PhotoGlideManager.glideLoader(mContext, info.getAvatar(), R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar, viewHolder.mAvatarIv, 0);
        viewHolder.mNameTv.setText(info.getNick_name());
        // Appending an empty string turns the numeric level into text; an int passed straight to
        // setText would be read as a string resource id.
        viewHolder.mGradeTv.setText(info.getContrib_level() + "");
        // Set on every bind so a recycled row shows this member's flag, not the previous member's.
        viewHolder.mSelectCb.setChecked(info.isSelected());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The tap itself changes no flag; the checkbox only moves once the listener
                    // calls a select method for this position.
                    mOnItemClickListener.onItemClick(info, position);
                }
            }
        });
    }

    /**
     * Swaps the list by reference and redraws every row, so the checkboxes follow the new list's
     * flags.
     */
    public void setData(List<SociatyMemberInfo.MemberInfo> data) {
        this.mDataInfoList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list in place, so the list given to the constructor or setData
     * grows too.
     */
    public void addData(List<SociatyMemberInfo.MemberInfo> data) {
        this.mDataInfoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 单选
     */
    public void setSingleSelectItem(int position) {
        // A position at or past the end changes nothing. Otherwise the target is marked and every
        // other selected member is cleared. For example, with members 0 and 2 selected, calling
        // with 2 clears 0, re-marks 2 and refreshes both rows.
        if (position >= mDataInfoList.size()) {
            return;
        }
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (i == position) {
                mDataInfoList.get(i).setSelected(true);
                notifyItemChanged(i);
            } else if (mDataInfoList.get(i).isSelected() && i != position) {
                mDataInfoList.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 多选
     */
    public void setSelectItem(int position) {
        // The position must lie inside the list, since List.get is called without a range check;
        // each call flips the flag, so two calls restore it.
        mDataInfoList.get(position).setSelected(!mDataInfoList.get(position).isSelected());
        notifyItemChanged(position);
    }

    /**
     * Builds a new list of the selected members in display order, empty when none are selected.
     * The entries are the adapter's own objects, so changing them changes the adapter's data.
     */
    public List<SociatyMemberInfo.MemberInfo> getSelectItem() {
        List<SociatyMemberInfo.MemberInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (mDataInfoList.get(i).isSelected()) {
                infoList.add(mDataInfoList.get(i));
            }
        }
        return infoList;
    }

    @Override
    public int getItemCount() {
        return mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_select_member_adapter_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.items_select_member_adapter_grade_tv)
        TextView mGradeTv;
        @FindViewById(R.id.items_select_member_adapter_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.items_select_member_adapter_select_cb)
        CheckBox mSelectCb;

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the four annotated views from the inflated row before onBindViewHolder uses
            // them.
            ViewInjecter.inject(this, itemView);
        }
    }
}
