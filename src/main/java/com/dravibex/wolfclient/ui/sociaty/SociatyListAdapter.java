/*
 * Binds SociatyListInfo rows to an item layout for a RecyclerView, filling in the background
 * image, name, level icon, id, member count, manifesto and category tag. The owning screen
 * supplies rows with setData for a fresh page or addData to append. Both redraw the whole list.
 * The screen also registers one OnItemClickListener, which each bound row calls with its data and
 * position.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyListInfo;
import com.dravibex.wolfclient.ui.OnItemClickListener;
import com.dravibex.wolfclient.util.LevelUtils;
import com.dravibex.wolfclient.util.SociatyUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * Description:公会列表的适配器
 */

public class SociatyListAdapter extends RecyclerView.Adapter<SociatyListAdapter.ListViewHolder> {

    private Context mContext;
    /**
     * 数据
     */
    private List<SociatyListInfo> mDataList;
    /**
     * 布局填充
     */
    private LayoutInflater mInflater;

    /*** 点击事件  */
    private OnItemClickListener<SociatyListInfo> mListener;

    /**
     * The given list is stored as is, not copied. Because addData appends into whichever list is
     * held, that list must allow addAll.
     */
    public SociatyListAdapter(Context mContext, List<SociatyListInfo> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        /**获取LayoutInflater*/
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches item views
        // itself.
        return new ListViewHolder(mInflater.inflate(R.layout.items_sociaty_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // info and position are captured by the click listener set below. Each bind replaces that
        // listener on the recycled view, so a click reports the row bound last.
        final SociatyListInfo info = mDataList.get(position);

        PhotoGlideManager.glideLoader(mContext, info.getBg_img_url(),
                R.drawable.ic_error_photo, R.drawable.ic_error_photo, holder.mBgIv, 1, 6);

        holder.mNameTv.setText(info.getUnion_name());
        LevelUtils.setSocietyLevel(holder.mLevelIv, info.getUnion_level());
        holder.mUnionIdTv.setText("公会ID：" + info.getUnion_id());
        holder.mMemberNumTv.setText("成员：" + info.getMember_num() + "人");
        /**公会简介*/
        holder.mIntroTv.setText(info.getUnion_manifesto());
        /**标签*/
        holder.mTagTv.setText(info.getCate_name());
        /**标签颜色*/
        SociatyUtils.setCateTextViewBackGround(holder.mTagTv,info.getCate_id());
        /**设置条目点击事件*/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setItemOnClickListener has been called.
                if (mListener != null) {
                    mListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which covers a null passed to setData.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setData(List<SociatyListInfo> dataList) {
        // Takes over the reference, so later addData calls append into this same list object.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void addData(List<SociatyListInfo> dataList) {
        // Needs a non-null, mutable held list. notifyDataSetChanged rebinds every row, not just
        // the appended range.
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        /**公会背景图*/
        @FindViewById(R.id.items_sociaty_list_bg_iv)
        ImageView mBgIv;
        /**公会名字*/
        @FindViewById(R.id.items_sociaty_list_name_tv)
        TextView mNameTv;
        /**公会等级*/
        @FindViewById(R.id.items_sociaty_list_level_iv)
        ImageView mLevelIv;
        /**公会ID*/
        @FindViewById(R.id.items_sociaty_list_union_id_tv)
        TextView mUnionIdTv;
        /**公会成员数量*/
        @FindViewById(R.id.items_sociaty_list_member_num_tv)
        TextView mMemberNumTv;
        /**公会简介*/
        @FindViewById(R.id.items_sociaty_list_intro_tv)
        TextView mIntroTv;
        /**标签*/
        @FindViewById(R.id.items_sociaty_list_tag_tv)
        TextView mTagTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView so they are ready before the first
            // onBindViewHolder.
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * 设置条目点击监听器
     *
     * @param listener
     */
    public void setItemOnClickListener(OnItemClickListener<SociatyListInfo> listener) {
        // Only one listener is kept, so a second call replaces the first.
        this.mListener = listener;
    }
}
