/*
 * A RecyclerView adapter for recommended-user rows showing the avatar, a gender icon, the
 * nickname, an optional rank badge, the signature, an in-room tag and a follow button. Each bind
 * resets every optional view, setting visibility, text, colors and listeners per state, because
 * recycled rows keep whatever the previous item set. Taps go through the four
 * OnRecommendClickListener callbacks with the item and its bound position. The current user's id
 * is read once in the constructor to hide the follow button on that user's own row.
 */
package com.dravibex.wolfclient.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.search.RecommendUserInfo;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RecommendUserInfo> mDataList = new ArrayList<>();
    private OnRecommendClickListener mOnRecommendClickListener;
    /**
     * Captured at construction, so a change of current user later is not reflected until a new
     * adapter is built.
     */
    private int mUserId;

    public RecommendUserAdapter(Context context,List<RecommendUserInfo> dataList){
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDataList = dataList;
    }

    public void setRecommendClickListener(OnRecommendClickListener onRecommendClickListener) {
        mOnRecommendClickListener = onRecommendClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.items_recommend_user_adapter,parent,false);
        return new ContextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        final RecommendUserInfo info = mDataList.get(position);
        //  头像
        contextHolder.mAvatarAdv.setAvatarDress(mContext,info.getDecorateInfo());
        //  性别
        if (info.getGender() == 1){
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        }else {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);
        }
        //  昵称
        contextHolder.mNickNameTv.setText(info.getNickName());
        // Rank types 1 and 2 each show a badge with their own text, border and color, with the
        // rank number inserted before the final character (rank 3 gives "...第3名"); any other type
        // hides the badge.
        if (info.getRankType() == 1){
            contextHolder.mRankTv.setVisibility(View.VISIBLE);
            contextHolder.mRankTv.setText("人气榜第"+info.getRankNum()+"名");
            contextHolder.mRankTv.setBackgroundResource(R.drawable.bg_stroke_ff5b99_2);
            contextHolder.mRankTv.setTextColor(Color.parseColor("#ff5b99"));
        }else if (info.getRankType() == 2){
            contextHolder.mRankTv.setVisibility(View.VISIBLE);
            contextHolder.mRankTv.setText("富豪榜第"+info.getRankNum()+"名");
            contextHolder.mRankTv.setBackgroundResource(R.drawable.bg_stroke_fdb434_2);
            contextHolder.mRankTv.setTextColor(Color.parseColor("#fdb434"));
        }else {
            contextHolder.mRankTv.setVisibility(View.GONE);
        }
        //  签名
        if (info.getSign() != null&&!info.getSign().isEmpty()){
            contextHolder.mSignTv.setVisibility(View.VISIBLE);
            contextHolder.mSignTv.setText(info.getSign());
        }else {
            contextHolder.mSignTv.setVisibility(View.GONE);
        }
        //  是否在房间
        if (info.getRoomId() > 0&&info.getRoomId() > 0){
            contextHolder.mIsInRoomTv.setText("房间中");
            contextHolder.mIsInRoomTv.setVisibility(View.VISIBLE);
            contextHolder.mIsInRoomTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRecommendClickListener != null){
                        mOnRecommendClickListener.OnInRoomClick(info,position);
                    }
                }
            });
        }else {
            contextHolder.mIsInRoomTv.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the button's space on the user's own row, so the layout
        // does not shift.
        if (info.getUserId() == mUserId){
            contextHolder.mAttentionTv.setVisibility(View.INVISIBLE);
        }else if (info.getIsAttention() > 0){
            contextHolder.mAttentionTv.setVisibility(View.VISIBLE);
            contextHolder.mAttentionTv.setText("已关注");
            contextHolder.mAttentionTv.setTextColor(Color.parseColor("#d2bbff"));
            // Clears the add icon that a recycled row may still show from the not-followed state.
            contextHolder.mAttentionTv.setCompoundDrawables(null,null,null,null);
            contextHolder.mAttentionTv.setBackgroundResource(R.drawable.bg_stroke_d2bbff_4);
            contextHolder.mAttentionTv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (mOnRecommendClickListener != null){
                        // On a followed user the button leads to OnCancelFocusClick.
                        mOnRecommendClickListener.OnCancelFocusClick(info,position);
                    }
                }
            });
        }else {
            contextHolder.mAttentionTv.setVisibility(View.VISIBLE);
            contextHolder.mAttentionTv.setText("关注");
            contextHolder.mAttentionTv.setTextColor(Color.parseColor("#8c50ff"));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_attention_add);
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to its
            // minimum size; with no bounds set, the icon would take up no space.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contextHolder.mAttentionTv.setCompoundDrawables(drawable,null,null,null);
            contextHolder.mAttentionTv.setBackgroundResource(R.drawable.bg_stroke_8c50ff_4);
            contextHolder.mAttentionTv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (mOnRecommendClickListener != null){
                        // On a user who is not followed, the button leads to OnAttentionClick.
                        mOnRecommendClickListener.OnAttentionClick(info,position);
                    }
                }
            });
        }
        // A tap anywhere else in the row forwards to OnItemClick.
        contextHolder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mOnRecommendClickListener != null){
                    mOnRecommendClickListener.OnItemClick(info,position);
                }
            }
        });
    }

    public void setData(List<RecommendUserInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which is the same list given to the constructor or
     * setData, then redraws every row.
     */
    public void addData(List<RecommendUserInfo> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Finds the entry by indexOf, which uses equals, stores the given object at that index and
     * refreshes only that row; a user not in the list changes nothing.
     */
    public void ChangeInfo(RecommendUserInfo recommendUserInfo){
        if (mDataList == null) {
            return;
        }
        if (mDataList.indexOf(recommendUserInfo) >= 0) {
            int index = mDataList.indexOf(recommendUserInfo);
            mDataList.set(index, recommendUserInfo);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public RecommendUserInfo getItem(int position){
        return mDataList.get(position);
    }

    /**
     * Callbacks for a row tap, the follow button, the unfollow button and the in-room tag.
     */
    public interface OnRecommendClickListener{
        void OnItemClick(RecommendUserInfo info,int position);
        void OnAttentionClick(RecommendUserInfo info,int position);
        void OnCancelFocusClick(RecommendUserInfo info,int position);
        void OnInRoomClick(RecommendUserInfo info,int position);
    }

    public class ContextHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.items_recommend_user_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;
        @FindViewById(R.id.items_recommend_user_adapter_nickname_tv)
        TextView mNickNameTv;
        @FindViewById(R.id.items_recommend_user_adapter_gender_iv)
        ImageView mGenderIv;
        @FindViewById(R.id.items_recommend_user_adapter_rank_tv)
        TextView mRankTv;
        @FindViewById(R.id.items_recommend_user_adapter_sign_tv)
        TextView mSignTv;
        @FindViewById(R.id.items_recommend_user_adapter_is_in_tv)
        TextView mIsInRoomTv;
        @FindViewById(R.id.items_recommend_user_adapter_attention_tv)
        TextView mAttentionTv;

        public ContextHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }
}
