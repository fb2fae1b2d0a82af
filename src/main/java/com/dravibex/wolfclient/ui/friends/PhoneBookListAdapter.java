/*
 * Binds FriendInfo rows into list items that show a display name, level, intimacy and ambiguity
 * values and a decorated avatar. Item views are reused through a view holder kept in each view's
 * tag. The list it draws is the one given to the constructor or to setData, which the fragment
 * replaces, appends to or trims; getCount treats a null list as empty. Each row's location button
 * runs a record-audio permission check before asking FriendManager to locate that friend.
 */
package com.dravibex.wolfclient.ui.friends;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.FriendInfo;
import com.dravibex.wolfclient.core.manager.friend.FriendManager;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;
import com.dravibex.wolfclient.view.dress.AvatarDressUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FriendInfo> mFriendInfos;
    private LayoutInflater inflater;
    /**
     * Only index 0 is read, by the voice-location permission check.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};

    public PhoneBookListAdapter(Context context, List<FriendInfo> friendInfos) {
        mContext = context;
        mFriendInfos = friendInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets the adapter exist before any data arrives.
        return mFriendInfos == null ? 0 : mFriendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it shifts when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhoneBookViewHolder holder = null;
        // New views get a holder stored in their tag, and recycled views reuse it. Every field
        // below must therefore be set on each bind to clear values left by the previous row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_phone_book_item, parent, false);
            holder = new PhoneBookViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhoneBookViewHolder) convertView.getTag();
        }
        FriendInfo info = mFriendInfos.get(position);
        // A non-empty friend remark replaces the nickname. A null extra object or an empty remark
        // falls back to the nickname.
        if (info.getFuserex() != null && !TextUtils.isEmpty(info.getFuserex().getFriendRemark())) {
            holder.mNicknameTv.setText(info.getFuserex().getFriendRemark());
        } else {
            holder.mNicknameTv.setText(info.getNickName());
        }
        holder.mGameLevelTv.setText(mContext.getString(R.string.me_level, info.getGameLevel()));

        // clickHolder is a final copy of the holder for the location listener below. That listener
        // is replaced on every bind so it captures this row's position; it plays a click animation
        // and then runs the permission check.
        final PhoneBookViewHolder clickHolder = holder;
        // 语音定位
        holder.mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation clickAni = AnimationUtils.loadAnimation(mContext, R.anim.btn_click_anim);
                clickHolder.mLocationBtn.startAnimation(clickAni);

                checkPermission(position);
            }
        });
        // 亲密度
        holder.mIntimacyTy.setText(mContext.getString(R.string.friend_intimacy_val, info.getIntimacyVal()));
        // 暧昧
        holder.mAmbiguityTy.setText(mContext.getString(R.string.friend_ambiguity_val, info.getAmbiguityVal()));
        // 装扮
        holder.mRootContainerFl.removeAllViews();
        // The avatar container hierarchy is rebuilt from the two base image views on each bind, so
        // children added by a previous row's decoration are dropped.
        holder.mRootContainerFl.addView(holder.mContainerFl);
        holder.mContainerFl.removeAllViews();
        holder.mContainerFl.addView(holder.mAvatarBgIv);
        holder.mContainerFl.addView(holder.mAvatarIv);
        // An empty or null avatar URL sets the default image directly instead of going through
        // PhotoGlideManager.
        if (!TextUtils.isEmpty(info.getAvatar())) { // 头像
            PhotoGlideManager.glideLoader(AppApplication.getInstance(), info.getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        // The lovers decoration applies only when the avatar decoration value is 0 and a lovers
        // avatar is present. Item 303003 gets a 5 dp top margin on both image views; other items
        // get none.
        if (info.getDecorate().getDecAvatar() == 0 && info.getDecorate().getLoversAvatar() != null) {
            holder.mAvatarBgIv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            if (info.getDecorate().getLoversAvatar().getItemId() == 303003) {
                bgParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 5), 0, 0);
            } else {
                bgParams.setMargins(0, 0, 0, 0);
                avatarParams.setMargins(0, 0, 0, 0);
            }
            AvatarDressUtil.setLoversFigure(mContext, info.getDecorate().getLoversAvatar().getItemId(),
                    info.getDecorate().getLoversAvatar().getGender(), info.getDecorate().getLoversAvatar().getConstellation(), holder.mContainerFl);
        } else {
            // Margins are reset here because recycled views keep the layout params changed by an
            // earlier lovers row.
            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.mAvatarBgIv.getLayoutParams();
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();
            bgParams.setMargins(0, 0, 0, 0);
            avatarParams.setMargins(0, 0, 0, 0);
            // The background image is hidden only when the decoration value is 0. A value of
            // 301032 is added to the outer root container, and any other non-zero value is applied
            // to the inner container together with both image views.
            if (info.getDecorate().getDecAvatar() == 0) {
                holder.mAvatarBgIv.setVisibility(View.GONE);
            }
            if (info.getDecorate().getDecAvatar() != 0) {
                if (info.getDecorate().getDecAvatar() == 301032) { // 添加用户特殊标识
                    AvatarDressUtil.addSpecialAvatar(mContext, info.getDecorate().getDecAvatar(), holder.mRootContainerFl);
                } else {
                    AvatarDressUtil.setFigure(mContext, info.getDecorate().getDecAvatar(), holder.mContainerFl,
                            holder.mAvatarBgIv, holder.mAvatarIv);
                }
            }
        }

        return convertView;
    }

    /**
     * Keeps the given list itself, so later changes by the caller show up in the rows. Passing
     * null makes the list empty.
     */
    public void setData(List<FriendInfo> friendInfos) {
        mFriendInfos = friendInfos;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating one if none is held. After setData, the caller's list
     * is the one that grows.
     */
    public void addData(List<FriendInfo> friendInfos) {
        if (this.mFriendInfos == null) {
            this.mFriendInfos = new ArrayList<FriendInfo>();
        }
        this.mFriendInfos.addAll(friendInfos);
        notifyDataSetChanged();
    }

    /**
     * position is a data index; an index outside the list makes List.remove throw.
     */
    public void deleteFriend(int position) {
        mFriendInfos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 检测权限
     */
    private void checkPermission(final int position) {
        // MsgFragment's flag is set before the check, whatever its outcome. On API 23 and above,
        // record-audio is checked at runtime; if it is missing, only a toast is shown and no
        // permission is requested. Below 23, permissions are granted at install, so location runs
        // directly.
        MsgFragment.setIsNeedPwd(true);
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionResult = ContextCompat.checkSelfPermission(mContext, permissions[0]);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, R.string.friend_locate_no_permission, Toast.LENGTH_SHORT).show();
            } else {
                AppApplication.getInstance().getManager(FriendManager.class).locateFriend(mFriendInfos.get(position).getUserId());
            }
        } else {
            AppApplication.getInstance().getManager(FriendManager.class).locateFriend(mFriendInfos.get(position).getUserId());
        }
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the injected views for this BaseAdapter. The
     * constructor fills the annotated fields from the item view.
     */
    class PhoneBookViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_phone_book_root_container_fl)
        FrameLayout mRootContainerFl;
        @FindViewById(R.id.layout_phone_book_container_fl)
        FrameLayout mContainerFl;
        @FindViewById(R.id.layout_phone_book_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_phone_book_avatar_bg_iv)
        ImageView mAvatarBgIv;
        @FindViewById(R.id.friend_nickname_tv)
        TextView mNicknameTv;
        @FindViewById(R.id.friend_game_level_tv)
        TextView mGameLevelTv;
        @FindViewById(R.id.friend_location_btn)
        ImageButton mLocationBtn;
        @FindViewById(R.id.friend_intimacy_tv)
        TextView mIntimacyTy;
        @FindViewById(R.id.friend_ambiguity_tv)
        TextView mAmbiguityTy;

        public PhoneBookViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
