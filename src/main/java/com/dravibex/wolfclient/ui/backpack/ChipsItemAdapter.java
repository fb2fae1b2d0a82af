/*
 * Binds a list of chip entries into RecyclerView rows, each with the entry's name, its count, an
 * exchange-state icon and a preview of what the chip unlocks. onBindViewHolder uses the debris id
 * to choose between the avatar-frame layout and the figure layout, and loads the user's avatar URL
 * into the avatar view. It then passes the item id to setFigure, which resets and resizes the
 * decoration view and picks the image for either the decoration or the figure. Row clicks go from
 * each ItemViewHolder to the OnItemClickListener with the row's layout position. setData replaces
 * the list, addData appends to it, and both refresh every row.
 */
package com.dravibex.wolfclient.ui.backpack;

import android.content.Context;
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
import com.dravibex.wolfclient.core.entity.ChipsInfo;
import com.dravibex.wolfclient.ui.hall.OnItemClickListener;
import com.dravibex.wolfclient.util.photo.PhotoGlideManager;

import java.util.List;

public class ChipsItemAdapter extends RecyclerView.Adapter<ChipsItemAdapter.ItemViewHolder>{
    private Context mContext;
    /**
     * Held by reference as passed in. It may be null, in which case getItemCount reports 0, but
     * addData appends straight into this object, so that call needs a non-null, mutable list.
     */
    private List<ChipsInfo.ChipsItem> mChipsInfos;
    private LayoutInflater inflater;
    /**
     * Read only in onCreateViewHolder, so setItemOnClickListener must come before rows are
     * created. Holders made earlier keep the listener they were given, which may be null.
     */
    private OnItemClickListener mListener;
    // 用户头像的url地址
    private String mAvatarUrl;

