/*
 * Binds a list of dress entries into RecyclerView rows that each show the same avatar under a
 * per-dress figure overlay, a "using" marker, and either a wear or a buy button. onBindViewHolder
 * decides whether a row is wearable by scanning the entry's sub-items for one whose item number is
 * 1, then calls setFigure to size and place the overlay by dress id. Both buttons open a
 * DressBuyDialog with an op type (0 wear, 1 buy), the avatar URL and the entry, shown through the
 * context's fragment manager. setData swaps the list and addData appends to it, and each then
 * redraws the whole list.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravibex.library.util.screen.ScreenUtil;
import com.dravibex.library.viewinject.FindViewById;
import com.dravibex.library.viewinject.ViewInjecter;
import com.dravibex.wolfclient.R;
import com.dravibex.wolfclient.core.entity.AvatarDressInfo;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

/**
 * 装扮适配器
 */
public class AvatarDressAdapter extends RecyclerView.Adapter<AvatarDressAdapter.AvatarDressViewHolder> {
    /**
     * Backing list, which may be null: getItemCount reports 0 in that case. addData appends into
     * this same object, so it must be non-null and mutable before addData is called.
     */
    private List<AvatarDressInfo> mDressInfos;

    /**
     * Used for image loading, dp-to-px conversion and, cast to AppCompatActivity, for the fragment
     * manager that shows the dialogs, so the adapter must be built with an AppCompatActivity.
     */
    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Every row shows this one URL; a null or empty value makes each row use the default avatar
     * drawable.
     */
    private String mAvatarUrl; //装扮作用的头像URL

