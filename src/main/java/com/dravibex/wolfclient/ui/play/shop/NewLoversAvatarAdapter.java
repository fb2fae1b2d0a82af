/*
 * Binds a RecyclerView of couple-avatar dress items. Each row shows a title, two avatar images, a
 * left and a right decorative figure chosen by item id, and constellation icons. onBindViewHolder
 * reads one LoversDressInfo, lays out both figures through setLeftFigure and setRightFigure, then
 * loads avatars from the item's uData entries or falls back to the shared mAvatarUrl. Each row
 * gets a click that opens an operation dialog for owned items or a buy dialog for unowned ones.
 * The holder adds a long-press delete flow (confirm dialog, DeleteGoodsRequester post, removal
 * from mLoversInfos on success) only when mDataType is 1 at holder creation.
 */
package com.dravibex.wolfclient.ui.play.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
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
import com.dravibex.wolfclient.core.AppConstant;
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.me.NewMeActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.ToastUtils;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no copy of the item list: setData stores the caller's list reference, and both addData and
 * successful deletions change that same list in place.
 */
public class NewLoversAvatarAdapter extends RecyclerView.Adapter<NewLoversAvatarAdapter.LoversViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<LoversDressInfo> mLoversInfos;
    /**
     * Fallback image for both avatar slots whenever the uData list is empty or an entry has no
     * avatar; it is also passed to both dialogs.
     */
    private String mAvatarUrl;
    private FragmentManager mFragmentManager;
    /**
     * Read only in the LoversViewHolder constructor, where the value 1 turns on long-press
     * deletion.
     */
    private int mDataType;
    /**
     * Captured once at construction, so a later change of the current user is not reflected here.
     */
    private int mUserId;

    /**
     * Requires UserInfoManager to already hold a current user, because getUserId is called
     * directly on the result of getCurrentUserInfo.
     */
    public NewLoversAvatarAdapter(Context context, String avatarUrl, FragmentManager fragmentManager) {
        this.mContext = context;
        mAvatarUrl = avatarUrl;
        mFragmentManager = fragmentManager;
        inflater = LayoutInflater.from(mContext);
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }

    /**
     * 0-可购买数据  1-背包数据
     */
    public void setDataType(int dataType) {
        // Affects only holders created after this call, because the long-press listener is
        // attached in the holder constructor. Call it before the adapter creates its first rows.
        mDataType = dataType;
    }

    @Override
    public LoversViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row root's layout params are resolved, and attachToRoot is
        // false because RecyclerView attaches the row itself.
        LoversViewHolder holder = new LoversViewHolder(inflater.inflate(R.layout.items_new_lovers_avatar, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(LoversViewHolder holder, int position) {
        // Final so the click listeners below capture this row's item rather than reading the list
        // again later.
        final LoversDressInfo info = mLoversInfos.get(position);
        if (!TextUtils.isEmpty(info.getItemName())) {
            holder.mTitleTv.setText(info.getItemName());
        }

        // Both figures are keyed only on the item id and are laid out before any avatar work,
        // independent of uData.
        setLeftFigure(info.getItemId(), holder);

        setRightFigure(info.getItemId(), holder);
        //给情侣头像赋值
        List<LoversDressInfo.UData> data = info.getuData();
        // Becomes true only for an entry with isSelf 1 and useState 1 whose avatar is empty. For
        // example, {isSelf 1, useState 1, avatar ""} gives true, while the same entry with avatar
        // "a.png" gives false.
        boolean isUsing = false;
        // True if any entry carries a non-empty avatar; its negation is what the operation dialog
        // receives as KEY_DRESS_IS_PRESENT.
        boolean isToAvatar = false;
        // An ArrayList is built because Bundle.putSerializable needs a Serializable type and List
        // does not extend it. It is filled fresh on every bind.
        final ArrayList<LoversDressInfo.UData> uDataArrayList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                LoversDressInfo.UData uData = data.get(i);
                uDataArrayList.add(uData);
                if (uData.getIsSelf() == 1 && uData.getUseState() == 1) {
                    if (TextUtils.isEmpty(uData.getAvatar())) {
                        isUsing = true;
                    }
                }
                if (!TextUtils.isEmpty(uData.getAvatar())) {
                    isToAvatar = true;
                }
            }
            // Both slots get the fallback first, so a slot that setAvatar does not reach still
            // shows mAvatarUrl. That happens with a single entry, or with a gender other than 1 or
            // 2.
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mLeftAvatarIv, 0);
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mRightAvatarIv, 0);
            // Entry 0 goes to the left or right slot by its gender. With two entries of gender 1,
            // the second call overwrites the left slot and the right keeps the fallback.
            setAvatar(data, 0, holder);
            //星座
            GamePicUtil.setConstellation(data.get(0).getConstellation(), holder.mLeftConstellationIv);
            GamePicUtil.setConstellation(data.get(0).getConstellation(), holder.mRightConstellationIv);
            // The index check keeps setAvatar from reading past the end when only one entry
            // exists.
            if (data.size() > 1) {
                setAvatar(data, 1, holder);
            }
        } else {
            // With no uData, only the avatars are set; the constellation images are not assigned
            // on this path.
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mLeftAvatarIv, 0);
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mRightAvatarIv, 0);
        }

        //是否使用
        if (isUsing) {
            holder.mUsingTv.setVisibility(View.VISIBLE);
        } else {
            holder.mUsingTv.setVisibility(View.GONE);
        }
        //是否拥有
        if (info.getIsHave() == 1) {
            holder.mLeftConstellationIv.setVisibility(View.VISIBLE);
            holder.mRightConstellationIv.setVisibility(View.VISIBLE);
            // Copied into a final local so the anonymous listener can capture it.
            final boolean finalIsToAvatar = isToAvatar;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // Passes the snapshot list taken at bind time, not a fresh read of the item.
                    skipDressOp(uDataArrayList, info.getItemId(), info.getItemName(), !finalIsToAvatar);
                }
            });
        } else {
            // The second constellation pair is hidden only here; the owned branch never changes
            // its visibility.
            holder.mLeftConstellationIv.setVisibility(View.GONE);
            holder.mRightConstellationIv.setVisibility(View.GONE);
            holder.mLeftConstellation2Iv.setVisibility(View.GONE);
            holder.mRightConstellation2Iv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // The buy dialog receives only the fallback avatar URL and the item id.
                    NewLoversAvatarBuyDialog dialog = new NewLoversAvatarBuyDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString(NewLoversAvatarBuyDialog.KEY_DRESS_AVATAR_URL, mAvatarUrl);
                    bundle.putInt(NewLoversAvatarBuyDialog.KEY_DRESS_ID, info.getItemId());
                    dialog.setArguments(bundle);
                    dialog.show(mFragmentManager, NewLoversAvatarBuyDialog.TAG);
                }
            });
        }
    }

    private void skipUserDetail(int userId) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so mContext has to be an Activity context for
        // startActivity to succeed.
        Intent intent = new Intent(mContext, NewMeActivity.class);
        intent.putExtra(NewMeActivity.KEY_USER_ID, userId);
        mContext.startActivity(intent);
    }

    /**
     * The isToAvatar argument arrives already negated by the caller: it is true when no entry had
     * an avatar.
     */
    private void skipDressOp(ArrayList<LoversDressInfo.UData> data, int dressId, String itemName, boolean isToAvatar) {
        NewLoversAvatarOpDialog dialog = new NewLoversAvatarOpDialog();
        Bundle bundle = new Bundle();
        bundle.putString(NewLoversAvatarOpDialog.KEY_DRESS_AVATAR_URL, mAvatarUrl);
        // Requires the UData elements to be serializable for the Bundle to hold the list.
        bundle.putSerializable(NewLoversAvatarOpDialog.KEY_DRESS_DATA, data);
        bundle.putInt(NewLoversAvatarOpDialog.KEY_DRESS_ID, dressId);
        bundle.putString(NewLoversAvatarOpDialog.KEY_DRESS_NAME, itemName);
        bundle.putBoolean(NewLoversAvatarOpDialog.KEY_DRESS_IS_PRESENT, isToAvatar);
        dialog.setArguments(bundle);
        dialog.show(mFragmentManager, NewLoversAvatarOpDialog.TAG);
    }

    /**
     * Gender 1 fills the left slot and gender 2 fills the right; any other gender leaves both
     * untouched. An empty avatar falls back to mAvatarUrl. loversPosition must be a valid index,
     * which the caller checks before passing 1.
     */
    private void setAvatar(List<LoversDressInfo.UData> uData, int loversPosition, LoversViewHolder holder) {
        if (uData.get(loversPosition).getGender() == 1) {
            if (!TextUtils.isEmpty(uData.get(loversPosition).getAvatar())) {
                PhotoGlideManager.glideLoader(mContext, uData.get(loversPosition).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mLeftAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mLeftAvatarIv, 0);
            }
        } else if (uData.get(loversPosition).getGender() == 2) {
            if (!TextUtils.isEmpty(uData.get(loversPosition).getAvatar())) {
                PhotoGlideManager.glideLoader(mContext, uData.get(loversPosition).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mRightAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mRightAvatarIv, 0);
            }
        }
    }

    /**
     * Resets size to 62dp square, figure margins to zero and both constellation margins to their
     * defaults before the switch. A recycled holder can carry the previous item's overrides, so
     * this reset has to come first. Examples: CROWN ends at 62dp with a 21dp bottom margin, and
     * LOCK ends at a 65dp square with zero margins.
     */
    private void setLeftFigure(int itemId, LoversViewHolder holder) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mLeftFigureIv.getLayoutParams();

        FrameLayout.LayoutParams layoutParamsOne = (FrameLayout.LayoutParams) holder.mLeftConstellationIv.getLayoutParams();
        FrameLayout.LayoutParams layoutParamsTwo = (FrameLayout.LayoutParams) holder.mLeftConstellation2Iv.getLayoutParams();

        layoutParams.width = ScreenUtil.dipTopx(mContext, 62);
        layoutParams.height = ScreenUtil.dipTopx(mContext, 62);
        layoutParams.setMargins(0, 0, 0, 0);

        // Defaults: first constellation icon sits 6dp above the bottom, second icon 8dp below the
        // top.
        layoutParamsOne.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 6));
        layoutParamsTwo.setMargins(0, ScreenUtil.dipTopx(mContext, 8), 0, 0);
        // The literal case 10000001 also appears in setRightFigure and in the long-press check;
        // keep all three in step when it changes.
        switch (itemId) {
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_bubble_left);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                layoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 18), 0, 0);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_evil);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 21));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_king_crown);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                layoutParams.width = ScreenUtil.dipTopx(mContext, 65);
                layoutParams.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_key);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                layoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 10), 0, 0);
                layoutParamsOne.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 2));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_kiss_fish_left);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                layoutParams.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 15), 0);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_boy_left);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                // Only HAPPY and KISS_FISH override the first constellation icon's margins on this
                // side.
                layoutParamsOne.setMargins(ScreenUtil.dipTopx(mContext, 7), 0, 0, ScreenUtil.dipTopx(mContext, 6));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_happy_left);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 10));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_express_boy);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_mailbox_left);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_SUNNY_MOONLIT:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_sunny);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_FLOWER_LEAF:
                layoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 15), 0, 0);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_leaf);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_ETERNAL_LOVE:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_eternal_boy);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DRAGON_PHOENIX:
                layoutParams.width = ScreenUtil.dipTopx(mContext, 65);
                layoutParams.height = ScreenUtil.dipTopx(mContext, 65);
                // Only DRAGON_PHOENIX and HANDSOME_PRETTY change the avatar background view's
                // visibility in this method.
                holder.mLeftAvatarBgIv.setVisibility(View.GONE);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_dragon);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HANDSOME_PRETTY:
                layoutParams.width = ScreenUtil.dipTopx(mContext, 65);
                layoutParams.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mLeftAvatarBgIv.setVisibility(View.GONE);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_handsome);
                break;
            case 10000001:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_marry_kz_bz);
                break;
            default:
                // INVISIBLE keeps the figure's space in the layout, so the row keeps its size for
                // unknown ids.
                holder.mLeftFigureIv.setVisibility(View.INVISIBLE);
                break;
        }

        // Writing the params back is what makes the size and margin changes take effect.
        holder.mLeftFigureIv.setLayoutParams(layoutParams);
        holder.mLeftConstellationIv.setLayoutParams(layoutParamsOne);
        holder.mLeftConstellation2Iv.setLayoutParams(layoutParamsTwo);
    }

    /**
     * Mirrors setLeftFigure with side-specific differences. LOCK stays at 62dp here while the left
     * grows to 65dp, and BOY_GIRL uses a left margin instead of a right one. FLOWER_LEAF has no
     * top margin on this side, and DRAGON_PHOENIX adds a 1dp left and 5dp bottom margin.
     */
    private void setRightFigure(int itemId, LoversViewHolder holder) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mRightFigureIv.getLayoutParams();

        FrameLayout.LayoutParams layoutParamsOne = (FrameLayout.LayoutParams) holder.mRightConstellationIv.getLayoutParams();
        FrameLayout.LayoutParams layoutParamsTwo = (FrameLayout.LayoutParams) holder.mRightConstellation2Iv.getLayoutParams();

        layoutParams.width = ScreenUtil.dipTopx(mContext, 62);
        layoutParams.height = ScreenUtil.dipTopx(mContext, 62);
        layoutParams.setMargins(0, 0, 0, 0);

        layoutParamsOne.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 6));
        layoutParamsTwo.setMargins(0, ScreenUtil.dipTopx(mContext, 8), 0, 0);
        switch (itemId) {
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOVE_BUBBLE:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_bubble_right);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DEVIL_ANGEL:
                layoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 18), 0, 0);
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_angel);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_CROWN:
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 21));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_queen_crown);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_LOCK:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_lock);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_KISS_FISH:
                layoutParams.setMargins(0, ScreenUtil.dipTopx(mContext, 10), 0, 0);
                layoutParamsOne.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 2));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_kiss_fish_right);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_BOY_GIRL:
                layoutParams.setMargins(ScreenUtil.dipTopx(mContext, 15), 0, 0, 0);
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_girl_right);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HAPPY:
                layoutParamsOne.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 7), ScreenUtil.dipTopx(mContext, 6));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_happy_right);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_EXPRESS:
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 10));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_express_girl);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_MAILBOX:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_mailbox_right);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_SUNNY_MOONLIT:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_moonlit);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_FLOWER_LEAF:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_flower);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_ETERNAL_LOVE:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_DRAGON_PHOENIX:
                layoutParams.width = ScreenUtil.dipTopx(mContext, 65);
                layoutParams.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mRightAvatarBgIv.setVisibility(View.GONE);
                layoutParams.setMargins(ScreenUtil.dipTopx(mContext, 1), 0, 0, ScreenUtil.dipTopx(mContext, 5));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_phoenix);
                break;
            case AppConstant.LoversAvatarType.LOVERS_AVATAR_TYPE_HANDSOME_PRETTY:
                layoutParams.width = ScreenUtil.dipTopx(mContext, 65);
                layoutParams.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mRightAvatarBgIv.setVisibility(View.GONE);
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_pretty);
                break;
            case 10000001:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_marry_bz_kz);
                break;
            default:
                holder.mRightFigureIv.setVisibility(View.INVISIBLE);
                break;
        }

        holder.mRightFigureIv.setLayoutParams(layoutParams);
        holder.mRightConstellationIv.setLayoutParams(layoutParamsOne);
        holder.mRightConstellation2Iv.setLayoutParams(layoutParamsTwo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData.
        return mLoversInfos == null ? 0 : mLoversInfos.size();
    }

    public void setData(List<LoversDressInfo> infos) {
        // The reference is stored, not copied, so later edits to this list by the caller show
        // after the next notify.
        mLoversInfos = infos;
        notifyDataSetChanged();
    }

    public void addData(List<LoversDressInfo> infos) {
        // Appends into the list passed to setData, which therefore must already be set and must
        // support addAll.
        List<LoversDressInfo> list = mLoversInfos;
        list.addAll(infos);
        // Refreshes every row rather than only the appended range.
        notifyDataSetChanged();
    }

    public void setAvatarUrl(String avatarUrl) {
        // Does not notify, so visible rows show the new URL only when they are next bound.
        mAvatarUrl = avatarUrl;
    }

    /**
     * Inner, not static, because it reads mDataType, mLoversInfos and mContext from the adapter.
     */
    public class LoversViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.items_new_lovers_avatar_left_container_fl)
        FrameLayout mLeftContainerFl;
        @FindViewById(R.id.items_new_lovers_avatar_left_avatar_iv)
        ImageView mLeftAvatarIv;
        @FindViewById(R.id.items_new_lovers_avatar_left_figure_iv)
        ImageView mLeftFigureIv;
        @FindViewById(R.id.items_new_lovers_avatar_left_constellation_iv)
        ImageView mLeftConstellationIv;
        @FindViewById(R.id.items_new_lovers_avatar_left_constellation2_iv)
        ImageView mLeftConstellation2Iv;
        @FindViewById(R.id.items_new_lovers_avatar_left_avatar_bg_iv)
        ImageView mLeftAvatarBgIv;

        @FindViewById(R.id.items_new_lovers_avatar_right_container_fl)
        FrameLayout mRightContainerFl;
        @FindViewById(R.id.items_new_lovers_avatar_right_avatar_iv)
        ImageView mRightAvatarIv;
        @FindViewById(R.id.items_new_lovers_avatar_right_figure_iv)
        ImageView mRightFigureIv;
        @FindViewById(R.id.items_new_lovers_avatar_right_constellation_iv)
        ImageView mRightConstellationIv;
        @FindViewById(R.id.items_new_lovers_avatar_right_constellation2_iv)
        ImageView mRightConstellation2Iv;
        @FindViewById(R.id.items_new_lovers_avatar_right_avatar_bg_iv)
        ImageView mRightAvatarBgIv;
        @FindViewById(R.id.items_new_lovers_avatar_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.items_new_lovers_avatar_using_iv)
        TextView mUsingTv;

        public LoversViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields; it must run before anything below or in
            // onBindViewHolder touches them.
            ViewInjecter.inject(this, itemView);
            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // NO_POSITION is returned while the row has no current adapter position.
                        // The press is still reported as consumed.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        // Items with this literal id are never deleted; a failure toast is shown
                        // instead.
                        if (mLoversInfos.get(adapterPosition).getItemId() == 10000001) {
                            ToastUtils.show(mContext, R.string.goods_delete_fail_default);
                        } else {
                            popDeleteGoods(adapterPosition);
                        }
                        return true;
                    }
                });
            }
        }

        /**
         * The index is fixed when the dialog opens and is read again from mLoversInfos only on
         * confirm.
         */
        private void popDeleteGoods(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);
            // The empty listener still closes the dialog, since AlertDialog buttons dismiss it by
            // default.
            builder.setNegativeButton(mContext.getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setPositiveButton(mContext.getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestDelete(mLoversInfos.get(position).getItemId(), position);
                }
            });
            AlertDialog dialog = builder.create();
            // Not cancelable, so back or outside taps do nothing; only the two buttons close it.
            dialog.setCancelable(false);
            dialog.show();

        }

        /**
         * Grabs the item object before the request so the callback can find it by indexOf even if
         * the list shifted meanwhile. Success means a non-null result whose getResult is 0.
         */
        private void requestDelete(int itemId, final int position) {
            final LoversDressInfo item = mLoversInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {
                    if (null == result || result.getResult() != 0) {
                        ToastUtils.show(mContext, R.string.goods_delete_fail);
                    } else {
                        // If the item is no longer in the list, the callback returns with no toast
                        // and no change.
                        if (mLoversInfos.indexOf(item) < 0) {
                            return;
                        }
                        ToastUtils.show(mContext, R.string.goods_delete_succeed);
                        // The index is looked up again instead of using position, so the removal
                        // targets where the item sits now; notifyItemRemoved then animates it out
                        // and shifts the rows below.
                        int index = mLoversInfos.indexOf(item);
                        mLoversInfos.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            });
            // itemId must be set before doPost, since the requester is posted straight away.
            requester.itemId = itemId;
            requester.doPost();
        }
    }
}
