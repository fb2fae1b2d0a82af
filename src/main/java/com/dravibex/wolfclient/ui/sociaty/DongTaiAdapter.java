/*
 * Lists MoodInfo posts in rows inflated from items_dong_tai_adapter. Each row binds the poster's
 * avatar dress, the nickname, and a gender icon drawn beside the gender and constellation text.
 * The post list is kept by reference: setData swaps it and addData appends into it, and both
 * redraw all rows and log the new size. OnBoardClickListener declares callbacks for praise, share,
 * comment, follow, room, user detail, item and photo clicks, and setBoardClickListener stores one
 * implementation.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.me.MoodInfo;
import com.dravibex.wolfclient.core.entity.word.LeaveMessageInfo;
import com.dravibex.wolfclient.ui.topic.MultiImageView;
import com.dravibex.wolfclient.ui.topic.WordsPhotoAdapter;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class DongTaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the posts by reference, so addData changes the caller's list. It starts as an empty
     * list, but the constructor replaces it.
     */
    private List<MoodInfo> mLeaveMessageInfoList = new ArrayList<>();
    private OnBoardClickListener mOnBoardClickListener;
    private WordsPhotoAdapter mAdapter;
    private int mUserId;

    /**
     * The third argument is stored in mUserId; the list is kept, not copied.
     */
    public DongTaiAdapter(Context context, List<MoodInfo> infoList, int mUserId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLeaveMessageInfoList = infoList;
        this.mUserId = mUserId;
    }

    public void setBoardClickListener(OnBoardClickListener onBoardClickListener) {
        this.mOnBoardClickListener = onBoardClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.items_dong_tai_adapter, parent, false);
        return new ContextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContextHolder contextHolder = (ContextHolder) holder;
        // The held list must not shrink without a notify call, or position can fall past its end.
        final MoodInfo info = mLeaveMessageInfoList.get(position);
        // Logs every bind at level 1 with the position and the post's toString, so each row shown
        // writes one log line.
        Logger.log(1, position + "位置" + mLeaveMessageInfoList.get(position).toString());

        // The avatar view is given only the context and the poster's user id.
        contextHolder.mAvatarAdv.setAvatarDress(mContext, info.getUserId());
        contextHolder.mNickNameTv.setText(info.getUserNick());
        Drawable drawable;
        // Gender 1 of the poster gets the man icon, any other the woman icon; setBounds is needed
        // because setCompoundDrawables draws nothing for a drawable with empty bounds.
        drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_woman);
        // A post with no user info also gets the woman icon, because the null check fails before
        // the gender is read.
        if (info.getUserInfo() != null && info.getUserInfo().getGender() == AppConstant.Gender.GENDER_MALE) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_gender_man);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The drawable goes on the left side of the text, with no drawable on the other three
        // sides.
        contextHolder.mGenderConstTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Replaces the held list reference and logs the new total.
     */
    public void setData(List<MoodInfo> dataInfoList) {
        this.mLeaveMessageInfoList = dataInfoList;
        notifyDataSetChanged();
        Logger.log(1, "位置总数" + mLeaveMessageInfoList.size());
    }

    /**
     * Appends into the held list, so that list must accept addAll; for example, 10 held posts plus
     * 5 new ones log a total of 15.
     */
    public void addData(List<MoodInfo> dataInfoList) {
        this.mLeaveMessageInfoList.addAll(dataInfoList);
        notifyDataSetChanged();
        Logger.log(1, "位置总数" + mLeaveMessageInfoList.size());
    }

    @Override
    public int getItemCount() {
        return mLeaveMessageInfoList.size();
    }

    /***
     * 动态点击回调接口类
     */
    public interface OnBoardClickListener {

        /***
         * 喜欢
         * @param boardId 动态ID
         * @param position  点击位置
         */
        void OnPraiseClick(String boardId, int position, int[] likes);

        /***
         * 取消喜欢
         * @param boardId 动态ID
         * @param position  点击位置
         */
        void OnCancelPraiseClick(String boardId, int position);

        /***
         * 转发
         * @param boardId 动态ID
         * @param position  点击位置
         */
        void OnShareClick(String boardId, int position);

        /***
         * 评论
         * @param boardId 动态ID
         * @param position  点击位置
         */
        void OnCommentClick(String boardId, int position);

        /***
         * 关注
         * @param userId 用户ID
         * @param position  点击位置
         */
        void OnAttentionClick(String userId, int position);

        /***
         * 取消关注
         * @param userId 用户ID
         * @param position  点击位置
         */
        void OnCancelAttentionClick(String userId, int position);

        /***
         * 是否在房间
         * @param userId 用户ID
         * @param position  点击位置
         */
        void OnIsInRoomClick(String userId, int position);

        /***
         * 查看用户详情
         * @param info 动态信息
         * @param position  点击位置
         */
        void OnItemLookUserDetail(LeaveMessageInfo info, int position);


        /***
         * 点击动态
         * @param boardId 动态ID
         * @param position  点击位置
         */
        void OnItemClick(String boardId, int position);


        /**
         * Receives the whole LeaveMessageInfo and its position rather than a board id string, like
         * OnItemLookUserDetail.
         */
        void OnPhotoViewClick(LeaveMessageInfo info, int position);


    }

    /**
     * Private, so only this adapter creates these holders. The cast in onBindViewHolder relies on
     * onCreateViewHolder always returning one.
     */
    private class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_dong_tai_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;//头像
        @FindViewById(R.id.items_dong_tai_adapter_nickname_tv)
        TextView mNickNameTv;  //昵称
        @FindViewById(R.id.items_dong_tai_adapter_gender_const_tv)
        TextView mGenderConstTv; // 性别星座
        @FindViewById(R.id.items_dong_tai_adapter_address_tv)
        TextView mAddressTv; // 位置
        @FindViewById(R.id.items_dong_tai_adapter_attention_tv)
        TextView mAttentionTV; // 关注
        @FindViewById(R.id.items_dong_tai_adapter_context_tv)
        TextView mContextTv; //内容
        @FindViewById(R.id.items_dong_tai_adapter_photo_miv)
        MultiImageView mPhotoMiv; //图片
        @FindViewById(R.id.items_dong_tai_adapter_visible_tv)
        TextView mVisibleTv; //可见类型
        @FindViewById(R.id.items_dong_tai_adapter_share_tv)
        TextView mShareTv; //转发
        @FindViewById(R.id.items_dong_tai_adapter_comment_tv)
        TextView mCommentTv; //评论
        @FindViewById(R.id.items_dong_tai_adapter_praise_tv)
        TextView mPraiseTv; //赞
        @FindViewById(R.id.items_dongtai_adapter_title_tv)
        TextView mTitleTv;


        public ContextHolder(View itemView) {
            super(itemView);
            // Each FindViewById field is looked up once here, when the holder is created, and
            // reused on every bind.
            ViewInjecter.inject(this, itemView);
        }
    }
}