    public AvatarDressAdapter(Context context, String avatarUrl, List<AvatarDressInfo> avatarDressInfos) {
        mContext = context;
        mAvatarUrl = avatarUrl;
        mDressInfos = avatarDressInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AvatarDressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the item layout's params resolve against it.
        return new AvatarDressViewHolder(inflater.inflate(R.layout.layout_avatar_dress_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarDressViewHolder holder, int position) {
        final AvatarDressInfo info = mDressInfos.get(position);
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
        // whether or not the dress is in use.
        if (info.getIsUse() == 1) {
            holder.mUsingIv.setVisibility(View.VISIBLE);
        } else {
            holder.mUsingIv.setVisibility(View.INVISIBLE);
        }
        holder.mTitleTv.setText(info.getItemName());
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl, R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar, holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }
        //判断装扮是否在有效期内，在有效期内的话则可穿戴
        boolean isCanWear = false;
        // Any sub-item with item number 1 makes the dress wearable. If several match, the last
        // match's exType sets the deadline text. For example, items [{num 0, exType 1}, {num 1,
        // exType 3}] show the wear button with use_3 text. An exType other than 0, 1 or 3 leaves
        // the text unchanged.
        for (int i = 0; i < info.getItems().size(); i++) {
            AvatarDressInfo.Item item = info.getItems().get(i);
            if (item.getItemNum() == 1) {
                isCanWear = true;
                holder.mWearBtn.setVisibility(View.VISIBLE);
                holder.mBuyBtn.setVisibility(View.INVISIBLE);
                holder.mDeadlineTv.setVisibility(View.VISIBLE);
                switch (item.getExType()) {
                    case 0:
                        holder.mDeadlineTv.setText(R.string.user_avatar_dress_use_0);
                        break;
                    case 1:
                        holder.mDeadlineTv.setText(R.string.user_avatar_dress_use_1);
                        break;
                    case 3:
                        holder.mDeadlineTv.setText(R.string.user_avatar_dress_use_3);
                        break;
                }
            }
        }
        // No matching sub-item, which includes an empty sub-item list, gives the buy state. Every
        // visibility is set in both branches because recycled rows carry the previous entry's
        // state.
        if (!isCanWear) {
            holder.mWearBtn.setVisibility(View.INVISIBLE);
            holder.mBuyBtn.setVisibility(View.VISIBLE);
            holder.mDeadlineTv.setVisibility(View.INVISIBLE);
        }
        // The overlay must be set on every bind, since recycled rows keep the previous dress's
        // size and margins.
        setFigure(info.getItemId(), holder);
        //设置装扮按钮点击事件
        if (info.getItemId() != 301001) {
            // Entries with item id 301001 get no buy action. Their listener is set to null so a
            // recycled row does not keep the previous entry's purchase listener.
            holder.mBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DressBuyDialog dressBuyDialog = new DressBuyDialog();
                    Bundle bundle = new Bundle();
                    // Op type 1 makes the dialog show the duration options and the buy button.
                    bundle.putInt(DressBuyDialog.KEY_DRESS_OP_TYPE, 1);
                    bundle.putString(DressBuyDialog.KEY_DRESS_OP_AVATAR_URL, mAvatarUrl);
                    bundle.putSerializable(DressBuyDialog.KEY_DRESS_OP_ITEM, info);
                    dressBuyDialog.setArguments(bundle);
                    // The cast throws ClassCastException unless the adapter's context is an
                    // AppCompatActivity; the fragment tag is empty.
                    dressBuyDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
                }
            });
        } else {
            holder.mBuyBtn.setOnClickListener(null);
        }
        // Only the final position shows mPerchView; every other row uses GONE, which also resets
        // recycled rows.
        if (position == mDressInfos.size() - 1) {
            holder.mPerchView.setVisibility(View.VISIBLE);
        } else {
            holder.mPerchView.setVisibility(View.GONE);
        }
        // Attached on every row even when the wear button is invisible; op type 0 opens the dialog
        // in wear mode.
        holder.mWearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DressBuyDialog dressBuyDialog = new DressBuyDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(DressBuyDialog.KEY_DRESS_OP_TYPE, 0);
                bundle.putString(DressBuyDialog.KEY_DRESS_OP_AVATAR_URL, mAvatarUrl);
                bundle.putSerializable(DressBuyDialog.KEY_DRESS_OP_ITEM, info);
                dressBuyDialog.setArguments(bundle);
                dressBuyDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * 设置装扮样式
     *
     * @param dressId    装扮ID
     * @param dressViewHolder
     */
    private void setFigure(int dressId, AvatarDressViewHolder dressViewHolder) {
        // Both casts require the figure and avatar views to sit directly inside a FrameLayout.
        FrameLayout.LayoutParams figureParams = (FrameLayout.LayoutParams) dressViewHolder.mFigureIv.getLayoutParams();
        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) dressViewHolder.mAvatarIv.getLayoutParams();
        // The params objects are reused across recycled rows, so size is reset to the 60dp square
        // and all margins to zero before each dress applies its own changes.
        figureParams.width = ScreenUtil.dipTopx(mContext, 60f);
        figureParams.height = ScreenUtil.dipTopx(mContext, 60f);
        figureParams.setMargins(0, 0, 0, 0);
        avatarParams.setMargins(0, 0, 0, 0);
        // Only ids 301002 and 301005 hide the default background; every other id, including
        // unknown ones, shows it.
        if (dressId == 301002 || dressId == 301005) {
            dressViewHolder.mDefaultBgIv.setVisibility(View.GONE);
        } else {
            dressViewHolder.mDefaultBgIv.setVisibility(View.VISIBLE);
        }
        // An unknown id falls to default, keeps the baseline size and clears the figure
        // image.
        switch (dressId) {
            case 301002:
                // 301002 pushes the avatar 3dp down inside the frame instead of moving the figure.
                avatarParams.setMargins(0, ScreenUtil.dipTopx(mContext, 3f), 0, 0);
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_rabbit);
                break;
            case 301003:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_sea_star);
                break;
            case 301004:
                // 301004 enlarges the overlay to a 65dp square; 301005 and 301006 widen it to
                // 75x65dp.
                figureParams.width = ScreenUtil.dipTopx(mContext, 65f);
                figureParams.height = ScreenUtil.dipTopx(mContext, 65f);
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_wolverine);
                break;
            case 301005:
                figureParams.width = ScreenUtil.dipTopx(mContext, 75f);
                figureParams.height = ScreenUtil.dipTopx(mContext, 65f);
                // 301005 also shifts the avatar 2dp right, on top of the 75x65dp overlay.
                avatarParams.setMargins(ScreenUtil.dipTopx(mContext, 2f), 0, 0, 0);
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_grass);
                break;
            case 301006:
                figureParams.width = ScreenUtil.dipTopx(mContext, 75f);
                figureParams.height = ScreenUtil.dipTopx(mContext, 65f);
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_love);
                break;
            case 301007:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_minions);
                break;
            case 301008:
                // 301008 moves the figure 15dp down while keeping the 60dp size.
                figureParams.setMargins(0, ScreenUtil.dipTopx(mContext, 15f), 0, 0);
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_angel);
                break;
            case 301009:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_music);
                break;
            case 301010:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_love_bubble);
                break;
            case 301011:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_foodie);
                break;
            case 301012:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_kneel);
                break;
            case 301013:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_ocean_star);
                break;
            case 301014:
                figureParams.setMargins(ScreenUtil.dipTopx(mContext, 1f), ScreenUtil.dipTopx(mContext, 1f), 0, 0);
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_peace_dove);
                break;
            case 301015:
                figureParams.setMargins(ScreenUtil.dipTopx(mContext, 1f), 0, 0, 0);
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_streamer);
                break;
            case 301016:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_green);
                break;
            case 301017:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_dazzling);
                break;
            case 301018:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_neon);
                break;
            case 301019:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_snow);
                break;
            case 301020:
                // 301020 is the only case that sets right and bottom margins, pulling the figure
                // 2dp from the right and 3dp from the bottom.
                figureParams.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 2f), ScreenUtil.dipTopx(mContext, 3f));
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_hairpin);
                break;
            case 301021:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_lecture);
                break;
            case 301022:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_grievance);
                break;
            case 301023:
                dressViewHolder.mFigureIv.setImageResource(R.drawable.ic_dress_avatar_chicken_beer);
                break;
            default:
                dressViewHolder.mFigureIv.setImageDrawable(null);
                break;
        }
        // Reassigning the edited params makes the views request a new layout with the per-dress
        // size and margins.
        dressViewHolder.mFigureIv.setLayoutParams(figureParams);
        dressViewHolder.mAvatarIv.setLayoutParams(avatarParams);
    }

    @Override
    public int getItemCount() {
        return mDressInfos == null ? 0 : mDressInfos.size();
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later addData calls grow the
     * caller's list too.
     */
    public void setData(List<AvatarDressInfo> avatarDressInfos) {
        mDressInfos = avatarDressInfos;
        notifyDataSetChanged();
    }

    /**
     * Calls addAll on the current list object; notifyDataSetChanged redraws all rows, not only the
     * appended ones.
     */
    public void addData(List<AvatarDressInfo> avatarDressInfos) {
        mDressInfos.addAll(avatarDressInfos);
        notifyDataSetChanged();
    }

    class AvatarDressViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.layout_dress_item_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.layout_dress_item_using_iv)
        ImageView mUsingIv;
        @FindViewById(R.id.layout_dress_item_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_dress_item_avatar_default_bg_iv)
        ImageView mDefaultBgIv;
        @FindViewById(R.id.layout_dress_item_figure_iv)
        ImageView mFigureIv;
        @FindViewById(R.id.layout_dress_item_deadline_tv)
        TextView mDeadlineTv;
        @FindViewById(R.id.layout_dress_item_wear_btn)
        ImageButton mWearBtn;
        @FindViewById(R.id.layout_dress_item_buy_btn)
        ImageButton mBuyBtn;
        @FindViewById(R.id.layout_dress_item_perch_view)
        View mPerchView;

        public AvatarDressViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
