/*
 * Shows couple-dress items as RecyclerView rows and drives the buy, wear, present, profile and
 * delete actions for each row. Each row has two avatar sides, with decoration images sized and
 * placed by item id. Tapping a row's buttons or avatar sides opens dialogs or profile screens, and
 * a long press can delete an item through a confirm dialog and a server request. Binding,
 * long-press handling and the delete callback all read and change the same list held in
 * mLoversInfos. mAvatarUrl is both the fallback avatar and the value passed to the dialogs. Call
 * setDataType before any rows are created, and call setData before addData.
 */
package com.dravibex.wolfclient.ui.backpack;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.entity.LoversDressInfo;
import com.dravibex.wolfclient.core.http.requester.BaseResult;
import com.dravibex.wolfclient.core.http.requester.OnResultListener;
import com.dravibex.wolfclient.core.http.requester.backpack.DeleteGoodsRequester;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;
import com.dravibex.wolfclient.ui.friends.OtherDetailActivity;
import com.dravibex.wolfclient.ui.personal.UserDetailActivity;
import com.dravibex.wolfclient.util.GamePicUtil;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Comment：情侣空间背包适配器
 */
public class LoversAvatarAdapter extends RecyclerView.Adapter<LoversAvatarAdapter.LoversViewHolder> {

    /**
     * Used for inflation, image loading, toasts, dialogs and starting activities, so it must be
     * able to start activities and host AlertDialogs.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so the deletes below also remove items from the list the
     * caller passed to setData.
     */
    private List<LoversDressInfo> mLoversInfos;
    /**
     * The fallback image for any avatar side with no avatar of its own. Both dialogs also receive
     * it as an argument.
     */
    private String mAvatarUrl;
    /**
     * Hosts the buy and operation dialog fragments opened from row buttons.
     */
    private FragmentManager mFragmentManager;
    /**
     * The current user's id, read once at construction. The avatar tap handlers compare entry user
     * ids against it.
     */
    private int mUserId;

    /**
     * 1：长按可删除物品
     */
    private int mDataType;

    /**
     * Only read inside the LoversViewHolder constructor. A value set after rows exist therefore
     * changes only rows created later.
     */
    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public LoversAvatarAdapter(Context context, String avatarUrl,
                               FragmentManager fragmentManager) {
        mContext = context;
        mAvatarUrl = avatarUrl;
        mFragmentManager = fragmentManager;
        inflater = LayoutInflater.from(context);
        // The current user info must already be available here, because the id is read from it
        // without a null check.
        mUserId = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo().getUserId();
    }

