/*
 * Binds a list of guild member records into RecyclerView rows. onCreateViewHolder inflates one row
 * layout, whose views ContextHolder fills through annotation-based injection, and onBindViewHolder
 * shows the member at that position: avatar, nickname, contribution level and title icon. The
 * adapter keeps the very list object it is given, so setData swaps in another list and addData
 * appends to the current one, and each then redraws the whole list. A tap on a row goes to the
 * listener from setOnItemClickListener, if one is set, with that member and its bound position.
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
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会成员适配器
 */
public class SociatyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The empty list is replaced by the constructor argument. getItemCount calls size() on this
     * list, so the list passed to the constructor or to setData must not be null.
     */
    private List<SociatyMemberInfo.MemberInfo> mDataInfoList = new ArrayList<>();
    private OnItemClickListener<SociatyMemberInfo.MemberInfo> mOnItemClickListener;

    public SociatyMemberAdapter(Context context, List<SociatyMemberInfo.MemberInfo> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mDataInfoList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<SociatyMemberInfo.MemberInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the row's layout params resolve.
        return new ContextHolder(this.mInflater.inflate(R.layout.items_sociaty_member_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns a ContextHolder for every view type.
        ContextHolder contextHolder = (ContextHolder) holder;
        final SociatyMemberInfo.MemberInfo memberInfo = this.mDataInfoList.get(position);
        PhotoGlideManager.glideLoader(this.mContext, memberInfo.getAvatar(), R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar, contextHolder.mAvatarIv, 0);
        contextHolder.mNameTv.setText(memberInfo.getNick_name());
        // Prepending "" turns the int into text. Passing the int directly would pick the setText
        // overload that treats it as a resource id.
        contextHolder.mGradeTv.setText("" + memberInfo.getContrib_level());
        // 设置身份
        SociatyUtils.setSociatyMemberType(contextHolder.mPositionIv, memberInfo.getUnion_title());
        // The listener is set again on each bind because a recycled row shows a different member.
        // The field is read at click time, so a listener set after binding still receives clicks.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(memberInfo, position);
                }
            }
        });
    }

    public void setData(List<SociatyMemberInfo.MemberInfo> dataList) {
        this.mDataInfoList = dataList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the current list object, so the list the caller passed to the constructor or to
     * setData grows as well.
     */
    public void addData(List<SociatyMemberInfo.MemberInfo> dataList) {
        this.mDataInfoList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mDataInfoList.size();
    }

    public class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_sociaty_member_adapter_name_tv)
        TextView mNameTv;
        @FindViewById(R.id.items_sociaty_member_adapter_grade_tv)
        TextView mGradeTv;
        @FindViewById(R.id.items_sociaty_member_adapter_position_iv)
        ImageView mPositionIv;
        @FindViewById(R.id.items_sociaty_member_adapter_avatar_iv )
        ImageView mAvatarIv;

        public ContextHolder(View itemView) {
            super(itemView);
            // Injection runs right after super so the annotated fields are filled before
            // onBindViewHolder reads them.
            ViewInjecter.inject(this, itemView);
        }
    }
}
