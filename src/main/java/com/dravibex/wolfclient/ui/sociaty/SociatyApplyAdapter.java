/*
 * Shows membership applications as rows with an avatar, a nickname and a gender icon, plus agree
 * and refuse buttons whose taps go with the record and position to one optional listener. The
 * adapter holds the caller's list by reference: setData swaps it, while addData and deleteData
 * change it in place and redraw every row. Positions given to the listener are those captured at
 * bind time. Because each change redraws all rows, rows bound after a removal report their shifted
 * positions.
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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.sociaty.SociatyRecordInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会申请列表适配器
 */
public class SociatyApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The empty-list initializer is replaced by the constructor argument, so that list must be
     * non-null: getItemCount reads its size directly.
     */
    private List<SociatyRecordInfo> mDataInfoList = new ArrayList<>();      // 实体列表
    private onItemApplyClickListener mOnItemClickListener;

    public SociatyApplyAdapter(Context mContext, List<SociatyRecordInfo> dataInfoList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataInfoList = dataInfoList;
    }

    /**
     * 设置item的点击事件
     */
    public void setItemClickListener(onItemApplyClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one holder type is ever created, which is what makes the cast in onBindViewHolder
        // hold.
        return new ContextHolder(mInflater.inflate(R.layout.items_sociaty_apply_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ContextHolder contextHolder = (ContextHolder) holder;
        final SociatyRecordInfo info = mDataInfoList.get(position);
        // 头像
        PhotoGlideManager.glideLoader(mContext, info.getAvatar(),
                R.drawable.ic_user_default_avatar,
                R.drawable.ic_user_default_avatar,
                contextHolder.mAvatarIv,
                0);
        // 昵称
        contextHolder.mNameTv.setText(info.getNick_name());
        // 性别
        if (info.getGender() == AppConstant.Gender.GENDER_MALE) {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_sociaty_gender_man);
        } else {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_sociaty_gender_woman);
        }
        //  同意申请
        contextHolder.mAgreeIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.AgreeClick(info, position);
                }
            }
        });
        //  点击拒绝申请
        contextHolder.mRefusedIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.RefusedClick(info, position);
                }
            }
        });

    }


    /**
     * 获取数据之后，给datalist赋值的函数
     */
    public void setData(List<SociatyRecordInfo> datalist) {
        // Later addData and deleteData calls change this newly passed list object.
        mDataInfoList = datalist;
        notifyDataSetChanged();
    }

    /**
     * 给列表添加数据
     */
    public void addData(List<SociatyRecordInfo> datalist) {
        mDataInfoList.addAll(datalist);
        notifyDataSetChanged();
    }


    /**
     * 同意或拒绝后删除数据的方法
     */
    public void deleteData(int position) {
        // remove(int) shifts later items up: removing position 2 of 5 leaves 4 rows, with the old
        // items 3 and 4 now at 2 and 3. An index out of range throws IndexOutOfBoundsException.
        mDataInfoList.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        return mDataInfoList.size();
    }

    /**
     * Both callbacks receive the record and its bind-time position; the adapter does not remove
     * the row itself.
     */
    public interface onItemApplyClickListener {

        /**
         * 同意加入
         */
        void AgreeClick(SociatyRecordInfo info, int position);

        /**
         * 拒绝申请
         */
        void RefusedClick(SociatyRecordInfo info, int position);


    }

    public class ContextHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.items_sociaty_apply_adapter_avatar_iv)
        ImageView mAvatarIv;      //  头像
        @FindViewById(R.id.items_sociaty_apply_adapter_name_tv)
        TextView mNameTv;       //  昵称
        @FindViewById(R.id.items_sociaty_apply_adapter_gender_iv)
        ImageView mGenderIv;    //  性别
        @FindViewById(R.id.items_sociaty_apply_adapter_ok_iv)
        ImageView mAgreeIv;   //  同意加入
        @FindViewById(R.id.items_sociaty_apply_adapter_refused_iv)
        ImageView mRefusedIv;   //  拒绝

        public ContextHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }
}