    /**
     * A null or empty avatar URL makes every row show the default avatar drawable instead of
     * loading an image.
     */
    public ChipsItemAdapter(Context context, String avatarUrl, List<ChipsInfo.ChipsItem> list) {
        this.mContext = context;
        this.mAvatarUrl = avatarUrl;
        this.mChipsInfos = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is copied into the holder here, which is why changing it later does not
        // reach existing rows.
        return new ItemViewHolder(inflater.inflate(R.layout.layout_item_chips, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Rows are recycled, so any view not written on this bind keeps what the previous row
        // left. Debris ids other than the two handled below leave the frame, figure visibility and
        // type icon untouched.
        ChipsInfo.ChipsItem info = mChipsInfos.get(position);
        holder.mTitleTv.setText(info.getItemName());

        if (!TextUtils.isEmpty(mAvatarUrl)) {
            PhotoGlideManager.glideLoader(mContext, mAvatarUrl,
                    R.drawable.ic_user_default_avatar, R.drawable.ic_user_default_avatar,
                    holder.mAvatarIv, 0);
        } else {
            holder.mAvatarIv.setImageResource(R.drawable.ic_user_default_avatar);
        }

        // Debris id 30001 shows the avatar frame and hides the figure view; 30002 does the
        // reverse. setFigure runs afterwards and can still make the figure view INVISIBLE when the
        // item id is not listed.
        if (info.getDebrisItemId() == 30001) {
            holder.mAvatarFl.setVisibility(View.VISIBLE);
            holder.mFigureIv.setVisibility(View.GONE);
            holder.mTypeIv.setImageResource(R.drawable.ic_prop_avatar_chip);
        } else if (info.getDebrisItemId() == 30002) {
            holder.mAvatarFl.setVisibility(View.GONE);
            holder.mFigureIv.setVisibility(View.VISIBLE);
            holder.mTypeIv.setImageResource(R.drawable.ic_prop_figure_chip);
        }

        // The count reuses the backpack_diamond_x format string, filled with the debris count.
        holder.mChipsNumTv.setText(mContext.getString(R.string.backpack_diamond_x, info.getDebrisNum()));
        // Must come after the visibility step above, since setFigure's default case overrides the
        // figure view's visibility.
        setFigure(info.getItemId(), holder);

        // Only the value 1 selects the exchange icon; 0 or any other code shows the second icon.
        if (info.getIsExchange() == 1) {
            //可以兑换
            holder.mExchangeIv.setImageResource(R.drawable.ic_chip_exchange);
        } else {
            //不可兑换
            holder.mExchangeIv.setImageResource(R.drawable.ic_chip_already);
        }
    }

    /**
     * 设置碎片的图标和底座
     */
    private void setFigure(int dressId, ItemViewHolder holder) {

        // Both casts assume these two image views sit directly in a FrameLayout; any other parent
        // type would throw ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.mAvatarFigureIv.getLayoutParams();
        FrameLayout.LayoutParams paramsChild = (FrameLayout.LayoutParams) holder.mAvatarIv.getLayoutParams();

        // 恢复默认大小，和默认margin
        params.width = ScreenUtil.dipTopx(mContext, 60F);
        // The reset runs on every bind because these params belong to recycled views. Without it,
        // a row that once had a 74 by 74 decoration would pass that size on to the next row with a
        // plain one.
        params.height = ScreenUtil.dipTopx(mContext, 60);
        params.setMargins(0, 0, 0, 0);
        //恢复子布局的默认margin
        paramsChild.setMargins(0, 0, 0, 0);

        // Only the six ids 301002 to 301007 hide the default background; every other id, including
        // figure ids and unlisted ones, shows it.
        if (dressId == 301002 || dressId == 301003 || dressId == 301004 ||
                dressId == 301005 || dressId == 301006 || dressId == 301007) {
            holder.mDefaultBgIv.setVisibility(View.GONE);
        } else {
            holder.mDefaultBgIv.setVisibility(View.VISIBLE);
        }

        // The listed 301xxx ids set only the decoration image, some with a changed size or margin,
        // and leave the figure view alone. The 302xxx ids set only the figure image. For example,
        // 301005 gives a 75 by 65 decoration and puts a 1 left and 1 top margin on the avatar,
        // while 301003 only enlarges the decoration to 74 by 74.
        switch (dressId) {
            case 301002: // 兔子
                // Child margins move the avatar inside its frame while the decoration keeps zero
                // margins; the rabbit case changes the avatar's top margin only and keeps the 60
                // default size.
                paramsChild.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_rabbit);
                break;
            case 301003: // 海星
                params.width = ScreenUtil.dipTopx(mContext, 74);
                params.height = ScreenUtil.dipTopx(mContext, 74);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_sea_star);
                break;
            case 301004: // 金刚狼
                params.width = ScreenUtil.dipTopx(mContext, 74);
                params.height = ScreenUtil.dipTopx(mContext, 74);
                paramsChild.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_wolverine);
                break;
            case 301005: // 小草
                params.width = ScreenUtil.dipTopx(mContext, 75);
                params.height = ScreenUtil.dipTopx(mContext, 65);
                paramsChild.setMargins(ScreenUtil.dipTopx(mContext, 1), ScreenUtil.dipTopx(mContext, 1), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_grass);
                break;
            case 301006: // 爱心
                params.width = ScreenUtil.dipTopx(mContext, 80);
                params.height = ScreenUtil.dipTopx(mContext, 65);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_love);
                break;
            case 301007: // 小黄人
                params.width = ScreenUtil.dipTopx(mContext, 74);
                params.height = ScreenUtil.dipTopx(mContext, 74);
                paramsChild.setMargins(0, ScreenUtil.dipTopx(mContext, 3), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_minions);
                break;
            case 301008: // 小天使
                // Here the margin goes on the decoration instead of the avatar: a 15 top margin on
                // a decoration of the default 60 size.
                params.setMargins(0, ScreenUtil.dipTopx(mContext, 15), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_angel);
                break;
            case 301009: // 音乐符
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_music);
                break;
            case 301010: // 爱心泡泡
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_love_bubble);
                break;
            case 301011:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_foodie);
                break;
            case 301012:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_kneel);
                break;
            case 301013:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_ocean_star);
                break;
            case 301014:
                // Cases 301014 and 301015 add small left or top margins to the decoration and keep
                // the default size.
                params.setMargins(ScreenUtil.dipTopx(mContext, 1), ScreenUtil.dipTopx(mContext, 1), 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_peace_dove);
                break;
            case 301015:
                params.setMargins(ScreenUtil.dipTopx(mContext, 1), 0, 0, 0);
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_streamer);
                break;
            case 301016:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_green);
                break;
            case 301017:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_dazzling);
                break;
            case 301018:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_neon);
                break;
            case 301019:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_snow);
                break;
            case 301020:
                // This is the only case with right and bottom margins on the decoration, 2 and 3
                // passed through dipTopx.
                params.setMargins(0, 0, ScreenUtil.dipTopx(mContext, 2), ScreenUtil.dipTopx(mContext, 3));
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_hairpin);
                break;
            case 301021:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_lecture);
                break;
            case 301022:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_grievance);
                break;
            case 301023:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_chicken_beer);
                break;
            case 301024:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_hot_wheel);
                break;
            case 301025:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_moth_orchid);
                break;
            case 301026:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_fire);
                break;
            case 301027:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_spring);
                break;
            case 301028:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_greenback);
                break;
            case 301029:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_pansy);
                break;
            case 301030:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_tulip);
                break;
            case 301031:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_wisteria);
                break;
            case 301033:
                holder.mAvatarFigureIv.setImageResource(R.drawable.ic_dress_avatar_peach_blossom);
                break;
            case 302002:
                // Figure ids change only the figure image; for debris 30002 rows the bind step has
                // already made that view visible.
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_conan_classics);
                break;
            case 302003:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_conan_magician);
                break;
            case 302004:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wk_classics);
                break;
            case 302005:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wk_king);
                break;
            case 302006:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_zgl_classics);
                break;
            case 302007:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_zgl_mastermind);
                break;
            case 302008:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_decepticon_classics);
                break;
            case 302009:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_decepticon_titan);
                break;
            case 302010:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bgj_classics);
                break;
            case 302011:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bgj_demon);
                break;
            case 302012:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bz_classics);
                break;
            case 302013:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bz_yama);
                break;
            case 302014:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bumblebee_classics);
                break;
            case 302015:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_bumblebee_car);
                break;
            case 302016:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_drj_classics);
                break;
            case 302017:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_drj_detective);
                break;
            case 302018:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_holmes_classics);
                break;
            case 302019:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_holmes_brick);
                break;
            case 302020:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_kid_classics);
                break;
            case 302021:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_kid_magician);
                break;
            case 302022:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wy_classics);
                break;
            case 302023:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_wy_mastermind);
                break;
            case 302024:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_cat_classics);
                break;
            case 302025:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_cat_doraemon);
                break;
            case 302026:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xd_classics);
                break;
            case 302027:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xd_cowboy);
                break;
            case 302028:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xe_classics);
                break;
            case 302029:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_xe_cowboy);
                break;
            case 302030:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_faller_classics);
                break;
            case 302031:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_faller_securer);
                break;
            case 302501:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_learn);
                break;
            case 302502:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_senior);
                break;
            case 302503:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_elite);
                break;
            case 302504:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_master);
                break;
            case 302505:
                holder.mFigureIv.setImageResource(R.drawable.ic_user_figure_snatch_truga);
                break;
            default:
                // Unlisted ids, 301032 among them, make the figure view INVISIBLE, so it still
                // takes up its space. They set no decoration image either, so the decoration view
                // keeps whatever it last showed.
                holder.mFigureIv.setVisibility(View.INVISIBLE);
                break;
        }
        // Handing the edited params back through setLayoutParams makes each view lay out again
        // with the new size and margins; editing the objects alone does not ask for a new layout.
        holder.mAvatarFigureIv.setLayoutParams(params);
        holder.mAvatarIv.setLayoutParams(paramsChild);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mChipsInfos == null ? 0: mChipsInfos.size();
    }

    public void setData(List<ChipsInfo.ChipsItem> list) {
        this.mChipsInfos = list;
        // notifyDataSetChanged rebinds every visible row, so each one goes through the full reset
        // in setFigure.
        notifyDataSetChanged();
    }

    public void addData(List<ChipsInfo.ChipsItem> list) {
        // Appends into the list given at construction or in setData, so the caller's list grows
        // too, and a null list throws NullPointerException here.
        this.mChipsInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * There is no notify call here, so rows show the new avatar only when they are bound again,
     * for example after setData or when scrolled back into view.
     */
    public void setAvatarUrl(String url) {
        this.mAvatarUrl = url;
    }

    /**
     * Binds its views by annotation once per holder, and the whole row is clickable.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @FindViewById(R.id.layout_dress_item_title_tv)
        TextView mTitleTv;
        @FindViewById(R.id.layout_chips_item_num_iv)
        TextView mChipsNumTv;
        @FindViewById(R.id.layout_chips_item_exchange_iv)
        ImageView mExchangeIv;
        @FindViewById(R.id.layout_chips_item_type_iv)
        ImageView mTypeIv;
        @FindViewById(R.id.layout_chips_item_figure_iv)
        ImageView mFigureIv;
        @FindViewById(R.id.layout_chips_item_avatar_default_bg_iv)
        ImageView mDefaultBgIv;
        @FindViewById(R.id.layout_chips_item_avatar_iv)
        ImageView mAvatarIv;
        @FindViewById(R.id.layout_chips_item_avatar_figure_iv)
        ImageView mAvatarFigureIv;
        @FindViewById(R.id.layout_chips_item_avatar_fl)
        FrameLayout mAvatarFl;
        OnItemClickListener listener;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the position as laid out at click time, which can differ
                // from the adapter position while updates are still pending.
                listener.onItemOnClick(v, getLayoutPosition());
            }
        }
    }
}
