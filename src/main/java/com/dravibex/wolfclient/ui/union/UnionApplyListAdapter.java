/*
 * Binds each union join application to a row and sends agree or reject decisions to the server.
 * Rows arrive through setData for a first page and addData for later ones, and both fill the
 * static selection map with false for the new indexes, which onBindViewHolder reads to show the
 * selection mark. A decision comes from a row's own buttons or from dealAllApply for every row. It
 * goes through requestApplyOp, which posts a UnionJoinRequester. On success it notifies the
 * applicant through FriendManager and removes that item's row. The selection map is static, so it
 * is shared by all instances and written directly by the activity.
 */
package com.dravibex.wolfclient.ui.union;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.handler.MessageSender;
import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.union.UnionApplyInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.union.UnionJoinRequester;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.HashMap;
import java.util.List;

public class UnionApplyListAdapter extends RecyclerView.Adapter<UnionApplyListAdapter.MemberViewHolder> {

    /**
     * Selection flags keyed by row position. The field is static and each constructor call
     * replaces it, so every instance uses the latest map; the activity writes it through
     * getIsSelected.
     */
    private static HashMap<Integer, Boolean> mIsSelected;

    /**
     * Scratch value for addData: the list size before the append.
     */
    private int mLimitBegin;

    private Context mContext;

    private List<UnionApplyInfo> mApplyInfos;

    private OnItemClickListener mListener;

    private LayoutInflater mInflater;

    /**
     * Union name placed in the message sent to the applicant after each successful decision; the
     * activity sets it.
     */
    private String mUnionName;

    public UnionApplyListAdapter(Context context, List<UnionApplyInfo> unionApplyInfos) {
        mContext = context;
        mApplyInfos = unionApplyInfos;
        this.mInflater = LayoutInflater.from(context);
        mIsSelected = new HashMap<Integer, Boolean>();
    }

    public void setUnionName(String unionName) {
        mUnionName = unionName;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_union_apply_list_item, parent, false);
        MemberViewHolder viewHolder = new MemberViewHolder(view, mListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {
        final UnionApplyInfo applyInfo = mApplyInfos.get(position);

        // Name priority: the friend remark when present, else the nickname, else the default
        // nickname string.
        if (applyInfo.getFuserex() != null && !TextUtils.isEmpty(applyInfo.getFuserex().getFriendRemark()))
            holder.mNicknameTv.setText(applyInfo.getFuserex().getFriendRemark());
        else {
            if (TextUtils.isEmpty(applyInfo.getNickName()))
                holder.mNicknameTv.setText(R.string.user_nickname_default);
            else
                holder.mNicknameTv.setText(applyInfo.getNickName());
        }

        holder.mGameLevelTv.setText(mContext.getString(R.string.me_level, applyInfo.getGameLevel()));
        holder.mGenderIv.setImageResource(applyInfo.getGender() == AppConstant.Gender.GENDER_MALE ?
                R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);

        // A non-zero VIP level colours the name and shows the level. The else branch resets both
        // because a recycled holder may carry a previous row's state.
        if (applyInfo.getVipLevel() != 0) {
            holder.mNicknameTv.setTextColor(mContext.getResources().getColor(R.color.color_f51d18));
            holder.mVipLevelTv.setText(mContext.getString(R.string.union_member_vip, applyInfo.getVipLevel()));
            holder.mVipLevelTv.setVisibility(View.VISIBLE);
        } else {
            holder.mNicknameTv.setTextColor(mContext.getResources().getColor(R.color.color_3e3e3e));
            holder.mVipLevelTv.setVisibility(View.GONE);
        }

        // Holders are recycled and the dress helpers below receive these containers, so both are
        // first reduced to their base children: the inner container inside the root, and the
        // background and avatar images inside the inner container.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);

        // An empty avatar URL uses the default drawable directly instead of starting a load.
        if (!TextUtils.isEmpty(applyInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), applyInfo.getAvatar(),
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // A lovers figure is drawn only when there is no avatar decoration. The margins are set on
        // layout params that the views keep, so the else branch must zero them for a holder last
        // bound to item 303003.
        if (applyInfo.getDecorate().getDecAvatar() == 0 && applyInfo.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams loversParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            if (applyInfo.getDecorate().getLoversAvatar().getItemId() == 303003) {
                loversParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);

            } else {
                loversParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, applyInfo.getDecorate().getLoversAvatar().getItemId(), applyInfo.getDecorate().getLoversAvatar().getGender(), applyInfo.getDecorate().getLoversAvatar().getConstellation(), holder.mContainerFl);
        } else if (applyInfo.getDecorate().getDecAvatar() != 0) {
            if (applyInfo.getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext, applyInfo.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, applyInfo.getDecorate().getDecAvatar(), holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        }

        // The flag is unboxed, so every bound position needs an entry; setData and addData create
        // one per index through initDate.
        if (getIsSelected().get(position)) {
            holder.mSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectIv.setVisibility(View.GONE);
        }

        // Listeners are rebound on each bind so they capture this row's item, which requestApplyOp
        // later uses to find the row again.
        holder.mAgreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestApplyOp(applyInfo.getUnionId(), applyInfo.getUserId(), 2, applyInfo);
            }
        });

        holder.mRejectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestApplyOp(applyInfo.getUnionId(), applyInfo.getUserId(), 3, applyInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is null until setData runs, so an adapter with no data yet reports 0 rows.
        return mApplyInfos == null ? 0 : mApplyInfos.size();
    }

