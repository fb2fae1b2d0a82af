/*
 * Binds a list of mood posts (NewMoodInfo) into RecyclerView rows showing the author's avatar,
 * gender, nickname and signature, the post text and photos, and praise, view and comment counts.
 * Every tap in a row is forwarded to one OnSocietyMoodClickListener with the post, so the host
 * screen does the actual praise, comment or navigation work. Most taps also pass the row position;
 * photo taps pass the photo index. The host replaces the list with setData, appends pages with
 * addData(List), puts a new post on top with addData(NewMoodInfo) and swaps one edited post in
 * with ChangeInfo, and each of these then notifies the RecyclerView.
 */
package com.dravibex.wolfclient.ui.sociaty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravibex.library.util.log.Logger;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.me.NewMoodInfo;
import com.dravibex.wolfclient.ui.topic.MultiImageView;
import com.dravibex.wolfclient.ui.topic.WordsPhotoAdapter;
import com.dravibex.wolfclient.util.TopicUtils;
import com.dravibex.wolfclient.view.AvatarDressView;

import java.util.ArrayList;
import java.util.List;

public class SocietyMoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor and setData store the caller's list reference rather than a copy, so addData
     * also changes the caller's list.
     */
    private List<NewMoodInfo> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private WordsPhotoAdapter mAdapter;
    private int mUserId;
    public SocietyMoodAdapter(Context context, List<NewMoodInfo> list,int userId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = list;
        mUserId=userId;
    }
    /**
     * Optional; each click handler checks it for null, so rows can be bound before a listener is
     * set.
     */
    private OnSocietyMoodClickListener mOnSocietyMoodClickListener;

    public void setOnSocietyMoodClickListener(OnSocietyMoodClickListener onSocietyMoodClickListener) {
        mOnSocietyMoodClickListener = onSocietyMoodClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = mInflater.inflate(R.layout.items_society_mood_adapter, viewGroup, false);

        return new ContextHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates ContextHolder, so this cast holds.
        ContextHolder contextHolder = (ContextHolder) holder;
        // position is captured by the click listeners below, so they report the row's position as
        // it was at bind time.
        final NewMoodInfo info = mDataList.get(position);
        Logger.log(1,position+"位置"+mDataList.get(position).toString());
        //赋值
        contextHolder.mAvatarAdv.setAvatarDress(mContext,info.getUserId());
        // Any gender other than GENDER_MALE gets the female flag.
        if (info.getUserInfo().getGender()==AppConstant.Gender.GENDER_MALE) {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_man_flag);
        }else {
            contextHolder.mGenderIv.setImageResource(R.drawable.ic_new_woman_flag);

        }
        contextHolder.mNickNameTv.setText(info.getUserInfo().getNick_name());
        // The signature row is hidden when the sign is null or empty and made visible again
        // otherwise, because holders are reused across posts.
        if (info.getUserInfo().getSign()==null||info.getUserInfo().getSign().isEmpty()){
            contextHolder.mSignTv.setVisibility(View.GONE);

        }else {
            contextHolder.mSignTv.setVisibility(View.VISIBLE);
            contextHolder.mSignTv.setText(info.getUserInfo().getSign());
        }
        if (!info.getMsgText().isEmpty()) {
            contextHolder.mContextTv.setText(info.getMsgText());
        }
        // parseLeaveWord receives the raw post text and the TextView it renders into.
        TopicUtils.parseLeaveWord(info.getMsgText(), mContext, contextHolder.mContextTv);
        // For every row the address keeps its space (INVISIBLE) while the in-room icon takes none
        // (GONE).
        contextHolder.mAddressTv.setVisibility(View.INVISIBLE);
        contextHolder.mIsInRoomIv.setVisibility(View.GONE);

        // Counts above 9999 collapse to "1W+": 10000 shows "1W+" and 9999 shows "9999". The view
        // and comment counts below follow the same rule.
        if (info.getPraiseCt()>9999){
            contextHolder.mPraiseTv.setText("1W+");
        }else {
            contextHolder.mPraiseTv.setText(info.getPraiseCt()+"");
        }
        // A post already praised (isPraise > 0) is marked selected and its tap asks to cancel;
        // otherwise the tap asks to praise. Both branches set a new listener on every bind, so a
        // reused holder never keeps the previous post's action.
        if (info.getIsPraise()>0){
            contextHolder.mPraiseTv.setSelected(true);
            contextHolder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了一个position元素取消点赞
                    if (mOnSocietyMoodClickListener != null) {
                        mOnSocietyMoodClickListener.OnCancelPraiseClick(info,position);
                    }
                }
            });
        }else {
            contextHolder.mPraiseTv.setSelected(false);
            contextHolder.mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了一个position元素点赞
                    int[] location = {0, 0};
                    // The praise button's on-screen position is passed along so the listener knows
                    // where the button sits on screen.
                    contextHolder.mPraiseTv.getLocationOnScreen(location);
                    if (mOnSocietyMoodClickListener != null) {
                        mOnSocietyMoodClickListener.OnPraiseClick(info,position,location);
                    }
                }
            });
        }

        if (info.getLookCt()>9999){
            contextHolder.mShareTv.setText("1W+");
        }else {
            // mShareTv displays the post's view count (getLookCt), not a share count.
            contextHolder.mShareTv.setText(info.getLookCt()+"");
        }
        if (info.getCommentCt()>9999){
            contextHolder.mCommentTv.setText("1W+");
        }else {
            contextHolder.mCommentTv.setText(info.getCommentCt() + "");
        }

        contextHolder.mCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSocietyMoodClickListener != null) {
                    mOnSocietyMoodClickListener.OnCommentClick(info,position);
                }
            }
        });
        // The photo grid shows only when both photo lists are non-null, and it is filled from
        // getPhotoPicS.
        if (info.getPhotoPicS()==null||info.getPhotoPic()==null){

            contextHolder.mPhotoMiv.setVisibility(View.GONE);
        }else {
            contextHolder.mPhotoMiv.setVisibility(View.VISIBLE);
            contextHolder.mPhotoMiv.setList(info.getPhotoPicS());
            contextHolder.mPhotoMiv.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position1) {
                    if (mOnSocietyMoodClickListener != null) {
                        mOnSocietyMoodClickListener.OnPhotoViewClick(info,position1);
                    }
                }
            });

        }
        contextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSocietyMoodClickListener != null) {
                    mOnSocietyMoodClickListener.OnItemClick(info,position);
                }
            }
        });
        // The avatar and the user data block both open the author's details through the same
        // callback.
        contextHolder.mAvatarAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSocietyMoodClickListener != null) {
                    mOnSocietyMoodClickListener.OnItemLookUserDetail(info,position);
                }
            }
        });
        contextHolder.mUserDataLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSocietyMoodClickListener != null) {
                    mOnSocietyMoodClickListener.OnItemLookUserDetail(info,position);
                }
            }
        });
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setData(List<NewMoodInfo> list) {
        mDataList = list;
        notifyDataSetChanged();
        Logger.log(1,"位置总数" + mDataList.size());

    }

    /**
     * Inserts the post at index 0 so it appears first, then redraws the whole list.
     */
    public void addData(NewMoodInfo list) {
        mDataList.add(0, list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items and redraws all rows.
     */
    public void addData(List<NewMoodInfo> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
        Logger.log(1,"位置总数" + mDataList.size());

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class ContextHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_society_mood_adapter_avatar_adv)
        AvatarDressView mAvatarAdv;//用户头像

        @FindViewById(R.id.items_society_mood_adapter_gender_iv)
        ImageView mGenderIv; //性别

        @FindViewById(R.id.items_society_mood_adapter_is_in_iv)
        ImageView mIsInRoomIv; //是否在房间

        @FindViewById(R.id.items_society_mood_adapter_nickname_tv)
        TextView mNickNameTv;//昵称

        @FindViewById(R.id.items_society_mood_adapter_sign_tv)
        TextView mSignTv;//个性签名

        @FindViewById(R.id.items_society_mood_adapter_attention_tv)
        TextView mAttentionTv;//关注

        @FindViewById(R.id.items_society_mood_adapter_address_tv)
        TextView mAddressTv;//地址

        @FindViewById(R.id.items_society_mood_adapter_visible_tv)
        TextView mVisibleTv;//公开

        @FindViewById(R.id.items_society_mood_adapter_context_tv)
        TextView mContextTv;//说说内容

        /**
         * 照片
         */
        @FindViewById(R.id.items_society_mood_adapter_photo_miv)
        MultiImageView mPhotoMiv;

        @FindViewById(R.id.items_society_mood_adapter_praise_tv)
        TextView mPraiseTv;//点赞

        @FindViewById(R.id.items_society_mood_adapter_share_tv)
        TextView mShareTv;//分享

        @FindViewById(R.id.items_society_mood_adapter_comment_tv)
        TextView mCommentTv;//评论

        @FindViewById(R.id.items_society_mood_adapter_user_data_ll)
        LinearLayout mUserDataLl;//用户资料

        public ContextHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from this row's view.
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * item点击回调
     */
    public interface OnSocietyMoodClickListener {
        void OnItemClick(NewMoodInfo info, int position);

        /**
         * location holds the praise button's on-screen x and y, as filled by getLocationOnScreen.
         */
        void OnPraiseClick(NewMoodInfo info, int position, int[] location);

        void OnCancelPraiseClick(NewMoodInfo info, int position);

        void OnCommentClick(NewMoodInfo info, int position);

        void OnItemLookUserDetail(NewMoodInfo info, int position);
        /**
         * Here position is the photo index within the grid, not the adapter position.
         */
        void OnPhotoViewClick(NewMoodInfo info, int position);
    }
    //修改其中一条数据
    public void ChangeInfo(NewMoodInfo info){
        if (mDataList==null){
            return;
        }
        // indexOf compares with NewMoodInfo.equals, so the replacement happens only when the given
        // object equals one in the list. The first match is swapped in and only that row is
        // rebound.
        if (mDataList.indexOf(info)>=0){
            int index=mDataList.indexOf(info);
            mDataList.set(index,info);
            notifyItemChanged(index);
        }

    }
}