    @Override
    public LoversViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new LoversViewHolder(inflater.inflate(R.layout.layout_item_lovers_avatar_dress, parent, false));
    }

    @Override
    public void onBindViewHolder(LoversViewHolder holder, int position) {
        LoversDressInfo info = mLoversInfos.get(position);
        // Owned items (isHave 1) show the wear and present controls and the constellation icons.
        // Unowned items show only the buy button and hide all four constellation icons.
        if (info.getIsHave() == 1) {
            holder.mDressOpLl.setVisibility(View.VISIBLE);
            holder.mBuyIv.setVisibility(View.GONE);
            holder.mLeftConstellationIv.setVisibility(View.VISIBLE);
            holder.mRightConstellationIv.setVisibility(View.VISIBLE);
        } else {
            holder.mDressOpLl.setVisibility(View.GONE);
            holder.mBuyIv.setVisibility(View.VISIBLE);
            holder.mLeftConstellationIv.setVisibility(View.GONE);
            holder.mRightConstellationIv.setVisibility(View.GONE);
            holder.mLeftConstellation2Iv.setVisibility(View.GONE);
            holder.mRightConstellation2Iv.setVisibility(View.GONE);
        }
        // An empty name leaves the title text unchanged, so a recycled row can keep an earlier
        // item's title.
        if (!TextUtils.isEmpty(info.getItemName())) {
            holder.mTitleTv.setText(info.getItemName());
        }
        // Both sides are reset and then laid out from the item id on every bind, because the
        // holder may be recycled.
        setLeftFigure(info.getItemId(), holder);
        setRightFigure(info.getItemId(), holder);
        // Only the last row shows the perch view, which gives extra space at the end of the list.
        if (position == mLoversInfos.size() - 1) {
            holder.mPerchView.setVisibility(View.VISIBLE);
        } else {
            holder.mPerchView.setVisibility(View.GONE);
        }
        final List<LoversDressInfo.UData> uDatas = info.getuData();
        boolean isToAvatar = false;
        boolean isUse = false;
        // A separate ArrayList copy of the entries, because the operation dialog receives it
        // through Bundle.putSerializable.
        ArrayList<LoversDressInfo.UData> uDataArrayList = new ArrayList<>();
        if (uDatas != null && uDatas.size() > 0) {
            for (int i = 0; i < uDatas.size(); i++) {
                LoversDressInfo.UData uData = uDatas.get(i);
                uDataArrayList.add(uData);
                // isUse is set only by an entry that is the current user's own (isSelf 1), is in
                // use (useState 1) and has no avatar.
                if (uData.getIsSelf() == 1 && uData.getUseState() == 1 && TextUtils.isEmpty(uData.getAvatar())) {
                    isUse = true;
                }
                // isToAvatar is set if any entry carries an avatar. It later hides the present
                // button and is passed on as the negated isPresent flag.
                if (!TextUtils.isEmpty(uData.getAvatar())) {
                    isToAvatar = true;
                }
            }
            //set avatar
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mLeftAvatarIv, 0);
            // Both sides start from the fallback avatar. setAvatar then replaces only the side
            // chosen by each entry's gender, so a side with no matching entry keeps the fallback.
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mRightAvatarIv, 0);
            setAvatar(uDatas, 0, holder);
            // Both constellation icons are taken from the first entry only.
            GamePicUtil.setConstellation(uDatas.get(0).getConstellation(), holder.mLeftConstellationIv);
            GamePicUtil.setConstellation(uDatas.get(0).getConstellation(), holder.mRightConstellationIv);
            // A second entry, if present, can fill the other side. For example, with entry 0
            // gender 1 and entry 1 gender 2, each side gets its own image. If both entries are
            // gender 1, the second one overwrites the left side and the right keeps the fallback.
            if (uDatas.size() > 1) {
                setAvatar(uDatas, 1, holder);
            }
        } else {
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mLeftAvatarIv, 0);
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mRightAvatarIv, 0);
        }
        if (isToAvatar) {
            holder.mPresentIv.setVisibility(View.GONE);
        } else {
            holder.mPresentIv.setVisibility(View.VISIBLE);
        }
        if (isUse) {
            holder.mUsingIv.setVisibility(View.VISIBLE);
        } else {
            holder.mUsingIv.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so the one from the row's previous item is
        // always replaced.
        holder.mBuyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoversAvatarBuyDialog dialog = new LoversAvatarBuyDialog();
                Bundle bundle = new Bundle();
                bundle.putString(LoversAvatarBuyDialog.KEY_DRESS_AVATAR_URL, mAvatarUrl);
                bundle.putInt(LoversAvatarBuyDialog.KEY_DRESS_ID, info.getItemId());
                dialog.setArguments(bundle);
                dialog.show(mFragmentManager, LoversAvatarBuyDialog.TAG);
            }
        });
        // Click listeners
        final boolean finalIsToAvatar = isToAvatar;
        // Wear opens the operation dialog with op type 0. Present (below) uses op type 2. Both
        // send the same entry copy and flags.
        holder.mWearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipDressOp(uDataArrayList, 0, info.getItemId(),
                        info.getItemName(), !finalIsToAvatar);
            }
        });
        holder.mPresentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipDressOp(uDataArrayList, 2, info.getItemId(),
                        info.getItemName(), !finalIsToAvatar);
            }
        });
        // The left side resolves its profile target from entry 0. isSelf 1 opens the current user.
        // For isSelf 0, it opens userId unless that is the current user, and then toUserId unless
        // that is the current user too. If neither applies, nothing opens. Unowned items always
        // open the current user.
        holder.mLeftContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getIsHave() == 1) {
                    if (uDatas != null && uDatas.size() > 0) {
                        if (uDatas.get(0).getIsSelf() == 1) {
                            skipUserDetail(mUserId);
                        } else if (uDatas.get(0).getIsSelf() == 0) {
                            if (uDatas.get(0).getUserId() != mUserId) {
                                skipUserDetail(uDatas.get(0).getUserId());
                            } else {
                                if (uDatas.get(0).getToUserId() != mUserId) {
                                    skipUserDetail(uDatas.get(0).getToUserId());
                                }
                            }

                        }
                    }
                } else {
                    skipUserDetail(mUserId);
                }
            }
        });
        // Mirrors the left handler using entry 1. An owned item with fewer than two entries does
        // nothing on a right-side tap.
        holder.mRightContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getIsHave() == 1) {
                    if (uDatas != null && uDatas.size() > 1) {
                        if (uDatas.get(1).getIsSelf() == 1) {
                            skipUserDetail(mUserId);
                        } else if (uDatas.get(1).getIsSelf() == 0) {
                            if (uDatas.get(1).getUserId() != mUserId) {
                                skipUserDetail(uDatas.get(1).getUserId());
                            } else {
                                if (uDatas.get(1).getToUserId() != mUserId) {
                                    skipUserDetail(uDatas.get(1).getToUserId());
                                }
                            }
                        }
                    }
                } else {
                    skipUserDetail(mUserId);
                }
            }
        });
    }

    /**
     * Reads the current user id again instead of using mUserId. Your own profile opens without
     * extras, while any other id is passed as from_user_id.
     */
    private void skipUserDetail(int userId) {
        if (userId == AppApplication.getInstance().getManager(UserInfoManager.class)
                .getCurrentUserInfo().getUserId()) {
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, OtherDetailActivity.class);
            intent.putExtra("from_user_id", userId);
            mContext.startActivity(intent);
        }
    }

    /**
     * All row state travels in the Bundle, so the dialog depends only on these arguments. opType
     * is 0 for wear and 2 for present.
     */
    private void skipDressOp(ArrayList<LoversDressInfo.UData> uDataArrayList,
                             int opType, int dressId, String dressName, boolean isPresent) {
        LoversAvatarOpDialog opDialog = new LoversAvatarOpDialog();
        Bundle bundle = new Bundle();
        bundle.putString(LoversAvatarOpDialog.KEY_DRESS_AVATAR_URL, mAvatarUrl);
        bundle.putSerializable(LoversAvatarOpDialog.KEY_DRESS_DATA, uDataArrayList);
        bundle.putInt(LoversAvatarOpDialog.KEY_DRESS_OP_TYPE, opType);
        bundle.putInt(LoversAvatarOpDialog.KEY_DRESS_ID, dressId);
        bundle.putString(LoversAvatarOpDialog.KEY_DRESS_NAME, dressName);
        bundle.putBoolean(LoversAvatarOpDialog.KEY_DRESS_IS_PRESENT, isPresent);
        opDialog.setArguments(bundle);
        opDialog.show(mFragmentManager, LoversAvatarOpDialog.TAG);
    }

    /**
     * Gender picks the side: 1 fills the left avatar and 2 fills the right. Any other gender draws
     * nothing. An empty avatar falls back to mAvatarUrl.
     */
    private void setAvatar(List<LoversDressInfo.UData> uDatas, int position, LoversViewHolder holder) {
        if (uDatas.get(position).getGender() == 1) {
            if (TextUtils.isEmpty(uDatas.get(position).getAvatar())) {
                PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mLeftAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(mContext, uDatas.get(position).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mLeftAvatarIv, 0);
            }
        } else if (uDatas.get(position).getGender() == 2) {
            if (TextUtils.isEmpty(uDatas.get(position).getAvatar())) {
                PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mRightAvatarIv, 0);
            } else {
                PhotoGlideManager.glideLoader(mContext, uDatas.get(position).getAvatar(), R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mRightAvatarIv, 0);
            }
        }
    }

    // 设置左侧动态
    private void setLeftFigure(int dressId, LoversViewHolder holder) {
        // These params are changed in place and then set back at the end. The setLayoutParams
        // calls make the views pick up the new size and margins.
        FrameLayout.LayoutParams figureIvParam = (FrameLayout.LayoutParams) holder.mLeftFigureIv.getLayoutParams();
        FrameLayout.LayoutParams leftConstellationParams = (FrameLayout.LayoutParams) holder.mLeftConstellationIv.getLayoutParams();
        FrameLayout.LayoutParams leftConstellation2Params = (FrameLayout.LayoutParams) holder.mLeftConstellation2Iv.getLayoutParams();

        // a recycled holder may still have the figure hidden by the default case
        holder.mLeftFigureIv.setVisibility(View.VISIBLE);
        // Defaults for every bind: a 62dp figure with no margins, the constellation 6dp above the
        // bottom, and the second constellation 8dp from the top. Each case below changes only what
        // differs.
        figureIvParam.width = ScreenUtil.dipTopx(mContext, 62);
        figureIvParam.height = ScreenUtil.dipTopx(mContext, 62);
        figureIvParam.setMargins(0, 0, 0, 0);
        leftConstellationParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 6));
        leftConstellation2Params.setMargins(0, ScreenUtil.dipTopx(mContext, 8), 0, 0);
        // setMargins takes left, top, right, bottom. For example, 303002 moves the figure 18dp
        // down from the top, and 303003 raises it 21dp from the bottom.
        switch (dressId) {
            case 303001:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_bubble_left);
                break;
            case 303002:
                figureIvParam.setMargins(0, ScreenUtil.dipTopx(mContext, 18), 0, 0);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_evil);
                break;
            case 303003:
                figureIvParam.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 21));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_king_crown);
                break;
            case 303004:
                // 303004 enlarges only the left figure to 65dp. Its right-side counterpart keeps
                // the 62dp default.
                figureIvParam.width = ScreenUtil.dipTopx(mContext, 65);
                figureIvParam.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_key);
                break;
            case 303005:
                figureIvParam.setMargins(0, ScreenUtil.dipTopx(mContext, 10), 0, 0);
                leftConstellationParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 2));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_kiss_fish_left);
                break;
            case 303006:
                // Right margin of 15dp on the left side. setRightFigure mirrors this with a left
                // margin for the same id.
                figureIvParam.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 15), 0);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_boy_left);
                break;
            case 303007:
                // Keeps the default 6dp bottom margin and adds a 7dp left inset to the
                // constellation icon.
                leftConstellationParams.setMargins(ScreenUtil.dipTopx(mContext, 7), 0, 0, ScreenUtil.dipTopx(mContext, 6));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_happy_left);
                break;
            case 303008:
                figureIvParam.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 10));
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_express_boy);
                break;
            case 303009:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_mailbox_left);
                break;
            case 303010:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_sunny);
                break;
            case 303011:
                figureIvParam.setMargins(0, ScreenUtil.dipTopx(mContext, 15), 0, 0);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_leaf);
                break;
            case 303012:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_eternal_boy);
                break;
            case 303013:
                figureIvParam.width = ScreenUtil.dipTopx(mContext, 65);
                figureIvParam.height = ScreenUtil.dipTopx(mContext, 65);
                // 303013 and 303014 also hide the avatar background on this side. The reset above
                // sets only the figure's visibility, not the background's.
                holder.mLeftAvatarBgIv.setVisibility(View.GONE);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_dragon);
                break;
            case 303014:
                figureIvParam.width = ScreenUtil.dipTopx(mContext, 65);
                figureIvParam.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mLeftAvatarBgIv.setVisibility(View.GONE);
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_lovers_handsome);
                break;
            case 10000001:
                holder.mLeftFigureIv.setImageResource(R.drawable.ic_marry_kz_bz);
                break;
            default:
                // INVISIBLE, not GONE, so the figure still takes up its 62dp slot and the rest of
                // the row keeps its layout.
                holder.mLeftFigureIv.setVisibility(View.INVISIBLE);
                break;
        }
        holder.mLeftFigureIv.setLayoutParams(figureIvParam);
        holder.mLeftConstellationIv.setLayoutParams(leftConstellationParams);
        holder.mLeftConstellation2Iv.setLayoutParams(leftConstellation2Params);
    }

    // 设置右侧动态
    private void setRightFigure(int dressId, LoversViewHolder holder) {
        // Same reset-then-override pattern as setLeftFigure, with the right-side views and
        // mirrored offsets.
        FrameLayout.LayoutParams rightFigureParams = (FrameLayout.LayoutParams) holder.mRightFigureIv.getLayoutParams();
        FrameLayout.LayoutParams rightConstellationParams = (FrameLayout.LayoutParams) holder.mRightConstellationIv.getLayoutParams();
        FrameLayout.LayoutParams rightConstellation2Params = (FrameLayout.LayoutParams) holder.mRightConstellation2Iv.getLayoutParams();

        // a recycled holder may still have the figure hidden by the default case
        holder.mRightFigureIv.setVisibility(View.VISIBLE);
        rightFigureParams.width = ScreenUtil.dipTopx(mContext, 62);
        rightFigureParams.height = ScreenUtil.dipTopx(mContext, 62);
        rightFigureParams.setMargins(0, 0, 0, 0);
        rightConstellationParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 6));
        rightConstellation2Params.setMargins(0, ScreenUtil.dipTopx(mContext, 8), 0, 0);
        switch (dressId) {
            case 303001:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_bubble_right);
                break;
            case 303002:
                rightFigureParams.setMargins(0, ScreenUtil.dipTopx(mContext, 18), 0, 0);
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_angel);
                break;
            case 303003:
                rightFigureParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 21));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_queen_crown);
                break;
            case 303004:
                // Unlike the left side for 303004, the lock keeps the default 62dp size.
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_lock);
                break;
            case 303005:
                rightFigureParams.setMargins(0, ScreenUtil.dipTopx(mContext, 10), 0, 0);
                rightConstellationParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 2));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_kiss_fish_right);
                break;
            case 303006:
                rightFigureParams.setMargins(ScreenUtil.dipTopx(mContext, 15), 0, 0, 0);
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_girl_right);
                break;
            case 303007:
                // Mirrors the left 303007 case with a 7dp right inset, keeping the 6dp bottom
                // margin.
                rightConstellationParams.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 7), ScreenUtil.dipTopx(mContext, 6));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_happy_right);
                break;
            case 303008:
                rightFigureParams.setMargins(0, 0, 0, ScreenUtil.dipTopx(mContext, 10));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_express_girl);
                break;
            case 303009:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_mailbox_right);
                break;
            case 303010:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_moonlit);
                break;
            // 303011 keeps default margins on this side, while the left figure for this id is
            // moved 15dp down.
            case 303011:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_flower);
                break;
            case 303012:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_eternal_girl);
                break;
            case 303013:
                rightFigureParams.width = ScreenUtil.dipTopx(mContext, 65);
                rightFigureParams.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mRightAvatarBgIv.setVisibility(View.GONE);
                // 303013 gives the right figure a 1dp left and 5dp bottom offset on top of the
                // 65dp size. The left side has no offset for this id.
                rightFigureParams.setMargins(ScreenUtil.dipTopx(mContext, 1), 0, 0, ScreenUtil.dipTopx(mContext, 5));
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_phoenix);
                break;
            case 303014:
                rightFigureParams.width = ScreenUtil.dipTopx(mContext, 65);
                rightFigureParams.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mRightAvatarBgIv.setVisibility(View.GONE);
                holder.mRightFigureIv.setImageResource(R.drawable.ic_lovers_pretty);
                break;
            case 10000001:
                holder.mRightFigureIv.setImageResource(R.drawable.ic_marry_bz_kz);
                break;
            default:
                // Unknown ids leave an empty but space-holding figure slot, as on the left side.
                holder.mRightFigureIv.setVisibility(View.INVISIBLE);
                break;
        }
        holder.mRightFigureIv.setLayoutParams(rightFigureParams);
        holder.mRightConstellationIv.setLayoutParams(rightConstellationParams);
        holder.mRightConstellation2Iv.setLayoutParams(rightConstellation2Params);
    }

    @Override
    public int getItemCount() {
        // A null list (before setData) shows an empty list instead of failing.
        return mLoversInfos == null ? 0 : mLoversInfos.size();
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setData(List<LoversDressInfo> loversDressInfos) {
        mLoversInfos = loversDressInfos;
        notifyDataSetChanged();
    }

    public void addData(List<LoversDressInfo> loversDressInfos) {
        // Requires a non-null list from an earlier setData, and that list must support addAll.
        mLoversInfos.addAll(loversDressInfos);
        notifyDataSetChanged();
    }

    public void setAvatarUrl(String avatarUrl) {
        // Does not notify the adapter, so rows already on screen keep their old fallback avatar
        // until they are bound again.
        mAvatarUrl = avatarUrl;
    }

    public class LoversViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_lovers_dress_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.layout_lovers_dress_using_iv)
        ImageView mUsingIv;
        @FindViewById(R.id.layout_lovers_dress_left_avatar_bg_iv)
        ImageView mLeftAvatarBgIv;
        @FindViewById(R.id.layout_lovers_dress_left_avatar_iv)
        ImageView mLeftAvatarIv;
        @FindViewById(R.id.layout_lovers_dress_left_figure_iv)
        ImageView mLeftFigureIv;
        @FindViewById(R.id.layout_lovers_dress_left_constellation_iv)
        ImageView mLeftConstellationIv;
        @FindViewById(R.id.layout_lovers_dress_left_constellation2_iv)
        ImageView mLeftConstellation2Iv;
        @FindViewById(R.id.layout_lovers_dress_right_avatar_bg_iv)
        ImageView mRightAvatarBgIv;
        @FindViewById(R.id.layout_lovers_dress_right_avatar_iv)
        ImageView mRightAvatarIv;
        @FindViewById(R.id.layout_lovers_dress_right_figure_iv)
        ImageView mRightFigureIv;
        @FindViewById(R.id.layout_lovers_dress_right_constellation_iv)
        ImageView mRightConstellationIv;
        @FindViewById(R.id.layout_lovers_dress_right_constellation2_iv)
        ImageView mRightConstellation2Iv;
        @FindViewById(R.id.layout_lovers_dress_ll)
        LinearLayout mDressOpLl;
        @FindViewById(R.id.layout_lovers_dress_buy_btn)
        ImageView mBuyIv;
        @FindViewById(R.id.layout_lovers_dress_wear_btn)
        ImageView mWearIv;
        @FindViewById(R.id.layout_lovers_dress_present_btn)
        ImageView mPresentIv;
        @FindViewById(R.id.layout_lovers_dress_left_container_fl)
        FrameLayout mLeftContainerFl;
        @FindViewById(R.id.layout_lovers_dress_right_container_fl)
        FrameLayout mRightContainerFl;
        @FindViewById(R.id.layout_dress_item_perch_view)
        View mPerchView;

        public LoversViewHolder(final View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            // The long-press delete is set up once per holder, based on mDataType at creation
            // time.
            if (mDataType == 1) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // NO_POSITION means the row is being removed or is not laid out yet, so
                        // the press is consumed and ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        // Item id 10000001 is never offered for deletion. It only shows the
                        // delete-failed toast.
                        if (mLoversInfos.get(position).getItemId() == 10000001) {
                            Toast.makeText(mContext, R.string.goods_delete_fail_default, Toast.LENGTH_SHORT).show();
                        } else {
                            popDeleteGoods(position);
                        }
                        // Every path returns true, so the long press is always consumed and no
                        // click follows it.
                        return true;
                    }
                });
            }
        }

        /**
         * position is the adapter position at the time of the long press. The confirm button reads
         * the list at that index when it is tapped.
         */
        private void popDeleteGoods(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.friend_delete_reminder);
            builder.setMessage(R.string.goods_delete_hint);
            // An empty handler is enough, because an AlertDialog button dismisses the dialog on
            // its own.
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
            // Not cancelable, so only Cancel or Confirm can close the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }

        private void requestDelete(int itemId, final int position) {
            // The item object is captured now, so the callback can find it again even if positions
            // shift while the request runs.
            final LoversDressInfo item = mLoversInfos.get(position);
            DeleteGoodsRequester requester = new DeleteGoodsRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult baseResult, Void o) {
                    // Success means a non-null result whose code is 0. A null result or any other
                    // code shows the failure toast and leaves the list as it is.
                    if (baseResult != null && baseResult.getResult() == 0) {
                        // The list may have changed while the request was in flight, so the
                        // item's current index is looked up again before removal. An item no
                        // longer in the list on success removes nothing and shows no toast.
                        int index = mLoversInfos.indexOf(item);
                        if (index >= 0) {
                            Toast.makeText(mContext, R.string.goods_delete_succeed,
                                    Toast.LENGTH_SHORT).show();
                            mLoversInfos.remove(index);
                            // notifyItemRemoved at the looked-up index keeps RecyclerView's rows
                            // in line with the shortened list.
                            notifyItemRemoved(index);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.goods_delete_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // itemId must be set before doPost sends the request.
            requester.itemId = itemId;
            requester.doPost();
        }
    }
}
