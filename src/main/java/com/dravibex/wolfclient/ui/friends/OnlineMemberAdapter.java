/*
 * Shows online members in a RecyclerView row by row: the display name, level, gender icon and
 * avatar with optional decorations, and tapping the avatar opens that member's profile page. The
 * list is held by reference. setData swaps in a new list and addData appends to the current one,
 * and both then refresh every row with notifyDataSetChanged.
 */
package com.dravibex.wolfclient.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.OnlineMemberInfo;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.List;

public class OnlineMemberAdapter extends RecyclerView.Adapter<OnlineMemberAdapter.OnlineViewHolder> {
    
    private Context mContext;
    
    /**
     * The list may be null, in which case the adapter shows no rows.
     */
    private List<OnlineMemberInfo> mMemberInfos;
    
    private LayoutInflater inflater;

    public OnlineMemberAdapter(Context context, List<OnlineMemberInfo> onlineMemberInfos) {
        mContext = context;
        mMemberInfos = onlineMemberInfos;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public OnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_online_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OnlineViewHolder holder, int position) {
        // The name falls back in order: the friend remark if there is one and it is non-empty,
        // then the nickname, then the default nickname string.
        final OnlineMemberInfo memberInfo = mMemberInfos.get(position);
        if (memberInfo.getFuserex() != null && !TextUtils.isEmpty(memberInfo.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(memberInfo.getFuserex().getFriendRemark());
        } else if (!TextUtils.isEmpty(memberInfo.getNickName())) {
            holder.mNicknameTv.setText(memberInfo.getNickName());
        } else {
            holder.mNicknameTv.setText(R.string.user_nickname_default);
        }
        holder.mGameLevelTv.setText(mContext.getString(R.string.me_level, memberInfo.getGameLevel()));
        // Gender 1 gets the boy icon, and any other value gets the girl icon.
        holder.mGenderIv.setImageResource(memberInfo.getGender() == 1 ?
                R.drawable.ic_room_player_gender_boy : R.drawable.ic_room_player_gender_girl);
        // The view tree is rebuilt on every bind: root holds the container, and the container
        // holds the background and then the avatar. This way the decoration calls below start from
        // the same layout whatever an earlier bind left in this recycled holder.
        holder.mRootContainerFl.removeAllViews();
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // An empty avatar URL skips loading and shows the default avatar directly.
        if (!TextUtils.isEmpty(memberInfo.getAvatar())) {
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), memberInfo.getAvatar(), R.drawable.ic_user_default_avatar,
                    R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // getDecorate() must not be null. The lovers figure is used only when decAvatar is 0 and a
        // lovers avatar exists. A non-zero decAvatar uses the plain figure path. With neither, the
        // background is hidden.
        if (memberInfo.getDecorate().getDecAvatar() == 0 && memberInfo.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            // Item id 303003 moves both images down by 5 dp, and every other id sets the margins
            // back to 0. The reset matters because the holder may still carry the shift from an
            // earlier bind.
            if (memberInfo.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgLayoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                contentLayoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
            } else {
                bgLayoutParams.setMargins(0, 0, 0, 0);
                contentLayoutParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, memberInfo.getDecorate().getLoversAvatar().getItemId(),
                    memberInfo.getDecorate().getLoversAvatar().getGender(),
                    memberInfo.getDecorate().getLoversAvatar().getConstellation(),
                    holder.mContainerFl);
        } else if (memberInfo.getDecorate().getDecAvatar() != 0) {
            // Decoration 301032 goes into the root container through addSpecialAvatar, and every
            // other value goes into the inner container through setFigure.
            if (memberInfo.getDecorate().getDecAvatar() == 301032) {
                AvatarDressUtil.addSpecialAvatar(mContext, memberInfo.getDecorate().getDecAvatar(), holder.mRootContainerFl);
            } else {
                AvatarDressUtil.setFigure(mContext, memberInfo.getDecorate().getDecAvatar(),
                        holder.mContainerFl, holder.mAvatarBgIv, holder.mAvatarIv);
            }
        } else {
            // Margins are zeroed here as well, which undoes any 5 dp shift left over from a
            // lovers-figure bind.
            holder.mAvatarBgIv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // The click handler captures the bound member, so each tap opens that member's page with
        // their user id.
        holder.mContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewMeActivity.class);
                intent.putExtra(NewMeActivity.KEY_USER_ID, memberInfo.getUserId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMemberInfos == null ? 0 : mMemberInfos.size();
    }

    public void setData(List<OnlineMemberInfo> memberInfos) {
        this.mMemberInfos = memberInfos;
        notifyDataSetChanged();
    }

    /**
     * The list currently held must be non-null and must support addAll, otherwise this call
     * throws.
     */
    public void addData(List<OnlineMemberInfo> memberInfos) {
        this.mMemberInfos.addAll(memberInfos);
        notifyDataSetChanged();
    }

    public class OnlineViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_online_member_avatar_bg_iv)
        ImageView mAvatarBgIv;
        @FindViewById(R.id.layout_online_member_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_online_member_gender_iv)
        ImageView mGenderIv;
        @FindViewById(R.id.layout_online_member_nickname_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.layout_online_member_level_tv)
        TextView mGameLevelTv;
        @FindViewById(R.id.layout_online_member_container_fl)
        FrameLayout mContainerFl;
        @FindViewById(R.id.layout_online_member_root_container_fl)
        FrameLayout mRootContainerFl;

        /**
         * ViewInjecter fills the annotated fields from itemView by id as soon as the holder is
         * created.
         */
        public OnlineViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