    public void setData(List<UnionApplyInfo> unionMemberInfos) {
        // Stores the caller's list object itself; addData later appends into it.
        mApplyInfos = unionMemberInfos;
        // A refresh resets every entry of the new list.
        initDate(0);

        notifyDataSetChanged();
    }

    public void addData(List<UnionApplyInfo> applyInfos) {
        // Requires setData to have run, since it appends to the current list. Example: with 10
        // rows and 4 appended, initDate marks indexes 10 to 13 as unselected and leaves 0 to 9 as
        // they were.
        mLimitBegin = mApplyInfos.size();
        mApplyInfos.addAll(applyInfos);
        initDate(mLimitBegin);
        notifyDataSetChanged();
    }

    private void initDate(int beginIndex) {
        // Covers beginIndex up to the last index only; entries above the size left over from a
        // longer earlier list stay in the map.
        for (int i = beginIndex; i < mApplyInfos.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Static so the activity can change flags without holding the adapter; callers must notify the
     * adapter themselves afterwards.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return mIsSelected;
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void dealAllApply(int joinType) {
        for (int i = 0; i < mApplyInfos.size(); i++) {
            final UnionApplyInfo applyInfo = mApplyInfos.get(i);
            // Every request carries its item. A successful response removes the row that holds
            // that item now.
            requestApplyOp(applyInfo.getUnionId(), applyInfo.getUserId(), joinType, applyInfo);
        }
    }

    private void requestApplyOp(final int unionId, final int userId, final int joinType, final UnionApplyInfo applyInfo) {

        UnionJoinRequester requester = new UnionJoinRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // With no result nothing is shown and the row stays.
                if (result == null) {

                    return;
                }

                if (result.getResult() == 0) {
                    // Agree also sends message 136 through MessageSender before its toast; both
                    // outcomes send the applicant a message with the matching text.
                    if (joinType == 2) {
                        Message message = new Message();
                        message.what = 136;
                        MessageSender.sendMessage(message);

                        showToast(R.string.union_apply_list_agree);
                        sendUnionMsg(userId, unionId, "同意入帮");
                    } else if (joinType == 3) {
                        showToast(R.string.union_apply_list_reject);
                        sendUnionMsg(userId, unionId, "拒绝入帮");
                    }

                    // The row is looked up again by its item because earlier successful responses
                    // may already have changed the list.
                    final int postion = mApplyInfos.indexOf(applyInfo);
                    // A negative index means the item is no longer in the list, for example after
                    // a refresh replaced it, and then nothing is removed.
                    if (postion < 0) {
                        return;
                    }

                    mApplyInfos.remove(postion);
                    notifyItemRemoved(postion);
                } else if (result.getResult() == -1) {
                    // Each listed error code shows its own toast, and the row stays; any other
                    // code is ignored.
                    showToast(R.string.union_join_fail);
                } else if (result.getResult() == -2) {
                    showToast(R.string.union_join_fail_full);
                } else if (result.getResult() == -3) {
                    showToast(R.string.union_join_fail_time_limit);
                } else if (result.getResult() == -7) {
                    showToast(R.string.union_join_fail_had);
                } else if (result.getResult() == -102) {
                    showToast(R.string.union_join_fail_no_data);
                }
            }
        });

        // The union id is sent as societyId and the applicant as toUserId.
        requester.societyId = unionId;
        requester.toUserId = userId;
        requester.joinType = joinType;
        requester.doPost();
    }

    private void showToast(int resId) {
        ToastUtils.show(mContext, resId);
    }

    private void sendUnionMsg(int userId, int unionId, String info) {
        // Builds the message from the current user's id as sender, the union id, mUnionName and
        // the given text, then sends it to the applicant.
        AppApplication.getInstance().getManager(FriendManager.class).sendUnionInviteMsgReq(userId, AppApplication.getInstance().getManager(FriendManager.class).getInviteMsg(
                AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId(), unionId, mUnionName, info));
    }

    /**
     * Row holder; the whole row view is its click target.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @FindViewById(R.id.layout_union_apply_list_nickname_tv)
        TextView mNicknameTv;

        @FindViewById(R.id.layout_union_apply_list_game_level_tv)
        TextView mGameLevelTv;

        @FindViewById(R.id.layout_union_apply_list_vip_level_tv)
        TextView mVipLevelTv;

        @FindViewById(R.id.layout_union_apply_list_gender_iv)
        ImageView mGenderIv;

        @FindViewById(R.id.layout_union_apply_list_avatar_bg_iv)
        ImageView mAvatarBgIv;

        @FindViewById(R.id.layout_union_apply_list_avatar_iv)
        ImageView mAvatarIv;

        @FindViewById(R.id.layout_union_apply_list_agree_iv)
        ImageView mAgreeIv;

        @FindViewById(R.id.layout_union_apply_list_reject_iv)
        ImageView mRejectIv;

        @FindViewById(R.id.layout_union_apply_list_container_fl)
        FrameLayout mContainerFl;

        @FindViewById(R.id.layout_apply_item_select_iv)
        ImageView mSelectIv;

        @FindViewById(R.id.layout_union_apply_list_root_container_fl)
        FrameLayout mRootContainerFl;

        OnItemClickListener listener;

        public MemberViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Binds the @FindViewById fields against this row's view.
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            // The listener is fixed at creation, so setItemOnClickListener affects only holders
            // created after it is called.
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the row's current place in the layout, which the activity
                // uses as an index into its own list.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
